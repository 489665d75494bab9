/*
 * Binds the item subcategory layout, a ConstraintLayout with a nested header and a list, to typed
 * final fields. Either inflate overload inflates the layout and passes it to bind. bind searches
 * for the two required children and constructs the binding only when both exist.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.dranelia.method.ui.NestedHeaderView;

public final class FragmentItemSubCategoriesBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final NestedHeaderView nestedHeaderView;

@NonNull
public final RecyclerView rvItemSubcategories;

private FragmentItemSubCategoriesBinding(@NonNull ConstraintLayout rootView,
    @NonNull NestedHeaderView nestedHeaderView,
    @NonNull RecyclerView rvItemSubcategories) {
  this.rootView = rootView;
  this.nestedHeaderView = nestedHeaderView;
  this.rvItemSubcategories = rvItemSubcategories;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static FragmentItemSubCategoriesBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static FragmentItemSubCategoriesBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Passing false lets the inflater use parent only for the root's layout params. The attach below
  // runs only when attachToParent is true, and it needs a non-null parent.
  View root = inflater.inflate(R.layout.fragment_item_sub_categories, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static FragmentItemSubCategoriesBinding bind(@NonNull View rootView) {
  // Each lookup records its ID so a missing view can be reported by name.
  int id;
  missingId: {
    // The header is searched first, so when neither child is present the message names
    // R.id.nestedHeaderView. The list lookup runs only after the header has been found.
    id = R.id.nestedHeaderView;
    NestedHeaderView nestedHeaderView = ViewBindings.findChildViewById(rootView, id);
    if (nestedHeaderView == null) {
      break missingId;
    }

    id = R.id.rv_item_subcategories;
    RecyclerView rvItemSubcategories = ViewBindings.findChildViewById(rootView, id);
    if (rvItemSubcategories == null) {
      break missingId;
    }

    return new FragmentItemSubCategoriesBinding((ConstraintLayout) rootView, nestedHeaderView,
        rvItemSubcategories);
  }
  // Converts the ID left by the failed lookup into its resource name for the exception text.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
