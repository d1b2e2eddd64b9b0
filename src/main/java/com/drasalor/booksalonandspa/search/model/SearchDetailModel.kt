package com.drasalor.booksalonandspa.search.model

/**
 * One salon row of the "see all" salon search. rating starts at 0, which shows as "New".
 */
class SearchDetailModel {
    var id: String? = null
    var saloon_name: String? = null
    var address2: String? = null
    var distance: String? = null
    var cat_id: String? = null
    var rating: Float? = 0f
    var safety: String? = null
    var hashTag: String? = null
}
