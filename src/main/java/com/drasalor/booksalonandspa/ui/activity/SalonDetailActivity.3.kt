package com.drasalor.booksalonandspa.ui.activity

import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.gson.Gson
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.adapter.salonadapter.SalonDetailServicesMainAdaptor
import com.drasalor.booksalonandspa.adapter.salonadapter.StylistAdapter
import com.drasalor.booksalonandspa.api.endpoints.RetroEndPoints
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo
import com.drasalor.booksalonandspa.api.model.salondetailmodel.SalonDetailPOJO
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse
import com.drasalor.booksalonandspa.app.BaseActivity
import com.drasalor.booksalonandspa.utill.CartConstant
import com.drasalor.booksalonandspa.utill.Constants
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent
import com.drasalor.booksalonandspa.utill.Utils
import com.drasalor.booksalonandspa.utill.logger.Logger
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import java.util.Locale
import org.json.JSONObject

class SalonDetailActivity : BaseActivity(), IHttpresponse, SalonDetailServicesMainAdaptor.ItemClickListener, View.OnClickListener {
    lateinit var salonid: String
    private var TAG_SALON_DETAIL = "SalonDetailActivity"
    lateinit var salondetail: SalonDetailPOJO
    var pojo: RegisterPojo? = null
    private var httprequest: HTTPRequests? = null
    var adapter: StylistAdapter? = null
    var bookphone = false
    var view: View? = null

    override fun onBackPressed() {
        try {
            // When opened with "openFrom", the home screen is started first, so leaving this
            // screen does not leave the app without it.
            if (intent.hasExtra("openFrom")) {
                startActivity(Intent(this, HomeScreen::class.java))
            }
            // Result code 5000 is set before finish so the caller receives it.
            setResult(5000)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getSalonDetailData(isLoader: Boolean) {
        if (Utils.isInternetAvilable(this)) {
            try {
                // A zero or negative service count clears the cart before the details are fetched.
                if (CartConstant.total_cart_services <= 0) {
                    CartConstant.emptyCart()
                }
                // Login data must be loaded before the request so that user_id can be sent.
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

    private fun goToDirection() {

        try {
            if (pojo != null) {
                // Analytics failures are caught so that opening directions still goes ahead.
                // Anonymous users are logged with empty id and name.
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
            // Only longitude is checked. When it is non-empty, the stored coordinates go straight
            // into the maps URL, with the start point taken from Constants.lat and Constants.lng.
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
                // Without coordinates, the address is geocoded. If that yields nothing, a plain
                // text search on the address is opened.
                val address = getAddress()
                if (address != null) {
                    val uri =
                        Uri.parse("http://maps.google.com/maps?saddr=${Constants.lat},${Constants.lng}&daddr=${address.latitude},${address.longitude}")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                } else {
                    val uri =
                        Uri.parse("https://www.google.com/maps/search/?api=1&query=${salondetail.data.address}")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    startActivity(intent)
                }

            }
        }


    }


    private fun getAddress(): Address? {
        var address: Address? = null
        try {
            val coder = Geocoder(baseContext, Locale.getDefault())
            val addressList: MutableList<Address>
            // Both lines are joined when present, e.g. "12 Main St" and "Suite 4" become "12 Main
            // St, Suite 4". At most one match is requested.
            if (salondetail.data.address != null && salondetail.data.address2 != null) {
                addressList =
                    coder.getFromLocationName(salondetail.data.address + ", " + salondetail.data.address2, 1)
            } else {
                addressList = coder.getFromLocationName(salondetail.data.address, 1)
            }
            // An empty result list throws here. The catch then returns null, which sends the
            // caller to the search fallback.
            address = addressList[0]
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return address
    }

    private fun getLoginData() {
        try {
            val gson = Gson()
            val logres = pref.getStringValue("loginres")
            // An empty stored login response leaves pojo unchanged.
            if (logres.isNotEmpty()) {
                pojo = gson.fromJson(pref.getStringValue("loginres"), RegisterPojo::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getSalonDetail() {
        try {
            if (intent != null) {
                if (intent.extras != null) {
                    if (intent.extras!!.getString("salonid") != null) {
                        // The request is sent only when the "salonid" extra is present.
                        salonid = intent!!.extras!!.getString("salonid")!!
                        val jsonObject = JSONObject()
                        jsonObject.put("salonId", salonid)
                        // A non-empty "cat_id" extra wins. Otherwise the shared Utils.catid is
                        // sent.
                        if (intent.extras?.getString("cat_id") != null && intent.extras?.getString("cat_id")!!.isNotEmpty()) {
                            jsonObject.put("cat_id", intent.extras!!.getString("cat_id"))
                        } else {
                            jsonObject.put("cat_id", Utils.catid)
                        }
                        // user_id is included only for a logged-in user.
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

    override fun attachBaseContext(newBase: Context) {
        // Wrapping the context routes layout inflation through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun httpResponse(type: String, response: String?) {
        // The loader is hidden before the null check, so it is dismissed even when no response
        // body arrives. A null response returns early and skips reloadData.
        hideHood()
        if (response == null) {
            return
        }
        try {
            when {
                // Salon details and view-cart types match ignoring case. The create, remove and
                // update cart types must match exactly.
                type.equals("v0.1/salon/details", true) -> {
                    // ERROR goes to isDataExist. BAD_REQUEST is ignored, so salondetail keeps any
                    // earlier value.
                    if (response == RetroEndPoints.ERROR) {
                        isDataExist()
                    } else if (!response.equals(RetroEndPoints.BAD_REQUEST, ignoreCase = true)) {
                        salondetail = Gson().fromJson(response, SalonDetailPOJO::class.java)
                        // The parsed salon data is also stored globally in Constants.SALON_OBJECT.
                        Constants.SALON_OBJECT = salondetail.data
                        showDetail()
                        // Cart contents are applied only when a cart model exists and has data.
                        Constants.cartModel?.let { filterData ->
                            filterData.data?.let { cartData ->
                                getCartData(cartData)
                            }
                        }
                        fetchAbandonedCardDetail()
                    }
                }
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
        // Runs after every non-null response, including error responses and types no branch
        // matched.
        reloadData()
    }

}
