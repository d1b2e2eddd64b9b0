/*
 * RecyclerView adapter that shows a fixed list of Packages as item_package_service rows and opens
 * PackageDetailActivity when a row's buy view is tapped. onCreateViewHolder inflates a row, and
 * ViewHolder looks up its six text views once so later binds can reuse them. onBindViewHolder then
 * fills those views from the item at the given position. The list is taken at construction and
 * read by index, so getItemCount and binding must see the same list.
 */
package com.drasalor.booksalonandspa.search.adaptor

import android.content.Intent
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.search.model.Packages
import com.drasalor.booksalonandspa.ui.activity.packages.PackageDetailActivity
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageResponseModel
import com.drasalor.booksalonandspa.utill.Utils
import java.io.Serializable

class Package_Service_Adaptor(val searchList: List<Packages>) :
        RecyclerView.Adapter<Package_Service_Adaptor.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val packages = searchList[position]
        holder.title.text = packages.title
        //set strike
        if (packages.packageTotalPrice != null)
            holder.price.setText("AED " + Utils.priceFormate(packages.packageTotalPrice!!))
        // The strike-through is added on every bind, whether or not a total price exists, so the
        // full price always appears crossed out next to the discounted one; OR-ing the flag again
        // on a recycled row changes nothing.
        holder.price.paintFlags = holder.price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        if (packages.packageDiscountPrice != null)
            holder.discountedPrice.setText("AED " + Utils.priceFormate(packages.packageDiscountPrice!!))
        // Service names are joined with newlines and no leading separator, so ["Cut", "Wash"]
        // becomes "Cut\nWash" and an empty list leaves an empty string.
        var services = ""
        for (items in packages.services) {
            services = if (services.isEmpty()) items else "$services\n$items"
        }
        holder.discount.text = packages.discountText
        holder.service.text = services.trim()

        // A new listener is attached on each bind so that it captures the package of the current
        // position rather than one from an earlier bind of this recycled holder.
        holder.buyPackage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val intent = Intent(holder.buyPackage.context, PackageDetailActivity::class.java)
                // Only offerId is filled in, so the detail screen receives a PackageData under the
                // key "packageDataObject" that carries just this package's id.
                val data = PackageResponseModel.PackageData()
                data.offerId = packages.id
                intent.putExtra("packageDataObject", data as Serializable)
                holder.buyPackage.context.startActivity(intent)
            }

        })

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_package_service, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return searchList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var title: TextView = itemView.findViewById(R.id.title)
        var price: TextView = itemView.findViewById(R.id.price)
        var discount: TextView = itemView.findViewById(R.id.discount)
        var discountedPrice: TextView = itemView.findViewById(R.id.discountedPrice)
        var service: TextView = itemView.findViewById(R.id.service)
        var buyPackage: TextView = itemView.findViewById(R.id.buyPackage)
    }
}
