/*
 * Shows paged service search results grouped by salon, and lets the user add or remove single
 * services from a cart whose state lives in the static CartConstant. Search and cart requests go
 * through HTTPRequests with this fragment as the callback, and httpResponse routes each reply by
 * its endpoint string. Cart replies rebuild the selected-service lists and totals, and any other
 * reply is parsed as a ServiceModel page and merged into listOfData. reloadData re-marks ticks
 * from CartConstant and rebuilds the adapter, so it runs after every cart change. A cart holds one
 * service type at a time, "1" for home or "2" for salon, and choosing the other type first asks
 * the user to confirm.
 */
package com.drasalor.booksalonandspa.search.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests
import com.drasalor.booksalonandspa.app.BaseFragment
import com.drasalor.booksalonandspa.rxBus.Event
import com.drasalor.booksalonandspa.rxBus.EventBus
import com.drasalor.booksalonandspa.search.adaptor.ServiceAdaptor
import com.drasalor.booksalonandspa.search.adaptor.TrendingAdaptor
import com.drasalor.booksalonandspa.search.model.ServiceList
import com.drasalor.booksalonandspa.search.model.ServiceModel
import com.drasalor.booksalonandspa.search.model.Services
import com.drasalor.booksalonandspa.search.ui.SeeAllSearch
import com.drasalor.booksalonandspa.utill.CartConstant
import com.drasalor.booksalonandspa.utill.Constants
import com.drasalor.booksalonandspa.utill.Utils
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.json.JSONObject
import timber.log.Timber

/**
 * Takes callbacks from the host activity and from both list adapters; httpResponse and the
 * override methods are its entry points.
 */
class Service :  BaseFragment(), SeeAllSearch.ServiceInterface, ServiceAdaptor.OnSelectedService, TrendingAdaptor.OnSelectedTrending {

    var serviceList: RecyclerView? = null
    var nestedScrollView: NestedScrollView? = null
    var noDataLayout: LinearLayout? = null
    var noOfService: TextView? = null
    var httprequest: HTTPRequests? = null
    var serviceAdapter: ServiceAdaptor? = null
    var layoutManager: LinearLayoutManager? = null
    var serviceLoader: ProgressBar? = null
    var serviceLoaderMore: ProgressBar? = null
    /**
     * Set true when a page with results arrives. The scroll listener only requests another page
     * while this is true, and sets it false before each request so only one page load is pending
     * at a time.
     */
    private var isServerDataLoaded: Boolean = false
    /**
     * Paging offset: 0 for the first page, raised by 10 for each further page, and reset to 0 on
     * every new query.
     */
    var serviceOffset = 0
    var serviceVisibleItemCount = 0
    var serviceTotalItemCount = 0
    private var servicePastVisiblesItems = 0
    /**
     * Turned false when a reply has no more results or fails its status check, which stops scroll
     * paging until a new query sets it true again.
     */
    private var serviceLoading :Boolean = true
    private var serviceTypeDialog: Dialog?=null
    /**
     * Last service the user tapped. Its currency is set to "AED" when null, before cart totals are
     * formatted.
     */
    var selectedService: Services? = null
    var atServiceType: TextView? = null
    /**
     * Recorded on each search call and passed on to later paging calls.
     */
    var isShowCloseSet: Boolean = true
    /**
     * EventBus subscription, replaced in addObservableEventBus and disposed in onDestroy.
     */
    private var disposable: Disposable? = null

    /**
     * Most recent parsed search reply. Its trending list is the fallback content when no results
     * have been collected.
     */
    var searchBaseModel = ServiceModel()
    /**
     * Salon groups collected across all loaded pages. It is cleared when a page with offset 0
     * arrives or a new query starts.
     */
    var listOfData = arrayListOf<ServiceList>()

    /**
     * search and filterText are static, so every Service instance shares them, and they keep their
     * values when this fragment is recreated.
     */
    companion object {
        var search: String = ""
        private var filterText: String = ""

        @JvmStatic
        fun OneFragmentInstance(search_: String, filter: String): Service {
            // The query goes into both the arguments bundle and the static field; onCreate later
            // reads it back from the bundle.
            val service = Service()
            val bundle = Bundle()
            bundle.putString("search", search_)
            search = search_
            filterText = filter
            service.arguments = bundle
            return service
        }
    }

