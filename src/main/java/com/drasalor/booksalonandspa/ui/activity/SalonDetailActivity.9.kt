package com.drasalor.booksalonandspa.ui.activity

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.adapter.salonadapter.SalonDetailServicesMainAdaptor
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse
import com.drasalor.booksalonandspa.app.BaseActivity
import com.drasalor.booksalonandspa.cart.CartServiceAdaptor
import com.drasalor.booksalonandspa.utill.Constants

class SalonDetailActivity : BaseActivity(), IHttpresponse, SalonDetailServicesMainAdaptor.ItemClickListener,
    View.OnClickListener {
    private var isHairLengthShown = false
    private var hair_dialog: BottomSheetDialog? = null

    private fun bookingDialog() {
        val builder = AlertDialog.Builder(this)
        val inflater: LayoutInflater = LayoutInflater.from(this)
        var dialog: AlertDialog? = null
        val view: View = inflater.inflate(R.layout.dialog_booking, null)
        builder.setView(view)
        dialog = builder.create()
        // Outside touches don't close the dialog, so the three buttons are the only ways to
        // dismiss it.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val layoutParams = dialog?.window?.attributes
        dialog?.window?.setWindowAnimations(R.style.DialogAnimation)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Anchored to the top, then pushed down to 80% of the screen height
        layoutParams?.gravity = Gravity.TOP
        // For example, a 2400 px tall screen gives y = 1920.
        layoutParams?.y = (resources.displayMetrics?.heightPixels!! * 0.80f).toInt()
        val expressBooking = view.findViewById<TextView>(R.id.expressBooking)
        val cancel = view.findViewById<TextView>(R.id.cancle)
        val customBooking = view.findViewById<TextView>(R.id.customBooking)
        // The match is case-sensitive and only changes the button labels. The click handlers stay
        // the same.
        if (Constants.cartModel?.data?.businessCategory != null && Constants.cartModel?.data?.businessCategory.equals("Clinic")) {
            expressBooking.text = getString(R.string.skip_doctor)
            customBooking.text = getString(R.string.select_doctor)
        }

        expressBooking.setOnClickListener {
            dialog?.dismiss()
            proceedToExpressBookingFlow()
        }
        customBooking.setOnClickListener {
            dialog?.dismiss()
            proceedToCustomBookingFlow()
        }
        cancel.setOnClickListener {
            dialog?.dismiss()
        }
        // The dialog is shown only when it has a window and isn't already visible.
        if (dialog?.window != null) {
            if (!dialog.isShowing) dialog.show()
        }

    }

    private fun showUpBottomSheetForHairLengthSelection() {
        // The sheet is built once and reused, but a new adapter is attached on every call.
        if (hair_dialog == null) {
            val view = layoutInflater.inflate(
                R.layout.layout_bottomsheet_hairlength,
                null
            )
            hair_dialog = BottomSheetDialog(this)
            hair_dialog!!.setCancelable(true)
            hair_dialog!!.setContentView(view)
        }
        // If the sheet is already open, it is closed here and reopened at the end, so repeated
        // calls never stack two sheets.
        if (hair_dialog != null && hair_dialog!!.isShowing) {
            hair_dialog!!.dismiss()
        }
        val list_hair = hair_dialog!!.findViewById<RecyclerView>(R.id.list_hairlength)
        list_hair?.setHasFixedSize(true)
        // With no hair types, no adapter is set, but the sheet still opens and the flag is still
        // set.
        if (BookingSessionPojo.hairTypeList != null) {
            val adaptor = CartServiceAdaptor(this, BookingSessionPojo.hairTypeList)
            adaptor.onClick(object : CartServiceAdaptor.OnSelectHearType {
                override fun onSelectService(hair_length: String) {
                    showHood()
                    // An empty selection falls back to "Short", and "Extra Long" is replaced by
                    // Constants.EXTRA_LONG. Any other label is passed on unchanged.
                    val lenght: String = if (hair_length.isEmpty()) {
                        "Short"
                    } else {
                        if (hair_length == "Extra Long") {
                            Constants.EXTRA_LONG
                        } else {
                            hair_length
                        }
                    }
                    updateHairLength(lenght)
                    hair_dialog?.dismiss()
                }
            })
            list_hair?.adapter = adaptor
        }
        isHairLengthShown = true
        hair_dialog?.show()
    }
}
