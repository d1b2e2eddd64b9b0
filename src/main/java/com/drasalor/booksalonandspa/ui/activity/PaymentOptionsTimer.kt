/*
 * Countdown for the payment options screen: each tick stores the remaining milliseconds in
 * BookingSessionPojo.timerMillisec, and on finish it sets timerComplete and closes PaymentOptions.
 */
package com.drasalor.booksalonandspa.ui.activity

import android.os.CountDownTimer

import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo
import com.drasalor.booksalonandspa.utill.Constants

import kotlin.jvm.internal.Ref

class PaymentOptionsTimer (private val options: PaymentOptions, private val timer: Ref.LongRef, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            // While the pause flag is set, ticks keep firing but the stored remaining time keeps
            // its last value.
            if(!Constants.isTimerPause){
                BookingSessionPojo.timerMillisec = millisUntilFinished
            }
        }

        override fun onFinish() {
            BookingSessionPojo.timerComplete = true
            options.finish()
        }
}
