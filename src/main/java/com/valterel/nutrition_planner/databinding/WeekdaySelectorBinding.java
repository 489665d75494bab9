/*
 * Binds the weekday_selector layout to a holder whose LinearLayout root holds seven
 * CheckedTextViews, one field per weekday. Both inflate overloads end in bind, which looks the
 * seven views up by ID in alphabetical order of day name, Friday through Wednesday, not calendar
 * order. The constructor takes them in that same order, so adding or reordering a day means
 * changing the fields, constructor parameters, lookups and the call that builds the holder
 * together. A missing view stops the lookups and throws a NullPointerException naming that view's
 * ID.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;

public final class WeekdaySelectorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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
    // attachToRoot stays false so bind receives the layout's own root; when attachToParent is true
    // the parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.weekday_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeekdaySelectorBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view.
    int id;
    // Example: on a root that lacks sunday_checkbox and tuesday_checkbox, Friday, Monday and
    // Saturday are found, id is set to R.id.sunday_checkbox, that lookup returns null, and the
    // exception names sunday_checkbox; the Tuesday lookup never runs.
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

      // The cast requires a LinearLayout root; the seven arguments follow the constructor's
      // parameter order, which matches the field names, so swapping two would silently bind one
      // day's field to another day's view.
      return new WeekdaySelectorBinding((LinearLayout) rootView, fridayCheckbox, mondayCheckbox,
          saturdayCheckbox, sundayCheckbox, thursdayCheckbox, tuesdayCheckbox, wednesdayCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
