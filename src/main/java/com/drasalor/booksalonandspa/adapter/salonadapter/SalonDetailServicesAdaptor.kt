/*
 * Binds a salon's rows into a single row layout and switches what each row shows by changing view
 * visibility: an "about" row with amenity indicators, plain service rows with prices, and offer
 * rows keyed by offer type. allItems holds the full set, the filter on service name writes
 * mItemsFilteredList, and publishResults copies that into itemsListFiltered, which binding, item
 * count and clicks all read. Row taps go through the inner ViewHolder, which resolves a group id
 * and passes the row to itemClickListener, while a package's buy button opens
 * PackageDetailActivity. Two dialogs placed low on the screen show the llSpotti text and the bank
 * installment list. setSalonCatId, setSalonBankInstallments and onClick should be called before
 * rows are bound or tapped, because those values are read at bind, dialog and click time.
 */
package com.drasalor.booksalonandspa.adapter.salonadapter

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.Filter
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo
import com.drasalor.booksalonandspa.api.model.salondetailmodel.BankEMIs
import com.drasalor.booksalonandspa.api.model.salondetailmodel.ServiceList
import com.drasalor.booksalonandspa.prefs.PreferenceModel
import com.drasalor.booksalonandspa.salon_detail.ServiceModel
import com.drasalor.booksalonandspa.ui.activity.MoEDemo
import com.drasalor.booksalonandspa.ui.activity.packages.PackageDetailActivity
import com.drasalor.booksalonandspa.ui.activity.packages.model.PackageResponseModel
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent
import com.drasalor.booksalonandspa.utill.ReadOption
import com.drasalor.booksalonandspa.utill.Utils
import java.io.Serializable
import java.util.Locale

