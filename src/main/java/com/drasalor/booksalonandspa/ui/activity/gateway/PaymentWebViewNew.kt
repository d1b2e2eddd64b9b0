/*
 * Loads a payment page in a CustomWebView, picking the URL from the "paymentFor" intent extra, and
 * watches each URL the page navigates to. Substring checks on that URL decide whether to show a
 * success or failure alert, open the terms page in another app, or keep loading in place. When the
 * page asks for a file, a bottom sheet offers a file browser or gallery and a camera. The web
 * view's pending ValueCallback is kept in mUploadMsg or mUploadMsgs until onActivityResult answers
 * it with a Uri or null. Popup windows open in a WindowWebFragment that the back key removes
 * before the activity finishes, and alert answers come back through eventClickListener.
 */
package com.drasalor.booksalonandspa.ui.activity.gateway

import android.app.Activity
import com.drasalor.booksalonandspa.api.networkclient.ApiClient
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.drasalor.booksalonandspa.R
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo
import com.drasalor.booksalonandspa.app.BaseActivity
import com.drasalor.booksalonandspa.callbacks.DialogListener
import com.drasalor.booksalonandspa.ui.activity.AnimatedClass
import com.drasalor.booksalonandspa.ui.activity.BookingConfirmed
import com.drasalor.booksalonandspa.ui.activity.ModifyAnimated
import com.drasalor.booksalonandspa.ui.activity.packages.payment.PackageAnimateActivity
import com.drasalor.booksalonandspa.utill.Constants
import com.drasalor.booksalonandspa.utill.Utils

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Passes itself as the DialogListener to Utils.showMessageAlert, so the buttons of the alerts from
 * cancelDialog and successDialog lead back to eventClickListener here.
 */
class PaymentWebViewNew : BaseActivity(), DialogListener {

    lateinit var webView: CustomWebView

    /**
     * Single-Uri callback from openFileChooserCallBack; it is answered in onActivityResult or
     * clearUpPendingCallbacks and set to null right after, so that it is answered at most once.
     */
    private var mUploadMsg: ValueCallback<Uri>? = null
    /**
     * Array callback from showFileChooserCallBack; any earlier one is answered with null before it
     * is replaced, and the bottom sheet's dismiss listener also answers it with null when no
     * choice was made.
     */
    private var mUploadMsgs: ValueCallback<Array<Uri>>? = null

    private val REQUEST_SELECT_FILE_CODE = 100
    private val REQUEST_FILE_CHOOSER_CODE = 101

    /**
     * True while a popup WindowWebFragment is attached; onBack reads it to choose between removing
     * that fragment and finishing.
     */
    private var mIsOpenCreateWindow: Boolean = false
    private var mNewWindowWebFragment: WindowWebFragment? = null
    /**
     * Base payment URL plus a fixed path; onCreate appends the booking id, or the cart id and
     * price, to one of these three.
     */
    val SPOTII_BOOKING_PAYMENT_URL: String = ApiClient.paymentUrl("https://salon-payments.example/") + "spotii/booking/"
    val SPOTII_MODIFY_PAYMENT_URL: String = ApiClient.paymentUrl("https://salon-payments.example/") + "spotii/modifybooking/"
    val SPOTII_BUY_PACKAGE_PAYMENT_URL: String = ApiClient.paymentUrl("https://salon-payments.example/") + "spotii/packagebooking/"

    private var selectPicDialog: BottomSheetDialog? = null
    private var mFileFromCamera: File? = null
    private var isBackEnable: Boolean = false

    private val REQUEST_FILE_CAMERA_CODE = 102

    /**
     * Passed together with the two minimum dimensions to ImageUtils.compressImage, which is called
     * only from takePictureFromCamera.
     */
    private val IMAGE_COMPRESS_SIZE_DEFAULT = 400
    private val COMPRESS_MIN_HEIGHT = 900
    private val COMPRESS_MIN_WIDTH = 675

