/*
 * Gives typed access to the weekday_selector layout: a LinearLayout root and seven CheckedTextView
 * children located by ID. Both inflate overloads inflate the layout without attaching it during
 * inflation, optionally add the root to the parent afterwards, then hand the root to bind. bind
 * looks the children up one by one in a fixed order and either builds the binding or throws on the
 * first ID it cannot find.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class WeekdaySelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every checkbox field is non-null once constructed, since bind only calls the constructor after
   * all seven lookups succeed.
   */
  @NonNull
  public final CheckedTextView fridayCheckbox;

  @NonNull
  public final CheckedTextView mondayCheckbox;

  @NonNull
  public final CheckedTextView saturdayCheckbox;

  @NonNull
  public final CheckedTextView sundayCheckbox;

  @NonNull
  public final CheckedTextView thursdayCheckbox;

  @NonNull
  public final CheckedTextView tuesdayCheckbox;

  @NonNull
  public final CheckedTextView wednesdayCheckbox;

  private WeekdaySelectorBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView fridayCheckbox, @NonNull CheckedTextView mondayCheckbox,
      @NonNull CheckedTextView saturdayCheckbox, @NonNull CheckedTextView sundayCheckbox,
      @NonNull CheckedTextView thursdayCheckbox, @NonNull CheckedTextView tuesdayCheckbox,
      @NonNull CheckedTextView wednesdayCheckbox) {
    this.rootView = rootView;
    this.fridayCheckbox = fridayCheckbox;
    this.mondayCheckbox = mondayCheckbox;
    this.saturdayCheckbox = saturdayCheckbox;
    this.sundayCheckbox = sundayCheckbox;
    this.thursdayCheckbox = thursdayCheckbox;
    this.tuesdayCheckbox = tuesdayCheckbox;
    this.wednesdayCheckbox = wednesdayCheckbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WeekdaySelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WeekdaySelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here because LayoutInflater returns the parent, not the
    // inflated view, when it attaches; adding the root by hand keeps root pointing at the layout's
    // own LinearLayout.
    View root = inflater.inflate(R.layout.weekday_selector, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeekdaySelectorBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so the code after the block can name the one that was missing.
    int id;
    // Any break leaves the block for the error path; only the return at its end avoids it.
    missingId: {
      id = R.id.friday_checkbox;
      CheckedTextView fridayCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (fridayCheckbox == null) {
        break missingId;
      }

      id = R.id.monday_checkbox;
      CheckedTextView mondayCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (mondayCheckbox == null) {
        break missingId;
      }

      id = R.id.saturday_checkbox;
      CheckedTextView saturdayCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (saturdayCheckbox == null) {
        break missingId;
      }

      id = R.id.sunday_checkbox;
      CheckedTextView sundayCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (sundayCheckbox == null) {
        break missingId;
      }

      id = R.id.thursday_checkbox;
      CheckedTextView thursdayCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (thursdayCheckbox == null) {
        break missingId;
      }

      id = R.id.tuesday_checkbox;
      CheckedTextView tuesdayCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (tuesdayCheckbox == null) {
        break missingId;
      }

      id = R.id.wednesday_checkbox;
      CheckedTextView wednesdayCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (wednesdayCheckbox == null) {
        break missingId;
      }

      // rootView must be the layout's LinearLayout root, otherwise this cast throws
      // ClassCastException.
      return new WeekdaySelectorBinding((LinearLayout) rootView, fridayCheckbox, mondayCheckbox,
          saturdayCheckbox, sundayCheckbox, thursdayCheckbox, tuesdayCheckbox, wednesdayCheckbox);
    }
    // For example, if friday_checkbox is found but monday_checkbox is not, id still holds
    // R.id.monday_checkbox, so that resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
