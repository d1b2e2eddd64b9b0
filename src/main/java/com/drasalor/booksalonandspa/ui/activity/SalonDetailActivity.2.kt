package com.drasalor.booksalonandspa.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.adapter.salonadapter.SalonDetailServicesMainAdaptor
import com.drasalor.booksalonandspa.api.model.salondetailmodel.SalonDetailPOJO
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse
import com.drasalor.booksalonandspa.app.BaseActivity
import com.drasalor.booksalonandspa.cart.CartActivity
import com.drasalor.booksalonandspa.salon_detail.rating.Rating
import com.drasalor.booksalonandspa.utill.CartConstant
import com.drasalor.booksalonandspa.utill.Constants
import com.drasalor.booksalonandspa.utill.Utils
import me.zhanghai.android.materialratingbar.MaterialRatingBar

class SalonDetailActivity : BaseActivity(), IHttpresponse,
    SalonDetailServicesMainAdaptor.ItemClickListener, View.OnClickListener {

    var salondetail: SalonDetailPOJO? = null
    private var salonnId: String? = null
    var catId: String? = null
    private var overallrating: TextView? = null
    private var txttotalrating: TextView? = null
    private var txtname: TextView? = null
    private var txtopen: TextView? = null
    private var btnbokmark: ImageButton? = null
    private var tvUserRating: TextView? = null
    private var tvViewAll: TextView? = null
    private var rvstylist: RecyclerView? = null
    private var imgPlaceHolder: ImageView? = null
    private var view_stylish: View? = null
    private var txtaddress: TextView? = null
    private var btnShare: ImageView? = null
    private var atServiceType: TextView?=null
    private var ic_image: ImageView? = null
    private var mySalonSafe: TextView? = null
    private var search: TextView? = null
    private var lldirec: LinearLayout? = null
    private var viewpager: ViewPager? = null
    private var tabLayout: TabLayout? = null
    private var toolbar: Toolbar? = null
    private var collapsingToolbarLayout: CollapsingToolbarLayout? = null
    private var library_normal_ratingbar: MaterialRatingBar? = null
    private var txtDistance: TextView? = null
    private var txtlocation: TextView? = null
    private var tvSalonName: TextView? = null
    private var selectedPrice: TextView? = null
    private var txtdotlocation: TextView? = null
    private var noOfService: TextView? = null
    private var view: View? = null
    private var distance: String? = null
    private var rlhair: RelativeLayout? = null
    private var bottomLayout: LinearLayout? = null
    private var mCartAlreadyAbandoned: Boolean = false
    private var selectedCartId: String? = null
    private lateinit var selectedServiceIds: ArrayList<String>
    private lateinit var httprequest: HTTPRequests
    private var HomeServiceprice: Double = 0.0

    fun reloadData() {
        // Cleared first so the local list mirrors the shared cart exactly, with no leftovers from
        // earlier selections.
        selectedServiceIds.clear()
        this.selectedServiceIds.addAll(CartConstant.selectedServices)
        selectedCartId = CartConstant.selectedCartId
        // The header texts are refreshed only when a salon is set in the cart, this screen has a
        // salon id, and at least one service is selected. Otherwise they keep their previous
        // values.
        if (!CartConstant.selectedSalonId.equals("")) {
            if (salonnId != null && !salonnId.equals("") && !CartConstant.selectedServices.isEmpty()) {
                CartConstant.total_cart_services = CartConstant.selectedServices.size
                setType()

                // Singular only for exactly one service. Zero cannot reach this point because the
                // list was checked as non-empty.
                if (CartConstant.total_cart_services > 1)
                    noOfService?.text =
                        CartConstant.total_cart_services.toString() + " Services Selected"
                else
                    noOfService?.text =
                        CartConstant.total_cart_services.toString() + " Service Selected"
                tvSalonName?.text = CartConstant.selectedSalonName
                selectedPrice?.text = CartConstant.total_cart_price
            }
        }

        // The bottom bar is hidden for an empty cart, so content padding shrinks from 75dp to 25dp
        // to match. Emptying the cart also clears the abandoned state.
        if (CartConstant.selectedServices.isEmpty()) {
            setPadding(resources!!.getDimensionPixelOffset(R.dimen.size_25_dp))
            bottomLayout?.visibility = View.GONE
            mCartAlreadyAbandoned = false
        } else {
            bottomLayout?.visibility = View.VISIBLE
            setPadding(resources!!.getDimensionPixelOffset(R.dimen.size_75_dp))
            findViewById<LinearLayout>(R.id.layoutPrice).visibility = View.VISIBLE
            // If it is Home Service lastAddedServiceType==1  changing button name as Send Request
            if (CartConstant.lastAddedServiceType == "1") {
                findViewById<TextView>(R.id.viewCart).text = getString(R.string.send_req_to_salon)
                findViewById<TextView>(R.id.txt_hair_length_value).visibility = View.GONE
                selectedPrice?.gravity = (Gravity.END)
            }
            else{
                // An abandoned cart shows "view cart" in place of the scheduling label, and its
                // hair-length row keeps whatever state it already had.
                if(!mCartAlreadyAbandoned) {
                    findViewById<TextView>(R.id.viewCart).text =
                        getString(R.string.start_scheduling)
                    if (BookingSessionPojo.isHairVisible) {
                        // With no stored length, "Short" is shown as the default.
                        if (!TextUtils.isEmpty(BookingSessionPojo.hairlength)) {
                            findViewById<TextView>(R.id.txt_hair_length_value).text =
                                "Hairlength : " + BookingSessionPojo.hairlength
                        } else {
                            findViewById<TextView>(R.id.txt_hair_length_value).text =
                                "Hairlength : Short"
                        }

                        findViewById<TextView>(R.id.txt_hair_length_value).visibility = View.VISIBLE
                        // The price is centred while the hair-length text shares the bar, and
                        // pushed to the end when it is alone.
                        selectedPrice?.gravity = (Gravity.CENTER)
                    } else {
                        findViewById<TextView>(R.id.txt_hair_length_value).visibility = View.GONE
                        selectedPrice?.gravity = (Gravity.END)
                    }
                }
                else{
                    findViewById<TextView>(R.id.viewCart).text = getString(R.string.view_cart)
                }
            }
        }
        // Runs after the bar is updated, on every path, including an empty cart.
        dataReload()
    }

    fun init() {
        rlhair = findViewById<View>(R.id.rlhair) as RelativeLayout
        bottomLayout = findViewById(R.id.bottomLayout)
        tvSalonName = findViewById(R.id.tvSalonName)
        selectedPrice = findViewById(R.id.selectedPrice)
        noOfService = findViewById(R.id.noOfService)
        viewpager = findViewById<View>(R.id.viewpager) as ViewPager
        txtname = findViewById<View>(R.id.txtname) as TextView
        mySalonSafe = findViewById<View>(R.id.mySalonSafe) as TextView
        txttotalrating = findViewById<View>(R.id.txttotalrating) as TextView
        overallrating = findViewById<View>(R.id.overallrating) as TextView
        txtopen = findViewById<View>(R.id.txtopen) as TextView
        btnShare = findViewById<View>(R.id.btnShare) as ImageView
        atServiceType = findViewById<View>(R.id.atServiceType) as TextView
        txtaddress = findViewById<View>(R.id.txtaddress) as TextView
        btnbokmark = findViewById<View>(R.id.btnbokmark) as ImageButton
        ic_image = findViewById<View>(R.id.ic_image) as ImageView
        lldirec = findViewById<View>(R.id.lldirec) as LinearLayout
        rvstylist = findViewById<View>(R.id.rvstylist) as RecyclerView
        imgPlaceHolder = findViewById<View>(R.id.img_placeholder) as ImageView
        tabLayout = findViewById<View>(R.id.tabLayout) as TabLayout
        search = findViewById<View>(R.id.search) as TextView
        view_stylish = findViewById<View>(R.id.view_stylish) as View
        library_normal_ratingbar =
            findViewById<View>(R.id.library_normal_ratingbar) as MaterialRatingBar
        txtDistance = findViewById<View>(R.id.txtdistance) as TextView
        txtlocation = findViewById<View>(R.id.txtlocation) as TextView
        tvUserRating = findViewById<View>(R.id.tvUserRating) as TextView
        tvViewAll = findViewById<View>(R.id.tvViewAll) as TextView
        txtdotlocation = findViewById<View>(R.id.txtdotlocation) as TextView
        btnShare?.setOnClickListener(this)
        ic_image?.setOnClickListener(this)
        rlhair?.setOnClickListener {
            if (Utils.isInternetAvilable(this)) {
                Constants.SALON_OBJECT = salondetail!!.data
                // The precedence is fixed: the loaded salon's own category wins when
                // "salonDetailFrom" is present, then the global Utils.catid, then the "cat_id"
                // extra. Category "4" means a home service.
                if (intent.hasExtra("salonDetailFrom")) {
                    Constants.atHome = (salondetail!!.data.cat_id.equals("4", true))

                } else if (Utils.catid.equals("4", true)) {
                    Constants.atHome = true
                } else if (intent.hasExtra("cat_id")) {
                    if (intent.getStringExtra("cat_id").equals("4", true)) {
                        Constants.atHome = true
                    }
                } else {
                    Constants.atHome = false
                }

                // The cart counts as changed when its services differ from the selected ones
                var isCartChanged = false
                if (Constants.cartModel?.data?.details != null) {
                    var subserviceList : ArrayList<String> = ArrayList()
                    for (service in Constants.cartModel?.data?.details!!) {
                        subserviceList.add(service.subserviceId)
                    }
                    // Both containment checks together compare the two lists as sets, so order and
                    // repeats are ignored: cart [a, b] against selected [b, a, a] counts as
                    // unchanged, while [a, b] against [a] counts as changed. With no cart details
                    // the cart counts as unchanged.
                    isCartChanged = !CartConstant.selectedServices.containsAll(subserviceList) || !subserviceList.containsAll(CartConstant.selectedServices)
                }

                // Branch order matters: an abandoned cart whose services still match is offered
                // back as is, an abandoned cart that changed opens CartActivity, and only a
                // non-abandoned cart starts a new booking. With no cart model nothing happens and
                // no event is logged.
                if (mCartAlreadyAbandoned && Constants.cartModel != null && !isCartChanged) {
                    val cartId = selectedCartId
                    showUpAbandonedCart(cartId)
                } else if (mCartAlreadyAbandoned && Constants.cartModel != null) {
                    val i = Intent(this, CartActivity::class.java)
                    i.putExtra("cart_id", selectedCartId)
                    if (salondetail!!.data?.saloon_name != null) {
                        i.putExtra(Constants.SALON_NAME, salondetail!!.data.saloon_name)
                    } else {
                        i.putExtra(Constants.SALON_NAME, "")
                    }
                    i.putExtra("is_abandoned_cart", true)
                    // Request code 5000 identifies the return from the abandoned-cart screen.
                    startActivityForResult(i, 5000)
                } else if (Constants.cartModel != null) {

                    if (CartConstant.lastAddedServiceType == "1") {

                        if (Constants.minHomePrice != null && Constants.minHomePrice!!.length > 0) {
                            if (HomeServiceprice >= Constants.minHomePrice!!.toDouble()) {
                                isLogin()
                            } else {
                                val builder: AlertDialog.Builder =
                                    AlertDialog.Builder(this@SalonDetailActivity)
                                builder.setMessage("Minimum amount at this salon for home services is AED " + Constants.minHomePrice + ". Add more services")
                                    .setCancelable(false)

                                    .setPositiveButton(
                                        "OK"
                                    ) { dialog, _ -> dialog.dismiss() }
                                val alert: AlertDialog = builder.create()
                                alert.show()
                            }
                        } else {
                            isLogin()
                        }

                    } else {

                        if (Utils.isInternetAvilable(this)) {

                            // A missing flag becomes "", which is not "No" and therefore takes the
                            // express side.
                            val expressBooking =
                                Constants.cartModel?.data?.expressBooking
                                    ?: ""
                            val skipStylist =
                                Constants.cartModel?.data?.skip_stylist_only
                                    ?: ""

                            // The match ignores case, so "no" and "NO" also select the custom
                            // flow.
                            if (expressBooking.equals(
                                    "No",
                                    true
                                )
                            ) { // No Means Custom
                                proceedToCustomBookingFlow()
                            } else {
                                // Only "Yes" in any case skips the booking dialog. Any other
                                // value, including "", shows it.
                                if (skipStylist.equals("Yes", true)) {
                                    // Express Booking Up bottom sheet will not open
                                    proceedToExpressBookingFlow()
                                } else {
                                    bookingDialog()
                                }
                            }
                        } else {
                            Utils.showToast(this)
                        }
                    }
                    // Logged for both home and salon carts, even when the minimum-price dialog
                    // blocks booking or there is no connection.
                    onScheduleEvent("Start_Scheduling")
                }
            } else {
                Utils.showToast(this)
            }
        }
        httprequest = HTTPRequests(this)
        salonnId = intent?.extras?.getString("salonid")
        catId = intent?.extras?.getString("cat_id")
        tvUserRating?.setOnClickListener {
            viewRatingEvent("View_all_comment")
            val i = Intent(this@SalonDetailActivity, Rating::class.java)
            i.putExtra(Constants.SALON_ID, salondetail!!.data.id)
            i.putExtra(Constants.SALON_NAME, salondetail!!.data.saloon_name)
            startActivity(i)
        }
        tvViewAll?.setOnClickListener {
            if (salondetail != null && salondetail!!.data != null) {
                val i = Intent(this@SalonDetailActivity, Rating::class.java)
                i.putExtra(Constants.SALON_ID, salondetail!!.data.id)
                i.putExtra(Constants.SALON_NAME, salondetail!!.data.saloon_name)
                startActivity(i)
            }
        }

        if (intent.hasExtra("distance")) {
            // The "not available" marker, matched ignoring case, becomes "" so that it hides the
            // distance and its separator dot, just like a missing value.
            distance =
                if (intent?.extras?.getString("distance")
                        .equals(getString(R.string.not_available), true)
                ) {
                    ""
                } else {
                    intent?.extras?.getString("distance")
                }

            if (distance != null && distance?.length!! > 0) {
                txtDistance?.text = distance
            } else {
                txtDistance?.visibility = View.GONE
                txtdotlocation?.visibility = View.GONE
            }
        } else {
            txtDistance?.visibility = View.GONE
            txtdotlocation?.visibility = View.GONE
        }

        toolbar = findViewById(R.id.anim_toolbar)
        // Must come before the supportActionBar reads, which are null until a toolbar is set.
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayShowHomeEnabled(true)
        }
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar)
        search?.setOnClickListener(SearchClickListener(this))
        findViewById<TextView>(R.id.txt_hair_length_value).setOnClickListener {
            showUpBottomSheetForHairLengthSelection()
        }
        // Last step, because the response handlers need the views, the listeners, httprequest and
        // salonnId set up above.
        getSalonDetailData(true)
    }

    override val layoutResId: Int
        get() = R.layout.activity_salon_detail

}
