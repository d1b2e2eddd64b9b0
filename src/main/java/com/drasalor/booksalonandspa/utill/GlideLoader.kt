package com.drasalor.booksalonandspa.utill

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.drasalor.booksalonandspa.R

object GlideLoader {

    // loading images in image view
    fun imageLoading(context: Context, imageUrl: String?, ivBanner: ImageView){
        // A null URL also ends on place_holder, so a missing link looks the same as one still
        // loading.
        Glide.with(context) // mention context of activity
            .load(imageUrl)// mention image url
            .apply(RequestOptions.fitCenterTransform()
                .placeholder(R.mipmap.place_holder) // image will show when image will loading
                .error(R.mipmap.place_holder) // image will show when any error occur
                .priority(Priority.HIGH)
            )
            .into(ivBanner)
    }


    // loading images in image view with custom height and width and placeholder
    fun imageLoading(context: Context, imageUrl: String?, ivBanner: ImageView, placeHolder: Int, width: Int, height: Int){
        Glide.with(context) // mention context of activity
            .load(imageUrl)// mention image url
            .override(width, height)
            .apply(RequestOptions.fitCenterTransform()
                .placeholder(placeHolder) // image will show when image will loading
                .error(placeHolder) // image will show when any error occur
                .priority(Priority.HIGH)
            )
            .into(ivBanner)
    }

   /**
    * One placeholder covers both loading and failure; null leaves the view blank for both.
    */
   private fun getRequestOptions(
        width: Int,
        height: Int,
        isResize: Boolean,
        placeholder: Int? = null
    ): RequestOptions {
        val options = RequestOptions()

        // Resize the image if the isResize flag is set
        if (isResize) {
            options.override(width, height)
        } else {
            options.dontTransform() // Do not modify the original image
        }

        options.dontTransform() // Do not modify the original image
        options.dontAnimate() // Skip the animation

        // Add the placeholder image if provided
        if (placeholder != null) {
            options.placeholder(placeholder)
            options.error(placeholder)
        }


        return options
    }

    fun imageLoadingCenterCrop(context: Context, imageUrl: String?, ivBanner: ImageView){
        // Only errors thrown while starting the request are caught here, such as Glide.with on a
        // destroyed activity; download failures arrive later and show the error image instead.
        try {
            Glide.with(context) // mention context of activity
                .load(imageUrl)// mention image url
                .apply(RequestOptions.centerCropTransform()
                    .placeholder(R.mipmap.place_holder) // image will show when image will loading
                    .error(R.mipmap.place_holder) // image will show when any error occur
                    .priority(Priority.HIGH)
                )
                .into(ivBanner)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }
}
