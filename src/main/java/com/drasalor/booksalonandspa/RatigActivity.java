/*
 * Collects a customer's rating for a past salon booking and sends it to the server. The booking
 * comes from a serializable FeedBackPojo in the launching intent, and the user comes from login
 * JSON stored in preferences. Tapping No posts availed_booking NO at once. Tapping Yes reveals the
 * stars and the submit button. A star tap clears earlier reason picks, loads that rating's phrases
 * into the reason chips and records the rating. Chip taps toggle texts in reasonValues. Submit
 * appends the typed text and posts everything through HTTPRequests.submitRating, and httpResponse
 * then logs analytics and closes the screen with RESULT_OK.
 */
package com.drasalor.booksalonandspa;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.feebackpojo.FeedBackPojo;
import com.drasalor.booksalonandspa.utill.Constants;
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent;
import com.drasalor.booksalonandspa.utill.Utils;
import com.drasalor.booksalonandspa.utill.logger.Logger;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONObject;

public class RatigActivity extends BaseActivity implements IHttpresponse, View.OnClickListener {


    /**
     * Wraps the base context with ViewPump so that view inflation for this screen passes through
     * ViewPump's interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Bind(R.id.txt_salon_name)
    TextView txtSalonName;

    @Bind(R.id.txt_date)
    TextView txtDate;

    @Bind(R.id.layout_review)
    LinearLayout layoutReview;

    @Bind(R.id.txt_reason_1)
    TextView txtReason1;

    @Bind(R.id.txt_reason_2)
    TextView txtReason2;

    @Bind(R.id.txt_reason_3)
    TextView txtReason3;

    @Bind(R.id.txt_reason_4)
    TextView txtReason4;

    @Bind(R.id.txt_reason_5)
    TextView txtReason5;

    @Bind(R.id.txt_reason_6)
    TextView txtReason6;

    @Bind(R.id.viewSixBottom)
    LinearLayout viewSixBottom;
    @Bind(R.id.viewFiveBottom)
    View viewFiveBottom;
    @Bind(R.id.viewFiveTop)
    View viewFiveTop;

    @Bind(R.id.edt_reason)
    EditText edtReason;

    @Bind(R.id.layout_reason)
    LinearLayout layoutReason;

    @Bind(R.id.layout_submit)
    RelativeLayout layoutSubmit;

    @Bind(R.id.ivRatingStarOne)
    ImageView ivRatingStarOne;

    @Bind(R.id.ivRatingStarTwo)
    ImageView ivRatingStarTwo;

    @Bind(R.id.ivRatingStarThree)
    ImageView ivRatingStarThree;

    @Bind(R.id.ivRatingStarFour)
    ImageView ivRatingStarFour;

    @Bind(R.id.ivRatingStarFive)
    ImageView ivRatingStarFive;

    @Bind(R.id.cl_confirmation)
    ConstraintLayout clConfirmation;
    @Bind(R.id.lin_rating_details)
    LinearLayout linRatingDetails;

    @Bind(R.id.txt_confirmation_msg)
    TextView txtConfirmationMsg;

    @Bind(R.id.txt_no)
    TextView txtNo;

    @Bind(R.id.txt_yes)
    TextView txtYes;

    /**
     * Created in init and used by both postRating and userMissedTheService to send the feedback
     * JSON.
     */
    HTTPRequests httprequest;

    /**
     * Set only when the intent carries Constants.RATING_DATA. Every use reads the first element of
     * its nested data list.
     */
    private FeedBackPojo feedBackPojo;

    /**
     * Phrase sets for each star count. Ratings one to four have four phrases and rating five has
     * six; that length decides whether chips five and six are shown.
     */
    private String[] dictRateOne = {"Salon was unhygenic", "Service did not start on time", "Service did not meet expectations", "Stylist was unprofessional"};

    private String[] dictRateTwo = {"Salon was not relaxing", "Service felt rushed", "Service was OK, nothing special", "Stylist was inexperienced"};

    private String[] dictRateThree = {"Salon had a relaxing environment", "Service was good, but felt expensive", "Service was good", "Will recommend to others"};

    private String[] dictRateFour = {"Salon was very relaxing", "Service was good value for money", "Stylist was a star", "Will recommend to others"};

