/*
 * Holds one package offer as nullable text fields and a list of service strings; it is
 * Serializable, and only the services list's contents can be changed by other classes.
 */
package com.drasalor.booksalonandspa.search.model

import java.io.Serializable

class Packages : Serializable {
    var id: String? = null
        private set
    var title: String? = null
        private set
    var discountText: String? = null
        private set
    var packageDiscountPrice: String? = null
        private set
    var packageTotalPrice: String? = null
        private set
    var packageDiscount: String? = null
        private set
    var packagesLeft: String? = null
        private set
    val services = ArrayList<String>()
    var isSelected: Boolean = false
        private set
}
