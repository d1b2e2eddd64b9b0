// Stand-in for the MoEngage SDK's NotificationPayload (the SDK is not served): a push payload's Bundle and the texts
// the stand-in shows from it. The stand-in's payload keys are the constants below (MoEPushHelper tells its payloads
// apart by "push_from" = "moengage").
package com.moengage.pushbase.model;

import android.os.Bundle;

public class NotificationPayload {

    public static final String KEY_CAMPAIGN_ID = "gcm_campaign_id";
    public static final String KEY_TITLE = "gcm_title";
    public static final String KEY_MESSAGE = "gcm_alert";
    public static final String KEY_SUMMARY = "gcm_subtext";
    public static final String KEY_IMAGE_URL = "gcm_image_url";
    public static final String KEY_WEB_URL = "gcm_webUrl";
    public static final String KEY_ACTIVITY_NAME = "gcm_activityName";

    private final Bundle payload;

    public NotificationPayload(Bundle payload) {
        this.payload = payload;
    }

    public Bundle getPayload() {
        return payload;
    }

    public String getCampaignId() {
        return payload.getString(KEY_CAMPAIGN_ID);
    }

    public String getTitle() {
        return payload.getString(KEY_TITLE);
    }

    public String getMessage() {
        return payload.getString(KEY_MESSAGE);
    }

    public String getSummary() {
        return payload.getString(KEY_SUMMARY);
    }
}
