/*
 * Groups a nullable status with ServiceList results and trending entries.
 */
package com.drasalor.booksalonandspa.search.model

class ServiceModel {
    val status: Int? = 0
    val data = ArrayList<ServiceList>()
    val trending = ArrayList<Trending>()

}
