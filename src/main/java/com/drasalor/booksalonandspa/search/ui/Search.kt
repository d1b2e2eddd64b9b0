/*
 * Runs the search screen of the booking app, with a bottom tab bar, a search field and one result
 * list that shows either recent searches or live query results. Typing drives the network calls:
 * an emptied field reloads the recent list after 500 ms, and a field of three or more characters
 * sends a search at once. Every reply comes back through httpResponse, where the type string picks
 * how the screen is redrawn. The shared isRecentSearch flag records which mode the list is in, and
 * it decides whether an empty reply shows the no-data panel. Taps on results, trending entries,
 * the see-all link and the clear-history dialog all feed back into the same field, request and
 * response path.
 */
package com.drasalor.booksalonandspa.search.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.google.gson.Gson
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse
import com.drasalor.booksalonandspa.app.BaseActivity
import com.drasalor.booksalonandspa.callbacks.DialogListener
import com.drasalor.booksalonandspa.search.adaptor.SearchAdaptor
import com.drasalor.booksalonandspa.search.adaptor.TrendingAdaptor
import com.drasalor.booksalonandspa.search.model.SearchBaseModel
import com.drasalor.booksalonandspa.search.model.SearchModel
import com.drasalor.booksalonandspa.ui.activity.AppointmentActivity
import com.drasalor.booksalonandspa.ui.activity.HomeScreen
import com.drasalor.booksalonandspa.ui.activity.ProfileScreen
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity
import com.drasalor.booksalonandspa.ui.activity.SalonListScreen
import com.drasalor.booksalonandspa.utill.CartConstant
import com.drasalor.booksalonandspa.utill.Constants
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent
import com.drasalor.booksalonandspa.utill.Utils

import org.json.JSONObject

/**
 * The activity registers itself as the listener for HTTP replies, tab clicks, adapter item taps,
 * trending taps and dialog buttons, so each of those callbacks below runs on this one instance and
 * shares its view fields.
 */
class Search : BaseActivity(), IHttpresponse, View.OnClickListener, SearchAdaptor.OnSelectService, TrendingAdaptor.OnSelectedTrending, DialogListener {
    var ibhome: ImageView? = null

    var emptyText: TextView? = null

    var divEmpty: View? = null

    var layoutHome: LinearLayout? = null

    var tv_home: TextView? = null

    var tv_bookonline: TextView? = null

    var ibBookOnline: ImageView? = null

    var layoutBookOnline: LinearLayout? = null

    var seeAllFor: TextView? = null

    var layoutAppointment: LinearLayout? = null

    var ibappointment: ImageView? = null

    var tv_appointment: TextView? = null

    var ibsearch: ImageView? = null

    var tv_search: TextView? = null

    var txtsearch: EditText? = null

    var tv_account: TextView? = null

    var layoutAccount: LinearLayout? = null

    var ibaccount: ImageView? = null

    var noDataLayout: LinearLayout? = null

    var searchedItemList: RecyclerView? = null

    var recentSearch: TextView? = null

    /**
     * This stays null until onCreate calls getRecentSearch. It is true in recent-search mode and
     * false after a typed query of three or more characters, and httpResponse reads it only to
     * decide whether an empty or unparsable reply shows noDataLayout.
     */
    var isRecentSearch: Boolean? = null
    /**
     * This is created in onCreate before init wires the text watcher. The watcher's calls use a
     * safe call, so they send nothing if this is still null.
     */
    var httprequest: HTTPRequests? = null

