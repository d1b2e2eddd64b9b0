// Views of layout my_wallet for MyWallet, in place of the removed Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.my_wallet

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasalor.booksalonandspa.R

/**
 * Each property runs findViewById again on every read, so nothing is cached, and a read only finds
 * the view once the activity's current content holds this id.
 */
val Activity.list_transaction_history: RecyclerView get() = findViewById(R.id.list_transaction_history)
val Activity.edt_amount: EditText get() = findViewById(R.id.edt_amount)
/**
 * Typed as a plain View, so callers get no layout-specific methods from this property.
 */
val Activity.cl_main_layout: View get() = findViewById(R.id.cl_main_layout)
val Activity.txt_no_transaction: TextView get() = findViewById(R.id.txt_no_transaction)
val Activity.txt_available_amount: TextView get() = findViewById(R.id.txt_available_amount)
val Activity.txt_add: TextView get() = findViewById(R.id.txt_add)
val Activity.ivBack: ImageView get() = findViewById(R.id.ivBack)
