/*
 * Wraps the row inflated from R.layout.item_log_strength_set and exposes its delete button, set
 * label, previous-value text and the reps and weight edit fields as final typed references. Both
 * inflate overloads build the tree and pass it to bind. bind can also be called directly on a tree
 * inflated elsewhere. It resolves each child by id once and constructs the holder, so callers read
 * fields instead of repeating findViewById calls. The references are final and set only in the
 * private constructor, so a holder stays tied to one inflated row.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class ItemLogStrengthSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton deleteButton;

  @NonNull
  public final FrameLayout frameStrengthSetText;

  /**
   * This is the same object as rootView. bind takes it from a cast of the root, not from an id
   * lookup, so anything applied to it applies to the whole row.
   */
  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final TextView previousText;

  @NonNull
  public final EditText repsEditText;

  @NonNull
  public final TextView setsText;

  @NonNull
  public final EditText weightEditText;

  private ItemLogStrengthSetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton deleteButton, @NonNull FrameLayout frameStrengthSetText,
      @NonNull LinearLayout linearLayout4, @NonNull TextView previousText,
      @NonNull EditText repsEditText, @NonNull TextView setsText,
      @NonNull EditText weightEditText) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.frameStrengthSetText = frameStrengthSetText;
    this.linearLayout4 = linearLayout4;
    this.previousText = previousText;
    this.repsEditText = repsEditText;
    this.setsText = setsText;
    this.weightEditText = weightEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLogStrengthSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLogStrengthSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching. The parent only supplies layout params
    // during inflation, and the attach happens through addView below. When attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.item_log_strength_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLogStrengthSetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.delete_button;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.frame_strength_set_text;
      FrameLayout frameStrengthSetText = ViewBindings.findChildViewById(rootView, id);
      if (frameStrengthSetText == null) {
        break missingId;
      }

      // This step does no lookup and so leaves id unchanged. If the root is not a LinearLayout,
      // this cast throws ClassCastException before any missing-view message is built.
      LinearLayout linearLayout4 = (LinearLayout) rootView;

      id = R.id.previous_text;
      TextView previousText = ViewBindings.findChildViewById(rootView, id);
      if (previousText == null) {
        break missingId;
      }

      id = R.id.reps_edit_text;
      EditText repsEditText = ViewBindings.findChildViewById(rootView, id);
      if (repsEditText == null) {
        break missingId;
      }

      id = R.id.sets_text;
      TextView setsText = ViewBindings.findChildViewById(rootView, id);
      if (setsText == null) {
        break missingId;
      }

      id = R.id.weight_edit_text;
      EditText weightEditText = ViewBindings.findChildViewById(rootView, id);
      if (weightEditText == null) {
        break missingId;
      }

      return new ItemLogStrengthSetBinding((LinearLayout) rootView, deleteButton,
          frameStrengthSetText, linearLayout4, previousText, repsEditText, setsText,
          weightEditText);
    }
    // Converts the numeric id left by the failing step into its resource name. For example, a
    // missing reps field yields a message ending in the entry name reps_edit_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
