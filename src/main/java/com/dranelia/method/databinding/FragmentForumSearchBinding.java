/*
 * Holds typed references to the root ConstraintLayout of the forum search layout, its Compose host
 * and its nested header. An instance comes either from one of the two inflate overloads, which
 * both end in bind, or from calling bind on a view that is already inflated. bind resolves each
 * required child once, so the fields can be read afterwards without further searching.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.dranelia.method.ui.NestedHeaderView;

public final class FragmentForumSearchBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final ComposeView composeView;

@NonNull
public final NestedHeaderView headerView;

private FragmentForumSearchBinding(@NonNull ConstraintLayout rootView,
    @NonNull ComposeView composeView, @NonNull NestedHeaderView headerView) {
  this.rootView = rootView;
  this.composeView = composeView;
  this.headerView = headerView;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static FragmentForumSearchBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static FragmentForumSearchBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Passing false still lets the inflater use parent to build layout params for the root.
  // Attaching, when asked, happens in the next step, so parent must be non-null whenever
  // attachToParent is true.
  View root = inflater.inflate(R.layout.fragment_forum_search, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static FragmentForumSearchBinding bind(@NonNull View rootView) {
  // Each lookup records its ID so a missing view can be reported by name.
  int id;
  missingId: {
    // Lookups run in field order, so if both views are absent the exception names the Compose
    // view's ID.
    id = R.id.composeView;
    ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
    if (composeView == null) {
      break missingId;
    }

    id = R.id.header_view;
    NestedHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
    if (headerView == null) {
      break missingId;
    }

    // The cast throws ClassCastException if the given root is not a ConstraintLayout.
    return new FragmentForumSearchBinding((ConstraintLayout) rootView, composeView, headerView);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
