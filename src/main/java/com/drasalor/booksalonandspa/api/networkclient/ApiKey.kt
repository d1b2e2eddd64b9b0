/*
 * Holds the string constants used as request field names for filtering, location, category,
 * rating, paging and banner values.
 */
package com.drasalor.booksalonandspa.api.networkclient

object ApiKey {
    const val FILTER_KEY = "filter"

    /*locationapi*/
    const val LATITUDE_KEY = "lat"
    const val LONGITUDE_KEY = "lng"

    /*category api keys*/
    const val CATEGORY_ID_KEY = "cat_id"
    const val RATING_KEY = "rating"

    const val NEW_KEY = "newkey"
    const val OFFSET = "offset"
    const val BANNER_ID = "bannerId"


}
