/*
 * Shows a web page chosen by the "title" intent extra: the consumer agreement, the privacy policy,
 * or the help center for any other title. The page loads only when the device is online; otherwise
 * a toast reports that there is no connection. The back button closes the screen, and the
 * IHttpresponse callback does nothing because this screen sends no requests.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.networkclient.ApiClient;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.utill.Utils;

public class WebAcivity extends BaseActivity implements IHttpresponse {
    ImageView ibback;
    TextView tvTitle;
    WebView wvPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webactivity);
        ButterKnife.bind(this);

        if (Utils.isInternetAvilable(WebAcivity.this)) {
            tvTitle.setText(this.getIntent().getStringExtra("title"));
            // JavaScript is turned on for the loaded pages.
            wvPayment.getSettings().setJavaScriptEnabled(true);
            wvPayment.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                    webView.loadUrl(s);
                    return true;
                }
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
                {
                    // Never load pages with an invalid certificate
                    handler.cancel();
                }
            });
            // The page is chosen by comparing the displayed title, ignoring case. A missing title
            // extra leaves the text empty and falls through to the help center.
            if (tvTitle.getText().toString().equalsIgnoreCase("Drasalor Consumer Agreement"))
            {
                // The page path is appended to the base that ApiClient.paymentUrl returns.
                wvPayment.loadUrl(ApiClient.paymentUrl("https://salonapp.example/") + "home/terms");
            } else if (tvTitle.getText().toString().equalsIgnoreCase("Drasalor Privacy Policy"))
            {
                wvPayment.loadUrl(ApiClient.paymentUrl("https://salonapp.example/") + "home/privacy");
            } else
            {
                wvPayment.loadUrl(ApiClient.paymentUrl("https://salonapp.example/") + "home/helpcenter");
            }
        } else {
            Toast.makeText(WebAcivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    public void onViewClicked() {
        finish();
    }

    /**
     * Required by IHttpresponse; this screen sends no requests, so the body is empty.
     */
    @Override
    public void httpResponse(String tag, String response) {

    }
}
