// Views of layout search_detail for SeeAllSearch, in place of the removed Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.search_detail

import android.app.Activity
import android.view.View

import com.drasalor.booksalonandspa.R

val Activity.view_normal_booking: View get() = findViewById(R.id.view_normal_booking)
val Activity.view_cart_abandon_booking: View get() = findViewById(R.id.view_cart_abandon_booking)
