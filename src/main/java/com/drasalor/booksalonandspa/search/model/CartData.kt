/*
 * Holds one cart or booking record: the salon and its location, the booking dates, and the
 * payment, tax, promo and offer settings. Almost every field is a nullable string that starts
 * empty. The booked service lines sit in the details list. The class is Serializable, so a whole
 * cart can be passed as one object, and FilterModel carries it as its data field.
 */
package com.drasalor.booksalonandspa.search.model

import com.drasalor.booksalonandspa.api.model.salondetailmodel.BankEMIs
import java.io.Serializable
import java.util.ArrayList

class CartData : Serializable {
    /**
     * Each entry is one booked service line. Java serialization of a cart also writes these lists,
     * so their elements must be serializable too.
     */
    var details = ArrayList<Details>()
    var spotii = ArrayList<Spotii>()
    var bank_emis = ArrayList<BankEMIs>()
    /**
     * Unlike the Details field of the same name, this is a Long that starts at 0, not a string.
     */
    var homeserviceprice: Long = 0
    var cartTotal: String? = ""
    var startDate: String? = ""
    var endDate: String? = ""
    var cartType: String? = ""
    var bookingDate: String? = ""
    var createdon: String? = ""

    var saloon_name: String? = ""
    var image: String? = ""
    var address: String? = ""
    var address2: String? = ""
    var distance: String? = ""
    var estimatedTime: String? = ""
    var hairLength: String? = ""
    var payment_method: String? = ""
    var isHairVisible: Boolean? = false
    var latitude: String? = ""
    var longitude: String? = ""
    var notes: String? = ""
    var currency: String? = ""
    var deviceId: String? = ""
    var id: String? = ""



    var offerApplied: String? = ""
    var offerAppliedPrice: String? = ""
    var offerCode: String? = ""
    var offerPrice: String? = ""
    var packageId: String? = ""
    var packageExpire: String? = ""
    var packageStart: String? = ""
    var promoCode: String? = ""
    var promo_type: String? = ""
    var promoPrice: String? = ""
    var salonId: String? = ""
    var taxDeduct: String? = ""
    var taxRate: String? = ""
    var taxType: String? = ""
    /**
     * Most amounts here, such as totalPrice, cartTotal and promoPrice, are strings, so they must
     * be parsed before any arithmetic.
     */
    var totalPrice: String? = ""
    var updatedon: String? = ""
    var userId: String? = ""
    var cat_id: String? = ""
    var bookingId: String? = ""
    var paymentType: String? = ""
    var extraPaid: Double? = 0.0
    var giftcodeCheck: String? = ""
    var promocodeCheck: String? = ""
    var expressBooking: String? = ""
    var skip_stylist_only: String? = ""

    var bookingType: String? = ""


        /**
         * These are val, so Kotlin code can only read them, and they keep their empty or 0.0
         * starting values.
         */
        val totalMinutes: String = ""

        val businessCategory: String = ""

        val shortTotalPrice: Double? = 0.0

        val instant_confirm_booking: String = ""


}
