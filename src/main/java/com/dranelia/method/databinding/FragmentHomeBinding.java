/*
 * Binds the home screen layout: a ConstraintLayout root that carries a header, a progress bar and
 * a widget list. inflate delegates to bind, which resolves the three children in order and throws,
 * naming the ID, if any of them is missing. The container field is not looked up separately; it is
 * the root itself, so container and getRoot return the same object.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.dranelia.method.ui.HeaderView;

public final class FragmentHomeBinding implements ViewBinding {
@NonNull
private final ConstraintLayout rootView;

@NonNull
public final ConstraintLayout container;

@NonNull
public final HeaderView headerView;

@NonNull
public final ProgressBar progressBar;

@NonNull
public final RecyclerView widgetRecyclerView;

private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
    @NonNull ConstraintLayout container, @NonNull HeaderView headerView,
    @NonNull ProgressBar progressBar, @NonNull RecyclerView widgetRecyclerView) {
  this.rootView = rootView;
  this.container = container;
  this.headerView = headerView;
  this.progressBar = progressBar;
  this.widgetRecyclerView = widgetRecyclerView;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootView;
}

@NonNull
public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The parent only supplies layout params during inflation. The manual attach below requires a
  // non-null parent whenever attachToParent is true.
  View root = inflater.inflate(R.layout.fragment_home, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static FragmentHomeBinding bind(@NonNull View rootView) {
  // Each lookup records its ID so a missing view can be reported by name.
  ConstraintLayout container = (ConstraintLayout) rootView;
  int id;
  missingId: {
    id = R.id.header_view;
    HeaderView headerView = ViewBindings.findChildViewById(rootView, id);
    if (headerView == null) {
      break missingId;
    }

    // Lookups stop at the first missing view. If the header was found but the progress bar was
    // not, the exception names the resource name of R.id.progress_bar.
    id = R.id.progress_bar;
    ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
    if (progressBar == null) {
      break missingId;
    }

    id = R.id.widget_recycler_view;
    RecyclerView widgetRecyclerView = ViewBindings.findChildViewById(rootView, id);
    if (widgetRecyclerView == null) {
      break missingId;
    }

    // The root is passed twice, as rootView and as container, both being the same view cast at the
    // start of bind. That early cast throws ClassCastException before any lookup runs if the root
    // is not a ConstraintLayout.
    return new FragmentHomeBinding((ConstraintLayout) rootView, container, headerView, progressBar,
        widgetRecyclerView);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
