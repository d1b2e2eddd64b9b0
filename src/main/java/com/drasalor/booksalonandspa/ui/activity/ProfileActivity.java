/*
 * Shows and edits the signed-in user's profile: email, a date of birth split into day, month and
 * year fields, gender, photo and saved addresses. The cached login response stored in pref under
 * "loginres" drives the display: setData parses it into pojo and fills the views, and each server
 * reply that changes the profile triggers getUserdetails, whose "userdetails" reply overwrites
 * that cache and calls setData again. All network replies arrive in httpResponse and are told
 * apart by their request-type string. A photo change passes through a permission check, the camera
 * or gallery screen, onActivityResult to resolve a file path, and then an upload. Address screens
 * return with request code 100, which also refreshes the details.
 */
package com.drasalor.booksalonandspa.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.adapter.AddressAdapter;
import com.drasalor.booksalonandspa.api.model.registermodel.Address;
import com.drasalor.booksalonandspa.api.model.registermodel.ProfileUpdateModel;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.app.BaseActivity;
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent;
import com.drasalor.booksalonandspa.utill.ImagePicker;
import com.drasalor.booksalonandspa.utill.Utils;
import com.drasalor.booksalonandspa.utill.logger.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ProfileActivity extends BaseActivity  implements IHttpresponse {


    /**
     * The view fields up to address_list are assigned by the view binder during ButterKnife.bind;
     * their names must match its assignments.
     */
    TextView txtname;
    ImageView ibback;
    TextView tvTitle;
    CircleImageView profileImage;
    TextView btngendermale;
    TextView btngenderfemale;
    EditText etemail;
    TextView etmobile;
    TextView etdate;
    TextView etmonth;
    TextView etyear;
    TextView btnmoreaddress;
    RelativeLayout rldob;
    RelativeLayout rlhair;
    RecyclerView address_list;

    /**
     * Backing list shared with mAddressAdapter; setData clears and refills this same instance, so
     * the adapter sees the changes without being recreated.
     */
    private List<Address> mAddressList = new ArrayList<>();

    TextView tv_dob_edit;
    TextView tv_email_edit;

    private AddressAdapter mAddressAdapter;

    HTTPRequests httprequest;
    private static final int CAMERA_REQUEST = 1888;
    private static final int MY_CAMERA_PERMISSION_CODE = 100;

    /**
     * Permission request codes, matched in onRequestPermissionsResult. STORAGE_PERMISSION and
     * CAMERA_REQUEST_CODE share the value 1002 without clashing, because permission results and
     * activity results arrive through different callbacks.
     */
    private final int CAMERA_PERMISSION  = 1000;
    private final int STORAGE_PERMISSION = 1002;

    /**
     * Holds the last picked date and seeds the picker's initial selection; it starts at the
     * current date and is not loaded from the stored dob.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * One listener is shared by every picker that openDatePicker opens.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // All three fields are set before formatting so the three texts agree; e.g. picking 5
            // March 1990 arrives as monthOfYear 2 (zero-based) and yields "05", "03" and "1990".
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String myFormat = "MM";
            String myFormat1 = "dd";
            String myFormat2 = "yyyy";
            // Locale.US keeps the digits ASCII whatever the device locale, since these texts are
            // later joined into the dob sent to the server.
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            SimpleDateFormat sdf1 = new SimpleDateFormat(myFormat1, Locale.US);
            SimpleDateFormat sdf2 = new SimpleDateFormat(myFormat2, Locale.US);
            etdate.setText(sdf1.format(myCalendar.getTime()));
            etmonth.setText(sdf.format(myCalendar.getTime()));
            etyear.setText(sdf2.format(myCalendar.getTime()));
        }

    };
    /**
     * Becomes "male" or "female" once setData or a gender button runs; until then it stays empty
     * and generateJson sends it as is.
     */
    String gender = "";

    private ImagePicker picker;

    RegisterPojo pojo;

    /**
     * Glide shows the noimg drawable while loading and again if the load fails.
     */
    private RequestOptions options = new RequestOptions()
            .error(R.drawable.noimg)
            .placeholder(R.drawable.noimg);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind so the binder can find the layout's
        // ids.
        setContentView(R.layout.profileactivity);
        ButterKnife.bind(this);
        // The adapter must exist before setData, which calls notifyDataSetChanged on it.
        setAddressRecyclerView();

        httprequest = new HTTPRequests(this);

        tvTitle.setText("Your Profile");

        picker = new ImagePicker(this);

        // Fills the screen from the cached response straight away and sets pojo, which
        // getUserdetails below needs for the user id.
        setData();
        ibback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        rldob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDatePicker();
            }
        });

        tv_email_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focuses the email field and forces the soft keyboard open so the user can edit
                // it in place.
                etemail.requestFocus();
                etemail.setFocusableInTouchMode(true);
                InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(etemail, InputMethodManager.SHOW_FORCED);
            }
        });
        tv_dob_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDatePicker();
            }
        });

        // The date, month and year texts, the dob row and the dob edit link all open the same
        // picker.
        etdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDatePicker();
            }
        });

        etmonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDatePicker();
            }
        });

        etyear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDatePicker();
            }
        });

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPhotoBottomSheet();
            }
        });

        btnmoreaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Request code 100 marks the address screens; onActivityResult refreshes the
                // details on any OK result carrying that code.
                Intent i = new Intent(getApplicationContext(), AddAddress.class);
                startActivityForResult(i, 100);
            }
        });

        rlhair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isInternetAvilable(ProfileActivity.this)) {
                    // The length check uses the untrimmed text, so input of only spaces passes
                    // here, then fails the pattern after trimming and shows the invalid-email
                    // toast.
                    if(etemail.getText().toString().length()>0){
                        if(emailValidator(etemail.getText().toString().trim())){
                            generateJson();
                        }
                        else{
                            Toast.makeText(getBaseContext(),"Please enter valid email address",Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        Toast.makeText(getBaseContext(),"Please enter email address",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ProfileActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Asks the server for fresh details after the cached data has been shown; the
        // "userdetails" reply runs setData again.
        getUserdetails();



        try {
            // Logs a Profile_View event with the user id, or with an empty id when no cached
            // record was loaded.
            if (pojo != null) {
                new FirebaseLogEvent(getBaseContext()).setViewMyServices(
                        pojo.getData().getId(), "Profile_View");

            } else {
                new FirebaseLogEvent(getBaseContext()).setViewMyServices("",
                        "Profile_View");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Dispatches each reply by its request type, compared case-insensitively; unknown types are
     * ignored. Any exception here, such as unparsable JSON, hides the progress HUD and is logged,
     * so a bad reply does not end the activity.
     */
    @Override
    public void httpResponse(String requestType, String data) {
        try {

            hideHUD();
            if (requestType.equalsIgnoreCase("updateprofile")) {
                ProfileUpdateModel updateProfie = new Gson().fromJson(data, ProfileUpdateModel.class);
                // The toast only appears for code 200; analytics and the refresh below still run
                // for any other code.
                if (updateProfie.getCode() == 200) {
                    Toast.makeText(getBaseContext(), updateProfie.getMessage(), Toast.LENGTH_LONG).show();
                }

                // Reports the gender value that was just submitted, together with the user id.
                new FirebaseLogEvent(ProfileActivity.this).postGender(pojo.getData().getId(), gender);

                try {
                    new FirebaseLogEvent(ProfileActivity.this).postAge(pojo.getData().getId(), pojo.getData().getAge());
                    new FirebaseLogEvent(ProfileActivity.this).postAge(pojo.getData().getId(), pojo.getData().getAge());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    new FirebaseLogEvent(ProfileActivity.this).postMobileNumber(pojo.getData().getId(), pojo.getData().getMobile());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Edit_Email and Edit_DOB events are logged after every profile save, whether
                    // or not those fields changed.
                    if (pojo != null) {
                        new FirebaseLogEvent(getBaseContext())
                                .setViewMyServices(pojo.getData().getId(),
                                        "Edit_Email");
                    } else {
                        new FirebaseLogEvent(getBaseContext())
                                .setViewMyServices("", "Edit_Email");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (pojo != null) {
                        new FirebaseLogEvent(getBaseContext())
                                .setViewMyServices(pojo.getData().getId(),
                                        "Edit_DOB");
                    } else {
                        new FirebaseLogEvent(getBaseContext())
                                .setViewMyServices("", "Edit_DOB");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                hideHUD();
                // Refetches so that both the cache and the screen reflect the profile the server
                // now holds.
                getUserdetails();
            } else if (requestType.equalsIgnoreCase("profilepic")) {
                ProfileUpdateModel updateProfie = new Gson().fromJson(data, ProfileUpdateModel.class);
                if (updateProfie.getCode() == 200) {
                    Toast.makeText(getBaseContext(), getString(R.string.image_update), Toast.LENGTH_LONG).show();
                }
                getUserdetails();
                Logger.i(TAG, "onResponse++++" + data);
            } else if (requestType.equalsIgnoreCase("userdetails")) {
                hideHUD();

                try {
                    Gson gson = new Gson();
                    // Stores the raw reply as the new "loginres" before parsing, because setData
                    // reads from pref rather than from this string.
                    pref.saveStringValue("loginres", data);
                    pojo = gson.fromJson(pref.getStringValue("loginres"), RegisterPojo.class);
                    setData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType.equalsIgnoreCase("adduseraddress")) {
                hideHUD();
                getUserdetails();
            } else if (requestType.equalsIgnoreCase("updateuseraddress")) {
                hideHUD();
                getUserdetails();
            }
        } catch (Exception ex) {
            hideHUD();
            Logger.i(TAG, ex.toString());
        }
    }


    /**
     * Builds the update request. Names come from the cached record and gender from the current
     * selection. Email is the field text, trimmed.
     */
    private void generateJson() {

        try {
            JSONObject object = new JSONObject();
            object.put("userid", pojo.getData().getId());
            object.put("firstName", pojo.getData().getFirstName());
            object.put("lastName", pojo.getData().getLastName());
            object.put("gender", gender);

            object.put("email", etemail.getText().toString().trim());

            // Joins the three date texts day-month-year, e.g. "05", "03", "1990" becomes
            // "05-03-1990", which is the same order setData splits on.
            object.put("dob", etdate.getText().toString() + "-" + etmonth.getText().toString() + "-" + etyear.getText().toString());

            String json = object.toString();
            // The HUD is shown only after the JSON has been built, so a failure above skips both
            // the HUD and the request; the "updateprofile" reply hides it.
            showHUD("Please Wait");
            httprequest.updateProfile(TAG, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the full user record by id, with the reply arriving as "userdetails". If pojo holds
     * no record, reading the id throws, the exception is printed and no request goes out.
     */
    private void getUserdetails() {
        try {
            JSONObject object = new JSONObject();
            object.put("userid", pojo.getData().getId());

            String json = object.toString();
            httprequest.getUserDetails(TAG, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean validator() {

        if (etemail.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(getApplicationContext(), "Please fill every fields.", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Lays out the address list vertically with a divider between items.
     */
    private void setAddressRecyclerView() {
        try {
            address_list.setHasFixedSize(true);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            ((LinearLayoutManager) mLayoutManager).setOrientation(RecyclerView.VERTICAL);
            DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(ProfileActivity.this, DividerItemDecoration.VERTICAL);
            address_list.addItemDecoration(mDividerItemDecoration);
            address_list.setLayoutManager(mLayoutManager);

            // The adapter holds mAddressList by reference, and setData mutates that list.
            mAddressAdapter = new AddressAdapter(ProfileActivity.this, mAddressList);
            address_list.setAdapter(mAddressAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Asks for camera and storage access together, because the captured image is written to the
     * media store and then read back by file path; if all three are already granted the camera
     * opens directly.
     */
    private void checkCameraPermission() {

        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


        if (!hasPermissions(this, perms)) {
            ActivityCompat.requestPermissions(this, perms, CAMERA_PERMISSION);
        } else {
            openCamera();
        }

    }

    private void checkStoragePermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!hasPermissions(this, perms)) {
            ActivityCompat.requestPermissions(this, perms, STORAGE_PERMISSION);
        } else {
            openGallary();
        }
    }

    /**
     * Returns false at the first permission that is not granted; a null context, a null array or
     * an empty array all count as granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results are summed: PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so a sum
        // of 0 means every permission was granted; e.g. {0, -1, 0} sums to -1 and leads to the
        // settings dialog. An empty result, as when the prompt is cancelled, also leads there.
        switch (requestCode) {
            case CAMERA_PERMISSION:
                if (grantResults.length > 0
                        && grantResults[0] + grantResults[1] + grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        openCamera();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    appSettingDialog("Allow Brightleaf to access camera to click picture!");
                }
                break;
            case STORAGE_PERMISSION:
                if (grantResults.length > 0
                        && grantResults[0] + grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openGallary();
                } else {
                    appSettingDialog("Allow Brightleaf to access storage to select picture!");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it; "Settings" opens this app's system
     * details page through a package: URI so the user can grant the permission by hand.
     */
    private void appSettingDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Authorization")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Opens the address screen in edit mode for the address at position, using the same code 100
     * so that onActivityResult refreshes the details.
     */
    public void openAddAddressActivity(int position) {
        Intent intent = new Intent(ProfileActivity.this, AddAddress.class);
        intent.putExtra("purpose", "update");
        intent.putExtra("position", position);
        intent.putExtra("addressFrom","Edit");

        startActivityForResult(intent, 100);
    }

    /**
     * The picker starts on the date in myCalendar, and capping the maximum at the current time
     * keeps future dates from being chosen.
     */
    private void openDatePicker() {
        Calendar c = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Null returns false instead of reaching the matcher.
     */
    public static boolean emailValidator(String email) {
        if (email == null) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Shows only what is cached in "loginres"; an empty cache leaves the views unchanged. Any
     * exception, such as a missing dob or gender, is caught here with no log, which can leave the
     * views partly filled.
     */
    private void setData() {
        // Clears first so that repeated refreshes do not append the same addresses again.
        mAddressList.clear();
        try {
            if (!pref.getStringValue("loginres").equalsIgnoreCase("")) {
                pojo = new Gson().fromJson(pref.getStringValue("loginres"), RegisterPojo.class);
                etemail.setText(pojo.getData().getEmail());
                etmobile.setText(pojo.getData().getMobile());
                txtname.setText(pojo.getData().getFirstName() + " " + pojo.getData().getLastName());

                // The dob is expected as day-month-year with hyphens, matching generateJson; e.g.
                // "05-03-1990" fills "05", "03" and "1990". A value with fewer parts fills what it
                // can before the inner catch stops it.
                if (!pojo.getData().getDob().equalsIgnoreCase("")) {
                    try {
                        String[] c = pojo.getData().getDob().split("-");
                        etdate.setText(c[0]);
                        etmonth.setText(c[1]);
                        etyear.setText(c[2]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Glide.with(this).setDefaultRequestOptions(options).load(pojo.getData().getImage()).into(profileImage);
                if (pojo.getData().getAddresses().size() > 0) {
                    mAddressList.addAll(pojo.getData().getAddresses());
                    mAddressAdapter.notifyDataSetChanged();
                    mAddressAdapter.notifyDataSetChanged();
                }
                // Any gender other than "male" (compared case-insensitively), including an empty
                // one, selects female.
                if (pojo.getData().getGender().equalsIgnoreCase("male")) {
                    btngendermale.setBackgroundResource(R.drawable.gender_selection);
                    btngenderfemale.setBackgroundResource(R.drawable.gender_unselect_right);
                    gender = "male";
                    btngendermale.setTextColor(Color.parseColor("#ffffff"));
                    btngenderfemale.setTextColor(Color.parseColor("#000000"));
                } else {
                    btngendermale.setBackgroundResource(R.drawable.gender_unselect_left);
                    btngenderfemale.setBackgroundResource(R.drawable.gender_selection_right);
                    gender = "female";
                    btngendermale.setTextColor(Color.parseColor("#000000"));
                    btngenderfemale.setTextColor(Color.parseColor("#ffffff"));
                }

            }
        } catch (Exception e) {

        }
    }


    /**
     * Called through the binder's listeners; it only updates the button styling and the gender
     * value used by the next save, and sends no request.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.btngendermale:
                btngendermale.setBackgroundColor(Color.parseColor("#f75854"));
                btngenderfemale.setBackgroundColor(Color.parseColor("#ffffff"));
                // The background resource replaces the plain colours set just above.
                btngendermale.setBackgroundResource(R.drawable.gender_selection);
                btngenderfemale.setBackgroundResource(R.drawable.gender_unselect_right);
                btngendermale.setTextColor(Color.parseColor("#ffffff"));
                btngenderfemale.setTextColor(Color.parseColor("#000000"));
                gender = "male";


                break;
            case R.id.btngenderfemale:
                btngendermale.setBackgroundResource(R.drawable.gender_unselect_left);
                btngenderfemale.setBackgroundResource(R.drawable.gender_selection_right);
                gender = "female";
                btngendermale.setTextColor(Color.parseColor("#000000"));
                btngenderfemale.setTextColor(Color.parseColor("#ffffff"));

                break;
        }
    }

    /**
     * Offers take photo, choose photo and cancel; each option hides the sheet first, then starts
     * the matching permission check.
     */
    public void showPhotoBottomSheet() {
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.fragment_bottom_sheet_photo,
                null);
        bottomSheet.setContentView(sheetView);
        bottomSheet.show();

        LinearLayout takePhoto = (LinearLayout) sheetView.findViewById(R.id.fragment_photo_bottom_sheet_take);
        LinearLayout choosePhoto = (LinearLayout) sheetView.findViewById(R.id.fragment_photo_bottom_sheet_choose);
        LinearLayout cancel = (LinearLayout) sheetView.findViewById(R.id.fragment_photo_bottom_sheet_cancel);

        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.hide();
                checkCameraPermission();
            }
        });

        choosePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.hide();
                checkStoragePermission();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.hide();
            }
        });

    }

    private static final int CAPTURE_MEDIA = 368;
    public static final int CAMERA_REQUEST_CODE = 1002;
    public static final int GALLARY_REQUEST_CODE = 1003;

    File file;

    private Uri photoURI;

    Bitmap selectedBitmap = null;

    /**
     * ACTION_IMAGE_CAPTURE without an output URI returns a small bitmap in the "data" extra;
     * nothing happens if no app can handle the intent.
     */
    private void openCamera() {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (camera.resolveActivity(getPackageManager()) != null)
            startActivityForResult(camera, CAMERA_REQUEST_CODE);
    }

    /**
     * Picks from external images, so the result carries a content URI that onActivityResult
     * resolves to a file path.
     */
    private void openGallary() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLARY_REQUEST_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled camera, gallery or address screen
        // changes nothing.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == CAMERA_REQUEST_CODE) {
                    // The returned bitmap is inserted into the media store to get a content URI,
                    // then resolved to a filesystem path so it can be uploaded as a File.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    Uri tempUri = getImageUri(getApplicationContext(), photo);
                    File finalFile = new File(getRealPathFromURI(tempUri));
                    Toast.makeText(getBaseContext(), finalFile.getAbsolutePath(), Toast.LENGTH_LONG).show();


                    if (finalFile.exists()) {
                        // Shows the new image locally with Picasso before the upload finishes; the
                        // upload uses the "userid" stored in pref.
                        Picasso.with(ProfileActivity.this).load(finalFile).into(profileImage);
                        if (Utils.isInternetAvilable(ProfileActivity.this)) {
                            showHUD(getResources().getString(R.string.please_wait));
                            httprequest.uploadFile(TAG, pref.getStringValue("userid"), finalFile);
                        } else {
                            Toast.makeText(ProfileActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                        }
                    }

                }
                if (requestCode == GALLARY_REQUEST_CODE) {
                    // Get the Image from data
                    showHUD(getString(R.string.please_wait));
                    Uri selectedImage = data.getData();
                    // Queries the DATA column to turn the picked content URI into a filesystem
                    // path.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // Get the cursor
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);

                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                    String imgDecodableString = cursor.getString(columnIndex);

                    cursor.close();
                    File finalFile = new File(imgDecodableString);
                    if (finalFile.exists()) {
                        Picasso.with(ProfileActivity.this).load(finalFile).into(profileImage);
                        if (Utils.isInternetAvilable(ProfileActivity.this)) {
                            httprequest.uploadFile(TAG, pref.getStringValue("userid"), finalFile);

                        } else {
                            hideHUD();
                            Toast.makeText(ProfileActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                        }
                    }

                }
                // Code 100 covers both the add and the edit address screens.
                if (requestCode == 100) {
                    getUserdetails();
                }

            } catch (Exception ex) {
                // Any failure in the steps above hides the HUD and shows the picture-update
                // failure toast.
                hideHUD();
                ex.printStackTrace();
                Toast.makeText(ProfileActivity.this, getString(R.string.update_pic_failed), Toast.LENGTH_LONG).show();
            }

        }

    }


    /**
     * Saves the bitmap into the shared image store with the title "Title" and returns the content
     * URI parsed from the string that insertImage returns.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column of the first row for uri. It returns "" when there is no resolver or
     * no cursor, and a File built from "" does not exist, so the camera upload is then skipped.
     */
    public String getRealPathFromURI(Uri uri) {
        String path = "";
        if (getContentResolver() != null) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                path = cursor.getString(idx);
                cursor.close();
            }
        }
        return path;
    }


}
