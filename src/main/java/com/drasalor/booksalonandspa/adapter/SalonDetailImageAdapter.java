/*
 * Pages through a salon's image URLs, one inflated gallery layout per page, loading each URL
 * through GlideLoader with the 720 and 500 dimension sizes. Tapping an image asks the hosting
 * SalonDetailActivity to open its zoom view at that position with the whole list. Pages are added
 * to the container when created and removed when destroyed.
 */
package com.drasalor.booksalonandspa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.drasalor.booksalonandspa.R;
import com.drasalor.booksalonandspa.ui.activity.SalonDetailActivity;
import com.drasalor.booksalonandspa.utill.GlideLoader;

import java.util.ArrayList;
import java.util.List;

public class SalonDetailImageAdapter extends PagerAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private List<String> dataObjectList;

    public SalonDetailImageAdapter(Context context,List<String> dataObjectList) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dataObjectList = dataObjectList;
    }

    @Override
    public int getCount() {
        return dataObjectList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison matches
        // a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = layoutInflater.inflate(R.layout.gallery, container, false);

        ImageView imageView = (ImageView) view.findViewById(R.id.ivimage);
        try {
            GlideLoader.INSTANCE.imageLoading(context, dataObjectList.get(position), imageView, R.mipmap.place_holder, context.getResources().getDimensionPixelSize(R.dimen.size_720_dp), context.getResources().getDimensionPixelSize(R.dimen.size_500_dp));
        }catch (Exception e){
            e.printStackTrace();
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The zoom call happens only when the adapter was built with a SalonDetailActivity
                // as its context. The cast requires the list passed in to be an ArrayList.
                if (dataObjectList.size() > 0 && context instanceof SalonDetailActivity){
                    ((SalonDetailActivity) context).openImageZoom(position,(ArrayList<String>) dataObjectList);
                }

            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


}
