/*
 * Lets a wallet transaction response, a list of transactions plus a status code, be passed as a
 * Parcelable. The writer and the reader must use the same order: the list size, then each
 * transaction, then the status.
 */
package com.drasalor.booksalonandspa.data

import android.os.Parcel
import android.os.Parcelable

data class ResponseWalletTransactions(
    val data: List<WalletTransactions>,
    val status: Int
) : Parcelable {

    // Writes the list size followed by each transaction, then the status
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(data.size)
        for (transactions in data) {
            transactions.writeToParcel(parcel, 0)
        }
        parcel.writeInt(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResponseWalletTransactions> {
        override fun createFromParcel(parcel: Parcel): ResponseWalletTransactions {
            // The leading count tells the reader how many transactions follow; for a count of 2,
            // the loop reads two transactions, and the next int is the status.
            var count = parcel.readInt()
            val list = ArrayList<WalletTransactions>(count)
            while (count != 0) {
                list.add(WalletTransactions.CREATOR.createFromParcel(parcel))
                count--
            }
            // The status is read last, matching its position in writeToParcel.
            return ResponseWalletTransactions(list, parcel.readInt())
        }

        override fun newArray(size: Int): Array<ResponseWalletTransactions?> {
            return arrayOfNulls(size)
        }
    }
}
