/*
 * Keeps the app's cart state in one process-wide object and turns a server cart response into that
 * state and into the shared booking session. parseCartDetailsFromJSONresponse checks the status
 * and stores the response, deserialized as a FilterModel, in Constants.cartModel. It then rebuilds
 * the selected service ids and names, the display total and the hair-length options, and finally
 * calls updateCartData. updateCartData copies the cart model's fields into BookingSessionPojo and
 * builds its selected-service list. getHairList and its pricing helper read Constants.cartModel,
 * so they only run after the parse has stored it. emptyCart resets this object, the booking
 * session and the stored cart together.
 */
package com.drasalor.booksalonandspa.utill

import android.text.TextUtils
import android.util.Log

import com.google.gson.Gson
import com.drasalor.booksalonandspa.api.model.servicelistmodel.Datum
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo
import com.drasalor.booksalonandspa.search.model.CartModel
import com.drasalor.booksalonandspa.search.model.Filter
import com.drasalor.booksalonandspa.search.model.FilterModel
import com.drasalor.booksalonandspa.ui.activity.MoEDemo
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageDetailResponse

import org.json.JSONObject

object CartConstant {

    /**
     * Ids of the sub-services in the cart, rebuilt in response order on every successful parse;
     * its size becomes total_cart_services.
     */
    var selectedServices: ArrayList<String> = ArrayList()
    var selectedServiceNames: ArrayList<String> = ArrayList()
    /**
     * Pricing checks this against "1" and "2". emptyCart sets it to "", which matches neither, and
     * each parse overwrites it from preferences.
     */
    var lastAddedServiceType = "2"
    //1 == Home Service
    //2 == Normal

    var selectedSalonId = ""
    var selectedSalonName = ""
    /**
     * Filled from the cartId of the first detail entry only.
     */
    var selectedCartId = ""
    var total_cart_price = ""
    @JvmField var total_cart_services = 0
    var FILTER = ""
    var sortBy = ""
    var latitude = ""
    var longitude = ""

    /**
     * Default lists are filled lazily on first request and then returned as the same mutable
     * instances, so any changes callers make to their Filter items last for the life of the
     * process.
     */
    private val sortByList = ArrayList<Filter>()
    private val filterList = ArrayList<Filter>()

    fun getTotal_cart_services() = total_cart_services

    fun setTotal_cart_services(_total_cart_services: Int) {
        total_cart_services = _total_cart_services
    }

    /**
     * Options are added only while the list is empty, so a caller that clears it gets the defaults
     * back on the next call instead of an empty list.
     */
    fun getsortByListDefault(): ArrayList<Filter> {
        if (sortByList.size == 0) {
            sortByList.add(Filter("Closest", "", false, ""))
            sortByList.add(Filter("Rating: High to Low", "", false, ""))
        }
        return sortByList
    }

    /**
     * Each entry has a label, a blank second argument, false for the third, and an id string in
     * the fourth; the ids are not in display order.
     */
    fun getFilterListDefault(): ArrayList<Filter> {
        if (filterList.size == 0) {
            filterList.add(Filter("Free parking", "", false, "3"))
            filterList.add(Filter("For Men", "", false, "7"))
            filterList.add(Filter("For Women", "", false, "8"))
            filterList.add(Filter("Instant Booking Confirmation", "", false, "15"))
            filterList.add(Filter("No stylist preference", "", false, "9"))

            filterList.add(Filter("Open before 9 AM", "", false, "4"))
            filterList.add(Filter("Open after 6 PM", "", false, "5"))
            filterList.add(Filter("Rating above 3.5+", "", false, "1"))
            filterList.add(Filter("Salons/Spas marked SAFE", "", false, "6"))
            filterList.add(Filter("Within 1 km distance", "", false, "2"))
        }
        return filterList
    }

    /**
     * Resets this object's cart fields, then the booking session and the stored cart.
     * selectedSalonName, FILTER, sortBy and the coordinates keep their values.
     */
    fun emptyCart() {
        total_cart_price = ""
        selectedSalonId = ""
        selectedCartId = ""
        lastAddedServiceType = ""
        selectedServices.clear()
        selectedServiceNames.clear()
        total_cart_services = 0
        Constants.cartModel = null
        BookingSessionPojo.resetBookingSessionDataToEmptyCart()
        Constants.clearStoreCart()
    }

