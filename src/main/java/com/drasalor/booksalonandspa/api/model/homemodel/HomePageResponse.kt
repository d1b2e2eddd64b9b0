/*
 * Top-level home-page reply: a numeric status and the sections under data, each null if absent.
 */
package com.drasalor.booksalonandspa.api.model.homemodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class HomePageResponse {
    @SerializedName("status")
    @Expose
    var status: Int? = null

    @SerializedName("data")
    @Expose
    var homePageDataList: ArrayList<HomePageData>? = null
}
