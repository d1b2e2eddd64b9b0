package com.drasalor.booksalonandspa.ui.activity

import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.iammert.tabscrollattacherlib.TabScrollAttacher
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.adapter.SalonDetailImageAdapter
import com.drasalor.booksalonandspa.adapter.salonadapter.SalonDetailServicesMainAdaptor
import com.drasalor.booksalonandspa.adapter.salonadapter.StylistAdapter
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo
import com.drasalor.booksalonandspa.api.model.salondetailmodel.BankEMIs
import com.drasalor.booksalonandspa.api.model.salondetailmodel.SalonDetailPOJO
import com.drasalor.booksalonandspa.api.model.salondetailmodel.ServiceList
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse
import com.drasalor.booksalonandspa.app.BaseActivity
import com.drasalor.booksalonandspa.salon_detail.SearchDialog
import com.drasalor.booksalonandspa.salon_detail.ServiceModel
import com.drasalor.booksalonandspa.salon_detail.tab.TabLoader
import com.drasalor.booksalonandspa.utill.Constants
import com.drasalor.booksalonandspa.utill.Utils
import me.zhanghai.android.materialratingbar.MaterialRatingBar

class SalonDetailActivity : BaseActivity(), IHttpresponse, SalonDetailServicesMainAdaptor.ItemClickListener,
    View.OnClickListener {

    private var HomeServiceprice = 0.0
    private var adapter: StylistAdapter? = null
    var atServiceType: TextView? = null
    private var bookphone = false
    var bottomLayout: LinearLayout? = null
    var btnShare: ImageView? = null
    var btnbokmark: ImageButton? = null
    private var catId: String? = null
    private var clearCart = false
    var collapsingToolbarLayout: CollapsingToolbarLayout? = null
    private var currentPage = 0
    private var distance: String? = null
    private var hair_dialog: BottomSheetDialog? = null
    var httprequest: HTTPRequests? = null
    var ic_image: ImageView? = null
    var imgPlaceHolder: ImageView? = null
    private var isFromDeepLink = false
    private var isHairLengthShown = false
    var layoutManager: LinearLayoutManager? = null
    var library_normal_ratingbar: MaterialRatingBar? = null
    var lldirec: LinearLayout? = null
    private var mCartAlreadyAbandoned = false
    private var mIsClinicType = false
    private var mLastClickTime: Long = 0
    var mySalonSafe: TextView? = null
    var noOfService: TextView? = null
    var overallrating: TextView? = null
    private var pageradapter: SalonDetailImageAdapter? = null
    private var pojo: RegisterPojo? = null
    var rlhair: RelativeLayout? = null
    var rvstylist: RecyclerView? = null
    var salonDetailServicesAdaptor: SalonDetailServicesMainAdaptor? = null
    private var salonnId: String? = null
    var search: TextView? = null
    var selectedPrice: TextView? = null
    var tabLayout: TabLayout? = null
    var toolbar: Toolbar? = null
    var tvSalonName: TextView? = null
    var tvUserRating: TextView? = null
    var tvViewAll: TextView? = null
    var txtDistance: TextView? = null
    var txtaddress: TextView? = null
    var txtdotlocation: TextView? = null
    var txtlocation: TextView? = null
    var txtname: TextView? = null
    var txtopen: TextView? = null
    var txttotalrating: TextView? = null
    private var view: View? = null
    var view_stylish: View? = null
    var viewpager: ViewPager? = null

    private var TAG_SALON_DETAIL = "SalonDetailActivity"

    private val SALON_DETAIL_REQ_CODE = 1000
    private var selectedCartId: String = ""
    private var selectedServiceIds: ArrayList<String> = ArrayList()
    var finalList: ArrayList<ServiceList> = ArrayList()
    private var salondetail = SalonDetailPOJO()
    var services: ArrayList<ServiceModel> = ArrayList()
    var searchDialogFragment = SearchDialog()
    private var salonid = ""
    private var handler = Handler()

    // Advances the image pager one page per run, starting over after the fourth page
    private var update: Runnable = Runnable {
        if (getCurrentPage() == 4) {
            setCurrentPage(0)
        }
        // The page shown is the value before the increment, so the stored page always runs one
        // ahead of the visible one and pages 0 to 3 are shown in turn.
        val pager = viewpager!!
        val page = getCurrentPage()
        setCurrentPage(page + 1)
        pager.setCurrentItem(page, true)
    }

    fun getCurrentPage(): Int {
        return currentPage
    }

    fun setCurrentPage(currentPage: Int) {
        this.currentPage = currentPage
    }

    fun getTAG_SALON_DETAIL(): String {
        return TAG_SALON_DETAIL
    }

    fun setTAG_SALON_DETAIL(TAG_SALON_DETAIL: String) {
        this.TAG_SALON_DETAIL = TAG_SALON_DETAIL
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.salondetail)
        val i = intent
        if (i != null) {
            // A missing or null openFrom value compares as not equal, so isFromDeepLink stays
            // false.
            if (i!!.hasExtra("openFrom")) {
                val openFrom = i!!.getStringExtra("openFrom")
                if (openFrom.equals("link", ignoreCase = true)) {
                    isFromDeepLink = true
                }
            }
            // Without the "Clinic" extra the activity keeps its default non-clinic type.
            if (i!!.hasExtra("Clinic")) {
                mIsClinicType = i!!.getBooleanExtra("Clinic", false)
            }
        }
        // The abandoned-cart flag starts from whether a cart model exists; the intent extra can
        // only turn it off, never on.
        if (Constants.cartModel != null) {
            mCartAlreadyAbandoned = true
        } else {
            mCartAlreadyAbandoned = false
        }
        if (intent != null && intent.hasExtra(Constants.IS_CART_ABANDONED)) {
            if (!intent.getBooleanExtra(Constants.IS_CART_ABANDONED, false)) {
                mCartAlreadyAbandoned = false
            }
        }
        init()
    }

    fun getListItem(services: ArrayList<ServiceModel>) {

        salonDetailServicesAdaptor = SalonDetailServicesMainAdaptor(services, this@SalonDetailActivity)
        salonDetailServicesAdaptor!!.onClick(this@SalonDetailActivity)

        if (salonDetailServicesAdaptor != null) {
            var catId: String
            // Opened with "salonDetailFrom", the salon's own category wins; otherwise a non-empty
            // local catId is also written to the shared Utils.catid, and without one the shared
            // value is used as is.
            if (intent.hasExtra("salonDetailFrom")) {
                catId = salondetail.data!!.cat_id
            } else {

                if (this.catId != null && !this.catId!!.isEmpty()) {
                    Utils.catid = this.catId!!
                    catId = Utils.catid
                } else {
                    catId = Utils.catid
                }
            }
            salonDetailServicesAdaptor!!.setSalonCatId(catId)
        }

        val bankEmIs = salondetail.data!!.bank_emis
        // Only banks with at least one EMI entry are kept, and the adapter gets no installment
        // list at all when none qualify.
        if (bankEmIs != null && !bankEmIs.isEmpty()) {
            val bankEmIsList = ArrayList<BankEMIs>()
            for (i in bankEmIs.indices) {
                val bankEmI = bankEmIs[i]
                if (bankEmI.emis != null && !bankEmI.emis!!.isEmpty()) {
                    bankEmIsList.add(bankEmI)
                }
            }

            if (!bankEmIsList.isEmpty()) {
                salonDetailServicesAdaptor!!.setSalonBankInstallments(bankEmIsList)
            }
        }

        val manager = LinearLayoutManager(this@SalonDetailActivity)
        rvstylist?.setHasFixedSize(true)
        manager.orientation = LinearLayoutManager.VERTICAL
        rvstylist?.layoutManager = manager
        rvstylist?.adapter = salonDetailServicesAdaptor

        // Clearing first keeps repeated calls from stacking duplicate tabs.
        tabLayout?.removeAllTabs()
        tabLayout?.let { TabLoader.loadTabs(it, services) }
        // Tab i scrolls the list to the position at offsets[i].
        TabScrollAttacher(
            tabLayout!!,
            rvstylist!!,
            getCategoryIndexOffsets(services)
        ) {
            scrollSmoothly = true
        }
            .attach()
    }

    override fun onClick(v: View?) {
        // All clicks share one timestamp, so any second click within 1000 ms of the last is
        // ignored, e.g. a click at 5000 ms blocks every click until 6000 ms.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        when (v?.id) {

            R.id.ic_image -> {
                // Errors while opening directions are printed and the click otherwise has no
                // effect.
                try {
                    goToDirection()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            R.id.btnShare -> try {
                // The link's salType is "Yes" unless bookphone is set, which gives "No".
                var mobileNumber = "Yes"
                if (bookphone) {
                    mobileNumber = "No"
                }

                val url = "https://salonbook.example/app/salon?salId=" + salonnId + "&catId="
                var cat_id = Utils.catid
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.type = "text/plain"
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "SalonBook")
                if (intent.hasExtra("salonDetailFrom")) {

                    // A category of "0" is replaced with "4" in the salon data itself, so later
                    // reads of cat_id also see "4".
                    if (salondetail.data!!.cat_id.equals("0", ignoreCase = true)) {
                        salondetail.data!!.cat_id = "4"

                        cat_id = salondetail.data!!.cat_id!!
                    } else {
                        cat_id = salondetail.data!!.cat_id!!
                    }
                }
                // The text is the base link plus the chosen category and salType.
                sendIntent.putExtra(Intent.EXTRA_TEXT, url + cat_id + "&salType=" + mobileNumber)
                val shareIntent = Intent.createChooser(sendIntent, "choose one")
                startActivity(shareIntent)
            } catch (e: Exception) {

            }

        }
    }

    /**
     * Offsets are just 0..n-1, e.g. three categories give [0, 1, 2], so each category is taken to
     * be one row of the list.
     */
    private fun getCategoryIndexOffsets(categoryItems: List<ServiceModel>): List<Int> {
        //Get offsets from list according your list
        val offsets = ArrayList<Int>()
        for (i in categoryItems.indices) {
            offsets.add(i)
        }
        return offsets
    }

    override fun onResume() {
        super.onResume()
        reloadData()
        // Cart data is loaded only when both the cart model and its data exist, and this runs
        // after every reload on resume.
        Constants.cartModel?.data?.let {
            getCartData(it)
        }
    }
}
