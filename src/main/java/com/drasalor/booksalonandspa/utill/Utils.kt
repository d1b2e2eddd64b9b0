/*
 * Helpers for Android screens and app-wide state: reading screen size, checking connectivity,
 * parsing and formatting dates, trimming text fields, rounding prices and showing toasts,
 * keyboards and dialogs. Most methods stand alone, but three nullable dialog fields in this object
 * are shared between calls. The progress dialog is put up by showProgressDialog and taken down by
 * hideProgressDialogBg, so hiding only acts after a show. The message alert and the update prompt
 * are each replaced or skipped by the next call that shows one. The mutable ids catid and
 * salonCategoryId are read and written from anywhere in the app.
 */
package com.drasalor.booksalonandspa.utill

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.api.model.bookingstatusmodel.CardData
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests
import com.drasalor.booksalonandspa.callbacks.DialogListener

import java.math.BigDecimal
import java.net.InetAddress
import java.sql.Timestamp
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.json.JSONObject

object Utils {
    /**
     * Holds the progress dialog from showProgressDialog so that a later hideProgressDialogBg, or
     * the next show, can dismiss it; only the most recent one is tracked.
     */
    private var dialogBuilder: Dialog? = null
    /**
     * Holds the last dialog from showMessageAlert; its button handlers dismiss through this field,
     * so they act on whatever dialog it holds when clicked.
     */
    private var dialogAlert: AlertDialog? = null
    /**
     * Last update prompt; newVersionAvailable reads it to decide whether a new prompt is needed.
     */
    private var versionAlert: AlertDialog? = null
    const val DATE_STAMP = "yyyy-MM-dd"
    /**
     * Card names and two-letter card codes are kept as mutable lists shared across the app.
     */
    val CARD_TYPE = arrayListOf(
        "Visa", "Visa Credit", "Visa Debit", "Visa Electron", "Visa Purchasing"
        , "Visa Corporate", "MasterCard", "MasterCard Credit", "MasterCard Debit",
        "Maestro UK", "American Express", "American Express", "American Express Purchasing",
        "Diners", "JCB", "Discover", "Paypal", "Unknown"
    )
    val CARD_CODE = arrayListOf(
        "VI", "VC", "VD", "VE", "VP"
        , "VB", "MS", "MC", "MD", "MA", "MU", "AX", "AM", "AP",
        "DN", "JC", "DS", "PP", "XX"
    )
    /**
     * Starts empty; being a mutable list, callers can fill it.
     */
    val CART_ICON = ArrayList<Int>()

    @JvmField
    var catid = "1"

    /**
     * Starts as "1", which getSalonCategory maps to "Men".
     */
    var salonCategoryId = "1"


    /**
     * The context is cast to Activity, so an application or service context throws
     * ClassCastException; the result is the default display's width in pixels.
     */
    fun getDisplayMetricsWidth(context: Context): Int {
        val metrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
        return metrics.widthPixels
    }

    /**
     * Same as the width helper, with the same Activity cast, returning the height in pixels.
     */
    fun getDisplayMetricsheigth(context: Context): Int {
        val metrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay.getMetrics(metrics)
        return metrics.heightPixels
    }

