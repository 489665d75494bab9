/*
 * Wraps a ConstraintLayout-rooted layout and exposes four of its children, among them a
 * RecyclerView. inflate creates the view tree and passes it to bind. bind looks the four views up
 * by ID and returns a binding only when all of them exist. Otherwise it throws with the name of
 * the missing ID.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;

public final class FragmentFAQsBinding implements ViewBinding {
  /**
   * Supplied by bind as the view it was given, cast to ConstraintLayout, so another root type
   * throws before construction.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final RecyclerView faqsRecycler;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final TextView topTitleText;

  private FragmentFAQsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton closeButton,
      @NonNull RecyclerView faqsRecycler, @NonNull LinearLayout tabLayout,
      @NonNull TextView topTitleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.faqsRecycler = faqsRecycler;
    this.tabLayout = tabLayout;
    this.topTitleText = topTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFAQsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFAQsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the inflated root; a given parent only
    // provides layout params.
    View root = inflater.inflate(R.layout.fragment_f_a_qs, parent, false);
    // parent is dereferenced here, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFAQsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so when a search breaks out, id identifies the view that could
    // not be found.
    missingId: {
      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.faqs_recycler;
      RecyclerView faqsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (faqsRecycler == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.top_title_text;
      TextView topTitleText = ViewBindings.findChildViewById(rootView, id);
      if (topTitleText == null) {
        break missingId;
      }

      // All four lookups have succeeded here, so no field can be null.
      return new FragmentFAQsBinding((ConstraintLayout) rootView, closeButton, faqsRecycler,
          tabLayout, topTitleText);
    }
    // For example, with faqs_recycler absent, the first lookup succeeds and the second breaks, so
    // the message names the faqs_recycler ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
