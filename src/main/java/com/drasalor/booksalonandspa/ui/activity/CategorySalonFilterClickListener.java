package com.drasalor.booksalonandspa.ui.activity;

import android.view.View;
import android.widget.ImageView;

/**
 * Holds the twelve image views of the category filter sheet so that one listener instance can pass
 * all of them to the screen on any click.
 */
public final class CategorySalonFilterClickListener implements View.OnClickListener {
    public final CategorySalonListScreen screen;
    public final ImageView imageView1;

    public final ImageView imageView2;

    public final ImageView imageView3;

    public final ImageView imageView4;

    public final ImageView imageView5;

    public final ImageView imageView6;

    public final ImageView imageView7;

    public final ImageView imageView8;

    public final ImageView imageView9;

    public final ImageView imageView10;

    public final ImageView imageView11;

    public final ImageView imageView12;

    public CategorySalonFilterClickListener(CategorySalonListScreen screen, ImageView imageView1, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6, ImageView imageView7, ImageView imageView8, ImageView imageView9, ImageView imageView10, ImageView imageView11, ImageView imageView12) {
        this.screen = screen;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.imageView8 = imageView8;
        this.imageView9 = imageView9;
        this.imageView10 = imageView10;
        this.imageView11 = imageView11;
        this.imageView12 = imageView12;
    }

    @Override
    public final void onClick(View view) {
        // The argument order must match the parameters of onCategoryFilterSheetClick. The twelve
        // views go in order and the clicked view goes last.
        screen.onCategoryFilterSheetClick(imageView1,
                 imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8, imageView9, imageView10
                 , imageView11, imageView12, view);
    }
}
