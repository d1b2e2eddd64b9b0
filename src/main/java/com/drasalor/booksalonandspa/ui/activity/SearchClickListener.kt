/*
 * Opens the salon detail activity's search dialog on click, using the activity's loaded salon
 * detail, services and category id. Nothing happens while the salon detail or its data is still
 * null. Otherwise the click disables the activity's search control and posts the rest to a Handler
 * on the calling thread. The dialog's dataInCart callback later refreshes the activity through
 * onResume and re-enables the control.
 */
package com.drasalor.booksalonandspa.ui.activity

import android.os.Handler
import android.view.View
import com.drasalor.booksalonandspa.api.model.salondetailmodel.Data
import com.drasalor.booksalonandspa.api.model.salondetailmodel.SalonDetailPOJO
import com.drasalor.booksalonandspa.api.model.salondetailmodel.ServiceList
import com.drasalor.booksalonandspa.salon_detail.SearchDialog
import com.drasalor.booksalonandspa.utill.Utils

class SearchClickListener(private val activity: SalonDetailActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        fun showSearchDialog() {
            val salonDetail: SalonDetailPOJO = activity.salondetail ?: return
            val salonData: Data = salonDetail.data ?: return
            // A disabled view receives no clicks, so further taps are ignored until dataInCart
            // below re-enables it.
            activity.search?.isEnabled = false

            Handler().post {
                // Skips a fragment already on screen, because showing an added DialogFragment
                // again throws.
                if (!activity.searchDialogFragment
                        .isVisible
                ) {
                    // With the salonDetailFrom extra the salon's own cat_id is used. Otherwise a
                    // non-empty catId is first stored into Utils.catid, and Utils.catid is used in
                    // both cases, so an empty catId falls back to the last stored value.
                    activity.searchDialogFragment.salonCatId = if (activity.intent.hasExtra("salonDetailFrom")) {
                        salonData.cat_id

                    } else {
                        if (activity.catId.isNullOrEmpty()) {
                            Utils.catid
                        } else {
                            activity.catId?.let { Utils.catid = it }
                            Utils.catid
                        }
                    }


                    activity.searchDialogFragment.setListener(object : SearchDialog.Listener {
                        override fun dataInCart(serviceItemList: ArrayList<ServiceList>) {
                            activity.onResume()
                            activity.search?.isEnabled = true
                        }
                    }, activity.services, salonDetail)


                    activity.searchDialogFragment.show(
                        activity.supportFragmentManager,
                        "SearchDialog"
                    )
                }
            }
        }

        showSearchDialog()
    }
}
