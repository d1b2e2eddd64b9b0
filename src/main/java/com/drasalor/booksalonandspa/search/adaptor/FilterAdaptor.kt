/*
 * Shows Filter items in a RecyclerView with a check mark on the selected ones, and changes the
 * selection flags directly on those shared Filter objects when a row is tapped. In single-select
 * mode a tap clears every other title, while in multi-select mode only the tapped item is toggled.
 * After each tap the whole list is redrawn, and then the optional OnFilter listener, set through
 * onClick, receives the tapped item.
 */
package com.drasalor.booksalonandspa.search.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.search.model.Filter

class FilterAdaptor(
        val searchList: List<Filter>,
        val isMultiSelect: Boolean
) : RecyclerView.Adapter<FilterAdaptor.ViewHolder>() {

    var onFilter: OnFilter? = null

    fun onClick(onFilter: OnFilter) {
        this.onFilter = onFilter
    }

    /**
     * Returns the whole list, selected or not, so callers must check isSelected themselves because
     * the selection lives in the Filter objects.
     */
    fun getSelectedFilter(): List<Filter> {
        return searchList
    }

    interface OnFilter {
        fun onFilterItem(filter: Filter)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.title)
        var done: ImageView = itemView.findViewById(R.id.done)
        var itemLayout: LinearLayout = itemView.findViewById(R.id.itemLayout)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_filter, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = searchList[position]
        holder.title.text = item.title
        if (item.isSelected || item.isSelected) {
            holder.done.visibility = View.VISIBLE
        } else {
            holder.done.visibility = View.GONE
        }
        holder.itemLayout.setOnClickListener {

            if (!isMultiSelect) {
                // Single select: clear every other filter and toggle the tapped one
                for (filter in searchList) {
                    // Rows are matched by title, not by identity, and the tapped item is flipped
                    // when the loop reaches its own title.
                    if (filter.title != item.title) {
                        filter.isSelected = false
                    } else {
                        item.isSelected = !item.isSelected
                    }
                }
            } else {
                item.isSelected = !item.isSelected
            }
            notifyDataSetChanged()
            if (onFilter != null) {
                onFilter!!.onFilterItem(item)
            }

        }
    }

    override fun getItemCount(): Int {
       return searchList.size
    }
}
