/*
 * Response wrapper pairing a status and message with a nullable CartData.
 */
package com.drasalor.booksalonandspa.search.model

import java.io.Serializable

class FilterModel : Serializable {
    val status: Int? = 0
    val message = ""
    var data: CartData? = null
}