    /**
     * Marks the Search tab as active and greys out the other four. It must run after init, because
     * before that every view field is null and each call is skipped without an error.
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

    /**
     * The order matters here. httprequest must exist before getRecentSearch sends its request, and
     * init must bind the views before setSelectedTab colours them. registerPojo is filled last,
     * after the recent-search request has already gone out.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search)
        ButterKnife.bind(this)
        httprequest = HTTPRequests(this)

        // A cart with non-empty details sets mCartAlreadyAbandoned. That flag is forwarded only to
        // SeeAllSearch from the see-all link.
        if (Constants.cartModel != null) {
            if (!Constants.cartModel?.data?.details.isNullOrEmpty()) {
                mCartAlreadyAbandoned = true
            }
        }
        init()
        setSelectedTab()
        getRecentSearch()
        registerPojo = loginData
    }

    /**
     * Sets the mode flag before sending, so that an empty reply to this request never shows the
     * no-data panel. Any exception while building or sending the request is printed and swallowed.
     */
    fun getRecentSearch() {
        isRecentSearch = true
        try {
            val json = JSONObject()
            json.put("token", pref.getStringValue("token"))
            httprequest?.getRecentSearch(TAG, json.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Posts the tapped item to the recent-search history, then logs an analytics event. The user
     * id is sent as an empty string when no login data was parsed. The reply to the history post
     * is ignored in httpResponse.
     */
    fun addSearch(item: SearchModel) {
        try {
            val json = JSONObject()
            json.put("token", pref.getStringValue("token"))
            json.put("dataId", item.id)
            json.put("type", item.type)
            json.put("title", item.title)
            httprequest!!.addRecentSearch(TAG, json.toString())

            val event_log = FirebaseLogEvent(this)
            event_log.homePageSearch(if ((registerPojo != null) && (registerPojo!!.data != null)) registerPojo!!.data!!.id else "", item.title, item.type, pref.getStringValue("token"))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Binds every view and attaches every listener. It must run after setContentView in onCreate,
     * or each findViewById returns null.
     */
    fun init() {
        divEmpty = findViewById(R.id.divEmpty)
        ibhome = findViewById(R.id.ibhome)
        tv_home = findViewById(R.id.tv_home)
        tv_search = findViewById(R.id.tv_search)
        tv_appointment = findViewById(R.id.tv_appointment)
        ibBookOnline = findViewById(R.id.ibBookOnline)
        tv_bookonline = findViewById(R.id.tv_bookonline)
        tv_account = findViewById(R.id.tv_account)
        ibappointment = findViewById(R.id.ibappointment)
        ibaccount = findViewById(R.id.ibaccount)
        layoutHome = findViewById(R.id.layoutHome)
        layoutAccount = findViewById(R.id.layoutAccount)
        layoutBookOnline = findViewById(R.id.layoutBookOnline)
        layoutAppointment = findViewById(R.id.layoutAppointment)
        ibsearch = findViewById(R.id.ibsearch)
        layoutAppointment?.setOnClickListener(this)
        layoutBookOnline?.setOnClickListener(this)
        layoutAccount?.setOnClickListener(this)
        layoutHome?.setOnClickListener(this)
        noDataLayout = findViewById(R.id.noDataLayout)
        seeAllFor = findViewById(R.id.seeAllFor)
        emptyText = findViewById(R.id.emptyText)
        txtsearch = findViewById<EditText>(R.id.txtsearch)
        val btncancel = findViewById<TextView>(R.id.btncancel)
        searchedItemList = findViewById(R.id.searchedItemList)
        recentSearch = findViewById(R.id.recentSearch)
        txtsearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Field length decides the action. At 0 the recent list reloads after 500 ms, at 1 or
            // 2 nothing is sent, and at 3 or more a search goes out. For example, typing "sp"
            // sends nothing, while "spa" sends a search with offset 0. Every further character
            // sends another request, because there is no delay on queries.
            override fun afterTextChanged(searchKey: Editable) {
                if (searchKey.length == 0) {
                    findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.VISIBLE
                    seeAllFor?.visibility = View.GONE
                    // The member handler is used instead of a new one so that the
                    // removeCallbacksAndMessages call in the query branch can cancel this pending
                    // reload. If the user types three characters within 500 ms of clearing the
                    // field, the stale recent list is never requested.
                    val handler = recentHandler

                    handler.postDelayed(object : Runnable {
                        override fun run() {
                            isRecentSearch = true
                            getRecentSearch()
                        }
                    }, 500)

                }
                // Lengths 1 and 2 fall into this empty branch and leave the screen as it is.
                if (searchKey.length <= 2) {
                } else {
                    // Cancels any pending recent-list reload, so a late recent reply cannot switch
                    // isRecentSearch back to true over a live query.
                    recentHandler.removeCallbacksAndMessages(null)
                    findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.VISIBLE
                    seeAllFor?.visibility = View.VISIBLE
                    isRecentSearch = false
                    seeAllFor?.text = "See all results for \"" + searchKey + "\""
                    val json = JSONObject()
                    json.put("search", searchKey)
                    json.put("offset", "0")
                    json.put("token", pref.getStringValue("token"))

                    httprequest?.callAPI("Search.kt", json.toString(), "v0.1/search/salon/services")
                }

            }
        })
        btncancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Setting empty text fires afterTextChanged with length 0, so cancel also
                // schedules the recent-list reload.
                txtsearch?.setText("")
            }
        })


        searchedItemList?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {

                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
                // Hide the keyboard but let the list handle the touch as usual
                return false
            }
        })

        val tvClearRecentSearch = findViewById<Button>(R.id.tvClearRecentSearch)
        tvClearRecentSearch?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog passes the tag "EVENT_CLEAR_RECENT_SEARCH", and eventClickListener
                // matches that same tag before clearing the history.
                Utils.showMessageAlert(this@Search, getString(R.string.please_confirm),
                        getString(R.string.delete_recent_search),
                        getString(R.string.yes),
                        getString(R.string.no),
                        true,
                        "EVENT_CLEAR_RECENT_SEARCH",
                        this@Search
                )
            }
        })

        seeAllFor?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Request code 100 is matched in onActivityResult. Type 0 is the same code that
                // onClickSearchedItem uses for Salon and Spa items.
                val intent = Intent(this@Search, SeeAllSearch::class.java)
                intent.putExtra("search", txtsearch?.text.toString())
                intent.putExtra("type", 0)
                intent.putExtra("mCartAlreadyAbandoned", mCartAlreadyAbandoned)
                startActivityForResult(intent, 100)
            }
        })

    }


    /**
     * Replies are sorted by type. A history-post reply is dropped, and a clear-history reply
     * redraws the empty state and returns before any parsing. A recent-list reply ("usersearch")
     * shows the recent header, and every other type hides it before the shared parsing below.
     */
    override fun httpResponse(type: String?, response: String?) {
        // The reply to addSearch carries no results; the list on screen stays as it is.
        if (type == "addusersearch") return
        emptyText?.visibility = View.GONE

        if (type == "usersearch") {
            findViewById<RelativeLayout>(R.id.rlRecentSearch)?.visibility = View.VISIBLE

        } else if (type == "v0.1/clear/search/history") {
            hideHood()
            emptyText?.visibility = View.VISIBLE
            divEmpty?.visibility = View.VISIBLE
            searchedItemList?.visibility = View.GONE
            findViewById<Button>(R.id.tvClearRecentSearch)?.visibility = View.GONE
            return
        } else {
            findViewById<RelativeLayout>(R.id.rlRecentSearch)?.visibility = View.GONE
        }
        hideHood()
        findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.GONE


        try {
            // A malformed body, or one whose data is absent, lands in the catch. The previous list
            // is then hidden, and the loader is already hidden.
            val searchBaseModel = Gson().fromJson(response, SearchBaseModel::class.java)

            // A new adapter is built for every non-empty reply, so the list always holds exactly
            // the latest response. Each item's taps come back to onClickSearchedItem.
            if (searchBaseModel.data.size > 0) {
                noDataLayout?.visibility = View.GONE

                val searchAdaptor = SearchAdaptor(searchBaseModel.data)
                searchAdaptor.onClick(this)
                searchedItemList?.adapter = searchAdaptor
                searchedItemList?.visibility = View.VISIBLE
                emptyText?.visibility = View.GONE
                divEmpty?.visibility = View.GONE
                // The clear-history button only makes sense over the recent list, so only a
                // "usersearch" reply shows it.
                if (type == "usersearch") {
                    findViewById<Button>(R.id.tvClearRecentSearch)?.visibility = View.VISIBLE
                }
            } else {
                // An empty reply hides the list and the see-all link. A recent-list reply then
                // shows the empty-history text, while any other reply shows noDataLayout only in
                // query mode. For example, a trending tap made while still in recent mode leaves
                // isRecentSearch true, so an empty trending result shows no panel at all.
                seeAllFor?.visibility = View.GONE
                searchedItemList?.visibility = View.GONE
                if (type == "usersearch") {
                    emptyText?.visibility = View.VISIBLE
                    divEmpty?.visibility = View.VISIBLE
                    findViewById<Button>(R.id.tvClearRecentSearch)?.visibility = View.GONE
                    noDataLayout?.visibility = View.GONE
                } else {
                    emptyText?.visibility = View.GONE
                    divEmpty?.visibility = View.GONE
                    if (isRecentSearch == false) {
                        noDataLayout?.visibility = View.VISIBLE
                    } else {
                        noDataLayout?.visibility = View.GONE
                    }
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            searchedItemList?.visibility = View.GONE
            // Only query mode shows the no-data panel. In recent mode a failed parse leaves a
            // blank area.
            if (isRecentSearch == false) {
                noDataLayout?.visibility = View.VISIBLE
            }
        }

    }

    /**
     * The HomeScreen intent is built on every click but used only for the Home tab. Home and
     * Account finish this screen, while Appointment and Book Online leave it on the back stack.
     */
    override fun onClick(view: View?) {
        val intent = Intent(applicationContext, HomeScreen::class.java)
        when (view?.id) {
            R.id.layoutHome -> {
                startActivity(intent)
                finish()
            }
            R.id.layoutAppointment -> startActivity(Intent(baseContext, AppointmentActivity::class.java))
            R.id.layoutAccount -> {
                startActivity(Intent(applicationContext, ProfileScreen::class.java))
                finish()
            }
            R.id.layoutBookOnline -> {
                val i = Intent(applicationContext, SalonListScreen::class.java)
                // This sets a shared source label before the salon list opens, and
                // FirebaseLogEvent can read it later.
                FirebaseLogEvent.BOOK_ONLINE_FROM = "book online search"
                i.putExtra("type", "AllOnlineSalon")
                startActivity(i)
            }
        }
    }

    /**
     * Every tapped item is posted to history before routing. With a non-empty dataId, a
     * SALON-constant or "Clinic" item opens its details, and any other type copies its title into
     * the field. With an empty dataId, a "Clinic" item opens details, and every other item opens
     * SeeAllSearch with a type code: Salon and Spa map to 0, Service to 1, and anything else to 2.
     */
    override fun onClickSearchedItem(searchModel: SearchModel) {
        addSearch(searchModel)
        if (searchModel.dataId != null && searchModel.dataId != "") {
            if (searchModel.type == Constants.SALON || searchModel.type == "Clinic") {
                val detailsIntent = Intent(this, SalonDetailActivity::class.java)
                // The item id is preferred over dataId. For example, id "" with dataId "12" sends
                // salonid "12".
                if (searchModel.id != null && searchModel.id != "") {
                    detailsIntent.putExtra("salonid", searchModel.id)
                } else {
                    detailsIntent.putExtra("salonid", searchModel.dataId)
                }
                detailsIntent.putExtra("salonDetailFrom", "search")
                // A cat_id of "0" is replaced by "4", and every other cat_id is passed through
                // unchanged.
                if (searchModel.cat_id == "0") {
                    detailsIntent.putExtra("cat_id", "4")
                } else {
                    detailsIntent.putExtra("cat_id", searchModel.cat_id)
                }

                startActivity(detailsIntent)
            } else {
                // Setting the title runs the text watcher, so a title of three or more characters
                // starts a fresh query and leaves recent mode.
                txtsearch?.setText(searchModel.title)
            }
        } else {
            if (searchModel.type == "Clinic") {
                val detailsIntent = Intent(this, SalonDetailActivity::class.java)
                if (searchModel.id != null && searchModel.id != "") {
                    detailsIntent.putExtra("salonid", searchModel.id)
                } else {
                    detailsIntent.putExtra("salonid", searchModel.dataId)
                }
                detailsIntent.putExtra("salonDetailFrom", "search")
                if (searchModel.cat_id == "0") {
                    detailsIntent.putExtra("cat_id", "4")
                } else {
                    detailsIntent.putExtra("cat_id", searchModel.cat_id)
                }

                startActivity(detailsIntent)
            } else {
                val intent = Intent(this, SeeAllSearch::class.java)
                intent.putExtra("search", searchModel.title)
                if (searchModel.type == "Salon") {
                    intent.putExtra("type", 0)
                } else if (searchModel.type == "Spa") {
                    intent.putExtra("type", 0)
                } else if (searchModel.type == "Service") {
                    intent.putExtra("type", 1)
                } else {
                    intent.putExtra("type", 2)
                }
                startActivityForResult(intent, 100)
            }
        }

    }

    /**
     * Runs the same search request as typing, without touching the field or isRecentSearch. The
     * result therefore shows under whichever mode the screen was already in.
     */
    override fun onTrending(title: String) {
        seeAllFor?.visibility = View.GONE
        val json = JSONObject()
        json.put("search", title)
        json.put("offset", "0")
        json.put("token", pref.getStringValue("token"))
        httprequest?.callAPI("Search.kt", json.toString(), "v0.1/search/salon/services")
    }


    /**
     * A RESULT_OK from SeeAllSearch clears the field, and through the watcher that reloads the
     * recent list after 500 ms.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                txtsearch?.setText("")
            }
        }
    }

    /**
     * Resets the filter string and empties both default filter and sort lists held in
     * CartConstant. Those values outlive this activity, so they are cleared when the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        CartConstant.FILTER = ""
        CartConstant.getFilterListDefault().clear()
        CartConstant.getsortByListDefault().clear()
    }

    /**
     * This is initialised at construction, before onCreate may set it to true.
     */
    private var mCartAlreadyAbandoned = false

    /**
     * Created during construction on the main thread, so the delayed recent-list reload runs on
     * the UI thread and may touch views.
     */
    private val recentHandler = Handler()

    /**
     * Only a "yes" on the clear-history dialog acts here. The loader it shows is hidden again by
     * the clear-history branch of httpResponse. Without a connection the user gets a toast, and
     * nothing is sent.
     */
    override fun eventClickListener(eventType: String, eventValue: String) {
        when (eventType) {
            "EVENT_YES" -> when (eventValue) {
                "EVENT_CLEAR_RECENT_SEARCH" -> if (Utils.isInternetAvilable(this)) {
                    showHood()
                    val json = JSONObject()
                    json.put("token", pref.getStringValue("token"))
                    httprequest?.callAPI(TAG, json.toString(), "v0.1/clear/search/history")
                } else {
                    Utils.showToast(this, getString(R.string.no_internet))
                }
            }
        }

    }


    /**
     * This is filled by the loginData getter, which onCreate calls. addSearch reads it for the
     * analytics user id.
     */
    private var registerPojo: RegisterPojo? = null

    //get login data
    private val loginData: RegisterPojo?
        get() {
            // Each read of loginData parses the "loginres" preference again and also overwrites
            // registerPojo as a side effect. An empty stored string or a parse failure returns
            // null and leaves registerPojo unchanged.
            try {
                if (!pref.getStringValue("loginres").equals("", ignoreCase = true)) {
                    registerPojo = Gson().fromJson(pref.getStringValue("loginres"), RegisterPojo::class.java)
                    return registerPojo
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }
}
