/*
 * A RecyclerView adapter that lists MoEngage inbox messages and acts on taps. setData replaces the
 * shared message list, and onBindViewHolder reads from that list to fill each row: title, summary,
 * message, an optional cover image, read-state styling, an expiry label and a relative
 * received-time label. On tap, the message is reported as clicked and every row is rebound. The
 * payload then decides what opens: a web or image URL, or an app screen. handleScreenNavigation
 * builds an explicit intent from a class name, copies the extras that each known screen requires,
 * and shows a toast instead of navigating when a required value is empty.
 */
package com.drasalor.booksalonandspa.ui.activity.notifications

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.moengage.inbox.core.MoEInboxHelper
import com.moengage.inbox.core.model.InboxMessage
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.databinding.MoeInboxItemViewBinding
import com.drasalor.booksalonandspa.utill.GlideLoader

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.json.JSONObject

class NotificationAdapter :RecyclerView.Adapter<NotificationAdapter.NotificationItem>() {


    /**
     * Log tag for every log call in the adapter; the outer bind catch adds " Bind(): " after it.
     */
    private val tag: String = "MoeInboxViewHolder"

    /**
     * Backing list for the rows; it starts empty, so the list shows nothing until setData is
     * called.
     */
    private var messages = arrayListOf<InboxMessage>()

    fun setData(messages: List<InboxMessage>){
        // The caller's list must really be an ArrayList at runtime or this cast throws
        // ClassCastException; the adapter then holds that same list object.
        this.messages = messages as ArrayList<InboxMessage>
        // Rebinds every visible row, because no finer change information is available after a
        // whole-list replacement.
        notifyDataSetChanged()
    }

    // Usually involves inflating a layout from XML and returning the holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationItem {

        // attachToRoot is false because RecyclerView attaches the item view itself.
        return NotificationItem(
            MoeInboxItemViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

    }


