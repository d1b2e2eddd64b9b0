/*
 * A mutable message for the bus. getSearchKeyword stores the keyword, tags the event with
 * EVENT_SEARCH_KEYWORD and returns the same instance.
 */
package com.drasalor.booksalonandspa.rxBus

class Event {

    var searchString: String? =null
    var event: String? = null

    fun getSearchKeyword(searchString: String): Event {
        this.searchString = searchString
        this.event = EVENT_SEARCH_KEYWORD
        return this
    }

    companion object {
        val EVENT_SEARCH_KEYWORD = "event_search_keyword"
    }

}
