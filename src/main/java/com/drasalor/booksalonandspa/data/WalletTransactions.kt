/*
 * Holds one wallet transaction as strings and derives display values from it: a price colour and a
 * signed AED price, both driven by walletType, and a status colour. It is Parcelable so it can be
 * passed between Android components, and writeToParcel and CREATOR must handle the thirteen fields
 * in the same order.
 */
package com.drasalor.booksalonandspa.data

import android.os.Parcel
import android.os.Parcelable
import com.drasalor.booksalonandspa.utill.Utils

data class WalletTransactions(
    val amount: String,
    val bookingId: String,
    val createdon: String,
    val date: String,
    val id: String,
    val payment_status: String,
    val referenceId: String,
    val status: String,
    val time: String,
    val title: String,
    val traceId: String,
    val walletType: String,
    val lable: String
): Parcelable {
    /**
     * Picks a colour string by walletType: "Add" and "Subtract" each get their own value, and any
     * other walletType, including one with different casing, yields an empty string.
     */
    val priceColor: String
        get() {
            var colour = ""
            when (walletType) {
                "Add" -> {
                    if (this.amount != null) {
                        colour = "#2EC164"
                    }
                }
                "Subtract" -> {
                    if (this.amount != null) {
                        colour = "#FA574E"
                    }
                }
                else -> {
                }
            }
            return colour
        }
    /**
     * Prefixes the formatted amount with a sign taken from walletType. For example, walletType
     * "Add" with amount "50" gives "AED +" followed by Utils.priceFormate("50"), and an unmatched
     * walletType gives an empty string.
     */
    val transactionPrice: String
        get() {
            var price = ""
            when (walletType) {
                "Add" -> {
                    if (this.amount != null) {
                        price = "AED +" + Utils.priceFormate(this.amount)
                    }
                }
                "Subtract" -> {
                    if (this.amount != null) {
                        price = "AED -" + Utils.priceFormate(this.amount)
                    }
                }
                else -> {
                }
            }
            return price
        }
    val transactionStatusColour: String
        get() {
            // Starts from the same value as "Successful", so an unrecognised status is shown in
            // the success colour.
            var colour = "#2EC164"
            when (status) {
                "Successful" -> colour = "#2EC164"
                "Pending" -> colour = "#FFB500"
                "Declined" -> colour = "#D13135"
                "Cancelled" -> colour = "#FA574E"
            }
            return colour
        }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the parcel layout, and it must match the constructor argument order
     * used in createFromParcel; otherwise fields come back swapped.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(bookingId)
        parcel.writeString(createdon)
        parcel.writeString(date)
        parcel.writeString(id)
        parcel.writeString(payment_status)
        parcel.writeString(referenceId)
        parcel.writeString(status)
        parcel.writeString(time)
        parcel.writeString(title)
        parcel.writeString(traceId)
        parcel.writeString(walletType)
        parcel.writeString(lable)
    }

    companion object CREATOR : Parcelable.Creator<WalletTransactions> {
        override fun createFromParcel(parcel: Parcel): WalletTransactions {
            // Reads the strings back in declaration order, and each !! throws a
            // NullPointerException if readString returns null.
            return WalletTransactions(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }


        /**
         * Returns a null-filled array of the requested size, as the Parcelable.Creator contract
         * expects.
         */
        override fun newArray(size: Int): Array<WalletTransactions?> {
            return arrayOfNulls(size)
        }
    }
}
