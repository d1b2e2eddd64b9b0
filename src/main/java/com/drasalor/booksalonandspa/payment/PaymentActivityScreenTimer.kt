/*
 * Counts down the payment screen and shows the remaining time in the activity's tvTimer. While
 * Constants.isTimerPause is false, each tick saves the remaining milliseconds in
 * BookingSessionPojo.timerMillisec and redraws the text. Once the pause flag is set, the next tick
 * cancels the timer held in activity.countDownTimer instead. When the count ends,
 * activity.removeAll runs and BookingSessionPojo.timerComplete is set.
 */
package com.drasalor.booksalonandspa.payment

import android.os.CountDownTimer
import android.widget.TextView
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo
import com.drasalor.booksalonandspa.utill.Constants
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/****
 * Custom CountDownTimer class to show screen count down timer
 */
internal class PaymentActivityScreenTimer(private val activity: PaymentActivity, private val timer: Ref.LongRef, millisInFuture: Long,
                                          countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        if (Constants.isTimerPause == false) {
            BookingSessionPojo.timerMillisec = millisUntilFinished
            val timerTextView = activity.findViewById<TextView>(R.id.tvTimer)
            if (timerTextView != null) {
                // Example: 125000 ms gives 2 minutes and 125 − 120 = 5 seconds, shown as "02:05 "
                // with a trailing space.
                val time = String.format("%02d:%02d ",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                )
                timerTextView.text = time
            }
        } else {
            activity.countDownTimer?.cancel()
        }
    }

    override fun onFinish() {
        try {
            activity.removeAll()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Set even when removeAll throws, since that exception is caught above.
        BookingSessionPojo.timerComplete = true
    }
}
