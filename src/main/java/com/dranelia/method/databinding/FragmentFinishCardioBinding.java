/*
 * Binds the fragment_finish_cardio layout, whose root is a ConstraintLayout. inflate builds the
 * tree and passes it to bind. bind resolves thirteen required views in alphabetical order of field
 * name: an action and a close button, five numbered hard TextViews, three time EditTexts, a notes
 * field, a scroll container and a separator. It then fills final fields through the private
 * constructor. A missing view stops bind with a NullPointerException naming it, and no binding is
 * returned.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.button.MaterialButton;

/**
 * Implements ViewBinding, so getRoot exposes the whole tree to code that treats bindings in
 * general.
 */
public final class FragmentFinishCardioBinding implements ViewBinding {
  /**
   * The bound root, reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ImageButton closeButton;

  /**
   * The five hard TextViews are separate fields, each resolved from its own ID; there is no array,
   * so code that treats them as a group must list them individually.
   */
  @NonNull
  public final TextView hard1TextView;

  @NonNull
  public final TextView hard2TextView;

  @NonNull
  public final TextView hard3TextView;

  @NonNull
  public final TextView hard4TextView;

  @NonNull
  public final TextView hard5TextView;

  @NonNull
  public final EditText notesEditText;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final View separator;

  @NonNull
  public final EditText timeEditText;

  /**
   * Declared as EditText, so the view under time_left_arrow must be an EditText or subclass for
   * bind to succeed; the same holds for timeRightArrow.
   */
  @NonNull
  public final EditText timeLeftArrow;

  @NonNull
  public final EditText timeRightArrow;

  /**
   * Private; only bind calls it, after every lookup has returned a non-null view.
   */
  private FragmentFinishCardioBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull ImageButton closeButton,
      @NonNull TextView hard1TextView, @NonNull TextView hard2TextView,
      @NonNull TextView hard3TextView, @NonNull TextView hard4TextView,
      @NonNull TextView hard5TextView, @NonNull EditText notesEditText,
      @NonNull ScrollView scrollView2, @NonNull View separator, @NonNull EditText timeEditText,
      @NonNull EditText timeLeftArrow, @NonNull EditText timeRightArrow) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.closeButton = closeButton;
    this.hard1TextView = hard1TextView;
    this.hard2TextView = hard2TextView;
    this.hard3TextView = hard3TextView;
    this.hard4TextView = hard4TextView;
    this.hard5TextView = hard5TextView;
    this.notesEditText = notesEditText;
    this.scrollView2 = scrollView2;
    this.separator = separator;
    this.timeEditText = timeEditText;
    this.timeLeftArrow = timeLeftArrow;
    this.timeRightArrow = timeRightArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout type, not just View, so callers need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentFinishCardioBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFinishCardioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root rather than the parent. Attaching,
    // when asked, happens through addView, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_finish_cardio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinishCardioBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a break it holds the first missing ID.
    int id;
    // Labeled block with one exit for failure: a null result breaks straight to the error,
    // skipping all later lookups and the constructor. With both hard_3_text_view and
    // notes_edit_text absent, hard_3_text_view is reported because it comes first.
    missingId: {
      id = R.id.action_button;
      // The result must be a MaterialButton or subclass; any other view type under action_button
      // throws ClassCastException at this assignment.
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.hard_1_text_view;
      TextView hard1TextView = ViewBindings.findChildViewById(rootView, id);
      if (hard1TextView == null) {
        break missingId;
      }

      id = R.id.hard_2_text_view;
      TextView hard2TextView = ViewBindings.findChildViewById(rootView, id);
      if (hard2TextView == null) {
        break missingId;
      }

      id = R.id.hard_3_text_view;
      TextView hard3TextView = ViewBindings.findChildViewById(rootView, id);
      if (hard3TextView == null) {
        break missingId;
      }

      id = R.id.hard_4_text_view;
      TextView hard4TextView = ViewBindings.findChildViewById(rootView, id);
      if (hard4TextView == null) {
        break missingId;
      }

      id = R.id.hard_5_text_view;
      TextView hard5TextView = ViewBindings.findChildViewById(rootView, id);
      if (hard5TextView == null) {
        break missingId;
      }

      id = R.id.notes_edit_text;
      EditText notesEditText = ViewBindings.findChildViewById(rootView, id);
      if (notesEditText == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.separator;
      // Typed only as View, so any kind of view under the separator ID satisfies this lookup.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.time_edit_text;
      EditText timeEditText = ViewBindings.findChildViewById(rootView, id);
      if (timeEditText == null) {
        break missingId;
      }

      id = R.id.time_left_arrow;
      EditText timeLeftArrow = ViewBindings.findChildViewById(rootView, id);
      if (timeLeftArrow == null) {
        break missingId;
      }

      id = R.id.time_right_arrow;
      EditText timeRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (timeRightArrow == null) {
        break missingId;
      }

      // Reached only with all thirteen views found; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new FragmentFinishCardioBinding((ConstraintLayout) rootView, actionButton, closeButton,
          hard1TextView, hard2TextView, hard3TextView, hard4TextView, hard5TextView, notesEditText,
          scrollView2, separator, timeEditText, timeLeftArrow, timeRightArrow);
    }
    // Produces a package:type/entry name, so a missing time_edit_text gives a message ending in
    // id/time_edit_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