  /**
   * ImagePicker request codes, matched in onActivityResult; they must stay different from 101 so
   * that the file-browser branch there stays separate.
   */
  val REQ_CODE_GALLERY_IMAGE = 115
  val REQ_CODE_CAMERA_IMAGE = 116

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.payment_webscreen)
      // setting actionbar title
      findViewById<TextView>(R.id.tvTitle)?.text = getString(R.string.secure_payment)
      // hiding the toolbar
      findViewById<AppBarLayout>(R.id.abarLayout)?.visibility = View.GONE

       // Must run before any loadUrl below, because webView is lateinit and only assigned in
       // initView.
       initView()
        // With no connection nothing is loaded; the toast appears and the app bar is made visible,
        // so its back button is still reachable.
        if (Utils.isInternetAvilable(this)) {
             findViewById<ProgressBar>(R.id.pbLoader)?.visibility = View.VISIBLE

            // Exact string match on "paymentFor"; any other value, including a missing extra,
            // loads the package URL. For a modify with cartId 7 and price 150.0 the URL ends in
            // "7/150.0", and a missing price gives "7/0.0" through the 0.0 default.
            when {
                intent.getStringExtra("paymentFor") == "PAYMENT_FOR_CREATE_BOOKING" ->
            webView.loadUrl(SPOTII_BOOKING_PAYMENT_URL + intent.getStringExtra(Constants.BOOKING_ID))
                  intent.getStringExtra("paymentFor").equals(
                          "PAYMENT_FOR_MODIFY_BOOKING") -> webView.loadUrl(
                      SPOTII_MODIFY_PAYMENT_URL + BookingSessionPojo.cartId + "/" +
                              intent.getDoubleExtra("appointmentModifyPrice",
                                      0.0))
                else -> webView.loadUrl(SPOTII_BUY_PACKAGE_PAYMENT_URL + intent.getStringExtra(
                      Constants.BOOKING_ID))
            }
        } else {
            android.widget.Toast.makeText(
                    this, getString(R.string.no_internet),android.widget.Toast.LENGTH_LONG).show()
          // show the appbar
          findViewById<AppBarLayout>(R.id.abarLayout)?.visibility = View.VISIBLE
            isBackEnable = true
        }

        // This calls onBackPressed, not onBack; onBack is only reached from onKeyDown.
        findViewById<ImageView>(R.id.ibback)?.setOnClickListener {
            onBackPressed()
        }

    }

    private fun initView() {

        webView = findViewById(R.id.webview)

      // Every URL the page navigates to arrives here. Each branch tests in the same order:
      // success, cancelled, declined, terms, and then reloads anything else in the same view. So a
      // URL such as ".../payment/success?ref=x" shows the success alert even if it also contained
      // the terms file name. The first two branches take url with !!, while the last one skips a
      // null url.
      webView.setmURLLoadingCallBack(object : CustomWebView.URLLoadingCallBack {
        override fun overrideUrlLoading(url: String?) {
          if (intent.getStringExtra("paymentFor") == "PAYMENT_FOR_CREATE_BOOKING") {
            when {
              url!!.contains("payment/success") -> {
                // making this for always true after payment success
                successDialog("EVENT_CREATE_BOOKING")
              }
              url.contains("payment/cancelled") -> {
                val str = getString(R.string.payment_cancel)
                cancelDialog(str)
              }
              url.contains("payment/declined") -> {
                val str = getString(R.string.payment_declined)
                cancelDialog(str)
              }
              url.contains("terms-and-conditions.html") -> {
                openTerms(url)
              }
              else -> {
                webView.loadUrl(url)
              }
            }
          } else if (intent.getStringExtra("paymentFor") == "PAYMENT_FOR_MODIFY_BOOKING") {
            when {
              url!!.contains("payment/success") -> {
                // making this for always true after payment success
                successDialog("EVENT_MODIFY_BOOKING")
              }
              url.contains("payment/cancelled") -> {
                val str = getString(R.string.payment_cancel)
                cancelDialog(str)
              }
              url.contains("payment/declined") -> {
                val str = getString(R.string.payment_declined)
                cancelDialog(str)
              }
              url.contains("terms-and-conditions.html") -> {
                openTerms(url)
              }
              else -> {
                webView.loadUrl(url)
              }
            }
          } else if (url != null) {
            when {
              url.contains("payment/success") -> {
                // making this for always true after payment success
                successDialog("EVENT_BUY_PACKAGE")
              }
              url.contains("payment/cancelled") -> {
                val str = getString(R.string.payment_cancel)
                cancelDialog(str)
              }
              url.contains("payment/declined") -> {
                val str = getString(R.string.payment_declined)
                cancelDialog(str)
              }
              url.contains("terms-and-conditions.html") -> {
                openTerms(url)
              }
              else -> {
                webView.loadUrl(url)
              }
            }
          }
        }

      })

        webView.setOpenFileChooserCallBack(object : CustomWebChromeClient.OpenFileChooserCallBack {
            override fun openFileChooserCallBack(uploadMsg: ValueCallback<Uri>?, acceptType: String?) {
                // 系统相机和相册回调在这
                // System camera and album callbacks are here
                Log.d(TAG, "openFileChooserCallBack")
                mUploadMsg = uploadMsg
                showSelectPictureDialog(0,null)
            }

            override fun showFileChooserCallBack(filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?) {
                // 系统相机和相册回调在这
                // System camera and album callbacks are here
                Log.d(TAG, "showFileChooserCallBack")
                // Answering the old request with null finishes it, so the web view can accept this
                // new one.
                if (mUploadMsgs != null) {
                    mUploadMsgs!!.onReceiveValue(null)
                }
                mUploadMsgs = filePathCallback
                // Flag 1 makes the album button open the ImagePicker gallery; flag 0, used for the
                // single-Uri path, opens a generic file browser instead.
                showSelectPictureDialog(1,fileChooserParams)
            }
        })

        webView.setCreateWindowCallBack(object : CustomWebChromeClient.CreateWindowCallBack {
            override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?) {
                // The popup's resultMsg is handed to the new fragment, which is laid over
                // container_for_fragment; the flag lets the back key remove it later.
                mIsOpenCreateWindow = true
                mNewWindowWebFragment = WindowWebFragment.newInstance()
                mNewWindowWebFragment!!.setMessage(resultMsg)
                supportFragmentManager.beginTransaction()
                    .add(R.id.container_for_fragment, mNewWindowWebFragment!!).commit()
            }

        })
    }

    private fun showSelectPictureDialog(flag:Int, fileChooserParams: WebChromeClient.FileChooserParams?) {
        // Stays true unless the album or camera button was tapped. On dismiss, the listener then
        // answers mUploadMsgs with null so the page's chooser is released; mUploadMsg is not
        // touched there.
        var isBackPress = true
        selectPicDialog = BottomSheetDialog(this, R.style.Dialog_NoTitle)

        if (selectPicDialog != null) {
            selectPicDialog!!.setOnDismissListener {
                // 这里清理取消上次file选择。否则会出现 File Chooser not working in HTML Form WebView
                // The here clean up cancels the previous file selection. Otherwise, File Chooser not working in HTML Form WebView will appear
                if(isBackPress && mUploadMsgs!=null) {
                    mUploadMsgs!!.onReceiveValue(null)
                    mUploadMsgs = null
                }
            }
        }

        val contentView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_select_pictrue, null)
        val photo = contentView.findViewById<View>(R.id.tv_select_pictrue_album) as TextView
        val camera = contentView.findViewById<View>(R.id.tv_select_pictrue_camera) as TextView
        val cancel = contentView.findViewById<View>(R.id.tv_select_pictrue_cancel) as TextView
        photo.setOnClickListener {
            isBackPress=false;

            if(flag==0) {
                // Any MIME type is accepted; the result returns under REQUEST_FILE_CHOOSER_CODE
                // and goes to mUploadMsg.
                val i = Intent(Intent.ACTION_GET_CONTENT)
                i.addCategory(Intent.CATEGORY_OPENABLE)
                i.type = "*/*"
                startActivityForResult(Intent.createChooser(i, "File Browser"), REQUEST_FILE_CHOOSER_CODE);
            }else{
                try {
                    //Select new profile picture from gallery
                    pickNewProfilePictureFromGallery()
                } catch (e: Exception) {

                    Log.e(TAG, e.toString())
                }
            }
            if (selectPicDialog != null)
                selectPicDialog!!.dismiss()
        }
        camera.setOnClickListener {
            isBackPress=false;
            captureNewProfilePicture()
            if (selectPicDialog != null)
                selectPicDialog!!.dismiss()
        }
        cancel.setOnClickListener {
            isBackPress=true;
            if (selectPicDialog != null)
                selectPicDialog!!.dismiss()
        }

        if (selectPicDialog != null)
            selectPicDialog!!.setContentView(contentView)

        // Touching outside the sheet or pressing back does not dismiss it, so the three buttons
        // are the only way to close it.
        if (selectPicDialog != null)
            selectPicDialog!!.setCancelable(false)

        if (selectPicDialog != null)
            selectPicDialog!!.show()
    }

  // for picking new profile image
  private fun captureNewProfilePicture() {
    // If the app's external pictures directory is unavailable, the camera is not started and no
    // callback is answered here.
    val externalDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    externalDir?.also {
      ImagePicker.with(this).cameraOnly()
              .saveDir(it)
              .start(REQ_CODE_CAMERA_IMAGE)
    }
  }


  private fun pickNewProfilePictureFromGallery() {
    // The gallery offers only JPEG MIME types, and ImagePicker caps the returned image at 1080 by
    // 1920.
    ImagePicker.with(this)
            .galleryOnly()
            .galleryMimeTypes(  //Exclude gif images
                    arrayOf("image/jpg", "image/jpeg")
            )
            .maxResultSize(1080, 1920)
            .start(REQ_CODE_GALLERY_IMAGE)
  }


  /**
   * Creates an empty temp file in the app's pictures directory, with a yyyyMMdd_HHmmss prefix and
   * a ".jpg" suffix. It returns null when the directory is unavailable or an IOException occurs.
   */
  private fun getFileFromCamera(): File? {
    var file: File? = null
    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
    try {
      if (getExternalFilesDir(Environment.DIRECTORY_PICTURES) != null) {
        val directoryPath = getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath
        if (directoryPath.isNotEmpty()) {
          val directory = File(directoryPath)
          directory.mkdirs()
          file = File.createTempFile(
                  timeStamp, /* prefix */
                  ".jpg", /* suffix */
                  directory /* directory */
          )
        }
      }
    } catch (e: IOException) {
      e.printStackTrace()
    }
    return file
  }

  /**
   * Branches on resultCode first and on requestCode second; ImagePicker.getFile is read for every
   * OK result, even for the plain file browser.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
    super.onActivityResult(requestCode, resultCode, intent)
    when (resultCode) {
      Activity.RESULT_OK -> {
        Log.e("TAG", "Path:" + ImagePicker.getFilePath(intent))
        val file = ImagePicker.getFile(intent)
        if (requestCode == REQUEST_FILE_CHOOSER_CODE) {
          // Passes intent.data, which is null when the browser returned no data.
          mUploadMsg?.onReceiveValue(intent?.data)
          mUploadMsg = null
        } else if(requestCode == REQ_CODE_GALLERY_IMAGE) {
          if (file != null) {

            // With no array callback pending, the method returns here and leaves mUploadMsg
            // unanswered.
            if (mUploadMsgs == null) {
              return
            }
            // parseResult turns the returned intent into the Uri array that the page's chooser
            // expects.
            mUploadMsgs!!.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent))
            mUploadMsgs = null
          }else{
            clearUpPendingCallbacks()
          }
        }else if(requestCode == REQ_CODE_CAMERA_IMAGE) {
          if (file != null) {
            val fileUri = Uri.fromFile(file)
            // The broadcast asks the media scanner to index the new photo.
            this.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri))
            val uri = Uri.fromFile(file)
            if (mUploadMsg != null) {
              // mUploadMsg receives a Uri parsed from the plain path, while mUploadMsgs below
              // receives the file Uri.
              mUploadMsg!!.onReceiveValue(Uri.parse(file.absolutePath))
              mUploadMsg = null
            }

            if (mUploadMsgs != null) {
              mUploadMsgs!!.onReceiveValue(arrayOf(uri))
              mUploadMsgs = null
            }
          }else{
            clearUpPendingCallbacks()
          }
        }
      }
      // On a picker error its message is shown and both callbacks are answered with null.
      ImagePicker.RESULT_ERROR -> {
        Toast.makeText(this, ImagePicker.getError(intent), Toast.LENGTH_SHORT).show()
        clearUpPendingCallbacks()
      }
      else -> {
        Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show()
        clearUpPendingCallbacks()
      }
    }
  }

    /**
     * Compresses the file in mFileFromCamera to the minimum width and height and answers the
     * pending callbacks. A missing file or a failed compression answers both callbacks with null
     * instead.
     */
    private fun takePictureFromCamera() {
        var picturePath: String? = null
        if ((null != mFileFromCamera) && mFileFromCamera!!.exists()) {
            picturePath = mFileFromCamera!!.absolutePath
        }
        if (picturePath != null) {
            val file = ImageUtils.compressImage(this, picturePath, COMPRESS_MIN_WIDTH, COMPRESS_MIN_HEIGHT, IMAGE_COMPRESS_SIZE_DEFAULT)
            if (file != null) {
                val fileUri = Uri.fromFile(file)
                this.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri))
                val uri = Uri.fromFile(file)
                if (mUploadMsg != null) {
                    mUploadMsg!!.onReceiveValue(Uri.parse(picturePath))
                    mUploadMsg = null
                }

                if (mUploadMsgs != null) {
                    mUploadMsgs!!.onReceiveValue(arrayOf(uri))
                    mUploadMsgs = null
                }
            }else{
                clearUpPendingCallbacks()
            }
        }else{
            clearUpPendingCallbacks()
        }
    }

    /**
     * Answering with null tells the web view that the selection ended without a file; nulling the
     * fields keeps either one from being answered twice.
     */
    private fun clearUpPendingCallbacks()
  {
    if (mUploadMsg != null) {
        mUploadMsg!!.onReceiveValue(null)
        mUploadMsg = null
    }

    if (mUploadMsgs != null) {
        mUploadMsgs!!.onReceiveValue(null)
        mUploadMsgs = null
    }
  }

    /**
     * The back key is always consumed here, so the default back handling does not run for it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when(keyCode){
            KeyEvent.KEYCODE_BACK -> {
                onBack()
                return true
            }
            else -> {
                return super.onKeyDown(keyCode, event)
            }
        }
    }

    private fun onBack() {
        // Only the single popup fragment is tracked, so one back press removes it and the next one
        // finishes the activity.
        if (mIsOpenCreateWindow) {
            supportFragmentManager.beginTransaction()
                .remove(mNewWindowWebFragment!!).commit()
            mIsOpenCreateWindow = false
        }else{
            finish()
        }
    }

    /**
     * Only "EVENT_YES" is acted on; eventValue is the event string that cancelDialog or
     * successDialog passed to showMessageAlert, and any other eventType is ignored.
     */
    override fun eventClickListener(eventType: String, eventValue: String) {
        Log.d(TAG, "eventType : $eventType\neventValue : $eventValue")
        when (eventType) {
            "EVENT_YES" -> {
                when (eventValue) {
                    //on payment successful redirecting directly to confirm booking screen
                    "EVENT_CREATE_BOOKING" -> {
                        var intent: Intent? = null
                        // The session's instant_confirm_booking flag picks the animated
                        // confirmation screen over the plain BookingConfirmed one.
                        intent = if (BookingSessionPojo.instant_confirm_booking) Intent(this,
                                        AnimatedClass::class.java)
                        else Intent(this,
                                        BookingConfirmed::class.java)
                        //Sending gateway info to screen
                        if (this.intent.hasExtra("payment_distribution"))
                            intent.putExtra("payment_distribution",
                                    this.intent.getStringExtra("payment_distribution"))
                        if (this.intent.hasExtra("payment_method"))
                            intent.putExtra("payment_method",
                                    this.intent.getStringExtra("payment_method"))
                        // This activity is not finished after starting the next screen.
                        startActivity(intent)
                    }
                    // on yes to modify animation
                    "EVENT_MODIFY_BOOKING" -> {
                        startActivity(Intent(this, ModifyAnimated::class.java))
                    }
                    // on yes to buy packages animation
                    "EVENT_BUY_PACKAGE" -> {
                        startActivity(Intent(this, PackageAnimateActivity::class.java))
                    }
                    // on payment cancel
                    "EVENT_CANCEL_PAYMENT" -> finish()
                }
            }
        }
    }

    private fun cancelDialog(message: String) {
        // Every payment failure uses EVENT_CANCEL_PAYMENT, whose positive answer finishes this
        // activity.
        Utils.showMessageAlert(this, getString(R.string.payment_failed), message,
                getString(R.string.ok), getString(R.string.no),false,
                "EVENT_CANCEL_PAYMENT", this)
    }

    private fun successDialog(eventType: String) {
        // The alert is skipped while the activity is finishing, because it could not be shown on a
        // closing window.
        if (!isFinishing) {
            Utils.showMessageAlert(this, getString(R.string.payment_successful),
                    getString(R.string.payment_success), getString(R.string.ok), getString(R.string.no), false,
                    eventType, this)
        }
    }

    private fun openTerms(url:String) {
        // The terms URL is opened with ACTION_VIEW in another app, so the web view stays on the
        // payment step.
        val callIntent = Intent(Intent.ACTION_VIEW)
        callIntent.data = Uri.parse(url)
        startActivity(callIntent)
    }
}
