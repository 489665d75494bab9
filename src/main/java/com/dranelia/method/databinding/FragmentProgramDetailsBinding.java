/*
 * Binds the fragment_program_details layout: a LinearLayout root holding a card, a close button, a
 * preview image, a title text, a TabLayout and a ViewPager2. inflate builds the views and
 * delegates to bind, which requires all six children and throws a NullPointerException naming the
 * first one it cannot find, so every field is non-null once a binding exists.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dranelia.method.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentProgramDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView topTitle;

  /**
   * Like every child field here, this is NonNull because bind refuses to construct the binding
   * without it.
   */
  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Parameters follow the order of bind's lookups; closeButton is an ImageButton, which is an
   * ImageView, so swapping it with previewImage in the call would still compile.
   */
  private FragmentProgramDetailsBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull ImageButton closeButton, @NonNull ImageView previewImage,
      @NonNull TabLayout tabLayout, @NonNull TextView topTitle, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.closeButton = closeButton;
    this.previewImage = previewImage;
    this.tabLayout = tabLayout;
    this.topTitle = topTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProgramDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgramDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the view is added after inflation, so parent must be non-null in
    // that case.
    View root = inflater.inflate(R.layout.fragment_program_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProgramDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // Checks run in the order cardView, close_button, preview_image, tab_layout, top_title,
    // view_pager, and id holds the last one tried; a layout missing both top_title and view_pager
    // reports only top_title.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.preview_image;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.top_title;
      TextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root element is not a LinearLayout.
      return new FragmentProgramDetailsBinding((LinearLayout) rootView, cardView, closeButton,
          previewImage, tabLayout, topTitle, viewPager);
    }
    // Reached only through a break; the numeric id is turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
