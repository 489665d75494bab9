/*
 * Binds the item_category_list layout: a ConstraintLayout root with a RecyclerView and a title
 * TextView. inflate builds the tree and passes the root to bind. bind looks up rv_item_learn, then
 * title_text, and stores both in final fields. A missing id ends in a NullPointerException
 * carrying that id's resource name.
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

public final class ItemCategoryListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvItemLearn;

  @NonNull
  public final TextView titleText;

  private ItemCategoryListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvItemLearn, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.rvItemLearn = rvItemLearn;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. Attaching happens through addView when asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_category_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryListBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a failed one breaks out with that id for the error.
    int id;
    // The RecyclerView is checked first. With it present and title_text absent, the message names
    // title_text.
    missingId: {
      id = R.id.rv_item_learn;
      RecyclerView rvItemLearn = ViewBindings.findChildViewById(rootView, id);
      if (rvItemLearn == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException at this cast, after both lookups succeed.
      return new ItemCategoryListBinding((ConstraintLayout) rootView, rvItemLearn, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
