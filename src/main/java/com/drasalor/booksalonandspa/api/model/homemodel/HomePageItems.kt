/*
 * Gson model for one entry inside a home-page section. A single class carries salon, offer,
 * package, location and pricing keys together. Any key missing from the JSON leaves its field
 * null, except safety and exclusiveOffer.
 */
package com.drasalor.booksalonandspa.api.model.homemodel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field is a String, even coordinates, ratings, prices and distance, so callers must parse
 * these values themselves. Because all fields are Strings, instances also work with Java
 * serialization through the Serializable marker.
 */
class HomePageItems : Serializable {
    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("image")
    @Expose
    var image: String? = null

    @SerializedName("logo")
    @Expose
    var logo: String? = null

    @SerializedName("latitude")
    @Expose
    var latitude: String? = null

    @SerializedName("longitude")
    @Expose
    var longitude: String? = null

    /**
     * Separate from salonId below: the two spellings are distinct JSON keys, so an entry may fill
     * one, both or neither.
     */
    @SerializedName("saloonId")
    @Expose
    var saloonId: String? = null

    /**
     * When reading, Gson accepts either saloon_name or saloonName, and if both appear the last one
     * read wins. Writing always uses saloon_name.
     */
    @SerializedName(value = "saloon_name", alternate = ["saloonName"])
    @Expose
    var saloonName: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("discount")
    @Expose
    var discount: String? = null

    @SerializedName("rating")
    @Expose
    var rating: String? = null

    @SerializedName("offerId")
    @Expose
    var offerId: String? = null

    @SerializedName("linktext")
    @Expose
    var linktext: String? = null

    @SerializedName("salonId")
    @Expose
    var salonId: String? = null

    @SerializedName("services")
    @Expose
    var services: String? = null

    @SerializedName("online_booking")
    @Expose
    var onlineBooking: String? = null

    @SerializedName("type")
    @Expose
    var type: String? = null

    @SerializedName("businessCategory")
    @Expose
    var businessCategory: String? = null

    @SerializedName("hashTag")
    @Expose
    var hashTag: String? = null

    @SerializedName("distance")
    @Expose
    var distance: String? = null

    @SerializedName("totalPrice")
    @Expose
    var totalPrice: String? = null

    // Filled by Gson only; not exposed through accessors
    @SerializedName("instantBookingConfirm")
    @Expose
    private var instantBookingConfirm: String? = null

    @SerializedName("offerPrice")
    @Expose
    var offerPrice: String? = null

    @SerializedName("taxRate")
    @Expose
    var taxRate: String? = null

    @SerializedName("googleRating")
    @Expose
    var googleRating: String? = null

    @SerializedName("address")
    @Expose
    var address: String? = null

    @SerializedName("homeservice")
    @Expose
    var homeservice: String? = null

    @SerializedName("discountText")
    @Expose
    var discountText: String? = null

    @SerializedName("tax_calculate")
    @Expose
    var taxCalculate: String? = null

    @SerializedName("packageType")
    @Expose
    var packageType: String? = null

    @SerializedName("packageDiscount")
    @Expose
    var packageDiscount: String? = null

    @SerializedName("packageTotalPrice")
    @Expose
    var packageTotalPrice: String? = null

    @SerializedName("packageDiscountPrice")
    @Expose
    var packageDiscountPrice: String? = null

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("landingImage")
    @Expose
    var landingImage: String? = null

    @SerializedName("offerType")
    @Expose
    var offerType: String? = null

    /**
     * Gson builds this class through its no-argument constructor, so the "No" default survives
     * when the key is absent. An explicit JSON null still overwrites it with null.
     */
    @SerializedName("safety")
    @Expose
    var safety : String? = "No"

    /**
     * Defaults to "No" on the same terms as safety.
     */
    @SerializedName("exclusiveOffer")
    @Expose
    var exclusiveOffer : String? = "No"
}
