/*
 * Bundles a title with a list of SpotiiPaySlots and declares itself both Serializable and
 * Parcelable; rebuilding from a Parcel goes through CREATOR, which calls the Parcel constructor.
 */
package com.drasalor.booksalonandspa.search.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class Spotii() : Serializable, Parcelable {
    var data = ArrayList<SpotiiPaySlots>()
    var title: String = ""

    @SuppressLint("ParcelClassLoader")
    constructor(parcel: Parcel) : this() {
        // Reads only title from the parcel; a null read becomes the text "null", because
        // toString() on a nullable value returns that string.
        title = parcel.readString().toString()
    }

    override fun describeContents(): Int {
        TODO("Not yet implemented")
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        TODO("Not yet implemented")
    }

    companion object CREATOR : Parcelable.Creator<Spotii> {
        override fun createFromParcel(parcel: Parcel): Spotii {
            return Spotii(parcel)
        }

        override fun newArray(size: Int): Array<Spotii?> {
            return arrayOfNulls(size)
        }
    }
}
