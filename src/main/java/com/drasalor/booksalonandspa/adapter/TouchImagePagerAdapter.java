/*
 * Pages through a list of picture URLs, building each page in code as a TouchImageView that fills
 * the pager. The image is passed to GlideLoader with the 720 and 1280 dimension sizes and a
 * placeholder, and load errors are caught. A null list gives zero pages.
 */
package com.drasalor.booksalonandspa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.utill.GlideLoader;
import com.drasalor.booksalonandspa.utill.TouchImageView;

import java.util.ArrayList;

public class TouchImagePagerAdapter extends PagerAdapter {

    Context mContext;
    private ArrayList<String> servicePictures = new ArrayList<>();

    public TouchImagePagerAdapter(Context mContext, ArrayList<String> servicePictures) {
        this.mContext = mContext;
        this.servicePictures = servicePictures;
    }

    @Override
    public int getCount() {
        return servicePictures != null ? servicePictures.size() : 0;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        // Created from the container's context, so no layout file is needed for a page.
        TouchImageView image = new TouchImageView(container.getContext());
        try {
            GlideLoader.INSTANCE.imageLoading(mContext, servicePictures.get(position), image, R.mipmap.place_holder, mContext.getResources().getDimensionPixelSize(R.dimen.size_720_dp), mContext.getResources().getDimensionPixelSize(R.dimen.size_1280_dp));
        } catch (Exception e) {
            e.printStackTrace();
        }

        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key is its own view, as returned by instantiateItem.
        return view == object;
    }

}
