/*
 * Switches the salon detail screen to the at-home option on click. It shows the home check icon,
 * hides the salon one, tints the at-home layout red_shadow and the salon price layout white,
 * writes "1" into the shared currentSelected reference and sets Constants.atHome to true.
 */
package com.drasalor.booksalonandspa.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.utill.Constants
import kotlin.jvm.internal.Ref

private class SelectionDetailClickListener(
    private val activity: SalonDetailActivity,

    private val homeSelectedIcon: ImageView,
    private val salonSelectedIcon: ImageView,

    private val currentSelected: Ref.ObjectRef<String?>,

    private val atHomeLayout: LinearLayout,
    private val salonPriceLayout: LinearLayout
) : View.OnClickListener {
    override fun onClick(v: View) {

        homeSelectedIcon.visibility = View.VISIBLE
        salonSelectedIcon.visibility = View.GONE
        // The Ref is shared, so any code holding the same reference reads "1" after this click.
        currentSelected.element = "1"
        atHomeLayout.setBackgroundColor(
            ContextCompat.getColor(
                activity,
                R.color.red_shadow
            )
        )
        salonPriceLayout.setBackgroundColor(
            ContextCompat.getColor(
                activity,
                R.color.white
            )
        )
        Constants.atHome = true
    }
}
