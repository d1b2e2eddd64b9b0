/*
 * Shows a full-screen, searchable list of one salon's services and lets the user add each one to a
 * shared cart or remove it. The host passes in grouped services and salon details through
 * setListener. init then flattens the groups into one list, and that list backs both the adapter
 * and the search filter. Row taps go to onItemClick, which picks an at-home or at-salon type and
 * may ask the user before it calls AddCart or removeFromCart. Server replies reach httpResponse,
 * which updates the global CartConstant state, may open a hair-length sheet and then runs
 * dataReload to resync the row flags. Closing the dialog or pressing back hands the list to the
 * Listener.
 */
package com.drasalor.booksalonandspa.salon_detail

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.adapter.salonadapter.SalonDetailServicesAdaptor
import com.drasalor.booksalonandspa.api.model.salondetailmodel.SalonDetailPOJO
import com.drasalor.booksalonandspa.api.model.salondetailmodel.ServiceList
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse
import com.drasalor.booksalonandspa.cart.CartServiceAdaptor
import com.drasalor.booksalonandspa.prefs.PreferenceModel
import com.drasalor.booksalonandspa.search.model.CartModel
import com.drasalor.booksalonandspa.utill.CartConstant
import com.drasalor.booksalonandspa.utill.Constants
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent
import com.drasalor.booksalonandspa.utill.Utils
import com.drasalor.booksalonandspa.utill.logger.Logger

import org.json.JSONObject

import java.util.Locale

/**
 * The fragment is its own row-click listener and its own HTTP callback target, so every cart
 * request made here is answered in httpResponse on this instance.
 */
open class SearchDialog : DialogFragment(), SalonDetailServicesAdaptor.ItemClickListener, IHttpresponse {
    private var mListener: Listener? = null
    private var salonDetailServicesAdaptor: SalonDetailServicesAdaptor? = null
    var httprequest: HTTPRequests? = null
    var pref: PreferenceModel? = null
    private var serviceTypeDialog: Dialog? = null
    internal var salonDetailPOJO: SalonDetailPOJO? = null
    /**
     * Local copy of the cart id, seeded from CartConstant in init and overwritten by each
     * successful create or remove reply; AddCart and removeFromCart send this value rather than
     * reading CartConstant again.
     */
    private var selectedCartId = ""
    private var salonId = ""
    private var currency = ""
    /**
     * Running total of home-service prices, rebuilt from zero on each cart reply in
     * handleUIAfterCartServiceModification.
     */
    private var HomeServiceprice = 0.0
    /**
     * Read only once, when setList hands it to the adapter, so it must be assigned before the view
     * is created.
     */
    @JvmField var salonCatId = ""
    /**
     * Must be called before the view is created, because init → setList → getServiceList reads
     * serviceList once; if it is called later, the list stays empty until the dialog is rebuilt.
     * salonDetailPOJO.data being null yields the string "null" for salonId and currency.
     */
    fun setListener(listener: Listener, serviceList: ArrayList<ServiceModel>, salonDetailPOJO: SalonDetailPOJO) {
        mListener = listener
        this.serviceList = serviceList
        salonId = salonDetailPOJO.data?.id.toString()
        currency = salonDetailPOJO.data?.currency.toString()
        this.salonDetailPOJO = salonDetailPOJO
    }

