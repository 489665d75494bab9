/*
 * Wraps the program overview dialog layout: a ConstraintLayout root with close and confirm
 * buttons, a title, a scroll view and a RecyclerView of phases. Both inflate overloads inflate
 * dialog_program_overview and call bind. bind looks up the five children by id and returns a
 * binding only when every one is found; otherwise it names the first id not found in a
 * NullPointerException.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.button.MaterialButton;

public final class DialogProgramOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final RecyclerView phasesRecycler;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView topTitleText;

  private DialogProgramOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton closeButton, @NonNull MaterialButton confirmButton,
      @NonNull RecyclerView phasesRecycler, @NonNull ScrollView scrollView,
      @NonNull TextView topTitleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.phasesRecycler = phasesRecycler;
    this.scrollView = scrollView;
    this.topTitleText = topTitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgramOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgramOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout root. It is added to parent only when attachToParent
    // is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.dialog_program_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgramOverviewBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id for the error message.
    int id;
    // Lookups run in field order and id is reassigned before each one, so a break reports exactly
    // the failing view. With close_button, confirm_button and phases_recycler found but
    // scroll_view absent, the message names scroll_view.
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

      id = R.id.phases_recycler;
      // A view with this id that is not a RecyclerView fails the implicit cast with
      // ClassCastException rather than being reported as missing.
      RecyclerView phasesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (phasesRecycler == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.top_title_text;
      TextView topTitleText = ViewBindings.findChildViewById(rootView, id);
      if (topTitleText == null) {
        break missingId;
      }

      return new DialogProgramOverviewBinding((ConstraintLayout) rootView, closeButton,
          confirmButton, phasesRecycler, scrollView, topTitleText);
    }
    // getResourceName turns the numeric id into its package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
