/*
 * Shows search results for one keyword across three tabbed pages of salons, services and packages,
 * and adds a filter and sort dialog and a cart footer. The intent supplies the keyword and the
 * starting tab. Choices made in the filter dialog are written into the shared lists and fields of
 * CartConstant, and then the reload listener that the current tab registered is called. The footer
 * draws from the shared Constants.cartModel and CartConstant values. Picking a hair length sends a
 * JSON request through HTTPRequests; the reply comes back in httpResponse, which refreshes
 * CartConstant and redraws the footer.
 */
package com.drasalor.booksalonandspa.search.ui

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo
import com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse
import com.drasalor.booksalonandspa.app.BaseActivity
import com.drasalor.booksalonandspa.cart.CartServiceAdaptor
import com.drasalor.booksalonandspa.rxBus.Event
import com.drasalor.booksalonandspa.rxBus.EventBus
import com.drasalor.booksalonandspa.search.adaptor.FilterAdaptor
import com.drasalor.booksalonandspa.search.fragment.Package
import com.drasalor.booksalonandspa.search.fragment.Salons
import com.drasalor.booksalonandspa.search.fragment.Service
import com.drasalor.booksalonandspa.search.model.CartData
import com.drasalor.booksalonandspa.search.model.Filter
import com.drasalor.booksalonandspa.search.model.FilterModel
import com.drasalor.booksalonandspa.ui.activity.AnimatedClass
import com.drasalor.booksalonandspa.ui.activity.AppointmentActivity
import com.drasalor.booksalonandspa.ui.activity.HomeScreen
import com.drasalor.booksalonandspa.ui.activity.LoginAlert
import com.drasalor.booksalonandspa.ui.activity.ProfileScreen
import com.drasalor.booksalonandspa.ui.activity.SalonListScreen
import com.drasalor.booksalonandspa.ui.activity.servicebook.BookServiceListActivity
import com.drasalor.booksalonandspa.utill.CartConstant
import com.drasalor.booksalonandspa.utill.Constants
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent
import com.drasalor.booksalonandspa.utill.Utils
import com.drasalor.booksalonandspa.utill.logger.Logger

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.io.Serializable

import kotlinx.android.synthetic.main.search_detail.*

import org.json.JSONObject

import timber.log.Timber

/**
 * Implements IHttpresponse so that HTTPRequests, created in init with this activity, can hand
 * server replies back to httpResponse. It is also the click listener for the bottom navigation
 * layouts and the OnFilter target of both filter adapters.
 */
