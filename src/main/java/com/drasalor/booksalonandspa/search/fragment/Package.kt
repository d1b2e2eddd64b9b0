/*
 * Shows search results of type "Package" as a list that loads ten more entries each time the user
 * scrolls to the bottom. onCreateView finds the views and calls init, which sets an empty adapter
 * and hooks up the touch listener, the scroll listener and the EventBus subscription. A search
 * starts when the fragment becomes visible, when SeeAllSearch pushes new text through
 * onDataReceived, or when scrolling reaches the end. callSearchApi posts the query, and
 * httpResponse either replaces the adapter (offset 0) or appends to it. packageOffset,
 * packageLoading and packageIServerDataLoaded together control paging, and the companion's search
 * text is shared by every instance.
 */
package com.drasalor.booksalonandspa.search.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.adapter.salonadapter.SalonDetailServicesMainAdaptor
import com.drasalor.booksalonandspa.api.model.salondetailmodel.ServiceList
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests
import com.drasalor.booksalonandspa.app.BaseActivity
import com.drasalor.booksalonandspa.app.BaseFragment
import com.drasalor.booksalonandspa.cart.CartActivity
import com.drasalor.booksalonandspa.rxBus.Event
import com.drasalor.booksalonandspa.rxBus.EventBus
import com.drasalor.booksalonandspa.salon_detail.ServiceModel
import com.drasalor.booksalonandspa.search.adaptor.PackageAdaptor
import com.drasalor.booksalonandspa.search.model.PackageList
import com.drasalor.booksalonandspa.search.model.PackageModel
import com.drasalor.booksalonandspa.search.ui.SeeAllSearch
import com.drasalor.booksalonandspa.utill.CartConstant
import com.drasalor.booksalonandspa.utill.Constants

import io.reactivex.disposables.Disposable

import java.util.ArrayList

import org.json.JSONObject

import timber.log.Timber

class Package : BaseFragment(), SalonDetailServicesMainAdaptor.ItemClickListener, SeeAllSearch.PackageInterface {
    /**
     * Read from layoutManager on each downward scroll that reaches the bottom, then compared to
     * decide whether the last row is on screen.
     */
    var packageTotalItemCount = 0
    var packageVisibleItemCount = 0
    private var packagePastVisiblesItems = 0

    private var packageLoading = true
    /**
     * Starts false, so scroll paging stays off until the first response arrives. It is cleared
     * before each next-page request and set again by httpResponse, so one scroll burst cannot send
     * overlapping requests.
     */
    private var packageIServerDataLoaded = false

    //for UI
    var serviceList: RecyclerView? = null
    var packagePbLoader: ProgressBar? = null
    var packagePbLoaderMore: ProgressBar? = null
    var atServiceType: TextView? = null
    var packageServiceName: TextView? = null
    var packageNoOfService: TextView? = null
    var packageTotalPrice: TextView? = null
    var packageViewCart: TextView? = null
    var packageNoDataLayout: LinearLayout? = null
    /**
     * Start index sent as "offset". It grows by 10 per page, so the third page is requested with
     * 20. A value of 0 means a fresh list: the adapter is replaced instead of appended to.
     */
    private var packageOffset = 0
    var httprequest: HTTPRequests? = null
    var layoutManager: LinearLayoutManager? = null
    var nestedScrollView: NestedScrollView? = null
    private var packageAdapter: PackageAdaptor? = null
    /**
     * The EventBus subscription. It is replaced in addObservableEventBus and disposed in
     * onDestroy.
     */
    var disposable: Disposable? = null
        private set