    /**
     * Any exception thrown while building the JSON object is printed and an empty string is
     * returned in place of JSON text.
     */
    fun getJson(data: Map<String, String>?): String {
        return try {
            JSONObject(data).toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Uses activeNetworkInfo and returns true only when the active network is Wi-Fi or mobile; no
     * active network, or any other type such as Ethernet, gives false. It reports an attached
     * network, not that a server can be reached.
     */
    @JvmStatic
    fun isInternetAvilable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        if (activeNetwork != null) {
            if (activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                return true
            } else if (activeNetwork.type == ConnectivityManager.TYPE_MOBILE) {
                return true
            }
        }
        return false
    }

    var IMAGE_WIDTH_LIMIT = 1920
    var IMAGE_HEIGHT_LIMIT = 1080

    /**
     * Does a DNS lookup, which blocks the calling thread; any exception, including the one Android
     * throws for network use on the main thread, is caught and gives false.
     */
    @JvmStatic
    fun isInternetAvailable(): Boolean? {
        return try {
            val ipAddr: InetAddress = InetAddress.getByName("google.com")
            ("" != ipAddr.toString())
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The calendar starts at the current moment and the parsed date replaces it, so on a
     * ParseException the caller gets the current time back and cannot tell that parsing failed.
     * Only ParseException is caught; other errors from the formatter reach the caller.
     */
    @JvmStatic
    fun getCalFromString(dateStr: String?, format: String?): Calendar {
        val calFormat = Calendar.getInstance()
        val sdf = SimpleDateFormat(format, Locale.US)
        try {
            calFormat.time = sdf.parse(dateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return calFormat
    }

    /**
     * Turns a yyyy-MM-dd string into a long US English form with the full weekday and month names;
     * input that does not parse is returned unchanged.
     */
    @JvmStatic
    fun CartDateDialogFormat(dateStr: String): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        try {
            val sdf1 = SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.US)
            val dateObj: Date = sdf.parse(dateStr)
            return sdf1.format(dateObj)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return dateStr
    }

    /**
     * Setting the formatter's calendar makes the output use that calendar's time zone as well as
     * its instant.
     */
    @JvmStatic
    fun getDateFromCal(calendar: Calendar, format: String?): String {
        val sdf = SimpleDateFormat(format, Locale.US)
        sdf.calendar = calendar
        return sdf.format(calendar.time)
    }

    /**
     * Gives only the date, in the device's default time zone, with no time of day.
     */
    @JvmStatic
    fun currentDateTime(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        return sdf.format(Date())
    }

    // Trims characters up to ' ' from both ends of the text
    @JvmStatic
    fun getTextString(editText: EditText): String {
        // Trace for "  ab ": i moves from 0 to 2 past the leading spaces, then j moves from 4 to 3
        // past the trailing space, giving subSequence(2, 4) = "ab". Text that is empty or all
        // whitespace ends with i = j + 1 and gives an empty string.
        val textToTrim: CharSequence = editText.text.toString()
        var i = 0
        var j = textToTrim.length - 1
        var isStarted = false
        while (i <= j) {
            val charAtBeginOrEnd = if (isStarted) j else i
            val char = textToTrim[charAtBeginOrEnd]
            // Every character up to the space, control characters included, counts as whitespace,
            // the same rule Java's String.trim uses.
            val isWhitespace = char <= ' '
            if (!isStarted) {
                if (!isWhitespace) {
                    isStarted = true
                } else {
                    i++
                }
            } else {
                if (!isWhitespace) {
                    break
                } else
                    j--
            }
        }
        return textToTrim.subSequence(i, j + 1).toString()
    }

    /**
     * Runs the same two-phase scan as getTextString and returns the trimmed length, so "  ab "
     * gives 2; it always equals getTextString(editText).length.
     */
    @JvmStatic
    fun getTextLength(editText: EditText): Int {
        val textToTrim: CharSequence = editText.text.toString()
        var i = 0
        var j = textToTrim.length - 1
        var isStarted = false
        while (i <= j) {
            val charAtBeginOrEnd = if (isStarted) j else i
            val char = textToTrim[charAtBeginOrEnd]
            val isWhitespace = char <= ' '
            if (!isStarted) {
                if (!isWhitespace) {
                    isStarted = true
                } else {
                    i++
                }
            } else {
                if (!isWhitespace) {
                    break
                } else
                    j--
            }
        }
        return textToTrim.subSequence(i, j + 1).toString().length
    }

    /**
     * Kotlin's equals on a nullable String returns false for null, so null, like any id other than
     * "1" or "2", maps to "At Home".
     */
    @JvmStatic
    fun getSalonCategory(salonCatId: String?): String {
        val category = if (salonCatId.equals("2")) "Women" else if (salonCatId.equals("1")) "Men" else "At Home"
        return category
    }

    /**
     * The input is parsed as DATE_STAMP, giving midnight in the default time zone; on a
     * ParseException the current time's milliseconds are returned instead. Only ParseException is
     * caught.
     */
    @JvmStatic
    fun getMilliFromDate(dateFormat: String?): Long {
        var date = Date()
        val sdf = SimpleDateFormat(DATE_STAMP, Locale.US)
        try {
            date = sdf.parse(dateFormat)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        println("Today is " + date)

        return date.time
    }

    /**
     * From API 21 the Material alert theme is used, below that the default one; the dialog is not
     * stored, and its OK button only dismisses it.
     */
    @JvmStatic
    fun displayDialog(msg: String?, activity: Activity) {
        val alertDialog: AlertDialog.Builder =
            if (Build.VERSION.SDK_INT >= 21) {
                AlertDialog.Builder(
                    activity, android.R.style.Theme_Material_Dialog_Alert
                )
            } else {
                AlertDialog.Builder(activity)
            }
        alertDialog
            .setMessage(msg)
            .setPositiveButton(activity.getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }.show()
    }

    /**
     * Rounding works on the exact binary value of the double, so 0.125 (exact) becomes 0.13, while
     * 1.005, stored just below 1.005, becomes 1.0.
     */
    fun round(value: Double): Double {
        val string_value = value.toString()
        var bd: BigDecimal? = BigDecimal(value)
        bd = bd!!.setScale(2, BigDecimal.ROUND_HALF_UP)
        return bd!!.toDouble()
    }

    /**
     * The string always keeps two decimals, so 3.0 gives "3.00" and 0.125 gives "0.13".
     */
    fun roundString(value: Double): String {
        val bd = BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP)
        return bd.toString()
    }

    /**
     * Sends {"version": versionName, "platform": "android"} as a string to isNewVersionExist with
     * the tag "TAG"; any exception, such as a missing package, is swallowed and then no request is
     * made.
     */
    @JvmStatic
    fun isNewVersion(
        context: Context,
        httprequest: HTTPRequests
    ) {
        try {

            val version = context.packageManager.getPackageInfo(context.packageName, 0)?.versionName
            val appver = JSONObject()
            appver.put("version", version)
            appver.put("platform", "android")
            val response = appver.toString()
            httprequest.isNewVersionExist("TAG", response)
        } catch (e: java.lang.Exception) {
        }

    }

    /**
     * A null context shows nothing; this overload uses the long duration, while the one taking
     * context first is short and has a fallback text.
     */
    @JvmStatic
    fun showToast(message: String?, context: Context?) {
        if (context != null) Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun newVersionAvailable(
        context: Context,
        inflater: LayoutInflater
    ) {
        // A dialog still showing in a live window is kept; otherwise a new one is built for this context.
        if (versionAlert != null && versionAlert!!.isShowing && versionAlert!!.window?.decorView?.isAttachedToWindow == true) {
            return
        }
        showVersionAlert(context, inflater)
    }

    /**
     * Reuses the dialog_ok layout; the dialog cannot be cancelled, so only its two buttons close
     * it. Their handlers dismiss through versionAlert, which is assigned before show, so it is set
     * by the time a click arrives. The transparent window background lets the layout's own shape
     * show.
     */
    private fun showVersionAlert(
        context: Context,
        inflater: LayoutInflater
    ) {
        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
        val view: View = inflater.inflate(R.layout.dialog_ok, null)
        dialogBuilder.setView(view)
        dialogBuilder.setCancelable(false)
        val btnOk: TextView = view.findViewById(R.id.btn_update) as TextView
        val btnCancel: TextView = view.findViewById(R.id.btn_cancel) as TextView
        // The update button dismisses the prompt before opening the store page for this package
        // through a market URI.
        btnOk.setOnClickListener {
            versionAlert?.dismiss()
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName))
            )
        }
        btnCancel.setOnClickListener {
            versionAlert?.dismiss()
        }
        versionAlert = dialogBuilder.create()
        var window = versionAlert?.getWindow()
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        versionAlert?.show()
    }

    /**
     * The field is made focusable in touch mode so requestFocus works in touch mode, and only then
     * is the keyboard requested.
     */
    @JvmStatic
    fun setFocus(context: Context, editText: EditText?) {
        if (editText == null) return
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        showSoftKeyboard(context, editText)
    }

    private fun showSoftKeyboard(context: Context, editText: EditText?) {
        if (editText == null) return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, 0)
    }

    /**
     * The keyboard is hidden for the window that the given field is attached to.
     */
    @JvmStatic
    fun hideSoftKeyboard(context: Context, editText: EditText?) {
        if (editText == null) return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    fun setPinBackground(editText: EditText, drawable: Drawable?) {
        editText.background = drawable
    }

    /**
     * Same rounding as round, so the exact binary value of the amount decides halves.
     */
    @JvmStatic
    fun getConvertPrice(amount: Double): Double {
        return round(amount)
    }

    @JvmStatic
    fun getConvertPriceString(amount: Double): String {
        return roundString(amount)
    }

    /**
     * A null or finishing activity shows nothing. A progress dialog still showing is dismissed
     * before the field is replaced, so no earlier one is left up with nothing tracking it. The
     * dialog cannot be cancelled, so it stays until hideProgressDialogBg runs; exceptions are
     * printed and not rethrown.
     */
    @JvmStatic
    fun showProgressDialog(mContext: Activity?) {
        try {
            if (mContext != null && !mContext.isFinishing) {
                if (dialogBuilder != null && dialogBuilder!!.isShowing) {
                    if (dialogBuilder != null) dialogBuilder!!.dismiss()
                }
                dialogBuilder = Dialog(mContext)
                val inflater: LayoutInflater = LayoutInflater.from(mContext)
                inflater.inflate(R.layout.circular_dialog, null)
                val window = dialogBuilder?.window
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialogBuilder?.setContentView(R.layout.circular_dialog)
                dialogBuilder?.setCancelable(false)
                dialogBuilder?.show()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The field keeps the dismissed dialog, and calling this when nothing is showing does nothing.
     */
    @JvmStatic
    fun hideProgressDialogBg() {
        try {
            if (dialogBuilder != null && dialogBuilder!!.isShowing) {
                if (dialogBuilder != null) dialogBuilder!!.dismiss()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The dialog is placed with gravity TOP and a y offset of 80% of the screen height, so on a
     * 2000 px screen its top sits 1600 px down. For the "Clinic" category both choice buttons get
     * other labels. Each choice dismisses the dialog and then passes the clicked view to
     * onClickListener, so the caller tells the choices apart by view id; cancel only dismisses.
     * Only touches outside are ignored; the dialog is not stored in a field.
     */
    @JvmStatic
    fun dialogBookingType(
        context: Activity, isCancelVisible: Boolean, onClickListener: View.OnClickListener?,
        businessCategory: String = ""
    ) {
        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
        val inflater: LayoutInflater = context.layoutInflater
        val view: View = inflater.inflate(R.layout.dialog_booking, null)
        dialogBuilder.setView(view)
        val dialog: AlertDialog = dialogBuilder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val wmlp = dialog.window?.attributes
        dialog.window?.setWindowAnimations(R.style.DialogAnimation)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        wmlp?.gravity = Gravity.TOP
        wmlp?.y = (context.resources.displayMetrics.heightPixels * 0.8f).toInt()
        val expressBooking: TextView = view.findViewById(R.id.expressBooking) as TextView
        val cancel: TextView = view.findViewById(R.id.cancle) as TextView
        val customBooking: TextView = view.findViewById(R.id.customBooking) as TextView
        if (businessCategory == "Clinic") {
            expressBooking.text = context.getString(R.string.skip_doctor)
            customBooking.text = context.getString(R.string.select_doctor)
        }


        expressBooking.setOnClickListener {
            dialog.dismiss()
            onClickListener?.onClick(it)
        }
        customBooking.setOnClickListener {
            dialog.dismiss()
            onClickListener?.onClick(it)
        }
        cancel.setOnClickListener {
            dialog.dismiss()
        }




        if (dialog.window != null && !dialog.isShowing) dialog.show()
    }

    /**
     * Nothing is shown for a finishing activity, and a previous alert still showing is dismissed
     * first. The title is hidden when null or empty, and the cancel button follows noBtnVisible.
     * The listener is called only when eventValue is non-null, with "EVENT_YES" or
     * Constants.EVENT_TYPE_NO plus eventValue, so one listener can handle several prompts.
     * Handlers are set after show, which works because clicks arrive later on the main thread.
     */
    @JvmStatic
    fun showMessageAlert(
        context: Activity,
        title: String?,
        msg: String?,
        yesBtnText: String?,
        noBtnText: String?,
        noBtnVisible: Boolean,
        eventValue: String?,
        onClickListener: DialogListener? = null
    ) {
        if (!context.isFinishing) {
            if (dialogAlert != null && dialogAlert!!.isShowing) {
                dialogAlert?.dismiss()
            }
            val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
            val inflater: LayoutInflater = context.layoutInflater
            val view: View = inflater.inflate(R.layout.dialog_ok, null)
            dialogBuilder.setView(view)
            dialogBuilder.setCancelable(false)
            val txtTitle: TextView = view.findViewById(R.id.txt_title) as TextView
            val txtMessage: TextView = view.findViewById(R.id.txt_message) as TextView
            val btnOK: TextView = view.findViewById(R.id.btn_update) as TextView
            val btnCancel: TextView = view.findViewById(R.id.btn_cancel) as TextView
            if (title == null || title.isEmpty()) {
                txtTitle.visibility = View.GONE
            } else {
                txtTitle.visibility = View.VISIBLE
            }
            txtTitle.text = title
            txtMessage.text = msg
            btnOK.text = yesBtnText
            btnCancel.text = noBtnText
            if (noBtnVisible) {
                btnCancel.visibility = View.VISIBLE
            } else {
                btnCancel.visibility = View.GONE
            }
            dialogAlert = dialogBuilder.create()
            var window = dialogAlert?.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialogAlert?.show()
            btnOK.setOnClickListener {
                dialogAlert?.dismiss()
                if (eventValue != null) {
                    onClickListener?.eventClickListener("EVENT_YES", eventValue)
                }
            }
            btnCancel.setOnClickListener {
                dialogAlert?.dismiss()
                if (eventValue != null) {
                    onClickListener?.eventClickListener(Constants.EVENT_TYPE_NO, eventValue)
                }
            }
        }
    }

    /**
     * The view's background must be a GradientDrawable or the cast throws. mutate() comes before
     * setColor so other views using the same drawable resource keep their color. background is a
     * color resource id; with a null context nothing is recoloured.
     */
    @JvmStatic
    fun changeBackground(context: Context?, view: View, background: Int) {
        val bgShape = view.background as GradientDrawable
        bgShape.mutate()
        if (context != null) {
            bgShape.setColor(ContextCompat.getColor(context, background))
        }
    }

    /**
     * Same placement and animation as dialogBookingType, showing the card number from details.
     * Delete dismisses and reports "EVENT_YES", with a null eventValue replaced so the listener
     * always gets a non-null value; cancel only dismisses.
     */
    fun bookingDialog(
        context: Activity,
        details: CardData,
        eventValue: String?,
        onClickListener: DialogListener?
    ) {
        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(R.layout.delete_save_card, null)
        dialogBuilder.setView(view)
        val dialog: AlertDialog? = dialogBuilder.create()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val wmlp = dialog?.window?.attributes
        dialog?.window?.setWindowAnimations(R.style.DialogAnimation)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        wmlp?.gravity = Gravity.TOP
        wmlp?.y = (context.resources.displayMetrics?.heightPixels!! * 0.8f).toInt()
        val cardNumber: TextView = view.findViewById(R.id.cardNumber) as TextView
        val deleteCard: TextView = view.findViewById(R.id.delete_card) as TextView
        val cancel: TextView = view.findViewById(R.id.cancel) as TextView
        cardNumber.text = details.cardNo
        deleteCard.setOnClickListener {
            dialog?.dismiss()
            onClickListener?.eventClickListener("EVENT_YES", eventValue ?: "")
        }
        cancel.setOnClickListener {
            dialog?.dismiss()
        }



        if (dialog?.window != null && dialog.isShowing == false) dialog.show()
    }

    /**
     * With only a context, or a null or empty message, the no_internet string resource is shown
     * instead; this overload uses the short duration.
     */
    fun showToast(context: Context, message: String? = "") {
        if (message.isNullOrEmpty()) {
            Toast.makeText(
                context,
                context.getString(R.string.no_internet),
                Toast.LENGTH_SHORT
            ).show()
        } else
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Whole days, leftover hours and leftover minutes are cut from diff, and the result is true if
     * any day or hour remains or more than 10 minutes do. So 10 min 59 s gives actualMin 10 and
     * false, while 11 min gives true. Division truncates toward zero, so a saved time 30 minutes
     * ahead gives -30 minutes and false. One 2 hours ahead gives -2 hours, made positive, and
     * true.
     */
    @JvmStatic
    fun tenMinutesPassedSinceLastRestAPICall(lastSavedTime: Long): Boolean {
        val currentDate: Date = Timestamp(System.currentTimeMillis())
        val refDate: Date = Date(lastSavedTime)
        val currentDate1: Date = Date(currentDate.time)
        Log.d("DateTime", "refDate = $refDate")
        Log.d("DateTime", "currentDate = $currentDate1")
        val diff: Long = currentDate.time - lastSavedTime
        val seconds = diff / 1000
        val minutes = seconds / 60
        val hours: Long = minutes / 60
        val days = hours / 24
        var actualHours =
            diff - days * 24 * 60 * 60 * 1000 // Remaining value of hours from days.
        actualHours /= 60 * 60 * 1000 // actual hours.

        var actualMin =
            diff - days * 24 * 60 * 60 * 1000 - actualHours * 60 * 60 * 1000//Remaining value of min from hours
        actualMin /= 60 * 1000 //actual minute.
        if (actualHours < 0) {
            actualHours = -actualHours
        }
        Log.d(
            "DateTime",
            "hours = $actualHours, min = $actualMin, days = $days"
        )
        return if (days > 0 || actualHours > 0) {
            true
        } else actualMin > 10
    }

    /**
     * "AED" and commas are stripped only when the text contains "AED"; otherwise the text must
     * already parse as a number. For "AED 1,234.5", parsing ignores the leftover space and gives
     * 1234.5, formatted as "1,234.50" under a US locale; the separators follow the device's
     * default locale. Empty input gives "0.00".
     */
    fun priceFormate(price: String): String {

        if (!TextUtils.isEmpty(price)) {
            val newAmount = if (price.contains("AED"))
                price.replace("AED", "").replace(",", "") else price
            return String.format("%,.2f", newAmount.toDouble())
        }
        return "0.00"
    }

    /**
     * A case-insensitive substring test that returns at the first match; an empty key is contained
     * in every element, so it matches any non-empty list, and an empty list gives false.
     */
    @JvmStatic
    fun isItemAvailableInList(searchKey: String, listToSearch: ArrayList<String>) : Boolean{
        listToSearch.forEach {
            if (it.lowercase(Locale.getDefault()).contains(searchKey.lowercase(Locale.getDefault()))) {
                return true
            }
        }
        return false
    }

    fun getBmrMen(weight: Int, height: Int, age: Int): Double {
        // For example, weight 70, height 175 and age 30 give 700 + 1093.75 − 150 + 5 = 1648.75.
        val value1 = 10 * weight + 6.25 * height - 5 * age + 5
        return value1
    }

    fun getBmrWomen(weight: Int, height: Int, age: Int): Double {
        return 0.0
    }

}
