/*
 * Logs a cart-abandoned analytics event when the app's task is swiped out of the recent-apps list
 * while a cart is selected. Each start of the service reads the saved login JSON into pojo, which
 * then supplies the user id for that event. onTaskRemoved builds the event from the shared
 * CartConstant cart fields and then stops the service, whether or not logging succeeded.
 */
package com.drasalor.booksalonandspa.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log

import com.google.gson.Gson
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo
import com.drasalor.booksalonandspa.ui.activity.MoEDemo
import com.drasalor.booksalonandspa.utill.CartConstant
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent

class OnClearFromRecentService : Service() {
    /**
     * Stays null if no login JSON could be parsed, and the event then carries an empty user id
     * instead.
     */
    var pojo: RegisterPojo? = null

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Log.d("ClearFromRecentService", "Service Started")
        getLoginData()
        // START_NOT_STICKY means the system does not recreate the service after killing it, so
        // pojo is reloaded only on an explicit start.
        return Service.START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("ClearFromRecentService", "Service Destroyed")
    }

    override fun onTaskRemoved(rootIntent: Intent) {
        Log.e("ClearFromRecentService", "END")
        try {
            // Without a selected cart id there is no cart to report, so nothing is logged.
            if (CartConstant.selectedCartId.isNotEmpty()) {

                val services = StringBuilder()

                // Joins the names with commas and no spaces, e.g. ["Haircut", "Manicure"] becomes
                // "Haircut,Manicure"; an empty list gives "".
                for (name in CartConstant.selectedServiceNames) {
                    if (services.isNotEmpty()) {
                        services.append(",")
                    }
                    services.append(name)
                }


                if (pojo != null) {
                    FirebaseLogEvent(baseContext).cartAnandonedNewEvent(
                        pojo?.data?.id,
                        MoEDemo.pref.getStringValue("token"),
                        CartConstant.selectedSalonName,
                        CartConstant.selectedCartId,
                        CartConstant.total_cart_services,
                        services.toString()
                    )
                } else {
                    FirebaseLogEvent(baseContext).cartAnandonedNewEvent(
                        "",
                        MoEDemo.pref.getStringValue("token"),
                        CartConstant.selectedSalonName,

                        CartConstant.selectedCartId,
                        CartConstant.total_cart_services,
                        services.toString()
                    )
                }
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
        // Runs after the try block, so the service stops even when building or sending the event
        // threw.
        stopSelf()
    }


    private fun getLoginData() {
        try {

            val prefs = MoEDemo.pref
            val gson = Gson()
            // Malformed JSON throws; the catch below leaves pojo unchanged.
            pojo =
                gson.fromJson(prefs.getStringValue("loginres"), RegisterPojo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