    /**
     * Empty input returns at once without calling updateCartData. A missing or non-200 status
     * skips parsing but still calls updateCartData on whatever model Constants.cartModel already
     * holds. Any exception is printed and swallowed, so fields assigned before the failing step
     * keep their new values.
     */
    fun parseCartDetailsFromJSONresponse(response: String) {
        try {
            if (TextUtils.isEmpty(response)) {
                return
            }
            val gson = Gson()
            val j_response = JSONObject(response)
            if (j_response.has("status") &&
                j_response.getInt("status") == 200
            ) {
                // Gson maps the whole response onto FilterModel, while the loop below reads the
                // same text again through JSONObject, so both views depend on the same field names
                // in the response.
                val cartResponse = gson.fromJson(response, FilterModel::class.java)
                cartResponse?.apply {
                    Constants.cartModel = cartResponse
                    // Comes from preferences on each parse, not from the response, so the pricing
                    // mode follows whatever was last stored under LAST_SERVICE_TYPE.
                    lastAddedServiceType =
                        MoEDemo.pref.getStringValue(Constants.LAST_SERVICE_TYPE)

                    val data = j_response.getJSONObject("data")
                    CartConstant.selectedServices.clear()
                    selectedServiceNames.clear()
                    // Running sum of per-service prices; the display total uses it whenever the
                    // mode is not "2".
                    var serviceTotal = 0.0

                    selectedSalonId = data.optString("salonId")

                    // When details is missing or empty, selectedCartId, the category and the hair
                    // state keep their earlier values, and the empty service list then triggers
                    // emptyCart below.
                    if (data.has("details") && data.getJSONArray("details").length() > 0) {
                        val cartId =
                            data.getJSONArray("details").getJSONObject(0).optString("cartId")
                        selectedCartId = cartId

                        Utils.salonCategoryId = data.optString("cat_id")

                        val details = data.getJSONArray("details")
                        // Hair state is reset before the loop, so it ends up true only if some
                        // detail in this response sets longhairCheck to "1".
                        BookingSessionPojo.isHairVisible = false
                        BookingSessionPojo.hairTypeList.clear()
                        Log.d(CartConstant::class.java.simpleName, "hairTypeList cleared at 99")
                        BookingSessionPojo.hairlength = ""
                        for (j in 0 until details.length()) {
                            val obj = details.getJSONObject(j)

                            obj.optString("errorcheck").equals("1", true)
                            if (lastAddedServiceType.equals(
                                    "1", true
                                )
                            ) {
                                serviceTotal += obj.optString(Constants.HOME_SERVICE_PRICE)
                                    .toDouble()
                                if (data.has("homebooking_price")) {
                                    Constants.minHomePrice =
                                        data.optString("homebooking_price")
                                }

                            } else {
                                serviceTotal += obj.optString(
                                    "price"
                                ).toDouble()
                            }

                            // Ids and names are appended in step, so the same index refers to the
                            // same service in both lists.
                            CartConstant.selectedServices.add(
                                obj.optString("subserviceId")
                            )
                            selectedServiceNames.add(
                                obj.optString("subservice")
                            )

                            // A flagged detail marks hair visible on both the session and the
                            // model. getHairList runs only if hairLength is non-empty, and it runs
                            // again for every flagged detail, each time replacing the option list.
                            if (obj.has("longhairCheck") && obj.optString(
                                    "longhairCheck"
                                ).equals("1", true)
                            ) {
                                BookingSessionPojo.isHairVisible = true
                                Constants.cartModel?.data?.isHairVisible = true
                                if (!TextUtils.isEmpty(data.optString("hairLength"))) {
                                    Constants.cartModel?.data?.hairLength =
                                        data.optString("hairLength")
                                    BookingSessionPojo.hairlength = data.optString("hairLength")
                                    getHairList()
                                }

                            }
                        }
                        // Only an exact "Yes", ignoring case, counts as instant confirmation; a
                        // missing key gives false.
                        BookingSessionPojo.instant_confirm_booking =
                            data.optString("instant_confirm_booking").equals(
                                "Yes", true
                            )
                        BookingSessionPojo.businessCategory = data.optString("businessCategory")
                    }
                    selectedSalonName = data.optString("saloon_name")
                    // In mode "2" the server's TOTAL_PRICE field is formatted; in any other mode
                    // the summed serviceTotal is. Both are prefixed with the currency and a space,
                    // so currency "INR" with serviceTotal 650.0 gives "INR " followed by the
                    // formatted 650.
                    CartConstant.total_cart_price =
                        if (lastAddedServiceType == "2") {
                            data.optString("currency") + " " + Utils.priceFormate(
                                Utils.getConvertPriceString(data.optString(
                                    Constants.TOTAL_PRICE
                                ).toDouble())
                            )

                        } else {
                            data.optString("currency") + " " + Utils.priceFormate(
                                Utils.getConvertPriceString(
                                    serviceTotal
                                )
                            )
                        }

                    CartConstant.total_cart_services = CartConstant.selectedServices.size
                    // An empty service list means the server cart holds nothing, so all cart and
                    // session state is reset here.
                    if (CartConstant.selectedServices.isEmpty()) {
                        CartConstant.emptyCart()
                    }
                }
            }
            // Runs after a 200 response and after a non-200 one alike, pushing whatever model
            // Constants.cartModel holds into the session.
            updateCartData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Delegates entirely to BookingSessionPojo; this object's cart fields are left as they are.
     */
    fun resetCartToRescheduling() {
        BookingSessionPojo.resetBookingSessionDataToUnScheduledBooking()
    }

    /**
     * Set hair type list 4(Short,Medium,Long,Extra long) default list
     */
    private fun getHairList() {
        // Builds four options in the fixed order Short, Medium, Long, Extra Long, each priced as
        // the difference from the short total. With a stored length, the option that matches it
        // ignoring case is selected, and "ExtraLong" or "Extra Long" selects the last one. An
        // unmatched length leaves none selected, and an empty length selects Short.
        val list: MutableList<CartModel> = ArrayList()
        val length = BookingSessionPojo.hairlength.length
        if (length > 0) {
            list.add(
                CartModel(
                    BookingSessionPojo.hairlength.equals("Short", true),
                    "Short",
                    getTotalPriceByHeightDifference("Short").toString()
                )
            )
            list.add(
                CartModel(
                    BookingSessionPojo.hairlength.equals("Medium", true),
                    "Medium",
                    getTotalPriceByHeightDifference("Medium").toString()
                )
            )
            list.add(
                CartModel(
                    BookingSessionPojo.hairlength.equals("Long", true),
                    "Long",
                    getTotalPriceByHeightDifference("Long").toString()
                )
            )
            list.add(
                CartModel(
                    BookingSessionPojo.hairlength.equals("ExtraLong", true) || BookingSessionPojo.hairlength.equals(
                        "Extra Long", true
                    ),
                    "Extra Long",
                    getTotalPriceByHeightDifference("Extra Long").toString()
                )
            )

        } else {
            list.add(CartModel(true, "Short", getTotalPriceByHeightDifference("Short").toString()))
            list.add(
                CartModel(
                    false,
                    "Medium",
                    getTotalPriceByHeightDifference("Medium").toString()
                )
            )
            list.add(CartModel(false, "Long", getTotalPriceByHeightDifference("Long").toString()))
            list.add(
                CartModel(
                    false,
                    "Extra Long",
                    getTotalPriceByHeightDifference("Extra Long").toString()
                )
            )
        }
        // The session list is cleared and refilled in place rather than reassigned, so anything
        // holding the same list reference sees the new options.
        BookingSessionPojo.hairTypeList.clear()
        BookingSessionPojo.hairTypeList.addAll(list)
        Log.d(
            javaClass.simpleName, "hairTypeList cleared at 181, hairtypelist size is " + list.size
        )
    }

    /**
     * Sums each cart detail's price for the given length, counting blank prices as 0, then
     * subtracts the cart's shortTotalPrice. It returns 0.0 when there is no cart model or when
     * shortTotalPrice is null or not positive. The sum is passed through getConvertPriceString and
     * parsed back before the subtraction. Example: long prices 300 and 500 with shortTotalPrice
     * 600 give 800 − 600 = 200 when that round trip keeps 800.
     */
    private fun getTotalPriceByHeightDifference(hairLength: String): Double {
        var total = 0.0
        if (Constants.cartModel != null) {
            var cost = 0.0
            for (detail in Constants.cartModel!!.data!!.details) {
                // "ExtraLong" and "Extra Long" both read extralongprice, and any unrecognised
                // label falls back to shortprice. A null price field throws because of the
                // non-null assertions.
                val price: Double = when (hairLength) {
                    "Medium" -> {
                        if (detail.mediumprice!!.isNotEmpty()) detail.mediumprice!!.toDouble() else 0.0
                    }
                    "Extra Long" -> {
                        if (detail.extralongprice!!.isNotEmpty()) detail.extralongprice!!.toDouble() else 0.0
                    }
                    "Long" -> {
                        if (detail.longprice!!.isNotEmpty()) detail.longprice!!.toDouble() else 0.0
                    }
                    "Short" -> {
                        if (detail.shortprice!!.isNotEmpty()) detail.shortprice!!.toDouble() else 0.0
                    }
                    "ExtraLong" -> {
                        if (detail.extralongprice!!.isNotEmpty()) detail.extralongprice!!.toDouble() else 0.0
                    }
                    else -> {
                        if (detail.shortprice!!.isNotEmpty()) detail.shortprice!!.toDouble() else 0.0
                    }
                }
                cost += price
            }
            val basePrice = Constants.cartModel!!.data!!.shortTotalPrice
            if (basePrice != null && basePrice > 0) {
                Log.d("HairPriceCart-->", "$hairLength $cost $basePrice")
                total = Utils.getConvertPriceString(cost).toDouble() - basePrice.toDouble()
            }
        }
        return total
    }

    /**
     * Builds a Datum for each cart detail, then copies cart-level fields into BookingSessionPojo.
     * Optional fields are copied only when non-null, and string fields only when also non-empty,
     * so a blank value in a newer response leaves the earlier session value in place. The service
     * list, instant confirmation and businessCategory are overwritten on every call.
     */
    fun updateCartData() {
        val list = ArrayList<Datum>()
        if (Constants.cartModel != null && Constants.cartModel?.data != null) {
            list.clear()
            for (i in 0 until Constants.cartModel!!.data!!.details.size) {
                val d = Datum()
                val details = Constants.cartModel!!.data!!.details[i]
                d.catid = details.subserviceId
                d.service = details.subservice
                d.id = details.serviceId
                d.currency = Constants.cartModel!!.data!!.currency

                d.errorcheck = details.errorcheck
                if (details.start_time != null) {
                    d.start_time = details.start_time
                }

                d.discountPercent = details.discountPercent
                d.estimatedHour = details.estimated_hour

                d.servicePrice = details.price!!.toDouble()
                d.shortprice = details.shortprice
                d.mediumprice = details.mediumprice
                d.longprice = details.longprice
                d.extralongprice = details.extralongprice
                d.offerPrice = details.offerPrice!!.toDouble()
                d.setofferApplied(details.offerApplied)
                d.offerType = details.offerType
                d.longhairCheck = details.longhairCheck
                d.hairlength = 1
                d.isHairVisible = true
                d.homeserviceprice = ""
                if (details.start_time != null) {
                    // start_time is stored three ways: as start_time, as the time of a new
                    // selectedTime object, and through setSlot.
                    d.selectedTime = com.drasalor.booksalonandspa.api.model.proftimepojo.Datum()
                    d.selectedTime!!.time = details.start_time
                    d.setSlot(details.start_time)
                }
                if (details.end_time != null) {
                    d.endtime = details.end_time
                }
                if (details.username != null) {
                    // The professional is kept both as a new selectedProf object holding the
                    // username and through setProfessional.
                    d.selectedProf = com.drasalor.booksalonandspa.api.model.selectprofessional.Datum()
                    d.selectedProf!!.username = details.username
                    d.setProfessional(details.username)
                }
                if (details.professionalPrice != null) {
                    d.professional_Price = details.professionalPrice
                }
                d.subServiceId = details.subserviceId
                d.estimatedMinutes = details.estimated_minutes
                d.serviceStatus = PackageDetailResponse.ServiceStatus.CONFIRM
                list.add(d)

                // This runs inside the per-detail loop, so it recomputes the same result for each
                // detail. Outside home-service mode, visibility becomes true if any detail has
                // longhairCheck "1". In home-service mode it stays false and the hair option list
                // is cleared.
                BookingSessionPojo.isHairVisible = false
                if (!lastAddedServiceType.equals("1", true)) {
                    for (detailsInner in Constants.cartModel!!.data!!.details) {
                        if (detailsInner.longhairCheck.equals("1", true)) {
                            BookingSessionPojo.isHairVisible = true
                            break
                        }
                    }
                } else {
                    BookingSessionPojo.hairTypeList.clear()
                    Log.d(javaClass.simpleName, "hairTypeList clear at 267")
                }
            }
            // shortTotalPrice is also the base that getTotalPriceByHeightDifference subtracts when
            // pricing hair lengths.
            if (Constants.cartModel!!.data!!.cartTotal != null && Constants.cartModel!!.data!!.cartTotal!!.length > 0) {
                BookingSessionPojo.cartTotal = Constants.cartModel!!.data!!.cartTotal!!.toDouble()
            }
            if (Constants.cartModel!!.data!!.shortTotalPrice != null) {
                BookingSessionPojo.shortTotalPrice = Constants.cartModel!!.data!!.shortTotalPrice!!
            }
            // "Custom Booking", ignoring case, maps to "2"; any other value maps to "1".
            BookingSessionPojo.BOOKING_TYPE =
                if (Constants.cartModel!!.data!!.bookingType.equals("Custom Booking", true)) "2" else "1"
        }
        // Only the salonId copy has its own try, so a failure there is printed and the copies
        // after it still run.
        try {
            if (Constants.cartModel!!.data!!.salonId != null && Constants.cartModel!!.data!!.salonId!!.length > 0) {
                BookingSessionPojo.salonId = Constants.cartModel!!.data!!.salonId
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (Constants.cartModel!!.data!!.id != null && Constants.cartModel!!.data!!.id!!.length > 0) {
            BookingSessionPojo.cartId = Constants.cartModel!!.data!!.id
        }
        if (Constants.cartModel!!.data!!.bookingDate != null && Constants.cartModel!!.data!!.bookingDate!!.length > 0) {
            BookingSessionPojo.bookingDate = Constants.cartModel!!.data!!.bookingDate
        }
        if (Constants.cartModel!!.data!!.offerApplied != null) {
            BookingSessionPojo.offerApplied = Constants.cartModel!!.data!!.offerApplied
        }
        if (Constants.cartModel!!.data!!.offerAppliedPrice != null && Constants.cartModel!!.data!!.offerAppliedPrice!!.length > 0) {
            BookingSessionPojo.offerAppliedPrice =
                Constants.cartModel!!.data!!.offerAppliedPrice!!.toDouble()
        }
        if (Constants.cartModel!!.data!!.offerCode != null) {
            BookingSessionPojo.offerCode = Constants.cartModel!!.data!!.offerCode
        }
        if (Constants.cartModel!!.data!!.offerPrice != null && Constants.cartModel!!.data!!.offerPrice!!.length > 0) {
            BookingSessionPojo.offerPrice = Constants.cartModel!!.data!!.offerPrice!!.toDouble()
        }
        if (Constants.cartModel!!.data!!.promoCode != null) {
            BookingSessionPojo.promoCode = Constants.cartModel!!.data!!.promoCode
        }
        if (Constants.cartModel!!.data!!.promoPrice != null && Constants.cartModel!!.data!!.promoPrice!!.length > 0) {
            BookingSessionPojo.promoPrice = Constants.cartModel!!.data!!.promoPrice!!.toDouble()
        }
        if (Constants.cartModel!!.data!!.currency != null && Constants.cartModel!!.data!!.currency!!.length > 0) {
            BookingSessionPojo.currency = Constants.cartModel!!.data!!.currency
        }
        if (Constants.cartModel!!.data!!.taxType != null && Constants.cartModel!!.data!!.taxType!!.length > 0) {
            BookingSessionPojo.taxType = Constants.cartModel!!.data!!.taxType
        }
        if (Constants.cartModel!!.data!!.taxDeduct != null && Constants.cartModel!!.data!!.taxDeduct!!.length > 0) {
            BookingSessionPojo.taxDeduct = Constants.cartModel!!.data!!.taxDeduct!!.toDouble()
        }
        if (Constants.cartModel!!.data!!.taxRate != null && Constants.cartModel!!.data!!.taxRate!!.length > 0) {
            BookingSessionPojo.taxRate = Constants.cartModel!!.data!!.taxRate
        }
        if (Constants.cartModel!!.data!!.totalPrice != null && Constants.cartModel!!.data!!.totalPrice!!.length > 0) {
            BookingSessionPojo.totalAmount = Constants.cartModel!!.data!!.totalPrice!!.toDouble()
        }
        if (Constants.cartModel!!.data!!.packageId != null && Constants.cartModel!!.data!!.packageId!!.length > 0) {
            BookingSessionPojo.packageId = Constants.cartModel!!.data!!.packageId
        }
        if (Constants.cartModel!!.data!!.cartType != null && Constants.cartModel!!.data!!.cartType!!.length > 0) {
            BookingSessionPojo.cartType = Constants.cartModel!!.data!!.cartType
        }
        // This copy runs after the parse may already have set hairlength from the raw response, so
        // a non-empty model value is written last.
        if (Constants.cartModel!!.data!!.hairLength != null && Constants.cartModel!!.data!!.hairLength!!.length > 0) {
            BookingSessionPojo.hairlength = Constants.cartModel!!.data!!.hairLength
        }
        if (Constants.cartModel!!.data!!.saloon_name != null && Constants.cartModel!!.data!!.saloon_name!!.length > 0) {
            BookingSessionPojo.salonName = Constants.cartModel!!.data!!.saloon_name
        }
        if (Constants.cartModel!!.data!!.image != null && Constants.cartModel!!.data!!.image!!.length > 0) {
            BookingSessionPojo.image = Constants.cartModel!!.data!!.image
        }
        if (Constants.cartModel!!.data!!.address != null && Constants.cartModel!!.data!!.address!!.length > 0) {
            BookingSessionPojo.address = Constants.cartModel!!.data!!.address
        }
        if (Constants.cartModel!!.data!!.address2 != null && Constants.cartModel!!.data!!.address2!!.length > 0) {
            BookingSessionPojo.address2 = Constants.cartModel!!.data!!.address2
        }
        if (Constants.cartModel!!.data!!.latitude != null && Constants.cartModel!!.data!!.latitude!!.length > 0) {
            BookingSessionPojo.latitude = Constants.cartModel!!.data!!.latitude
        }
        if (Constants.cartModel!!.data!!.longitude != null && Constants.cartModel!!.data!!.longitude!!.length > 0) {
            BookingSessionPojo.longitude = Constants.cartModel!!.data!!.longitude
        }
        if (Constants.cartModel!!.data!!.notes != null && Constants.cartModel!!.data!!.notes!!.length > 0) {
            BookingSessionPojo.notes = Constants.cartModel!!.data!!.notes
        }
        if (Constants.cartModel!!.data!!.distance != null && Constants.cartModel!!.data!!.distance!!.length > 0) {
            BookingSessionPojo.distance = Constants.cartModel!!.data!!.distance
        }
        if (Constants.cartModel!!.data!!.estimatedTime != null && Constants.cartModel!!.data!!.estimatedTime!!.length > 0) {
            BookingSessionPojo.estimatedTime = Constants.cartModel!!.data!!.estimatedTime
        }
        // The session's service list is replaced by the newly built list on each call, not merged
        // with earlier entries.
        BookingSessionPojo.l_serviceselected = list
        BookingSessionPojo.instant_confirm_booking =
            Constants.cartModel!!.data!!.instant_confirm_booking.equals("Yes", true)
        BookingSessionPojo.businessCategory = Constants.cartModel!!.data!!.businessCategory
    }
}
