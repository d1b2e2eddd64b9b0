/*
 * Adds a ViewGroup shortcut that inflates a layout resource with this group as parent.
 */
package com.drasalor.booksalonandspa.ui.fragments.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

fun ViewGroup.inflate(layoutRes: Int, attach: Boolean): View{
    return LayoutInflater.from(context).inflate(layoutRes, this, attach)
}
