/*
 * Lets the user pick the working location in one of three ways: a Places autocomplete search, a
 * fixed list of saved areas, or the device's current location through BaseLocationActivity. Every
 * path writes the address and coordinates into pref and into the shared Constants.lat and
 * Constants.lng, then shows a non-cancelable confirmation dialog. Pressing OK clears the two
 * cached data fetch times and finishes with RESULT_OK. The current-location result also carries
 * the extra useCurrentLocation=true, and back finishes with RESULT_CANCELED. Login data parsed
 * from pref supplies the user id for analytics.
 */
package com.drasalor.booksalonandspa.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.AutocompleteActivity
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.gson.Gson
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.adapter.homescreen.SavedLocationAdapter
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo
import com.drasalor.booksalonandspa.data.SavedLocation
import com.drasalor.booksalonandspa.location.BaseLocationActivity
import com.drasalor.booksalonandspa.utill.Constants
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent

class ChooseLocationScreen : BaseLocationActivity(), View.OnClickListener {

    /**
     * Filled once in onCreate; stays null when no login is stored or parsing failed.
     */
    var registerPojo: RegisterPojo? = null

    private val savedLocationList = ArrayList<SavedLocation>()

    /**
     * Lets onActivityResult tell the autocomplete result apart from results meant for the base
     * class.
     */
    private val AUTOCOMPLETE_REQUEST_CODE = 119

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.searchlocationscreen)

        TAG = ChooseLocationScreen::class.java.simpleName

        // Both flags start false here and are set back to false once an address arrives or
        // location details are skipped.
        mIsAddressRequested = false
        mNotifyUpdates = false

        // Must run before setUpUI, because the adapter is built around this list.
        prepareSavedLocationsList()

        // Runs before any selection can happen, so registerPojo is ready for the analytics calls
        // that read it.
        getLoginData()
        setUpUI()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ibback -> onBackPressed()
            // The search screen opens full screen and returns only ID, name, address and
            // coordinates.
            R.id.llsearch -> {
                // Set the fields to specify which types of place data to return.
                val fields =
                    listOf(
                        Place.Field.ID,
                        Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG
                    )

                // Start the autocomplete intent.
                val intent = Autocomplete.IntentBuilder(
                    AutocompleteActivityMode.FULLSCREEN, fields
                ).build(this)
                startActivityForResult(intent, AUTOCOMPLETE_REQUEST_CODE)
            }
            R.id.txtaccount -> {
                getLatestLocation()
            }
        }
    }

    override fun onBackPressed() {
        // Tells the caller that no new location was chosen.
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request code falls through to super after this block.
        if (requestCode == AUTOCOMPLETE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val place = Autocomplete.getPlaceFromIntent(data)
                    if (place != null) {
                        val address = place.address
                        val latlng = place.latLng
                        if (address != null) {
                            // The address and the coordinates are saved independently, so a place
                            // with no address still updates the coordinates and keeps the old
                            // saved address.
                            pref!!.saveStringValue(Constants.PREF_LOCATION_ADDRESS, address)
                        }
                        if (latlng != null) {
                            Constants.lat = latlng.latitude
                            Constants.lng = latlng.longitude
                            pref!!.saveStringValue(Constants.PREF_LATITUDE, latlng.latitude.toString())
                            pref!!.saveStringValue(Constants.PREF_LONGITUDE, latlng.longitude.toString())
                        }
                        // The confirmation dialog is shown even if the place had neither an
                        // address nor coordinates.
                        updateNewSelectedAddress()
                    }
                    Log.i(TAG, "Place: " + place!!.name + ", " + place.id)
                }
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // On an error result only the status message is logged; nothing is saved and the
                // screen stays open.
                if (data != null) {
                    val status = Autocomplete.getStatusFromIntent(data)
                    val statusMessage = status.statusMessage
                    if (statusMessage != null) {
                        Log.i(TAG, statusMessage)
                    }
                }
            }
            // Returning here keeps autocomplete results from reaching the base class handler.
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The analytics event and the dialog use the values already held in Constants.lat,
     * Constants.lng and the saved address pref, not these parameters.
     */
    override fun displayAddressOutput(addressOutput: String?, location: Location?) {
        hideHood()
        mIsAddressRequested = false
        mNotifyUpdates = false
        detectLocationAnalytics()
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.drasalor))
            .setMessage(getString(R.string.location_update))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.ok), object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    // Reset the cached data fetch times.
                    pref!!.saveStringValue("PREF_WOMEN_DATA_FETCH_TIME", "")
                    pref!!.saveStringValue("PREF_MEN_DATA_FETCH_TIME", "")

                    val mainIntent = Intent()
                    // This extra is the only thing that separates a current-location result from
                    // the other paths, which return RESULT_OK with no data.
                    mainIntent.putExtra("useCurrentLocation",true)
                    setResult(Activity.RESULT_OK, mainIntent)
                    finish()
                }
            })
        // Handler() posts to the calling thread's looper, and the check inside skips showing the
        // dialog if the activity has begun finishing in the meantime.
        Handler().post(object : Runnable {
            override fun run() {
                if (!isFinishing) {
                    val mDialog: AlertDialog = builder.create()
                    mDialog.show()
                }
            }
        })

    }

    override fun continueWithoutLocationDetails() {
        mIsAddressRequested = false
        mNotifyUpdates = false
    }

    /**
     * Ten fixed entries, each with a name, latitude, longitude and a text; they appear in the list
     * in this order.
     */
    private fun prepareSavedLocationsList() {
        savedLocationList.add(SavedLocation("Al Nahda", 25.2920, 55.3655, "Al Nahda"));
        savedLocationList.add(SavedLocation("Al Wasl", 25.1471, 55.2103, "J3 Mall"));
        savedLocationList.add(SavedLocation("Barsha", 25.1181, 55.2006, "Mall of emitrates"));
        savedLocationList.add(SavedLocation("Bur Dubai", 25.2531, 55.3022, " Burjuman mall"));
        savedLocationList.add(SavedLocation("Business Bay", 25.1905, 55.2662, "Bay avenue mall"));
        savedLocationList.add(SavedLocation("Dubai Marina", 25.0764, 55.1405, "Marina mall"));
        savedLocationList.add(SavedLocation("Emirates Hills", 25.0888, 55.1581, "Al khail metro station"));
        savedLocationList.add(SavedLocation("International City", 25.1751, 55.4127, "Dragon Mart"));
        savedLocationList.add(SavedLocation("Jumeirah Lake Towers", 25.0805, 55.1542, "Taj"));
        savedLocationList.add(
            SavedLocation(
                "Jumeirah Beach Residence", 25.0782,
                55.1346, "The walk"
            )
        );
    }

    private fun setUpUI() {
        findViewById<TextView>(R.id.ibback).setOnClickListener(this)
        findViewById<TextView>(R.id.txtaccount).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llsearch).setOnClickListener(this)

        // The list never changes after creation, so a fixed size is declared.
        findViewById<RecyclerView>(R.id.list_saved_locations).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.list_saved_locations).layoutManager = LinearLayoutManager(
            this
        )
        val adapter =
            SavedLocationAdapter(this,
                savedLocationList,
                object :
                    SavedLocationAdapter.LocationSelectionListener {
                    // A tap on a row applies that saved location at once, with no further
                    // confirmation before the dialog.
                    override fun onLocationSelected(location: SavedLocation?) {
                        setAddressOfSavedLocation(location)
                    }
                })
        findViewById<RecyclerView>(R.id.list_saved_locations).adapter=adapter
    }

    private fun setAddressOfSavedLocation(savedLocation: SavedLocation?) {
        // A null selection is ignored: nothing is saved and no dialog appears.
        if (savedLocation != null) {
            pref!!.saveStringValue(
                Constants.PREF_LOCATION_ADDRESS,
                savedLocation.locationAddress
            )

            Constants.lat = savedLocation.latitude
            Constants.lng = savedLocation.longitude

            pref!!.saveStringValue(Constants.PREF_LATITUDE, savedLocation.latitude.toString())
            pref!!.saveStringValue(Constants.PREF_LONGITUDE, savedLocation.longitude.toString())

            // Falls back to an empty user id when nobody is logged in.
            var userId = ""
            if (registerPojo?.data != null)
                userId = registerPojo!!.data.id
            FirebaseLogEvent(this).popularLocationSelected(
                userId,
                savedLocation.locationAddress,
                pref!!.getStringValue(
                "token"
            ))

            updateNewSelectedAddress()
        }
    }

    /**
     * Shared by the autocomplete and saved-list paths; the current-location path builds its own
     * dialog in displayAddressOutput.
     */
    private fun updateNewSelectedAddress() {
        locationChangedDialog()
    }

    private fun locationChangedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.drasalor))
            .setMessage(getString(R.string.location_update))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.ok), object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    // Reset the cached data fetch times.
                    pref!!.saveStringValue("PREF_WOMEN_DATA_FETCH_TIME", "")
                    pref!!.saveStringValue("PREF_MEN_DATA_FETCH_TIME", "")

                    // Unlike the current-location dialog, this result carries no intent data.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            })

        val mDialog: AlertDialog = builder.create()
        mDialog.show()
    }

    /**
     * Returns the parsed login, or null when the stored JSON is empty or fails to parse; callers
     * in this class read the registerPojo field rather than the return value.
     */
    private fun getLoginData(): RegisterPojo? {
        try {

            // The empty check skips parsing entirely when nothing is stored, leaving registerPojo
            // null.
            if (!pref!!.getStringValue("loginres")
                    .equals("", ignoreCase = true)
            ) {
                val gson = Gson()
                registerPojo = gson.fromJson(
                    pref!!.getStringValue("loginres"),
                    RegisterPojo::class.java
                )
                return registerPojo
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * A logged-in user is reported with their id and androidToken; otherwise the id is empty and
     * the token comes from pref. Coordinates are sent as text, so 25.292 becomes "25.292".
     */
    private fun detectLocationAnalytics() {
        try {
            if (registerPojo?.data != null) {
                FirebaseLogEvent(baseContext).detectLocation(
                    registerPojo!!.data.id,
                    Constants.lat.toString() + "",
                    Constants.lng.toString() + "",
                    pref!!.getStringValue(Constants.PREF_LOCATION_ADDRESS),
                    registerPojo!!.data.androidToken
                )
            } else {
                FirebaseLogEvent(baseContext).detectLocation(
                    "",
                    Constants.lat.toString() + "",
                    Constants.lng.toString() + "",
                    pref!!.getStringValue(Constants.PREF_LOCATION_ADDRESS),
                    pref!!.getStringValue("token")
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
