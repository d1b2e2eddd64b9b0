/*
 * Searches salons through an HTTP request and shows the results in a paged RecyclerView inside a
 * NestedScrollView. onCreateView finds the views and calls init, which sets up the adapter, the
 * event-bus subscription and the touch and scroll listeners. Becoming visible, picking a trending
 * item or receiving new search text from the host activity resets the offset to 0 and calls
 * callSearchApi. httpResponse then replaces the list, appends to it, or shows trending or no-data
 * content. The search and filterText values live in the companion object, so every instance shares
 * them.
 */
package com.drasalor.booksalonandspa.search.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests
import com.drasalor.booksalonandspa.app.BaseFragment
import com.drasalor.booksalonandspa.rxBus.Event
import com.drasalor.booksalonandspa.rxBus.EventBus
import com.drasalor.booksalonandspa.search.adaptor.SeeAllSearchAdaptor
import com.drasalor.booksalonandspa.search.adaptor.TrendingAdaptor
import com.drasalor.booksalonandspa.search.model.SearchDetailBaseModel
import com.drasalor.booksalonandspa.search.ui.SeeAllSearch
import com.drasalor.booksalonandspa.utill.CartConstant

import io.reactivex.disposables.Disposable

import org.json.JSONObject

import timber.log.Timber

class Salons : BaseFragment(), SeeAllSearch.SalonInterface, TrendingAdaptor.OnSelectedTrending {
    private var layoutManager: LinearLayoutManager? = null
    private var salonAdapter: SeeAllSearchAdaptor? = null
    var disposable: Disposable? = null
        private set
    var httprequest: HTTPRequests? = null
    var nestedScrollView: NestedScrollView? = null
    var pbLoaderMore: ProgressBar? = null
    var pbLoader: ProgressBar? = null
    var noDataLayout: LinearLayout? = null
    /**
     * Set false when a first page comes back empty or the status is not 200. That stops
     * scroll-triggered loading until a reset sets it true again.
     */
    private var salonLoading = true
    /**
     * False while a next-page request is pending, so further scrolling cannot fire duplicate
     * requests. It becomes true again on any response, including one that fails to parse.
     */
    private var salonIsServerDataLoaded = false
    /**
     * Goes up by 10 per page. A value of 0 means the first page, which replaces the adapter
     * instead of appending to it.
     */
    var salonOffset = 0
    var salonTotalItemCount = 0
    var salonVisibleItemCount = 0
    private var salonPastVisiblesItems = 0
    var serviceList: RecyclerView? = null
    var isShowCloseSet = true

