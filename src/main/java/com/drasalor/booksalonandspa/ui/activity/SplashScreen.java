/*
 * Plays a splash video from a raw resource, then sends the user to the next screen when playback
 * ends. onCreate reads any deep-link URI into type, packageId, salId, catId and salType. When the
 * video ends, proceedToNextScreen either reports user activity first, if the user is logged in and
 * online, and lets httpResponse call openApp, or calls openApp directly. openApp picks the
 * destination from the "quicktour" preference and the deep-link fields, then finishes the splash.
 * The player is created and released at different lifecycle points depending on the API level.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.service.OnClearFromRecentService;
import com.drasalor.booksalonandspa.ui.activity.packages.PackageDetailActivity;
import com.drasalor.booksalonandspa.ui.activity.walkthrough.ActivityWalkthrough;
import com.drasalor.booksalonandspa.utill.Utils;
import com.drasalor.booksalonandspa.utill.logger.Logger;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.List;

import org.json.JSONObject;

public class SplashScreen extends BaseActivity implements IHttpresponse {
    private HTTPRequests httprequest;
    private final String TAG = SplashScreen.class.getName();
    /**
     * These stay empty when the app opens without a link, and openApp then goes to the default
     * screens.
     */
    private String type = "", packageId = "", salId = "", catId = "", salType = "";
    private PlayerView mPlayerView;
    protected SimpleExoPlayer mExoPlayer;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.splashscreen);

        try {
            if (getIntent() != null) {
                Intent appLinkIntent = getIntent();
                if (appLinkIntent.getData() != null) {
                    Uri appLinkData = appLinkIntent.getData();
                    List<String> segments = appLinkData.getPathSegments();
                    // The second path segment gives the link type. For example, a path like
                    // /share/package?packId=12 gives type "package" and packageId "12".
                    if (segments.size() > 1) {
                        type=segments.get(1);
                        if (type.equalsIgnoreCase("package")) {
                            packageId = appLinkData.getQueryParameter("packId");
                        }
                        else {
                            salId = appLinkData.getQueryParameter("salId");
                            catId = appLinkData.getQueryParameter("catId");
                            salType = appLinkData.getQueryParameter("salType");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        httprequest = new HTTPRequests(this);
        try {
            // Errors from starting the service are caught so that the splash still goes on.
            startService(new Intent(getBaseContext(), OnClearFromRecentService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Not the root activity and Activity started using the launcher
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {

            // Ends this extra launcher instance before any player view is set up.
            finish();
            return;
        }

        // Must be found before initializePlayer runs, since that method attaches the player to
        // this view.
        mPlayerView = findViewById(R.id.splash_video_view);
        mPlayerView.requestFocus();
    }

    /**
     * Called only from the player listener, once the video reaches STATE_ENDED.
     */
    private void proceedToNextScreen() {
        if (getLoginData() != null) {
            if (Utils.isInternetAvilable(SplashScreen.this)) {
                RegisterPojo loginres = getLoginData();
                JSONObject objclient = null;
                try {
                    // The progress display is closed again in httpResponse.
                    showHood();
                    objclient = new JSONObject();
                    objclient.put("userid", loginres.getData().getId());
                } catch (Exception ex) {
                    Logger.i(TAG, ex.toString());
                }
                // httpResponse does not check the tag, so any reply moves the app on, as long as
                // the login data still parses.
                httprequest.useractivity(TAG, objclient.toString());

            } else
                openApp();
        } else
            openApp();
    }

    /**
     * A "quicktour" value of "1" leads to the deep-link target or to HomeScreen; an empty or other
     * value takes the walkthrough path. For example, with "1", type "salon", salId "5" and salType
     * "No", SalonDetailActivity opens with salonid "5" and bookphone "true". The splash always
     * finishes afterwards.
     */
    private void openApp() {
        if (pref.getStringValue("quicktour").length() > 0) {
            if (pref.getStringValue("quicktour").equalsIgnoreCase("1")) {
                if (!TextUtils.isEmpty(type)) {
                    // The check ignores case, so the lowercase "package" read in onCreate matches
                    // here.
                    if (type.equalsIgnoreCase("Package")) {
                        Intent intent = new Intent(this, PackageDetailActivity.class);
                        intent.putExtra("openFrom", "link");
                        intent.putExtra("packageId", packageId);
                        startActivity(intent);
                    }
                    else if (!TextUtils.isEmpty(salId) && !TextUtils.isEmpty(salType)) {
                        // Stored in static Utils.catid, which ServicesMenu.fetchData later uses as
                        // cat_id when no category extra is present.
                        Utils.catid = catId;
                        Intent intent = new Intent(this, SalonDetailActivity.class);
                        intent.putExtra("openFrom", "link");
                        intent.putExtra("salonid", salId);
                        if (salType.equalsIgnoreCase("No")) {
                            intent.putExtra("bookphone","true");
                        }
                        startActivity(intent);
                    }
                    else{
                        startActivity(new Intent(this, HomeScreen.class));
                    }
                } else{
                    startActivity(new Intent(this, HomeScreen.class));
                }
            } else{
                deepLinkWithWalkThrough();
            }
        }
        else{
            deepLinkWithWalkThrough();
        }
        // Finishing here means back navigation from the next screen does not return to the splash.
        finish();
    }

    /**
     * Opens ActivityWalkthrough. When a link type is present, the link extras placed on intent1
     * are what the walkthrough receives.
     */
    private void deepLinkWithWalkThrough(){
        Intent intent1 = new Intent(this, ActivityWalkthrough.class);
        if (type.length()>0){
            if (type.equalsIgnoreCase("Package")) {
                Intent intent = new Intent(this, PackageDetailActivity.class);
                intent1.putExtra("openFrom", "link");
                intent1.putExtra("packageId", packageId);
            }
            else {
                Utils.catid = catId;
                Intent intent = new Intent(this, SalonDetailActivity.class);
                intent1.putExtra("openFrom", "link");
                intent1.putExtra("salonid", salId);
                intent1.putExtra("salType", salType);
                if ("No".equalsIgnoreCase(salType)) {
                    intent.putExtra("bookphone","true");
                }
            }
            startActivity(intent1);
        }
        else {
            startActivity(new Intent(SplashScreen.this, ActivityWalkthrough.class));
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Any exception from the default back handling is swallowed.
            super.onBackPressed();
        } catch (Exception ignored) {

        }
    }

    @Override
    public void httpResponse(String tag, String response) {
        Log.d("Response-->",response);
        try {
            // Moves on only while stored login data parses; otherwise the progress display stays
            // up and no screen is opened.
            if (getLoginData() != null) {
                hideHood();
                openApp();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns null when "loginres" is empty or fails to parse. Each call parses the stored string
     * again.
     */
    private RegisterPojo getLoginData() {
        try {
            if (!pref.getStringValue("loginres").equalsIgnoreCase("")) {
                return new Gson().fromJson(pref.getStringValue("loginres"), RegisterPojo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Releasing here leaves mExoPlayer null, so the following onResume builds a new player and
        // restarts the video.
        releasePlayer();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // On API levels above 23 the player lives from onStart to onStop; on 23 and below it lives
        // from onResume to onPause.
        if (Util.SDK_INT > 23)
        {
            initializePlayer();
            if (mPlayerView != null)
            {
                mPlayerView.onResume();
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // A null player also triggers setup on newer API levels, for example after onNewIntent
        // released it.
        if ((Util.SDK_INT <= 23 || mExoPlayer == null))
        {
            initializePlayer();
            if (mPlayerView != null)
            {
                mPlayerView.onResume();
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (Util.SDK_INT <= 23)
        {
            if (mPlayerView != null)
            {
                mPlayerView.onPause();
            }
            releasePlayer();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (Util.SDK_INT > 23)
        {
            if (mPlayerView != null)
            {
                mPlayerView.onPause();
            }
            releasePlayer();
        }
    }

    /**
     * Builds the player only if none exists, and attaches the end-of-video listener that calls
     * proceedToNextScreen. With repeat off, STATE_ENDED is reached at the end of each playback.
     * Setting the media item and calling play on every call restarts the video from the start.
     */
    protected void initializePlayer() {
        if (mExoPlayer == null) {
            mExoPlayer = new SimpleExoPlayer.Builder(this).build();
            mPlayerView.setPlayer(mExoPlayer);
            mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            mExoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
            mExoPlayer.setPlayWhenReady(true);
            mExoPlayer.addListener(new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    if (playbackState == Player.STATE_ENDED) {
                        proceedToNextScreen();
                    }
                }
            });
        }

        MediaItem mediaItem = MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(R.raw.splash));
        mExoPlayer.setMediaItem(mediaItem);
        mExoPlayer.prepare();
        mExoPlayer.play();
    }

    /**
     * Setting the field to null lets the next initializePlayer build a fresh player.
     */
    protected void releasePlayer() {
        if (mExoPlayer != null) {
            mExoPlayer.release();
            mExoPlayer = null;
        }
    }

}
