/*
 * One salon in a package listing, with its location, tax settings, ratings and the packages it
 * offers. Every field except hashTag is val, so only hashTag can be reassigned.
 */
package com.drasalor.booksalonandspa.search.model

import java.util.ArrayList

class PackageList {
    val address2: String? = null
    val cat_id: String? = null
    val distance: String? = null
    var hashTag: String? = null
    val image: String? = null
    val taxRate: String? = null
    val tax_calculate: String? = null
    val rating = 0f
    val id: String? = null
    val latitude: String? = null
    val longitude: String? = null
    val saloon_name: String? = null
    val online_booking: String? = null
    val safety: String? = null
    val googleRating: String? = null
    val packages = ArrayList<Packages>()
}
