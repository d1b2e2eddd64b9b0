package com.drasalor.booksalonandspa.search.model

/**
 * One search suggestion or recent search. type is "Salon", "Spa", "Clinic", "Service" or
 * similar; dataId is the id of what was found, id the salon to open when present.
 */
class SearchModel {
    var id: String? = null
    var dataId: String? = null
    var type: String? = null
    var title: String? = null
    var cat_id: String? = null
}
