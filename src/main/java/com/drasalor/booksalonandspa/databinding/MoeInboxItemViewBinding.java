/*
 * Declares the data-binding view holder for the moe_inbox_item_view layout, with one final
 * reference per view that has an id, filled in by the constructor. The static inflate and bind
 * factories all funnel into ViewDataBinding's inflateInternal or bind with that layout id, which
 * produce the concrete binding subclass. The overloads without a component argument pass
 * DataBindingUtil's default component.
 */
package com.drasalor.booksalonandspa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.drasalor.booksalonandspa.R;

public abstract class MoeInboxItemViewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout backgroundLayout;

  @NonNull
  public final ConstraintLayout clBookOnlineView;

  @NonNull
  public final ConstraintLayout clCoverLayout;

  /**
   * Root view of the layout; the concrete subclass takes it from slot 0 of its mapped views.
   */
  @NonNull
  public final ConstraintLayout clInboxMsg;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView ivCoverMedia;

  @NonNull
  public final TextView tvExpireDate;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  protected MoeInboxItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout backgroundLayout, ConstraintLayout clBookOnlineView,
      ConstraintLayout clCoverLayout, ConstraintLayout clInboxMsg, ConstraintLayout constraintLayout,
      ImageView ivCoverMedia, TextView tvExpireDate, TextView tvMessage, TextView tvSubTitle,
      TextView tvTime, TextView tvTitle) {
    // The local field count sizes the base class's observer slots; the concrete subclass passes 0
    // because it observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundLayout = backgroundLayout;
    this.clBookOnlineView = clBookOnlineView;
    this.clCoverLayout = clCoverLayout;
    this.clInboxMsg = clInboxMsg;
    this.constraintLayout = constraintLayout;
    this.ivCoverMedia = ivCoverMedia;
    this.tvExpireDate = tvExpireDate;
    this.tvMessage = tvMessage;
    this.tvSubTitle = tvSubTitle;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static MoeInboxItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null unless one has been registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoeInboxItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<MoeInboxItemViewBinding>inflateInternal(inflater, R.layout.moe_inbox_item_view, root, attachToRoot, component);
  }

  @NonNull
  public static MoeInboxItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoeInboxItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so nothing is attached and no parent layout parameters are applied
    // to the root view.
    return ViewDataBinding.<MoeInboxItemViewBinding>inflateInternal(inflater, R.layout.moe_inbox_item_view, null, false, component);
  }

  @NonNull
  public static MoeInboxItemViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MoeInboxItemViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a generic ViewDataBinding for the given layout id, so this cast relies
    // on that layout mapping to this class.
    return (MoeInboxItemViewBinding)bind(component, view, R.layout.moe_inbox_item_view);
  }
}
