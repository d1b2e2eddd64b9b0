package com.drasalor.booksalonandspa.callbacks.push;

import com.google.firebase.messaging.RemoteMessage;
import com.moengage.firebase.listener.FirebaseEventListener;

import timber.log.Timber;

public class FcmEventListener extends FirebaseEventListener {

    /**
     * Called for a message that is not a MoEngage message.
     *
     * @param remoteMessage :Payload from FCM Service.
     */
    @Override
    public void onNonMoEngageMessageReceived(RemoteMessage remoteMessage) {
        // Prints the whole message through string concatenation; nothing else handles these
        // messages.
        Timber.v("onNonMoEngageMessageReceived(): " + remoteMessage);
    }

    /**
     * Called when an FCM token is available.
     *
     * @param token :FCM token
     */
    @Override
    public void onTokenAvailable(String token) {
        // Only the arrival is logged; the token value is not written out.
        Timber.v("onTokenAvailable(): Token Callback Received.");
    }
}
