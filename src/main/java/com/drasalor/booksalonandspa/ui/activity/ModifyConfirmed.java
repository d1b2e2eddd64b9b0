/*
 * Shows the result screen after an appointment is modified and handles server replies that can
 * arrive while it is open. onCreate inflates and binds the views, loads the saved login record,
 * picks the instant or pending layout from BookingSessionPojo.instant_confirm_booking and, when
 * online, logs an analytics event and may send a gift-code status update. Replies come back
 * through httpResponse, which dispatches on the request tag. A booking-cancel reply opens a dialog
 * whose OK button clears the booking state and restarts AppointmentActivity in a fresh task.
 * Static booking state in BookingSessionPojo, Constants and CartConstant is read throughout and
 * reset by resetBookingState before this screen is left.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.telr.mobile.sdk.entity.response.status.StatusResponse;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.bookingcancel.BookingCancelPojo;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.model.serviceselectedmodel.BookingSessionPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.callbacks.DialogListener;
import com.drasalor.booksalonandspa.ui.activity.appointment.ModifyAppointmentActivity;
import com.drasalor.booksalonandspa.utill.CartConstant;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent;
import com.drasalor.booksalonandspa.utill.Utils;
import com.drasalor.booksalonandspa.utill.logger.Logger;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyConfirmed extends BaseActivity implements IHttpresponse, DialogListener {


  ImageView ibback;
  TextView txt2;
  TextView txtsuccess;
  TextView txt_msg_2;
  ImageView imgWaiting;
  TextView tvTitle;

  RelativeLayout rlcal;
  RelativeLayout rlappointment;
  RelativeLayout rlhome;


  LinearLayout linInstant;

  ConstraintLayout linNonInstant;


  /**
   * Created in onCreate with this activity as the callback, so replies to its requests arrive in
   * httpResponse.
   */
  HTTPRequests httprequest;
  /**
   * Stays null if the saved login record is missing or cannot be parsed; the analytics calls that
   * read it sit inside try blocks for that reason.
   */
  RegisterPojo pojo;

  /**
   * Wrapping the base context lets ViewPump's inflation interceptors act on every view this
   * activity inflates.
   */
  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }

  /**
   * Each branch hides the progress overlay first, so an unhandled tag is the only reply that
   * leaves the overlay showing.
   */
  @Override
  public void httpResponse(String tag, String response) {

    Logger.i(TAG, "httpResponse" + response);
    try {

      if (tag.equalsIgnoreCase("modifybooking")) {

        hideHood();
        Gson gson = new Gson();

        try {
          FirebaseLogEvent firebaseLogEvent = new FirebaseLogEvent(ModifyConfirmed.this);
          // Analytics failures, including a null pojo, are caught here so they cannot stop the
          // gift-code update below.
          firebaseLogEvent.postModifyAppointment(pref.getStringValue("userid"),
            pojo.getData().getMobile(), BookingSessionPojo.bookingDate, pojo.getData().getAge(),
            pojo.getData().getGender(), BookingSessionPojo.salonId, BookingSessionPojo.salonName);
        } catch (Exception ex) {
          try {
            ex.printStackTrace();
          } catch (Exception ex1) {
            ex1.printStackTrace();
          }
        }

        // An update is sent when the offer code is non-empty and not yet applied, or when both
        // promo and offer codes are non-empty; for example, offerCode "G1" with
        // isOfferCodeAlreadyApplied true and promoCode "" sends nothing.
        if (!BookingSessionPojo.isOfferCodeAlreadyApplied && BookingSessionPojo.offerCode.length() > 0) {
          httprequest.updateGiftCodeStatus(TAG, getUpdateGiftPayLoad(BookingSessionPojo.bookingId));
        } else if (BookingSessionPojo.promoCode.length() > 0 &&
          BookingSessionPojo.offerCode.length() > 0) {
          httprequest.updateGiftCodeStatus(TAG, getUpdateGiftPayLoad(BookingSessionPojo.bookingId));
        }

      } else if (tag.equalsIgnoreCase("homeservicebookings")) {
        hideHood();

      } else if (tag.endsWith("updategiftvoucherstatus")) {
        hideHood();
      } else if (tag.equalsIgnoreCase("bookingcancel")) {
        hideHood();
        // The refund type decides the message: "Full Refund" or "Package Refund" (either letter
        // case) promise a full refund, "Cash Refund" gives a plain notice, and any type containing
        // "Partial" (case-sensitive) appends the price after "AED".
        BookingCancelPojo bookingCancelPojo = new Gson().fromJson(response, BookingCancelPojo.class);
        if (bookingCancelPojo.getStatus() == 200) {
          if (bookingCancelPojo.getRefundType() != null) {
            if (bookingCancelPojo.getRefundType().equalsIgnoreCase("Full Refund") ||
              bookingCancelPojo.getRefundType().equalsIgnoreCase("Package Refund")) {
              displayAlert("Your booking is successfully cancelled, you will receive full refund",
                bookingCancelPojo.getRefundType());
            } else if (bookingCancelPojo.getRefundType().equalsIgnoreCase("Cash Refund")) {
              displayAlert("Your booking is successfully cancelled", bookingCancelPojo.getRefundType());
            } else if (bookingCancelPojo.getRefundType().contains("Partial")) {
              displayAlert("Your booking is successfully cancelled, your total refund amount is AED" +
                bookingCancelPojo.getPrice(), bookingCancelPojo.getRefundType());
            }
          } else {
            // With no refund type, a dialog appears only when the server message contains the
            // character "2"; otherwise nothing is shown.
            if (bookingCancelPojo.getMessage().contains("2")) {
              displayAlert(getString(R.string.alert_cancel), "");
            }
          }
        } else if (bookingCancelPojo.getStatus() == 201) {
          // Status 201 gets a titled error dialog; any other status shows nothing.
          displayAlert(getString(R.string.sorry), getString(R.string.booking_cancel_error), "");
        }

      } else if (tag.equalsIgnoreCase("v0.1/save/cards")) {
        hideHood();
        try {
          // An empty reply shows no dialog; otherwise the server's "message" field is shown, and
          // its event tag EVENT_SAVE_CARD_SUCCESS is one that eventClickListener ignores.
          if (!response.isEmpty()) {
            JSONObject jsonObject = new JSONObject(response);
            Utils.showMessageAlert(ModifyConfirmed.this, getString(R.string.alert),
              jsonObject.getString("message"), getString(R.string.ok),
              getString(R.string.no), false, "EVENT_SAVE_CARD_SUCCESS", ModifyConfirmed.this);
          }

        } catch (Exception e) {
          e.printStackTrace();
        }
      }

    } catch (Exception e) {

      // Any failure, such as a reply that is not valid JSON, still hides the progress overlay so
      // the screen does not stay blocked.
      hideHood();
      e.printStackTrace();
    }


  }

  /**
   * Builds the gift-code update body from the booking id and the current offer code, for example
   * {"bookingId":"B7","code":"G1"}; if building fails the exception is logged and an empty string
   * is returned.
   */
  private String getUpdateGiftPayLoad(String bookingId) {


    String payLoad = "";

    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("bookingId", bookingId);
      jsonObject.put("code", BookingSessionPojo.offerCode);
      payLoad = jsonObject.toString();

    } catch (Exception e) {
      Logger.i(TAG, e.toString());
    }


    return payLoad;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {


    super.onCreate(savedInstanceState);
    // The layout must be set before ButterKnife.bind, since the binder looks every view up in it.
    setContentView(R.layout.booking_confimation_screen);

    ButterKnife.bind(this);
    httprequest = new HTTPRequests(this);
    ibback.setVisibility(View.GONE);
    // Must run before the analytics call below, which reads pojo.
    getLoginData();
    // Glide plays the hourglass drawable, animated if the resource is, in the waiting image.
    Glide.with(this).load(R.drawable.hourglass).into(imgWaiting);
    rlcal.setVisibility(View.GONE);
    rlappointment.setVisibility(View.GONE);
    txt2.setVisibility(View.GONE);
    txtsuccess.setText(getString(R.string.alert_appointment_modified));

    // For a booking that still awaits confirmation, the instant block is swapped for the pending
    // block and the appointment row becomes the way forward.
    if (!BookingSessionPojo.instant_confirm_booking) {
      try {
        linInstant.setVisibility(View.GONE);
        txt_msg_2.setVisibility(View.VISIBLE);
        rlappointment.setVisibility(View.VISIBLE);
        linNonInstant.setVisibility(View.VISIBLE);
      } catch (Exception ex) {
        Log.e(TAG, ex.toString());
      }
    }

    // When offline, only a toast is shown: no analytics event and no gift-code request.
    if (!Utils.isInternetAvilable(this)) {
      Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
    } else {
      try {
        FirebaseLogEvent firebaseLogEvent = new FirebaseLogEvent(ModifyConfirmed.this);
        firebaseLogEvent.postModifyAppointment(pref.getStringValue("userid"),
          pojo.getData().getMobile(), BookingSessionPojo.bookingDate, pojo.getData().getAge(),
          pojo.getData().getGender(), BookingSessionPojo.salonId, BookingSessionPojo.salonName);
      } catch (Exception ex) {
        try {
          ex.printStackTrace();
        } catch (Exception ex1) {
          ex1.printStackTrace();
        }
      }

      // Three cases: an unapplied non-empty offer code sends the update; a promo without a gift
      // card sends nothing and hides the overlay; every other case also sends the update, with
      // whatever offerCode holds, even if it is empty.
      if (!BookingSessionPojo.isOfferCodeAlreadyApplied && BookingSessionPojo.offerCode.length() > 0) {
        showHood();
        httprequest.updateGiftCodeStatus(TAG, getUpdateGiftPayLoad(BookingSessionPojo.bookingId));
      } else if (Constants.isPromoApply && !Constants.isGiftCardApply) {
        hideHood();
      } else {
        showHood();
        httprequest.updateGiftCodeStatus(TAG, getUpdateGiftPayLoad(BookingSessionPojo.bookingId));
      }


      // INVISIBLE keeps the back image's layout space while it stays hidden and untappable.
      ibback.setVisibility(View.INVISIBLE);
    }


  }

  /**
   * Gson turns the stored "loginres" JSON into pojo; a parse failure is printed and leaves pojo
   * unchanged.
   */
  private void getLoginData() {
    try {
      String string = pref.getStringValue("loginres");
      Gson gson = new Gson();
      pojo = gson.fromJson(string, RegisterPojo.class);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Clears the cart, the booking timer and the payment-type flags so the next booking starts
   * empty, and cancels any running modify-appointment countdown.
   */
  private void resetBookingState() {

    Constants.selectedTypeCash = false;
    Constants.selectedTypeCash = false;
    Constants.clearStoreCart();
    CartConstant.INSTANCE.emptyCart();

    pref.getStringValue("");
    pref.getStringValue("");
    pref.getStringValue("");
    // Resetting the timer state keeps an expired or half-run countdown from carrying into the next
    // booking.
    BookingSessionPojo.timerComplete = false;
    BookingSessionPojo.timerMillisec = 0;

    // store last added type
    pref.saveStringValue("lastServiceType", CartConstant.INSTANCE.getLastAddedServiceType());

    // The countdown lives in a static field of ModifyAppointmentActivity and is cancelled only if
    // one was started.
    try {
      if (ModifyAppointmentActivity.countDownTimer != null) {
        ModifyAppointmentActivity.countDownTimer.cancel();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void onViewClicked(View view) {

    switch (view.getId()) {
      case R.id.ibback:

        // The back image only resets state and closes this screen, without starting another
        // activity.
        resetBookingState();
        finish();
        break;

      case R.id.rlappointment:


        // The row is disabled before navigating so a second tap cannot start AppointmentActivity
        // twice.
        if (rlappointment.isEnabled()) {
          rlappointment.setEnabled(false);
          resetBookingState();
          Constants.atHome = false;
          Intent i2 = new Intent(getApplicationContext(), AppointmentActivity.class);
          BookingSessionPojo.timerComplete = false;
          // NEW_TASK with CLEAR_TASK makes AppointmentActivity the root of a fresh task, dropping
          // this screen and everything beneath it.
          i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          startActivity(i2);
          finish();
        }
        break;
      case R.id.rlhome:
        // Disabling the row guards against a repeat tap before onBackPressed opens the home
        // screen.
        if (rlhome.isEnabled()) {
          rlhome.setEnabled(false);
          onBackPressed();
        }
        break;
    }
  }

  /**
   * Back never returns to the previous screen; super is not called, and the cleared task removes
   * this activity once HomeScreen starts as the new root.
   */
  @Override
  public void onBackPressed() {
    resetBookingState();
    Intent intent = new Intent(getApplicationContext(), HomeScreen.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  /**
   * Shows only the message with a single OK button; because the dialog cannot be cancelled, OK is
   * the only way out, and it clears the booking and offer flags and restarts AppointmentActivity
   * as a fresh task.
   */
  private void displayAlert(String message, String title) {
    AlertDialog.Builder builder;
    // The Material alert theme exists only from Lollipop onward, so older devices get the default
    // dialog theme.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
    } else {
      builder = new AlertDialog.Builder(this);
    }
    builder.setCancelable(false);
    builder.setMessage(message)
      .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();

          resetBookingState();
          Constants.serviceOfferApply = false;
          Constants.atHome = false;
          Intent i2 = new Intent(getApplicationContext(), AppointmentActivity.class);
          i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          startActivity(i2);
        }
      })
      .show();
  }

  /**
   * Same flow as the two-argument version but with a title shown above the message.
   */
  private void displayAlert(String title, String message, String s) {
    AlertDialog.Builder builder;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
    } else {
      builder = new AlertDialog.Builder(this);
    }
    builder.setCancelable(false);
    builder.setTitle(title)
      .setMessage(message)
      .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();

          resetBookingState();
          Constants.serviceOfferApply = false;
          Constants.atHome = false;
          Intent i2 = new Intent(getApplicationContext(), AppointmentActivity.class);
          i2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
          startActivity(i2);
        }
      })
      .show();
  }


  /**
   * Masks the card as three groups of X plus the last four digits, so "1234" becomes "XXXX XXXX
   * XXXX 1234", and sends it along with the transaction reference and card type.
   */
  private void savedCard(String cardNumber, String transactionNumber, String type) throws JSONException {

    showHood();
    HTTPRequests httpRequests = new HTTPRequests(this);
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("expiryDate", "");
    jsonObject.put("cardNo", "XXXX XXXX XXXX " + cardNumber);
    jsonObject.put("referenceNumber", transactionNumber);
    jsonObject.put("type", type);

    // The saved-card token from preferences goes with the request, and the path string matches the
    // tag that httpResponse handles for saved cards.
    httpRequests.saveCard(TAG, jsonObject.toString(), "v0.1/save/cards", pref.getStringValue(Constants.SAVE_CARD_TOKEN));
  }

  /**
   * Only a "yes" answer is acted on; every other value falls through with nothing done.
   */
  @Override
  public void eventClickListener(String value, String tag) {
    switch (value) {

      case "EVENT_YES":
        switch (tag) {

          case "EVENT_SAVE_CARD_SUCCESS":
            break;

          case "EVENT_SAVE_CARD":

            try {
              // A card is saved only when the activity was started with a "paymentResponse" extra;
              // without one, the yes does nothing.
              if (getIntent().hasExtra("paymentResponse")) {

                StatusResponse statusResponse = getIntent().getParcelableExtra("paymentResponse");
                savedCard(statusResponse.getAuth().getCardlast4(), statusResponse.getAuth().getTranref(), statusResponse.getAuth().getCardcode());
              }

            } catch (JSONException e) {
              e.printStackTrace();
            }
            break;

          default:
            break;
        }
        break;
    }


  }
}
