package com.drasalor.booksalonandspa.ui.activity

import android.content.DialogInterface

/**
 * A shared dialog click listener that does nothing.
 */
private object NoOpDialogClickListener : DialogInterface.OnClickListener {
    /**
     * One shared instance, so attaching it to many dialogs allocates nothing.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        // No-op
    }
}
