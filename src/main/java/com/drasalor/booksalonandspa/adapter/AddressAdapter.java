/*
 * Shows a user's saved addresses in a RecyclerView and lets each row be edited or deleted. Editing
 * hands the row position to the hosting ProfileActivity. Deleting asks for confirmation, then
 * sends the address id and stored user id to the server and waits for the reply in httpResponse.
 * After the removal reply, the row is dropped from the shared list and the user details are
 * requested again; that second reply overwrites the cached "loginres" JSON and the parsed
 * RegisterPojo. One non-cancelable progress dialog is shown before the delete request and
 * dismissed on every response.
 */
package com.drasalor.booksalonandspa.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.api.model.registermodel.Address;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.networkclient.HTTPRequests;
import com.drasalor.booksalonandspa.api.networkclient.IHttpresponse;
import com.drasalor.booksalonandspa.prefs.PreferenceModel;
import com.drasalor.booksalonandspa.ui.activity.ProfileActivity;
import com.drasalor.booksalonandspa.utill.Utils;

import java.util.List;

import org.json.JSONObject;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.ViewHolder> implements IHttpresponse {

    /**
     * Class name passed as the tag on every request this adapter sends.
     */
    private String TAG = AddressAdapter.class.getSimpleName();
    private ProfileActivity mContext;
    private List<Address> mAddressList;
    private LayoutInflater inflater;
    PreferenceModel pref;
    /**
     * Parsed copy of the cached login response. getUserdetails reads the user id from it, and it
     * is replaced whenever a user-details reply arrives.
     */
    RegisterPojo pojo;
    HTTPRequests httprequest;
    /**
     * Position of the row whose deletion is in flight. It is set just before the delete request
     * and read by httpResponse to know which entry to drop; it stays -1 until the first delete.
     */
    private int delete_pos = -1;
    private ProgressDialog mDialog;

    /**
     * Any failure while building the helpers, including parsing the cached login JSON, is only
     * printed, which leaves the fields assigned after that point unset.
     */
    public AddressAdapter(ProfileActivity context, List<Address> addressList) {
        try {
            mContext = context;


            mAddressList = addressList;
            inflater = LayoutInflater.from(context);
            // The adapter registers itself as the response callback, so replies to its requests
            // arrive in httpResponse.
            httprequest = new HTTPRequests(this);

            pref = new PreferenceModel(context);
            Gson gson = new Gson();
            pojo = gson.fromJson(pref.getStringValue("loginres"), RegisterPojo.class);
            mDialog = new ProgressDialog(context);
            mDialog.setMessage("please wait..");
            //this will not allow user to manipulate with the dialog as it is in process
            mDialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView address_title_txt,
                address_txt_1,
                address_txt_2,
                address_txt_3,
                address_txt_4;
        private ImageView edit_btn, delete_btn;

        public ViewHolder(View view) {
            super(view);

            address_title_txt = view.findViewById(R.id.address_name_txt);
            address_txt_1 = view.findViewById(R.id.address_txt_1);
            address_txt_2 = view.findViewById(R.id.address_txt_2);
            address_txt_3 = view.findViewById(R.id.address_txt_3);
            address_txt_4 = view.findViewById(R.id.address_txt_4);

            delete_btn = view.findViewById(R.id.address_delete);
            edit_btn = view.findViewById(R.id.address_edit);
        }
    }

    @Override
    public AddressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.row_address, null);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The listeners capture the bind-time position. The removal path calls
        // notifyDataSetChanged, which rebinds all rows and so refreshes these captured positions.
        holder.edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mContext.openAddAddressActivity(position);
            }
        });

        holder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showCancelAlert(holder, position);
            }
        });

        holder.address_title_txt.setText(mAddressList.get(position).getTitle());
        holder.address_txt_1.setText(mAddressList.get(position).getAddress1());
        holder.address_txt_2.setText(mAddressList.get(position).getAddress2() + " " + mAddressList.get(position).getLandmark());
        holder.address_txt_3.setText(mAddressList.get(position).getCity() + " " + mAddressList.get(position).getState());
        holder.address_txt_4.setText(mAddressList.get(position).getCountry());
    }

    /**
     * Without connectivity only a toast is shown and nothing changes. Otherwise the position is
     * remembered before sending, because the response callback receives only the api name and the
     * response text, not the position.
     */
    private void removeUserAddress(ViewHolder holder, int position) {
        if (Utils.isInternetAvilable(mContext)) {
            delete_pos = position;
            JSONObject requestBody = null;
            try {
                requestBody = new JSONObject();
                requestBody.put("addressId", mAddressList.get(position).getId());
                requestBody.put("userId", pref.getStringValue("userid"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            mDialog.show();
            httprequest.removeUserAddress(TAG, requestBody.toString());

        } else {
            Toast.makeText(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
        }


    }

    public void showCancelAlert(final ViewHolder holder, final int position) {
        AlertDialog.Builder builder;
        // The Material alert theme is available only from Lollipop onward, so older devices fall
        // back to the default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(mContext);
        }
        builder.setMessage("Would you like to delete this address.")
                .setPositiveButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete request starts before the confirmation dialog closes, and
                        // nothing is removed locally until the server replies.
                        removeUserAddress(holder, position);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    private void showUnderDevlopementMsg() {
        Toast.makeText(mContext, "Under Development", Toast.LENGTH_SHORT).show();
    }

    @Override
    public int getItemCount() {
        return mAddressList.size();
    }

    @Override
    public void httpResponse(String apiName, String strResponse) {
        // The dialog is dismissed on every reply, including the user-details reply that follows a
        // delete.
        mDialog.dismiss();
        try {
            if (apiName.equalsIgnoreCase("removeuseraddress")) {
                // The local removal happens only after the server reply. The user details are then
                // re-requested so the cached profile matches the reduced list.
                mAddressList.remove(delete_pos);
                notifyDataSetChanged();
                getUserdetails();
            }
            if (apiName.equalsIgnoreCase("userdetails")) {
                Gson gson = new Gson();
                // The raw reply replaces the cached login JSON and is parsed again, so later
                // getUserdetails calls use the refreshed data.
                pref.saveStringValue("loginres", strResponse);
                pojo = gson.fromJson(pref.getStringValue("loginres"), RegisterPojo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs pojo to have been parsed in the constructor or by a prior reply. If pojo or its data
     * is null, the resulting exception is caught and no request is sent.
     */
    private void getUserdetails() {
        try {
            JSONObject json = new JSONObject();
            json.put("userid", pojo.getData().getId());
            httprequest.getUserDetails(TAG, json.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


}
