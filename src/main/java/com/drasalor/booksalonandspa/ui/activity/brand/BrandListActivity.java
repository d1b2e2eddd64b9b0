/*
 * Shows the salons of one brand. onCreate binds the views, reads the stored login, sets the title
 * from the BRAND_TITLE extra, and requests the brand's salons using the BRAND_ID extra.
 * httpResponse parses the reply and installs a BrandAdapter on the list. A progress HUD is shown
 * before the request and hidden when a response arrives or when building the request throws.
 */
package com.drasalor.booksalonandspa.ui.activity.brand;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.model.salonmodel.SalonPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.Utils;
import com.drasalor.booksalonandspa.utill.logger.Logger;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONObject;

public class BrandListActivity extends BaseActivity implements IHttpresponse {

    // Bound by BrandListActivity$$ViewBinder
    ImageView ibBack;
    RecyclerView rvbrandlist;
    TextView tvTitle;
    HTTPRequests httprequest;
    SalonPojo salonpojo;
    BrandAdapter salonAdap;
    String type = "";
    RegisterPojo pojo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brandlist);
        // Binding must come before the title and click-listener lines, which use the bound fields.
        ButterKnife.bind(this);
        getLoginData();

        // Must be created before getBrandSalon, which sends the request through it.
        httprequest = new HTTPRequests(this);
        this.tvTitle.setText(this.getIntent().getStringExtra(Constants.BRAND_TITLE));
        getBrandSalon();
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    public void getBrandSalon() {
        // Without a connection, only a toast is shown; no HUD appears and no request is made.
        if (Utils.isInternetAvilable(BrandListActivity.this)) {
            showHUD("Please Wait");
            try {
                JSONObject obj = new JSONObject();
                // A local login object is parsed here instead of using the field; when it is null,
                // the request carries an empty userId.
                RegisterPojo pojo = new Gson().fromJson(pref.getStringValue("loginres"), RegisterPojo.class);
                obj.put("brandId", this.getIntent().getStringExtra(Constants.BRAND_ID));
                if (pojo != null) {
                    obj.put("userId", pojo.getData().getId());
                } else {
                    obj.put("userId", "");
                }
                httprequest.getBrandSalonData(TAG, obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
                hideHUD();
            }
        } else {
            Toast.makeText(BrandListActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the parsed login and also stores it in pojo. It returns null when nothing is stored
     * or parsing throws, and onCreate ignores the return value.
     */
    private RegisterPojo getLoginData() {
        try {
            if (!pref.getStringValue("loginres").equalsIgnoreCase("")) {
                pojo = new Gson().fromJson(pref.getStringValue("loginres"), RegisterPojo.class);
                return pojo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void httpResponse(String Type, String Response) {
        // The HUD is hidden for every response type, before any parsing.
        hideHUD();
        try {
            // Only the "brandsaloons" type is handled. A parse or adapter failure is logged and
            // leaves the list as it was.
            if (Type.equalsIgnoreCase("brandsaloons")) {
                salonpojo = new Gson().fromJson(Response, SalonPojo.class);

                setAdapter();
            }

        } catch (Exception e) {
            Logger.i(TAG, e.toString());
        }
    }

    private void setAdapter() {
        // Each handled response builds a new adapter over the parsed list, replacing any earlier
        // one.
        salonAdap = new BrandAdapter(salonpojo.getData(), R.layout.salonlistpojo, BrandListActivity.this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(BrandListActivity.this);
        rvbrandlist.setLayoutManager(mLayoutManager);
        rvbrandlist.setAdapter(salonAdap);

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its interceptors act on the views this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
