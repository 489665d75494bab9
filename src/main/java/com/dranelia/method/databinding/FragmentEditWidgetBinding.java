/*
 * Binds the fragment_edit_widget layout: a ConstraintLayout root with two RecyclerViews and three
 * TextViews exposed as final fields. inflate creates the tree and delegates to bind. bind looks up
 * the five ids in field order and constructs the binding only if every one resolves; otherwise it
 * throws, naming the first missing id.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class FragmentEditWidgetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView includedRecyclerView;

  @NonNull
  public final RecyclerView moreWidgetsRecyclerView;

  @NonNull
  public final TextView topTitleText;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDone;

  private FragmentEditWidgetBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView includedRecyclerView,
      @NonNull RecyclerView moreWidgetsRecyclerView, @NonNull TextView topTitleText,
      @NonNull TextView tvCancel, @NonNull TextView tvDone) {
    this.rootView = rootView;
    this.includedRecyclerView = includedRecyclerView;
    this.moreWidgetsRecyclerView = moreWidgetsRecyclerView;
    this.topTitleText = topTitleText;
    this.tvCancel = tvCancel;
    this.tvDone = tvDone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached so that bind receives the layout root, not the parent. A true
   * attachToParent then adds it by hand and needs a non-null parent.
   */
  @NonNull
  public static FragmentEditWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditWidgetBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.included_recycler_view;
      RecyclerView includedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (includedRecyclerView == null) {
        break missingId;
      }

      id = R.id.more_widgets_recycler_view;
      RecyclerView moreWidgetsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (moreWidgetsRecyclerView == null) {
        break missingId;
      }

      id = R.id.top_title_text;
      TextView topTitleText = ViewBindings.findChildViewById(rootView, id);
      if (topTitleText == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_done;
      TextView tvDone = ViewBindings.findChildViewById(rootView, id);
      if (tvDone == null) {
        break missingId;
      }

      // All five views were found; the cast fails with ClassCastException unless rootView is a
      // ConstraintLayout.
      return new FragmentEditWidgetBinding((ConstraintLayout) rootView, includedRecyclerView,
          moreWidgetsRecyclerView, topTitleText, tvCancel, tvDone);
    }
    // For example, if only tv_done is missing, the first four lookups pass and id holds
    // R.id.tv_done when the block is left, so that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
