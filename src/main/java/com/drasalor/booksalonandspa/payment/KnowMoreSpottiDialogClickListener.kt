/*
 * Dismisses the dialog passed to it whenever the view this listener is set on is clicked.
 */
package com.drasalor.booksalonandspa.payment

import android.app.Dialog
import android.view.View

internal class KnowMoreSpottiDialogClickListener(private val dialog: Dialog):
        View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