class SalonDetailServicesAdaptor(
    items: ArrayList<ServiceList>,
    private val context: Context,
    var serviceGroup: ServiceModel?
) : RecyclerView.Adapter<SalonDetailServicesAdaptor.ViewHolder>(), Filterable {

    /**
     * Built once per adapter and shared by every row; onBindViewHolder hands it each non-empty
     * note.
     */
    private val readMoreOption: ReadOption = ReadOption.Builder(context).build()

    /**
     * Read only when the bank installment dialog opens, so whatever list was last set through the
     * setter at that moment is what the dialog lists; it starts empty.
     */
    private var salonBankInstallments = arrayListOf<BankEMIs>()
    fun setSalonBankInstallments(salonBankInstallments: ArrayList<BankEMIs>) {
        this.salonBankInstallments = salonBankInstallments
    }

    /**
     * Assigned in init from the constructor context and used only by onCreateViewHolder; the
     * dialogs create their own inflater.
     */
    var inflater: LayoutInflater
    /**
     * Stays null until onClick registers a listener; onListItemClick dereferences it with !!, so a
     * tap before registration throws.
     */
    var itemClickListener: ItemClickListener? = null
    /**
     * The list that is actually displayed, and the one binding, getItemCount and click handling
     * index into.
     */
    private var itemsListFiltered: List<ServiceList> = items
    /**
     * Holds the latest filter result; publishResults copies it into itemsListFiltered.
     */
    var mItemsFilteredList: List<ServiceList> = items
    /**
     * The unfiltered source that every query searches, so narrowing one query never shrinks the
     * set the next query sees.
     */
    private var allItems: List<ServiceList> = items
    /**
     * Starts empty, so the "4" price branches in onBindViewHolder apply only after setSalonCatId
     * sets that value.
     */
    private var salonCatId = ""

    fun setSalonCatId(salonCatId: String) {
        // No notify follows, so rows that are already bound keep their old prices until they are
        // bound again.
        this.salonCatId = salonCatId
    }

    init {
        inflater = LayoutInflater.from(context)
    }

    /**
     * This swaps all lists and redraws the whole list.
     */
    fun replace(datumList: List<ServiceList>) {
        // All three lists get the same reference, so any filter in effect is dropped and the
        // earlier query is not re-run against the new data.
        itemsListFiltered = datumList
        allItems = datumList
        mItemsFilteredList = datumList
        notifyDataSetChanged()
    }

    /**
     * This swaps all lists without notifying, so the caller has to trigger the redraw.
     */
    fun update(datumList: List<ServiceList>) {
        // Until the caller redraws, getItemCount already reports the new size while bound rows
        // still show the old items.
        itemsListFiltered = datumList
        allItems = datumList
        mItemsFilteredList = datumList
    }

    /**
     * Every kind of row uses the one row_service layout; onBindViewHolder chooses which parts
     * show.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = inflater.inflate(R.layout.row_service, parent, false)
        return ViewHolder(view)
    }

    /**
     * Takes one of two paths: the "about" row, or a service/offer row. It then applies notes and
     * the selection state to both, prices and lays out offer rows by offer type, prices plain rows
     * by offerApplied and salonCatId, and finally wires the buy-package button.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The branches below set only some views' visibility (tvNoInfo, for instance, is only ever
        // made visible), so the holder is kept out of the recycle pool and those settings cannot
        // carry over to another row.
        holder.setIsRecyclable(false)
        // Reads by the holder's adapter position, which matches the position argument during a
        // normal bind.
        val obj: ServiceList = itemsListFiltered[holder.adapterPosition]

        // The match ignores case, so "About" and "ABOUT" also take this path; a null type falls to
        // the service branch.
        if (obj.getType() != null && obj.getType().equals("about", true)) {
            holder.otherLayout.visibility = View.GONE
            holder.aboutLayout.visibility = View.VISIBLE

            // Compared, ignoring case, against the text of a string resource, so the instant icon
            // appears only when the server value matches that resource's wording; the value itself
            // is shown as received.
            if (obj.getBooksInstantly()
                    .equals(context.getString(R.string.instant_booking_available), true)
            ) {
                holder.imgSalonType.setImageDrawable(context.getDrawable(R.drawable.instant))
            } else {
                holder.imgSalonType.setImageDrawable(context.getDrawable(R.drawable.non_instant))
            }
            holder.txtInstantBooking.text = obj.getBooksInstantly()

            // This uses the row's own salon category id, not the adapter's salonCatId field, and
            // only "3" shows llUnisex.
            if (obj.getSalonCatId() != null && obj.getSalonCatId().equals("3", true)) {
                holder.llUnisex.visibility = View.VISIBLE
            } else {
                holder.llUnisex.visibility = View.GONE
            }

            if (obj.isAbout_spotti_abaliable()) {
                holder.llSpotti.visibility = View.VISIBLE
                // This listener and the SPOTTI_OFFER case below open the same dialog.
                holder.tvKnowMoreSpotti.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        ShowBottomFilterSheet()
                    }
                })
            } else {
                holder.llSpotti.visibility = View.GONE
            }

            //description
            if (obj.getAbout_description() != null) {
                // The description shows only when it is both non-null and non-empty; either
                // missing case hides it.
                if (obj.getAbout_description().length > 0) {
                    holder.description.visibility = View.VISIBLE
                    holder.description.text = obj.getAbout_description()
                } else {
                    holder.description.visibility = View.GONE
                }
            } else {
                holder.description.visibility = View.GONE
            }

            // Parking, card and wifi each hide only on an explicit "No" in any letter case; null
            // or any other value shows the block. For example null shows it, "no" hides it and
            // "Yes" shows it.
            if (obj.getAbout_parking_avaliable() != null && obj.getAbout_parking_avaliable()
                    .equals("No", true)
            ) {
                holder.llParking.visibility = View.GONE
            } else {
                holder.llParking.visibility = View.VISIBLE
            }

            if (obj.getAbout_cca() != null && obj.getAbout_cca().equals("No", true)) {
                holder.llCC.visibility = View.GONE
            } else {
                holder.llCC.visibility = View.VISIBLE
            }

            if (obj.getAbout_wifi_abaliable() != null && obj.getAbout_wifi_abaliable()
                    .equals("No", true)
            ) {
                holder.llWifi.visibility = View.GONE
            } else {
                holder.llWifi.visibility = View.VISIBLE
            }

            if (obj.isAbout_emi_option_available()) {
                holder.llBankEMIs.visibility = View.VISIBLE
                // Tapping opens the bank dialog, which reads salonBankInstallments at tap time.
                holder.txtBankInstallments.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        ShowBottomSheetForBankInstallments()
                    }
                })
            } else {
                holder.llBankEMIs.visibility = View.GONE
            }

            // tvNoInfo appears only when all seven checked views are GONE at this point. The test
            // reads txtInstantBooking's visibility as the layout inflated it, because this method
            // never changes it.
            if (holder.llUnisex.visibility == View.GONE && holder.description.visibility == View.GONE && holder.llParking.visibility == View.GONE &&
                holder.llCC.visibility == View.GONE && holder.llBankEMIs.visibility == View.GONE && holder.txtInstantBooking.visibility == View.GONE
                && holder.llWifi.visibility == View.GONE
            ) {
                holder.tvNoInfo.visibility = View.VISIBLE
            }

        } else {

            holder.otherLayout.visibility = View.VISIBLE
            holder.aboutLayout.visibility = View.GONE

            // Service name, replaced by the title when one is set
            if (obj.getService() != null) {
                // The trim predicate strips leading and trailing characters up to and including a
                // space, so "  Haircut\n" becomes "Haircut"; a non-empty title then replaces it.
                holder.service.text = obj.getService().trim { it <= ' ' }
            }
            if (obj.getTitle() != null && obj.getTitle().isNotEmpty()) {
                holder.service.text = obj.getTitle().trim { it <= ' ' }
            }
        }

        // Note
        if (obj.getNotes() != null && obj.getNotes().isNotEmpty()) {
            // Sits outside the about/service split, so about rows also show notes when they have
            // them.
            readMoreOption.addReadMoreTo(
                holder.notes,
                obj.getNotes()
            )

            holder.notes.visibility = View.VISIBLE
        } else {
            holder.notes.visibility = View.GONE
        }

        // The flag lives on the ServiceList item, so a row bound again after a tap keeps its
        // highlight and icon.
        if (!obj.isSelected()) {
            holder.serviceItem.setBackgroundColor(Color.parseColor("#ffffff"))
            holder.imageCheck.setImageResource(R.mipmap.add_new_service)
        }
        else {
            holder.serviceItem.setBackgroundColor(Color.parseColor("#f2ebeb"))
            holder.imageCheck.setImageResource(R.mipmap.added_new_services)
        }

        // Any non-empty offer type takes this branch, including types that the when below does not
        // list.
        if (obj.getOfferType() != null && obj.getOfferType().isNotEmpty()) {

            //------------discount------------

            if (!TextUtils.isEmpty(obj.getDiscountText())) {

                holder.discount.text = obj.getDiscountText()
                holder.discount.visibility = View.VISIBLE
                if (obj.getCurrency() != null) {
                    // The item's currency is used when present, so a currency of "USD" gives "USD
                    // " followed by the formatted price; otherwise the currency string resource is
                    // the prefix.
                    holder.pice.text = obj.getCurrency()+ " " + Utils.priceFormate(obj.getOfferPrice())
                    holder.tvMrp.text =  obj.getCurrency()+ " " + Utils.priceFormate(obj.getTotalPrice())
                } else {
                    holder.pice.text = context.getString(R.string.currency) + " " + Utils.priceFormate(obj.getOfferPrice())
                    holder.tvMrp.text =
                        context.getString(R.string.currency) + " " + Utils.priceFormate(obj.getTotalPrice())
                }
                // The flag is OR'ed onto the existing flags, so any other paint flags already set
                // on tvMrp stay in effect.
                holder.tvMrp.paintFlags =
                    holder.tvMrp.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            } else {
                holder.discount.visibility = View.GONE
                if (obj.getTotalPrice() != null) {
                    if (obj.getCurrency() != null) {
                        holder.pice.text = obj.getCurrency() + " " +  Utils.priceFormate(obj.getTotalPrice())
                    } else {
                        holder.pice.text =
                            context.getString(R.string.currency) + " " + Utils.priceFormate(obj.getTotalPrice())
                    }
                }
            }


            // Matches exact, case-sensitive strings. Any other offer type leaves these views as
            // the layout inflated them, while click handling compares lower-cased values.
            when (obj.getOfferType()) {

                "Service Offer" -> {
                    // The only offer kind that keeps the add/check control, so it can be selected
                    // like a plain service.
                    holder.imageCheckLayout.visibility = View.VISIBLE
                    holder.buyPackage.visibility = View.GONE
                    holder.layoutOffer.visibility = View.VISIBLE
                    holder.viewSeperator.visibility = View.VISIBLE
                    holder.packageService.visibility = View.GONE
                    holder.serviceItem.visibility = View.VISIBLE

                }

                "Package" -> {
                    // Makes discount visible even after the pricing step above hid it for lack of
                    // discount text. Selection goes through the buy button instead of the check
                    // control.
                    holder.imageCheckLayout.visibility = View.GONE
                    holder.buyPackage.visibility = View.VISIBLE
                    holder.layoutOffer.visibility = View.VISIBLE
                    holder.viewSeperator.visibility = View.VISIBLE
                    holder.serviceItem.visibility = View.VISIBLE
                    holder.layoutType.visibility = View.GONE
                    holder.discount.visibility = View.VISIBLE

                    var service = ""
                    // Joins the trimmed names with newlines, skipping the separator before the
                    // first one; ["Cut ", " Wash"] becomes "Cut\nWash", and an empty list leaves
                    // the text empty.
                    for (packageService in obj.getServices()) {
                        service = if (service.isEmpty()) packageService.trim() else service + "\n" + packageService.trim()
                    }
                    holder.packageService.visibility = View.VISIBLE
                    holder.packageService.text = service
                }

                "Day Offer" -> {
                    // Hides the whole service card and leaves only the offer headline.
                    holder.imageCheckLayout.visibility = View.GONE
                    holder.buyPackage.visibility = View.GONE
                    holder.layoutOffer.visibility = View.GONE
                    holder.viewSeperator.visibility = View.GONE
                    holder.serviceItem.visibility = View.GONE
                    holder.tvOfferName.visibility = View.VISIBLE
                    holder.packageService.visibility = View.GONE

                    // A discount of "20" with title "Weekend" gives "All Services 20% OFF on
                    // Weekend"; with no discount, tvOfferName keeps whatever text it already had.
                    if (!TextUtils.isEmpty(obj.getDiscount())) {
                        holder.tvOfferName.text =
                            "All Services " + obj.getDiscount() + "% OFF on " + obj.getTitle()
                    }

                }

                "SPOTTI_OFFER" -> {
                    // Reuses the llSpotti block from the about layout, filling it with the HTML
                    // message; its link opens ShowBottomFilterSheet.
                    holder.imageCheckLayout.visibility = View.GONE
                    holder.buyPackage.visibility = View.GONE
                    holder.layoutOffer.visibility = View.GONE
                    holder.viewSeperator.visibility = View.GONE
                    holder.serviceItem.visibility = View.GONE
                    holder.tvOfferName.visibility = View.GONE
                    holder.llSpotti.visibility = View.VISIBLE
                    holder.packageService.visibility = View.GONE

                    holder.tvSpotti.text =
                        Html.fromHtml(context.getString(R.string.spotti_msg))
                    holder.tvKnowMoreSpotti.text = context.getString(R.string.spotii_know_more)
                    holder.tvKnowMoreSpotti.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            ShowBottomFilterSheet()
                        }
                    })

                }

                "PROMO_OFFER" -> {

                    // Shows only the headline, filled with the row's title.
                    holder.imageCheckLayout.visibility = View.GONE
                    holder.buyPackage.visibility = View.GONE
                    holder.layoutOffer.visibility = View.GONE
                    holder.viewSeperator.visibility = View.GONE
                    holder.serviceItem.visibility = View.GONE
                    holder.tvOfferName.visibility = View.VISIBLE
                    holder.packageService.visibility = View.GONE

                    holder.tvOfferName.text = obj.getTitle()
                }

                "BANK_OFFER" -> {
                    // Same llSpotti block as SPOTTI_OFFER with the bank text, but the link opens
                    // the bank installment dialog.
                    holder.imageCheckLayout.visibility = View.GONE
                    holder.buyPackage.visibility = View.GONE
                    holder.layoutOffer.visibility = View.GONE
                    holder.viewSeperator.visibility = View.GONE
                    holder.serviceItem.visibility = View.GONE
                    holder.tvOfferName.visibility = View.GONE
                    holder.llSpotti.visibility = View.VISIBLE
                    holder.packageService.visibility = View.GONE

                    holder.tvSpotti.text =
                        Html.fromHtml(context.getString(R.string.bank_msg))
                    holder.tvKnowMoreSpotti.text = context.getString(R.string.bank_know_more)
                    holder.tvKnowMoreSpotti.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            ShowBottomSheetForBankInstallments()
                        }
                    })

                }
            }

        } else {

            // Rows without an offer type are plain services and always keep the add/check control.
            holder.imageCheckLayout.visibility = View.VISIBLE
            holder.buyPackage.visibility = View.GONE

            if (obj.getAtSalon() != null && obj.getAtSalon().equals("Yes", true) &&
                obj.getAtHome() != null && obj.getAtHome().equals("Yes", true)
            ) {
                holder.atHomeService.visibility = View.GONE
                holder.atSalonService.visibility = View.GONE
            } else if (obj.getAtHome() != null && obj.getAtHome().equals("Yes", true)) {
                holder.atHomeService.visibility = View.GONE
                holder.atSalonService.visibility = View.GONE
            } else {
                holder.atHomeService.visibility = View.GONE
                holder.atSalonService.visibility = View.GONE
            }

            // With an offer applied, the offer price is shown first and the regular price is
            // struck through beside it.
            if (obj.getOfferApplied() == 1) {

                holder.discount.visibility = View.GONE

                if (!TextUtils.isEmpty(obj.getOfferPrice())) {
                    if (obj.getCurrency() != null) {
                        holder.pice.text = obj.getCurrency() + " " + Utils.priceFormate(obj.getOfferPrice())
                    } else {
                        holder.pice.text = "AED " + Utils.priceFormate(obj.getOfferPrice())
                    }
                }

                // This reads the adapter's salonCatId, not the row's. For "4", pice is overwritten
                // with the home-service price as received, without priceFormate, and tvMrp is
                // hidden although its text is still set.
                if (salonCatId == "4") {
                    holder.tvMrp.visibility = View.GONE
                    if (obj.getCurrency() != null) {
                        holder.pice.text = obj.getCurrency() + " " + obj.getHomeserviceprice()
                        holder.tvMrp.text = obj.getCurrency() + " " + Utils.priceFormate(obj.getPrice())
                    } else {
                        holder.pice.text = "AED " + obj.getHomeserviceprice()
                        holder.tvMrp.text = "AED " + Utils.priceFormate(obj.getPrice())
                    }
                } else {
                    holder.tvMrp.visibility = View.VISIBLE
                    if (obj.getCurrency() != null) {
                        holder.tvMrp.text = obj.getCurrency() + " " + Utils.priceFormate(obj.getPrice())
                    } else {
                        holder.tvMrp.text = "AED " + Utils.priceFormate(obj.getPrice())
                    }
                }
                holder.tvMrp.paintFlags =
                    holder.tvMrp.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            } else {
                // Without an applied offer only one price shows: the home-service price when
                // salonCatId is "4", the regular price otherwise. A null value leaves pice
                // unchanged.
                holder.discount.visibility = View.GONE
                if (obj.getCurrency() != null) {
                    if (salonCatId == "4") {
                        val value = obj.getHomeserviceprice()
                        if (value != null) {
                            holder.pice.text = obj.getCurrency() + " " + Utils.priceFormate(obj.getHomeserviceprice())
                        }
                    } else {
                        val value = obj.getPrice()
                        if (value != null) {
                            holder.pice.text = obj.getCurrency() + " " + Utils.priceFormate(obj.getPrice())
                        }

                    }
                } else {
                    if (salonCatId == "4") {
                        val value = obj.getHomeserviceprice()
                        if (value != null) {
                            holder.pice.text = "AED  " + Utils.priceFormate(obj.getHomeserviceprice())
                        }
                    } else {
                        val value = obj.getPrice()
                        if (value != null) {
                            holder.pice.text = "AED  " + Utils.priceFormate(obj.getPrice())
                        }

                    }
                }
            }
        }

        // Set on every row, even where the button is hidden. The position is read again at tap
        // time, so a removed row, which reports NO_POSITION, is ignored.
        holder.buyPackage.setOnClickListener {
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            val intent = Intent(holder.buyPackage.context, PackageDetailActivity::class.java)
            // Only offerId is copied into a new PackageData, and it is sent under
            // "packageDataObject", so the receiving activity has to read that key.
            val packageData = PackageResponseModel.PackageData()
            packageData.offerId = itemsListFiltered[holder.adapterPosition].getOfferId()
            intent.putExtra("packageDataObject", packageData as Serializable)
            holder.buyPackage.context.startActivity(intent)
        }
    }

    /**
     * Follows the filtered list, so an active query shrinks the count.
     */
    override fun getItemCount(): Int {
        return itemsListFiltered.size
    }

    /**
     * Registers the row-tap listener that onListItemClick calls; it replaces any earlier one.
     */
    fun onClick(itemClickListener: ItemClickListener?) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Receives the tapped row, the group id resolved by the holder's click chain, and the
     * adapter's serviceGroup, which can be null.
     */
    interface ItemClickListener {
        fun onItemClick(
            serviceList: ServiceList?, serviceGroupId: String?, serviceModel: ServiceModel?
        )
    }

    /**
     * Inner so that clicks can read the adapter's current itemsListFiltered, serviceGroup and
     * itemClickListener.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var serviceItem: FrameLayout = itemView.findViewById(R.id.serviceItem)
        var atHomeService: TextView = itemView.findViewById(R.id.atHomeService)
        var atSalonService: TextView = itemView.findViewById(R.id.atSalonService)
        var buyPackage: Button = itemView.findViewById(R.id.buyPackage)
        var tvNoInfo: TextView = itemView.findViewById(R.id.tvNoInfo)
        var description: TextView = itemView.findViewById(R.id.description)
        var imageCheckLayout: LinearLayout = itemView.findViewById(R.id.imageCheckLayout)


        //------------About----------------
        var llCC: LinearLayout = itemView.findViewById(R.id.llCC)
        var llWifi: LinearLayout = itemView.findViewById(R.id.llWifi)
        var llParking: LinearLayout = itemView.findViewById(R.id.llParking)
        var llUnisex: LinearLayout = itemView.findViewById(R.id.llUnisex)
        var llInstant: LinearLayout = itemView.findViewById(R.id.llInstant)
        var txtInstantBooking: TextView = itemView.findViewById(R.id.txt_instant_booking)
        var imgSalonType: ImageView = itemView.findViewById(R.id.img_salon_type)
        var aboutLayout: LinearLayout = itemView.findViewById(R.id.aboutLayout)
        var llSpotti: LinearLayout = itemView.findViewById(R.id.llSpotti)
        var llBankEMIs: LinearLayout = itemView.findViewById(R.id.llBankEMI)
        var otherLayout: LinearLayout = itemView.findViewById(R.id.otherLayout)
        var layoutOffer: LinearLayout = itemView.findViewById(R.id.layoutOffer)
        var tvKnowMoreSpotti: TextView = itemView.findViewById(R.id.tvKnowMoreSpotti)
        var txtBankInstallments: TextView = itemView.findViewById(R.id.txtBankInstallments)
        var tvSpotti: TextView = itemView.findViewById(R.id.tvSpotti)

        var service: TextView = itemView.findViewById(R.id.service)
        var tvOfferName: TextView = itemView.findViewById(R.id.tvOfferName)
        var discount: TextView = itemView.findViewById(R.id.discount)
        var pice: TextView = itemView.findViewById(R.id.pice)
        var tvMrp: TextView = itemView.findViewById(R.id.tvMrp)
        var notes: TextView = itemView.findViewById(R.id.notes)
        var tvReadMore: TextView = itemView.findViewById(R.id.tvReadMore)
        var packageService: TextView = itemView.findViewById(R.id.packageService)
        var imageCheck: ImageView = itemView.findViewById(R.id.imageCheck)
        var viewSeperator: View = itemView.findViewById(R.id.viewSeperator)
        var layoutType: LinearLayout = itemView.findViewById(R.id.layoutType)

        /**
         * Tracked per holder, so the one-second guard limits repeat taps on the same row view, not
         * across rows.
         */
        var mLastClickTime: Long = 0

        init {
            // Routes a tap on the whole row. About rows are ignored, and offer rows and plain rows
            // resolve the group id by different fallback chains.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (itemsListFiltered.size >= 0) {
                        // NO_POSITION is -1, so this skips taps on a row that has just been
                        // removed or is not yet laid out.
                        if (adapterPosition >= 0) {

                            if (itemsListFiltered[adapterPosition].getType() != null && itemsListFiltered[adapterPosition].getType()!!
                                    .equals("about", true)
                            ) {
                                return
                            }

                            if (itemsListFiltered[adapterPosition].getOfferType() != null && !itemsListFiltered[adapterPosition].getOfferType()!!
                                    .equals("", true)
                            ) {

                                // Compared in lower case, so "Day Offer" and "Package" in any case
                                // do nothing here; packages are reached through buyPackage
                                // instead.
                                when (itemsListFiltered[adapterPosition].getOfferType()
                                    .toLowerCase()) {
                                    "day offer" -> {

                                    }
                                    "package" -> {

                                    }

                                    else -> {
                                        // Offer rows prefer their own service id and fall back to
                                        // the adapter's serviceGroup id.
                                        if (itemsListFiltered[adapterPosition].getServiceId() != null) {
                                            onListItemClick(
                                                itemsListFiltered[adapterPosition],
                                                itemsListFiltered[adapterPosition].getServiceId(),
                                                serviceGroup
                                            )
                                        } else {
                                            if (serviceGroup != null) {
                                                onListItemClick(
                                                    itemsListFiltered[adapterPosition],
                                                    serviceGroup!!.getId(),
                                                    serviceGroup
                                                )
                                            } else {
                                                // Reached only when serviceGroup is null, so both
                                                // the id and the model passed are null.
                                                onListItemClick(
                                                    itemsListFiltered[adapterPosition],
                                                    serviceGroup?.getId(),
                                                    null
                                                )
                                            }
                                        }
                                    }
                                }
                            } else {
                                // Plain rows try service_group_id, then serviceId, then
                                // serviceGroup's id, then getServiceGroupId. A row with none of
                                // these and a null serviceGroup fires nothing.
                                if (itemsListFiltered[adapterPosition].getService_group_id() != null) {
                                    onListItemClick(
                                        itemsListFiltered[adapterPosition],
                                        itemsListFiltered[adapterPosition].getService_group_id(),
                                        serviceGroup
                                    )
                                } else if (itemsListFiltered[adapterPosition].getServiceId() != null) {
                                    onListItemClick(
                                        itemsListFiltered[adapterPosition],
                                        itemsListFiltered[adapterPosition].getServiceId(),
                                        serviceGroup
                                    )
                                } else
                                    if (serviceGroup != null) {
                                        onListItemClick(
                                            itemsListFiltered[adapterPosition],
                                            serviceGroup!!.getId(),
                                            serviceGroup
                                        )
                                    } else
                                        if (itemsListFiltered[adapterPosition].getServiceGroupId() != null) {
                                            onListItemClick(
                                                itemsListFiltered[adapterPosition],
                                                itemsListFiltered[adapterPosition].getServiceGroupId(),
                                                null
                                            )
                                        }
                            }
                        }
                    }
                }
            })
        }

        /**
         * A tap at elapsed time 5000 ms followed by one at 5600 ms is dropped, since 600 < 1000.
         * mLastClickTime stays at 5000, so a tap at 6100 ms goes through.
         */
        fun onListItemClick(
            any: ServiceList,
            serviceGroupId: String?,
            serviceModel: ServiceModel?
        ) {
            // Preventing multiple clicks, using threshold of 1 second
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return
            }
            mLastClickTime = SystemClock.elapsedRealtime()

            itemClickListener!!.onItemClick(any, serviceGroupId, serviceModel)
        }
    }

    override fun getFilter(): Filter {
        // A new Filter is built on each call, but all of them write the same adapter lists.
        return object : Filter() {
            /**
             * Android runs this on a worker thread and publishResults on the main thread. An empty
             * query returns the full list.
             */
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val charString = charSequence.toString()
                // An empty query restores the full list.
                if (charString.isEmpty()) {
                    mItemsFilteredList = allItems
                } else {
                    val filteredList: MutableList<ServiceList> =
                        ArrayList()
                    // Case-insensitive substring match, so "hair" matches "Haircut" and "HAIR
                    // Spa"; only the service name is searched, not the title or notes.
                    for (row in allItems) {
                        // match on the lower-cased service name
                        if (row.getService().lowercase(Locale.getDefault())
                                .contains(charString.lowercase(Locale.getDefault()))
                        ) {
                            filteredList.add(row)
                        }
                    }
                    mItemsFilteredList = filteredList
                }
                val filterResults = FilterResults()
                filterResults.values = mItemsFilteredList
                return filterResults
            }

            override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            ) {
                mItemsFilteredList =
                    filterResults.values as ArrayList<ServiceList>

                // Displayed rows switch to the filtered result, while allItems stays whole for the
                // next query.
                itemsListFiltered = mItemsFilteredList
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Each call builds and shows a fresh dialog from layout_know_more_spotti, which tvClose
     * dismisses.
     */
    private fun ShowBottomFilterSheet() {
        val dialogBuilder = AlertDialog.Builder(context)
        // Get the layout inflater
        val inflater = LayoutInflater.from(context)
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        val dialogView = inflater.inflate(R.layout.layout_know_more_spotti, null)
        dialogBuilder.setView(dialogView)

        val dialog: Dialog = dialogBuilder.create()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val wlp = dialog.window!!.attributes
        dialog.window!!.setWindowAnimations(R.style.DialogAnimation)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With gravity TOP, y is an offset down from the top edge: on a 2000 px tall screen, 2000
        // × 0.8 gives 1600, so the dialog starts at 80% of the height.
        wlp.gravity = Gravity.TOP
        val screenPercentage = 0.8F
        wlp.y = (context.resources.displayMetrics.heightPixels * screenPercentage).toInt()

        val tvClose = dialogView.findViewById<TextView>(R.id.tvClose)

        tvClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
            }
        })

        // The dialog was just created, so it is not yet showing when this check runs.
        if (null != dialog.window) {
            if (!dialog.isShowing) {
                dialog.show()
            }
        }


    }

    private fun ShowBottomSheetForBankInstallments() {

        // Logs the bank-installment visit before the dialog opens, using the stored "loginres"
        // JSON parsed by Gson for the user id, or "" when nothing is stored. Any exception is
        // printed and dropped, so the dialog still opens.
        try {
            var loginModel: RegisterPojo? = null
            if (PreferenceModel(this.context).getStringValue("loginres").isNotEmpty()) {
                loginModel = Gson().fromJson(
                    PreferenceModel(this.context).getStringValue("loginres"),
                    RegisterPojo::class.java
                )
            }
            if (loginModel != null) {
                FirebaseLogEvent(this.context).bankInstallmentVisitedEvent(
                    loginModel.getData().getId(),
                    MoEDemo.pref.getStringValue("token")
                )
            } else {
                FirebaseLogEvent(this.context).bankInstallmentVisitedEvent(
                    "", MoEDemo.pref.getStringValue("token")
                )
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Built the same way as ShowBottomFilterSheet, including the 80%-of-height offset from the
        // top, but with the bank layout.
        val dialogBuilder = AlertDialog.Builder(context)
        // Get the layout inflater
        val inflater = LayoutInflater.from(context)
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        val dialogView = inflater.inflate(R.layout.layout_bank_installment, null)
        dialogBuilder.setView(dialogView)

        val dialog: Dialog = dialogBuilder.create()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val wlp = dialog.window!!.attributes
        dialog.window!!.setWindowAnimations(R.style.DialogAnimation)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        wlp.gravity = Gravity.TOP
        val screenPercentage = 0.8F

        wlp.y = (context.resources.displayMetrics.heightPixels * screenPercentage).toInt()

        val txtClose = dialogView.findViewById<TextView>(R.id.txt_close)

        val itemRecyclerView = dialogView.findViewById<RecyclerView>(R.id.list_bank_installment)

        val linearLayoutManager = LinearLayoutManager(context)
        itemRecyclerView.layoutManager = linearLayoutManager

        // A new BankListAdaptor is built on each open from the current salonBankInstallments, so a
        // list set after binding is still shown.
        itemRecyclerView.adapter = BankListAdaptor(salonBankInstallments, context)

        txtClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
            }
        })

        if (null != dialog.window) {
            if (!dialog.isShowing) {
                dialog.show()
            }
        }


    }

}
