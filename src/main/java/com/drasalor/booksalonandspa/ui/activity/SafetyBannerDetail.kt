/*
 * Shows the salons linked to one home-page banner in a paged list, with a filter dialog and a sort
 * sheet that both reshape the same server request. onCreate builds the header from the launching
 * intent, sets up the RecyclerView adapter and sends the first request. A scroll listener on the
 * NestedScrollView then asks for further pages of ten as the user reaches the bottom. Every
 * request is built by getSafetyBannerDetail from the shared offset, sortSelect and filter fields,
 * and httpResponse handles the reply, replacing the list when offset is zero and appending
 * otherwise. Applying a filter or a sort resets offset to zero before reloading, so the reply
 * replaces the list rather than extending it.
 */
package com.drasalor.booksalonandspa.ui.activity

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.github.javiersantos.bottomdialogs.BottomDialog
import com.google.gson.Gson
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.adapter.salonadapter.SalonlistAdapter
import com.drasalor.booksalonandspa.api.model.homemodel.HomePageItems
import com.drasalor.booksalonandspa.api.model.salonmodel.SalonPojo
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse
import com.drasalor.booksalonandspa.app.BaseActivity
import com.drasalor.booksalonandspa.utill.Constants
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent
import com.drasalor.booksalonandspa.utill.GlideLoader
import com.drasalor.booksalonandspa.utill.SeparatorDecoration
import com.drasalor.booksalonandspa.utill.logger.Logger

import org.json.JSONObject

/**
 * Implements IHttpresponse, and its httpResponse method below handles the banner-salon reply; the
 * same instance is passed to HTTPRequests when the screen is created.
 */
class SafetyBannerDetail : BaseActivity(), IHttpresponse {
    /**
     * The filter selections live in these activity fields rather than in the dialog, because the
     * filter dialog is inflated anew on each opening and reads them back to restore its check
     * marks. Each field holds either an empty string or the one fixed code that Apply writes for
     * it, and all of them are joined into the filter string.
     */
    var c3 = ""
    var cd = ""
    var c9 = ""
    var c6 = ""
    var chSafe = ""
    var filterDistance = ""
    var filterFreeParking = ""
    var filterSkipStylist = ""
    var filterInstantBookings = ""
    /**
     * Start index of the page to request. Zero means the first page, and each scroll-triggered
     * load adds 10. httpResponse reads it to decide between replacing and appending rows.
     */
    private var offset = 0
    private var salonPojo: SalonPojo? = null
    private var salonAdapter: SalonlistAdapter? = null
    /**
     * Gate for pagination. It is cleared when a scroll-triggered request starts and set again only
     * when a reply carries rows, so a page with no rows turns further scroll loads off.
     */
    private var loading: Boolean = true
    /**
     * Comma-joined filter codes sent as the request's filter value. It stays empty until Apply in
     * the filter dialog builds it.
     */
    private var filter: String = ""
    private var layoutManager: LinearLayoutManager? = null
    private var httprequest: HTTPRequests? = null
    /**
     * Banner whose id goes into each request. setUI fills it either from the serialized extra or
     * from separate string extras.
     */
    private var homePageItems: HomePageItems? = null

    // for sort
    private var sortSelect: String = "nearMe"
    /**
     * Option views of the sort sheet, held as fields so each option's click handler can recolor
     * all three together.
     */
    private var txtrelevance: TextView? = null
    private var txtnear: TextView? = null
    private var txtrating: TextView? = null
    /**
     * The sort sheet currently shown, kept so its Apply and Cancel buttons can dismiss it.
     */
    private var dialog: BottomDialog? = null
    /**
     * Sort choice tapped in the sort sheet but not yet applied; Apply copies it into sortSelect.
     * It keeps its last value between openings of the sheet.
     */
    private var tempFilter = ""


