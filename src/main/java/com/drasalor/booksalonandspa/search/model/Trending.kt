package com.drasalor.booksalonandspa.search.model

/**
 * A trending search term, shown when a search finds nothing.
 */
class Trending {
    var title: String? = null
}
