/*
 * Counts down a booking session on PaymentModifyActivity. On each tick it stores the remaining
 * milliseconds in BookingSessionPojo and shows them as minutes and seconds in the screen's tvTimer
 * view. While the shared Constants.isTimerPause flag is set, a tick cancels the activity's
 * countDownTimer instead. When the countdown ends, it removes any applied promo or gift code,
 * clears the code and price fields, sets timerComplete and closes the activity.
 */
package com.drasalor.booksalonandspa.payment

import android.os.CountDownTimer
import android.util.Log
import android.widget.TextView

import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo
import com.drasalor.booksalonandspa.utill.Constants

import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

class ScreenTimer(private val activity: PaymentModifyActivity, private val timer: Ref.LongRef,
                  millisInFuture: Long, countDownInterval: Long)
                    : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        if (!Constants.isTimerPause) {
            BookingSessionPojo.timerMillisec = millisUntilFinished
            Log.d("timer", "PaymentModifyActivity tms = ${BookingSessionPojo.timerMillisec}")
            // If tvTimer is missing, the display update is skipped but the remaining time is still
            // stored.
            val tvTimer = activity.findViewById<TextView>(R.id.tvTimer)
            if (tvTimer != null) {
                val min = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                // This is the seconds within the current minute: 125000 ms gives 2 minutes and 125
                // - 120 = 5 seconds, shown as "02:05 " with a trailing space.
                val sec = (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)))
                val s = String.format("%02d:%02d ", min, sec)
                tvTimer.text = s
            }
        }else{
            activity.countDownTimer?.cancel()
        }
    }

    override fun onFinish() {

        if (BookingSessionPojo.promocodeCheck.equals(activity.getString(R.string.yes), ignoreCase = true)) {
            if (BookingSessionPojo.promoCode.isNotEmpty()) {
                activity.removePromoCode()
            }
        }

        if (BookingSessionPojo.giftcodeCheck.equals(activity.getString(R.string.yes), ignoreCase = true)) {
            if (BookingSessionPojo.offerCode.isNotEmpty()) {
                activity.removeGiftCode()
            }
        }

        // These fields are cleared only after the checks above, which read promoCode and
        // offerCode; clearing them first would skip both removals.
        BookingSessionPojo.offerPrice = 0.0
        BookingSessionPojo.offerCode = ""
        BookingSessionPojo.promoCode = ""
        BookingSessionPojo.promoPrice = 0.0
        BookingSessionPojo.timerComplete = true

        activity.finish()
    }

}
