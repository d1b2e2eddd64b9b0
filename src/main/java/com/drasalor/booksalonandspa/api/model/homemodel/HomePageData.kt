/*
 * Gson model for one home-page section: its type, its title and its list of items.
 */
package com.drasalor.booksalonandspa.api.model.homemodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HomePageData {
    @SerializedName("items")
    @Expose
    var homePageItems: ArrayList<HomePageItems>? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null
    /**
     * Unlike the fields above, this has no Gson annotations, and it starts as an empty list of
     * item groups.
     */
    var homePagePopularServiceList = ArrayList<ArrayList<HomePageItems>>()
}
