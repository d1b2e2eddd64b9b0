/*
 * Shows one gallery image. The caller stores a URL with setImage(String), and onCreateView loads
 * it into ivimage with Glide at high priority, center-cropped, with the same placeholder shown
 * while loading and on error.
 */
package com.drasalor.booksalonandspa.ui.fragments.salon;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.app.BaseFragment;

public class GalleryFragment extends BaseFragment {
    public String TAG = "GalleryFragment";
    public int mURL = 0;
    String mImageURL = "";
    ImageView ivimage;

    public void setImage(int url) {
        this.mURL = url;

    }

    /**
     * Must be called before the view is created, because the URL is read only in onCreateView; a
     * later call does not reload the image.
     */
    public void setImage(String imageUrl) {
        this.mImageURL = imageUrl;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery, container, false);
        ButterKnife.bind(this, view);
        Log.d("ImagesUrl-->", mImageURL);
        Glide.with(getActivity())
                .load(mImageURL)
                .apply(RequestOptions.centerCropTransform()
                        .placeholder(R.mipmap.place_holder)
                        .error(R.mipmap.place_holder).
                                priority(Priority.HIGH)
                ).into(ivimage);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Makes no network requests, so this callback has nothing to handle.
     */
    @Override
    public void httpResponse(String reqCode, String res) {

    }
}
