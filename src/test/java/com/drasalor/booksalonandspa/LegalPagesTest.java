/*
 * Opens the legal and help pages and checks, over real HTTP with OkHttp, that each address the web
 * view loads answers 200 with its own page and not a redirect. page() starts WebAcivity and checks
 * its title. loaded() reads the last URL from the web view's shadow and fetches it. The last test
 * also checks that the page's client cancels on a certificate error.
 */
package com.drasalor.booksalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.drasalor.booksalonandspa.ui.activity.Legal;
import com.drasalor.booksalonandspa.ui.activity.WebAcivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The legal and help pages (Legal, WebAcivity), opened from the account tab. */
public class LegalPagesTest extends AppTest {

    private static WebAcivity page(Intent intent) {
        WebAcivity page = start(WebAcivity.class, intent);
        // The title extra is shown unchanged in the page header.
        assertEquals(intent.getStringExtra("title"), ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        return page;
    }

    /** The address the page's web view loads, once the backend has answered it with that page itself, not a redirect. */
    private static String loaded(WebAcivity page) {
        String url = shadowOf((WebView) page.findViewById(R.id.wvPayment)).getLastLoadedUrl();
        // Redirects are not followed, so a 3xx answer fails the 200 check instead of reaching
        // another page.
        try (Response got = new OkHttpClient.Builder().followRedirects(false).build()
                .newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, got.code());
            // The page must name itself: for an address ending in home/terms the body must contain
            // <h1>terms</h1>, taken from the text after the last slash.
            assertTrue(got.body().string().contains("<h1>" + url.substring(url.lastIndexOf('/') + 1) + "</h1>"));
        } catch (IOException e) {
            // An IOException becomes an AssertionError so the test fails with its cause.
            throw new AssertionError(e);
        }
        return url;
    }

    @Test
    public void legalRowsOpenTheTermsAndPrivacyPages() {
        Legal legal = start(Legal.class, new Intent(RuntimeEnvironment.getApplication(), Legal.class));

        legal.findViewById(R.id.agreement_btn).performClick();
        Intent terms = next(legal);
        assertEquals("Drasalor Consumer Agreement", terms.getStringExtra("title"));
        assertEquals(backend.payUrl() + "home/terms", loaded(page(terms)));

        legal.findViewById(R.id.privacy_policy_btn).performClick();
        assertEquals(backend.payUrl() + "home/privacy", loaded(page(next(legal))));
    }

    @Test
    public void anyOtherTitleOpensTheHelpCentreAndBadCertificatesAreRefused() {
        // A title other than the two legal ones loads the help centre address.
        WebAcivity help = page(new Intent(RuntimeEnvironment.getApplication(), WebAcivity.class)
                .putExtra("title", "Help & Support"));
        assertEquals(backend.payUrl() + "home/helpcenter", loaded(help));

        boolean[] cancelled = {false};
        // Only cancel() is overridden, so the handler just records whether the client refused the
        // certificate.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        };
        WebView view = help.findViewById(R.id.wvPayment);
        // The error object is null, so the client cancels without reading any SslError detail.
        shadowOf(view).getWebViewClient().onReceivedSslError(view, handler, null);
        assertTrue(cancelled[0]);
    }
}
