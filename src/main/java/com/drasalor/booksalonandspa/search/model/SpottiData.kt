package com.drasalor.booksalonandspa.search.model

/**
 * Reply of v0.1/spotii/info: the Spotii instalment plans for a price.
 */
class SpottiData {
    var data = ArrayList<Spotii>()
}
