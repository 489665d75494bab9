/*
 * Binds the learn subcategories layout to typed final fields. Its ConstraintLayout root holds a
 * filter image, a progress indicator, a nested header and a list. Inflation through either
 * overload ends in bind, which resolves the four children in field order and builds the binding
 * only when all are found. A missing child ends the search and raises an exception that carries
 * its resource name.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.dranelia.method.ui.NestedHeaderView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentLearnSubCategoriesBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final ImageView filterImageview;

@NonNull
public final CircularProgressIndicator loadingView;

@NonNull
public final NestedHeaderView nestedHeaderView;

@NonNull
public final RecyclerView rvSubcategories;

/**
 * Private; bind is its only caller, so every field refers to a view found under the root.
 */
private FragmentLearnSubCategoriesBinding(@NonNull ConstraintLayout rootView,
    @NonNull ImageView filterImageview, @NonNull CircularProgressIndicator loadingView,
    @NonNull NestedHeaderView nestedHeaderView, @NonNull RecyclerView rvSubcategories) {
  this.rootView = rootView;
  this.filterImageview = filterImageview;
  this.loadingView = loadingView;
  this.nestedHeaderView = nestedHeaderView;
  this.rvSubcategories = rvSubcategories;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static FragmentLearnSubCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static FragmentLearnSubCategoriesBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Passing false means the inflater uses parent only for layout params. The attach in the next
  // step happens only when attachToParent is true, which then requires a non-null parent.
  View root = inflater.inflate(R.layout.fragment_learn_sub_categories, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static FragmentLearnSubCategoriesBinding bind(@NonNull View rootView) {
  // Each lookup records its ID so a missing view can be reported by name.
  int id;
  missingId: {
    // Suppose the filter image and progress indicator exist but the header does not. The third
    // break then fires with id equal to R.id.nestedHeaderView, and the list is never searched.
    id = R.id.filter_imageview;
    ImageView filterImageview = ViewBindings.findChildViewById(rootView, id);
    if (filterImageview == null) {
      break missingId;
    }

    id = R.id.loading_view;
    CircularProgressIndicator loadingView = ViewBindings.findChildViewById(rootView, id);
    if (loadingView == null) {
      break missingId;
    }

    id = R.id.nestedHeaderView;
    NestedHeaderView nestedHeaderView = ViewBindings.findChildViewById(rootView, id);
    if (nestedHeaderView == null) {
      break missingId;
    }

    id = R.id.rv_subcategories;
    RecyclerView rvSubcategories = ViewBindings.findChildViewById(rootView, id);
    if (rvSubcategories == null) {
      break missingId;
    }

    // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all four
    // children were found.
    return new FragmentLearnSubCategoriesBinding((ConstraintLayout) rootView, filterImageview,
        loadingView, nestedHeaderView, rvSubcategories);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
