package com.drasalor.booksalonandspa.utill;

import android.app.Activity;

/**
 * Camera/gallery helper held by ProfileActivity for its picture screen. ProfileActivity starts the
 * camera and gallery intents itself, so all this keeps is the screen it serves.
 */
public class ImagePicker {

    private final Activity activity;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }
}
