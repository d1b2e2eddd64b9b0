/*
 * Gson model for a promo-code list reply. It holds a numeric status and a list of promo items, and
 * each item carries strings for the note, image, code, title, terms, type, validity and id. Every
 * field is nullable, so any key the JSON leaves out stays null.
 */
package com.drasalor.booksalonandspa.promocode.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PromoCodeResponse {
    @Expose
    @SerializedName("status")
    var status: Int? = null
    @Expose
    @SerializedName("data")
    var promoCodeDataList: ArrayList<PromoCodeItem>? = null

    inner class PromoCodeItem {
        @Expose
        @SerializedName("note")
        var note: String? = null
        @Expose
        @SerializedName("promo_img")
        var promoImg: String? = null
        @Expose
        @SerializedName("code")
        var code: String? = null
        @Expose
        @SerializedName("title")
        var title: String? = null
        @Expose
        @SerializedName("termsconditions")
        var termsconditions: String? = null
        @Expose
        @SerializedName("promo_type")
        var promoType: String? = null
        /**
         * Validity comes through as text, not a Boolean, so callers must compare strings.
         */
        @Expose
        @SerializedName("isValid")
        var isValid: String? = null
        @Expose
        @SerializedName("code_id")
        var promoId: String? = ""
    }
}
