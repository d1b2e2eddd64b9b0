/*
 * The Gson target for the ratings reply, holding a RatingModel list and a status.
 */
package com.drasalor.booksalonandspa.salon_detail.rating

class RatingModelHome{


    val data = ArrayList<RatingModel>()
    val status: Int? = 0


}