    private String[] dictRateFive = {"Salon was fantastic", "Service was excellent value for money", "Stylist was fab-u-lous", "All safety measures followed", "Service was on time", "Strongly recommend"};

    /**
     * Texts of the selected chips, in tap order, later joined with ". " into the reason string.
     * Because entries are matched by their displayed text, toggling a chip removes exactly the
     * entry it added.
     */
    private ArrayList<String> reasonValues = new ArrayList<>();

    /**
     * Trimmed text from the reason box at the latest submit. lastEdtResaonValue keeps the previous
     * non-empty one, so a repeat submit can swap the old typed text out of reasonValues.
     */
    private String newEdtResaonValue = "";

    private String lastEdtResaonValue = "";

    /**
     * Zero means no star has been tapped yet; submit refuses to send until this is between one and
     * five.
     */
    private int rating = 0;

    private enum RATING_SIZE {
        ONE, TWO, THREE, FOUR, FIVE
    }

    /**
     * Parsed login response. It stays null when nothing is stored under "loginres" or when parsing
     * fails.
     */
    RegisterPojo pojo = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        // Binding must happen before init, because init dereferences the bound views right away.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        layoutSubmit.setOnClickListener(this);
        txtReason1.setOnClickListener(this);
        txtReason2.setOnClickListener(this);
        txtReason3.setOnClickListener(this);
        txtReason4.setOnClickListener(this);
        txtReason5.setOnClickListener(this);
        txtReason6.setOnClickListener(this);
        txtNo.setOnClickListener(this);
        txtYes.setOnClickListener(this);
        // Without this extra, feedBackPojo stays null, and the later lines that read it in
        // postRating and userMissedTheService throw inside their try blocks.
        if (getIntent().hasExtra(Constants.RATING_DATA)) {
            feedBackPojo = (FeedBackPojo) getIntent().getSerializableExtra(Constants.RATING_DATA);
            // The date is converted from the yyyy-MM-dd pattern to the MMM dd, yyyy pattern. The
            // salon name is set only when a booking date is present.
            if (feedBackPojo.getData().getData().get(0).getBookingDate() != null) {
                String time = Utils.getDateFromCal(Utils.getCalFromString(feedBackPojo.getData().getData().get(0).getBookingDate(), "yyyy-MM-dd"), "MMM dd, yyyy");
                txtDate.setText(time);
                txtSalonName.setText(feedBackPojo.getData().getData().get(0).getSaloon_name());
            }
        }
        getLoginData();
        String name = "";
        if (pojo != null) {
            if (pojo.getData() != null) {
                name = pojo.getData().getFirstName();
            }
        }
        // name stays empty when there is no stored login or it has no data, so the message is
        // formatted with an empty name.
        txtConfirmationMsg.setText(getString(R.string.service_confirmation, name));
        httprequest = new HTTPRequests(this);
        //listeners
        ivRatingStarOne.setOnClickListener(view -> {
            // Each star listener follows the same order: show the review block, clear earlier
            // picks so texts from another rating's phrase set do not linger, load the new phrases
            // and star images, then store the numeric rating.
            RATING_SIZE rating = RATING_SIZE.ONE;
            layoutReview.setVisibility(View.VISIBLE);
            clearAll();
            changeReview(rating);
            RatigActivity.this.rating = 1;
        });
        ivRatingStarTwo.setOnClickListener(view -> {
            RATING_SIZE rating = RATING_SIZE.TWO;
            layoutReview.setVisibility(View.VISIBLE);
            clearAll();
            changeReview(rating);
            RatigActivity.this.rating = 2;
        });
        ivRatingStarThree.setOnClickListener(view -> {
            RATING_SIZE rating = RATING_SIZE.THREE;
            layoutReview.setVisibility(View.VISIBLE);
            clearAll();
            changeReview(rating);
            RatigActivity.this.rating = 3;
        });
        ivRatingStarFour.setOnClickListener(view -> {
            RATING_SIZE rating = RATING_SIZE.FOUR;
            layoutReview.setVisibility(View.VISIBLE);
            clearAll();
            changeReview(rating);
            RatigActivity.this.rating = 4;
        });
        ivRatingStarFive.setOnClickListener(view -> {
            RATING_SIZE rating = RATING_SIZE.FIVE;
            layoutReview.setVisibility(View.VISIBLE);
            clearAll();
            changeReview(rating);
            RatigActivity.this.rating = 5;
        });

