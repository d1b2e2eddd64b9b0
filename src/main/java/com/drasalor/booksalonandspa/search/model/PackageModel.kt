/*
 * Response wrapper holding a status and the list of salons with their packages.
 */
package com.drasalor.booksalonandspa.search.model

import java.util.ArrayList

class PackageModel {
    val status: Int? = 0
    val data = ArrayList<PackageList>()
}
