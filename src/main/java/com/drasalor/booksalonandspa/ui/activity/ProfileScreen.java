/*
 * Shows the account tab: a greeting and avatar built from the stored login response, plus rows
 * that open the profile, saved cards, wallet, appointments, help, legal pages, the dialer, the
 * store listing, and a sign-in/sign-out action. Login state is re-read from the preference value
 * "loginres" each time: non-empty means signed in, and the value is parsed with Gson into
 * RegisterPojo. onCreate binds the views, highlights the account tab and installs the row
 * listeners. onResume then decides which rows are visible and calls setData to redraw the greeting
 * and avatar. Bottom-bar taps reach onViewClicked through the view binder.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.moe.pushlibrary.MoEHelper;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.registermodel.ProfileUpdateModel;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.payment.MySaveCardActivity;
import com.drasalor.booksalonandspa.search.ui.Search;
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent;
import com.drasalor.booksalonandspa.utill.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class ProfileScreen extends BaseActivity implements IHttpresponse {

    /**
     * These fields are package-private, not private, so the binder in this package can assign
     * them. They are null until ButterKnife.bind runs in onCreate.
     */
    ImageView ibhome;
    TextView tvHome;
    ImageView ibsearch;
    TextView tvSearch;
    ImageView ibBookOnline;
    TextView tv_bookonline;
    ImageView ibappointment;
    TextView tv_appointment;
    ImageView ibaccount;
    TextView tv_account;
    ImageView ivpic;
    TextView txtname;
    TextView txtlegal;
    TextView txthelp;
    TextView txtmembership;
    TextView txtaccount;
    TextView txtMyCard;
    LinearLayout llSavedCard;
    LinearLayout llSaveCardView;
    LinearLayout llwallet;
    LinearLayout llWalletView;
    TextView txtappointments;
    TextView txtDrasalorSupport;
    TextView txtsignout;
    TextView txtwallet;
    TextView txtrateapp;
    LinearLayout llname;

    /**
     * A single options object is applied to every avatar load, so noimg shows while the image
     * loads and also when the load fails.
     */
    private final RequestOptions options = new RequestOptions()
            .error(R.drawable.noimg)
            .placeholder(R.drawable.noimg);
    /**
     * Only setLoginData assigns this, and setLoginData is called once from onCreate. Signing out
     * does not reset it, and signing in while this activity stays alive does not fill it.
     */
    RegisterPojo registerpojo;
    Intent i;
    private HTTPRequests httprequest;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context has to be wrapped here, before setContentView inflates anything, or
        // ViewPump's inflation interceptors would not apply to this activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must come after setContentView, because the ids are looked up in the
        // inflated layout. It must also come before every use of the view fields below.
        setContentView(R.layout.meactivity);
        ButterKnife.bind(this);
        setSelectedTab();
        httprequest = new HTTPRequests(this);
        // setLoginData sets only the starting row visibility; onResume runs after onCreate and
        // sets the final state.
        setLoginData();
        Utils.isInternetAvilable(this);
        // The name row, avatar, account label and name text all share one guard. When signed in,
        // they open ProfileActivity. For a guest, they set Onboarding.isFromMe to true and open
        // LoginAlert with the extra from=metab.
        llname.setOnClickListener((View v) -> {
            if (!pref.getStringValue("loginres").equalsIgnoreCase("")) {
                Intent in = new Intent(getApplicationContext(), ProfileActivity.class);
                startActivity(in);
            } else {
                Onboarding.isFromMe = true;
                Intent in = new Intent(getApplicationContext(), LoginAlert.class);
                in.putExtra("from", "metab");
                startActivity(in);
            }
        });
        ivpic.setOnClickListener((View v) -> {
            if (!pref.getStringValue("loginres").equalsIgnoreCase("")) {
                Intent in = new Intent(getApplicationContext(), ProfileActivity.class);
                startActivity(in);
            } else {
                Onboarding.isFromMe = true;
                Intent in = new Intent(getApplicationContext(), LoginAlert.class);
                in.putExtra("from", "metab");
                startActivity(in);
            }
        });

        txtaccount.setOnClickListener((View v) -> {
            if (!pref.getStringValue("loginres").equalsIgnoreCase("")) {
                Intent in = new Intent(getApplicationContext(), ProfileActivity.class);
                startActivity(in);
            } else {
                Onboarding.isFromMe = true;
                Intent in = new Intent(getApplicationContext(), LoginAlert.class);
                in.putExtra("from", "metab");
                startActivity(in);
            }
        });

        // Saved cards use the same login guard but open MySaveCardActivity.
        txtMyCard.setOnClickListener((View v) -> {
            if (!pref.getStringValue("loginres").equalsIgnoreCase("")) {
                Intent in = new Intent(getApplicationContext(), MySaveCardActivity.class);
                startActivity(in);
            } else {
                Onboarding.isFromMe = true;
                Intent in = new Intent(getApplicationContext(), LoginAlert.class);
                in.putExtra("from", "metab");
                startActivity(in);
            }
        });

        // Appointments open without a login check, as do the wallet, help and legal rows below.
        txtappointments.setOnClickListener((View v) -> {
            Intent in = new Intent(getApplicationContext(), AppointmentActivity.class);
            startActivity(in);
        });

        txtDrasalorSupport.setOnClickListener(view -> {
            // ACTION_DIAL only fills in the number in the dialer, and the user still has to press
            // call, so no call permission is needed.
            Intent intentCall = new Intent(Intent.ACTION_DIAL);
            intentCall.setData(Uri.parse("tel:" + "+15550100"));
            startActivity(intentCall);
        });

        // The wallet row is shown to signed-in users only; MyWallet sends a guest to LoginAlert itself.
        txtwallet.setOnClickListener((View v) -> {
            Intent in = new Intent(getApplicationContext(), MyWallet.class);
            startActivity(in);
        });

        txthelp.setOnClickListener((View v) -> {
            Intent in = new Intent(getApplicationContext(), WebAcivity.class);
            in.putExtra("title", "Help & Support");
            startActivity(in);
        });

        txtlegal.setOnClickListener((View v) -> {
            Intent in = new Intent(getApplicationContext(), Legal.class);
            startActivity(in);
        });

        txtname.setOnClickListener((View v) -> {
            if (!pref.getStringValue("loginres").equalsIgnoreCase("")) {
                Intent in = new Intent(getApplicationContext(), ProfileActivity.class);
                startActivity(in);
            } else {
                Onboarding.isFromMe = true;
                Intent in = new Intent(getApplicationContext(), LoginAlert.class);
                in.putExtra("from", "metab");
                startActivity(in);
            }
        });

        // Acts as Sign Out when signed in, with a confirmation dialog first, and as Sign In for a
        // guest. This matches the label that onResume and setData put on it.
        txtsignout.setOnClickListener((View v) -> {
            if (!pref.getStringValue("loginres").equalsIgnoreCase("")) {
                AlertDialog.Builder builder;
                // The Material alert theme exists only from API 21, so older devices fall back to
                // the default dialog theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(this);
                }
                builder.setMessage("Do you want to logout?")
                        .setPositiveButton(getString(R.string.ok), (DialogInterface dialog, int which) -> {
                            // The UI is reset to guest state before the stored data is cleared.
                            // The screen therefore changes even if one of the calls in the try
                            // block throws.
                            ivpic.setImageResource(0);
                            ivpic.setImageDrawable(getResources().getDrawable(R.drawable.noimg));
                            txtsignout.setText("Sign In");
                            llSavedCard.setVisibility(View.GONE);
                            llSaveCardView.setVisibility(View.GONE);
                            llwallet.setVisibility(View.GONE);
                            llWalletView.setVisibility(View.GONE);
                            try {
                                // Clearing loginres is what makes every check in this class treat
                                // the user as a guest. The two fetch-time values are blanked and
                                // PREF_FETCH_HOME_DATA is set to true.
                                pref.saveStringValue("userid", "");
                                pref.saveStringValue("loginres", "");
                                pref.saveStringValue("loginres", "");
                                // Ends the user's session in the MoEngage SDK as well.
                                MoEHelper.getInstance(getBaseContext()).logoutUser();
                                pref.saveStringValue("PREF_WOMEN_DATA_FETCH_TIME", "");
                                pref.saveStringValue("PREF_MEN_DATA_FETCH_TIME", "");
                                pref.saveBooleanValue("PREF_FETCH_HOME_DATA", true);
                                // With loginres now empty, setData takes its guest branch and
                                // shows "Hello Guest". It also replaces the noimg set above with
                                // the circular noimgcicle placeholder.
                                setData();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        })
                        .setNegativeButton(android.R.string.no, (DialogInterface dialog, int which) -> {
                            dialog.dismiss();
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            } else {
                Onboarding.isFromMe = true;
                Intent in = new Intent(getApplicationContext(), LoginAlert.class);
                in.putExtra("from", "metab");
                startActivity(in);
            }
        });

        txtrateapp.setOnClickListener((View v) -> {
            // The store app is tried first through the market scheme. The flags keep the store
            // page out of this app's back stack and open it as its own document task.
            Uri marketUri = Uri.parse("market://details?id=" + "com.drasalor.booksalonandspa");
            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                // No store app installed, fall back to the browser
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.drasalor.booksalonandspa")));
            }
        });
    }


    /**
     * Runs on every return to this tab, for example back from LoginAlert or ProfileActivity, so
     * the visible rows and greeting follow any login or profile change made there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Signed in: the card and wallet rows are shown and the label reads Sign Out. Guest:
            // the avatar is reset, those rows are hidden, and userid and loginres are blanked.
            if (!pref.getStringValue("loginres").equalsIgnoreCase("")) {
                txtsignout.setText("Sign Out");
                llSavedCard.setVisibility(View.VISIBLE);
                llSaveCardView.setVisibility(View.VISIBLE);
                llwallet.setVisibility(View.VISIBLE);
                llWalletView.setVisibility(View.VISIBLE);
            } else {
                ivpic.setImageResource(0);
                ivpic.setImageDrawable(getResources().getDrawable(R.drawable.noimg));
                txtsignout.setText("Sign In");
                llSavedCard.setVisibility(View.GONE);
                llSaveCardView.setVisibility(View.GONE);
                llwallet.setVisibility(View.GONE);
                llWalletView.setVisibility(View.GONE);
                try {
                    pref.saveStringValue("userid", "");
                    pref.saveStringValue("loginres", "");
                    setData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // setData runs after either branch, so the greeting matches the final stored state. On the
        // guest path this is the second call.
        setData();

    }

    /**
     * Returns the parsed login response. It returns null for a guest, and also when reading or
     * parsing throws.
     */
    private RegisterPojo getLoginData() {
        try {
            if (!pref.getStringValue("loginres").equalsIgnoreCase("")) {
                Gson gson = new Gson();
                RegisterPojo registerpojo = gson.fromJson(pref.getStringValue("loginres"), RegisterPojo.class);
                return registerpojo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Redraws the greeting and avatar from loginres. The greeting is "Hello " plus the first name,
     * a space and the last name; Java string concatenation prints a null last name as "null". A
     * stored response with a null first name is treated as no login: the screen switches to guest
     * state, and userid and loginres are cleared so that later checks also see a guest.
     */
    private void setData() {
        try {
            if (!pref.getStringValue("loginres").equalsIgnoreCase("")) {
                Gson gson = new Gson();
                RegisterPojo registerpojo = gson.fromJson(pref.getStringValue("loginres"), RegisterPojo.class);
                // If getData() returns null, or the stored JSON cannot be parsed, the exception
                // reaches the outer catch and the views keep their previous content.
                if (registerpojo.getData().getFirstName() != null) {
                    txtname.setText("Hello " + registerpojo.getData().getFirstName()
                            + " " + registerpojo.getData().getLastName());

                    // The image load has its own catch, so an exception from starting the load
                    // keeps the greeting set above instead of reaching the outer catch.
                    try {
                        Glide.with(this)
                                .setDefaultRequestOptions(options)
                                .load(registerpojo.getData().getImage())
                                .into(ivpic);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    txtmembership.setText("");
                    txtname.setText("Hello Guest");
                    ivpic.setImageDrawable(getResources().getDrawable(R.drawable.noimgcicle));
                    // The last drawable set wins, so ivpic ends with noimg on this path.
                    // noimgcicle remains only on the plain guest path below.
                    ivpic.setImageResource(0);
                    ivpic.setImageDrawable(getResources().getDrawable(R.drawable.noimg));
                    txtsignout.setText("Sign In");
                    llSavedCard.setVisibility(View.GONE);
                    llSaveCardView.setVisibility(View.GONE);
                    llwallet.setVisibility(View.GONE);
                    llWalletView.setVisibility(View.GONE);
                    try {
                        pref.saveStringValue("userid", "");
                        pref.saveStringValue("loginres", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                txtmembership.setText("");
                txtname.setText("Hello Guest");
                ivpic.setImageDrawable(getResources().getDrawable(R.drawable.noimgcicle));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives taps on the five bottom-bar layouts through the view binder and switches on the
     * tapped view's id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layoutAccount:
                break;
            case R.id.layoutAppointment:
                startActivity(new Intent(getBaseContext(), AppointmentActivity.class));
                break;
            // Home and Search finish this activity, so they replace the account tab. Appointment
            // and Book Online open on top of it, so Back returns here from those two.
            case R.id.layoutHome:
                Intent i = new Intent(getApplicationContext(), HomeScreen.class);
                startActivity(i);
                finish();
                break;

            case R.id.layoutSearch:
                ibhome.setImageResource(R.drawable.home_disable);
                tvHome.setTextColor(getResources().getColor(R.color.gray_1));
                ibsearch.setImageResource(R.drawable.search_enable);
                tvSearch.setTextColor(getResources().getColor(R.color.redtext));
                ibappointment.setImageResource(R.drawable.calendar_disable);
                tv_appointment.setTextColor(getResources().getColor(R.color.gray_1));
                ibBookOnline.setImageResource(R.drawable.smartphone_disable);
                tv_bookonline.setTextColor(getResources().getColor(R.color.gray_1));
                ibaccount.setImageResource(R.drawable.account_disable);
                tv_account.setTextColor(getResources().getColor(R.color.gray_1));
                try {
                    // Logs the search tap with the signed-in user's id and Android token when
                    // setLoginData parsed a login. Otherwise it uses an empty id and the token
                    // stored under "token". A logging failure is caught so that navigation still
                    // happens.
                    if (registerpojo != null && registerpojo.getData() != null)
                        new FirebaseLogEvent(this).commonEvent(registerpojo.getData().getId(), registerpojo.getData().getAndroidToken(), "Search_button_on_home_page");
                    else
                        new FirebaseLogEvent(this).commonEvent("", pref.getStringValue("token"), "Search_button_on_home_page");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                i = new Intent(getApplicationContext(), Search.class);
                startActivity(i);
                finish();
                break;
            case R.id.layoutBookOnline:
                Intent s = new Intent(getApplicationContext(), SalonListScreen.class);
                // BOOK_ONLINE_FROM is a static field, so it is set before SalonListScreen starts.
                // The list is opened with the extra type=AllOnlineSalon.
                FirebaseLogEvent.BOOK_ONLINE_FROM = "book online icon";
                s.putExtra("type", "AllOnlineSalon");
                startActivity(s);
                break;
        }
    }

    @Override
    public void httpResponse(String type, String response) {
        // Only replies tagged "platfrom" are handled, and the inner if belongs to this one. A body
        // other than "fail" is parsed as ProfileUpdateModel, and any code other than 200 shows the
        // new-version prompt.
        if (type.equalsIgnoreCase("platfrom"))
            if (!response.equalsIgnoreCase("fail")) {
                Gson gson = new Gson();
                ProfileUpdateModel updatemodel = gson.fromJson(response, ProfileUpdateModel.class);
                if (updatemodel.getCode() != 200) {
                    Utils.newVersionAvailable(this, getLayoutInflater());
                }
            }
    }

    /**
     * Called once from onCreate. In this class, only the Search branch of onViewClicked changes
     * the tab highlight after that, just before this activity finishes.
     */
    private void setSelectedTab() {
        ibhome.setImageResource(R.drawable.home_disable);
        tvHome.setTextColor(getResources().getColor(R.color.gray_1));

        ibsearch.setImageResource(R.drawable.search_disable);
        tvSearch.setTextColor(getResources().getColor(R.color.gray_1));

        ibappointment.setImageResource(R.drawable.calendar_disable);
        tv_appointment.setTextColor(getResources().getColor(R.color.gray_1));

        ibBookOnline.setImageResource(R.drawable.smartphone_disable);
        tv_bookonline.setTextColor(getResources().getColor(R.color.gray_1));

        ibaccount.setImageResource(R.drawable.account_enable);
        tv_account.setTextColor(getResources().getColor(R.color.redtext));
    }

    /**
     * Stores the parsed login response in registerpojo for onViewClicked's logging, and sets the
     * starting visibility of the saved-card and wallet rows. This method only hides the wallet
     * row; onResume is where it becomes visible for a signed-in user. If parsing throws,
     * registerpojo keeps its previous value.
     */
    private void setLoginData() {
        try {
            if (!pref.getStringValue("loginres").equalsIgnoreCase("")) {
                Gson gson = new Gson();
                registerpojo = gson.fromJson(pref.getStringValue("loginres"), RegisterPojo.class);
                llSavedCard.setVisibility(View.VISIBLE);
            } else {
                llSavedCard.setVisibility(View.GONE);
                llwallet.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
