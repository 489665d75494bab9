/*
 * Binds the twostep_dialog_rtl layout to a holder with the same shape as TwostepDialogBinding: a
 * LinearLayout root and two NumberPickers named leftPicker and rightPicker. The two layouts share
 * the left_picker and right_picker IDs, so bind runs identical lookups and callers can read both
 * pickers the same way whichever layout was inflated. A missing picker ends bind with a
 * NullPointerException naming its ID.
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

public final class TwostepDialogRtlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker leftPicker;

  @NonNull
  public final NumberPicker rightPicker;

  private TwostepDialogRtlBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker leftPicker, @NonNull NumberPicker rightPicker) {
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
  public static TwostepDialogRtlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwostepDialogRtlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflated layout root, not the parent, is returned; a true flag
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.twostep_dialog_rtl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwostepDialogRtlBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    missingId: {
      // Checked first, so if both pickers are absent the error names left_picker.
      id = R.id.left_picker;
      NumberPicker leftPicker = ViewBindings.findChildViewById(rootView, id);
      if (leftPicker == null) {
        break missingId;
      }

      id = R.id.right_picker;
      NumberPicker rightPicker = ViewBindings.findChildViewById(rootView, id);
      if (rightPicker == null) {
        break missingId;
      }

      return new TwostepDialogRtlBinding((LinearLayout) rootView, leftPicker, rightPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