    /**
     * Parses the body with Gson into SearchDetailBaseModel. It then picks one branch from the
     * status, whether data is empty, whether trending is empty and the current offset.
     */
    override fun httpResponse(type: String?, response: String?) {
        try {
            hideHUD()

            pbLoader?.visibility = View.GONE
            pbLoaderMore?.visibility = View.GONE

            val gson = Gson()
            val mCalendarArrayList = gson.fromJson(response, SearchDetailBaseModel::class.java)
            salonIsServerDataLoaded = true
            if (mCalendarArrayList != null && mCalendarArrayList.status == 200) {
                if (mCalendarArrayList.data.size > 0) {
                    noDataLayout?.visibility = View.GONE
                    salonLoading = true
                    if (salonOffset == 0) {
                        // A new adapter on the first page drops results left from an earlier
                        // search. If the context is null the adapter becomes null and the list
                        // shows nothing.
                        salonAdapter = context?.let { contextNull -> SeeAllSearchAdaptor(contextNull, mCalendarArrayList.data) }
                        serviceList?.adapter = salonAdapter
                    } else {
                        salonAdapter?.appendData(mCalendarArrayList.data)
                    }
                    serviceList?.adapter = salonAdapter
                } else if (mCalendarArrayList.trending.size != 0 && salonOffset == 0) {
                    salonLoading = false
                    noDataLayout?.visibility = View.VISIBLE
                    val mAdapter = TrendingAdaptor(mCalendarArrayList.trending)
                    mAdapter.onClick(this)
                    serviceList?.adapter = mAdapter
                } else if (salonOffset == 0) {
                    salonLoading = false
                    noDataLayout?.visibility = View.VISIBLE
                    // salonAdapter may be null here if it was never created, and then the list is
                    // left without an adapter.
                    salonAdapter?.refreshData(ArrayList())
                    serviceList?.adapter = salonAdapter
                }

            } else {
                // Reached when parsing yields null or the status is not 200.
                salonLoading = false
                if (salonAdapter != null)
                    salonAdapter?.refreshData(ArrayList())
            }
        } catch (e: Exception) {
            // Resetting this flag on a parse failure keeps the next scroll able to request again.
            salonIsServerDataLoaded = true
            e.printStackTrace()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (activity as SeeAllSearch?)?.setSalonInterface(this)
        salonOffset = 0
        // Kotlin's toString on a null argument yields the text "null", which then becomes the
        // search term.
        search = arguments?.getString("search").toString()

    }

    fun init() {
        pbLoader?.visibility = View.VISIBLE
        layoutManager = LinearLayoutManager(context)
        serviceList?.layoutManager = layoutManager
        salonAdapter = context?.let { SeeAllSearchAdaptor(it, ArrayList()) }
        serviceList?.adapter = salonAdapter
        addObservableEventBus()

        // Hide the soft keyboard when the list is touched
        serviceList?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, 0)

                return false
            }
        })

        // Load the next page once scrolled down to the bottom
        nestedScrollView?.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // The last child is the scroll content. For example, with content 3000 px tall and
                // a viewport of 1000 px, the check passes once scrollY reaches 2000 while moving
                // down.
                if (view.getChildAt(view.childCount - 1) != null) {
                    if (scrollY >= view
                                    .getChildAt(view.childCount - 1).measuredHeight - view.measuredHeight && scrollY > oldScrollY) {
                        layoutManager?.let { salonVisibleItemCount = it.childCount }
                        layoutManager?.let { salonTotalItemCount = it.itemCount }
                        layoutManager?.let { salonPastVisiblesItems = it.findFirstVisibleItemPosition() }

                        if (salonLoading && salonIsServerDataLoaded) {
                            // For example, with 10 items, first visible position 4 and 6 children,
                            // 6 + 4 >= 10, so the offset goes from 0 to 10 and the next page is
                            // requested.
                            if (salonVisibleItemCount + salonPastVisiblesItems >= salonTotalItemCount) {
                                salonOffset = salonOffset + 10
                                salonIsServerDataLoaded = false
                                pbLoaderMore?.visibility = View.VISIBLE
                                callSearchApi()
                            }
                        }
                    }
                }
            }


        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.salon_detail_fragment, container, false)
        noDataLayout = rootView.findViewById(R.id.noDataLayout)
        serviceList = rootView.findViewById(R.id.serviceList)
        nestedScrollView = rootView.findViewById(R.id.nestedScrollView)
        pbLoader = rootView.findViewById(R.id.pbLoader)
        pbLoaderMore = rootView.findViewById(R.id.pbLoaderMore)
        init()
        return rootView
    }

    /**
     * Runs each time the pager reports this fragment as visible. It refetches from offset 0 every
     * time, not only the first time.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            salonOffset = 0
            salonLoading = true
            pbLoader?.visibility = View.VISIBLE
            callSearchApi()
        }
    }

    /**
     * A new HTTPRequests is built for every call, with this fragment passed in as its owner.
     */
    fun callSearchApi() {
        httprequest = HTTPRequests(this)
        val data = JSONObject()
        data.put("search", search)
        data.put("offset", salonOffset)
        data.put("type", "Salon")
        // Coordinates are sent only when the latitude text is non-empty and parses above zero.
        // Otherwise both are sent as empty strings.
        if (CartConstant.latitude.isNotEmpty() && CartConstant.latitude.toDouble() > 0) {
            data.put("lat", CartConstant.latitude)
            data.put("lng", CartConstant.longitude)
        } else {
            data.put("lat", "")
            data.put("lng", "")
        }
        data.put("filter", CartConstant.FILTER)
        httprequest?.callAPI("Search.kt", data.toString(), "v0.1/search/salon/services/details")
    }

    /**
     * Besides starting a new first-page search, it broadcasts the keyword on EventBus. This
     * fragment's own subscription receives it too and sets search to the same value.
     */
    override fun onTrending(title: String) {
        search = title
        salonOffset = 0
        salonLoading = true
        pbLoader?.visibility = View.VISIBLE
        val mEvent = Event().getSearchKeyword(search)
        EventBus.passEvent(mEvent)

        callSearchApi()
    }

    /**
     * A null isShowCloseSet leaves the stored flag unchanged. A null searchText or filter becomes
     * the text "null".
     */
    override fun onDataReceived(searchText: String?, filter: String?, isShowCloseSet: Boolean?) {
        if (isShowCloseSet != null)
            this.isShowCloseSet = isShowCloseSet

        salonOffset = 0
        salonLoading = true
        search = searchText.toString()
        filterText = filter.toString()
        pbLoader?.visibility = View.VISIBLE
        callSearchApi()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (disposable != null) {
            disposable!!.dispose()
        }
    }

    private fun addObservableEventBus() {
        // init runs on every onCreateView, so the earlier subscription is disposed first to avoid
        // handling each event twice.
        disposable?.dispose()
        disposable = EventBus.events
            .subscribe(
                {
                    Timber.d("OpenPathViewHolder, Event : " + it.event)

                    // Only EVENT_SEARCH_KEYWORD is handled. It just updates search without sending
                    // a request, so the new keyword takes effect on the next callSearchApi.
                    when (it.event) {
                        Event.EVENT_SEARCH_KEYWORD -> {
                            val mSearchString = it.searchString
                            if (mSearchString != null) {
                                search = mSearchString
                            }
                        }
                    }

                },
                {
                    Timber.d("OpenPathViewHolder, throwable : $it")
                })
    }

    companion object {
        /**
         * These are shared by all Salons instances, so setting them for one instance changes them
         * for every other instance.
         */
        var search = ""
        var filterText = ""

        @JvmStatic
        fun OneFragmentInstance(search_: String, filter: String): Salons {
            val f = Salons()
            val args = Bundle()
            search = search_
            filterText = filter
            args.putString("search", search_)
            f.arguments = args
            return f
        }
    }
}