    /**
     * type is the endpoint path the request was sent to. The two cart endpoints get their own
     * branches, and every other reply is treated as a search page. A null response does nothing.
     */
    override fun httpResponse(type: String?, response: String?) {
        if (response != null) {
            try {
                // Runs for every non-null reply, matching the showHood calls made before cart
                // requests and trending searches.
                hideHood()
                when {
                    type.equals("v0.1/create/cart/service") -> {
                        var calculation = 0.0
                        val responseObject = JSONObject(response)
                        CartConstant.parseCartDetailsFromJSONresponse(response)

                        if (responseObject.has("status") && responseObject.getInt("status") == 200) {
                            val res = responseObject.getJSONObject("data")

                            // Only a non-empty cart list updates cart state here. reloadData still
                            // runs afterwards, so ticks are redrawn either way.
                            if (res.has("details") && res.getJSONArray("details").length() > 0) {
                                val aCartId = res.getJSONArray("details").getJSONObject(0).getString("cartId")
                                val aSalonId = res.getString("salonId")
                                Utils.salonCategoryId = res.getString("cat_id")

                                val jsonArray = res.getJSONArray("details")

                                // Both lists are rebuilt from the server's full cart, so they
                                // mirror it rather than adding to the old contents.
                                CartConstant.selectedServices.clear()
                                CartConstant.selectedServiceNames.clear()

                                for (i in 0 until jsonArray.length()) {
                                    val jObject = jsonArray.getJSONObject(i)

                                    // Each line adds the home price for home carts and the plain
                                    // price otherwise. Example: salon lines priced "50" and "30.5"
                                    // give a calculation of 80.5.
                                    if (CartConstant.lastAddedServiceType == "1") {
                                        calculation += jObject.getString(Constants.HOME_SERVICE_PRICE).toDouble()
                                        if (res.has("homebooking_price")) {
                                            Constants.minHomePrice = res.getString("homebooking_price")
                                        }
                                    } else {
                                        calculation += jObject.getString("price").toDouble()
                                    }
                                    CartConstant.selectedServices.add(jObject.getString("subserviceId"))
                                    CartConstant.selectedServiceNames.add(jObject.getString("subservice"))
                                }

                                CartConstant.selectedCartId = aCartId
                                CartConstant.selectedSalonId = aSalonId

                                if (selectedService?.currency == null) {
                                    selectedService?.currency = "AED"
                                }

                                // Salon carts take their total from the server's total field, and
                                // other carts use the summed calculation. Both are prefixed with
                                // the currency and a space.
                                if (CartConstant.lastAddedServiceType == "2") {
                                    CartConstant.total_cart_price = selectedService?.currency + " " + Utils.getConvertPriceString(res.optString(Constants.TOTAL_PRICE).toDouble())
                                } else {
                                    CartConstant.total_cart_price = selectedService?.currency + " " + Utils.getConvertPriceString(calculation)
                                }
                                CartConstant.total_cart_services = res.getJSONArray("details").length()
                            }
                        }
                        // Runs whatever the status, so the list ticks follow whatever CartConstant
                        // now holds.
                        reloadData()
                    }

                    // Mirrors the create branch, and also refreshes the service counter text.
                    type.equals("v0.1/remove/cart/service") -> {
                        var cost = 0.0
                        CartConstant.parseCartDetailsFromJSONresponse(response)

                        val responseObject = JSONObject(response)
                        if (responseObject.has("status") && responseObject.getInt("status") == 200) {
                            val res = responseObject.getJSONObject("data")
                            if (res.has("details") && res.getJSONArray("details").length() > 0) {
                                val jsonArray = res.getJSONArray("details")
                                val aCartId = jsonArray.getJSONObject(0).getString("cartId")
                                val aSalonId = res.getString("salonId")
                                val jsonCart = res.getJSONArray("details")

                                CartConstant.selectedServices.clear()
                                CartConstant.selectedServiceNames.clear()
                                for (i in 0 until jsonCart.length()) {
                                    val jsonObject = jsonCart.getJSONObject(i)
                                    CartConstant.selectedServices.add(jsonObject.getString("subserviceId"))
                                    CartConstant.selectedServiceNames.add(jsonObject.getString("subservice"))
                                    if (CartConstant.lastAddedServiceType == "1") {
                                        cost += jsonObject.getString(Constants.HOME_SERVICE_PRICE).toDouble()
                                    } else {
                                        cost += jsonObject.getString("price").toDouble()
                                    }
                                }
                                CartConstant.selectedSalonId = aSalonId
                                CartConstant.selectedCartId = aCartId
                                CartConstant.total_cart_services = res.getJSONArray("details").length()
                                // Example: 1 gives "1 Service" and 3 gives "3 Services". A count
                                // of 0 cannot reach here, because this block needs a non-empty
                                // list.
                                if (CartConstant.total_cart_services > 1) {
                                    noOfService?.text = CartConstant.total_cart_services.toString() + " Services"
                                } else {
                                    noOfService?.text = CartConstant.total_cart_services.toString() + " Service"
                                }
                                if (selectedService?.currency == null) {
                                    selectedService?.currency = "AED"
                                }
                                if (CartConstant.lastAddedServiceType == "2") {
                                    CartConstant.total_cart_price = selectedService?.currency + " " + Utils.getConvertPriceString(res.optString(Constants.TOTAL_PRICE).toDouble())
                                } else {
                                    CartConstant.total_cart_price = selectedService?.currency + " " + Utils.getConvertPriceString(cost)
                                }
                            }
                            // An empty cart list resets the cart through CartConstant. This reads
                            // "details" directly, so a reply without that key ends in the catch
                            // block.
                            if (res.getJSONArray("details").length() == 0) {
                                CartConstant.emptyCart()
                                /*we save cart type when we empty the cart */
                                pref?.saveStringValue("lastServiceType", CartConstant.lastAddedServiceType)
                            }
                        }
                        reloadData()
                    }
                    else -> {
                        // Any endpoint other than the two cart paths is taken to be a search page.
                        searchBaseModel = Gson().fromJson(response, ServiceModel::class.java)
                        serviceDetail()
                    }
                }
            } catch (e: Exception) {
                // Reached on any parse or key error. For search replies whose page load was still
                // pending, the offset steps back by 10 and paging is re-armed. Example: a failed
                // offset-20 page resets to 10, so the next scroll requests 20 again.
                e.printStackTrace()
                serviceLoader?.visibility = View.GONE
                serviceLoaderMore?.visibility = View.GONE
                if (!type.equals("v0.1/create/cart/service") && !type.equals("v0.1/remove/cart/service") && !isServerDataLoaded) {
                    if (serviceOffset > 0) serviceOffset -= 10
                    isServerDataLoaded = true
                }
                // reloadData casts the activity to SeeAllSearch, so it only runs under that host.
                if (activity is SeeAllSearch) reloadData()
            }
        }
    }

