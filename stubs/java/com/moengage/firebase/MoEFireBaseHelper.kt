// Stand-in for the MoEngage Firebase module's MoEFireBaseHelper (not served), written from this app's Java calls
// (MoEFireBaseHelper.getInstance() and MoEFireBaseHelper.Companion.getInstance()). passPushToken keeps the token in
// SharedPreferences "moe_stub_push" (key "push_token") and tells the FirebaseEventListeners; passPushPayload hands
// the payload to MoEPushHelper, which files it in the inbox and shows it as a notification.
package com.moengage.firebase

import android.content.Context
import com.moengage.firebase.listener.FirebaseEventListener
import com.moengage.pushbase.MoEPushHelper
import java.util.concurrent.CopyOnWriteArrayList

class MoEFireBaseHelper private constructor() {

    private val eventListeners = CopyOnWriteArrayList<FirebaseEventListener>()

    fun addEventListener(listener: FirebaseEventListener) {
        eventListeners.addIfAbsent(listener)
    }

    fun passPushToken(context: Context, token: String?) {
        if (token.isNullOrEmpty()) return
        context.getSharedPreferences("moe_stub_push", Context.MODE_PRIVATE).edit().putString("push_token", token).apply()
        eventListeners.forEach { it.onTokenAvailable(token) }
    }

    fun passPushPayload(context: Context, payload: Map<String, String>) {
        MoEPushHelper.getInstance().handlePushPayload(context, payload)
    }

    companion object {
        private val instance = MoEFireBaseHelper()

        @JvmStatic
        fun getInstance(): MoEFireBaseHelper = instance
    }
}
