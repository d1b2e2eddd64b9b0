/*
 * Describes one service line in a cart: the service and sub-service, the chosen professional and
 * time slot, the offer data, and prices per hair length. The prices are kept as strings. CartData
 * holds these lines in its details list.
 */
package com.drasalor.booksalonandspa.search.model

import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageDetailResponse
import java.io.Serializable

class Details : Serializable {
    var extralongprice = ""
    var longprice = ""
    var mediumprice = ""
    var shortprice = ""
    var priority = ""
    /**
     * homeserviceprice, errorcheck and both estimate fields start as "0" rather than empty, so
     * they read as numeric zero until set.
     */
    var homeserviceprice = "0"
    var errorcheck = "0"
    var discountPercent: String?=""
    var serviceStatus: PackageDetailResponse.ServiceStatus? = null
    var professional: String?= ""
    var estimated_hour = "0"
    var estimated_minutes = "0"
    var longhairCheck: String?= ""
    var offerPrice = ""
    var oldPrice = ""


    var selectedTime = ""
    var selectedProf = ""

    var cartId = ""
    var end_time = ""
    var subserviceId = ""
    var subservice = ""
    var hairLength = ""
    var start_time = ""
    var professionalPrice = ""
    var offerType = ""
    var price = ""
    var service = ""
    var offerExpiredon = ""
    var offerId = ""
    var id = ""
    var professionalId = ""
    var serviceId = ""
    var offerApplied = ""
    var username = ""
}
