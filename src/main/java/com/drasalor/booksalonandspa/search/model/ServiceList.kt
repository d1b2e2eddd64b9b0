/*
 * Describes one entry with name, address, coordinates, rating and tax fields, plus the Services
 * objects attached to it.
 */
package com.drasalor.booksalonandspa.search.model

class ServiceList {
    /**
     * These four read-only text fields start as empty strings rather than null, so callers can
     * read them without a null check.
     */
    val id: String = ""
    val saloon_name: String = ""
    val hashTag: String = ""
    val safety: String = ""
    var image: String? = null
        private set
    var address: String? = null
        private set
    var address2: String? = null
        private set
    var distance: String? = null
        private set
    var online_booking: String? = null
        private set
    var googleRating: String? = null
        private set
    var cat_id: String? = null
        private set
    /**
     * rating is the only numeric field here; coordinates and tax values are kept as strings.
     */
    var rating: Float? = null
        private set
    var longitude: String? = null
        private set
    var latitude: String? = null
        private set
    var taxRate: String? = null
        private set
    var tax_calculate: String? = null
        private set
    val services = ArrayList<Services>()
}
