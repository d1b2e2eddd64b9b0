/*
 * Binds each RatingModel to an item_rating row. A row shows a relative date label, the review text
 * with a read-more control when there is one, the user name, and a tinted star bar. The date label
 * compares the date part of createdon with today's and yesterday's yyyy-MM-dd strings, and falls
 * back to a formatted date. The star value and tint both come from the rating string parsed as a
 * number. One ReadOption instance is shared by every row.
 */
package com.drasalor.booksalonandspa.salon_detail.rating

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.utill.ReadOption
import com.drasalor.booksalonandspa.utill.TimeFormate

import me.zhanghai.android.materialratingbar.MaterialRatingBar

class RatingAdaptor(val context: Context, val searchList: List<RatingModel>) :
    RecyclerView.Adapter<RatingAdaptor.ViewHolder>() {

    /**
     * Built once from the adapter's context and reused on every bind, rather than once per row.
     */
    private val readMoreOption: ReadOption = ReadOption.Builder(context)
        .build()


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ratingModel = searchList[position]
        // The text before the first space is taken as the date part. A null createdon leaves t
        // null, so both of the checks below fail and the date is formatted instead.
        val t=ratingModel.createdon?.split(" ")
        // This is a plain text comparison of yyyy-MM-dd strings, so it only matches when createdon
        // uses that same date format.
        if (TimeFormate.currentDateTime("yyyy-MM-dd").equals(t?.get(0),ignoreCase = true)){
            holder.time.setText("Today")
        }else  if (TimeFormate.getYesterdayDate("yyyy-MM-dd",TimeFormate.currentDateTime("yyyy-MM-dd")).equals(t?.get(0),ignoreCase = true)){
            holder.time.setText("Yesterday")
        }else {
            // Older entries have createdon reformatted from yyyy-MM-dd HH:mm:ss to MMM dd, yyyy.
            holder.time.setText(TimeFormate.convertDateTime("yyyy-MM-dd HH:mm:ss","MMM dd, yyyy",ratingModel.createdon))
        }
        // A null or empty reason hides the description. Because rows are recycled, the other
        // branch has to set VISIBLE again, or a row that once hid it would stay hidden.
        if (ratingModel.reason==null||ratingModel.reason.length==0){
            holder.description.visibility=View.GONE
        }else {
            holder.description.visibility=View.VISIBLE
            readMoreOption.addReadMoreTo(holder.description, ratingModel.reason)
        }


        holder.userName.text=ratingModel.username
        val color = holder.userName.context
        // This gray is used for the secondary and background star tints in every branch below.
        val ratingColor=ColorStateList.valueOf(color.resources.getColor(R.color.hint_gray))
        // A null rating or "0" shows no stars. Any other value goes through toFloat, so text that
        // is not a number throws during bind.
        if (ratingModel.rating==null||ratingModel.rating.equals("0",ignoreCase = true)) {
            holder.library_normal_ratingbar!!.rating = 0f
        }else {
            holder.library_normal_ratingbar!!.rating = ratingModel.rating.toFloat()
        }
        // Star tint by rating: red below 2, gold below 3.5, green up to 5, gray otherwise
        if (ratingModel.rating!=null && ratingModel.rating.toDouble()>0 && ratingModel.rating.toDouble()<2){
            // Filled stars are tinted red, and the unfilled parts use the shared gray.
            val color = holder.userName.context
            val color1=ColorStateList.valueOf(color.resources.getColor(R.color.red_bg))
            if (holder.library_normal_ratingbar != null) {
                holder.library_normal_ratingbar!!.setSupportProgressTintList (color1)
            }
            if (holder.library_normal_ratingbar != null) {
                holder.library_normal_ratingbar!!.setSupportSecondaryProgressTintList(
                    ratingColor
                )
            }
            if (holder.library_normal_ratingbar != null) {
                holder.library_normal_ratingbar!!.setSupportProgressBackgroundTintList(
                    ratingColor
                )
            }
        }else if (ratingModel.rating!=null && ratingModel.rating.toDouble()>=2 && ratingModel.rating.toDouble()<3.5){
            val color = holder.userName.context
            val color1=ColorStateList.valueOf(color.resources.getColor(R.color.gold))
            if (holder.library_normal_ratingbar != null) {
                holder.library_normal_ratingbar!!.setSupportProgressTintList (color1)
            }
            if (holder.library_normal_ratingbar != null) {
                holder.library_normal_ratingbar!!.setSupportSecondaryProgressTintList(
                    ratingColor
                )
            }
            if (holder.library_normal_ratingbar != null) {
                holder.library_normal_ratingbar!!.setSupportProgressBackgroundTintList(
                    ratingColor
                )
            }
        }else if (ratingModel.rating!=null && ratingModel.rating.toDouble()>=3.5 && ratingModel.rating.toDouble()<=5){
            val color = holder.userName.context
            val color1=ColorStateList.valueOf(color.resources.getColor(R.color.green))
            if (holder.library_normal_ratingbar != null) {
                holder.library_normal_ratingbar!!.setSupportProgressTintList (color1)
            }
            if (holder.library_normal_ratingbar != null) {
                holder.library_normal_ratingbar!!.setSupportSecondaryProgressTintList(
                    ratingColor
                )
            }
            if (holder.library_normal_ratingbar != null) {
                holder.library_normal_ratingbar!!.setSupportProgressBackgroundTintList(
                    ratingColor
                )
            }
        }else {
            val color = holder.userName.context
            val color1=ColorStateList.valueOf(color.resources.getColor(R.color.hint_gray))
            if (holder.library_normal_ratingbar != null) {
                holder.library_normal_ratingbar!!.setSupportProgressTintList (color1)
            }
            if (holder.library_normal_ratingbar != null) {
                holder.library_normal_ratingbar!!.setSupportSecondaryProgressTintList(
                    ratingColor
                )
            }
            if (holder.library_normal_ratingbar != null) {
                holder.library_normal_ratingbar!!.setSupportProgressBackgroundTintList(
                    ratingColor
                )
            }
        }



    }

    /**
     * The row is inflated against the parent for its layout params but not attached, since
     * RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_rating, parent, false)

        return ViewHolder(itemView)
    }

    /**
     * There is one row per rating, and an empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return searchList.size
    }


    /**
     * Caches the four child views once for each inflated row, so binding does no view lookups.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var time:TextView
        var description:TextView
        var userName:TextView
        var library_normal_ratingbar: MaterialRatingBar?=null

        init {

            time= itemView.findViewById(R.id.time)
            description= itemView.findViewById(R.id.description)
            userName= itemView.findViewById(R.id.userName)
            // The star bar is the only nullable view field, and the bind code guards it before
            // tinting.
            library_normal_ratingbar= itemView.findViewById(R.id.library_normal_ratingbar)
        }
    }
}
