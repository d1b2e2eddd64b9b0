/*
 * Groups a status number with trending entries and search results.
 */
package com.drasalor.booksalonandspa.search.model

class SearchBaseModel {
    val trending = ArrayList<Trending>()
    var data = ArrayList<SearchModel>()
    var status: Int = 0
}
