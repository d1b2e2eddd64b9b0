package com.drasalor.booksalonandspa.utill;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Picasso helpers for small remote images (country flags, card logos, brand banners). A null or
 * empty URL loads nothing, so the view keeps the placeholder, or its current image when no
 * placeholder is given.
 */
public class PicasoLoader {

    /**
     * Fits the image to the view and crops what overflows.
     */
    public static void imageLoadingCrop(Context context, ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Picasso.with(context).load(url).fit().centerCrop().into(imageView);
    }

    public static void imageLoadingCrop(Context context, ImageView imageView, String url, int placeholder) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
            return;
        }
        Picasso.with(context).load(url).placeholder(placeholder).error(placeholder)
                .fit().centerCrop().into(imageView);
    }

    /**
     * Loads the image at its own proportions, scaled into the view.
     */
    public static void imageLoad(Context context, ImageView imageView, String url, int placeholder) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
            return;
        }
        RequestCreator request = Picasso.with(context).load(url).placeholder(placeholder).error(placeholder);
        request.fit().centerInside().into(imageView);
    }
}
