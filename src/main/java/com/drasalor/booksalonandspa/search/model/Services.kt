/*
 * Holds one service as nullable text fields for name, several prices, home and salon options,
 * offer data and timing, plus a selection flag; it is Serializable so the whole object can be
 * passed along.
 */
package com.drasalor.booksalonandspa.search.model

import java.io.Serializable

class Services : Serializable {
    /**
     * Properties with a private setter can be read by other classes but not assigned; the rest,
     * such as saloon_id, cart_id and isSelected, can be set by callers.
     */
    var id: String? = null
        private set
    var servicedetail_id: String? = null
    var servicetype_id: String? = null
    var serviceName: String? = null
        private set
    var saloonName: String? = null
    var price: String? = null
        private set
    var longprice: String? = null
        private set
    var mediumprice: String? = null
        private set
    var extralongprice: String? = null
        private set
    var status: String? = null
        private set
    var createdon: String? = null
        private set
    var saloon_id: String? = null
    var homeservice: String? = null
        private set
    var homeserviceprice: String? = null
        private set
    var estimated_hour: String? = null
    var estimated_minutes: String? = null
        private set
    var longhairCheck: String? = null
        private set
    var atHome: String? = null
        private set
    var atSalon: String? = null
        private set
    var hashTag: String? = null
    var safety: String? = null
    var notes: String? = null
        private set
    var offerId: String? = null
        private set
    var offerPrice: String? = null
        private set
    var offerApplied: String? = null
        private set
    var offerExpired: String? = null
        private set
    var cart_id: String? = null
    /**
     * Defaults to false and, unlike Packages.isSelected, can be toggled by callers.
     */
    var isSelected: Boolean = false
    var percentage: String? = null
        private set
    var currency: String? = null
}
