/*
 * Dismisses the given dialog whenever the view this listener is set on is clicked.
 */
package com.drasalor.booksalonandspa.payment

import android.app.Dialog
import android.view.View

internal class BetterOfferDialogClickListener(private val betterOfferDialog: Dialog): View.OnClickListener {
    override fun onClick(v: View?) {
        betterOfferDialog.dismiss()
    }
}