    // Involves populating data into the item through holder
    override fun onBindViewHolder(holder: NotificationItem, position: Int) {
        // The row position indexes straight into messages, which getItemCount sizes.
        val inboxMessage = messages[position]
        val payload = inboxMessage.payload
        // Any exception not caught further in is logged by the outer catch, and the row keeps
        // whatever was set before the failure; the click listener may then be missing.
        try {
            Log.v(tag, "onBind()")
            // Set item views based on your views and data model
            holder.itemViewBinding.tvTitle.text = inboxMessage.textContent.title
            val summary = inboxMessage.textContent.summary
            val message = inboxMessage.textContent.message

            // Both branches set the text because holders are recycled; without the else, a reused
            // row would keep the previous message's summary.
            if (!TextUtils.isEmpty(summary))
                holder.itemViewBinding.tvSubTitle.text = summary
            else
                holder.itemViewBinding.tvSubTitle.text = ""

            if (!TextUtils.isEmpty(message))
                holder.itemViewBinding.tvMessage.text = message
            else
                holder.itemViewBinding.tvMessage.text = ""

            // Hidden at the start of every bind so a recycled row loses an earlier image; a
            // non-null url, even an empty one, makes it visible again.
            holder.itemViewBinding.ivCoverMedia.visibility = View.GONE
            val mediaContent = inboxMessage.mediaContent
            if (mediaContent != null) {
                val url = mediaContent.url
                if (url != null) {
                    holder.itemViewBinding.ivCoverMedia.visibility = View.VISIBLE
                    GlideLoader.imageLoadingCenterCrop(
                        holder.itemViewBinding.ivCoverMedia.getContext(),
                        url,
                        holder.itemViewBinding.ivCoverMedia
                    )
                }
            }

            // A separate try so a drawable lookup failure does not skip the expiry, time and click
            // setup below.
            try {
                // Clicked messages get background_image and half opacity, others card_border and
                // full opacity; both branches set all three values so recycled rows are reset.
                if (inboxMessage.isClicked) {
                    holder.itemViewBinding.backgroundLayout.background = ContextCompat.getDrawable(holder.itemViewBinding.backgroundLayout.context, R.drawable.background_image)
                    holder.itemViewBinding.clBookOnlineView.setAlpha(0.5f)
                    holder.itemViewBinding.ivCoverMedia.setAlpha(0.5f)
                }
                else{
                    holder.itemViewBinding.backgroundLayout.background = ContextCompat.getDrawable(holder.itemViewBinding.backgroundLayout.context, R.drawable.card_border)
                    holder.itemViewBinding.clBookOnlineView.setAlpha(1f)
                    holder.itemViewBinding.ivCoverMedia.setAlpha(1f)
                }
            } catch (e: Exception) {
                Log.e(tag, e.toString())
            }

            // Cleared first, so the label stays empty when expiry is missing, empty or fails to
            // parse.
            holder.itemViewBinding.tvExpireDate.text = ""
            val expiryTime = inboxMessage.expiry
            if (expiryTime != null) {
                if (!TextUtils.isEmpty(expiryTime)) {
                    try {
                        // The quoted 'Z' is matched as literal text, not as a zone, so the
                        // formatter is set to UTC for the timestamp to be read in that zone.
                        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
                        formatter.timeZone = TimeZone.getTimeZone("UTC")
                        val messageReceivedTime: Date
                        messageReceivedTime = formatter.parse(expiryTime)

                        val diff = messageReceivedTime!!.time - Date().time
                        // Long division truncates toward zero: an expiry 2.5 days ahead gives
                        // 216,000,000 / 86,400,000 = 2, and one 20 hours ahead gives 0.
                        val diffDays = diff / (24 * 60 * 60 * 1000)
                        val diffHours = diff / (60 * 60 * 1000)
                        val diffMinutes = diff / (60 * 1000)
                        val diffSeconds = diff / 1000

                        holder.itemViewBinding.tvExpireDate.text = "Expires in $diffDays days"
                        // Any result below one whole day shows "Expired". For example, 20 hours
                        // left gives 0 and a past expiry gives zero or a negative number, so both
                        // show "Expired".
                        if (diffDays < 1)
                            holder.itemViewBinding.tvExpireDate.text = "Expired"

                    } catch (e: Exception) {
                        Log.e(tag, e.toString())
                    }
                }
            }

            // This stays null when receivedTime is missing, empty or fails to parse. In that case
            // the time label stays empty.
            holder.itemViewBinding.tvTime.text = ""
            var messageReceivedTime: Date? = null
            val receivedTime = inboxMessage.receivedTime
            if (receivedTime != null) {
                if (!TextUtils.isEmpty(receivedTime)) {
                    try {
                        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                        formatter.timeZone = TimeZone.getTimeZone("UTC")
                        messageReceivedTime = formatter.parse(receivedTime)
                    } catch (e: Exception) {
                        Log.e(tag, e.toString())
                    }
                }
            }

            // A numeric MOE_MSG_RECEIVED_TIME in the payload overrides the parsed receivedTime. A
            // value that getLong cannot convert throws JSONException, which falls to the outer
            // catch.
            if (payload.has("MOE_MSG_RECEIVED_TIME")) {
                val timeMillis = payload.getLong("MOE_MSG_RECEIVED_TIME")
                messageReceivedTime = Date(timeMillis)
            }


            if (messageReceivedTime != null) {

                // abs makes a time in the future count the same as one in the past.
                val diff = Math.abs(Date().time - messageReceivedTime!!.time)
                val diffDays = diff / (24 * 60 * 60 * 1000)
                val diffHours = diff / (60 * 60 * 1000)
                val diffMinutes = diff / (60 * 1000)
                val diffSeconds = diff / 1000

                // The thresholds are strict. For example, 90 minutes gives diffDays 0 and
                // diffHours 1, so it falls through to "90 m", and 30 hours gives diffDays 1, so it
                // shows "30 h". Under 2 seconds, nothing is shown.
                if (diffDays > 1) {
                    // Days
                    holder.itemViewBinding.tvTime.text = "$diffDays d"
                } else if (diffHours > 1) {
                    // Hours
                    holder.itemViewBinding.tvTime.text = "$diffHours h"
                } else if (diffMinutes > 1) {
                    // Minutes
                    holder.itemViewBinding.tvTime.text = "$diffMinutes m"
                } else if (diffSeconds > 1) {
                    // Seconds
                    holder.itemViewBinding.tvTime.text = "$diffSeconds s"
                }
            }

            // Set on every bind, replacing the previous listener, so the tap acts on the message
            // bound to this row now.
            holder.itemViewBinding.clInboxMsg.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Handle on click and navigate
                    Log.d(tag, "inbox item clicked")
                    // Reports the click to MoEngage; the following notifyDataSetChanged rebinds
                    // all rows so the read styling is recomputed from isClicked.
                    MoEInboxHelper.getInstance().trackMessageClicked(holder.itemViewBinding.root.context, inboxMessage)
                    notifyDataSetChanged()

                    val payload = inboxMessage.payload
                    Log.d(tag, "payload = $payload")
                    // Keys are checked in a fixed order: gcm_activityName, then gcm_webUrl, then
                    // gcm_image_url. Only the first key present is acted on.
                    if (payload != null) {
                        if (payload.has("gcm_activityName")) {
                            // Navigates user to the activity name set in MoEngage
                            // console's activity name field for the current notification

                            try {
                                val activityName = payload.getString("gcm_activityName")
                                if (!TextUtils.isEmpty(activityName)) {
                                    // This activity name, matched without case, is treated as a
                                    // request to open a link rather than a screen. The image URL
                                    // wins over the web URL when both are set; any other name goes
                                    // to handleScreenNavigation.
                                    if (activityName.equals("com.moe.pushlibrary.activities.MoEActivity", ignoreCase = true)) {
                                        // code to redirect to browser
                                        if (payload.has("gcm_image_url")) {

                                            // If MoEActivity have both the image URL and WebURL then it will always display the image URL.
                                            try {
                                                // ACTION_VIEW leaves the choice of app to the
                                                // system; ActivityNotFoundException means no
                                                // installed app accepted the URI.
                                                val intentToOpen = Intent(Intent.ACTION_VIEW, Uri.parse(payload.getString("gcm_image_url")))
                                                holder.itemViewBinding.root.context.startActivity(intentToOpen)
                                            } catch (e: ActivityNotFoundException) {
                                                Toast.makeText(holder.itemViewBinding.root.context, "No application can handle this request. Please install a web browser", Toast.LENGTH_LONG).show()
                                                e.printStackTrace()
                                            }

                                        } else if (payload.has("gcm_webUrl")) {

                                            // If MoEActivity have only WebURL then it will navigate the user to WebURL.
                                            try {

                                                val webURL = payload.getString("gcm_webUrl")
                                                // An empty web URL does nothing; no toast is shown.
                                                if (!TextUtils.isEmpty(webURL)) {
                                                    val intentToOpen = Intent(Intent.ACTION_VIEW, Uri.parse(webURL))
                                                    holder.itemViewBinding.root.context.startActivity(intentToOpen)
                                                }
                                            } catch (e: ActivityNotFoundException) {
                                                Toast.makeText(holder.itemViewBinding.root.context, "No application can handle this request. Please install a web browser", Toast.LENGTH_LONG).show()
                                                e.printStackTrace()
                                            }

                                        }
                                    } else {
                                        // check screens supported
                                        handleScreenNavigation(payload,holder.itemViewBinding.root.context,activityName)

                                    }
                                }
                            } catch (e: ActivityNotFoundException) {
                                // These catches cover handleScreenNavigation:
                                // ClassNotFoundException comes from Class.forName for a name with
                                // no matching class, and ActivityNotFoundException from its
                                // startActivity.
                                Toast.makeText(holder.itemViewBinding.root.context, "No application can handle this request.", Toast.LENGTH_LONG).show()
                                e.printStackTrace()
                            } catch (e: ClassNotFoundException) {
                                Toast.makeText(holder.itemViewBinding.root.context, "No application can handle this request.", Toast.LENGTH_LONG).show()
                                e.printStackTrace()
                            }

                        } else if (payload.has("gcm_webUrl")) {
                            // Navigates user to the webURL provided in the
                            // variable gcm_webURL added in key value pair

                            try {
                                // Reached only when gcm_activityName is absent; an empty value
                                // does nothing.
                                val webURL = payload.getString("gcm_webUrl")
                                if (!TextUtils.isEmpty(webURL)) {
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(webURL))
                                    holder.itemViewBinding.root.context.startActivity(intent)
                                }
                            } catch (e: ActivityNotFoundException) {
                                Toast.makeText(holder.itemViewBinding.root.context, "No application can handle this request. Please install a web browser", Toast.LENGTH_LONG).show()
                                e.printStackTrace()
                            }

                        } else if (payload.has("gcm_image_url")) {
                            // Navigates user to the image url entered in the key
                            // value pair with the variable gcm_image_url

                            try {
                                // Reached only when neither gcm_activityName nor gcm_webUrl is
                                // present.
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(payload.getString("gcm_image_url")))
                                holder.itemViewBinding.root.context.startActivity(intent)
                            } catch (e: ActivityNotFoundException) {
                                Toast.makeText(holder.itemViewBinding.root.context, "No application can handle this request. Please install a web browser", Toast.LENGTH_LONG).show()
                                e.printStackTrace()
                            }

                        }
                    }

                }
            })



        }catch (e: Exception) {
            // Catches failures from the bind steps only; code run later inside onClick is not
            // covered by this try.
            Log.e("$tag Bind(): ", e.toString())
        }
    }


    /**
     * Resolves className first, then checks the payload values that each known screen needs.
     * optString returns an empty string for a missing key, so a missing value and an empty one are
     * treated alike. If a check fails, a toast is shown and the method returns without starting
     * anything. A class that exists but is not listed opens with no extras.
     */
    @Throws(ClassNotFoundException::class)
    private fun handleScreenNavigation(payload: JSONObject, _context: Context, className: String) {

        // Resolving the class before the when means an unknown name throws before any payload
        // checks or toasts.
        val intent = Intent(_context, Class.forName(className))

        when (className) {
            "com.drasalor.booksalonandspa.ui.activity.packages.PackageDetailActivity" -> {
                // package detail screen
                val packageId = payload.optString("packageId")
                if (TextUtils.isEmpty(packageId)) {
                    Toast.makeText(_context, "Not enough details to show up", Toast.LENGTH_LONG).show()
                    return
                }
                intent.putExtra("packageId",packageId)
            }

            "com.drasalor.booksalonandspa.ui.activity.CategorySalonListScreen" -> {
                // category salon list screen
                val catId = payload.optString("cat_id")
                val scatId = payload.optString("pop_cat_type")
                val serviceId = payload.optString("pop_service_id")
                val bankPromoId = payload.optString("bank_promo_id")
                val type = payload.optString("type")
                val title = payload.optString("title")
                // Only one of cat_id or title has to be non-empty; both are still put as extras,
                // even when one is empty.
                if (TextUtils.isEmpty(catId) && TextUtils.isEmpty(title)) {
                    Toast.makeText(_context, "Not enough details to show up", Toast.LENGTH_LONG).show()
                    return
                }
                intent.putExtra("cat_id",catId)
                // Only the first non-empty value among pop_cat_type, pop_service_id and
                // bank_promo_id is passed. For example, an empty pop_cat_type with pop_service_id
                // "12" sends only pop_service_id.
                if (!TextUtils.isEmpty(scatId))
                    intent.putExtra("pop_cat_type",scatId)
                else if (!TextUtils.isEmpty(serviceId))
                    intent.putExtra("pop_service_id",serviceId)
                else if (!TextUtils.isEmpty(bankPromoId))
                    intent.putExtra("bank_promo_id",bankPromoId)

                if (!TextUtils.isEmpty(type))
                    intent.putExtra("type",type)

                intent.putExtra("title",title)

            }

            "com.drasalor.booksalonandspa.ui.activity.SalonListScreen" -> {
                // salon list screen
                val catId = payload.optString("cat_id")
                val type = payload.optString("type")
                val title = payload.optString("title")
                // All three values are required here.
                if (TextUtils.isEmpty(catId) || TextUtils.isEmpty(type) || TextUtils.isEmpty(title)) {
                    Toast.makeText(_context, "Not enough details to show up", Toast.LENGTH_LONG).show()
                    return
                }
                intent.putExtra("cat_id",catId)
                intent.putExtra("type",type)
                intent.putExtra("title",title)
            }

            "com.drasalor.booksalonandspa.ui.activity.packages.PackageListActivity" -> {
                // package list screen
                val catId = payload.optString("cat_id")
                val type = payload.optString("type")
                val title = payload.optString("title")
                // The same three required values as the salon list screen.
                if (TextUtils.isEmpty(catId) || TextUtils.isEmpty(type) || TextUtils.isEmpty(title)) {
                    Toast.makeText(_context, "Not enough details to show up", Toast.LENGTH_LONG).show()
                    return
                }
                intent.putExtra("cat_id",catId)
                intent.putExtra("type",type)
                intent.putExtra("title",title)
            }

            "com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity" -> {
                // salon detail screen
                val salonid = payload.optString("salonid")
                val distance = payload.optString("distance")
                val cat_id = payload.optString("cat_id")
                // Only salonid and distance are required; cat_id is passed even when empty.
                if (TextUtils.isEmpty(salonid) || TextUtils.isEmpty(distance)) {
                    Toast.makeText(_context, "Not enough details to show up", Toast.LENGTH_LONG).show()
                    return
                }
                intent.putExtra("salonid",salonid)
                intent.putExtra("cat_id",cat_id)
                intent.putExtra("distance",distance)

            }

            "com.drasalor.booksalonandspa.ui.activity.SafetyBannerDetail" -> {
                // safety banner detail screen
                val id = payload.optString("id")
                val type = payload.optString("type")
                val title = payload.optString("title")
                val description = payload.optString("description")
                val landingImage = payload.optString("landingImage")
                // All five values must be non-empty before the banner screen opens.
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(type) || TextUtils.isEmpty(title) || TextUtils.isEmpty(description) || TextUtils.isEmpty(landingImage)) {
                    Toast.makeText(_context, "Not enough details to show up", Toast.LENGTH_LONG).show()
                    return
                }
                intent.putExtra("id",id)
                intent.putExtra("type",type)
                intent.putExtra("title",title)
                intent.putExtra("description",description)
                intent.putExtra("landingImage",landingImage)

            }



            else -> {
                // Other screens are opened without extras
            }
        }

        // Reached only after the screen's checks pass, or for a class not listed in the when.
        _context.startActivity(intent)
    }

    // Returns the total count of items in the list
    override fun getItemCount(): Int {
        // Equals the size of the list last passed to setData, or 0 before that.
        return messages.size
    }



    /**
     * Keeps the generated binding so binding code reaches the row's views directly, without
     * findViewById.
     */
    class NotificationItem(binding: MoeInboxItemViewBinding) :RecyclerView.ViewHolder(binding.root) {
        val itemViewBinding = binding

    }
}
