/*
 * Wraps an inflated drawer-row layout and exposes its root ConstraintLayout and nine child views
 * (text fields, line frames, a separator and a LinearLayout) as typed fields. Both inflate methods
 * pass the new root to bind, which looks up each child by id in a fixed order and throws on the
 * first one missing. Every instance that exists therefore holds all nine views as non-null
 * references.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

/**
 * A view binding for {@code row_drawer.xml}. This class provides direct access to all the
 * views that have an {@code id} in the XML file.
 */
public final class RowDrawerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bottomLineView;

  @NonNull
  public final TextView codeTextView;

  @NonNull
  public final TextView exerciseTitle;

  @NonNull
  public final TextView restText;

  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView setsText;

  @NonNull
  public final LinearLayout tableLayout;

  @NonNull
  public final FrameLayout topLineView;

  @NonNull
  public final TextView tvNotes;

  /**
   * Private so that only bind, after all nine lookups succeed, can build an instance.
   */
  private RowDrawerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bottomLineView, @NonNull TextView codeTextView,
      @NonNull TextView exerciseTitle, @NonNull TextView restText, @NonNull View separatorView,
      @NonNull TextView setsText, @NonNull LinearLayout tableLayout,
      @NonNull FrameLayout topLineView, @NonNull TextView tvNotes) {
    this.rootView = rootView;
    this.bottomLineView = bottomLineView;
    this.codeTextView = codeTextView;
    this.exerciseTitle = exerciseTitle;
    this.restText = restText;
    this.separatorView = separatorView;
    this.setsText = setsText;
    this.tableLayout = tableLayout;
    this.topLineView = topLineView;
    this.tvNotes = tvNotes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view afterwards only when asked; calling this with
    // attachToParent true and a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.row_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowDrawerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id always holds the id last tried, so breaking out leaves it naming the first missing view.
    // Example: if rest_text and tv_notes are both absent, the loop stops at rest_text and the
    // error names only that one.
    missingId: {
      id = R.id.bottom_line_view;
      FrameLayout bottomLineView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLineView == null) {
        break missingId;
      }

      id = R.id.code_text_view;
      TextView codeTextView = ViewBindings.findChildViewById(rootView, id);
      if (codeTextView == null) {
        break missingId;
      }

      id = R.id.exercise_title;
      TextView exerciseTitle = ViewBindings.findChildViewById(rootView, id);
      if (exerciseTitle == null) {
        break missingId;
      }

      id = R.id.rest_text;
      TextView restText = ViewBindings.findChildViewById(rootView, id);
      if (restText == null) {
        break missingId;
      }

      // separatorView is typed as a plain View, so any view class with this id is accepted.
      id = R.id.separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = R.id.sets_text;
      TextView setsText = ViewBindings.findChildViewById(rootView, id);
      if (setsText == null) {
        break missingId;
      }

      // Though named table_layout, the view must be a LinearLayout for this typed lookup to match
      // the field.
      id = R.id.table_layout;
      LinearLayout tableLayout = ViewBindings.findChildViewById(rootView, id);
      if (tableLayout == null) {
        break missingId;
      }

      id = R.id.top_line_view;
      FrameLayout topLineView = ViewBindings.findChildViewById(rootView, id);
      if (topLineView == null) {
        break missingId;
      }

      id = R.id.tv_notes;
      TextView tvNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvNotes == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout without a check, so a layout with another root type
      // fails here with a ClassCastException.
      return new RowDrawerBinding((ConstraintLayout) rootView, bottomLineView, codeTextView,
          exerciseTitle, restText, separatorView, setsText, tableLayout, topLineView, tvNotes);
    }
    // The exception message ends with the full resource name of the missing id, as given by
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
