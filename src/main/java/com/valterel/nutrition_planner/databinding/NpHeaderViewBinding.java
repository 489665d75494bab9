/*
 * Binds the np_header_view layout: a ConstraintLayout root with a help button, a logo image and a
 * profile button. inflate creates the view tree and passes it to bind. bind finds the three
 * children by id and either returns a binding with all of them or throws naming the first missing
 * id.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;

/**
 * A view binding for the {@code np_header_view} layout resource.
 *
 * <p>
 * This class provides a convenient way to access views in the {@code np_header_view} layout.
 *
 */
public final class NpHeaderViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton helpButton;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageButton profileButton;

  private NpHeaderViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton helpButton,
      @NonNull ImageView logo, @NonNull ImageButton profileButton) {
    this.rootView = rootView;
    this.helpButton = helpButton;
    this.logo = logo;
    this.profileButton = profileButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the header root is left unattached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached, if at all, only after inflation, so bind always receives the header's
    // own root.
    View view = inflater.inflate(R.layout.np_header_view, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static NpHeaderViewBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the id of a failed lookup is still known after the
    // break.
    int id;

    // Each lookup breaks out with the id of the first missing child view
    missingId: {
      // Lookups run in the order help button, logo, profile button; only the first missing one is
      // reported.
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


      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new NpHeaderViewBinding((ConstraintLayout) rootView, helpButton, logo, profileButton);
    }
    // The resource name, for example one ending in id/profile_button, makes the message point at
    // the missing view instead of a raw integer.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