    /**
     * Merges one search page into listOfData and chooses which adapter to show. An offset of 0
     * marks a fresh query, so older results are dropped first.
     */
    private fun serviceDetail() {
        if (serviceOffset == 0) {
            listOfData.clear()
        }
        // The page is appended before its status is checked.
        listOfData.addAll(searchBaseModel.data)

        serviceLoader?.visibility = View.GONE
        serviceLoaderMore?.visibility = View.GONE
        // A missing or non-200 status stops paging and shows the no-data layout over an empty
        // list.
        if (searchBaseModel.status == null || searchBaseModel.status != 200) {
            serviceLoading = false
            noDataLayout?.visibility = View.VISIBLE
            serviceAdapter = context?.let { ServiceAdaptor(it, ArrayList()) }
            serviceAdapter?.onClick(this)
            serviceList?.adapter = serviceAdapter
        } else {
            if (searchBaseModel.data.size > 0) {
                isServerDataLoaded = true
                noDataLayout?.visibility = View.GONE
                serviceLoading = true

                for (i in searchBaseModel.data) {
                    for (j in i.services) {
                        // A service is ticked only if its id is in the cart and it belongs to the
                        // cart's salon. The same id from another salon stays unticked.
                        if (CartConstant.selectedServices.contains(j.servicedetail_id.toString())) {
                            j.isSelected = CartConstant.selectedSalonId == j.saloon_id
                        } else {
                            j.isSelected = false
                        }
                    }
                }

                if (selectedService?.currency == null) {
                    selectedService?.currency = "AED"
                }

                // distinctBy on the group id keeps one entry per salon group even if it comes back
                // on two pages. The adapter is rebuilt from the whole list each time.
                serviceAdapter = context?.let { ServiceAdaptor(it, listOfData.distinctBy{it.id} as MutableList<ServiceList>) }
                serviceAdapter?.onClick(this)
                serviceList?.adapter = serviceAdapter
            } else if (searchBaseModel.trending.size != 0 && serviceOffset == 0) {
                serviceLoading = false
                noDataLayout?.visibility = View.VISIBLE
                val adaptor = TrendingAdaptor(searchBaseModel.trending)
                adaptor.onClick(this)
                serviceList?.adapter = adaptor
            } else if (serviceOffset == 0) {
                serviceLoading = false
                noDataLayout?.visibility = View.VISIBLE
                serviceAdapter = context?.let { ServiceAdaptor(it, ArrayList()) }
                serviceAdapter?.onClick(this)
                serviceList?.adapter = serviceAdapter
            }
        }
    }

    fun getDisposable(): Disposable? {
        return disposable
    }

