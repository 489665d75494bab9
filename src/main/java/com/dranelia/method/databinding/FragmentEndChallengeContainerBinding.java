/*
 * Binds the fragment_end_challenge_container layout, a LinearLayout root holding a
 * NestedHeaderView and a ViewPager. inflate creates the tree and calls bind. bind resolves both
 * ids in order and constructs the binding only when both are found.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dranelia.method.R;
import com.dranelia.method.ui.NestedHeaderView;

public final class FragmentEndChallengeContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NestedHeaderView headerView;

  @NonNull
  public final ViewPager viewPager;

  private FragmentEndChallengeContainerBinding(@NonNull LinearLayout rootView,
      @NonNull NestedHeaderView headerView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.headerView = headerView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEndChallengeContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated unattached so bind gets the layout root. It is added to parent afterwards
   * only when attachToParent is true, which then requires a non-null parent.
   */
  @NonNull
  public static FragmentEndChallengeContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_end_challenge_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEndChallengeContainerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.header_view;
      NestedHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Both lookups succeeded; the cast throws ClassCastException if rootView is not a
      // LinearLayout.
      return new FragmentEndChallengeContainerBinding((LinearLayout) rootView, headerView,
          viewPager);
    }
    // If header_view is missing, the block is left at the first check, so view_pager is not
    // searched and header_view is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
