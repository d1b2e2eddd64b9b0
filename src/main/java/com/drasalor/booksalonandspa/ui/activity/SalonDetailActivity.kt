/*
 * Shows one salon's profile and lets the user build a cart of its services before handing off to
 * booking, cart, login or maps screens. init binds views and requests the salon details.
 * httpResponse, the IHttpresponse callback, dispatches on the endpoint path, so a details response
 * flows through showDetail into setupViewPagerProfessional and getListItem, while each cart add,
 * remove or hair-length update is rendered by handleUIAfterCartServiceModification. Cart state is
 * shared through the CartConstant, Constants and BookingSessionPojo singletons, and reloadData
 * with dataReload re-derives the bottom bar and the selected marks from them after every response
 * and on resume. The gallery runnable must be posted in onResume and removed in onPause.
 */
package com.drasalor.booksalonandspa.ui.activity

import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.iammert.tabscrollattacherlib.TabScrollAttacher
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.adapter.SalonDetailImageAdapter
import com.drasalor.booksalonandspa.adapter.salonadapter.SalonDetailServicesMainAdaptor
import com.drasalor.booksalonandspa.adapter.salonadapter.StylistAdapter
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo
import com.drasalor.booksalonandspa.api.model.salondetailmodel.BankEMIs
import com.drasalor.booksalonandspa.api.model.salondetailmodel.SalonDetailPOJO
import com.drasalor.booksalonandspa.api.model.salondetailmodel.ServiceList
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse
import com.drasalor.booksalonandspa.app.BaseActivity
import com.drasalor.booksalonandspa.salon_detail.SearchDialog
import com.drasalor.booksalonandspa.salon_detail.ServiceModel
import com.drasalor.booksalonandspa.salon_detail.tab.TabLoader
import com.drasalor.booksalonandspa.utill.Constants
import com.drasalor.booksalonandspa.utill.Utils
import me.zhanghai.android.materialratingbar.MaterialRatingBar
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Window
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.drasalor.booksalonandspa.api.endpoints.RetroEndPoints
import com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo
import com.drasalor.booksalonandspa.cart.CartActivity
import com.drasalor.booksalonandspa.cart.CartServiceAdaptor
import com.drasalor.booksalonandspa.salon_detail.rating.Rating
import com.drasalor.booksalonandspa.search.model.CartData
import com.drasalor.booksalonandspa.ui.activity.servicebook.BookServiceListActivity
import com.drasalor.booksalonandspa.utill.CartConstant
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent
import com.drasalor.booksalonandspa.utill.logger.Logger
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import java.io.Serializable
import java.util.Locale
import org.json.JSONObject

/** How long the salon's photo gallery shows each photo before it moves on. */
private const val GALLERY_INTERVAL_MS = 3000L

/**
 * The activity is its own HTTP callback, its own item-click listener for the service list and its
 * own click listener for share and directions, so every result and tap comes back into this class.
 */