    /**
     * Rebuilds the list from data already held, with no network call, so ticks follow the current
     * CartConstant state. It runs after cart replies, after dialog cancels and in onResume.
     */
    fun reloadData() {
        if (listOfData.size != 0) {
            noDataLayout?.visibility = View.GONE
            serviceLoading = true
            for (i in listOfData) {
                for (j in i.services) {
                    if (CartConstant.selectedServices.contains(j.servicedetail_id.toString())) {
                        j.isSelected = CartConstant.selectedSalonId == j.saloon_id
                    } else {
                        j.isSelected = false
                    }
                }
            }
            (activity as SeeAllSearch).showCartFooter()
            serviceAdapter = context?.let { ServiceAdaptor(it, listOfData.distinctBy{it.id} as MutableList<ServiceList>) }
            serviceAdapter?.onClick(this)
            serviceList?.adapter = serviceAdapter
        } else if (searchBaseModel.trending.size != 0 && serviceOffset == 0) {
            val adaptor = TrendingAdaptor(searchBaseModel.trending)
            adaptor.onClick(this)
            serviceList?.adapter = adaptor
        } else {
            serviceAdapter = context?.let { ServiceAdaptor(it, ArrayList()) }
            serviceAdapter?.onClick(this)
            serviceList?.adapter = serviceAdapter
        }
    }

    /**
     * Disposing the subscription stops bus events from reaching a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()

        getDisposable()?.dispose()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity as SeeAllSearch?)?.setServiceInterface(this)
        val bundle = arguments
        serviceOffset = 0
        // Without arguments the null result becomes the text "null" through toString().
        search = bundle?.getString("search").toString()
    }

    /**
     * Redraws ticks so that cart changes made on other screens show when the user returns.
     */
    override fun onResume() {
        super.onResume()
        reloadData()
    }

    /**
     * Called from onCreateView once the view fields are bound. It wires the list, the bus
     * subscription, keyboard hiding and scroll paging.
     */
    fun init() {
        serviceLoader?.visibility = View.VISIBLE
        layoutManager = LinearLayoutManager(context)
        serviceList?.layoutManager = layoutManager
        addObservableEventBus()

        // Returning false lets the list still handle the touch after the keyboard is hidden.
        serviceList?.setOnTouchListener { _, _ ->
            val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, 0)
            return@setOnTouchListener false
        }

