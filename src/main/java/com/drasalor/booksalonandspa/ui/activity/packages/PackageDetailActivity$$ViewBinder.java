/*
 * Connects each view field of PackageDetailActivity to its view in the activity's layout, and
 * later clears them again. ButterKnife.bind(this) in the activity's onCreate reaches bind. bind
 * looks up every view by resource id through the Finder and assigns it, cast to the field's
 * declared type, directly onto the activity's fields. unbind sets each of those same fields back
 * to null. Both methods list the same fields in the same order. A new field therefore needs an
 * entry in both methods and a view with that id in the layout.
 */
package com.drasalor.booksalonandspa.ui.activity.packages;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.drasalor.booksalonandspa.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * T is PackageDetailActivity or a subclass, so every assignment below writes a field declared on
 * that activity. Those fields must stay visible to this package for the class to compile.
 */
public class PackageDetailActivity$$ViewBinder<T extends PackageDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are looked up in; ButterKnife.bind(this) passes the activity as
   * both target and source. One reused local view carries each lookup into the cast that follows
   * it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first asks the Finder for a required view, which throws with the quoted field
    // description if the layout has no view with that id. It then casts the view to the target
    // field's type, and a view of another widget class fails at castView, again naming the field.
    view = finder.findRequiredView(source, R.id.tvSalonName, "field 'tvSalonName'");
    target.tvSalonName = finder.castView(view, R.id.tvSalonName, "field 'tvSalonName'");
    view = finder.findRequiredView(source, R.id.tvRating, "field 'tvRating'");
    target.tvRating = finder.castView(view, R.id.tvRating, "field 'tvRating'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tv_location'");
    target.tv_location = finder.castView(view, R.id.tv_location, "field 'tv_location'");
    view = finder.findRequiredView(source, R.id.layoutShare, "field 'layoutShare'");
    target.layoutShare = finder.castView(view, R.id.layoutShare, "field 'layoutShare'");
    view = finder.findRequiredView(source, R.id.layoutClose, "field 'layoutClose'");
    target.layoutClose = finder.castView(view, R.id.layoutClose, "field 'layoutClose'");
    view = finder.findRequiredView(source, R.id.ivImage, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.ivImage, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.layoutPackageDetail, "field 'layoutPackageDetail'");
    target.layoutPackageDetail = finder.castView(view, R.id.layoutPackageDetail, "field 'layoutPackageDetail'");
    view = finder.findRequiredView(source, R.id.ll_package_detail, "field 'll_package_detail'");
    target.ll_package_detail = finder.castView(view, R.id.ll_package_detail, "field 'll_package_detail'");
    view = finder.findRequiredView(source, R.id.tv_package_name, "field 'tv_package_name'");
    target.tv_package_name = finder.castView(view, R.id.tv_package_name, "field 'tv_package_name'");
    view = finder.findRequiredView(source, R.id.tv_services, "field 'tv_services'");
    target.tv_services = finder.castView(view, R.id.tv_services, "field 'tv_services'");
    view = finder.findRequiredView(source, R.id.layoutPrint, "field 'layoutPrint'");
    target.layoutPrint = finder.castView(view, R.id.layoutPrint, "field 'layoutPrint'");
    view = finder.findRequiredView(source, R.id.ll_fine_print, "field 'll_fine_print'");
    target.ll_fine_print = finder.castView(view, R.id.ll_fine_print, "field 'll_fine_print'");
    // The resource id tv_discount and the field tvDiscount are spelled differently. The quoted
    // description names the field, so error messages point at the Java name rather than the layout
    // id.
    view = finder.findRequiredView(source, R.id.tv_discount, "field 'tvDiscount'");
    target.tvDiscount = finder.castView(view, R.id.tv_discount, "field 'tvDiscount'");
    view = finder.findRequiredView(source, R.id.tv_mrp, "field 'tv_mrp'");
    target.tv_mrp = finder.castView(view, R.id.tv_mrp, "field 'tv_mrp'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tv_price'");
    target.tv_price = finder.castView(view, R.id.tv_price, "field 'tv_price'");
    view = finder.findRequiredView(source, R.id.tv_buy, "field 'tv_buy'");
    target.tv_buy = finder.castView(view, R.id.tv_buy, "field 'tv_buy'");
    // The eight tv_fineprint ids map in order onto tvFingerPrint through tvFingerPrint8. The
    // activity fills the first seven with validity and booking text after the package loads.
    view = finder.findRequiredView(source, R.id.tv_fineprint, "field 'tvFingerPrint'");
    target.tvFingerPrint = finder.castView(view, R.id.tv_fineprint, "field 'tvFingerPrint'");
    view = finder.findRequiredView(source, R.id.tv_fineprint2, "field 'tvFingerPrint2'");
    target.tvFingerPrint2 = finder.castView(view, R.id.tv_fineprint2, "field 'tvFingerPrint2'");
    view = finder.findRequiredView(source, R.id.tv_fineprint3, "field 'tvFingerPrint3'");
    target.tvFingerPrint3 = finder.castView(view, R.id.tv_fineprint3, "field 'tvFingerPrint3'");
    view = finder.findRequiredView(source, R.id.tv_fineprint4, "field 'tvFingerPrint4'");
    target.tvFingerPrint4 = finder.castView(view, R.id.tv_fineprint4, "field 'tvFingerPrint4'");
    view = finder.findRequiredView(source, R.id.tv_fineprint5, "field 'tvFingerPrint5'");
    target.tvFingerPrint5 = finder.castView(view, R.id.tv_fineprint5, "field 'tvFingerPrint5'");
    view = finder.findRequiredView(source, R.id.tv_fineprint6, "field 'tvFingerPrint6'");
    target.tvFingerPrint6 = finder.castView(view, R.id.tv_fineprint6, "field 'tvFingerPrint6'");
    view = finder.findRequiredView(source, R.id.tv_fineprint7, "field 'tvFingerPrint7'");
    target.tvFingerPrint7 = finder.castView(view, R.id.tv_fineprint7, "field 'tvFingerPrint7'");
    view = finder.findRequiredView(source, R.id.tv_fineprint8, "field 'tvFingerPrint8'");
    target.tvFingerPrint8 = finder.castView(view, R.id.tv_fineprint8, "field 'tvFingerPrint8'");
    view = finder.findRequiredView(source, R.id.ll_exclusive, "field 'll_exclusive'");
    target.ll_exclusive = finder.castView(view, R.id.ll_exclusive, "field 'll_exclusive'");
    view = finder.findRequiredView(source, R.id.layoutRating, "field 'layoutRating'");
    target.layoutRating = finder.castView(view, R.id.layoutRating, "field 'layoutRating'");
    view = finder.findRequiredView(source, R.id.ivPackageDetail, "field 'ivPackageDetail'");
    target.ivPackageDetail = finder.castView(view, R.id.ivPackageDetail, "field 'ivPackageDetail'");
    view = finder.findRequiredView(source, R.id.imgFinePrintArrow, "field 'imgFinePrintArrow'");
    target.imgFinePrintArrow = finder.castView(view, R.id.imgFinePrintArrow, "field 'imgFinePrintArrow'");
    // This lookup is cast to MaterialRatingBar from the external rating-bar library, so the view
    // with this id must be that widget class for the cast to succeed.
    view = finder.findRequiredView(source, R.id.library_normal_ratingbar, "field 'library_normal_ratingbar'");
    target.library_normal_ratingbar = finder.castView(view, R.id.library_normal_ratingbar, "field 'library_normal_ratingbar'");
    view = finder.findRequiredView(source, R.id.llSpotti, "field 'llSpotti'");
    target.llSpotti = finder.castView(view, R.id.llSpotti, "field 'llSpotti'");
    view = finder.findRequiredView(source, R.id.tvSpotti, "field 'tvSpotti'");
    target.tvSpotti = finder.castView(view, R.id.tvSpotti, "field 'tvSpotti'");
    view = finder.findRequiredView(source, R.id.tvKnowMoreSpotti, "field 'tvKnowMoreSpotti'");
    target.tvKnowMoreSpotti = finder.castView(view, R.id.tvKnowMoreSpotti, "field 'tvKnowMoreSpotti'");
    view = finder.findRequiredView(source, R.id.layoutPrice, "field 'layoutPrice'");
    target.layoutPrice = finder.castView(view, R.id.layoutPrice, "field 'layoutPrice'");
  }

  /**
   * Clears every field that bind assigned, so the activity stops holding references to its views.
   * Any listener or response handler in the activity that runs after this finds these fields null.
   */
  @Override public void unbind(T target) {
    target.tvSalonName = null;
    target.tvRating = null;
    target.tv_location = null;
    target.layoutShare = null;
    target.layoutClose = null;
    target.ivImage = null;
    target.layoutPackageDetail = null;
    target.ll_package_detail = null;
    target.tv_package_name = null;
    target.tv_services = null;
    target.layoutPrint = null;
    target.ll_fine_print = null;
    target.tvDiscount = null;
    target.tv_mrp = null;
    target.tv_price = null;
    target.tv_buy = null;
    target.tvFingerPrint = null;
    target.tvFingerPrint2 = null;
    target.tvFingerPrint3 = null;
    target.tvFingerPrint4 = null;
    target.tvFingerPrint5 = null;
    target.tvFingerPrint6 = null;
    target.tvFingerPrint7 = null;
    target.tvFingerPrint8 = null;
    target.ll_exclusive = null;
    target.layoutRating = null;
    target.ivPackageDetail = null;
    target.imgFinePrintArrow = null;
    target.library_normal_ratingbar = null;
    target.llSpotti = null;
    target.tvSpotti = null;
    target.tvKnowMoreSpotti = null;
    target.layoutPrice = null;
  }
}