        // This replaces the listener set on txtNo earlier in init, so taps on No never reach
        // onClick; the same holds for txtYes below.
        txtNo.setOnClickListener(v -> {
            userMissedTheService();
        });
        txtYes.setOnClickListener(v -> {
            clConfirmation.setVisibility(View.GONE);
            linRatingDetails.setVisibility(View.VISIBLE);
            layoutSubmit.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void httpResponse(String responseFor, String response) {
        try {
            hideHood();
            // After the No path nothing has been added to reasonValues, so the screen simply
            // closes without analytics. After postRating, the list always holds at least the typed
            // text, even when that text is empty.
            if (reasonValues.isEmpty()) {
                onBackPressed();
                return;
            }
            // Joins the selected texts with ". ". For example, ["Service felt rushed", "late"]
            // becomes "Service felt rushed. late". An empty typed text adds a trailing ". ".
            String value = "";
            for (String str : reasonValues) {
                if (value.length() > 0) {
                    value = value + ". " + str;
                } else {
                    value = str;
                }
            }
            new FirebaseLogEvent(this).postSalonRating(pojo.getData().getId(), pojo.getData().getMobile(),
                    Utils.currentDateTime(),
                    pojo.getData().getAge(), pojo.getData().getGender(),
                    "" + feedBackPojo.getData().getData().get(0).getId(),
                    feedBackPojo.getData().getData().get(0).getSaloon_name(),
                    feedBackPojo.getData().getData().get(0).getAddress(), rating + "",
                    value);
            // Kept in its own try so that a failure in this second event still lets the toast and
            // the close run. A throw in the first event skips both.
            try {
                new FirebaseLogEvent(this).rateSalon(pojo.getData().getId(), value, Utils.currentDateTime(),
                        Utils.currentDateTime(), feedBackPojo.getData().getData().get(0).getSaloon_name());
            } catch (Exception e) {
                e.printStackTrace();
            }

            Toast.makeText(getBaseContext(), "Feedback submitted successfully", Toast.LENGTH_SHORT).show();
            onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the login JSON saved under "loginres" and parses it only when it is non-empty. Any
     * parse error is printed, and pojo keeps its previous value.
     */
    private void getLoginData() {
        try {
            Gson gson = new Gson();
            if (pref.getStringValue("loginres").length() > 0) {
                pojo = gson.fromJson(pref.getStringValue("loginres"), RegisterPojo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_reason_1:
                // The six chip cases are identical. A text already in the list is removed and the
                // chip is drawn unselected (type 1); otherwise the text is added and the chip is
                // drawn selected (type 0).
                if (reasonValues.contains(txtReason1.getText().toString())) {
                    reasonValues.remove(txtReason1.getText().toString());
                    //normal
                    changeReviewColor(txtReason1, 1);
                } else {
                    reasonValues.add(txtReason1.getText().toString());
                    //dark red
                    changeReviewColor(txtReason1, 0);
                }
                break;
            case R.id.txt_reason_2:
                if (reasonValues.contains(txtReason2.getText().toString())) {
                    reasonValues.remove(txtReason2.getText().toString());
                    //normal
                    changeReviewColor(txtReason2, 1);
                } else {
                    reasonValues.add(txtReason2.getText().toString());
                    //dark red
                    changeReviewColor(txtReason2, 0);
                }
                break;
            case R.id.txt_reason_3:
                if (reasonValues.contains(txtReason3.getText().toString())) {
                    reasonValues.remove(txtReason3.getText().toString());
                    //normal
                    changeReviewColor(txtReason3, 1);
                } else {
                    reasonValues.add(txtReason3.getText().toString());
                    //dark red
                    changeReviewColor(txtReason3, 0);
                }
                break;
            case R.id.txt_reason_4:
                if (reasonValues.contains(txtReason4.getText().toString())) {
                    reasonValues.remove(txtReason4.getText().toString());
                    //normal
                    changeReviewColor(txtReason4, 1);
                } else {
                    reasonValues.add(txtReason4.getText().toString());
                    //dark red
                    changeReviewColor(txtReason4, 0);
                }
                break;
            case R.id.txt_reason_5:
                if (reasonValues.contains(txtReason5.getText().toString())) {
                    reasonValues.remove(txtReason5.getText().toString());
                    //normal
                    changeReviewColor(txtReason5, 1);
                } else {
                    reasonValues.add(txtReason5.getText().toString());
                    //dark red
                    changeReviewColor(txtReason5, 0);
                }
                break;
            case R.id.txt_reason_6:
                if (reasonValues.contains(txtReason6.getText().toString())) {
                    reasonValues.remove(txtReason6.getText().toString());
                    //normal
                    changeReviewColor(txtReason6, 1);
                } else {
                    reasonValues.add(txtReason6.getText().toString());
                    //dark red
                    changeReviewColor(txtReason6, 0);
                }
                break;
            case R.id.layout_submit:
                // rating is set only by the star listeners, so submit is blocked until a star has
                // been tapped.
                if (rating > 0) {
                    // Example: the first submit with "late" typed leaves lastEdtResaonValue empty
                    // and sets newEdtResaonValue to "late". A second submit with "rude" moves
                    // "late" into lastEdtResaonValue, so postRating removes "late" and adds
                    // "rude".
                    if (newEdtResaonValue.length() > 0) {
                        lastEdtResaonValue = newEdtResaonValue;
                    }
                    newEdtResaonValue = edtReason.getText().toString().trim();
                    //rate submit request
                    if (Utils.isInternetAvilable(this)) {
                        // The progress indicator shown here is hidden again in httpResponse.
                        showHood();
                        postRating();
                    } else {
                        Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getBaseContext(), "Please give some rating", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both the system back press and every completed request go through here, so the caller always
     * receives RESULT_OK, even if the user leaves without rating.
     */
    @Override
    public void onBackPressed() {
        // the result has to be set before the activity finishes, otherwise it is not delivered
        RatigActivity.this.setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }


    /**
     * type 1 draws the unselected look, gray with hint text; any other value draws the selected
     * look, red with white text.
     */
    private void changeReviewColor(TextView txtReview, int type) {
        if (type == 1) {
            Utils.changeBackground(this, txtReview, R.color.gray);
            txtReview.setTextColor(getResources().getColor(R.color.hint_gray));
        } else {
            Utils.changeBackground(this, txtReview, R.color.add_more_red);
            txtReview.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Builds the YES feedback body: user id from preferences, booking id and salon id from the
     * first booking entry, the rating as a string, and the joined reason text. On any exception
     * the error is only logged and no request is sent.
     */
    private void postRating() {
        String reasons = "";
        try {
            JSONObject json = new JSONObject();
            json.put("userId", pref.getStringValue("userid"));
            json.put("bookingId", "" + feedBackPojo.getData().getData().get(0).getBookingId());
            json.put("saloonId", feedBackPojo.getData().getData().get(0).getId());
            json.put("rating", "" + rating);
            // The typed text is always appended, even when empty. When a previous non-empty typed
            // text exists, it is removed first, so repeated submits do not pile up old typed
            // texts.
            if (lastEdtResaonValue.length() > 0) {
                // replace the previously typed reason with the current one
                if (reasonValues.contains(lastEdtResaonValue)) {
                    reasonValues.remove(lastEdtResaonValue);
                }
                reasonValues.add(newEdtResaonValue);
            } else {
                reasonValues.add(newEdtResaonValue);
            }

            for (String str : reasonValues) {
                if (reasons.length() > 0) {
                    reasons = reasons + ". " + str;
                } else {
                    reasons = str;
                }
            }
            json.put("reason", reasons);
            json.put("availed_booking", "YES");
            Log.d("Feedback-Request-->", json.toString());
            httprequest.submitRating(TAG, json.toString());
        } catch (Exception e) {
            try {
                Logger.i(TAG, e.toString());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Loads the phrase set for the tapped rating and fills stars one through n, leaving the rest
     * outlined. For example, THREE fills the first three stars, clears four and five, and shows
     * four chips.
     */
    private void changeReview(RATING_SIZE rStar) {
        switch (rStar) {
            case ONE:
                setArrayValueonTextView(dictRateOne);
                ivRatingStarOne.setImageResource(R.drawable.ic_star_fill);
                ivRatingStarTwo.setImageResource(R.drawable.ic_star_black);
                ivRatingStarThree.setImageResource(R.drawable.ic_star_black);
                ivRatingStarFour.setImageResource(R.drawable.ic_star_black);
                ivRatingStarFive.setImageResource(R.drawable.ic_star_black);
                break;
            case TWO:
                setArrayValueonTextView(dictRateTwo);
                ivRatingStarOne.setImageResource(R.drawable.ic_star_fill);
                ivRatingStarTwo.setImageResource(R.drawable.ic_star_fill);
                ivRatingStarThree.setImageResource(R.drawable.ic_star_black);
                ivRatingStarFour.setImageResource(R.drawable.ic_star_black);
                ivRatingStarFive.setImageResource(R.drawable.ic_star_black);
                break;
            case THREE:
                setArrayValueonTextView(dictRateThree);
                ivRatingStarOne.setImageResource(R.drawable.ic_star_fill);
                ivRatingStarTwo.setImageResource(R.drawable.ic_star_fill);
                ivRatingStarThree.setImageResource(R.drawable.ic_star_fill);
                ivRatingStarFour.setImageResource(R.drawable.ic_star_black);
                ivRatingStarFive.setImageResource(R.drawable.ic_star_black);
                break;
            case FOUR:
                setArrayValueonTextView(dictRateFour);
                ivRatingStarOne.setImageResource(R.drawable.ic_star_fill);
                ivRatingStarTwo.setImageResource(R.drawable.ic_star_fill);
                ivRatingStarThree.setImageResource(R.drawable.ic_star_fill);
                ivRatingStarFour.setImageResource(R.drawable.ic_star_fill);
                ivRatingStarFive.setImageResource(R.drawable.ic_star_black);
                break;
            case FIVE:
                setArrayValueonTextView(dictRateFive);
                ivRatingStarOne.setImageResource(R.drawable.ic_star_fill);
                ivRatingStarTwo.setImageResource(R.drawable.ic_star_fill);
                ivRatingStarThree.setImageResource(R.drawable.ic_star_fill);
                ivRatingStarFour.setImageResource(R.drawable.ic_star_fill);
                ivRatingStarFive.setImageResource(R.drawable.ic_star_fill);
                break;
            default:
                break;
        }
    }

    /**
     * The array must have exactly four entries or at least six. Four entries hide chip five, chip
     * six and their dividers; a longer array fills and shows them, so a five-entry array would
     * throw on arr[5].
     */
    private void setArrayValueonTextView(String[] arr) {
        txtReason1.setText(arr[0]);
        txtReason2.setText(arr[1]);
        txtReason3.setText(arr[2]);
        txtReason4.setText(arr[3]);
        if (arr.length > 4) {
            txtReason5.setText(arr[4]);
            txtReason5.setVisibility(View.VISIBLE);
            viewFiveTop.setVisibility(View.VISIBLE);
            viewFiveBottom.setVisibility(View.VISIBLE);
            txtReason6.setText(arr[5]);
            txtReason6.setVisibility(View.VISIBLE);
            viewSixBottom.setVisibility(View.VISIBLE);
        } else {
            txtReason5.setVisibility(View.GONE);
            viewFiveTop.setVisibility(View.GONE);
            viewFiveBottom.setVisibility(View.GONE);
            txtReason6.setVisibility(View.GONE);
            viewSixBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Resets all six chips, including hidden ones, to the unselected look and empties
     * reasonValues. This keeps the chip colors and the list in step after a rating change.
     */
    private void clearAll() {
        changeReviewColor(txtReason1, 1);
        changeReviewColor(txtReason2, 1);
        changeReviewColor(txtReason3, 1);
        changeReviewColor(txtReason4, 1);
        changeReviewColor(txtReason5, 1);
        changeReviewColor(txtReason6, 1);
        reasonValues.clear();

    }

    /**
     * Posts availed_booking NO with an empty reason and no rating. Unlike submit, no connectivity
     * check is made. The hud is shown before the request, and httpResponse hides it and closes the
     * screen when no reasons were picked.
     */
    private void userMissedTheService() {
        try {
            showHood();
            JSONObject json = new JSONObject();
            json.put("userId", pref.getStringValue("userid"));
            json.put("bookingId", "" + feedBackPojo.getData().getData().get(0).getBookingId());
            json.put("saloonId", feedBackPojo.getData().getData().get(0).getId());
            json.put("availed_booking", "NO");
            json.put("reason", "");
            Log.d("Feedback-Request-->", json.toString());
            httprequest.submitRating(TAG, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
