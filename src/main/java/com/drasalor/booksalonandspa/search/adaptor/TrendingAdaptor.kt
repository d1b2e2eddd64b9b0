/*
 * Shows the title of each Trending entry as a tappable row. The title of the tapped row is passed
 * to the OnSelectedTrending listener registered through onClick.
 */
package com.drasalor.booksalonandspa.search.adaptor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.search.model.Trending

class TrendingAdaptor(var searchList:List<Trending>) :
    RecyclerView.Adapter<TrendingAdaptor.ViewHolder>() {

    var onSelectedTrending: OnSelectedTrending? = null

    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.titleName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.trending_item , parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = searchList[position]
        holder.title.text = item.title

        holder.title.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // A tap reports nothing when the title is null or when no listener has been
                // registered.
                item.title?.let { onSelectedTrending?.onTrending(it) }
            }
        })
    }

    override fun getItemCount(): Int {
        return searchList.size
    }

    interface OnSelectedTrending {
        fun onTrending(title:String)
    }

    /**
     * Registers the listener that receives tapped titles; a later call replaces the earlier one.
     */
    fun onClick(onSelectedService: OnSelectedTrending) {
        this.onSelectedTrending = onSelectedService
    }

}
