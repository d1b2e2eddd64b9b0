/*
 * A screen that lists a salon's ratings. onCreate makes the HTTP client with this activity as its
 * callback, wires the views in init, then calls getRating, which shows a HUD and posts the salon
 * id. The reply comes to httpResponse, which hides the HUD, parses it with Gson into
 * RatingModelHome, and then either fills the RecyclerView through RatingAdaptor or shows the empty
 * message. init must run before any reply arrives, because httpResponse reads the view fields that
 * init sets.
 */
package com.drasalor.booksalonandspa.salon_detail.rating

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse
import com.drasalor.booksalonandspa.app.BaseActivity
import com.drasalor.booksalonandspa.utill.Constants
import com.drasalor.booksalonandspa.utill.logger.Logger

import org.json.JSONObject

class Rating : BaseActivity(),IHttpresponse {

    var ratingList: RecyclerView?=null
    var httprequest: HTTPRequests? = null
    var emptyText:TextView?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rating_screen)
        // The cast picks the callback interface, so replies come back through this activity's
        // httpResponse.
        httprequest= HTTPRequests(this as IHttpresponse)
        init()
        // This runs after init, so ratingList and emptyText are already set when the reply handler
        // touches them.
        getRating()
    }

    fun getRating() {

        try {
            showHUD("Please Wait")
            val json = JSONObject()
            // The salon id comes from the launching intent. If the extra is absent, org.json's put
            // with a null value leaves the key out.
            json.put("salonId",intent.getStringExtra(Constants.SALON_ID))

            // The request body is the JSON text, and TAG is passed along with the endpoint path.
            httprequest?.callAPI(TAG, json.toString(), "v0.1/salon/ratings")

        } catch (e: Exception) {
            Logger.i(TAG, "" + e.toString())
        }
    }

    fun init() {
        emptyText = findViewById<TextView>(R.id.emptyText)
        ratingList = findViewById<RecyclerView>(R.id.ratingList)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        val ratingBg = findViewById<TextView>(R.id.tvSubTitle)
        // With no salon name in the intent, the subtitle keeps the text from the layout.
        if (intent.getStringExtra(Constants.SALON_NAME)!=null) {
            ratingBg.setText(intent.getStringExtra(Constants.SALON_NAME))

        }
    }

    override fun httpResponse(type: String?, response: String?) {
        // The HUD is hidden before parsing, so it goes away on the success, empty and failure
        // paths alike.
        hideHUD()
        try {


            val gson = Gson()
            val ratingModelHome = gson.fromJson<RatingModelHome>(response, RatingModelHome::class.java)

            // A null response makes fromJson return null, and the !! then throws into the catch
            // below, which shows the empty message.
            if (ratingModelHome!!.data.size > 0) {
                // The null check allows for layouts without a noDataLayout view.
                val noDataLayout = findViewById<LinearLayout>(R.id.noDataLayout)
                if (noDataLayout != null) {
                    noDataLayout!!.visibility = View.GONE
                }
                val vehicleBrandList = ratingModelHome!!.data
                val adaptor = RatingAdaptor(this, vehicleBrandList)

                if (ratingList != null) {
                    ratingList!!.adapter = adaptor

                }
                if (ratingList != null) {
                    ratingList!!.visibility = View.VISIBLE
                }

                if (emptyText != null) emptyText!!.visibility = View.GONE
            } else {
                if (ratingList != null) {
                    ratingList!!.visibility = View.GONE
                }
                if (emptyText != null) emptyText!!.visibility = View.VISIBLE
            }

        } catch (e: Exception) {
            e.printStackTrace()
            if (ratingList != null) {
                ratingList!!.visibility = View.GONE
            }
            if (emptyText != null) emptyText!!.visibility = View.VISIBLE
        }
    }
}