@Suppress("DEPRECATION")
class SalonDetailActivity : BaseActivity(), IHttpresponse, SalonDetailServicesMainAdaptor.ItemClickListener,
    View.OnClickListener {

    /**
     * Sum of homeserviceprice over the cart's lines when the cart type is "1". getCartData and
     * handleUIAfterCartServiceModification recompute it, and the booking click compares it with
     * Constants.minHomePrice.
     */
    private var HomeServiceprice = 0.0
    private var adapter: StylistAdapter? = null
    var atServiceType: TextView? = null
    /**
     * Read only when building the share text: salType is "Yes" unless this flag is true, then
     * "No".
     */
    private var bookphone = false
    var bottomLayout: LinearLayout? = null
    var btnShare: ImageView? = null
    var btnbokmark: ImageButton? = null
    var catId: String? = null
    /**
     * Gates the guest cart-abandoned analytics event in showDetail.
     */
    private var clearCart = false
    var collapsingToolbarLayout: CollapsingToolbarLayout? = null
    /**
     * Stored gallery page for the update runnable; it runs one page ahead of the page on screen.
     */
    private var currentPage = 0
    private var distance: String? = null
    private var hair_dialog: BottomSheetDialog? = null
    var httprequest: HTTPRequests? = null
    var ic_image: ImageView? = null
    var imgPlaceHolder: ImageView? = null
    private var isFromDeepLink = false
    /**
     * Set once the hair-length sheet has been opened, so handleUIAfterCartServiceModification does
     * not pop it again after every cart change; it is reset when the cart empties or the cart
     * reports isHairVisible false.
     */
    private var isHairLengthShown = false
    var layoutManager: LinearLayoutManager? = null
    var library_normal_ratingbar: MaterialRatingBar? = null
    var lldirec: LinearLayout? = null
    /**
     * True while the cart shown here counts as abandoned; it switches the bottom button to "view
     * cart" and sends the booking click to the abandoned-cart paths. reloadData and
     * handleUIAfterCartServiceModification clear it once the cart is empty.
     */
    private var mCartAlreadyAbandoned = false
    private var mIsClinicType = false
    /**
     * Time of the last accepted tap in onClick, from SystemClock.elapsedRealtime, used for a
     * one-second debounce.
     */
    private var mLastClickTime: Long = 0
    var mySalonSafe: TextView? = null
    var noOfService: TextView? = null
    var overallrating: TextView? = null
    private var pageradapter: SalonDetailImageAdapter? = null
    private var pojo: RegisterPojo? = null
    var rlhair: RelativeLayout? = null
    var rvstylist: RecyclerView? = null
    var salonDetailServicesAdaptor: SalonDetailServicesMainAdaptor? = null
    /**
     * Salon id from the "salonid" extra, read in init; it feeds the share text and the reloadData
     * guard. The salonid field below holds the same extra, set when the details request is built.
     */
    private var salonnId: String? = null
    var search: TextView? = null
    var selectedPrice: TextView? = null
    var tabLayout: TabLayout? = null
    var toolbar: Toolbar? = null
    var tvSalonName: TextView? = null
    var tvUserRating: TextView? = null
    var tvViewAll: TextView? = null
    var txtDistance: TextView? = null
    var txtaddress: TextView? = null
    var txtdotlocation: TextView? = null
    var txtlocation: TextView? = null
    var txtname: TextView? = null
    var txtopen: TextView? = null
    var txttotalrating: TextView? = null
    private var view: View? = null
    var view_stylish: View? = null
    var viewpager: ViewPager? = null

    /**
     * Tag passed with the salon-details request; httpResponse dispatches on the endpoint path it
     * receives, not on this tag.
     */
    private var TAG_SALON_DETAIL = "SalonDetailActivity"

    private val SALON_DETAIL_REQ_CODE = 1000
    /**
     * Copied from CartConstant.selectedCartId on every reloadData and sent as cartId with add and
     * remove requests.
     */
    private var selectedCartId: String = ""
    /**
     * Snapshot of CartConstant.selectedServices taken in reloadData; setupViewPagerProfessional
     * uses it to pre-mark items when the sections are built.
     */
    private var selectedServiceIds: ArrayList<String> = ArrayList()
    /**
     * Every click on a list item adds the item if absent or removes it if present.
     */
    var finalList: ArrayList<ServiceList> = ArrayList()
    var salondetail = SalonDetailPOJO()
    /**
     * Sections shown in the list and the tabs, in this order: About, Offers when there are any,
     * the first recent-services group when present, then one section per service group from the
     * server. Tab i scrolls to position i of this list.
     */
    var services: ArrayList<ServiceModel> = ArrayList()
    var searchDialogFragment = SearchDialog()
    private var salonid = ""
    /**
     * Created while the activity is constructed on the main thread, so the posted gallery runnable
     * runs on the main thread.
     */
    private var handler = Handler()

    // Advances the image pager one page per run, starting over after the last page, and runs
    // again after GALLERY_INTERVAL_MS while the page shows (from onResume to onPause)
    private var update: Runnable = Runnable {
        // The stored page wraps to 0 once it reaches the page count; with no adapter the count is
        // 0, so the page is reset on every run. With 3 photos the stored page goes 1, 2, 3, then
        // resets, so photos 0, 1, 2 are shown and then photo 0 again.
        if (getCurrentPage() >= (viewpager?.adapter?.count ?: 0)) {
            setCurrentPage(0)
        }
        // The page shown is the value before the increment, so the stored page always runs one
        // ahead of the visible one and every page is shown in turn.
        val pager = viewpager!!
        val page = getCurrentPage()
        setCurrentPage(page + 1)
        pager.setCurrentItem(page, true)
        showNextPhotoLater()
    }

    /**
     * Each call queues one more run; onResume starts the chain and the runnable re-posts itself,
     * so onPause must remove it to stop the gallery.
     */
    private fun showNextPhotoLater() {
        handler.postDelayed(update, GALLERY_INTERVAL_MS)
    }

    fun getCurrentPage(): Int {
        return currentPage
    }

    fun setCurrentPage(currentPage: Int) {
        this.currentPage = currentPage
    }

    fun getTAG_SALON_DETAIL(): String {
        return TAG_SALON_DETAIL
    }

    fun setTAG_SALON_DETAIL(TAG_SALON_DETAIL: String) {
        this.TAG_SALON_DETAIL = TAG_SALON_DETAIL
    }

    /**
     * The flags read here must be set before init, because init starts the details request whose
     * response uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.salondetail)
        val i = intent
        if (i != null) {
            // Any "openFrom" value other than "link" leaves isFromDeepLink false; "link" is
            // matched ignoring case.
            if (i!!.hasExtra("openFrom")) {
                val openFrom = i!!.getStringExtra("openFrom")
                if (openFrom.equals("link", ignoreCase = true)) {
                    isFromDeepLink = true
                }
            }
            if (i!!.hasExtra("Clinic")) {
                mIsClinicType = i!!.getBooleanExtra("Clinic", false)
            }
        }
        // The cart starts as abandoned whenever a cart model is already loaded. The
        // IS_CART_ABANDONED extra can only turn this off: a loaded cart with the extra false gives
        // false, and with no extra it stays true.
        if (Constants.cartModel != null) {
            mCartAlreadyAbandoned = true
        } else {
            mCartAlreadyAbandoned = false
        }
        if (intent != null && intent.hasExtra(Constants.IS_CART_ABANDONED)) {
            if (!intent.getBooleanExtra(Constants.IS_CART_ABANDONED, false)) {
                mCartAlreadyAbandoned = false
            }
        }
        init()
    }

    /**
     * Builds the list adapter for the given sections, hands it the category id and any bank
     * instalment plans, wires the RecyclerView, then rebuilds the tabs and ties them to the list
     * scroll.
     */
    fun getListItem(services: ArrayList<ServiceModel>) {

        salonDetailServicesAdaptor = SalonDetailServicesMainAdaptor(services, this@SalonDetailActivity)
        salonDetailServicesAdaptor!!.onClick(this@SalonDetailActivity)

        if (salonDetailServicesAdaptor != null) {
            var catId: String
            // Category id priority: with a "salonDetailFrom" extra the salon's own cat_id is used;
            // otherwise this activity's cat_id extra is used when non-empty and is also written to
            // the global Utils.catid; otherwise Utils.catid as it stands.
            if (intent.hasExtra("salonDetailFrom")) {
                catId = salondetail.data!!.cat_id
            } else {

                if (this.catId != null && !this.catId!!.isEmpty()) {
                    Utils.catid = this.catId!!
                    catId = Utils.catid
                } else {
                    catId = Utils.catid
                }
            }
            salonDetailServicesAdaptor!!.setSalonCatId(catId)
        }

        // Only banks that list at least one instalment plan are passed on, and nothing is passed
        // if none qualify. For banks A with an empty emis list and B with two plans, only B
        // reaches the adapter.
        val bankEmIs = salondetail.data!!.bank_emis
        if (bankEmIs != null && !bankEmIs.isEmpty()) {
            val bankEmIsList = ArrayList<BankEMIs>()
            for (i in bankEmIs.indices) {
                val bankEmI = bankEmIs[i]
                if (bankEmI.emis != null && !bankEmI.emis!!.isEmpty()) {
                    bankEmIsList.add(bankEmI)
                }
            }

            if (!bankEmIsList.isEmpty()) {
                salonDetailServicesAdaptor!!.setSalonBankInstallments(bankEmIsList)
            }
        }

        val manager = LinearLayoutManager(this@SalonDetailActivity)
        rvstylist?.setHasFixedSize(true)
        manager.orientation = LinearLayoutManager.VERTICAL
        rvstylist?.layoutManager = manager
        rvstylist?.adapter = salonDetailServicesAdaptor

        // Existing tabs are removed first so a repeated details response does not stack a second
        // set of tabs next to the first.
        tabLayout?.removeAllTabs()
        tabLayout?.let { TabLoader.loadTabs(it, services) }
        // The offsets map tab i to adapter position i, with smooth scrolling when a tab is tapped.
        TabScrollAttacher(
            tabLayout!!,
            rvstylist!!,
            getCategoryIndexOffsets(services)
        ) {
            scrollSmoothly = true
        }
            .attach()
    }

    /**
     * Taps within 1000 ms of the last accepted tap are dropped, and dropped taps do not move the
     * timestamp; a second tap 400 ms after the first is ignored, one at 1200 ms is handled.
     */
    override fun onClick(v: View?) {
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        when (v?.id) {

            R.id.ic_image -> {
                try {
                    goToDirection()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            // Builds plain-text share content from the salon id, a category id and salType, and
            // shows a chooser. Any exception here is reported with a toast.
            R.id.btnShare -> try {
                var mobileNumber = "Yes"
                if (bookphone) {
                    mobileNumber = "No"
                }

                val url = "https://salonbook.example/app/salon?salId=" + salonnId + "&catId="
                var cat_id = Utils.catid
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.type = "text/plain"
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "SalonBook")
                // When opened with "salonDetailFrom", the salon's own cat_id is used, and "0" is
                // rewritten to "4" on the loaded salon model itself, so later reads of
                // salondetail.data.cat_id on this screen also see "4".
                if (intent.hasExtra("salonDetailFrom")) {

                    if (salondetail.data!!.cat_id.equals("0", ignoreCase = true)) {
                        salondetail.data!!.cat_id = "4"

                        cat_id = salondetail.data!!.cat_id!!
                    } else {
                        cat_id = salondetail.data!!.cat_id!!
                    }
                }
                sendIntent.putExtra(Intent.EXTRA_TEXT, url + cat_id + "&salType=" + mobileNumber)
                val shareIntent = Intent.createChooser(sendIntent, "choose one")
                startActivity(shareIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(this, getString(R.string.oops_something_wrong), Toast.LENGTH_SHORT).show()
            }

        }
    }

    /**
     * Offsets are the identity sequence; for 4 sections the result is [0, 1, 2, 3].
     */
    private fun getCategoryIndexOffsets(categoryItems: List<ServiceModel>): List<Int> {
        //Get offsets from list according your list
        val offsets = ArrayList<Int>()
        for (i in categoryItems.indices) {
            offsets.add(i)
        }
        return offsets
    }

    /**
     * Restarts the gallery, re-syncs the bottom bar from the cart globals, and when a cart model
     * is loaded recomputes price and selections from it; getCartData ends by calling reloadData
     * again.
     */
    public override fun onResume() {
        super.onResume()
        showNextPhotoLater()
        reloadData()
        Constants.cartModel?.data?.let {
            getCartData(it)
        }
    }

    /**
     * Removing the pending runnable stops the gallery while the screen is hidden; onResume posts
     * it again.
     */
    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(update)
    }

    /**
     * Mirrors the cart globals onto this screen. The summary line is filled only when a salon is
     * selected in the cart, this screen has a salon id and the selection is non-empty; for 2
     * services the text is "2 Services Selected", for 1 it is "1 Service Selected". It finishes
     * with dataReload so the list marks match.
     */
    fun reloadData() {
        selectedServiceIds.clear()
        this.selectedServiceIds.addAll(CartConstant.selectedServices)
        selectedCartId = CartConstant.selectedCartId
        if (!CartConstant.selectedSalonId.equals("")) {
            if (salonnId != null && !salonnId.equals("") && !CartConstant.selectedServices.isEmpty()) {
                CartConstant.total_cart_services = CartConstant.selectedServices.size
                setType()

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

        // An empty selection hides the bar, uses the smaller list padding and clears the abandoned
        // flag; a non-empty one shows the bar with the larger padding.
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
                // For a non-abandoned cart the button starts scheduling and the hair line appears
                // when BookingSessionPojo.isHairVisible, with "Short" when no length is stored;
                // the price is centred while the hair line shows and end-aligned otherwise. An
                // abandoned cart only relabels the button to view the cart.
                if(!mCartAlreadyAbandoned) {
                    findViewById<TextView>(R.id.viewCart).text =
                        getString(R.string.start_scheduling)
                    if (BookingSessionPojo.isHairVisible) {
                        if (!TextUtils.isEmpty(BookingSessionPojo.hairlength)) {
                            findViewById<TextView>(R.id.txt_hair_length_value).text =
                                "Hairlength : " + BookingSessionPojo.hairlength
                        } else {
                            findViewById<TextView>(R.id.txt_hair_length_value).text =
                                "Hairlength : Short"
                        }

                        findViewById<TextView>(R.id.txt_hair_length_value).visibility = View.VISIBLE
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
        dataReload()
    }

    /**
     * Binds every view, wires the listeners, reads the salon id, category and distance extras,
     * sets up the toolbar and finally requests the salon details.
     */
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
        // Main booking entry. Without internet only Utils.showToast runs; otherwise the loaded
        // salon is published to Constants.SALON_OBJECT and Constants.atHome is decided before the
        // cart is routed.
        rlhair?.setOnClickListener {
            if (Utils.isInternetAvilable(this)) {
                Constants.SALON_OBJECT = salondetail!!.data
                // atHome priority: with "salonDetailFrom" it follows whether the salon's cat_id is
                // "4"; else Utils.catid "4" sets it true; else a cat_id extra of "4" sets it true,
                // while any other cat_id extra leaves the previous value; with none of these it is
                // false.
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
                // The comparison works on membership both ways, ignoring order: cart [a, b] with
                // selection [b, a] is unchanged, while selection [a] or [a, b, c] is changed.
                // Without cart details it stays unchanged.
                if (Constants.cartModel?.data?.details != null) {
                    var subserviceList : ArrayList<String> = ArrayList()
                    for (service in Constants.cartModel?.data?.details!!) {
                        subserviceList.add(service.subserviceId)
                    }
                    isCartChanged = !CartConstant.selectedServices.containsAll(subserviceList) || !subserviceList.containsAll(CartConstant.selectedServices)
                }

                // Abandoned and unchanged goes to showUpAbandonedCart; abandoned but changed opens
                // CartActivity with request code 5000 and is_abandoned_cart set; a non-abandoned
                // loaded cart continues to booking. With no cart model the click does nothing
                // further.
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
                    startActivityForResult(i, 5000)
                } else if (Constants.cartModel != null) {

                    // For cart type "1" the home-service minimum is enforced. With minHomePrice
                    // "100", a total of 80 shows the non-cancelable alert and 120 goes to isLogin;
                    // a null or empty minimum goes straight to isLogin.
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

                            // Missing flags become "", so both being absent ends in bookingDialog.
                            // expressBooking "No" always takes the custom flow; otherwise
                            // skip_stylist_only "Yes" takes the express flow without asking, and
                            // anything else lets the user choose.
                            val expressBooking =
                                Constants.cartModel?.data?.expressBooking
                                    ?: ""
                            val skipStylist =
                                Constants.cartModel?.data?.skip_stylist_only
                                    ?: ""

                            if (expressBooking.equals(
                                    "No",
                                    true
                                )
                            ) { // No Means Custom
                                proceedToCustomBookingFlow()
                            } else {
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
                    // Logged on every branch that reaches a loaded, non-abandoned cart, including
                    // the home case that stops at the minimum-price alert.
                    onScheduleEvent("Start_Scheduling")
                }
            } else {
                Utils.showToast(this)
            }
        }
        // The activity passes itself as the response callback; the salon id and category are read
        // before getSalonDetailData builds the request.
        httprequest = HTTPRequests(this)
        salonnId = intent?.extras?.getString("salonid")
        catId = intent?.extras?.getString("cat_id")
        // The rating summary logs View_all_comment before opening the reviews screen; View all
        // opens the same screen without an event and only when details are loaded.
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

        // A distance equal to the "not available" string, compared ignoring case, becomes "" and
        // hides both the distance and its separator dot, as does a missing extra.
        if (intent.hasExtra("distance")) {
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
        setSupportActionBar(toolbar)
        // Both the Up arrow and the home icon are enabled only when setSupportActionBar produced
        // an action bar; Up is routed to onBackPressed through onSupportNavigateUp.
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
        // true asks getSalonDetailData to call showHood before the request.
        getSalonDetailData(true)
    }

    val layoutResId: Int
        get() = R.layout.activity_salon_detail

    /**
     * With any "openFrom" extra the home screen is started first; the screen then returns result
     * 5000 and finishes without calling the superclass. Exceptions are only printed.
     */
    override fun onBackPressed() {
        try {
            if (intent.hasExtra("openFrom")) {
                startActivity(Intent(this, HomeScreen::class.java))
            }
            setResult(5000)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When the cart holds no services, CartConstant.emptyCart runs before the fetch. The stored
     * login is parsed first so the request can carry the user id. Without internet only a toast is
     * shown and nothing is requested.
     */
    private fun getSalonDetailData(isLoader: Boolean) {
        if (Utils.isInternetAvilable(this)) {
            try {
                if (CartConstant.total_cart_services <= 0) {
                    CartConstant.emptyCart()
                }
                getLoginData()
                if (isLoader)
                    showHood()
                getSalonDetail()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Logs the directions event with the user's id and name, or empty strings for a guest, then
     * opens maps from Constants.lat/lng to the salon.
     */
    private fun goToDirection() {

        try {
            if (pojo != null) {
                FirebaseLogEvent(this@SalonDetailActivity).setGetDirection(
                    pojo!!.data.id,
                    salondetail!!.data.address,
                    salondetail!!.data.saloon_name,
                    salondetail!!.data.mobile,
                    pojo!!.data.firstName + " " + pojo!!.data.lastName
                )
            } else {
                // No logged-in user, so no user id or name is available
                FirebaseLogEvent(this@SalonDetailActivity).setGetDirection(
                    "",
                    salondetail!!.data.address,
                    salondetail!!.data.saloon_name,
                    salondetail!!.data.mobile,
                    ""
                )
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (salondetail.data != null) {
            // With a longitude on record the salon's latitude and longitude are used directly.
            // Otherwise the address is geocoded on a background thread, because Geocoder lookups
            // block, and the result is handled back on the UI thread; if geocoding fails a maps
            // search for the encoded address is opened instead.
            if (!salondetail.data.longitude.equals("", ignoreCase = true)) {
                val slatitude = Constants.lat
                val slongitude = Constants.lng

                val latitude = salondetail.data.latitude
                val longitude = salondetail.data.longitude
                val uri =
                    Uri.parse("http://maps.google.com/maps?saddr=$slatitude,$slongitude&daddr=$latitude,$longitude")

                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            } else {
                Thread {
                    val address = getAddress()
                    runOnUiThread {
                        try {
                            if (address != null) {
                                val uri =
                                    Uri.parse("http://maps.google.com/maps?saddr=${Constants.lat},${Constants.lng}&daddr=${address.latitude},${address.longitude}")
                                val intent = Intent(Intent.ACTION_VIEW, uri)
                                startActivity(intent)
                            } else {
                                val uri =
                                    Uri.parse("https://www.google.com/maps/search/?api=1&query=${Uri.encode(salondetail.data.address)}")
                                val intent = Intent(Intent.ACTION_VIEW, uri)
                                startActivity(intent)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }.start()

            }
        }


    }


    /**
     * Joins address and address2 with ", " when both are present and asks the Geocoder for one
     * match. No match makes addressList[0] throw inside the try, so the method returns null, as it
     * does for any other failure.
     */
    private fun getAddress(): Address? {
        var address: Address? = null
        try {
            val coder = Geocoder(baseContext, Locale.getDefault())
            val addressList: MutableList<Address>
            if (salondetail.data.address != null && salondetail.data.address2 != null) {
                addressList =
                    coder.getFromLocationName(salondetail.data.address + ", " + salondetail.data.address2, 1)
            } else {
                addressList = coder.getFromLocationName(salondetail.data.address, 1)
            }
            address = addressList[0]
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return address
    }

    /**
     * Restores the logged-in user from the JSON stored under "loginres"; an empty value leaves
     * pojo as it was, null for a guest.
     */
    private fun getLoginData() {
        try {
            val gson = Gson()
            val logres = pref.getStringValue("loginres")
            if (logres.isNotEmpty()) {
                pojo = gson.fromJson(pref.getStringValue("loginres"), RegisterPojo::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends {salonId, cat_id, user_id} for the details endpoint. cat_id comes from the extra when
     * non-empty, else Utils.catid; user_id is added only for a logged-in user. Without a "salonid"
     * extra no request is sent.
     */
    private fun getSalonDetail() {
        try {
            if (intent != null) {
                if (intent.extras != null) {
                    if (intent.extras!!.getString("salonid") != null) {
                        salonid = intent!!.extras!!.getString("salonid")!!
                        val jsonObject = JSONObject()
                        jsonObject.put("salonId", salonid)
                        if (intent.extras?.getString("cat_id") != null && intent.extras?.getString("cat_id")!!.isNotEmpty()) {
                            jsonObject.put("cat_id", intent.extras!!.getString("cat_id"))
                        } else {
                            jsonObject.put("cat_id", Utils.catid)
                        }
                        if (pojo != null && pojo!!.data != null) {
                            jsonObject.put("user_id", pojo!!.data.id)
                        }
                        httprequest!!.getSalonDetailData(TAG_SALON_DETAIL, jsonObject.toString())
                    }
                }
            }

        } catch (e: Exception) {
            Logger.i(TAG_SALON_DETAIL, e.toString())
        }
    }

    /**
     * Wrapping the base context lets ViewPump take part in view inflation for this activity.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    /**
     * hideHood runs for every response. A null response returns at once, skipping the final
     * reloadData; every other response, whatever its type and even when handling throws, ends in
     * reloadData.
     */
    override fun httpResponse(type: String, response: String?) {
        hideHood()
        if (response == null) {
            return
        }
        try {
            when {
                // The details path is matched ignoring case. ERROR goes to isDataExist,
                // BAD_REQUEST is ignored, and any other body is parsed, published to
                // Constants.SALON_OBJECT, rendered, re-applied to a loaded cart and, for deep-link
                // opens, followed by a cart fetch.
                type.equals("v0.1/salon/details", true) -> {
                    if (response == RetroEndPoints.ERROR) {
                        isDataExist()
                    } else if (!response.equals(RetroEndPoints.BAD_REQUEST, ignoreCase = true)) {
                        salondetail = Gson().fromJson(response, SalonDetailPOJO::class.java)
                        Constants.SALON_OBJECT = salondetail.data
                        showDetail()
                        Constants.cartModel?.let { filterData ->
                            filterData.data?.let { cartData ->
                                getCartData(cartData)
                            }
                        }
                        fetchAbandonedCardDetail()
                    }
                }
                // The create, remove and hair-length paths are matched case-sensitively, the
                // view-cart path ignoring case; all four are rendered by the same cart handler.
                type.equals("v0.1/create/cart/service", false) -> {
                    handleUIAfterCartServiceModification(response)
                }
                type.equals("v0.1/remove/cart/service", false) -> {
                    handleUIAfterCartServiceModification(response)
                }
                type.equals("v0.1/update/bookingdate/hairlength", false) -> {
                    try {
                        handleUIAfterCartServiceModification(response)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                type.equals("v0.1/view/cart", true) -> {
                    try {
                        handleUIAfterCartServiceModification(response)
                    } catch (e: java.lang.Exception) {
                        Log.e(TAG_SALON_DETAIL, e.toString())
                    }
                }
            }
        } catch (e1: Exception) {
            Logger.i(TAG_SALON_DETAIL, e1.toString())
            e1.printStackTrace()
        }
        reloadData()
    }

    /**
     * Renders a freshly parsed salon: home minimum, titles, collapse behaviour, analytics, the
     * About section, merged offers, the section list, the header fields and finally the gallery.
     */
    private fun showDetail() {

        if (salondetail.data == null)
            return
        try {

            // Only a non-null homeBookingPrice replaces the global minimum, so a salon without one
            // leaves the previous salon's value in place.
            salondetail.data.homeBookingPrice?.let {
                Constants.minHomePrice = it
            }
            setTitle(salondetail.data.saloon_name)

            collapsingToolbarLayout?.title = salondetail.data.saloon_name
            collapsingToolbarLayout?.setExpandedTitleColor(Color.WHITE);
            collapsingToolbarLayout?.setCollapsedTitleTextColor(Color.BLACK);
            var isShow = true
            var scrollRange = -1
            // Show the salon name only while the app bar is fully collapsed
            findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(object  : AppBarLayout.OnOffsetChangedListener
            {
                override fun onOffsetChanged(layout: AppBarLayout?, verticalOffset: Int) {

                    // The scroll range is read once, on the first offset callback. With a range of
                    // 300, an offset of -300 sums to 0 and shows the name; -100 sets a single
                    // space, and the flag keeps that from being set again on every later offset.
                    if (scrollRange == -1) {
                       scrollRange = layout?.totalScrollRange!!
                    }
                    if (scrollRange + verticalOffset == 0) {
                        collapsingToolbarLayout?.title = salondetail.data.saloon_name
                        isShow = true
                    } else if (isShow) {
                        collapsingToolbarLayout?.title = " "

                        isShow = false
                    }
                }
            })

            // A logged-in user triggers the cart-abandoned event on every details load; a guest
            // triggers it only when clearCart is set.
            try{

                if(pojo != null) {

                    FirebaseLogEvent(this).postCartAbandonedByUser(pojo!!.data.id,pojo!!.data.mobile,"",pojo!!.data.age,pojo!!.data.gender,intent.extras?.getString("salonid"),salondetail.data.name)
                }else {
                    if (clearCart){
                        FirebaseLogEvent(this).postCartAbondedByGuest(salondetail.data.name, if(intent.extras != null){intent.extras!!.getString("salonid")}else{null},pref.getStringValue("token"),Utils.currentDateTime())
                    }

                }

            }catch (ex : java.lang.Exception)
            {
                ex.printStackTrace()
            }

            // The About entry gets instant-booking text only when both businessCategory and
            // instantBookingConfirm are present: "Yes" gives the available string, anything else
            // the unavailable string formatted with the category; otherwise the text stays "".
            val serviceList = ServiceList()
            serviceList.booksInstantly=""
            salondetail.data.businessCategory?.let {
                salondetail.data.instantBookingConfirm?.let {
                    serviceList.booksInstantly = if (it.equals("Yes", true)){
                        resources.getString(R.string.instant_booking_available)
                    }else{
                        resources.getString(R.string.instant_booking_unavailable,salondetail.data.businessCategory)
                    }


                }
            }

                serviceList.about_cca = salondetail.data.ccAccepted
                serviceList.salonCatId = salondetail.data.cat_id
                serviceList.about_description = salondetail.data.aboutus
                serviceList.about_parking_avaliable = salondetail.data.parking


                // cat_id "1" gives "Male", "2" gives "Female", and any other value "Trans".
                if (salondetail.data.cat_id.equals("1", true)) {
                    serviceList.about_unisex = ("Male")
                } else if (salondetail.data.cat_id.equals("2", true)) {
                    serviceList.about_unisex = ("Female")
                } else
                    serviceList.about_unisex = ("Trans")

                serviceList.about_wifi_abaliable = salondetail.data.wifiAvailable
                // The Spotii flag is set only when spotiiGateway is present and instant booking is
                // "Yes"; otherwise it keeps its default. The EMI flag is true exactly when
                // bank_emis is non-empty.
                if (salondetail.data.spotiiGateway != null)
                    salondetail.data.instantBookingConfirm?.let {
                        if (it.equals("Yes", true))
                            serviceList.about_spotti_abaliable = (salondetail.data.spotiiGateway.equals("Yes", true))
                    }
                serviceList.about_emi_option_available = false
                salondetail.data.bank_emis?.let {
                    if (it.isNotEmpty())
                        serviceList.about_emi_option_available=true
                }



            serviceList.type="about"


            // Each promo becomes an offer entry typed PROMO_OFFER and placed before the server's
            // offers, and the result replaces data.offers. Promos [P1] with offers [O1, O2] give
            // [P1, O1, O2].
            val getOfferList = ArrayList<ServiceList>()
            if(salondetail.data.promos.isNotEmpty()) {
                salondetail.data.promos.forEach {
                    ServiceList().apply {
                        title = it.promoName
                        offerType = "PROMO_OFFER"

                        getOfferList.add(this)
                    }
                }

            }


            salondetail.data.offers?.let {
                it.forEach {
                    getOfferList.add(it)
                }
            }

            salondetail.data.offers.clear()
            salondetail.data.offers.addAll(getOfferList)

            // The sections are built before the header and gallery; setupViewPagerProfessional
            // ends in getListItem, which rebuilds the adapter and tabs.
            setupViewPagerProfessional(serviceList)

            setData()


            setupViewPager()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * A non-empty gallery gets a new pager adapter and hides the single-image placeholder.
     * Otherwise the salon image, if any, goes to the placeholder and the pager is hidden, keeping
     * whatever adapter it had before. The dot indicator uses a separate TabLayout from the section
     * tabs.
     */
    private fun setupViewPager() {
        if (salondetail.data.gallery != null ) {
            if (salondetail.data.gallery.size > 0){
                pageradapter = SalonDetailImageAdapter(this, salondetail.data.gallery)
                imgPlaceHolder!!.visibility = View.GONE
                viewpager!!.visibility = View.VISIBLE
            }
            else{
                if (salondetail.data.image.isNotEmpty())
                    setImage(salondetail.data.image)
                imgPlaceHolder!!.visibility = View.VISIBLE
                viewpager!!.visibility = View.GONE
            }
        } else {
            setImage(salondetail.data.image)
            imgPlaceHolder!!.visibility = View.VISIBLE
            viewpager!!.visibility = View.GONE
        }

        viewpager!!.adapter = pageradapter
        val tabLayout: TabLayout = findViewById(R.id.tab_layout)
        tabLayout.setupWithViewPager(viewpager, true)
    }

    /**
     * Loads one image into the placeholder with centre crop, placeholder and error art at high
     * priority. Tapping the placeholder opens the zoom screen at index 0 of a one-item list.
     */
    private fun setImage(url : String) {

        val salonImageArrayList = ArrayList<String>()
        try {
            salonImageArrayList.add(url)

            imgPlaceHolder?.let {
                Glide.with(this)
                    .load(url)
                    .apply(
                        RequestOptions()
                            .centerCrop()
                            .placeholder(R.mipmap.place_holder)
                            .error(R.mipmap.place_holder)
                            .priority(Priority.HIGH)
                    ).into(it)
            }


        } catch (e: Exception) {
            e.printStackTrace()

        }
        imgPlaceHolder!!.setOnClickListener {
            if (salonImageArrayList.size > 0)
                openImageZoom(0, salonImageArrayList)
        }

    }

    /**
     * Fills the header texts from the loaded salon. Any exception stops the remaining steps and is
     * only logged.
     */
    private fun setData() {
        try {
            /*Set Name*/
            if (salondetail!!.data.saloon_name != null) {
                txtname!!.text = salondetail!!.data.saloon_name
            }
            if (salondetail!!.data.hashTag != null) {
                mySalonSafe!!.text = salondetail!!.data.hashTag
            }

            /*Set Location*/if (salondetail!!.data.address2 != null && salondetail!!.data.address2!!.isNotEmpty()) {
                txtlocation!!.text = salondetail!!.data.address2
            } else {
                txtlocation!!.visibility = View.GONE
                txtdotlocation!!.visibility = View.GONE
            }

            /*Set rating*/
            val colorStateList = ColorStateList.valueOf(resources.getColor(R.color.hint_gray))
            // The rating text and stars are set only for a non-empty rating other than "0"; the
            // review count "(n)" is shown only when it is present and not "0". The band logic
            // below can then overwrite the text.
            if (!salondetail!!.data.rating.isNullOrEmpty() && !salondetail!!.data.rating.equals("0", ignoreCase = true)) {
                txttotalrating!!.text = salondetail!!.data.rating
                library_normal_ratingbar!!.rating = salondetail!!.data.rating.toFloat()

                // Show the overall rating count when it is present
                val overall = salondetail!!.data.overallrating
                if (overall != null && !overall.equals("0", ignoreCase = true)) {
                    overallrating!!.text = String.format("(%s)", salondetail!!.data.overallrating)
                    overallrating?.visibility = View.VISIBLE
                }


            }

            // Reviews summary is shown only when overall rating > 0
            val overallRating = salondetail?.data?.overallrating
            // A non-numeric overallrating throws here, which skips the availability and address
            // lines through the catch at the end.
            if (!overallRating.isNullOrEmpty() && overallRating.toDouble() > 0.0) {
                tvUserRating?.visibility = View.VISIBLE
                tvViewAll?.visibility = View.VISIBLE

            }  else {
                tvUserRating?.visibility = View.GONE
                tvViewAll?.visibility = View.GONE
            }

            // Visual rating colour
            val ratingString = salondetail?.data?.rating

            // Rating bands: an empty rating or exactly 0 shows "New" with a grey bar, (0, 2) is red,
            // [2, 3.5) is gold and [3.5, 5] is green. For example, 1.9 is red, 2.0 is gold and 3.5 is green.
            if (ratingString.isNullOrEmpty() || ratingString.toDouble() == 0.0) {
                txttotalrating!!.text = "New"
                library_normal_ratingbar!!.rating = 0f
                val lightGrayTint = ColorStateList.valueOf(resources.getColor(R.color.hint_gray))
                library_normal_ratingbar!!.setSupportProgressTintList(lightGrayTint)
                library_normal_ratingbar!!.setSupportSecondaryProgressTintList(colorStateList)
                library_normal_ratingbar!!.setSupportProgressBackgroundTintList(colorStateList)
            } else if (ratingString!!.toDouble() > 0.0 && ratingString.toDouble() < 2.0) {
                val redColor = ColorStateList.valueOf(resources.getColor(R.color.red_bg))
                library_normal_ratingbar!!.setSupportProgressTintList(redColor)
                library_normal_ratingbar!!.setSupportSecondaryProgressTintList(colorStateList)
                library_normal_ratingbar!!.setSupportProgressBackgroundTintList(colorStateList)
            } else if (ratingString.toDouble() >= 2.0 && ratingString.toDouble() < 3.5) {
                val goldColor = ColorStateList.valueOf(resources.getColor(R.color.gold))
                library_normal_ratingbar?.setSupportProgressTintList(goldColor)
                library_normal_ratingbar?.setSupportSecondaryProgressTintList(colorStateList)
                library_normal_ratingbar?.setSupportProgressBackgroundTintList(colorStateList)
            } else if (ratingString.toDouble() >= 3.5 && ratingString.toDouble() <= 5.0) {
                val greenColor = ColorStateList.valueOf(resources.getColor(R.color.green))
                library_normal_ratingbar?.setSupportProgressTintList(greenColor)
                library_normal_ratingbar?.setSupportSecondaryProgressTintList(colorStateList)
                library_normal_ratingbar?.setSupportProgressBackgroundTintList(colorStateList)
            } else {
                // Any rating outside the bands above lands here and shows "5" with a green bar;
                // 7.2, for example, is shown as 5.
                txttotalrating!!.text = "5"
                val greenColor = ColorStateList.valueOf(resources.getColor(R.color.green))
                library_normal_ratingbar?.setSupportProgressTintList(greenColor)
                library_normal_ratingbar?.setSupportSecondaryProgressTintList(colorStateList)
                library_normal_ratingbar?.setSupportProgressBackgroundTintList(colorStateList)
            }


            // "Closed", ignoring case, shows as closed; any other non-null value shows as open; a
            // null value leaves the layout text.
            if (salondetail!!.data.availability != null) {
                if (salondetail!!.data.availability.equals("Closed", ignoreCase = true)){
                    txtopen?.text = "Closed Now"
                }
                else{
                    txtopen?.text = "Open Now"
                }
            }

            /*Set Address*/if (salondetail!!.data.address != null && salondetail!!.data.address2 != null) {
                if (txtaddress != null) txtaddress!!.text = salondetail!!.data.address + " \n" + salondetail!!.data.address2
            } else {
                if (txtaddress != null) txtaddress!!.text = salondetail!!.data.address
            }
        } catch (e: Exception) {
            Logger.i(TAG_SALON_DETAIL, e.toString())
        }
    }

    /**
     * The zoom screen title follows businessCategory, ignoring case: Clinic, Spa, otherwise salon;
     * a null category falls to salon.
     */
    fun openImageZoom(position: Int, salonImageArrayList: ArrayList<String>) {
        val intent = Intent(baseContext, ImageZoomPagerActivity::class.java)
        intent.putExtra(Constants.SALON_IMAGE, salonImageArrayList)
        intent.putExtra(Constants.IMAGE_POSITION, position)
        if (salondetail!!.data.businessCategory.equals("Clinic", ignoreCase = true)) {
            intent.putExtra("image_screen_title", getString(R.string.clinic_image))
        } else if (salondetail!!.data.businessCategory.equals("Spa", ignoreCase = true)) {
            intent.putExtra("image_screen_title", getString(R.string.spa_image))
        } else {
            intent.putExtra("image_screen_title", getString(R.string.salon_image))
        }
        startActivity(intent)
    }

    /**
     * With salon data already loaded the error is ignored; with none an alert is shown whose OK
     * button leaves the screen through onBackPressed.
     */
    private fun isDataExist(): Boolean {
        var flag = false
        if (salondetail!!.data != null) {
            flag = true
        } else {
            val errmsg = getString(R.string.oops_something_wrong)
            displayAlert(errmsg)
            flag = false
        }
        return flag
    }

    /**
     * The alert cannot be cancelled, so OK is the only way out, and it runs onBackPressed. From
     * Lollipop on it uses the Material alert theme.
     */
    private fun displayAlert(msg: String) {
        val builder: AlertDialog.Builder
        builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
        } else {
            AlertDialog.Builder(this)
        }
        builder.setCancelable(false)
        builder.setMessage(msg)
                .setPositiveButton(android.R.string.ok) { dialog, which ->
                    dialog.dismiss()
                    onBackPressed()
                }
                .show()
    }

    /**
     * Rebuilds the sections from the loaded salon. The Offers section takes its id from the first
     * offer, and only the first recent-services group is used.
     */
    private fun setupViewPagerProfessional(about:ServiceList) {
        val servicesList = salondetail!!.data.services
        val offersList=salondetail!!.data.offers
        services.clear()
        val aboutServiceList = ArrayList<ServiceList>()
        aboutServiceList.add(about)
        services.add(ServiceModel("", "About", aboutServiceList,false))

        if (offersList!=null&&offersList.isNotEmpty()){
            val offerServiceList= offersList[0]

            services.add(ServiceModel(offerServiceList.offerId, "Offers", offersList,false))

        }

        val recentServiceList=salondetail!!.data.recentServices
        if (recentServiceList!=null&&recentServiceList.isNotEmpty()){
            val recentServiceList= recentServiceList[0]

            if (recentServiceList!=null)
            services.add(ServiceModel(recentServiceList.id, recentServiceList.title, recentServiceList.services,false))

        }

        // Each item is cleared, then marked only when its id is in the selected snapshot and this
        // salon is the cart's salon. Selection ["12"] with item id 12 and the same salon marks it;
        // the same ids at another salon mark nothing.
        for (serverService in servicesList) {
            for (subservice in serverService.services) {
                subservice.isSelected = false

                val idAsString = subservice.id?.toString()

                // Check if the id is in selectedServiceIds and if it matches the salon ID
                subservice.isSelected = idAsString != null &&
                        selectedServiceIds.contains(idAsString) &&
                        salondetail!!.data.id == CartConstant.selectedSalonId
            }
            services.add(ServiceModel(serverService.id, serverService.title, serverService.services,false))
        }

        getListItem(services)
    }

    /**
     * Re-marks every item in every section from CartConstant.selectedServices, matching either id
     * or subserviceId, and only for the cart's salon, then refreshes the adapter. Before the
     * details load the list is empty and nothing happens.
     */
    private fun dataReload() {
        if (services.isNotEmpty()) {
            for (item in services) {
                for (serviceLists in item.serviceLists) {
                    serviceLists.isSelected = false
                    if (salondetail.data.id == CartConstant.selectedSalonId) {
                        if ((!serviceLists.id.isNullOrEmpty() && CartConstant.selectedServices.contains(serviceLists.id)) || (!serviceLists.subserviceId.isNullOrEmpty() && CartConstant.selectedServices.contains(serviceLists.subserviceId))) {
                            serviceLists.isSelected = true
                        }
                    }
                }
            }
            salonDetailServicesAdaptor?.notifyDataSetChanged()
        }


    }
    /**
     * Without internet only Utils.showToast runs. The finalList toggle happens before the null
     * check, so a null item returns after it.
     */
    override fun onItemClick(serviceItem: ServiceList?, groupServiceId: String?, serviceModel: ServiceModel?) {
        if (Utils.isInternetAvilable(this)) {
            if (finalList.indexOf(serviceItem) == -1) {
                if (serviceItem != null) {
                    this.finalList.add(serviceItem)
                }
            } else {
                this.finalList.remove(serviceItem)
            }
            if (serviceItem == null) return
            when {
                // A marked item is removed from the cart, provided its group id is known.
                serviceItem.isSelected -> {
                    if (groupServiceId != null) {
                        showHood()
                        removeFromCart(selectedCartId, groupServiceId, serviceItem)
                    }
                }
                else -> {
                    // Decides the type of the item being added: home only gives "1", salon only
                    // gives "2", and an item offering both keeps the cart's current type ("2" when
                    // none or "2", else "1"); everything else is "2". An item with atHome "Yes",
                    // atSalon "Yes" and cart type "1" resolves to "1".
                    val selectedService = if (serviceItem.atHome.equals(Constants.YES, ignoreCase = true) && serviceItem.atSalon.equals(Constants.NO, ignoreCase = true)) {
                        "1"
                    } else if (serviceItem.atHome.equals(Constants.NO, ignoreCase = true) && serviceItem.atSalon.equals(Constants.YES, ignoreCase = true)) {
                        "2"
                    } else if (!serviceItem.atHome.isNullOrEmpty() && !serviceItem.atSalon.isNullOrEmpty()) {
                        if (CartConstant.lastAddedServiceType.isEmpty() || CartConstant.lastAddedServiceType == "2") {
                            "2"
                        } else {
                            "1"
                        }
                    } else {
                        "2"
                    }
                    // The cart is tied to one salon: adding from another salon only restores the
                    // marks and shows the alert.
                    if (salondetail.data.id != CartConstant.selectedSalonId && CartConstant.selectedSalonId != "") {
                        dataReload()
                        showAnotherSalonAlert()
                        return
                    }

                    // With an empty cart type, an item flagged homeservice "Yes" and atSalon "Yes"
                    // opens the home-or-salon chooser; anything else stores the computed type and
                    // is added. With an existing type, a match is added and a mismatch asks before
                    // switching.
                    if (CartConstant.lastAddedServiceType.isNullOrEmpty()) {
                        if (serviceItem.homeservice == "Yes" && serviceItem.atSalon == "Yes") {
                            var rating = 0F
                            if (salondetail.data.rating.isNotEmpty())
                                rating = salondetail.data.rating.toFloat()
                            if (groupServiceId != null && serviceModel != null)
                                selectionDetailDialog(serviceItem, salondetail.data.saloon_name, salondetail.data.address2, salondetail.data.cat_id, groupServiceId, rating, serviceModel)
                        } else {
                            CartConstant.lastAddedServiceType = selectedService
                            if (groupServiceId != null && serviceModel != null) {
                                showHood()
                                AddCart(salondetail.data.id, selectedCartId, groupServiceId, serviceItem, serviceModel)
                            }
                        }

                    } else {
                        if (CartConstant.lastAddedServiceType == selectedService) {
                            if (groupServiceId != null && serviceModel != null) {
                                showHood()
                                AddCart(salondetail.data.id, selectedCartId, groupServiceId, serviceItem, serviceModel)
                            }

                        } else {
                            if (serviceModel != null && groupServiceId != null) {
                                showAlert(serviceItem, groupServiceId, selectedService, serviceModel)
                            }
                        }
                    }
                }
            }
        } else {
            Utils.showToast(this)
        }
    }


    /**
     * Skips the request when the item's subserviceId is already selected, calling hideHUD and
     * restoring the marks. Otherwise it records the salon name, updates the cart type and
     * Constants.atHome from the item's flags, persists the type and posts the add request, then
     * logs add-to-cart with the user id or "" for a guest.
     */
    private fun AddCart(salonId: String, cartId: String?, serviceGroupId: String, service: ServiceList, serviceModel: ServiceModel?) {
        if (!CartConstant.selectedServices.isNullOrEmpty() && service.subserviceId != null) {
            if (CartConstant.selectedServices.contains(service.subserviceId)) {
                hideHUD()
                dataReload()
                return
            }
        }
        CartConstant.selectedSalonName = salondetail.data.saloon_name
        // Items offering both places change neither the type nor atHome here; the caller has
        // already set both.
        if (service.atHome.equals(Constants.YES, ignoreCase = true) && service.atSalon.equals(Constants.NO, ignoreCase = true)) {
            CartConstant.lastAddedServiceType = "1"
            Constants.atHome = true
        } else if (service.atHome.equals(Constants.NO, ignoreCase = true) && service.atSalon.equals(Constants.YES, ignoreCase = true)) {
            Constants.atHome = false
            CartConstant.lastAddedServiceType = "2"
        }
        pref?.saveStringValue("lastServiceType", CartConstant.lastAddedServiceType)
        showHood()
        httprequest = HTTPRequests(this)

        // An empty stored length is sent as "Short", and "Extra Long" is replaced by
        // Constants.EXTRA_LONG.
        var hairLngth = if (!TextUtils.isEmpty(BookingSessionPojo.hairlength))
            BookingSessionPojo.hairlength
        else
            "Short"
        if (hairLngth == "Extra Long")
            hairLngth = Constants.EXTRA_LONG

        val param = JSONObject()
        param.put("salonId", salonId)
        param.put("cartId", cartId)
        param.put("deviceId", pref.getStringValue("token"))
        param.put("userId", pref.getStringValue("userid"))
        param.put("serviceGroupId", serviceGroupId)
        param.put("shouldClearMeta", 1)
        // Items with an id send it as subserviceId; items without one send subserviceId and
        // overwrite serviceGroupId with the item's serviceId.
        if (service.id != null) {
            param.put("subserviceId", service.id)
        } else {
            param.put("subserviceId", service.subserviceId)
            param.put("serviceGroupId", service.serviceId)
        }

        param.put("hairLength", hairLngth)
        param.put("longhairCheck", service.longhairCheck)
        param.put("estimated_hour", service.estimated_hour)
        param.put("estimated_minutes", service.estimated_minutes)
        httprequest?.callAPI("Search.kt", param.toString(), "v0.1/create/cart/service")
        val serviceTitle = if (serviceModel != null) {
            serviceModel.title
        } else {
            ""
        }
        if (pojo != null) {
            FirebaseLogEvent(baseContext).addToCart(pojo!!.data.id, pref.getStringValue("token"), catId, salondetail.data.address, salondetail.data.saloon_name,
                    serviceTitle, service.service, service.price)
        } else {
            FirebaseLogEvent(baseContext).addToCart("", pref.getStringValue("token"), catId, salondetail.data.address, salondetail.data.saloon_name,
                    serviceTitle, service.service, service.price)

        }
    }


    /**
     * Sends the removal for the current cart, with location and shouldClearMeta 1. The subservice
     * id is chosen as in AddCart, but the group id is never overwritten.
     */
    private fun removeFromCart(cartId: String?, serviceGroupId: String, service: ServiceList) {
        httprequest = HTTPRequests(this)
        val param = JSONObject()
        param.put("cartId", cartId)
        param.put("deviceId", pref.getStringValue("token"))
        param.put("userId", pref.getStringValue("userid"))
        param.put("serviceGroupId", serviceGroupId)
        param.put("lat", Constants.lat)
        param.put("lng", Constants.lng)
        param.put("shouldClearMeta", 1)
        if (service.id != null)
            param.put("subserviceId", service.id)
        else
            param.put("subserviceId", service.subserviceId)

        httprequest?.callAPI("Search.kt", param.toString(), "v0.1/remove/cart/service")
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Lets the user pick home or salon for an item offering both. It starts on salon ("2") with
     * Constants.atHome false, and each choice flips the highlight, selectedTP and Constants.atHome
     * together.
     */
    @SuppressLint("SetTextI18n")
    private fun selectionDetailDialog(
        serviceItem: ServiceList,
        salonName_: String,
        addrress2: String,
        catId: String,
        serviceGroupId: String,
        ratingValue: Float,
        serviceModel: ServiceModel
    ) {

        val builder: AlertDialog.Builder = AlertDialog.Builder(this@SalonDetailActivity)
        val li = LayoutInflater.from(this@SalonDetailActivity)
        val alertView = li.inflate(R.layout.servive_selection_dialog, null)
        builder.setView(alertView)
        val serviceDialog = builder.create()
        serviceDialog.setCanceledOnTouchOutside(false)
        serviceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val lp = serviceDialog.window?.attributes
        serviceDialog.window?.setWindowAnimations(R.style.DialogAnimation)
        serviceDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        lp?.gravity = Gravity.TOP
        // The dialog is anchored to the top and pushed down by 80% of the screen height; on a 2000
        // px screen y is 1600.
        lp?.y = (resources.displayMetrics?.heightPixels?.times(.8f))?.toInt()!!
        // "1" = at home, "2" = at salon
        var selectedTP: String = "2"
        Constants.atHome = false
        val categoryType: TextView = alertView.findViewById(R.id.categoryType)
        val atHomePrice: TextView = alertView.findViewById(R.id.atHomePrice)
        val atSalonPrice: TextView = alertView.findViewById(R.id.atSalonPrice)
        val rating: TextView = alertView.findViewById(R.id.rating)
        val title: TextView = alertView.findViewById(R.id.title)
        val subTitle: TextView = alertView.findViewById(R.id.subTitle)
        val tvSalonSafe: TextView? = alertView.findViewById(R.id.tvSalonSafe)
        val salonName: TextView = alertView.findViewById(R.id.salonName)
        val confirmButton: TextView? = alertView.findViewById(R.id.confirm_button)
        val salonPriceLayout: LinearLayout = alertView.findViewById(R.id.salonPriceLayout)
        val atHomeLayout: LinearLayout = alertView.findViewById(R.id.atHomeLayout)
        val homeSelectedIcon: ImageView = alertView.findViewById(R.id.homeSelectedIcon)
        val salonSelectedIcon: ImageView = alertView.findViewById(R.id.salonSelectedIcon)

        atHomeLayout.setOnClickListener {

            homeSelectedIcon.visibility = View.VISIBLE
            salonSelectedIcon.visibility = View.GONE
            selectedTP = "1";
            atHomeLayout.setBackgroundColor(
                ContextCompat.getColor(
                    this@SalonDetailActivity,
                    R.color.red_shadow
                )
            )
            salonPriceLayout.setBackgroundColor(ContextCompat.getColor(this@SalonDetailActivity,R.color.white))
            Constants.atHome = true

        }
        salonPriceLayout.setOnClickListener {

            homeSelectedIcon.visibility = View.GONE
            salonSelectedIcon.visibility = View.VISIBLE
            selectedTP = "2";
            salonPriceLayout.setBackgroundColor(
                ContextCompat.getColor(
                    this@SalonDetailActivity,
                    R.color.red_shadow
                )
            )
            atHomeLayout.setBackgroundColor(ContextCompat.getColor(this@SalonDetailActivity,R.color.white))
            Constants.atHome = false

        }

        if (salondetail.data?.safety == getString(R.string.yes)) {
            tvSalonSafe?.visibility = View.VISIBLE
            tvSalonSafe?.text = salondetail.data?.hashTag
        }

        // Rating display: 0 shows "New" with a grey star; (0, 2) red; [2, 3.5) the default star;
        // [3.5, 5] green with the value; above 5 green with "5.0". For example, 4.25 shows "4.25"
        // green and 12 shows "5.0". A negative value leaves the text untouched.
        if (ratingValue == 0.0f) {
            rating.text = "New"
            setRating(rating, "New", R.drawable.ic_star_grey)
        } else if (ratingValue > 0 && ratingValue < 2) {
            setRating(rating, ratingValue.toString(), R.drawable.ic_star_red)
        } else if (ratingValue >= 2 && ratingValue < 3.5) {
            setRating(rating, ratingValue.toString(), R.drawable.ic_star)
        } else if (ratingValue >= 3.5 && ratingValue <= 100) {
            if (ratingValue > 5) {
                setRating(rating, "5.0", R.drawable.ic_star_green)
            } else {
                setRating(rating, ratingValue.toString(), R.drawable.ic_star_green)
            }
        } else if (ratingValue > 100) {
            setRating(rating, "5.0", R.drawable.ic_star_green)
        }

        // An empty cart type adopts the choice and adds the item; a different type goes to the
        // switch confirmation; the same type adds directly. The type is persisted after each add.
        confirmButton?.setOnClickListener {

            serviceDialog.dismiss()

            if (CartConstant.lastAddedServiceType == "") {
                CartConstant.lastAddedServiceType = selectedTP
                showHood()
                AddCart(
                    salondetail.data!!.id, selectedCartId,
                    serviceGroupId,
                    serviceItem, serviceModel
                )
                pref?.saveStringValue("lastServiceType", CartConstant.lastAddedServiceType)
            } else if (CartConstant.lastAddedServiceType != selectedTP) {
                showAlert(serviceItem, serviceGroupId, selectedTP, serviceModel)
            } else {
                CartConstant.lastAddedServiceType = selectedTP
                showHood()
                AddCart(
                    salondetail.data!!.id, selectedCartId,
                    serviceGroupId,
                    serviceItem, serviceModel
                )
                pref?.saveStringValue("lastServiceType", CartConstant.lastAddedServiceType)
            }
        }


        salonName.text = serviceItem.service
        subTitle.text = addrress2
        title.text = salonName_


        // The salon price uses offerPrice when offerApplied is 1, otherwise price; the home price
        // is always homeserviceprice.
        if (serviceItem.offerApplied == 1) {
            atSalonPrice.text = serviceItem.currency + " " + serviceItem.offerPrice
        } else {
            atSalonPrice.text = serviceItem.currency + " " + serviceItem.price
        }
        atHomePrice.text = serviceItem.currency + " " + serviceItem.homeserviceprice

        // catId "1", "2" and "3" pick the men, women and unisex labels; other values keep the
        // layout's text.
        if (catId == "1") {
            categoryType.text = getString(R.string.for_man)
        } else if (catId == "2") {
            categoryType.text = getString(R.string.foe_woman)
        } else if (catId == "3") {
            categoryType.text = getString(R.string.unisex)
        }

        alertView.findViewById<TextView>(R.id.cancel).setOnClickListener {
            serviceDialog.dismiss()
            dataReload()
        }

        // Every key is consumed. Back dismisses the dialog and restores the marks so the item does
        // not look added.
        serviceDialog.setOnKeyListener { arg0, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                serviceDialog.dismiss()
                dataReload()
            }
            true
        }
        // The dialog is shown only when it has a window and is not already on screen.
        if (serviceDialog.window != null && !serviceDialog.isShowing) {
            serviceDialog.show()
        }
    }



    private fun setRating(textView: TextView, ratingText: String, drawable: Int) {
        textView.text = ratingText
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
    }


    /**
     * Confirms switching the cart between home and salon services. The message is replaced only
     * when switching to "1"; otherwise the layout's text stays. Go back restores the marks.
     */
    @SuppressLint("SetTextI18n")
    private fun showAlert(
        serviceItem: ServiceList,
        groupServiceId: String,
        selectedTP: String,
        serviceModel: ServiceModel
    ) {
        val dialog = Dialog(this@SalonDetailActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_);
        // The dialog takes 90% of the screen width; on a 1080 px wide screen that is 972 px.
        val width = (resources.displayMetrics.widthPixels * 0.90).toInt()
        dialog.window?.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT)
        val goBack: TextView = dialog.findViewById(R.id.goBack)
        val confirmButton: TextView = dialog.findViewById(R.id.confirm_button)
        val tvMessage: TextView = dialog.findViewById(R.id.tvMessage)

        if (selectedTP == "1") {
            tvMessage.text = getString(R.string.different_home_type_service)
        }

        goBack.setOnClickListener {
            dialog.dismiss()
            dataReload()
        }
        // Confirming stores and persists the new type, then adds the item with an empty cart id
        // rather than selectedCartId.
        confirmButton.setOnClickListener {

            CartConstant.lastAddedServiceType = selectedTP
            dialog.dismiss()
            showHood()
            pref?.saveStringValue("lastServiceType", CartConstant.lastAddedServiceType)
            AddCart(salondetail.data!!.id, "", groupServiceId, serviceItem, serviceModel)

        }

        dialog.show()
    }


    /**
     * Only the bottom padding of the list changes, switching between the size_25_dp and size_75_dp
     * values as the cart bar hides or shows.
     */
    private fun setPadding(bottomPadding: Int) {
        rvstylist?.setPadding(0, 0, 0, bottomPadding)
    }


    /**
     * Sets the label to at-home for type "1" and to at-salon for any other non-empty type; the
     * label is then hidden. An empty type leaves it unchanged.
     */
    @SuppressLint("SetTextI18n")
    private fun setType() {

        if (CartConstant.lastAddedServiceType.isNotEmpty()) {

            if (CartConstant.lastAddedServiceType == "1") {
                atServiceType?.text = getString(R.string.at_home)
            } else {
                atServiceType?.text = getString(R.string.at_salon)
            }
            atServiceType?.visibility = View.GONE
        }
    }

    /**
     * Plain alert with a single OK button that only closes it.
     */
    private fun showAnotherSalonAlert() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.alert))
        builder.setMessage(getString(R.string.add_service_alert))

        builder.setPositiveButton(getString(R.string.ok), null)
        builder.show()
    }



    /**
     * Stores the length, with "" becoming "Short", in BookingSessionPojo and sends it for the cart
     * and salon in CartConstant with an empty booking date. The response is handled by the cart
     * handler like an add or remove.
     */
    private fun updateHairLength(hair_length: String) {
        try {
            BookingSessionPojo.hairlength = hair_length.ifEmpty { "Short" }
            val preRequest: JSONObject = JSONObject()
            preRequest.put("cartId", CartConstant.selectedCartId)
            preRequest.put("salonId", CartConstant.selectedSalonId)
            preRequest.put("bookingDate", "")
            preRequest.put("lat", Constants.lat)
            preRequest.put("lng", Constants.lng)
            preRequest.put("hairLength", BookingSessionPojo.hairlength)

            Log.d("Api-input-->", preRequest.toString())
            httprequest!!.callAPI(
                TAG,
                preRequest.toString(),
                "v0.1/update/bookingdate/hairlength"
            )
        } catch (ex: java.lang.Exception) {
            Logger.i(TAG, ex.toString())
        }
    }

    /**
     * Only a CartActivity launched with 5000 that returns 5000 triggers this; the stored hair
     * length is then sent again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 5000 && requestCode == 5000) {
            val hairlength = BookingSessionPojo.hairlength
            updateHairLength(hairlength)
        }

    }


    /**
     * Rebuilds the cart totals and selections from cart data. For type "1" the home prices are
     * summed, skipping empty ones, so lines of 50 and 70 give 120 formatted after the currency;
     * otherwise totalPrice is used when present. The selected ids and names are then replaced, the
     * count updated and reloadData called.
     */
    private fun getCartData(cartData: CartData) {

        HomeServiceprice = 0.0
        if (CartConstant.lastAddedServiceType == "1") {
            for (details in cartData.details) {
                if (details.homeserviceprice.isNotEmpty()) {
                    HomeServiceprice += details.homeserviceprice.toDouble()
                }
            }
            CartConstant.total_cart_price =
                cartData.currency + " " + Utils.priceFormate(
                    Utils.getConvertPriceString(
                        HomeServiceprice
                    )
                )
        } else {

            if (cartData.totalPrice != null)
                CartConstant.total_cart_price =
                    cartData.currency + " " + Utils.priceFormate(cartData.totalPrice!!)
        }

        CartConstant.selectedServices.clear()
        CartConstant.selectedServiceNames.clear()
        for (details in cartData.details) {
            CartConstant.selectedServices.add(details.subserviceId)
            CartConstant.selectedServiceNames.add(details.subservice)
        }
        CartConstant.total_cart_services = cartData.details.size
        reloadData()
    }

    /**
     * A logged-in user is logged as a schedule event with the user id; a guest is logged as a
     * view-cart event with an empty id.
     */
    private fun viewRatingEvent(eventName: String) {
        try {
            if (pojo != null)
                FirebaseLogEvent(baseContext).clickOnScheduleEvent(
                    pojo?.data?.id,
                    pref.getStringValue("token"),
                    salondetail!!.data?.saloon_name,
                    "", eventName
                )
            else
                FirebaseLogEvent(baseContext).clickOnViewCartEvent(
                    "", pref.getStringValue("token"),
                    salondetail!!.data?.saloon_name,
                    "", eventName
                )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only screens opened from a link with "openFrom" "link", ignoring case, fetch the cart after
     * the details load.
     */
    private fun fetchAbandonedCardDetail() {
        val intent = intent
        if (null != intent && intent.hasExtra("openFrom") && intent.getStringExtra("openFrom")
                .equals("link", ignoreCase = true)
        ) {
            getCart()
        }
    }

    //Get cart details
    private fun getCart() {
        // Asks for the cart with location and the device token; without internet nothing is sent
        // and nothing is shown.
        if (Utils.isInternetAvilable(this)) {
            try {
                val jsonObject = JSONObject()
                jsonObject.put("lat", Constants.lat)
                jsonObject.put("lng", Constants.lng)
                jsonObject.put("deviceId", pref.getStringValue("token"))
                httprequest!!.callAPI(HomeScreen.TAG, jsonObject.toString(), "v0.1/view/cart")
            } catch (e: Exception) {
                Logger.i(HomeScreen.TAG, e.toString())
            }

        }
    }

    /**
     * Every cart response is first handed to CartConstant.parseCartDetailsFromJSONresponse. A
     * status of 200 with at least one detail shows the bar; 200 with no details hides it and
     * resets the hair and abandoned flags; any other status hides it and persists the cart type.
     */
    private fun handleUIAfterCartServiceModification(message: String?) {

        CartConstant.parseCartDetailsFromJSONresponse(message!!)

        val jsonObject = JSONObject(message)
        val status = jsonObject.has("status") && jsonObject.getInt("status") == 200
        if (status) {

            val data = jsonObject.getJSONObject("data")
            if (data.has("details") && data.getJSONArray("details").length() > 0) {
                setType()
                setPadding(resources.getDimensionPixelOffset(R.dimen.size_75_dp))
                HomeServiceprice = 0.0
                bottomLayout?.setVisibility(View.VISIBLE)
                // For type "1" the total is recomputed from Constants.cartModel's home prices,
                // always prefixed with "AED ", and the button asks to send a request.
                if (CartConstant.lastAddedServiceType.equals("1")) {
                    if (Constants.cartModel != null && Constants.cartModel?.data != null && Constants.cartModel?.data?.details != null) {
                        for (details in Constants.cartModel?.data?.details!!) {
                            if (details.homeserviceprice.length > 0)
                                HomeServiceprice =
                                    HomeServiceprice + details.homeserviceprice.toDouble()
                        }
                    }
                    CartConstant.total_cart_price =
                        "AED " + Utils.priceFormate(Utils.getConvertPriceString(HomeServiceprice))

                    selectedPrice?.text = CartConstant.total_cart_price
                    findViewById<TextView>(R.id.viewCart).text =
                        getString(R.string.send_req_to_salon)
                    findViewById<TextView>(R.id.txt_hair_length_value).visibility = View.GONE
                    selectedPrice?.gravity = Gravity.END
                } else {
                    // A non-abandoned cart with hair length in play calls getHairList and opens
                    // the sheet once; the price row is hidden and the button starts scheduling.
                    // The hair line follows only the cart model's isHairVisible. An abandoned cart
                    // keeps the price row and offers to view the cart.
                    if (!mCartAlreadyAbandoned) {
                        if (Constants.cartModel?.data?.isHairVisible == true || BookingSessionPojo.isHairVisible) {
                            getHairList()
                            if (!isHairLengthShown) {
                                showUpBottomSheetForHairLengthSelection()
                            }
                        }

                        findViewById<LinearLayout>(R.id.layoutPrice).visibility = View.GONE
                        findViewById<TextView>(R.id.viewCart).setText(R.string.start_scheduling)

                        if (Constants.cartModel?.data?.isHairVisible == true) {

                            if (!TextUtils.isEmpty(BookingSessionPojo.hairlength)) {
                                findViewById<TextView>(R.id.txt_hair_length_value).text =
                                    "Hairlength : " + BookingSessionPojo.hairlength
                            } else {
                                findViewById<TextView>(R.id.txt_hair_length_value).text =
                                    "Hairlength : " + "Short"
                            }
                            findViewById<TextView>(R.id.txt_hair_length_value).visibility =
                                View.VISIBLE

                            selectedPrice?.gravity = Gravity.CENTER

                        } else {
                            findViewById<TextView>(R.id.txt_hair_length_value).visibility =
                                View.GONE

                            selectedPrice?.gravity = Gravity.END
                        }
                    } else {
                        findViewById<LinearLayout>(R.id.layoutPrice).visibility = View.VISIBLE
                        selectedPrice?.gravity = Gravity.END
                        findViewById<TextView>(R.id.viewCart).text = getString(R.string.view_cart)
                    }
                }

                // When the cart reports hair length as not needed, the sheet is allowed to open
                // again on a later change.
                if (Constants.cartModel?.data?.isHairVisible == false) {
                    isHairLengthShown = false

                }


            } else {
                setPadding(resources.getDimensionPixelOffset(R.dimen.size_25_dp))

                bottomLayout?.visibility = View.GONE
                isHairLengthShown = false
                mCartAlreadyAbandoned = false
            }
            // The count reads "2 Services" or "1 Service" here; the reloadData that httpResponse
            // runs next may replace it with the "Selected" form.
            if (CartConstant.total_cart_services > 1)
                noOfService!!.text =
                    CartConstant.total_cart_services.toString() + " Services"
            else
                noOfService!!.text =
                    CartConstant.total_cart_services.toString() + " Service"

        } else {
            setPadding(resources.getDimensionPixelOffset(R.dimen.size_25_dp))
            bottomLayout?.visibility = View.GONE
            pref.saveStringValue("lastServiceType", CartConstant.lastAddedServiceType)
        }

    }

    /**
     * A guest with no stored user id is sent to LoginAlert with from "review"; a logged-in user
     * with internet has the cart copied for home booking, the type fixed to "1" and AnimatedClass
     * started.
     */
    private fun isLogin() {
        if (pref.getStringValue("userid").equals("", ignoreCase = true)) {
            val i = Intent(applicationContext, LoginAlert::class.java)
            i.putExtra("from", "review")
            startActivity(i);
        } else {

            if (Utils.isInternetAvilable(this)) {
                saveDataForHome()

                CartConstant.lastAddedServiceType = "1"
                startActivity(Intent(applicationContext, AnimatedClass::class.java))
            } else {
                Utils.showToast(this, getString(R.string.no_internet))
            }
        }
    }

    /**
     * Copies each cart line into BookingSessionPojo.l_serviceselected as a Datum whose catid and
     * subServiceId both take subserviceId, and stores the summed home prices as totalAmount; lines
     * of 40 and 60 give 100. hairTypeList is cleared too. Without a cart model nothing changes.
     */
    private fun saveDataForHome() {

        if (null != Constants.cartModel && null != Constants.cartModel?.data) {

            val cartData = Constants.cartModel!!.data

            BookingSessionPojo.l_serviceselected.clear()
            BookingSessionPojo.hairTypeList.clear()
            var homeservice_price: Double = 0.0
            var i = 0
            val cartSize = cartData!!.details!!.size
            while (i < cartSize) {
                val model = Datum()
                model.catid = cartData.details!!.get(i).subserviceId
                model.service = cartData.details!!.get(i).service
                model.id = cartData.details!!.get(i).serviceId
                model.price = cartData.details!!.get(i).price
                model.homeserviceprice = cartData.details!!.get(i).homeserviceprice
                model.subServiceId = cartData.details!!.get(i).subserviceId

                BookingSessionPojo.l_serviceselected.add(model)
                if (cartData.details!!.get(i).homeserviceprice.length > 0)
                    homeservice_price += cartData.details!!.get(i).homeserviceprice.toDouble()
                i++
            }
            BookingSessionPojo.salonId = cartData.salonId

            BookingSessionPojo.totalAmount = homeservice_price
        }
    }

    /**
     * Starts custom booking with request code 100. The cart distance is copied unless it is empty
     * or equals the "not available" string. The Clinic flag is added only for a category exactly
     * "Clinic", case-sensitive.
     */
    private fun proceedToCustomBookingFlow() {

        Constants.clearStoreCart()

        if (Constants.cartModel?.data?.distance != null && Constants.cartModel?.data?.distance!!.length > 0 && !Constants.cartModel?.data?.distance.equals(
                getString(R.string.not_available), true
            )
        ) {
            BookingSessionPojo.distance = Constants.cartModel?.data?.distance
        }
        onScheduleEvent("Select_Stylist")
        Constants.addMoreService = false
        val intent = Intent(applicationContext, BookServiceListActivity::class.java)
        intent.putExtra("cart_id", selectedCartId)
        intent.putExtra("booking_type", Constants.CUSTOM_BOOKING_TYPE)
        intent.putExtra(Constants.SELECTED_CART, Constants.cartModel?.data as Serializable?)
        intent.putExtra("isSkipCartFlow", true)
        if (null != Constants.cartModel?.data?.businessCategory) {
            if (Constants.cartModel?.data?.businessCategory.equals("Clinic", false)) {
                intent.putExtra("Clinic", true)
            }
        }
        startActivityForResult(intent, 100)
    }

    /**
     * Same hand-off as the custom flow but with the express booking type, no Clinic flag, and the
     * Skip_Stylist event logged before the distance is copied.
     */
    private fun proceedToExpressBookingFlow() {

        Constants.clearStoreCart()
        onScheduleEvent("Skip_Stylist")

        if (Constants.cartModel?.data?.distance != null && Constants.cartModel?.data?.distance!!.length > 0 && !Constants.cartModel?.data?.distance.equals(
                getString(R.string.not_available), true
            )
        ) {
            BookingSessionPojo.distance = Constants.cartModel?.data?.distance
        }
        Constants.addMoreService = false
        val intent = Intent(applicationContext, BookServiceListActivity::class.java)
        intent.putExtra("cart_id", selectedCartId)
        intent.putExtra("booking_type", Constants.EXPRESS_BOOKING_TYPE)
        intent.putExtra(Constants.SELECTED_CART, Constants.cartModel?.data as Serializable?)
        intent.putExtra("isSkipCartFlow", true)
        startActivityForResult(intent, 100)

    }

    /**
     * Logs a schedule analytics event for the salon of the current cart.
     */
    private fun onScheduleEvent(eventName: String) {
        // Guests are logged with an empty user id; the cart id is the one copied by the last
        // reloadData. Failures are only logged.
        try {
            if (null != this.pojo)
                FirebaseLogEvent(baseContext).clickOnScheduleEvent(
                    this.pojo?.data?.id,
                    pref.getStringValue("token"),
                    Constants.cartModel?.data?.saloon_name,
                    selectedCartId, eventName
                )
            else
                FirebaseLogEvent(baseContext).clickOnScheduleEvent(
                    "", pref.getStringValue("token"),
                    Constants.cartModel?.data?.saloon_name,
                    selectedCartId, eventName
                )

        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }
    }

    /**
     * Lets the user choose express or custom booking, shown near the bottom of the screen; cancel
     * just closes it.
     */
    private fun bookingDialog() {
        val builder = AlertDialog.Builder(this)
        val inflater: LayoutInflater = LayoutInflater.from(this)
        var dialog: AlertDialog? = null
        val view: View = inflater.inflate(R.layout.dialog_booking, null)
        builder.setView(view)
        dialog = builder.create()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val layoutParams = dialog?.window?.attributes
        dialog?.window?.setWindowAnimations(R.style.DialogAnimation)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Anchored to the top, then pushed down to 80% of the screen height
        layoutParams?.gravity = Gravity.TOP
        layoutParams?.y = (resources.displayMetrics?.heightPixels!! * 0.80f).toInt()
        val expressBooking = view.findViewById<TextView>(R.id.expressBooking)
        val cancel = view.findViewById<TextView>(R.id.cancle)
        val customBooking = view.findViewById<TextView>(R.id.customBooking)
        // For a category exactly "Clinic" the two options are relabelled for doctors; the actions
        // they start stay the same.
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
        if (dialog?.window != null) {
            if (!dialog.isShowing) dialog.show()
        }

    }

    /**
     * The sheet is created once and reused; an open sheet is dismissed first, and its list adapter
     * is rebuilt from BookingSessionPojo.hairTypeList on each call.
     */
    private fun showUpBottomSheetForHairLengthSelection() {
        if (hair_dialog == null) {
            val view = layoutInflater.inflate(
                R.layout.layout_bottomsheet_hairlength,
                null
            )
            hair_dialog = BottomSheetDialog(this)
            hair_dialog!!.setCancelable(true)
            hair_dialog!!.setContentView(view)
        }
        if (hair_dialog != null && hair_dialog!!.isShowing) {
            hair_dialog!!.dismiss()
        }
        val list_hair = hair_dialog!!.findViewById<RecyclerView>(R.id.list_hairlength)
        list_hair?.setHasFixedSize(true)
        if (BookingSessionPojo.hairTypeList != null) {
            val adaptor = CartServiceAdaptor(this, BookingSessionPojo.hairTypeList)
            adaptor.onClick(object : CartServiceAdaptor.OnSelectHearType {
                // A pick calls showHood, maps "" to "Short" and "Extra Long" to
                // Constants.EXTRA_LONG, sends the update and closes the sheet.
                override fun onSelectService(hair_length: String) {
                    showHood()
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
        // Marking the sheet as shown stops handleUIAfterCartServiceModification from opening it
        // again automatically.
        isHairLengthShown = true
        hair_dialog?.show()
    }
}
