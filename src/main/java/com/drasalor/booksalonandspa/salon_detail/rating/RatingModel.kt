package com.drasalor.booksalonandspa.salon_detail.rating

/**
 * One review from v0.1/salon/ratings: rating is numeric text, createdon "yyyy-MM-dd HH:mm:ss".
 */
class RatingModel {
    var username: String? = null
    var rating: String = "0"
    val reason: String? = null
    var createdon: String? = null
}
