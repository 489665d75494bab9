/*
 * Binds the subscriptions screen's layout to typed references: a back button, a reload control, a
 * progress indicator, a tab layout paired with a ViewPager2, a title, a divider and a message
 * text. Both inflate overloads build the tree from R.layout.fragment_subscriptions and pass it to
 * bind. bind resolves eight children by ID in a fixed order and throws on the first missing one,
 * so a returned binding always has every field set. Which views are visible at a time, for example
 * the loader versus the message and reload control, is decided by callers through these fields.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dranelia.method.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;

/** The type Fragment subscriptions binding. */
public final class FragmentSubscriptionsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot as a ConstraintLayout.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ImageView backButton;

  @NonNull public final TextView btnReload;

  @NonNull public final CircularProgressIndicator loadingView;

  @NonNull public final TabLayout subscriptionsTabLayout;

  @NonNull public final ViewPager2 subscriptionsViewPager;

  @NonNull public final TextView title;

  /**
   * Typed as plain View, so any widget carrying the top_bar_divider ID satisfies the lookup.
   */
  @NonNull public final View topBarDivider;

  @NonNull public final TextView tvMessage;

  /**
   * Private, so instances come only from bind after all eight lookups have succeeded.
   */
  private FragmentSubscriptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull TextView btnReload,
      @NonNull CircularProgressIndicator loadingView, @NonNull TabLayout subscriptionsTabLayout,
      @NonNull ViewPager2 subscriptionsViewPager, @NonNull TextView title,
      @NonNull View topBarDivider, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.btnReload = btnReload;
    this.loadingView = loadingView;
    this.subscriptionsTabLayout = subscriptionsTabLayout;
    this.subscriptionsViewPager = subscriptionsViewPager;
    this.title = title;
    this.topBarDivider = topBarDivider;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflate fragment subscriptions binding.
   *
   * @param inflater the inflater
   * @return the fragment subscriptions binding
   */
  @NonNull
  public static FragmentSubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone form with no parent: no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  /**
   * Inflate fragment subscriptions binding.
   *
   * @param inflater the inflater
   * @param parent the parent
   * @param attachToParent the attach to parent
   * @return the fragment subscriptions binding
   */
  @NonNull
  public static FragmentSubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself; a non-null parent
    // still provides layout params, and the addView below attaches only when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_subscriptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Bind fragment subscriptions binding.
   *
   * @param rootView the root view
   * @return the fragment subscriptions binding
   */
  @NonNull
  public static FragmentSubscriptionsBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its ID.
    int id;
    // Each lookup stores its ID in id before searching, so a break exits with the failing ID in
    // place. For example, if back_button through subscriptions_view_pager are found but title is
    // not, id equals R.id.title and the divider and message lookups are skipped.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_reload;
      TextView btnReload = ViewBindings.findChildViewById(rootView, id);
      if (btnReload == null) {
        break missingId;
      }

      // The lookup searches only beneath this rootView, so an ID name shared with another layout
      // still resolves to this tree's own view.
      id = R.id.loading_view;
      CircularProgressIndicator loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.subscriptions_tab_layout;
      TabLayout subscriptionsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsTabLayout == null) {
        break missingId;
      }

      id = R.id.subscriptions_view_pager;
      ViewPager2 subscriptionsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsViewPager == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_bar_divider;
      View topBarDivider = ViewBindings.findChildViewById(rootView, id);
      if (topBarDivider == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null; the cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      return new FragmentSubscriptionsBinding((ConstraintLayout) rootView, backButton, btnReload,
          loadingView, subscriptionsTabLayout, subscriptionsViewPager, title, topBarDivider,
          tvMessage);
    }
    // The resource name, not the raw integer, goes into the message so the missing view can be
    // identified in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