    companion object {
        /**
         * Held in the companion, so every Package instance and callSearchApi see the value that
         * was set last.
         */
        var search = ""
        var filterText = ""


        @JvmStatic
        fun OneFragmentInstance(search_: String, filter: String): Package {
            val pofKnow = Package()
            val args = Bundle()
            filterText = filter
            search = search_
            args.putString("search", search_)
            pofKnow.arguments = args
            return pofKnow
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops EventBus from calling into a fragment that has been destroyed.
        if (disposable != null) disposable!!.dispose()
    }

    /**
     * Both loaders are hidden first. A status-200 reply with items shows them, and an empty first
     * page shows the no-data layout. An empty later page leaves the list unchanged. A failed or
     * null reply on a later page steps the offset back. On the first page it shows an empty list
     * and the no-data view instead. Exceptions, such as a null data list or a missing view, fall
     * into the catch, which still re-enables paging.
     */
    override fun httpResponse(type: String?, response: String?) {
        try {
            hideHUD()
            val progressBar = requireView().findViewById<ProgressBar>(R.id.pbLoader)
            progressBar?.visibility = View.GONE
            packagePbLoaderMore?.visibility = View.GONE
            val gson = Gson()
            val packageModel = gson.fromJson(response, PackageModel::class.java)
            // Set before any check, so every reply (good or bad) lets scrolling request again.
            packageIServerDataLoaded = true
            if (packageModel != null && packageModel.status == 200) {
                if (packageModel.data!!.size > 0) {
                    if (packageNoDataLayout != null) packageNoDataLayout!!.visibility =
                        View.GONE
                    packageLoading = true
                    if (packageOffset == 0) {
                        packageAdapter = context?.let {
                            PackageAdaptor(it, packageModel.data!!)
                        }
                        if (serviceList != null) serviceList!!.adapter = packageAdapter
                    } else {
                        if (packageAdapter != null) packageAdapter!!.appendData(packageModel.data!!)
                    }
                } else {
                    if (packageOffset == 0) {
                        if (packageNoDataLayout != null)
                            packageNoDataLayout!!.visibility = View.VISIBLE
                        packageAdapter = context?.let {
                            PackageAdaptor(
                                it,
                                ArrayList<PackageList>()
                            )
                        }
                        if (serviceList != null) serviceList!!.adapter = packageAdapter
                    }
                }
            } else if (packageOffset > 0) {
                // This undoes the +10 made when the request was sent. A failed page at 20 returns
                // to 10, so the next bottom scroll asks for 20 again.
                packageOffset -= 10
            } else {
                packageAdapter = context?.let {
                    PackageAdaptor(
                        it,
                        ArrayList()
                    )
                }
                if (serviceList != null)
                    serviceList!!.adapter = packageAdapter
                val s = requireView().findViewById<LinearLayout>(R.id.noDataLayout)
                s.visibility = VISIBLE
            }
        } catch (exception: Exception) {
            packageIServerDataLoaded = true
            exception.printStackTrace()
        }
    }

    /**
     * Required by SalonDetailServicesMainAdaptor.ItemClickListener; package rows do nothing here.
     */
    override fun onItemClick(serviceListModel: ServiceList?, text: String?, serviceModel: ServiceModel?) {}
    /**
     * Runs from onCreateView after the views are found. It must come after the view lookups,
     * because every step uses serviceList, packagePbLoader or nestedScrollView.
     */
    fun init() {
        layoutManager = LinearLayoutManager(context)
        if (serviceList != null) serviceList!!.layoutManager = layoutManager
        packageAdapter = context?.let {
            PackageAdaptor(
                it,
                ArrayList()
            )
        }
        if (serviceList != null) serviceList!!.adapter = packageAdapter
        if (packagePbLoader != null) packagePbLoader!!.visibility = VISIBLE
        addObservableEventBus()
        // Returning false lets the RecyclerView still handle the touch after the keyboard is
        // hidden. context!! assumes the fragment is attached.
        serviceList?.setOnTouchListener(View.OnTouchListener { view_, motionEvent -> //Hide the keyboard on touch screen
            val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, 0)
            false
        })
        nestedScrollView?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (v.getChildAt(v.childCount - 1) != null) {
                // The bottom is reached when scrollY covers the child's height minus the
                // viewport's height. With a 3000 px child in a 1000 px view, this happens at
                // scrollY 2000. Upward scrolls are ignored.
                if (scrollY >= v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight &&
                    scrollY > oldScrollY
                ) {
                    //code to fetch more data for endless scrolling
                    layoutManager?.let { packageVisibleItemCount = it.childCount }
                    layoutManager?.let { packageTotalItemCount = it.itemCount }
                    layoutManager?.let { packagePastVisiblesItems = it.findFirstVisibleItemPosition() }
                    if (packageLoading) {
                        if (packageIServerDataLoaded) {
                            // Example: 4 rows visible starting at position 6 of 10 gives 4 + 6 >=
                            // 10, so the last row is showing and the next page is fetched.
                            if (packageVisibleItemCount + packagePastVisiblesItems >= packageTotalItemCount) {
                                packageIServerDataLoaded = false
                                packageOffset += 10
                                if (packagePbLoaderMore != null) packagePbLoaderMore!!.visibility =
                                    VISIBLE
                                callSearchApi()
                            }
                        }
                    }
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.salon_detail_fragment, container, false)
        serviceList = rootView.findViewById(R.id.serviceList)
        packagePbLoader = rootView.findViewById(R.id.pbLoader)
        packagePbLoaderMore = rootView.findViewById(R.id.pbLoaderMore)
        atServiceType = rootView.findViewById(R.id.atServiceType)
        packageServiceName = rootView.findViewById(R.id.serviceName)
        packageNoOfService = rootView.findViewById(R.id.noOfService)
        packageTotalPrice = rootView.findViewById(R.id.totalPrice)
        packageViewCart = rootView.findViewById(R.id.viewCart)
        packageNoDataLayout = rootView.findViewById(R.id.noDataLayout)
        // If Constants.cartModel exists, the host (which must be a BaseActivity for this cast)
        // shows the abandoned-cart prompt. Otherwise CartActivity opens for the selected cart with
        // request code 5000.
        packageViewCart?.setOnClickListener { view ->
            if (Constants.cartModel != null) {
                (activity as BaseActivity).showUpAbandonedCart(CartConstant.selectedCartId)
            } else {
                val intent = Intent(context, CartActivity::class.java)
                intent.putExtra("cart_id", CartConstant.selectedCartId)
                startActivityForResult(intent, 5000)
            }
        }
        init()
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers with the host so that it can push new search text through onDataReceived. The
        // cast requires the activity to be a SeeAllSearch or null.
        val seeAllSearch = activity as SeeAllSearch?
        seeAllSearch?.setPackageInterface(this)
        if (arguments != null) {
        }
    }

    /**
     * Each time the page becomes visible, the list restarts from offset 0 with the current
     * companion search text.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (packagePbLoader != null) packagePbLoader!!.visibility = VISIBLE
            packageOffset = 0
            packageLoading = true
            callSearchApi()
        }
    }

    fun callSearchApi() {
        // A new HTTPRequests is built for every call, with this fragment passed in.
        httprequest = HTTPRequests(this@Package)
        val jsonObject = JSONObject()
        jsonObject.put("search", search)
        jsonObject.put("offset", packageOffset)
        jsonObject.put("type", "Package")
        if (CartConstant.latitude != null && CartConstant.latitude!!.isNotEmpty()
            && CartConstant.latitude!!.toDouble() > 0
        ) {
            jsonObject.put("lat", CartConstant.latitude)
            jsonObject.put("lng", CartConstant.longitude)
        } else {
            jsonObject.put("lat", "")
            jsonObject.put("lng", "")
        }
        // The filter sent is CartConstant.FILTER; the filterText field is not read here.
        jsonObject.put("filter", CartConstant.FILTER)
        if (httprequest != null)
            httprequest!!.callAPI(
                "Search.kt",
                jsonObject.toString(),
                "v0.1/search/salon/services/details"
            )
    }

    /**
     * Called by SeeAllSearch with new text and filter. A null argument becomes the string "null"
     * through toString(). The search restarts from the first page.
     */
    override fun onDataReceived(text: String?, filter: String?) {
        search = text.toString()
        filterText = filter.toString()
        packageOffset = 0
        packageLoading = true
        if (packagePbLoader != null) packagePbLoader!!.visibility = VISIBLE
        callSearchApi()
    }

    private fun addObservableEventBus() {
        // Disposes any earlier subscription, so a recreated view does not leave two subscribers
        // updating search.
        disposable?.dispose()
        disposable = EventBus.events
            .subscribe({ event: Event ->
                Timber.d("OpenPathViewHolder, Event : " + event.event)
                when (event.event) {
                    // Only updates the shared search text; the new text is used by the next
                    // callSearchApi rather than starting a request itself.
                    Event.EVENT_SEARCH_KEYWORD -> run { if (event.searchString != null) search = event.searchString.toString() }
                }
            }) { throwable: Throwable ->
                Timber.d(
                    "OpenPathViewHolder, throwable : $throwable"
                )
            }
    }
}