    /**
     * HTTPRequests must exist before setUI runs, because setUI sends the first request at once.
     * Failures inside setUI are caught here so that setListener still wires the header buttons.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promotional_banner)
        httprequest = HTTPRequests(this)
        try {
            setUI()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        setListener()
    }

    private fun setUI() {
        try {
            // A full banner object in the extra takes priority. The separate id, type, title,
            // description and landing image string extras are read only when that object is
            // absent.
            if (this.intent.getSerializableExtra("bannerObject") != null) {
                homePageItems =
                    this.intent.getSerializableExtra("bannerObject") as HomePageItems
            }

            if (homePageItems == null) {
                homePageItems = HomePageItems()

                if (this.intent.getStringExtra("id") != null) {
                    homePageItems?.id = this.intent.getStringExtra("id")
                }
                if (intent.getStringExtra("type") != null) {
                    homePageItems?.type = intent.getStringExtra("type")
                }
                if (intent.getStringExtra("title") != null) {
                    homePageItems?.title = intent.getStringExtra("title")
                }
                if (intent.getStringExtra("description") != null) {
                    homePageItems?.description = intent.getStringExtra("description")
                }
                if (intent.getStringExtra("landingImage") != null) {
                    homePageItems?.landingImage = intent.getStringExtra("landingImage")
                }
            }

            // The promotional type shows only the title and hides the image and disclaimer. Every
            // other type fills the title and disclaimer text and, if a landing image exists, loads
            // it with GlideLoader. Each branch also sets its own BOOK_ONLINE_FROM label.
            if (homePageItems?.type == "Promotional Banner") {
                FirebaseLogEvent.BOOK_ONLINE_FROM = "banner13"

                findViewById<ImageView>(R.id.ivBanner)?.visibility = View.GONE
                findViewById<TextView>(R.id.txtDisclaimer)?.visibility = View.GONE
                findViewById<View>(R.id.viewDisclaimer)?.visibility = View.GONE
                findViewById<TextView>(R.id.tvTitle)?.text = homePageItems?.title
            } else {
                FirebaseLogEvent.BOOK_ONLINE_FROM = "banner1"

                findViewById<TextView>(R.id.tvTitle)?.text = homePageItems?.title
                findViewById<TextView>(R.id.txtDisclaimer)?.text = homePageItems?.description

                homePageItems?.landingImage?.let {
                    findViewById<ImageView>(R.id.ivBanner)?.let { ivBanner ->
                        GlideLoader.imageLoading(this, it, ivBanner)
                    }
                }
            }

            // The adapter must be attached before the first request, so that httpResponse has a
            // list to fill.
            setSalonAdapter()
            getSafetyBannerDetail(true)

            // Load the next page once the list is scrolled to the bottom
            val nsv: NestedScrollView = findViewById(R.id.nsvView)
            nsv.viewTreeObserver.addOnScrollChangedListener {

                // diff is the gap between the bottom of the scroll view's last child and the
                // bottom of the visible area. For example, a child ending at 3000 px in a 1200 px
                // view scrolled to 1800 gives 3000 - (1200 + 1800) = 0, which is the bottom.
                val view = findViewById<NestedScrollView>(R.id.nsvView)
                    ?.getChildAt(findViewById<NestedScrollView>(R.id.nsvView).childCount - 1) as View
                val diff = view.bottom - (findViewById<NestedScrollView>(R.id.nsvView).height
                        + findViewById<NestedScrollView>(R.id.nsvView).scrollY)

                // A load starts only at exactly the bottom, when no page is pending and a network
                // is present. Clearing loading first stops repeated scroll events from asking for
                // the same page twice. offset moves from 0 to 10 to 20, and these loads skip the
                // spinner.
                if (diff == 0 && loading && isNetworkConnected()) {
                    loading = false
                    offset += 10
                    getSafetyBannerDetail(false)
                }


            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts the adapter with an empty list; every row arrives later through refreshData or
     * appendData in httpResponse. A 1 px light gray separator divides the rows.
     */
    private fun setSalonAdapter() {
        salonAdapter = SalonlistAdapter(ArrayList(), R.layout.salonlistpojo, this, false, "")
        layoutManager = LinearLayoutManager(this)
        val theDivider = SeparatorDecoration(this, Color.parseColor("#dddddd"), 1f)
        findViewById<RecyclerView>(R.id.rvSaloonList)?.addItemDecoration(theDivider)
        findViewById<RecyclerView>(R.id.rvSaloonList)?.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rvSaloonList)?.adapter = salonAdapter
    }

    /**
     * Wires the back arrow and the two header buttons that open the filter dialog and the sort
     * sheet.
     */
    fun setListener() {
        findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            onBackPressed()
        }

        findViewById<LinearLayout>(R.id.llfilter)?.setOnClickListener {
            ShowBottomFilterSheet()
        }
        findViewById<LinearLayout>(R.id.llsort)?.setOnClickListener {
            ShowBottomSortSheet()
        }
    }

    /**
     * Sends one page request built from the shared offset, sortSelect and filter fields. With
     * isLoader true a blocking HUD is shown, which httpResponse hides. Without a network only a
     * toast appears and nothing is sent.
     */
    private fun getSafetyBannerDetail(isLoader: Boolean) {
        if (isNetworkConnected()) {
            if (httprequest != null) {
                if (isLoader) showHUD("Please Wait")
                try {
                    val json = JSONObject()
                    json.put("bannerId", homePageItems?.id)
                    json.put("offset", offset)

                    // The sort mode picks the rating and location values. Relevance sends all
                    // three empty, rating sends rating High with no location, and anything else
                    // sends the stored Constants coordinates with an empty rating.
                    if (sortSelect.equals("relevance", true)) {
                        json.put("rating", "")
                        json.put("lat", "")
                        json.put("lng", "")
                    } else if (sortSelect.equals("rating", true)) {
                        json.put("rating", "High")
                        json.put("lat", "")
                        json.put("lng", "")
                    } else {
                        json.put("rating", "")
                        json.put("lat", Constants.lat)
                        json.put("lng", Constants.lng)
                    }
                    json.put("filter", filter)
                    Log.d("BANNER_API_REQUEST", json.toString())
                    httprequest?.getBannerSalon(TAG, json.toString())
                } catch (e: Exception) {
                    // A failure while building the JSON is only logged, and no request is sent for
                    // it.
                    Logger.i(TAG, e.toString())
                }
            }
        } else {
            if (!this.isFinishing)
                Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Hides the HUD for any reply, then handles only the banner-salon type, matched ignoring case.
     * Rows at offset 0 replace the list, and rows at a later offset are appended. Setting loading
     * back to true is what allows the next scroll-triggered page.
     */
    override fun httpResponse(type: String?, response: String?) {
        hideHUD()
        if (!response.isNullOrEmpty()) {
            if (type.equals("v0.1/banners/salons ", true)) {
                salonPojo = Gson().fromJson(response, SalonPojo::class.java)
                if (!salonPojo?.data.isNullOrEmpty()) {
                    loading = true
                    findViewById<TextView>(R.id.tvNoSalon).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rvSaloonList)?.visibility = View.VISIBLE
                    if (offset == 0) {
                        salonAdapter?.refreshData(salonPojo?.data, "")
                    } else {
                        salonAdapter?.appendData(salonPojo?.data)
                    }
                } else {
                    // An empty first page shows the no-salon message and clears the list. An empty
                    // later page just marks the end, so the rows already shown stay visible and
                    // loading stays false.
                    if (offset == 0) {
                        findViewById<TextView>(R.id.tvNoSalon).visibility = View.VISIBLE
                        findViewById<RecyclerView>(R.id.rvSaloonList)?.visibility = View.GONE
                        salonAdapter?.refreshData(ArrayList(), "")
                    } else {
                        findViewById<RecyclerView>(R.id.rvSaloonList)?.visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tvNoSalon)?.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Treats the device as online whenever an active network exists, without checking that it can
     * reach any server. A NullPointerException from the lookup counts as offline.
     */
    override fun isNetworkConnected(): Boolean {
        return try {
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            cm.activeNetworkInfo != null
        } catch (e: NullPointerException) {
            false
        }
    }

    /**
     * Builds a fresh filter dialog each time it opens. Each option's state is held only in its
     * image, a check or uncheck drawable that a tap on the row toggles and Apply reads back.
     */
    private fun ShowBottomFilterSheet() {
        val builder = AlertDialog.Builder(this)
        val li = LayoutInflater.from(this)
        val promptsView = li.inflate(R.layout.filterdialog, null)
        builder.setView(promptsView)
        val alertDialog = builder.create()
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val wmlp = alertDialog.window?.attributes
        alertDialog.window?.setWindowAnimations(R.style.DialogAnimation)
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The dialog is anchored to the top and pushed down by 80% of the screen height, so on a
        // display 2000 px tall y becomes 1600.
        wmlp?.gravity = Gravity.TOP
        wmlp?.y =
            (resources?.displayMetrics?.heightPixels!! * 0.8f).toInt() // y position of the dialog

        val tvApply = promptsView.findViewById<TextView>(R.id.btnapply)
        val tvClear = promptsView.findViewById<TextView>(R.id.txtclear)


        // Ratings
        val chk3 = promptsView.findViewById<ImageView>(R.id.chk3)

        // open or closed
        val chk9 = promptsView.findViewById<ImageView>(R.id.chk9)
        val chk6 = promptsView.findViewById<ImageView>(R.id.chk6)

        // safe
        val chkSafe = promptsView.findViewById<ImageView>(R.id.chkSafe)

        // Attributes
        val ivDistance = promptsView.findViewById<ImageView>(R.id.ivDistance)
        val ivFreeParking = promptsView.findViewById<ImageView>(R.id.ivFreeParking)
        val ivSkipStylist = promptsView.findViewById<ImageView>(R.id.ivSkipStylist)
        val ivInstantBooking = promptsView.findViewById<ImageView>(R.id.ivInstantBooking)


        val rlFilterClinic = promptsView.findViewById<RelativeLayout>(R.id.rel_filter_clinic)
        val rlFreeParking = promptsView.findViewById<RelativeLayout>(R.id.rl_free_parking)
        val rlTopStylist = promptsView.findViewById<RelativeLayout>(R.id.rl_no_stylist)

        // open or closed
        val rl9 = promptsView.findViewById<RelativeLayout>(R.id.rl_open9)
        val rl6 = promptsView.findViewById<RelativeLayout>(R.id.rl_open6)
        val rlRatingsRating = promptsView.findViewById<RelativeLayout>(R.id.rl_rating)


        val rlFilterSalon = promptsView.findViewById<RelativeLayout>(R.id.rel_filter_salon)
        val rlFilterSpa = promptsView.findViewById<RelativeLayout>(R.id.rel_filter_spa)

        val rlDistance = promptsView.findViewById<RelativeLayout>(R.id.rel_distance)
        val rlSalonSafe = promptsView.findViewById<RelativeLayout>(R.id.rl_salon_safe)
        val rlClinicSafe = promptsView.findViewById<RelativeLayout>(R.id.rl_clinic_safe)
        val rlInstantBooking = promptsView.findViewById<RelativeLayout>(R.id.rl_instant)


        // Clear unchecks every box and empties the stored selections at once. The filter field
        // itself keeps its old value until Apply rebuilds it.
        tvClear.setOnClickListener {

            chk3.setImageResource(R.drawable.uncheck)
            chk9.setImageResource(R.drawable.uncheck)
            chk6.setImageResource(R.drawable.uncheck)
            chkSafe.setImageResource(R.drawable.uncheck)

            ivDistance.setImageResource(R.drawable.uncheck)
            ivFreeParking.setImageResource(R.drawable.uncheck)
            ivSkipStylist.setImageResource(R.drawable.uncheck)
            ivInstantBooking.setImageResource(R.drawable.uncheck)

            c3 = ""
            cd = ""
            c6 = ""
            c9 = ""
            chSafe = ""
            filterDistance = ""
            filterFreeParking = ""
            filterSkipStylist = ""
            filterInstantBookings = ""
        }



        // Apply turns each box's image into its code, joins the codes into filter and reloads from
        // the first page.
        tvApply.setOnClickListener {

            alertDialog.dismiss()
            offset = 0
            // A box counts as checked when its drawable shares constant state with a freshly
            // loaded check drawable. The row toggles below make the same comparison against the
            // uncheck drawable.
            val check = ContextCompat.getDrawable(this@SafetyBannerDetail, R.drawable.check)

            c3 = if (chk3.drawable.constantState == check?.constantState) {

                "1"
            } else {
                ""
            }

            c9 = if (chk9.drawable.constantState == check?.constantState) {

                "4"
            } else {
                ""
            }
            c6 = if (chk6.drawable.constantState == check?.constantState) {
                "5"
            } else {
                ""
            }

            chSafe = if (chkSafe.drawable.constantState == check?.constantState) {
                "6"
            } else {
                ""
            }

            filterDistance = if (ivDistance.drawable.constantState == check?.constantState) {
                "2"
            } else {
                ""
            }
            filterFreeParking = if (ivFreeParking.drawable.constantState == check?.constantState) {
                "3"
            } else {
                ""
            }

            filterSkipStylist = if (ivSkipStylist.drawable.constantState == check?.constantState) {
                "9"
            } else {
                ""
            }

            filterInstantBookings =
                if (ivInstantBooking.drawable.constantState == check?.constantState) {
                    "15"
                } else {
                    ""
                }

            // Unchecked boxes leave empty slots. With only the first box and the distance box
            // checked, the string reads 1,,,,,2,,, with a trailing space for the empty last slot.
            filter =
                "$c3,$cd,$c9,$c6,$chSafe," +
                        "$filterDistance,$filterFreeParking,$filterSkipStylist, $filterInstantBookings"
            getSafetyBannerDetail(true)
        }

        // Restores the check marks from the stored selections, since the dialog is new each time
        // it opens.
        if (!c3.equals("", true)) chk3.setImageResource(R.drawable.check)
        if (!chSafe.equals("", true)) chkSafe.setImageResource(R.drawable.check)
        if (!c9.equals("", true)) chk9.setImageResource(R.drawable.check)
        if (!c6.equals("", true)) chk6.setImageResource(R.drawable.check)
        if (!filterDistance.equals("", true)) ivDistance.setImageResource(R.drawable.check)
        if (!filterFreeParking.equals("", true)) ivFreeParking.setImageResource(R.drawable.check)
        if (!filterSkipStylist.equals("", true)) ivSkipStylist.setImageResource(R.drawable.check)
        if (!filterInstantBookings.equals("", true)) ivInstantBooking.setImageResource(R.drawable.check)

        // Ratings
        rlRatingsRating.setOnClickListener {

            // Each row tap flips its box: an unchecked image becomes checked, and any other image
            // becomes unchecked.
            val uncheck = ContextCompat.getDrawable(this@SafetyBannerDetail, R.drawable.uncheck)

            if (chk3.drawable.constantState == uncheck?.constantState) {
                // UnCheck
                chk3.tag = true
                chk3.setImageResource(R.drawable.check)
            } else {
                // Check
                chk3.tag = false
                chk3.setImageResource(R.drawable.uncheck)
            }
        }

        rl9.setOnClickListener {

            val uncheck = ContextCompat.getDrawable(this@SafetyBannerDetail, R.drawable.uncheck)

            if (chk9.drawable.constantState == uncheck?.constantState) {
                // UnCheck
                chk9.tag = true
                chk9.setImageResource(R.drawable.check)
            } else {
                // Check
                chk9.tag = false
                chk9.setImageResource(R.drawable.uncheck)
            }
        }

        rl6.setOnClickListener {

            val uncheck = ContextCompat.getDrawable(this@SafetyBannerDetail, R.drawable.uncheck)

            if (chk6.drawable.constantState == uncheck?.constantState) {
                // UnCheck
                chk6.tag = true
                chk6.setImageResource(R.drawable.check)
            } else {
                // Check
                chk6.tag = false
                chk6.setImageResource(R.drawable.uncheck)
            }
        }

        //safe at salon
        rlSalonSafe.setOnClickListener {

            val uncheck = ContextCompat.getDrawable(this@SafetyBannerDetail, R.drawable.uncheck)

            if (chkSafe.drawable.constantState == uncheck?.constantState) {
                // UnCheck
                chkSafe.tag = true
                chkSafe.setImageResource(R.drawable.check)
            } else {
                // Check
                chkSafe.tag = false
                chkSafe.setImageResource(R.drawable.uncheck)
            }
        }

        rlDistance.setOnClickListener {

            val uncheck = ContextCompat.getDrawable(this@SafetyBannerDetail, R.drawable.uncheck)

            if (ivDistance.drawable.constantState == uncheck?.constantState) {
                // UnCheck
                ivDistance.tag = true
                ivDistance.setImageResource(R.drawable.check)
            } else {
                // Check
                ivDistance.tag = false
                ivDistance.setImageResource(R.drawable.uncheck)
            }
        }

        rlFreeParking.setOnClickListener {

            val uncheck = ContextCompat.getDrawable(this@SafetyBannerDetail, R.drawable.uncheck)

            if (ivFreeParking.drawable.constantState == uncheck?.constantState) {
                // UnCheck
                ivFreeParking.tag = true
                ivFreeParking.setImageResource(R.drawable.check)
            } else {
                // Check
                ivFreeParking.tag = false
                ivFreeParking.setImageResource(R.drawable.uncheck)
            }
        }

        rlTopStylist.setOnClickListener {

            val uncheck = ContextCompat.getDrawable(this@SafetyBannerDetail, R.drawable.uncheck)

            if (ivSkipStylist.drawable.constantState == uncheck?.constantState) {
                // UnCheck
                ivSkipStylist.tag = true
                ivSkipStylist.setImageResource(R.drawable.check)
            } else {
                // Check
                ivSkipStylist.tag = false
                ivSkipStylist.setImageResource(R.drawable.uncheck)
            }
        }

        rlInstantBooking.setOnClickListener {

            val uncheck = ContextCompat.getDrawable(this@SafetyBannerDetail, R.drawable.uncheck)

            if (ivInstantBooking.drawable.constantState == uncheck?.constantState) {
                // UnCheck
                ivInstantBooking.tag = true
                ivInstantBooking.setImageResource(R.drawable.check)
            } else {
                // Check
                ivInstantBooking.tag = false
                ivInstantBooking.setImageResource(R.drawable.uncheck)
            }
        }

        // The dialog is shown only if it has a window and is not already on screen.
        if (alertDialog.window != null && !alertDialog.isShowing) {
            alertDialog.show()
        }


    }

    /**
     * The sort sheet highlights the applied mode and lets the user pick a pending one. Nothing in
     * the request changes until Apply is pressed.
     */
    private fun ShowBottomSortSheet() {
        val inflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.relevancedialog, null)
        txtrelevance = view.findViewById<TextView>(R.id.txtrelevance) as TextView
        txtnear = view.findViewById<TextView>(R.id.txtnear) as TextView
        txtrating = view.findViewById<TextView>(R.id.txtratinghigh) as TextView
        val btnapply = view.findViewById<Button>(R.id.btnapply)
        val btncancel = view.findViewById<Button>(R.id.btncancel)

        // The applied mode gets a gray background and red text, and the other two get white with
        // dark text. The else branch covers closest.
        if (sortSelect.equals("relevance", true)) {
            txtnear?.setBackgroundColor(Color.parseColor("#ffffff"))
            txtrating?.setBackgroundColor(Color.parseColor("#ffffff"))
            txtrelevance?.setBackgroundColor(Color.parseColor("#EFEFEF"))

            txtrelevance?.setTextColor(resources.getColor(R.color.redtext))
            txtrating?.setTextColor(resources.getColor(R.color.light_black))
            txtnear?.setTextColor(resources.getColor(R.color.light_black))
        } else if (sortSelect.equals("rating", true)) {
            txtnear?.setBackgroundColor(Color.parseColor("#ffffff"))
            txtrating?.setBackgroundColor(Color.parseColor("#EFEFEF"))
            txtrelevance?.setBackgroundColor(Color.parseColor("#ffffff"))

            txtrating?.setTextColor(resources.getColor(R.color.redtext))
            txtnear?.setTextColor(resources.getColor(R.color.light_black))
            txtrelevance?.setTextColor(resources.getColor(R.color.light_black))
        } else {
            txtnear?.setBackgroundColor(Color.parseColor("#EFEFEF"))
            txtrating?.setBackgroundColor(Color.parseColor("#ffffff"))
            txtrelevance?.setBackgroundColor(Color.parseColor("#ffffff"))

            txtnear?.setTextColor(resources.getColor(R.color.redtext))
            txtrating?.setTextColor(resources.getColor(R.color.light_black))
            txtrelevance?.setTextColor(resources.getColor(R.color.light_black))
        }

        // Apply copies the pending choice into sortSelect, restarts at the first page, updates the
        // header label and reloads. If no option has been tapped since the screen opened,
        // tempFilter is still empty, which counts as closest.
        btnapply.setOnClickListener {
            dialog?.dismiss()

            offset = 0
            sortSelect = tempFilter

            if (sortSelect.equals("relevance", true))
                findViewById<TextView>(R.id.tvrelevance).text = "Relevance"
            else if (sortSelect.equals("rating", true))
                findViewById<TextView>(R.id.tvrelevance).text = "Rating"
            else findViewById<TextView>(R.id.tvrelevance).text = "Closest"

            getSafetyBannerDetail(true)
        }

        txtrelevance?.setOnClickListener {
            tempFilter = "relevance"
            txtnear?.setBackgroundColor(Color.parseColor("#ffffff"))
            txtrating?.setBackgroundColor(Color.parseColor("#ffffff"))
            txtrelevance?.setBackgroundColor(Color.parseColor("#EFEFEF"))

            txtrelevance?.setTextColor(resources.getColor(R.color.redtext))
            txtrating?.setTextColor(resources.getColor(R.color.light_black))
            txtnear?.setTextColor(resources.getColor(R.color.light_black))
        }

        txtrating?.setOnClickListener {
            tempFilter = "rating"
            txtnear?.setBackgroundColor(Color.parseColor("#ffffff"))
            txtrating?.setBackgroundColor(Color.parseColor("#EFEFEF"))
            txtrelevance?.setBackgroundColor(Color.parseColor("#ffffff"))

            txtrating?.setTextColor(resources.getColor(R.color.redtext))
            txtnear?.setTextColor(resources.getColor(R.color.light_black))
            txtrelevance?.setTextColor(resources.getColor(R.color.light_black))
        }

        txtnear?.setOnClickListener {
            // This value differs in case from the default nearMe. That does not matter, because
            // only relevance and rating are compared.
            tempFilter = "nearme"
            txtnear?.setBackgroundColor(Color.parseColor("#EFEFEF"))
            txtrating?.setBackgroundColor(Color.parseColor("#ffffff"))
            txtrelevance?.setBackgroundColor(Color.parseColor("#ffffff"))

            txtnear?.setTextColor(resources.getColor(R.color.redtext))
            txtrating?.setTextColor(resources.getColor(R.color.light_black))
            txtrelevance?.setTextColor(resources.getColor(R.color.light_black))
        }

        btncancel.setOnClickListener {
            dialog?.dismiss()

        }

        // The built sheet is kept in dialog so the button handlers above can dismiss it.
        dialog = BottomDialog.Builder(this)
            .setCustomView(view)
            .show()
    }
}
