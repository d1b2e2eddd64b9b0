package com.drasalor.booksalonandspa.ui.activity

import android.text.TextUtils
import android.view.View
import com.drasalor.booksalonandspa.adapter.salonadapter.SalonDetailServicesMainAdaptor
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo
import com.drasalor.booksalonandspa.api.model.salondetailmodel.SalonDetailPOJO
import com.drasalor.booksalonandspa.api.model.salondetailmodel.ServiceList
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse
import com.drasalor.booksalonandspa.app.BaseActivity
import com.drasalor.booksalonandspa.salon_detail.ServiceModel
import com.drasalor.booksalonandspa.utill.CartConstant
import com.drasalor.booksalonandspa.utill.Constants
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent
import com.drasalor.booksalonandspa.utill.Utils
import org.json.JSONObject

@Suppress("DEPRECATION")
class SalonDetailActivity : BaseActivity(), IHttpresponse, SalonDetailServicesMainAdaptor.ItemClickListener, View.OnClickListener {

    private var httprequest: HTTPRequests? = null
    private var salonDetailServicesAdaptor: SalonDetailServicesMainAdaptor? = null
    private lateinit var services: ArrayList<ServiceModel>
    internal lateinit var salondetail: SalonDetailPOJO
    private var pojo: RegisterPojo? = null
    private lateinit var finalList: ArrayList<ServiceList>

    internal var catId: String? = ""

    private var selectedCartId: String? = null

    /**
     * Rebuilds every item's isSelected from the shared cart, so the list shows what is really in
     * the cart after an add is skipped or refused.
     */
    private fun dataReload() {
        if (services.isNotEmpty()) {
            for (item in services) {
                for (serviceLists in item.serviceLists) {
                    serviceLists.isSelected = false
                    // Items are marked only when the shown salon is the cart's salon. For any
                    // other salon every item stays cleared.
                    if (salondetail.data.id == CartConstant.selectedSalonId) {
                        // An item counts as selected if either its id or its subserviceId is in
                        // the cart. Empty or null ids never match.
                        if ((!serviceLists.id.isNullOrEmpty() && CartConstant.selectedServices.contains(serviceLists.id)) || (!serviceLists.subserviceId.isNullOrEmpty() && CartConstant.selectedServices.contains(serviceLists.subserviceId))) {
                            serviceLists.isSelected = true
                        }
                    }
                }
            }
            // Nothing is redrawn when there are no services.
            salonDetailServicesAdaptor?.notifyDataSetChanged()
        }


    }
    override fun onItemClick(serviceItem: ServiceList?, groupServiceId: String?, serviceModel: ServiceModel?) {
        if (Utils.isInternetAvilable(this)) {
            // finalList toggles: an item not yet in it is added, one already in it is removed.
            if (finalList.indexOf(serviceItem) == -1) {
                if (serviceItem != null) {
                    this.finalList.add(serviceItem)
                }
            } else {
                this.finalList.remove(serviceItem)
            }
            // A null item is dropped only after the toggle, which then changes nothing.
            if (serviceItem == null) return
            when {
                serviceItem.isSelected -> {
                    if (groupServiceId != null) {
                        showHood()
                        removeFromCart(selectedCartId, groupServiceId, serviceItem)
                    }
                }
                else -> {
                    // "1" means home only and "2" means salon only. An item offered in both places
                    // follows the last added type, which is "2" when none is set. An item with
                    // either flag missing gets "2".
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
                    // An empty selectedSalonId means the cart has no salon yet. A cart from
                    // another salon blocks the add and clears the marks first.
                    if (salondetail.data.id != CartConstant.selectedSalonId && CartConstant.selectedSalonId != "") {
                        dataReload()
                        showAnotherSalonAlert()
                        return
                    }

                    // With no type chosen yet, an item offered in both places opens a dialog to
                    // choose, instead of picking a type here.
                    if (CartConstant.lastAddedServiceType.isNullOrEmpty()) {
                        if (serviceItem.homeservice == "Yes" && serviceItem.atSalon == "Yes") {
                            var rating = 0F
                            // An empty rating is passed as 0.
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
                        // All cart items must share one service type. A different type raises an
                        // alert instead of adding.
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


    private fun AddCart(salonId: String, cartId: String?, serviceGroupId: String, service: ServiceList, serviceModel: ServiceModel?) {
        // A subservice already in the cart is not sent again. The hood is hidden and the marks are
        // refreshed.
        if (!CartConstant.selectedServices.isNullOrEmpty() && service.subserviceId != null) {
            if (CartConstant.selectedServices.contains(service.subserviceId)) {
                hideHUD()
                dataReload()
                return
            }
        }
        CartConstant.selectedSalonName = salondetail.data.saloon_name
        // The type is updated only for single-location items. Otherwise the type chosen earlier
        // stays.
        if (service.atHome.equals(Constants.YES, ignoreCase = true) && service.atSalon.equals(Constants.NO, ignoreCase = true)) {
            CartConstant.lastAddedServiceType = "1"
            Constants.atHome = true
        } else if (service.atHome.equals(Constants.NO, ignoreCase = true) && service.atSalon.equals(Constants.YES, ignoreCase = true)) {
            Constants.atHome = false
            CartConstant.lastAddedServiceType = "2"
        }
        // Saves the type so it is still known after a restart.
        pref?.saveStringValue("lastServiceType", CartConstant.lastAddedServiceType)
        showHood()
        httprequest = HTTPRequests(this)

        // Hair length defaults to "Short". "Extra Long" is sent as Constants.EXTRA_LONG.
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
        // When id is null, subserviceId and serviceId are sent instead. JSONObject.put replaces
        // the serviceGroupId set above.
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
        // Without a RegisterPojo the event is logged with an empty user id.
        if (pojo != null) {
            FirebaseLogEvent(baseContext).addToCart(pojo!!.data.id, pref.getStringValue("token"), catId, salondetail.data.address, salondetail.data.saloon_name,
                    serviceTitle, service.service, service.price)
        } else {
            FirebaseLogEvent(baseContext).addToCart("", pref.getStringValue("token"), catId, salondetail.data.address, salondetail.data.saloon_name,
                    serviceTitle, service.service, service.price)

        }
    }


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
        // As in AddCart, id is preferred over subserviceId.
        if (service.id != null)
            param.put("subserviceId", service.id)
        else
            param.put("subserviceId", service.subserviceId)

        httprequest?.callAPI("Search.kt", param.toString(), "v0.1/remove/cart/service")
    }

    /**
     * Up navigation behaves the same as Back.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }



}
