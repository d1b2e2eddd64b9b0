package com.drasalor.booksalonandspa.payment

import android.content.DialogInterface

/***
 * Dialog Listener for error custom Dialog
 */
internal object PaymentActivityErrorDialogListener : DialogInterface.OnClickListener {
    /**
     * Any button on the error dialog just closes it.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()

    }
}
