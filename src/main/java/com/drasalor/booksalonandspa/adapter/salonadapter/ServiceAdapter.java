/*
 * Lists a salon's service categories with name and image, and opens SalonServiceListAcitivty for
 * the tapped one. The constructor parses the stored login response once into pojo. A tap uses pojo
 * to log a category-selection event with the user's details, or uses only the stored token when
 * pojo is null. Before starting the screen, the tap also writes the service id into the static
 * ServicesMenu.serviceid.
 */
package com.drasalor.booksalonandspa.adapter.salonadapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.SalonServiceListAcitivty;
import com.drasalor.booksalonandspa.api.model.registermodel.RegisterPojo;
import com.drasalor.booksalonandspa.api.model.servicemenu.Datum;
import com.drasalor.booksalonandspa.prefs.PreferenceModel;
import com.drasalor.booksalonandspa.ui.activity.ServicesMenu;
import com.drasalor.booksalonandspa.utill.FirebaseLogEvent;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ViewHolder> {

    private List<Datum> items;
    /**
     * The list every bind, count and click reads; it is the caller's list, not a copy.
     */
    private List<Datum> itemsListFiltered;
    private int itemLayout;
    Activity act;
    String salonid;
    private String salonName;
    private String salonCategoryId;
    /**
     * Stays null when no login response is stored or it fails to parse, and the click handler
     * branches on that.
     */
    RegisterPojo pojo = null;
    PreferenceModel preferenceModel;

    public ServiceAdapter(List<Datum> items, int itemLayout, Activity act, String salonid, PreferenceModel preferenceModel, String salonName, String salonCategoryId) {
        this.items = items;
        this.itemsListFiltered = items;
        this.itemLayout = itemLayout;
        this.act = act;
        this.salonid = salonid;
        this.salonName = salonName;
        this.salonCategoryId = salonCategoryId;
        this.preferenceModel = preferenceModel;
        // Must run after preferenceModel is assigned, because it reads from it.
        getLoginData();
    }


    /**
     * Parses the JSON saved under "loginres" with Gson and skips an empty value. Any exception,
     * such as a null preference value, is caught and leaves pojo null.
     */
    private void getLoginData() {
        try {
            Gson gson = new Gson();
            if (preferenceModel.getStringValue("loginres").length() > 0) {
                pojo = gson.fromJson(preferenceModel.getStringValue("loginres"), RegisterPojo.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Datum model = itemsListFiltered.get(position);
        holder.txtservicename.setText(model.getService());
        // Both callbacks return false, so Glide still handles the result itself and updates the
        // image view.
        Glide.with(act).load(model.getImage()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(holder.ivlogo);
        holder.rlroot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act, SalonServiceListAcitivty.class);
                // Logged-in users send id, token, mobile and first name; others send an empty id
                // with the stored token. The try keeps an analytics failure from blocking the
                // screen.
                try {
                    if (pojo != null) {
                        new FirebaseLogEvent(act).selectServiceCategory(pojo.getData().getId(), pojo.getData().getAndroidToken(), pojo.getData().getMobile(), pojo.getData().getFirstName(), salonName, itemsListFiltered.get(position).getService());
                    } else {
                        new FirebaseLogEvent(act).selectServiceCategory("", preferenceModel.getStringValue("token"), "", "", salonName, itemsListFiltered.get(position).getService());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent.putExtra("salonid", salonid);
                // Setting the static before startActivity means it already holds the tapped
                // service when the next screen starts.
                ServicesMenu.serviceid = itemsListFiltered.get(position).getId();
                intent.putExtra("serviceid", itemsListFiltered.get(position).getId());
                intent.putExtra("salonimage", itemsListFiltered.get(position).getImage());
                intent.putExtra("salontext", itemsListFiltered.get(position).getService());
                // The extra is sent only when the value is non-empty. salonCategoryId must not be
                // null here.
                if (salonCategoryId.length() > 0) {
                    intent.putExtra("salonCategoryId", salonCategoryId);
                }
                intent.putExtra("salonName", salonName);
                act.startActivity(intent);
            }
        });
        holder.itemView.setTag(model);
    }

    @Override
    public int getItemCount() {
        return itemsListFiltered.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtservicename;
        public ImageView ivlogo;
        public RelativeLayout rlroot;


        public ViewHolder(View v) {
            super(v);

            // The layout ids ivhair and rlhair back the fields ivlogo and rlroot.
            ivlogo = (ImageView) v.findViewById(R.id.ivhair);
            txtservicename = (TextView) v.findViewById(R.id.txtservicename);
            rlroot = (RelativeLayout) v.findViewById(R.id.rlhair);

        }
    }
}
