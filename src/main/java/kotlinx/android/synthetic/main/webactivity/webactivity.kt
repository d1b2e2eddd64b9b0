// Views of layout webactivity for PaymentWebView, in place of the removed Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.webactivity

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.drasalor.booksalonandspa.R

val Activity.wvPayment: WebView get() = findViewById(R.id.wvPayment)
val Activity.abarLayout: View get() = findViewById(R.id.abarLayout)
val Activity.pbLoader: ProgressBar get() = findViewById(R.id.pbLoader)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.ibback: ImageView get() = findViewById(R.id.ibback)
