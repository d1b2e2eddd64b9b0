/*
 * Holds a saved place's name, address, latitude and longitude.
 */
package com.drasalor.booksalonandspa.data

data class SavedLocation(
    val locationName: String,
    val latitude: Double,
    val longitude: Double,
    val locationAddress: String
)