        // The list sits inside a NestedScrollView, so paging watches the outer scroll view, not
        // the RecyclerView.
        nestedScrollView?.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                if (v.getChildAt(v.childCount - 1) != null) {
                    // The bottom is reached when scrollY is at least the content height minus the
                    // viewport height. Example: 3000px of content in a 1200px view triggers at
                    // scrollY 1800.
                    if (scrollY >= v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight) {
                        // Only downward scrolls can trigger a load.
                        if (scrollY > oldScrollY) {
                            layoutManager?.childCount?.let { serviceVisibleItemCount = it }
                            layoutManager?.itemCount?.let { serviceTotalItemCount = it }
                            layoutManager?.findFirstVisibleItemPosition()?.let { servicePastVisiblesItems = it }
                            if (serviceLoading) {
                                if (isServerDataLoaded) {
                                    // Load the next page once the end of the list is reached
                                    if ((serviceVisibleItemCount + servicePastVisiblesItems) >= serviceTotalItemCount) {
                                        // Cleared before the request so repeated scroll events at
                                        // the bottom don't send duplicate pages before the reply
                                        // arrives.
                                        isServerDataLoaded = false
                                        serviceOffset += 10
                                        serviceLoaderMore?.visibility = View.VISIBLE
                                        callSearchApi(isShowCloseSet)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.salon_detail_fragment, container, false)
        serviceList = rootView.findViewById(R.id.serviceList)
        nestedScrollView = rootView.findViewById(R.id.nestedScrollView)
        noDataLayout = rootView.findViewById(R.id.noDataLayout)
        noOfService = rootView.findViewById(R.id.noOfService)
        serviceLoader = rootView.findViewById(R.id.serviceLoader)
        serviceLoaderMore = rootView.findViewById(R.id.pbLoaderMore)
        init()
        return rootView
    }

    /**
     * Each time the fragment becomes the visible page it restarts from offset 0 and refetches. If
     * this runs before onCreateView, the null view fields are skipped by the safe calls.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            serviceOffset = 0
            serviceLoading = true
            serviceLoader?.visibility = View.VISIBLE
            callSearchApi(isShowCloseSet)
        }
    }

    /**
     * Builds the search body from the static query, the current offset and the cart's location and
     * filter. The reply comes back to httpResponse and lands in its search branch.
     */
    fun callSearchApi(isShowCloseSet: Boolean) {
        this.isShowCloseSet = isShowCloseSet
        httprequest = HTTPRequests(this)
        val `object` = JSONObject()
        `object`.put("search", search)
        `object`.put("offset", serviceOffset)
        `object`.put("type", "Service")
        if (CartConstant.latitude.isNotEmpty() && CartConstant.latitude.toDouble() > 0) {
            `object`.put("lat", CartConstant.latitude)
            `object`.put("lng", CartConstant.longitude)
        } else {
            `object`.put("lat", "")
            `object`.put("lng", "")
        }
        `object`.put("filter", CartConstant.FILTER)
        httprequest?.callAPI("Search.kt", `object`.toString(), "v0.1/search/salon/services/details")
    }

    /**
     * A new query from the host clears collected results and shows an empty list before fetching
     * the first page.
     */
    override fun onDataReceived(searchText: String?, filter: String?, isShowCloseSet: Boolean) {
        this.isShowCloseSet = isShowCloseSet
        search = searchText.toString()
        filterText =  filter.toString()
        listOfData.clear()
        serviceOffset = 0
        serviceLoading = true
        serviceAdapter = context?.let { ServiceAdaptor(it, listOfData.distinctBy{it.id} as MutableList<ServiceList>) }
        serviceAdapter?.onClick(this)
        serviceList?.adapter = serviceAdapter
        serviceLoader?.visibility = View.VISIBLE
        callSearchApi(this.isShowCloseSet)
    }

    /**
     * Works out the service's type, then removes it if it is ticked, or adds it, asks for a type,
     * or asks to switch type.
     */
    override fun onServiceSelected(serviceItem: Services, serviceGroup: ServiceList) {
        selectedService = serviceItem
        CartConstant.selectedSalonName = serviceGroup.saloon_name
        // A service from a different salon clears the stored cart id, so the add request goes out
        // with an empty cartId.
        if (CartConstant.selectedSalonId!= serviceItem.saloon_id) {
            CartConstant.selectedCartId = ""
        }

        // Home-only gives "1" and salon-only gives "2". Any other case gives "2", unless atHome
        // and atSalon are both non-empty and the cart's last type is "1". Example: both offered
        // with last type "1" gives "1".
        val type: String = if ((serviceItem.homeservice.equals(Constants.YES, ignoreCase = true))
            && (serviceItem.atSalon.equals(Constants.NO, ignoreCase = true))) {
            "1"
        } else if ((serviceItem.homeservice.equals(Constants.NO, ignoreCase = true))
            && (serviceItem.atSalon.equals(Constants.YES, ignoreCase = true))) {
            "2"
        } else {
            if (serviceItem.atHome.isNullOrEmpty() || serviceItem.atSalon.isNullOrEmpty()
                || CartConstant.lastAddedServiceType.isEmpty() || CartConstant.lastAddedServiceType == "2") {
                "2"
            } else {
                "1"
            }
        }
        // The adapter state is updated before the server replies, and the remove reply then
        // rebuilds ticks through reloadData.
        if (serviceItem.isSelected) {
            showHood()
            serviceAdapter?.updateServiceState(serviceItem)
            removeFromCart(CartConstant.selectedCartId, serviceItem)
        } else {
            when {
                // With no type chosen yet, a service offering both types opens the chooser dialog,
                // and any other service is added at once.
                CartConstant.lastAddedServiceType.isNullOrEmpty() -> {
                    when {
                        serviceItem.homeservice.equals("Yes") && serviceItem.atSalon.equals("Yes") -> {
                            selectionDetailDialog(serviceItem, serviceGroup)
                        }
                        else -> {
                            showHood()
                            serviceAdapter?.updateServiceState(serviceItem, true)
                            AddCart(serviceItem.saloon_id.toString(), CartConstant.selectedCartId, serviceItem)
                        }
                    }
                }
                // A matching type is added directly. A different type goes to the switch
                // confirmation instead.
                CartConstant.lastAddedServiceType == type -> {
                    showHood()
                    serviceAdapter?.updateServiceState(serviceItem, true)
                    AddCart(serviceItem.saloon_id.toString(), CartConstant.selectedCartId, serviceItem)
                }
                else -> {
                    showAlert(serviceItem, type)
                }
            }
        }
    }

    /**
     * Sends an add-to-cart request, which is answered in the create branch of httpResponse. The
     * cart type is set only when the service is strictly home-only or salon-only; otherwise the
     * type set earlier by a dialog is kept.
     */
    fun AddCart(salonId: String, cartId: String, service: Services) {
        if ((service.atHome.equals(Constants.YES, ignoreCase = true)) && (service.atSalon.equals(Constants.NO, ignoreCase = true))) {
            CartConstant.lastAddedServiceType = "1"
            Constants.atHome = true
        } else if ((service.atHome.equals(Constants.NO, ignoreCase = true)) && (service.atSalon.equals(Constants.YES, ignoreCase = true))) {
            CartConstant.lastAddedServiceType = "2"
            Constants.atHome = false
        }
        pref?.saveStringValue("lastServiceType", CartConstant.lastAddedServiceType)
        // Hair length defaults to "Short" when the booking session has none, and "Extra Long" is
        // replaced by the EXTRA_LONG constant.
        var haircut = if (!TextUtils.isEmpty(BookingSessionPojo.hairlength)) {
            BookingSessionPojo.hairlength
        } else {
            "Short"
        }
        if (haircut == "Extra Long") {
            haircut = Constants.EXTRA_LONG
        }

        httprequest = HTTPRequests(this)
        val obj = JSONObject()
        obj.put("salonId", salonId)
        obj.put("cartId", cartId)
        obj.put("deviceId", pref.getStringValue("token"))
        obj.put("userId", pref.getStringValue("userid"))
        obj.put("serviceGroupId", service.servicetype_id)
        obj.put("subserviceId", service.servicedetail_id)
        obj.put("hairLength", haircut)
        obj.put("longhairCheck", service.longhairCheck)
        obj.put("estimated_hour", service.estimated_hour)
        obj.put("estimated_minutes", service.estimated_minutes)
        obj.put("shouldClearMeta", 1)
        httprequest?.callAPI("Search.kt", obj.toString(), "v0.1/create/cart/service")
    }

    /**
     * Sends a remove request for one service line of the given cart. The reply is handled in the
     * remove branch of httpResponse.
     */
    private fun removeFromCart(cartId: String, services: Services) {
        httprequest = HTTPRequests(this)
        val obj = JSONObject()
        obj.put("cartId", cartId)
        obj.put("serviceGroupId", services.servicetype_id)
        obj.put("subserviceId", services.servicedetail_id)
        obj.put("lat", Constants.lat)
        obj.put("lng", Constants.lng)
        obj.put("shouldClearMeta", 1)
        httprequest?.callAPI("Search.kt", obj.toString(), "v0.1/remove/cart/service")
    }

    /**
     * Makes the tapped trending title the new query, broadcasts it on the EventBus and restarts
     * from offset 0.
     */
    override fun onTrending(title: String) {
        showHood()
        search = title
        serviceOffset = 0
        serviceLoading = true
        serviceLoader?.visibility = View.VISIBLE
        EventBus.passEvent(Event().getSearchKeyword(search))
        callSearchApi(isShowCloseSet)
    }

    /**
     * Disposes any earlier subscription first, so repeated init calls don't stack listeners. A
     * keyword event only updates the query text and starts no fetch. Errors are only logged.
     */
    private fun addObservableEventBus() {
        disposable?.dispose()
        disposable = EventBus.events.subscribe(Consumer { event ->
            Timber.d("OpenPathViewHolder, Event : ${event.event}")
            when (event.event) {
                Event.EVENT_SEARCH_KEYWORD -> {
                    val searchString = event.searchString
                    if (searchString != null) {
                        search = searchString
                    }
                }
            }
        }, Consumer { throwable -> Timber.d("OpenPathViewHolder, throwable : $throwable") })
    }

    /**
     * Lets the user choose home or salon for a service that offers both. Salon ("2") is
     * preselected, and Constants.atHome changes live as the user taps each option.
     */
    private fun selectionDetailDialog(services: Services, salonGroup: ServiceList) {
        // A dialog that is already open is closed first, so only one chooser shows at a time.
        if (serviceTypeDialog != null && serviceTypeDialog?.isShowing!!) {
            serviceTypeDialog?.dismiss()
        }
        val builder = AlertDialog.Builder(context)
        val layoutView = LayoutInflater.from(context).inflate(R.layout.servive_selection_dialog, null)
        builder.setView(layoutView)
        serviceTypeDialog = builder.create()
        serviceTypeDialog?.setCanceledOnTouchOutside(false)
        serviceTypeDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val wmlp = serviceTypeDialog?.window?.attributes
        serviceTypeDialog?.window?.setWindowAnimations(R.style.DialogAnimation)
        serviceTypeDialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        wmlp?.gravity = Gravity.TOP
        // With gravity TOP, the dialog is pushed down by 80% of the screen height. Example: a
        // 2000px screen gives y = 1600.
        wmlp?.y = (resources.displayMetrics.heightPixels * 0.8f).toInt()
        var currentSelected = "2"
        Constants.atHome = false
        val mCategoryType = layoutView.findViewById<TextView>(R.id.categoryType)
        val mAtHomePrice = layoutView.findViewById<TextView>(R.id.atHomePrice)
        val mAtSalonPrice = layoutView.findViewById<TextView>(R.id.atSalonPrice)
        val mRating = layoutView.findViewById<TextView>(R.id.rating)
        val mTitle = layoutView.findViewById<TextView>(R.id.title)
        val mDistance = layoutView.findViewById<TextView>(R.id.subTitle)
        val mSalonName = layoutView.findViewById<TextView>(R.id.salonName)
        val mConfirmButton = layoutView.findViewById<TextView>(R.id.confirm_button)
        val salonSafe = layoutView.findViewById<TextView>(R.id.tvSalonSafe)

        val mSalonPriceLayout = layoutView.findViewById<LinearLayout>(R.id.salonPriceLayout)
        val mAtHomeLayout = layoutView.findViewById<LinearLayout>(R.id.atHomeLayout)
        val mSelectedHomeIcon = layoutView.findViewById<ImageView>(R.id.homeSelectedIcon)
        val mSelectedSalonIcon = layoutView.findViewById<ImageView>(R.id.salonSelectedIcon)

        mAtHomeLayout.setOnClickListener {
            mSelectedHomeIcon.visibility = View.VISIBLE
            mSelectedSalonIcon.visibility = View.GONE
            currentSelected = "1"
            Constants.atHome = true
            context?.let { it1 -> ContextCompat.getColor(it1, R.color.red_shadow) }
                ?.let { it2 -> mAtHomeLayout.setBackgroundColor(it2) }
            context?.let { it1 -> ContextCompat.getColor(it1, R.color.white) }?.let { it2 -> mSalonPriceLayout.setBackgroundColor(it2) }
        }

        mSalonPriceLayout.setOnClickListener {
            mSelectedHomeIcon.visibility = View.GONE
            mSelectedSalonIcon.visibility = View.VISIBLE
            currentSelected = "2"
            Constants.atHome = false
            context?.let { it1 -> ContextCompat.getColor(it1, R.color.red_shadow) }
                ?.let { it2 -> mSalonPriceLayout.setBackgroundColor(it2) }
            context?.let { it1 -> ContextCompat.getColor(it1, R.color.white) }?.let { it2 -> mAtHomeLayout.setBackgroundColor(it2) }
        }

        if (services.safety == getString(R.string.yes)) {
            salonSafe?.visibility = View.VISIBLE
            salonSafe?.text = services.hashTag
        }

        // A score of 0 shows "New" with a grey star. Scores below 2 get red, 2 up to 3.5 get the
        // plain star, and 3.5 up to 5 show as given in green. Anything above 5 shows "5.0". A null
        // or negative score leaves the layout's default text.
        salonGroup.rating?.let { score ->
            if (score == 0f) {
                mRating.text = "New"
                setRating(mRating, "New", R.drawable.ic_star_grey)
            } else {
                if (score > 0 && score < 2) {
                    setRating(mRating, score.toString(), R.drawable.ic_star_red)
                } else if (score >= 2 && score < 3.5) {
                    setRating(mRating, score.toString(), R.drawable.ic_star)
                } else if (score >= 3.5 && score <= 100) {
                    if (score > 5) {
                        setRating(mRating, "5.0", R.drawable.ic_star_green)
                    } else {
                        setRating(mRating, score.toString(), R.drawable.ic_star_green)
                    }
                } else if (score > 100) {
                    setRating(mRating, "5.0", R.drawable.ic_star_green)
                }
            }
        }

        // With no cart type yet, the choice becomes the type. A choice that differs from the
        // cart's type asks to switch, and a matching choice adds directly.
        mConfirmButton.setOnClickListener {
            serviceTypeDialog?.dismiss()

            if (CartConstant.lastAddedServiceType == "") {
                showHood()
                CartConstant.lastAddedServiceType = currentSelected
                serviceAdapter?.updateServiceState(services, true)
                AddCart(services.saloon_id.toString(), CartConstant.selectedCartId, services)
                pref?.saveStringValue("lastServiceType", CartConstant.lastAddedServiceType)
            } else {
                if (CartConstant.lastAddedServiceType != currentSelected) {
                    showAlert(services, currentSelected)
                } else {
                    showHood()
                    CartConstant.lastAddedServiceType = currentSelected
                    serviceAdapter?.updateServiceState(services, true)
                    AddCart(services.saloon_id.toString(), CartConstant.selectedCartId, services)
                    pref?.saveStringValue("lastServiceType", CartConstant.lastAddedServiceType)
                }
            }
        }
        mSalonName.text = services.serviceName
        if (salonGroup.address2 != null) {
            if (salonGroup.address2!!.isNotEmpty()) {
                // Addresses longer than 30 characters are cut to their first 29 when a distance is
                // appended. Example: a 40-character address becomes 29 characters + " • " + the
                // distance + the "away" text.
                if (salonGroup.address2!!.length > 30) {
                    mDistance.text = salonGroup.address2
                    // A distance is shown only when it is non-empty and, once trimmed, not equal
                    // to the not_available string, ignoring case.
                    if (salonGroup.distance != null && salonGroup.distance!!.isNotEmpty() && !salonGroup.distance!!
                            .trim { it <= ' ' }.equals(context?.getString(R.string.not_available), true)
                    ) {
                        mDistance.text = salonGroup.address2!!.substring(0, 29) + " \u2022 " + salonGroup.distance + " " + context?.getString(R.string.away)
                    }
                } else {
                    mDistance.text = salonGroup.address2
                    if (salonGroup.distance != null && salonGroup.distance!!.isNotEmpty() && !salonGroup.distance!!
                            .trim { it <= ' ' }.equals(context?.getString(R.string.not_available), true)
                    ) {
                        mDistance.text = salonGroup.address2 + " \u2022 " + salonGroup.distance + " " + context?.getString(R.string.away)
                    }
                }
            } else {
                if (salonGroup.distance != null && salonGroup.distance!!.isNotEmpty() && !salonGroup.distance!!
                        .trim { it <= ' ' }.equals(context?.getString(R.string.not_available), true)
                ) {
                    mDistance.text = salonGroup.distance + " " + context?.getString(R.string.away)
                }
            }
        }

        mTitle.text = salonGroup.saloon_name
        mAtHomePrice.text = "${services.currency} ${services.homeserviceprice}"
        // When an offer applies, the salon price shows offerPrice, but only if percentage and
        // price are both present. Otherwise that field keeps the layout text.
        if (services.offerApplied == "1") {
            val percentage = services.percentage
            if (percentage != null) {
                val price = services.price
                if (price != null) {
                    val  originalPrice = price.toDouble()
                    val calculatedPrice = originalPrice - (originalPrice * percentage.toDouble()) / 100
                    mAtSalonPrice.text = "${services.currency} ${services.offerPrice}"
                }
            }
        } else {
            mAtSalonPrice.text = "${services.currency} ${services.price}"
        }
        // cat_id values "1", "2" and "3" choose the category label. Any other value leaves the
        // layout text.
        if (salonGroup.cat_id == "1") {
            mCategoryType.text = getString(R.string.for_man)
        } else if (salonGroup.cat_id == "2") {
            mCategoryType.text = getString(R.string.foe_woman)
        } else if (salonGroup.cat_id == "3") {
            mCategoryType.text = getString(R.string.unisex)
        }

        val mCancel = layoutView.findViewById<TextView>(R.id.cancel)
        // Cancelling reloads the list so the tapped service goes back to its real cart state.
        mCancel.setOnClickListener {
            serviceTypeDialog?.dismiss()
            reloadData()
        }
        // Returning true consumes every key. Only back dismisses the dialog and reloads the list.
        serviceTypeDialog?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                serviceTypeDialog?.dismiss()
                reloadData()
            }
            return@setOnKeyListener true
        }
        // show() is called only when the dialog isn't already visible.
        if (serviceTypeDialog?.window != null && serviceTypeDialog != null && serviceTypeDialog?.isShowing == false) {
            serviceTypeDialog?.show()
        }
    }

    private fun setRating(textView: TextView, rating: String, drawable: Int) {
        textView.text = rating
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
    }

    /**
     * Asks before adding a service whose type differs from the cart's. Confirming adds it with an
     * empty cartId, and going back reloads the list so the service stays unticked.
     */
    private fun showAlert(services: Services, selectedType: String) {
        (context?.let { Dialog(it) })?.let { dialog ->
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.dialog_)

            val width = (resources.displayMetrics.widthPixels * 0.90).toInt()
            dialog.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            val mGoBack = dialog.findViewById<TextView>(R.id.goBack)
            val mConfirm = dialog.findViewById<TextView>(R.id.confirm_button)
            val mMessage = dialog.findViewById<TextView>(R.id.tvMessage)

            // Only the home type changes the message. Otherwise the layout's default text is
            // shown.
            if (selectedType == "1") {
                mMessage.text = getString(R.string.different_home_type_service)
            }

            mGoBack.setOnClickListener {
                dialog.dismiss()
                reloadData()
            }

            mConfirm.setOnClickListener {
                when {
                    // homeservice is checked first, so a service offering both types becomes "1"
                    // here. If neither field is "Yes", the previous type is kept.
                    services.homeservice == "Yes" -> {
                        CartConstant.lastAddedServiceType = "1"
                        Constants.atHome = true
                    }
                    services.atSalon == "Yes" -> {
                        CartConstant.lastAddedServiceType = "2"
                        Constants.atHome = false
                    }
                }
                pref?.saveStringValue("lastServiceType", CartConstant.lastAddedServiceType)
                dialog.dismiss()
                showHood()
                serviceAdapter?.updateServiceState(services, true)
                AddCart(services.saloon_id.toString(), "", services)
            }
            dialog.show()
        }
    }

    /**
     * Shows an alert dialog whose OK button only closes it.
     */
    override fun showSnackBar() {
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(getString(R.string.alert))
            builder.setMessage(getString(R.string.add_service_alert))
            builder.setPositiveButton(getString(R.string.ok), null)
            builder.show()
        }
    }
}
