/*
 * Binds the leaderboard page layout, a FrameLayout root holding a list and a swipe-to-refresh
 * container, to typed fields. The inflate overloads delegate to bind. bind finds both children
 * and, if either is absent, throws an exception naming the first missing ID.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class FragmentLeaderboardPageBinding implements ViewBinding {
@NonNull
private final FrameLayout rootView;

@NonNull
public final RecyclerView recyclerView;

@NonNull
public final SwipeRefreshLayout refreshLayout;

/**
 * Private, so bind is the only caller and both child fields are always views it has found.
 */
private FragmentLeaderboardPageBinding(@NonNull FrameLayout rootView,
    @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refreshLayout) {
  this.rootView = rootView;
  this.recyclerView = recyclerView;
  this.refreshLayout = refreshLayout;
}

@Override
@NonNull
public FrameLayout getRoot() {
  return rootView;
}

@NonNull
public static FragmentLeaderboardPageBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static FragmentLeaderboardPageBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The parent shapes the root's layout params but is not attached to by the inflater. The attach
  // happens below, so attachToParent true requires a non-null parent.
  View root = inflater.inflate(R.layout.fragment_leaderboard_page, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static FragmentLeaderboardPageBinding bind(@NonNull View rootView) {
  // Each lookup records its ID so a missing view can be reported by name.
  int id;
  missingId: {
    id = R.id.recycler_view;
    // The list is searched before the refresh layout, so if both are missing the message reports
    // R.id.recycler_view.
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      break missingId;
    }

    id = R.id.refresh_layout;
    SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
    if (refreshLayout == null) {
      break missingId;
    }

    // The root is cast to FrameLayout only after both lookups succeed. A root of another type then
    // causes ClassCastException.
    return new FragmentLeaderboardPageBinding((FrameLayout) rootView, recyclerView, refreshLayout);
  }
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