    private var serviceList: ArrayList<ServiceModel> = ArrayList()
    /**
     * Flattened service rows built by getServiceList. The adapter receives this same ArrayList
     * instance, so clearing or refilling it changes what the adapter holds.
     */
    private var serviceItemLists: ArrayList<ServiceList> = ArrayList()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Recorded before any cart call: if a cart model already exists when the dialog opens, the
        // hair-length sheet is held back until a reply shows an empty cart and clears this flag.
        mCartAlreadyAbandoned = Constants.cartModel != null
        return inflater.inflate(R.layout.search_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * Back press is routed through the listener exactly like the close button, so the host always
     * receives the current rows before the dialog goes away.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireActivity(), theme) {
            override fun onBackPressed() {
                if (mListener != null) {
                    mListener?.dataInCart(serviceItemLists)
                }
                dismiss()
            }
        }
    }

    /**
     * Stretches the dialog window to fill the screen with a transparent background, so the
     * inflated layout supplies all of the visible chrome.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * Creates the HTTP client and preferences before any click can fire, copies the global cart
     * id, wires the search box and buttons, and builds the list last so that serviceItemLists is
     * filled before the first keystroke.
     */
    private fun init() {
        httprequest = HTTPRequests(this)
        pref = PreferenceModel(context)
        selectedCartId = CartConstant.selectedCartId
        requireView().findViewById<RecyclerView>(R.id.filtersList).visibility = View.VISIBLE
        val searchText = requireView().findViewById<EditText>(R.id.search)
        if (searchText != null) {
            searchText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                // With text present, the full list is pushed back into the adapter before the
                // filter runs, so each search starts from all rows rather than from the previous
                // filter's result. For example, typing "cut" then "color" filters the whole list
                // both times.
                override fun afterTextChanged(editable: Editable) {
                    if (editable.isNotEmpty()) {
                        requireView().findViewById<TextView>(R.id.tvClear).visibility = View.VISIBLE
                        // isDataExist only toggles the no-result label against the flattened list;
                        // the adapter's own filter still runs afterwards whichever branch was
                        // taken.
                        if (isDataExist(requireView().findViewById<EditText>(R.id.search)
                                .text
                                .toString())) {
                            salonDetailServicesAdaptor?.update(serviceItemLists)
                            requireView().findViewById<TextView>(R.id.tvNoResult).visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.filtersList).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<TextView>(R.id.tvNoResult).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.filtersList).visibility = View.GONE
                        }
                        if (salonDetailServicesAdaptor != null) {
                            salonDetailServicesAdaptor?.filter?.filter(requireView().findViewById<EditText>(R.id.search).text.toString())
                        }
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.filtersList).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvClear).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tvNoResult).visibility = View.GONE
                        if (serviceItemLists.size > 0) {
                            salonDetailServicesAdaptor?.replace(serviceItemLists)
                        }
                    }
                }
            })
        }
        // Setting empty text fires afterTextChanged, which repeats these visibility changes; the
        // explicit calls here set the same states directly.
        requireView().findViewById<TextView>(R.id.tvClear).setOnClickListener { view ->
            requireView().findViewById<EditText>(R.id.search).setText("")
            requireView().findViewById<RecyclerView>(R.id.filtersList).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvClear).visibility = View.GONE
            if (requireView().findViewById<TextView>(R.id.tvNoResult) != null) requireView().findViewById<TextView>(R.id.tvNoResult).visibility = View.GONE
        }
        // Same hand-off as back press: the listener gets serviceItemLists, including each row's
        // isSelected flag as last set by dataReload or the adapter.
        requireView().findViewById<TextView>(R.id.close).setOnClickListener { view ->
            if (requireView().findViewById<TextView>(R.id.tvNoResult) != null) requireView().findViewById<TextView>(R.id.tvNoResult).visibility = View.GONE


            if (mListener != null) {
                mListener?.dataInCart(serviceItemLists)
            }
            dismiss()
        }
        setList()
    }

    /**
     * Builds a vertical list and attaches an adapter over the flattened rows. When the fragment
     * has no context, the adapter stays null, and every later adapter call here is null-safe, so
     * the list simply shows nothing.
     */
    private fun setList() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        val filtersList = requireView().findViewById<RecyclerView>(R.id.filtersList)
        filtersList.layoutManager = linearLayoutManager
        val serviceItems = getServiceList()
        salonDetailServicesAdaptor = if (context != null) SalonDetailServicesAdaptor(serviceItems, context!!, null) else null
        val filtersList1 = requireView().findViewById<RecyclerView>(R.id.filtersList)
        filtersList1.adapter = salonDetailServicesAdaptor
        salonDetailServicesAdaptor?.let { it.onClick(this) }
        salonDetailServicesAdaptor?.setSalonCatId(salonCatId)

    }

    private var mCartAlreadyAbandoned = false
    /**
     * Flattens grouped sections into one row list and skips the sections titled "About", "Offers"
     * and "Recently Booked Services" as well as groups with null or empty service lists. Each kept
     * row is stamped with its parent group's id; the row objects are the same instances held by
     * serviceList, so the stamp is visible there too. Example: groups A (2 services), "Offers" (3)
     * and B (empty) give 2 rows, both with serviceGroupId = A.id.
     */
    private fun getServiceList(): ArrayList<ServiceList> {
        // Clearing first makes repeated calls rebuild the list instead of appending duplicate
        // rows.
        serviceItemLists.clear()
        for (i in serviceList.indices) {
            if (serviceList[i].title == "About") {
                continue
            }
            if (serviceList[i].title == "Offers") {
                continue
            }
            if (serviceList[i].title == "Recently Booked Services") {
                continue
            }
            if (serviceList[i].serviceLists == null || serviceList[i].serviceLists!!.isEmpty()) {
                continue
            }
            // Always true by this point, because null and empty lists were skipped just above.
            if (serviceList[i].serviceLists != null) {
                for (j in serviceList[i].serviceLists!!.indices) {
                    val serviceListModel = serviceList[i].serviceLists!![j]
                    serviceListModel.serviceGroupId = serviceList[i].id
                    serviceItemLists.add(serviceListModel)
                }
            }
        }
        return serviceItemLists
    }

    /**
     * Case-insensitive substring match over service names using the default locale; it stops at
     * the first hit. An empty list returns false, and empty text matches any non-empty list
     * because every string contains "".
     */
    open fun isDataExist(text: String): Boolean {
        var isDataExist = false
        for (i in serviceItemLists.indices) {
            val service = serviceItemLists[i].service
            if (service.lowercase(Locale.getDefault()).contains(text.lowercase(Locale.getDefault()))) {
                isDataExist = true
                break
            }
        }
        return isDataExist
    }

    /*Service Added in cart using Alert */
    override fun onItemClick(service: ServiceList?, id: String?, serviceModel: ServiceModel?) {
        // Service type codes used throughout: "1" means at home, "2" means at salon.
        var serviceType = "1"
        service?.let<ServiceList, Unit> {
            if (it.isSelected) {
                showHood()
                // The id passed in is sent as the serviceGroupId of the removal.
                id?.let {
                    removeFromCart(
                        selectedCartId,
                        id, service
                    )
                }
            } else {
                // Type resolution, traced: atHome Yes / atSalon No skips this block and stays "1";
                // atHome No / atSalon Yes gives "2"; either flag null or empty gives "2";
                // otherwise (for example both Yes) the cart's last type is reused, with an empty
                // or "2" last type giving "2" and "1" giving "1".
                if (!service.atHome.equals(Constants.YES, ignoreCase = true) || !service.atSalon.equals(
                        Constants.NO,
                        ignoreCase = true
                    )
                ) {
                    serviceType =
                        if (!service.atHome.equals(Constants.NO, ignoreCase = true) || !service.atSalon.equals(
                                Constants.YES,
                                ignoreCase = true
                            )
                        ) {
                            if (service.atHome.isNullOrEmpty() || service.atSalon.isNullOrEmpty()) {
                                "2"
                            } else if (CartConstant.lastAddedServiceType.isEmpty() || CartConstant.lastAddedServiceType == "2") "2" else "1"
                        } else {
                            "2"
                        }
                }
                // A cart already bound to a different salon blocks the add and shows a notice. An
                // empty selectedSalonId means no cart yet, so any salon may add.
                if (salonDetailPOJO?.data?.id != CartConstant.selectedSalonId && CartConstant.selectedSalonId != "") {
                    if (context != null) {
                        val builder = AlertDialog.Builder(context!!)
                        builder.setTitle(this.getString(R.string.alert))
                        builder.setMessage(this.getString(R.string.add_service_alert))
                        builder.setPositiveButton(this.getString(R.string.ok), null)
                        builder.show()
                    }
                } else {
                    // No type chosen yet for the cart. A service offered both at home and at salon
                    // opens the chooser; anything else is added with the type computed above. This
                    // test compares the homeservice field with exact-case "Yes", while the code
                    // above reads atHome without regard to case.
                    if (CartConstant.lastAddedServiceType.isNullOrEmpty()) {
                        if (service.homeservice == "Yes" && service.atSalon == "Yes") {
                            // An empty or missing rating becomes 0.0f, which the chooser shows as
                            // "New"; a non-numeric string would throw inside toFloat.
                            val rating =
                                if (!salonDetailPOJO?.data?.rating.isNullOrEmpty() && salonDetailPOJO?.data?.rating?.length!! > 0) salonDetailPOJO?.data?.rating?.toFloat() else 0.0f
                            id?.let {
                                selectionDetailDialog(
                                    service,
                                    salonDetailPOJO?.data?.saloon_name.toString(),
                                    salonDetailPOJO?.data?.address2.toString(),
                                    salonDetailPOJO?.data?.cat_id.toString(),
                                    id,
                                    rating!!,
                                    serviceModel
                                )
                            }
                        } else {
                            showHood()
                            CartConstant.lastAddedServiceType = serviceType
                            pref?.saveStringValue("lastServiceType", CartConstant.lastAddedServiceType)
                            id?.let {
                                AddCart(
                                    salonDetailPOJO?.data?.id.toString(),
                                    selectedCartId, id, service, serviceModel
                                )
                            }
                        }
                    } else {
                        // The cart already has a type: a matching type adds at once, and a
                        // different type asks the user first, because that changes the whole
                        // cart's type.
                        if (CartConstant.lastAddedServiceType == serviceType) {
                            showHood()
                            id?.let {
                                AddCart(
                                    salonDetailPOJO?.data?.id.toString(),
                                    selectedCartId, id, service, serviceModel
                                )
                            }
                        } else {
                            id?.let { showAlert(service, it, serviceType, serviceModel) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Recomputes every row's isSelected from the global selectedServices set and then redraws. A
     * match on id always selects the row. A match on subserviceId selects it only when this salon
     * is the cart's salon, so the same sub-service id from another salon stays unselected.
     */
    fun dataReload() {
        if (serviceItemLists.isNotEmpty()) {
            for (i in serviceItemLists.indices) {
                // Resetting first means rows removed from the cart lose their mark even when
                // neither id matches.
                serviceItemLists[i].isSelected = false
                if (serviceItemLists[i].id != null && CartConstant.selectedServices.contains(serviceItemLists[i].id)) {
                    serviceItemLists[i].isSelected = true
                } else if (serviceItemLists[i].subserviceId != null && CartConstant.selectedServices.contains(
                        serviceItemLists[i].subserviceId
                    )
                ) {
                    if (salonDetailPOJO?.data?.id == CartConstant.selectedSalonId) {
                        serviceItemLists[i].isSelected = true
                    }
                }
            }
            salonDetailServicesAdaptor?.notifyDataSetChanged()
        }
    }

    /**
     * Sends one create-cart-service request. A sub-service already in the global selection is not
     * sent again; the rows are just resynced.
     */
    fun AddCart(
        salonId: String?,
        cartId: String?,
        serviceGroupId: String,
        service: ServiceList,
        serviceModel: ServiceModel?
    ) {
        if (CartConstant.selectedServices.isNotEmpty() && service.subserviceId != null && CartConstant
                .selectedServices
                .contains(service.subserviceId)
        ) {
            hideHood()
            dataReload()
            return
        }
        CartConstant.selectedSalonName = salonDetailPOJO?.data?.saloon_name.toString()
        // Only services offered in exactly one place force the cart type and Constants.atHome. A
        // service offered in both places keeps the type already chosen by onItemClick, the
        // selection dialog or the alert.
        if (service.atHome.equals(Constants.YES, ignoreCase = true) && service.atSalon.equals(
                Constants.NO,
                ignoreCase = true
            )
        ) {
            CartConstant.lastAddedServiceType = "1"
            Constants.atHome = true
        } else if (service.atHome.equals(Constants.NO, ignoreCase = true) && service.atSalon.equals(
                Constants.YES,
                ignoreCase = true
            )
        ) {
            CartConstant.lastAddedServiceType = "2"
            Constants.atHome = false
        }
        pref?.saveStringValue("lastServiceType", CartConstant.lastAddedServiceType)
        // Missing hair length defaults to "Short", and the display label "Extra Long" is swapped
        // for Constants.EXTRA_LONG before sending; the same mapping is used for the hair-length
        // sheet.
        var Hairlength = if (TextUtils.isEmpty(BookingSessionPojo.hairlength)) "Short" else BookingSessionPojo.hairlength
        if (Hairlength == "Extra Long") {
            Hairlength = Constants.EXTRA_LONG
        }
        showHood()
        // A fresh client is created for each request, still bound to this fragment as its
        // callback.
        httprequest = HTTPRequests(this)
        // Creates the json object which will be sent with the request
        val jsonbject = JSONObject()

        // Populates the json object
        jsonbject.put("salonId", salonId)
        jsonbject.put("cartId", cartId)
        jsonbject.put("deviceId", pref?.getStringValue("token"))
        jsonbject.put("userId", pref?.getStringValue("userid"))
        jsonbject.put("serviceGroupId", serviceGroupId)
        // A row with its own id sends that id as subserviceId. Otherwise the row's subserviceId
        // and serviceId are sent, and serviceId replaces the serviceGroupId put just above.
        if (service.id != null) {
            jsonbject.put("subserviceId", service.id)
        } else {
            jsonbject.put("subserviceId", service.subserviceId)
            jsonbject.put("serviceGroupId", service.serviceId)
        }
        jsonbject.put("hairLength", Hairlength)
        jsonbject.put("longhairCheck", service.longhairCheck)
        jsonbject.put("estimated_hour", service.estimated_hour)
        jsonbject.put("estimated_minutes", service.estimated_minutes)
        jsonbject.put("shouldClearMeta",1)

        // The third argument is the endpoint string that httpResponse later compares against to
        // pick its branch.
        httprequest!!.callAPI("Search.kt", jsonbject.toString(), "v0.1/create/cart/service")
        var  serviceName =""
        // The analytics event uses the parent group's title as the service category name, or an
        // empty string when no group was passed.
        serviceModel?.let {
            serviceName =  serviceModel.title
        }
        val eventName: String = if (pref?.getStringValue("userid")?.isNotEmpty() == true) "evt_added_service_to_cart_by_userid" else "evt_added_service_to_cart"
        val event = FirebaseLogEvent(activity)
        event.addToCart(
            pref?.getStringValue("userid"), pref?.getStringValue("token"),
            salonDetailPOJO?.data?.cat_id,
            salonDetailPOJO?.data?.address, salonDetailPOJO?.data?.saloon_name, serviceName,
            service.service, service.price
        )
    }

    /**
     * Sends one removal for the given cart and group, with the shared location values. Like
     * AddCart, it sends the row's own id when present and its subserviceId otherwise.
     */
    private fun removeFromCart(cartId: String, serviceGroupId: String, service: ServiceList) {
        httprequest = HTTPRequests(this)
        val jsonbject = JSONObject()
        jsonbject.put("cartId", cartId)
        jsonbject.put("serviceGroupId", serviceGroupId)
        jsonbject.put("lat", Constants.lat)
        jsonbject.put("lng", Constants.lng)
        jsonbject.put("shouldClearMeta",1)
        if (service.id != null) {
            jsonbject.put("subserviceId", service.id)
        } else jsonbject.put("subserviceId", service.subserviceId)

        httprequest!!.callAPI("Search.kt", jsonbject.toString(), "v0.1/remove/cart/service")
    }

    /**
     * Every reply hides the progress dialog first. A null response returns early without resyncing
     * rows. Any parse error is printed and swallowed, and dataReload then runs so the row flags
     * always follow the global selection state.
     */
    override fun httpResponse(type: String?, response: String?) {
        hideHood()
        if (response == null) return
        try {
            if (type == "v0.1/create/cart/service") {
                // Runs before this branch's own parsing, so the shared cart view is updated even
                // if the fields read below are missing and throw.
                handleUIAfterCartServiceModification(response)
                val jsonObject = JSONObject(response)
                if (jsonObject.has("status") && jsonObject.getInt("status") == 200) {
                    val data = jsonObject.getJSONObject("data")
                    // A successful add with items records the cart's salon and the cart id
                    // locally; only the removal branch below also writes the cart id into
                    // CartConstant.
                    if (data.has("details") && data.getJSONArray("details").length() > 0) {
                        val cartId = data.getJSONArray("details").getJSONObject(0).getString("cartId")
                        val salonId = data.getString("salonId")
                        val salonName = data.getString("saloon_name")
                        CartConstant.selectedSalonId = salonId
                        CartConstant.selectedSalonName = salonName.toString()
                        selectedCartId = cartId
                    }
                }
            } else if (type == "v0.1/remove/cart/service") {
                handleUIAfterCartServiceModification(response)
                val jsonObject = JSONObject(response)
                if (jsonObject.has("status") && jsonObject.getInt("status") == 200) {
                    val data = jsonObject.getJSONObject("data")
                    if (data.has("details") && data.getJSONArray("details").length() > 0) {
                        val cartId = data.getJSONArray("details").getJSONObject(0).getString("cartId")
                        val salonId = data.getString("salonId")
                        val salonName = data.getString("saloon_name")
                        CartConstant.selectedCartId = cartId
                        CartConstant.selectedSalonId = salonId
                        CartConstant.selectedSalonName = salonName.toString()
                        selectedCartId = cartId
                    } else {
                        CartConstant.emptyCart()
                        pref?.saveStringValue("lastServiceType", CartConstant.lastAddedServiceType)
                    }
                }
            } else if (type == "v0.1/update/bookingdate/hairlength") {
                try {
                    handleUIAfterCartServiceModification(response)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        dataReload()
    }

    /**
     * Progress display is overridable so that subclasses can change how waits are shown.
     */
    open fun showHood() {
        Utils.showProgressDialog(activity)
    }

    open fun hideHood() {
        Utils.hideProgressDialogBg()
    }

    /**
     * Must run before the view is created to take effect, because setList reads salonCatId only
     * once.
     */
    fun setSalonCatId(salonCatId: String) {
        this.salonCatId = salonCatId
    }

    /**
     * Chooser for services offered both at home and at salon. It starts on at-salon ("2") and sets
     * Constants.atHome to false, and each tap on a price block flips currentSelected, the global
     * flag and the two highlight colours. Confirming then follows the same rules as onItemClick:
     * set the type and add, add if the type is unchanged, or ask through showAlert if it differs.
     */
    private fun selectionDetailDialog(serviceItem: ServiceList, salonName_: String, address: String, cat_id: String, serviceGroupId: String, rating: Float, serviceModel: ServiceModel?) {
        // Only one chooser is kept in serviceTypeDialog; an open one is closed before a new one
        // replaces the reference.
        if (serviceTypeDialog != null && serviceTypeDialog!!.isShowing) {
            serviceTypeDialog!!.dismiss()
        }

        val builder = AlertDialog.Builder(context)
        val dialogView = LayoutInflater.from(context).inflate(R.layout.servive_selection_dialog, null)
        builder.setView(dialogView)
        serviceTypeDialog = builder.create()
        serviceTypeDialog!!.setCanceledOnTouchOutside(false)
        serviceTypeDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val layoutParams = serviceTypeDialog?.window!!.attributes
        serviceTypeDialog?.window!!.setWindowAnimations(R.style.DialogAnimation)
        serviceTypeDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.gravity = Gravity.TOP
        // Pushes the dialog toward the bottom: with gravity TOP on a screen 2000 px tall, y =
        // 1600, so the dialog starts 1600 px down.
        layoutParams?.y = (resources.displayMetrics.heightPixels * 0.8f).toInt()
        var currentSelected = "2" //1 for at home 2 for at salon
        Constants.atHome = false //by default at salon

        val categoryType = dialogView.findViewById<TextView>(R.id.categoryType)
        val atHomePrice = dialogView.findViewById<TextView>(R.id.atHomePrice)
        val atSalonPrice = dialogView.findViewById<TextView>(R.id.atSalonPrice)
        val Rating = dialogView.findViewById<TextView>(R.id.rating)
        val title = dialogView.findViewById<TextView>(R.id.title)
        val subTitle = dialogView.findViewById<TextView>(R.id.subTitle)
        val safety = dialogView.findViewById<TextView>(R.id.tvSalonSafe)
        val service = dialogView.findViewById<TextView>(R.id.salonName)
        val okBtn = dialogView.findViewById<TextView>(R.id.confirm_button)
        val salonPriceLayout = dialogView.findViewById<LinearLayout>(R.id.salonPriceLayout)
        val atHomePriceLayout = dialogView.findViewById<LinearLayout>(R.id.atHomeLayout)
        val atHomeSelectedIcon = dialogView.findViewById<ImageView>(R.id.homeSelectedIcon)
        val atSalonSelectedIcon = dialogView.findViewById<ImageView>(R.id.salonSelectedIcon)
        atHomePriceLayout.setOnClickListener {
            atHomeSelectedIcon.visibility = View.VISIBLE
            atSalonSelectedIcon.visibility = View.GONE
            currentSelected = "1"
            Constants.atHome = true
            if (context != null) salonPriceLayout.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
            if (context != null) atHomePriceLayout.setBackgroundColor(ContextCompat.getColor(context!!, R.color.red_shadow))
        }
        salonPriceLayout.setOnClickListener {
            atHomeSelectedIcon.visibility = View.GONE
            atSalonSelectedIcon.visibility = View.VISIBLE
            currentSelected = "2"
            Constants.atHome = false
            if (context != null) salonPriceLayout.setBackgroundColor(ContextCompat.getColor(context!!, R.color.red_shadow))
            if (context != null) atHomePriceLayout.setBackgroundColor(ContextCompat.getColor(context!!, R.color.white))
        }

        if (salonDetailPOJO != null) {
            if (salonDetailPOJO!!.data?.safety == getString(R.string.yes)) {
                safety?.visibility = View.VISIBLE
                safety?.text = salonDetailPOJO!!.data?.hashTag
            }
        }
        // Rating colour bands: 0 shows "New" with a grey star; above 0 and below 2 is red; 2 up to
        // below 3.5 uses the plain star; 3.5 and above is green, with any value above 5 shown as
        // "5.0" (for example 7.2 shows "5.0"). A negative rating matches no band and leaves the
        // view as inflated.
        if (rating == 0.0f) {
            Rating.text = "New"
            setRating(Rating, "New", R.drawable.ic_star_grey)
        } else if (rating > 0 && rating < 2) {
            setRating(Rating, rating.toString(), R.drawable.ic_star_red)
        } else if (rating >= 2 && rating < 3.5) {
            setRating(Rating, rating.toString(), R.drawable.ic_star)
        } else if (rating >= 3.5 && rating <= 100) {
            if (rating > 5) {
                setRating(Rating, "5.0", R.drawable.ic_star_green)
            } else {
                setRating(Rating, rating.toString(), R.drawable.ic_star_green)
            }
        } else if (rating > 100) {
            setRating(Rating, "5.0", R.drawable.ic_star_green)
        }
        okBtn.setOnClickListener {
            serviceTypeDialog?.dismiss()
            if (salonDetailPOJO != null) {
                // An empty type means the cart has no services yet, so the choice made here
                // becomes the cart's type without asking.
                if (CartConstant.lastAddedServiceType == "") {
                    CartConstant.lastAddedServiceType = currentSelected
                    pref?.saveStringValue("lastServiceType", CartConstant.lastAddedServiceType)
                    showHood()
                    // These force-unwraps throw if the salon data or its id is missing.
                    AddCart(salonDetailPOJO!!.data!!.id!!, selectedCartId, serviceGroupId, serviceItem, serviceModel)

                } else if (CartConstant.lastAddedServiceType != currentSelected) {
                    showAlert(serviceItem, serviceGroupId, currentSelected, serviceModel)
                } else {
                    CartConstant.lastAddedServiceType = currentSelected
                    pref?.saveStringValue("lastServiceType", CartConstant.lastAddedServiceType)
                    showHood()
                    AddCart(salonDetailPOJO!!.data!!.id!!, selectedCartId, serviceGroupId, serviceItem, serviceModel)
                }
            }
        }
        service.text = serviceItem.service
        subTitle.text = address
        title.text = salonName_
        // Discounted services show offerPrice in the at-salon block; the home price is always the
        // undiscounted homeserviceprice.
        if (serviceItem.offerApplied == 1) {
            val currentPrice = serviceItem.price.toDouble()*(1-serviceItem.percentage.toDouble())
            atSalonPrice.text = "${serviceItem.currency} ${serviceItem.offerPrice}"
        } else {
            atSalonPrice.text = "${serviceItem.currency} ${serviceItem.price}"
        }
        atHomePrice.text = "${serviceItem.currency} ${serviceItem.homeserviceprice}"
        // Category "1" picks the men's label and "2" the women's; any other value leaves the
        // layout's own text.
        if (cat_id == "1") {
            categoryType.text =this.getString(R.string.for_man)
        } else if (cat_id == "2") {
            categoryType.text =this.getString(R.string.foe_woman)
        }
        // Cancelling resyncs the rows from the cart, so the tapped row shows only what the cart
        // actually holds.
        dialogView.findViewById<TextView>(R.id.cancel).setOnClickListener {
            serviceTypeDialog?.dismiss()
            dataReload()
        }
        // The listener returns true for every key, not just back, so this dialog consumes all key
        // events while it is shown.
        serviceTypeDialog?.setOnKeyListener { dialog: DialogInterface?, keyCode: Int, event: KeyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                serviceTypeDialog?.dismiss()
                dataReload()
            }
            true
        }
        if (serviceTypeDialog?.window != null && serviceTypeDialog != null && !serviceTypeDialog!!.isShowing) {
            serviceTypeDialog!!.show()

        }
    }

    /**
     * Writes the label and puts the star drawable on its left side, with no drawables on the other
     * three sides.
     */
    private fun setRating(view: TextView, s: String, drawable: Int) {
        view.text = s
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0)
    }

    /**
     * Confirms switching the cart's service type. Continue stores the new type and adds the
     * service with an empty cart id, while Go Back only resyncs the rows. The message is replaced
     * only when switching to at home ("1"); otherwise the layout's default text is shown.
     */
    private fun showAlert(serviceItem: ServiceList, serviceGroupId: String, currentSelected: String, serviceModel: ServiceModel?) {
        if (context != null) {
            val dialog = Dialog((context)!!)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(false)
            dialog.setContentView(R.layout.dialog_)
            // The dialog takes 90% of the screen width: on a 1080 px wide screen, width = 972.
            val width = (resources.displayMetrics.widthPixels * 0.90).toInt()
            if (dialog.window != null) dialog.window!!.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
            val goBack = dialog.findViewById<TextView>(R.id.goBack)
            val Continue = dialog.findViewById<TextView>(R.id.confirm_button)
            val message = dialog.findViewById<TextView>(R.id.tvMessage)
            if (currentSelected == "1") {
                message.text = getString(R.string.different_home_type_service)
            }
            goBack.setOnClickListener {
                dialog.dismiss()
                dataReload()
            }
            Continue.setOnClickListener {
                CartConstant.lastAddedServiceType = currentSelected
                pref?.saveStringValue("lastServiceType", CartConstant.lastAddedServiceType)
                dialog.dismiss()
                showHood()
                if (salonDetailPOJO != null) AddCart(salonDetailPOJO!!.data!!.id!!, "", serviceGroupId, serviceItem, serviceModel)
            }
            dialog.show()
        }
    }

    /**
     * Ensures the hair-length sheet opens at most once while the cart keeps items; it is reset
     * when the cart empties or the reply reports isHairVisible as false.
     */
    private var isHairLengthShown = false
    /**
     * Shared handling for every cart reply. It feeds the response to CartConstant and then, on
     * status 200 with items, shows the bottom bar and either totals home prices (type "1") or
     * offers hair-length choice (other types). A non-200 status hides the bottom bar, and an empty
     * cart resets the two sheet flags.
     */
    private fun handleUIAfterCartServiceModification(response: String) {
        CartConstant.parseCartDetailsFromJSONresponse(response)
        val jsonObject = JSONObject(response)
        if (jsonObject.has("status") && jsonObject.getInt("status") == 200) {
            val data = jsonObject.getJSONObject("data")
            if (data.has("details") && data.getJSONArray("details").length() > 0) {
                setType()
                HomeServiceprice = 0.0
                if (requireView().findViewById<View>(R.id.bottomLayout) != null) {
                    requireView().findViewById<View>(R.id.bottomLayout).visibility = View.VISIBLE
                }
                if (CartConstant.lastAddedServiceType == "1") {
                    if (Constants.cartModel != null) {
                        if (Constants.cartModel.data != null) {
                            if (Constants.cartModel.data!!.details != null) {
                                for (j in Constants.cartModel!!
                                    .data!!.details.indices) {
                                    if (Constants.cartModel!!
                                            .data!!.details[j].homeserviceprice.length > 0
                                    ) {
                                        // Sums each item's non-empty homeserviceprice: items
                                        // priced "30" and "45.5" give 75.5, which is stored with
                                        // an "AED " prefix after Utils formatting. An empty price
                                        // adds nothing, and a non-numeric one throws and is caught
                                        // in httpResponse.
                                        HomeServiceprice =
                                            HomeServiceprice + Constants.cartModel!!.data!!.details[j].homeserviceprice.toDouble()
                                    }
                                }
                            }
                        }
                    }
                    CartConstant.total_cart_price = "AED " + Utils.
                    priceFormate(
                        Utils.getConvertPriceString(HomeServiceprice) )
                } else {
                    // The sheet is held back while the dialog opened over an existing cart. It is
                    // also offered when either the cart model or the booking session says hair
                    // length matters; the option list is rebuilt first so the sheet shows current
                    // prices.
                    if (!mCartAlreadyAbandoned  ) {
                        //Now, check for Hair Length Visibility
                        if (Constants.cartModel?.data?.isHairVisible == true || BookingSessionPojo.isHairVisible) {
                            getHairList()
                            if (!isHairLengthShown) {
                                showUpBottomSheetForHairLengthSelection()
                            }
                        }
                        if (Constants.cartModel?.data?.isHairVisible == false ) {
                            isHairLengthShown = false
                        }
                    }
                }
            }  else {
                isHairLengthShown = false
                mCartAlreadyAbandoned = false
            }
        } else {
            if (requireView().findViewById<View>(R.id.bottomLayout) != null) {
                requireView().findViewById<View>(R.id.bottomLayout).visibility = View.GONE
            }
            pref?.saveStringValue("lastServiceType", CartConstant.lastAddedServiceType)
        }
    }

    /**
     * Builds the four hair-length options with their price deltas and replaces
     * BookingSessionPojo.hairTypeList in place. The option matching the saved length (ignoring
     * case, with "ExtraLong" also matching "Extra Long") is checked. With no saved length, Short
     * is checked.
     */
    protected open fun getHairList() {
        val list: MutableList<CartModel?> = ArrayList()
        if (BookingSessionPojo.hairlength.isNotEmpty()) {
            list.add(CartModel((BookingSessionPojo.hairlength).equals("Short", ignoreCase = true), "Short", getTotalPriceByHeightDifference("Short").toString()))
            list.add(CartModel((BookingSessionPojo.hairlength).equals("Medium", ignoreCase = true), "Medium", getTotalPriceByHeightDifference("Medium").toString()))
            list.add(CartModel((BookingSessionPojo.hairlength).equals("Long", ignoreCase = true), "Long", getTotalPriceByHeightDifference("Long").toString()))
            list.add(CartModel((BookingSessionPojo.hairlength).equals("ExtraLong", ignoreCase = true) || BookingSessionPojo.hairlength.equals("Extra Long", ignoreCase = true),
                "Extra Long",
                getTotalPriceByHeightDifference("Extra Long").toString()))
        } else {
            list.add(CartModel(true, "Short", getTotalPriceByHeightDifference("Short").toString()))
            list.add(CartModel(false, "Medium", getTotalPriceByHeightDifference("Medium").toString()))
            list.add(CartModel(false, "Long", getTotalPriceByHeightDifference("Long").toString()))
            list.add(CartModel(false, "Extra Long", getTotalPriceByHeightDifference("Extra Long").toString()))
        }
        BookingSessionPojo.hairTypeList.clear()
        BookingSessionPojo.hairTypeList.addAll(list)
    }

    /**
     * Sums each cart item's price for the given length, treating empty prices as 0, and subtracts
     * the cart's shortTotalPrice from it. Example: medium prices 50 and 70 give 120; with
     * shortTotalPrice 100 the result is 20 (after the sum passes through
     * Utils.getConvertPriceString). It returns 0.0 when there is no cart model or shortTotalPrice
     * is null or not positive. Unknown lengths use short prices.
     */
    private fun getTotalPriceByHeightDifference(hairLength: String): Double? {
        if (Constants.cartModel != null) {
            var totalCartPrice = 0.0
            for (value in Constants.cartModel!!
                .data!!.details) {
                totalCartPrice += when (hairLength) {
                    "Medium" -> if (value.mediumprice.isNotEmpty()) value.mediumprice.toDouble() else 0.0
                    "Long" -> if (value.longprice.isNotEmpty()) value.longprice.toDouble() else 0.0
                    "Extra Long", "ExtraLong" -> if (value.extralongprice.isNotEmpty()) value.extralongprice.toDouble() else 0.0
                    else ->  if (value.shortprice.isNotEmpty()) value.shortprice.toDouble() else 0.0
                }
            }

            val diff : Double? = Constants.cartModel!!.data!!.shortTotalPrice
            if (diff != null && diff > 0) {
                Log.d("HairPriceCart-->", "$hairLength ${totalCartPrice} $diff")
                val finalTotal = (Utils.getConvertPriceString(totalCartPrice).toDouble()-diff )
                return finalTotal
            }
        }
        return 0.0
    }

    /**
     * Writes "at home" for type "1" and "at salon" for any other non-empty type, then sets the
     * label to GONE. An empty type leaves it untouched.
     */
    private fun setType() {
        if (CartConstant.lastAddedServiceType.length > 0) {
            if (CartConstant.lastAddedServiceType == "1") {
                if (requireView().findViewById<TextView>(R.id.atServiceType) != null) (requireView().findViewById<View>(R.id.atServiceType) as TextView?)!!.setText(
                    this.getString(R.string.at_home)
                )
            } else {
                if (requireView().findViewById<TextView>(R.id.atServiceType) != null) (requireView().findViewById<View>(R.id.atServiceType) as TextView?)!!.setText(
                    this.getString(R.string.at_salon)
                )
            }
            if (requireView().findViewById<TextView>(R.id.atServiceType) != null) (requireView().findViewById<View>(R.id.atServiceType) as TextView?)!!.visibility =
                View.GONE
        }
    }

    /**
     * Opens a cancellable sheet listing BookingSessionPojo.hairTypeList. Picking an entry maps
     * empty to "Short" and "Extra Long" to Constants.EXTRA_LONG, sends the update, and closes the
     * sheet. The shown flag is set before the sheet appears, so a later reply will not reopen it
     * even if the user dismisses it without choosing.
     */
    private fun showUpBottomSheetForHairLengthSelection() {
        if (context != null) {
            val dialog: BottomSheetDialog
            val view: View = layoutInflater.inflate(R.layout.layout_bottomsheet_hairlength, null)
            dialog = BottomSheetDialog(context!!)
            dialog.setCancelable(true)
            dialog.setContentView(view)
            val listHairs: RecyclerView? = dialog.findViewById(R.id.list_hairlength)
            listHairs?.setHasFixedSize(true);
            if (BookingSessionPojo.hairTypeList != null && BookingSessionPojo.hairTypeList != null) {
                val serviceAdaptor =
                    CartServiceAdaptor(context!!, BookingSessionPojo.hairTypeList)
                serviceAdaptor.onClick(object : CartServiceAdaptor.OnSelectHearType {
                    override fun onSelectService(hair_length: String) {
                        showHood()
                        var hl : String = hair_length
                        if (hl.isEmpty()) {
                            hl =   "Short"
                        } else if (hl == "Extra Long") {
                            hl  =   Constants.EXTRA_LONG
                        }
                        updateHairLength(hl)
                        dialog.dismiss()
                    }
                })
                listHairs?.adapter = serviceAdaptor
            }
            isHairLengthShown = true
            dialog.show()
        }
    }

    /**
     * Updates the cart's hair length using the global cart and salon ids, with an empty booking
     * date. An empty or null length becomes "Short". The reply comes back through httpResponse's
     * hair-length branch, and any exception while building or sending is only logged.
     */
    fun updateHairLength( hairLength : String?) {
            try {
                val jsonbject: JSONObject = JSONObject()
                jsonbject.put("cartId", CartConstant.selectedCartId)
                jsonbject.put("salonId", CartConstant.selectedSalonId)
                jsonbject.put("bookingDate", "")
                jsonbject.put("lat", Constants.lat)
                jsonbject.put("lng", Constants.lng)
                jsonbject.put("hairLength", if (hairLength.isNullOrEmpty()) "Short" else hairLength)
                Log.d("Api-input-->", jsonbject.toString())
                // Relies on httprequest already being set, which init does before any of this code
                // can run.
                httprequest!!.callAPI(TAG, jsonbject.toString(), "v0.1/update/bookingdate/hairlength")

            } catch (je: Exception){
                Logger.i(TAG, je.toString())
            }

    }

    /**
     * Callback to the host, called with the flattened rows and their isSelected flags each time
     * the dialog is closed with the close button or back.
     */
    interface Listener {
        fun dataInCart(serviceItemList: ArrayList<ServiceList>)

    }

    companion object {
        const val TAG = "SearchDialog"
    }
}
