package com.drasalor.booksalonandspa.ui.activity

import android.app.AlertDialog
import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Dismisses the booking dialog held in [bookingDialog], if there is one.
 */
private class BookingDialogDismissListener(private val bookingDialog: Ref.ObjectRef<AlertDialog?>) :
    View.OnClickListener {
    /**
     * The ref is read on each click, so a dialog assigned after construction is still dismissed.
     */
    override fun onClick(v: View) {
        bookingDialog.element?.dismiss()
    }
}
