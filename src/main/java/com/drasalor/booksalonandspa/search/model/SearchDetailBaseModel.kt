/*
 * Same shape as SearchBaseModel, but data holds SearchDetailModel entries.
 */
package com.drasalor.booksalonandspa.search.model

class SearchDetailBaseModel {
    val trending = ArrayList<Trending>()
    var data = ArrayList<SearchDetailModel>()
    var status: Int = 0
}
