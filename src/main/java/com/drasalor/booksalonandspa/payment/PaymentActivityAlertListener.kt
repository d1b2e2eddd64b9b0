/*
 * Single shared dialog button listener that closes whichever dialog it is attached to, whatever
 * button was pressed.
 */
package com.drasalor.booksalonandspa.payment

import android.content.DialogInterface

/***
 * Dismisses the alert dialog
 */
internal object PaymentActivityAlertListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
