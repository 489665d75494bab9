/*
 * Wraps the leaderboard screen's view tree in an object that holds typed references to its root
 * ConstraintLayout and six named children. Both inflate overloads build the tree from
 * R.layout.fragment_steps_leaderboard and hand it to bind. bind looks up each child by ID in a
 * fixed order and either returns a fully populated binding or throws. Callers read the public
 * final fields directly and use getRoot for the view to display; the references never change after
 * construction.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.dranelia.method.R;
import com.dranelia.method.ui.HeaderView;
import com.google.android.material.tabs.TabLayout;

/** The type Fragment steps leaderboard binding. */
public final class FragmentStepsLeaderboardBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept as its concrete ConstraintLayout type so getRoot hands callers
   * a ConstraintLayout without a cast.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ConstraintLayout categoryBackground;

  @NonNull public final FrameLayout categorySeparator;

  @NonNull public final TextView categoryTitle;

  @NonNull public final HeaderView headerView;

  @NonNull public final TabLayout tabLayout;

  @NonNull public final ViewPager viewPager;

  /**
   * Private, so instances come only from bind, which passes a non-null reference for every child
   * it found beneath the root.
   */
  private FragmentStepsLeaderboardBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout categoryBackground,
      @NonNull FrameLayout categorySeparator,
      @NonNull TextView categoryTitle,
      @NonNull HeaderView headerView,
      @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.categoryBackground = categoryBackground;
    this.categorySeparator = categorySeparator;
    this.categoryTitle = categoryTitle;
    this.headerView = headerView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * @param inflater The inflater.
   * @param parent The parent.
   * @param attachToParent The attach to parent.
   */
  @NonNull
  public static FragmentStepsLeaderboardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the new layout root instead of
    // parent, while a non-null parent still supplies layout params; the addView below then does
    // the attaching, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_steps_leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * @param inflater The inflater.
   */
  @NonNull
  public static FragmentStepsLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone form: no parent supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  /**
   * @param rootView The root view.
   */
  @NonNull
  public static FragmentStepsLeaderboardBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its ID.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID just tried,
    // so the code after the block reports exactly that view. For example, if the first four
    // lookups succeed and tab_layout is absent, id equals R.id.tab_layout at the break and
    // view_pager is never searched.
    missingId: {
      id = R.id.category_background;
      ConstraintLayout categoryBackground = ViewBindings.findChildViewById(rootView, id);
      if (categoryBackground == null) {
        break missingId;
      }

      id = R.id.category_separator;
      FrameLayout categorySeparator = ViewBindings.findChildViewById(rootView, id);
      if (categorySeparator == null) {
        break missingId;
      }

      id = R.id.category_title;
      TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      id = R.id.header_view;
      HeaderView headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null; the cast throws ClassCastException
      // if the passed root is not a ConstraintLayout.
      return new FragmentStepsLeaderboardBinding(
          (ConstraintLayout) rootView,
          categoryBackground,
          categorySeparator,
          categoryTitle,
          headerView,
          tabLayout,
          viewPager);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message reads
    // like "Missing required view with ID: <package>:id/tab_layout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
