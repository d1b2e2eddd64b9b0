/*
 * Holds a date and a price as strings and can cross Android Parcels: writeToParcel writes date
 * then price, and the Parcel constructor reads them back in that order.
 */
package com.drasalor.booksalonandspa.search.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class SpotiiPaySlots() : Serializable, Parcelable {
    var date: String = ""
    var price: String = ""

    @SuppressLint("ParcelClassLoader")
    constructor(parcel: Parcel) : this() {
        // Reads must follow the write order in writeToParcel; swapping these two lines would put
        // the price into date. A null read becomes the text "null".
        date = parcel.readString().toString()
        price = parcel.readString().toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeString(price)
    }

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SpotiiPaySlots> {
        override fun createFromParcel(parcel: Parcel): SpotiiPaySlots {
            return SpotiiPaySlots(parcel)
        }

        /**
         * Returns an array of nulls of the requested size, which the Parcelable.Creator contract
         * expects.
         */
        override fun newArray(size: Int): Array<SpotiiPaySlots?> {
            return arrayOfNulls(size)
        }
    }
}
