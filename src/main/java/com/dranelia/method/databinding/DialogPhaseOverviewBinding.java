/*
 * Wraps the phase overview dialog layout: a ConstraintLayout root with a close button, a confirm
 * button, a title, a scroll view, a tab strip and a ViewPager2. The inflate overloads inflate
 * dialog_phase_overview and pass the top view to bind, which finds the six children by id in a
 * fixed order. A binding is returned only when all six are present; otherwise bind throws a
 * NullPointerException with the resource name of the first one not found.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dranelia.method.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

public final class DialogPhaseOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView topTitleText;

  @NonNull
  public final ViewPager2 viewPager;

  private DialogPhaseOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull MaterialButton confirmButton,
      @NonNull ScrollView scrollView, @NonNull TabLayout tabLayout,
      @NonNull TextView topTitleText, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.scrollView = scrollView;
    this.tabLayout = tabLayout;
    this.topTitleText = topTitleText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhaseOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhaseOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root, not parent. The manual
    // addView below then requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_phase_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhaseOverviewBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id for the error message.
    int id;
    // id is set just before each lookup, so after a break it holds the failing id. If close_button
    // and confirm_button are found but scroll_view is not, the message names scroll_view and the
    // later lookups never run.
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // findChildViewById searches rootView's children for the id and returns null when none
      // matches. The variable's declared type performs the cast, so a view of the wrong class
      // throws ClassCastException instead of being reported as missing.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.top_title_text;
      TextView topTitleText = ViewBindings.findChildViewById(rootView, id);
      if (topTitleText == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast here, so a root that is not a ConstraintLayout throws ClassCastException
      // only after all lookups succeed.
      return new DialogPhaseOverviewBinding((ConstraintLayout) rootView, closeButton,
          confirmButton, scrollView, tabLayout, topTitleText, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
