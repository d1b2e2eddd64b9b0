/*
 * Dismisses the dialog when any of its buttons is clicked; one shared instance serves every
 * dialog.
 */
package com.drasalor.booksalonandspa.payment

import android.content.DialogInterface

internal object ErrorDialogClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
