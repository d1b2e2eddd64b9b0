/*
 * Click listener that closes its dialog on any click, ignoring the clicked view.
 */
package com.drasalor.booksalonandspa.ui.activity

import android.app.Dialog
import android.view.View

class KnowMoreSpottiDialogListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()

    }
}
