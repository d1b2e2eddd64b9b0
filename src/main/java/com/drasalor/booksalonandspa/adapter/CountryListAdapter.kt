/*
 * Shows a list of CountryData as rows, each with the country name, its phone code, and a flag
 * image. onCreateViewHolder inflates layout_country_list_item, the ViewHolder looks up its three
 * views once, and onBindViewHolder fills them from the item at the bound position.
 */
package com.drasalor.booksalonandspa.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.api.model.CountryData
import com.drasalor.booksalonandspa.utill.PicasoLoader

import java.util.ArrayList

class CountryListAdapter(val context: Context, private var countryList: ArrayList<CountryData>) :
    RecyclerView.Adapter<CountryListAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val countryItem = countryList[position]

        holder.tvCountryName.text = countryItem.getName()
        // The phone code gets a plus sign in front, so a phone code of 91 shows as "+91".
        holder.tvCountryCode.text = "+${countryItem.getPhoneCode()}"

        // The flag is loaded through PicasoLoader only when the path is neither null nor empty.
        // Otherwise ivFlag is not touched in this bind.
        if (!countryItem.getFlagPath().isNullOrEmpty()) {
            PicasoLoader.imageLoadingCrop(context, holder.ivFlag, countryItem.getFlagPath())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(context)
            .inflate(R.layout.layout_country_list_item, parent, false)
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {

        return countryList.size
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var ivFlag: ImageView = itemView.findViewById(R.id.ivFlag)
        var tvCountryName: TextView = itemView.findViewById(R.id.tvCountryName)
        var tvCountryCode: TextView = itemView.findViewById(R.id.tvCountryCode)

    }


}