class SeeAllSearch : BaseActivity(), FilterAdaptor.OnFilter , View.OnClickListener,
    IHttpresponse {
    var viewpager: ViewPager? = null
    var tabs: TabLayout? = null
    var searchKey: String? = null
    /**
     * The three tab listeners stay null until something calls the matching setter, and the filter
     * actions skip any tab whose listener is still null.
     */
    private var salonInterface: SalonInterface? = null
    private var serviceInterface: ServiceInterface? = null
    private var packageInterface: PackageInterface? = null
    /**
     * Taken from the "type" extra, and 0 when that extra is missing; setupViewPager uses it to
     * pick the tab that opens first.
     */
    var currentTab = 0
    var filterCount: TextView? = null
    /**
     * Holds the EventBus subscription made in addObservableEventBus, so onDestroy can dispose it;
     * only this class can reassign it.
     */
    var disposable: Disposable? = null
        private set
    private var sortByIndex: Int? = null
    /**
     * The booking choice dialog is built on the first bookingDialog call and reused after that.
     */
    private var mDialog: Dialog? = null
    var ibhome: ImageView? = null
    var layoutHome: LinearLayout? = null
    var tv_home: TextView? = null
    var ibsearch: ImageView? = null
    var tv_search: TextView? = null
    var ibappointment: ImageView? = null
    var layoutAppointment: LinearLayout? = null
    var tv_appointment: TextView? = null
    var ibBookOnline: ImageView? = null
    var layoutBookOnline: LinearLayout? = null
    var tv_bookonline: TextView? = null
    var ibaccount: ImageView? = null
    var layoutAccount: LinearLayout? = null
    var tv_account: TextView? = null
    /**
     * The hair length bottom sheet is inflated once and kept, so later calls only rebind its list.
     */
    private var hair_dialog: BottomSheetDialog? = null
    var httprequest: HTTPRequests? = null
    var pojo: RegisterPojo? = null
    /**
     * Chooses between the abandoned-cart footer and the normal booking footer. hideCartFooter
     * resets it to false, so once the cart is hidden the normal footer is used from then on.
     */
    private var mCartAlreadyAbandoned = false
    /**
     * Stops the hair length sheet from opening by itself each time the normal footer is redrawn;
     * showUpBottomSheetForHairLengthSelection sets it to true.
     */
    private var isHairLengthShown = false
    /**
     * Running sum of the home service prices in the cart. Both getCartData and
     * showNormalBookingFooterUI recompute it, and the footer action compares it with
     * Constants.minHomePrice.
     */
    private var HomeServiceprice = 0.0

    /**
     * Puts the bottom navigation into its search state: the search icon and label are enabled and
     * highlighted, and the other four are shown disabled and grey.
     */
    private fun setSelectedTab() {
        ibhome?.setImageResource(R.drawable.home_disable)
        tv_home?.setTextColor(resources.getColor(R.color.gray_1))
        ibsearch?.setImageResource(R.drawable.search_enable)
        tv_search?.setTextColor(resources.getColor(R.color.redtext))
        ibappointment?.setImageResource(R.drawable.calendar_disable)
        tv_appointment?.setTextColor(resources.getColor(R.color.gray_1))
        ibBookOnline?.setImageResource(R.drawable.smartphone_disable)
        tv_bookonline?.setTextColor(resources.getColor(R.color.gray_1))
        ibaccount?.setImageResource(R.drawable.account_disable)
        tv_account?.setTextColor(resources.getColor(R.color.gray_1))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_detail)
        val intent = intent
        // Overwrites the default false only when the caller actually passed the extra.
        if (intent != null && intent.hasExtra("mCartAlreadyAbandoned")) {
            mCartAlreadyAbandoned = intent.getBooleanExtra("mCartAlreadyAbandoned", false)
        }
        // With a normal (not abandoned) cart that needs a hair length, the flag is set before the
        // footer is drawn, so the hair sheet does not open on its own when the screen first
        // appears.
        if (!mCartAlreadyAbandoned) {
            if (Constants.cartModel?.data?.isHairVisible == true || BookingSessionPojo.isHairVisible) {
                isHairLengthShown = true
            }
        }
        // Must come after the two flag checks above, because the choice of footer and the hair
        // sheet's auto-open both read those flags.
        showFooter()
        init()
        addObservableEventBus()
        // Reading this property runs its getter, which loads the stored login response into pojo
        // for the analytics calls.
        loginData
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing the subscription stops EventBus keyword events from updating this activity's
        // views after it is destroyed.
        disposable?.dispose()
    }

    fun init() {
        // Must be created before any hair length update, because updateHairLength dereferences
        // httprequest with !!.
        httprequest = HTTPRequests(this)
        ibhome = findViewById(R.id.ibhome)
        tv_home = findViewById(R.id.tv_home)
        ibsearch = findViewById(R.id.ibsearch)
        filterCount = findViewById(R.id.filterCount)
        tv_search = findViewById(R.id.tv_search)
        ibappointment = findViewById(R.id.ibappointment)
        tv_appointment = findViewById(R.id.tv_appointment)
        tv_bookonline = findViewById(R.id.tv_bookonline)
        tv_account = findViewById(R.id.tv_account)
        ibBookOnline = findViewById(R.id.ibBookOnline)
        ibaccount = findViewById(R.id.ibaccount)
        layoutHome = findViewById(R.id.layoutHome)
        layoutAccount = findViewById(R.id.layoutAccount)
        layoutBookOnline = findViewById(R.id.layoutBookOnline)
        layoutAppointment = findViewById(R.id.layoutAppointment)
        layoutAppointment?.setOnClickListener(this)
        layoutBookOnline?.setOnClickListener(this)
        layoutAccount?.setOnClickListener(this)
        layoutHome?.setOnClickListener(this)
        // When the "search" extra is missing this stays null, and setupViewPager then passes the
        // text "null", because Kotlin's toString on a null reference gives that text.
        searchKey = intent.getStringExtra("search")
        currentTab = intent.getIntExtra("type", 0)
        viewpager = findViewById(R.id.viewpager)
        tabs = findViewById(R.id.searchTabs)
        val search = findViewById<TextView>(R.id.txtsearch)
        val layoutSearch = findViewById<RelativeLayout>(R.id.layoutSearch)
        val btncancel = findViewById<TextView>(R.id.btncancel)
        val filter = findViewById<TextView>(R.id.filter)
        val recentSearch = findViewById<TextView>(R.id.recentSearch)
        // Runs after searchKey and currentTab are read, because every page fragment is built with
        // the keyword and the starting tab is chosen from currentTab.
        setupViewPager(currentTab)
        search.text = searchKey
        // Opening the screen resets the shared search coordinates to the device position held in
        // Constants.
        CartConstant.latitude = Constants.lat.toString()
        CartConstant.longitude = Constants.lng.toString()
        // Reports RESULT_OK to the caller before going back; tapping the search bar finishes
        // without setting a result.
        btncancel.setOnClickListener {
            this@SeeAllSearch.setResult(RESULT_OK)
            onBackPressed()
        }
        layoutSearch.setOnClickListener {
            finish()
        }
        // The dialog is rebuilt on every tap, but both adapters are handed the shared default
        // lists from CartConstant. Toggling an item therefore changes shared state at once, which
        // is why cancel has to restore the selections afterwards.
        filter.setOnClickListener {
            val builder = androidx.appcompat.app.AlertDialog.Builder(this)
            val inflater = LayoutInflater.from(this@SeeAllSearch)
            val view1 = inflater.inflate(R.layout.dialog_filter_, null)
            builder.setView(view1)
            val alertDialog = builder.create()
            alertDialog.setCanceledOnTouchOutside(false)
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val wmlp = alertDialog.window?.attributes
            alertDialog.window?.setWindowAnimations(R.style.DialogAnimation)
            alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            wmlp?.gravity = Gravity.TOP
            // Top gravity with a y offset of 80 percent of the screen height. For example, a 2000
            // px tall screen gives y = 1600, which pushes the dialog toward the bottom.
            wmlp?.y = ((resources.displayMetrics.heightPixels * 0.8f).toInt())
            val apply = view1.findViewById<TextView>(R.id.applyFilter)
            val filterList = view1.findViewById<RecyclerView>(R.id.filterList)
            // The filter list and the sort list use the same adapter class and differ only in
            // their backing list and the boolean flag.
            val adaptor = FilterAdaptor(CartConstant.getFilterListDefault() as MutableList<Filter>, true)
            // Both adapters report to onFilterItem, which only logs. The selection itself is
            // stored in each Filter's isSelected field.
            adaptor.onClick(this)
            filterList.adapter = adaptor
            val sortByList = view1.findViewById<RecyclerView>(R.id.sortBy)
            val adaptor1 = FilterAdaptor(CartConstant.getsortByListDefault() as MutableList<Filter>, false)
            adaptor1.onClick(this)
            sortByList.adapter = adaptor1
            val clearFilter = view1.findViewById<TextView>(R.id.clearFilter)
            val cancelFilter = view1.findViewById<TextView>(R.id.cancelFilter)
            // Clear empties the applied filter and sort strings, unselects every item in both
            // shared lists, hides the badge, restores the device coordinates and reloads the
            // current tab with an empty filter argument.
            clearFilter.setOnClickListener {
                CartConstant.FILTER = ""
                CartConstant.sortBy = ""
                alertDialog.dismiss()
                sortByIndex = null
                filterCount?.visibility = View.GONE
                filterCount?.text = ""
                CartConstant.latitude = Constants.lat.toString()
                CartConstant.longitude = Constants.lng.toString()
                for (filter1 in CartConstant.getFilterListDefault()) {
                    filter1.isSelected = false
                }
                adaptor.notifyDataSetChanged()
                for (filter1 in CartConstant.getsortByListDefault()) {
                    filter1.isSelected = false
                }
                adaptor1.notifyDataSetChanged()
                if (tabs != null) {
                    // Tab positions follow the order fragments are added in setupViewPager: 0 is
                    // salons, 1 is services and 2 is packages. Any other position falls back to
                    // the package listener.
                    when (tabs!!.selectedTabPosition) {
                        0 -> if (salonInterface != null) {
                            salonInterface!!.onDataReceived(searchKey, "", false)
                        }
                        1 -> if (serviceInterface != null) {
                            serviceInterface!!.onDataReceived(searchKey, "", false)
                        }
                        2 -> if (packageInterface != null) {
                            packageInterface!!.onDataReceived(searchKey, "")
                        }
                        else -> if (packageInterface != null) {
                            packageInterface!!.onDataReceived(searchKey, "")
                        }
                    }
                }
            }
            // Cancel rolls the shared lists back to the last applied state. A filter item stays
            // selected only if its filterId appears in the comma-split FILTER string, so FILTER
            // "3,7" reselects the items with ids 3 and 7. A sort item stays selected only if its
            // title equals sortBy.
            cancelFilter.setOnClickListener {
                alertDialog.dismiss()
                for (filter1 in CartConstant.getFilterListDefault()) {
                    filter1.isSelected =
                        if (CartConstant.FILTER.split(",").contains(filter1.filterId)) true else false
                }
                for (filter1 in CartConstant.getsortByListDefault()) {
                    filter1.isSelected =
                        if (filter1.title == CartConstant.sortBy) true else false
                }

            }
            // Sorting is read only when the sort list has at least two entries. If the first is
            // selected, its title becomes sortBy and the device coordinates are kept. If the
            // second is selected, its title becomes sortBy and the coordinates are blanked. If
            // neither is selected, sortBy keeps its previous value and the coordinates are reset.
            apply.setOnClickListener {
                if (CartConstant.getsortByListDefault().size > 1) {
                    if (CartConstant.getsortByListDefault()[0].isSelected) {
                        CartConstant.sortBy = CartConstant.getsortByListDefault()[0].title
                        CartConstant.latitude = Constants.lat.toString()
                        CartConstant.longitude = Constants.lng.toString()
                    } else if (CartConstant.getsortByListDefault()[1].isSelected) {
                        CartConstant.sortBy = CartConstant.getsortByListDefault()[1].title
                        CartConstant.latitude = ""
                        CartConstant.longitude = ""
                    } else {
                        CartConstant.latitude = Constants.lat.toString()
                        CartConstant.longitude = Constants.lng.toString()
                    }
                }
                // Joins the ids of the selected filters in list order with commas; selecting the
                // items with ids 2 and 5 gives "2,5".
                var filterId = ""
                for (filter1 in CartConstant.getFilterListDefault()) {
                    if (filter1.isSelected) {
                        if (filterId.isEmpty()) filterId = filter1.filterId.toString()
                        else filterId += "," + filter1.filterId
                    }
                }
                if (filterId.startsWith(",")) {
                    filterId.substring(1)
                }
                CartConstant.FILTER = filterId
                // The badge shows the number of selected filters plus selected sorts. Two filters
                // and one sort show "3"; a total of zero hides the badge, although its text is
                // still set to "0".
                val a = CartConstant.getFilterListDefault().filter { it.isSelected }.size
                val b = CartConstant.getsortByListDefault().filter { it.isSelected }.size
                if ((a + b) > 0) {
                    filterCount?.visibility = View.VISIBLE
                } else {
                    filterCount?.visibility = View.GONE
                }
                filterCount?.text = (a + b).toString()
                // The analytics event is logged with the new filter ids and sort title before the
                // tab reloads.
                this@SeeAllSearch.onSearchFilter(filterId, CartConstant.sortBy)
                alertDialog.dismiss()

                // Uses the same tab dispatch as clear and also passes an empty filter argument;
                // the applied choices are held in CartConstant.FILTER and CartConstant.sortBy.
                if (tabs != null) {
                    when (tabs!!.selectedTabPosition) {
                        0 -> if (salonInterface != null) {
                            salonInterface!!.onDataReceived(searchKey, "", false)
                        }
                        1 -> if (serviceInterface != null) {
                            serviceInterface!!.onDataReceived(searchKey, "", false)
                        }

                        2 -> if (packageInterface != null) {
                            packageInterface!!.onDataReceived(searchKey, "")
                        }
                        else -> if (packageInterface != null) {
                            packageInterface!!.onDataReceived(searchKey, "")
                        }
                    }
                }
            }
            // Shows the dialog only when it has a window and is not already on screen.
            if ((alertDialog.window != null) && !alertDialog.isShowing) alertDialog.show()
        }
        setSelectedTab()
    }

    /**
     * The order of the addFragment calls sets the tab positions that the filter dispatch relies
     * on. If position is out of range, getTabAt returns null and no tab is selected explicitly.
     */
    private fun setupViewPager(position: Int) {
        val adapter = ViewPagerAdapter(supportFragmentManager)
        adapter.addFragment(Salons.OneFragmentInstance(searchKey.toString(), ""), "Salons or Spas")
        adapter.addFragment(Service.OneFragmentInstance(searchKey.toString(), ""), "Services")
        adapter.addFragment(Package.OneFragmentInstance(searchKey.toString(), ""), "Packages")
        viewpager?.adapter = adapter
        tabs?.setupWithViewPager(viewpager)
        tabs?.getTabAt(position)?.select()
    }

    /**
     * Each setter replaces any earlier listener for its tab; only the most recent one receives
     * filter reloads.
     */
    fun setSalonInterface(listener: SalonInterface) {
        this.salonInterface = listener
    }

    fun setServiceInterface(listener: ServiceInterface) {
        this.serviceInterface = listener
    }

    fun setPackageInterface(listener: PackageInterface) {
        this.packageInterface = listener
    }

    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both together, so
     * index i gives the page and its tab title.
     */
    class ViewPagerAdapter(manager: FragmentManager?) : FragmentPagerAdapter(manager!!) {
        private val mFragmentList: MutableList<Fragment> = ArrayList()
        private val mFragmentTitleList: MutableList<String> = ArrayList()
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mFragmentTitleList[position]
        }
    }

    /**
     * Only logs the event; the apply and clear handlers read the selection straight from the
     * shared lists.
     */
    override fun onFilterItem(filter: Filter) {
        Log.i("onFilter", "filter")
    }

    /**
     * Reload callbacks for each tab, called by the filter dialog with the current keyword. The
     * package variant has no close flag, and the salon variant's flag is nullable.
     */
    interface SalonInterface {
        fun onDataReceived(search: String?, filter: String?, isShowCloseSet: Boolean?)
    }

    interface ServiceInterface {
        fun onDataReceived(search: String?, filter: String?, isShowCloseSet: Boolean)
    }

    interface PackageInterface {
        fun onDataReceived(search: String?, filter: String?)
    }

    /**
     * Home and Account finish this screen after starting the target, while Appointments and Book
     * Online leave it on the back stack. The layoutSearch branch does nothing, because init gives
     * that layout its own lambda instead of this listener.
     */
    override fun onClick(v: View?) {
        // The HomeScreen intent is built on every click but used only by the home branch.
        val intent = Intent(applicationContext, HomeScreen::class.java)
        when (v?.id) {
            R.id.layoutHome -> {
                startActivity(intent)
                finish()
            }
            R.id.layoutAppointment -> startActivity(
                Intent(
                    baseContext,
                    AppointmentActivity::class.java
                )
            )
            R.id.layoutAccount -> {
                startActivity(Intent(applicationContext, ProfileScreen::class.java))
                finish()
            }
            R.id.layoutSearch -> {
            }
            R.id.layoutBookOnline -> {
                // Records "book online search" as the source for analytics before opening the
                // salon list in its all-online mode.
                val intent = Intent(applicationContext, SalonListScreen::class.java)
                FirebaseLogEvent.BOOK_ONLINE_FROM = "book online search"
                intent.putExtra("type", "AllOnlineSalon")
                startActivity(intent)
            }
        }
    }

    private fun addObservableEventBus() {
        // Only keyword events are handled: they copy the event's search string into the search
        // text view. Stream errors are logged and not rethrown.
        disposable = EventBus.events.subscribe(Consumer { event ->
            Timber.d("OpenPathViewHolder, Event : " + event.event)
            if (event.event == Event.EVENT_SEARCH_KEYWORD) {
                val keyword = findViewById<TextView>(R.id.txtsearch)
                if (keyword != null) keyword.text = event.searchString
            }
        }) { throwable -> Timber.d("OpenPathViewHolder, throwable : $throwable") }
    }

    /**
     * Recounts the badge, because the shared selection lists may have changed while another screen
     * was in front. Also redraws the footer, because the cart may have changed.
     */
    override fun onResume() {
        super.onResume()
        val a = CartConstant.getFilterListDefault().filter { it.isSelected }.size
        val b = CartConstant.getsortByListDefault().filter { it.isSelected }.size
        if ((a + b) > 0) {
            filterCount?.visibility = View.VISIBLE
        } else {
            filterCount?.visibility = View.GONE
        }
        filterCount?.text = (a + b).toString()
        showFooter()
    }


    /**
     * The footer is hidden when there is no cart model or the cart has no details. Otherwise the
     * abandoned or normal variant is drawn, depending on mCartAlreadyAbandoned.
     */
    private fun showFooter() {
        if (Constants.cartModel != null) {
            if (!Constants.cartModel.data!!.details.isEmpty()) {
                if (mCartAlreadyAbandoned) {
                    showAbandonedCartFooterUI()
                } else {
                    showNormalBookingFooterUI()
                }
            } else {
                hideCartFooter()
            }
        } else {
            hideCartFooter()
        }
    }

    /**
     * Only result code 5000 is handled, and the request code is not checked; it resends the hair
     * length currently stored in BookingSessionPojo.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 5000) {
            updateHairLength(BookingSessionPojo.hairlength)
        }
    }

    /**
     * Builds the update body from the selected cart and salon ids, an empty booking date and the
     * device coordinates. An empty hair length is sent as "Short". The endpoint path is also the
     * type key that httpResponse switches on, and any exception while building or sending is only
     * logged.
     */
    private fun updateHairLength(hair_length: String) {
        try {
            val `object` = JSONObject()
            `object`.put("cartId", CartConstant.selectedCartId)
            `object`.put("salonId", CartConstant.selectedSalonId)
            `object`.put("bookingDate", "")
            `object`.put("hairLength", if (hair_length.isEmpty()) "Short" else hair_length)
            `object`.put("lat", Constants.lat)
            `object`.put("lng", Constants.lng)
            Log.d("Api-input-->", `object`.toString())
            httprequest!!.callAPI(
                TAG,
                `object`.toString(),
                "v0.1/update/bookingdate/hairlength"
            )
        } catch (e: java.lang.Exception) {
            Logger.i(TAG, e.toString())
        }
    }

    /**
     * hideHood comes first so that the progress indicator from the hair sheet is cleared even when
     * the reply is null or of an unknown type. Only the hair length endpoint is handled.
     */
    override fun httpResponse(type: String?, response: String?) {
        hideHood();
        if (response == null) {
            return
        }
        try {
            when (type) {
                "v0.1/update/bookingdate/hairlength" -> {
                    try {
                        // The reply is parsed as FilterModel. Only a status of 200 with non-null
                        // data updates the cart: the raw JSON goes to CartConstant's parser, and
                        // the typed data goes to getCartData.
                        val cartOfServicesPojo = Gson().fromJson(
                            response,
                            FilterModel::class.java
                        )
                        if (cartOfServicesPojo != null) {
                            if (cartOfServicesPojo.status == 200) {
                                if (cartOfServicesPojo.data != null) {
                                    CartConstant.parseCartDetailsFromJSONresponse(response)
                                    val cartData: CartData = cartOfServicesPojo.data!!
                                    getCartData(cartData)
                                }
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds the shared cart summary from the server reply. For a home service cart, the total
     * is the sum of the non-empty homeserviceprice values, so "50" and "30.5" give 80.5, formatted
     * after the currency. Otherwise the server's totalPrice is used. It then refills the selected
     * ids and names and redraws the footer.
     */
    private fun getCartData(cartData: CartData) {
        HomeServiceprice = 0.0
        val mLastAddedServiceType = CartConstant.lastAddedServiceType
        val isHomeService: Boolean = mLastAddedServiceType == "1"
        if (isHomeService) {
            for (i in cartData.details.indices) {
                if (cartData.details[i].homeserviceprice.length > 0) HomeServiceprice =
                    HomeServiceprice + cartData.details[i].homeserviceprice.toDouble()
            }
            CartConstant.total_cart_price = cartData.currency.toString() + " " + Utils.getConvertPriceString(HomeServiceprice)
        } else {
            CartConstant.total_cart_price =
                cartData.currency.toString() + " " + cartData.totalPrice.toString()
        }
        // Both lists are cleared before refilling, so they match the new cart exactly and keep its
        // detail order.
        CartConstant.selectedServices.clear()
        CartConstant.selectedServiceNames.clear()
        for (i in cartData.details.indices) {
            val cartServicesList = cartData.details[i]
            CartConstant.selectedServices.add(cartServicesList.subserviceId)
            CartConstant.selectedServiceNames.add(cartServicesList.subservice)
        }
        // Set before showCartFooter, which decides visibility and singular or plural labels from
        // this count.
        CartConstant.total_cart_services = cartData.details.size
        showCartFooter()
    }

    /**
     * Logs the filter event with the logged-in user's id, or an empty id when no login data was
     * loaded, plus the stored token. Any exception is printed and otherwise ignored.
     */
    fun onSearchFilter(filterType: String?, sortType: String?) {
        try {
            if (pojo != null) {
                FirebaseLogEvent(baseContext).clickOnSearchFilterEvent(
                    pojo?.data?.id,
                    pref.getStringValue("token"),
                    filterType, sortType
                )
            } else {
                FirebaseLogEvent(baseContext).clickOnSearchFilterEvent(
                    "",
                    pref.getStringValue("token"),
                    filterType, sortType
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A property whose getter has a side effect: each read parses the stored "loginres" preference
     * into pojo. If parsing throws, pojo keeps its earlier value.
     */
    private val loginData: Unit
        get() {
            try {
                pojo = Gson().fromJson(
                    pref.getStringValue("loginres"), RegisterPojo::class.java
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    /**
     * Shows the footer container when the cart has at least one service and hides it otherwise.
     * Because hideCartFooter resets mCartAlreadyAbandoned, an emptied cart is then drawn with the
     * normal variant.
     */
    fun showCartFooter() {
        if (CartConstant.total_cart_services > 0) {
            findViewById<LinearLayout>(R.id.lin_cart_footer)?.visibility = View.VISIBLE
        } else {
            hideCartFooter()
        }
        if (!mCartAlreadyAbandoned) {
            showNormalBookingFooterUI()
        } else {
            showAbandonedCartFooterUI()
        }
    }

    /**
     * Besides hiding the container, it resets both flags, so the next non-empty cart starts in
     * normal mode and may open the hair sheet again.
     */
    private fun hideCartFooter() {
        findViewById<LinearLayout>(R.id.lin_cart_footer)?.visibility = View.GONE
        mCartAlreadyAbandoned = false
        isHairLengthShown = false
    }

    /**
     * The home service path sums home prices from Constants.cartModel, labels the action as a
     * request to the salon, hides the hair length and right-aligns the price. The salon path shows
     * the shared total and may show a hair length entry and open its sheet. Both paths then fill
     * in the service count and salon name and set the action handler.
     */
    private fun showNormalBookingFooterUI() {
        view_normal_booking!!.visibility = View.VISIBLE
        view_cart_abandon_booking!!.visibility = View.GONE
        val mLastAddedServiceType = CartConstant.lastAddedServiceType
        val isHomeService: Boolean = mLastAddedServiceType == "1"
        if (isHomeService) {
            HomeServiceprice = 0.0
            val cartDetails = Constants.cartModel?.data?.details
            if (cartDetails != null) {
                for (i in cartDetails.indices) {
                    if (cartDetails[i].homeserviceprice.length > 0) HomeServiceprice =
                        HomeServiceprice + cartDetails[i].homeserviceprice.toDouble()
                }
            }
            // Overwrites the shared total with the formatted home service sum, so the abandoned
            // footer, which also reads total_cart_price, shows this value too.
            CartConstant.total_cart_price =
                "AED " + Utils.priceFormate(Utils.getConvertPriceString(HomeServiceprice))
            view_normal_booking!!.findViewById<TextView>(R.id.txt_total_price_2)?.text =
                CartConstant.total_cart_price
            (view_normal_booking!!.findViewById<View>(R.id.txt_action_label_2) as TextView).text =
                getString(R.string.send_req_to_salon)
            (view_normal_booking!!.findViewById<View>(R.id.txt_hair_length_2) as TextView).visibility =
                View.GONE
            (view_normal_booking!!.findViewById<View>(R.id.txt_total_price_2) as TextView).gravity =
                Gravity.END
            // A home service cart never asks for a hair length, so the flag is cleared and a later
            // switch to a salon cart can open the sheet.
            isHairLengthShown = false
        } else {
            view_normal_booking!!.findViewById<TextView>(R.id.txt_total_price_2)?.text =
                "AED " + Utils.priceFormate(CartConstant.total_cart_price)

            // Show Hair Length Section Here
            if (Constants.cartModel?.data?.isHairVisible == true || BookingSessionPojo.isHairVisible) {
                // The stored hair length is shown, or "Short" when none is set, matching the
                // default that updateHairLength sends. Tapping the label reopens the sheet.
                if (!TextUtils.isEmpty(BookingSessionPojo.hairlength)) {
                    (view_normal_booking!!.findViewById<View>(R.id.txt_hair_length_2) as TextView).text =
                        "Hairlength : " + BookingSessionPojo.hairlength
                } else {
                    (view_normal_booking!!.findViewById<View>(R.id.txt_hair_length_2) as TextView).text =
                        "Hairlength : Short"
                }
                (view_normal_booking!!.findViewById<View>(R.id.txt_hair_length_2) as TextView).visibility =
                    View.VISIBLE

                (view_normal_booking!!.findViewById<View>(R.id.txt_total_price_2) as TextView).gravity =
                    Gravity.CENTER

                (view_normal_booking!!.findViewById<View>(R.id.txt_hair_length_2) as TextView).setOnClickListener {
                    showUpBottomSheetForHairLengthSelection()
                }
            } else {
                (view_normal_booking!!.findViewById<View>(R.id.txt_hair_length_2) as TextView).visibility =
                    View.GONE
                (view_normal_booking!!.findViewById<View>(R.id.txt_total_price_2) as TextView).gravity =
                    Gravity.END
            }

            // For carts that need a hair length, the sheet opens by itself only while
            // isHairLengthShown is false, which is once until a footer reset clears the flag.
            if (Constants.cartModel?.data?.isHairVisible == true || BookingSessionPojo.isHairVisible) {
                getHairList()
                if (!isHairLengthShown)
                    showUpBottomSheetForHairLengthSelection()
            }
            // Only an explicit false from the cart model resets the flag; a missing model or data
            // leaves it unchanged.
            if (Constants.cartModel?.data?.isHairVisible == false) {
                isHairLengthShown = false
            }
            (view_normal_booking!!.findViewById<View>(R.id.txt_action_label_2) as TextView).text =
                getString(R.string.start_scheduling)
        }
        // Chooses the plural label only above one: 1 gives "1 Service Selected" and 3 gives "3
        // Services Selected", and 0 also takes the singular form.
        if (CartConstant.total_cart_services > 1)
            view_normal_booking!!.findViewById<TextView>(R.id.txt_service_count_2)?.text =
                CartConstant.total_cart_services.toString() + " Services Selected"
        else view_normal_booking!!.findViewById<TextView>(R.id.txt_service_count_2)?.text =
            CartConstant.total_cart_services.toString() + " Service Selected"
        view_normal_booking!!.findViewById<TextView>(R.id.txt_salon_name_2)?.text =
            CartConstant.selectedSalonName
        (view_normal_booking!!.findViewById<View>(R.id.txt_action_label_2) as TextView).setOnClickListener {
            // Does nothing without a cart model. For home service carts with a minimum set, a sum
            // of 80 against a minimum of "100" shows the alert, while 120 proceeds to isLogin.
            // Salon carts go to custom booking when expressBooking is "No", to express booking
            // when skip_stylist_only is "Yes", and to the choice dialog otherwise, including when
            // either value is missing.
            if (Constants.cartModel != null) {
                val mLastAddedServiceType1 = CartConstant.lastAddedServiceType
                val isHomeService1: Boolean = mLastAddedServiceType1 == "1"
                if (isHomeService1) {
                    if (Constants.minHomePrice != null && Constants.minHomePrice.length > 0) {
                        if (HomeServiceprice >= Constants.minHomePrice.toDouble())
                            isLogin()
                        else {
                            val alert = AlertDialog.Builder(this@SeeAllSearch)
                            alert.setMessage(
                                "Minimum amount at this salon for home services is AED " +
                                        Constants.minHomePrice + ". Add more services"
                            )
                                .setCancelable(false)
                                .setPositiveButton("OK") { dialog, which -> }.create()
                                .show()
                        }
                    } else isLogin()
                } else {
                    if (Utils.isInternetAvilable(this@SeeAllSearch)) {
                        val expressBooking: String = Constants.cartModel?.data?.expressBooking ?: ""
                        val skip_stylist_only: String = Constants.cartModel?.data?.skip_stylist_only ?: ""
                        if (expressBooking.equals("No", ignoreCase = true)) {
                            proceedToCustomBookingFlow()
                        } else if (skip_stylist_only.equals("Yes", ignoreCase = true)) {
                            proceedToExpressBookingFlow()
                        } else {
                            bookingDialog()
                        }
                    } else Utils.showToast(this@SeeAllSearch)
                }
                // Logged after whichever branch ran, so it is also recorded when the minimum alert
                // or the offline toast was shown.
                onScheduleEvent("Start_Scheduling")
            }
        }
    }

    /**
     * The plural choice uses total_cart_services, while the number shown comes from the size of
     * selectedServices. The view cart action opens the abandoned cart for the selected cart id.
     */
    private fun showAbandonedCartFooterUI() {
        view_cart_abandon_booking!!.visibility = View.VISIBLE
        view_normal_booking!!.visibility = View.GONE
        if (CartConstant.total_cart_services > 1)
            view_cart_abandon_booking!!.findViewById<TextView>(R.id.noOfService)?.text =
                CartConstant.selectedServices.size.toString() + " Services"
        else view_cart_abandon_booking!!.findViewById<TextView>(R.id.noOfService)?.text =
            CartConstant.selectedServices.size.toString() + " Service"
        view_cart_abandon_booking!!.findViewById<TextView>(R.id.totalPrice)?.text =
            "AED " + Utils.priceFormate(CartConstant.total_cart_price)
        view_cart_abandon_booking!!.findViewById<TextView>(R.id.serviceName)?.text =
            CartConstant.selectedSalonName
        view_cart_abandon_booking!!.findViewById<TextView>(R.id.viewCart)?.setOnClickListener {
            showUpAbandonedCart(CartConstant.selectedCartId)
        }
    }

    /**
     * If the sheet is already showing, it is dismissed before its list is rebound with a new
     * adapter. Picking an item shows progress, maps an empty value to "Short" and "Extra Long" to
     * Constants.EXTRA_LONG, sends the update and closes the sheet. The flag is set even when there
     * is no hair type list.
     */
    private fun showUpBottomSheetForHairLengthSelection() {
        if (hair_dialog == null) {
            val contentView = layoutInflater.inflate(R.layout.layout_bottomsheet_hairlength, null)
            hair_dialog = BottomSheetDialog(this)
            hair_dialog?.setCancelable(true)
            hair_dialog?.setContentView(contentView)

        }
        if (hair_dialog!!.isShowing)
            hair_dialog!!.dismiss()
        val listHairTypes = hair_dialog!!.findViewById<RecyclerView>(R.id.list_hairlength)
        listHairTypes?.setHasFixedSize(true)
        val hairTypeList = BookingSessionPojo.hairTypeList
        if (hairTypeList != null) {
            val cartServiceAdaptor =
                CartServiceAdaptor(this, hairTypeList)
            cartServiceAdaptor.onClick(object : CartServiceAdaptor.OnSelectHearType {
                override fun onSelectService(hair_length: String) {
                    showHood()
                    var originalHairLength = ""
                    originalHairLength = if (hair_length.isEmpty()) {
                        "Short"
                    } else if (hair_length == "Extra Long") {
                        Constants.EXTRA_LONG
                    } else {
                        hair_length
                    }
                    updateHairLength(originalHairLength)
                    hair_dialog?.dismiss()
                }
            })
            listHairTypes?.adapter = cartServiceAdaptor
        }
        isHairLengthShown = true

        hair_dialog!!.show()
    }

    /**
     * An empty stored userid sends the user to the login alert tagged "review". Otherwise, when
     * online, the cart is copied into BookingSessionPojo, the service type is marked as home, and
     * the next screen opens. When offline, a toast is shown instead.
     */
    private fun isLogin() {
        if (pref.getStringValue("userid")
                .equals("", ignoreCase = true)
        ) {
            val mIntent = Intent(applicationContext, LoginAlert::class.java)
            mIntent.putExtra("from", "review")
            startActivity(mIntent)
        } else {
            if (Utils.isInternetAvilable(this)) {
                saveDataForHome()
                CartConstant.lastAddedServiceType = "1"
                val mIntent = Intent(applicationContext, AnimatedClass::class.java)
                startActivity(mIntent)
            } else Utils.showToast(this, getString(R.string.no_internet))
        }
    }

    /**
     * Rebuilds the booking session's service list from the cart details; both catid and
     * subServiceId take the detail's subserviceId. totalAmount is the sum of the non-empty home
     * prices. It also clears the hair type list, and does nothing when the cart model or its data
     * is null.
     */
    private fun saveDataForHome() {
        if (Constants.cartModel != null && Constants.cartModel.data != null) {
            BookingSessionPojo.l_serviceselected.clear()
            BookingSessionPojo.hairTypeList.clear()
            var totalSalonAmount = 0.0
            for (i in Constants.cartModel.data!!.details.indices) {
                val service_pojo_list = Datum()
                service_pojo_list.catid = Constants.cartModel.data!!.details[i].subserviceId
                service_pojo_list.service =
                    Constants.cartModel.data!!.details[i].service
                service_pojo_list.id = Constants.cartModel.data!!.details[i].serviceId
                service_pojo_list.price =
                    Constants.cartModel.data!!.details[i].price
                service_pojo_list.homeserviceprice =
                    Constants.cartModel.data!!.details[i].homeserviceprice
                service_pojo_list.subServiceId =
                    Constants.cartModel.data!!.details[i].subserviceId
                BookingSessionPojo.l_serviceselected.add(service_pojo_list)

                if (!Constants.cartModel.data!!.details[i].homeserviceprice.isEmpty()) {
                    totalSalonAmount += Constants.cartModel.data!!.details[i].homeserviceprice.toDouble()

                }
            }
            BookingSessionPojo.salonId = Constants.cartModel.data!!.salonId
            BookingSessionPojo.totalAmount = totalSalonAmount

        }
    }

    /**
     * Copies the distance only when it is non-empty and is not, ignoring case, the "not available"
     * string. The started screen gets the cart id, the custom booking type, the cart data as
     * Serializable and the skip flag. The Clinic extra is added only for a category of exactly
     * "Clinic", compared with case.
     */
    private fun proceedToCustomBookingFlow() {
        Constants.clearStoreCart()
        if (Constants.cartModel?.data?.distance != null && Constants.cartModel.data!!.distance!!.length > 0 && !Constants.cartModel.data!!.distance.equals(
                getString(
                    R.string.not_available
                ), ignoreCase = true
            )
        ) {
            BookingSessionPojo.distance = Constants.cartModel.data!!.distance
        }
        onScheduleEvent("Select_Stylist")
        Constants.addMoreService = false
        val intent = Intent(applicationContext, BookServiceListActivity::class.java)
        intent.putExtra("cart_id", CartConstant.selectedCartId)
        intent.putExtra("booking_type", Constants.CUSTOM_BOOKING_TYPE)
        intent.putExtra(Constants.SELECTED_CART, Constants.cartModel?.data as Serializable?)
        intent.putExtra("isSkipCartFlow", true)
        if (Constants.cartModel?.data?.businessCategory != null && Constants.cartModel?.data?.businessCategory.equals(
                "Clinic", ignoreCase = false
            )
        ) {
            intent.putExtra("Clinic", true)
        }
        // Request code 100 is not checked in onActivityResult, which reacts only to result code
        // 5000.
        startActivityForResult(intent, 100)
    }

    /**
     * Matches the custom flow apart from the booking type, the event name, the event being logged
     * before the distance copy, and the absence of the Clinic extra.
     */
    private fun proceedToExpressBookingFlow() {
        Constants.clearStoreCart()
        onScheduleEvent("Skip_Stylist")
        if (Constants.cartModel?.data?.distance != null && Constants.cartModel.data!!.distance!!.length > 0 && !Constants.cartModel.data!!.distance.equals(
                getString(
                    R.string.not_available
                ), ignoreCase = true
            )
        ) {
            BookingSessionPojo.distance = Constants.cartModel.data!!.distance
        }
        Constants.addMoreService = false
        val intent = Intent(applicationContext, BookServiceListActivity::class.java)
        intent.putExtra("cart_id", CartConstant.selectedCartId)
        intent.putExtra("booking_type", Constants.EXPRESS_BOOKING_TYPE)
        intent.putExtra(Constants.SELECTED_CART, Constants.cartModel?.data as Serializable?)
        intent.putExtra("isSkipCartFlow", true)
        startActivityForResult(intent, 100)
    }

    /**
     * Like onSearchFilter, it uses an empty user id when no login data was loaded. It adds the
     * salon name and selected cart id, and exceptions are only logged.
     */
    private fun onScheduleEvent(eventName: String) {
        try {
            if (pojo != null) {
                FirebaseLogEvent(baseContext).clickOnScheduleEvent(
                    pojo?.data?.id,
                    pref.getStringValue("token"),
                    Constants.cartModel?.data?.saloon_name,
                    CartConstant.selectedCartId,
                    eventName
                )
            } else {
                FirebaseLogEvent(baseContext).clickOnScheduleEvent(
                    "",
                    pref.getStringValue("token"),
                    Constants.cartModel?.data?.saloon_name,
                    CartConstant.selectedCartId,
                    eventName
                )
            }
        } catch (e: java.lang.Exception) {
            Log.e(TAG, e.toString())
        }
    }

    private fun bookingDialog() {
        // Because the dialog is cached, the Clinic label swap is decided only on the first build.
        // Later calls reuse those labels even if the cart's category has changed.
        if (mDialog == null) {
            val builder = AlertDialog.Builder(this)
            val inflater = LayoutInflater.from(this)
            val view = inflater.inflate(R.layout.dialog_booking, null)
            builder.setView(view)
            mDialog = builder.create()
            mDialog!!.setCanceledOnTouchOutside(false)
            mDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
            val wmlp = mDialog?.window?.attributes
            mDialog?.window?.setWindowAnimations(R.style.DialogAnimation)
            mDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            wmlp?.gravity = Gravity.TOP
            wmlp?.y = (resources.displayMetrics.heightPixels * 0.8f).toInt()
            val express_booking = view.findViewById<TextView>(R.id.expressBooking)
            val cancle = view.findViewById<TextView>(R.id.cancle)
            val custom_booking = view.findViewById<TextView>(R.id.customBooking)

            if (Constants.cartModel?.data?.businessCategory != null && Constants.cartModel?.data?.businessCategory.equals(
                    "Clinic", ignoreCase = false
                )
            ) {
                express_booking.text = getString(R.string.skip_doctor)
                custom_booking.text = getString(R.string.select_doctor)
            }
            // Both booking choices dismiss the dialog before starting their flow; cancel only
            // dismisses.
            express_booking.setOnClickListener {
                mDialog?.dismiss()
                proceedToExpressBookingFlow()
            }
            custom_booking.setOnClickListener {
                mDialog?.dismiss()
                proceedToCustomBookingFlow()
            }
            cancle.setOnClickListener { mDialog?.dismiss() }
        }

        // show dialog
        if (mDialog!!.window != null) {
            // Shows the cached dialog only when it has a window and is not already on screen.
            if (!mDialog!!.isShowing) mDialog!!.show()
        }
    }
}
