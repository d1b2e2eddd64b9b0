/*
 * Lets a dialog report a click as an event type plus value.
 */
package com.drasalor.booksalonandspa.callbacks

interface DialogListener {

    fun eventClickListener(eventType: String, eventValue: String)
}
