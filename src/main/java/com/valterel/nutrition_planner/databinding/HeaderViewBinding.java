/*
 * Binds the header_view layout. inflate builds the root LinearLayout, and bind finds five child
 * views under it. bind returns a binding whose public fields are all set, or throws with the
 * resource name of the first missing child. The children are checked in the order calendar,
 * go-pro, help, logo, profile.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;

public final class HeaderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton calendarButton;

  /**
   * Typed as a plain View, so any view class at go_pro_button satisfies bind, but callers get only
   * View methods without a cast.
   */
  @NonNull
  public final View goProButton;

  @NonNull
  public final ImageButton helpButton;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageButton profileButton;

  private HeaderViewBinding(@NonNull LinearLayout rootView, @NonNull ImageButton calendarButton,
      @NonNull View goProButton, @NonNull ImageButton helpButton, @NonNull ImageView logo,
      @NonNull ImageButton profileButton) {
    this.rootView = rootView;
    this.calendarButton = calendarButton;
    this.goProButton = goProButton;
    this.helpButton = helpButton;
    this.logo = logo;
    this.profileButton = profileButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching happens below. A true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each failed lookup jumps past the return to the throw, with id naming the view that was not
    // found.
    missingId: {
      id = R.id.calendar_button;
      ImageButton calendarButton = ViewBindings.findChildViewById(rootView, id);
      if (calendarButton == null) {
        break missingId;
      }

      id = R.id.go_pro_button;
      View goProButton = ViewBindings.findChildViewById(rootView, id);
      if (goProButton == null) {
        break missingId;
      }

      id = R.id.help_button;
      ImageButton helpButton = ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.profile_button;
      ImageButton profileButton = ViewBindings.findChildViewById(rootView, id);
      if (profileButton == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a LinearLayout throws ClassCastException
      // only after all five children were found.
      return new HeaderViewBinding((LinearLayout) rootView, calendarButton, goProButton,
          helpButton, logo, profileButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
