/*
 * Binds the twostep_dialog layout, whose LinearLayout root holds two NumberPickers, to a holder
 * exposing them as leftPicker and rightPicker. inflate creates the views and hands the root to
 * bind, which finds left_picker and then right_picker by ID and throws a NullPointerException
 * naming the first one that is absent.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;

public final class TwostepDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker leftPicker;

  @NonNull
  public final NumberPicker rightPicker;

  private TwostepDialogBinding(@NonNull LinearLayout rootView, @NonNull NumberPicker leftPicker,
      @NonNull NumberPicker rightPicker) {
    this.rootView = rootView;
    this.leftPicker = leftPicker;
    this.rightPicker = rightPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TwostepDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwostepDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout's own root is returned because attachToRoot is false; the parent only supplies
    // layout params, and addView below attaches the root when asked.
    View root = inflater.inflate(R.layout.twostep_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwostepDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.left_picker;
      NumberPicker leftPicker = ViewBindings.findChildViewById(rootView, id);
      if (leftPicker == null) {
        break missingId;
      }

      // Reached only after left_picker was found, so a failure here always reports right_picker.
      id = R.id.right_picker;
      NumberPicker rightPicker = ViewBindings.findChildViewById(rootView, id);
      if (rightPicker == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; another root type throws
      // ClassCastException here.
      return new TwostepDialogBinding((LinearLayout) rootView, leftPicker, rightPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
