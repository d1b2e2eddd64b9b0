/*
 * Click listener that dismisses the dialog given at construction when its view is tapped.
 */
package com.drasalor.booksalonandspa.payment

import android.app.Dialog
import android.view.View

internal class PaymentActivityBetterOfferListener(private val betterOfferDialog: Dialog) : View.OnClickListener {

    override fun onClick(view: View) {
        betterOfferDialog.dismiss()
    }
}
