// Stand-in for the MoEngage Firebase module's FirebaseEventListener (not served): add one with
// MoEFireBaseHelper.getInstance().addEventListener; onTokenAvailable is called for each token passed to passPushToken.
package com.moengage.firebase.listener;

import com.google.firebase.messaging.RemoteMessage;

public abstract class FirebaseEventListener {

    public void onTokenAvailable(String token) {
    }

    public void onNonMoEngageMessageReceived(RemoteMessage remoteMessage) {
    }
}
