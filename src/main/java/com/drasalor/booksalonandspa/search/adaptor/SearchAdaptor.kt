/*
 * Adapter that lists SearchModel results as search_item rows and passes taps on a row to an
 * OnSelectService listener, which callers register through onClick. Binding shows the trimmed
 * title and the type, and hides the type line when the item has no id. Taps made before a listener
 * is registered do nothing.
 */
package com.drasalor.booksalonandspa.search.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.search.model.SearchModel

class SearchAdaptor(val searchList: List<SearchModel>) :
        RecyclerView.Adapter<SearchAdaptor.ViewHolder>() {

    /**
     * Stays null until onClick is called, and the ?. call in the click handler turns taps into
     * no-ops until then.
     */
    var onSelectService: OnSelectService? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = searchList[position]
        holder.title.text = item.title?.trim()
        holder.subTitle.text = item.type
        // The subtitle is shown only for a non-null, non-empty id, so an id of null or "" gives
        // GONE and the row collapses to just the title.
        if (item.id != null && item.id != "")
            holder.subTitle.visibility = View.VISIBLE
        else
            holder.subTitle.visibility = View.GONE

        // The listener is re-created on each bind so that it hands back the item now at this
        // position.
        holder.salonDetail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onSelectService?.onClickSearchedItem(item)
            }

        })

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return searchList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var title: TextView = itemView.findViewById(R.id.title)
        var subTitle: TextView = itemView.findViewById(R.id.subTitle)
        var salonDetail: LinearLayout = itemView.findViewById(R.id.salonDetail)
    }

    interface OnSelectService {
        fun onClickSearchedItem(item: SearchModel)
    }

    /**
     * Sets the tap callback and replaces any callback set earlier.
     */
    fun onClick(onSelectService: OnSelectService) {
        this.onSelectService = onSelectService
    }
}
