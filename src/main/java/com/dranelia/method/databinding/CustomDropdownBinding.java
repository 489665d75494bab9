/*
 * Holds typed references to the dropdown icon and the project's AppSpinner inside a
 * custom_dropdown layout with a RelativeLayout root. inflate inflates the layout without attaching
 * it, adds it to the parent by hand if asked, and calls bind. bind finds the two children in turn
 * and either builds the holder or throws, naming the first missing ID.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.dranelia.method.ui.workout.ownWorkout.appDropDown.AppSpinner;

public final class CustomDropdownBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconDropdown;

  @NonNull
  public final AppSpinner spinner;

  private CustomDropdownBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconDropdown,
      @NonNull AppSpinner spinner) {
    this.rootView = rootView;
    this.iconDropdown = iconDropdown;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that bind gets the inflated root rather than the parent. A true
    // attachToParent requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.custom_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDropdownBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // The icon is looked up before the spinner, so if both are missing only icon_dropdown is
      // reported.
      id = R.id.icon_dropdown;
      ImageView iconDropdown = ViewBindings.findChildViewById(rootView, id);
      if (iconDropdown == null) {
        break missingId;
      }

      id = R.id.spinner;
      // Assigned as AppSpinner, so a view of another class under R.id.spinner throws
      // ClassCastException rather than giving null.
      AppSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type throws ClassCastException here.
      return new CustomDropdownBinding((RelativeLayout) rootView, iconDropdown, spinner);
    }
    // id holds the ID of the lookup that failed, turned into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
