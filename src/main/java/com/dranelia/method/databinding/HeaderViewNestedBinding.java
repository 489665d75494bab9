/*
 * Gives typed access to the header_view_nested layout: a ConstraintLayout root plus four required
 * children. inflate creates the tree and always hands it to bind. bind looks the children up by ID
 * in a fixed order and builds the binding only when all four are found. Otherwise it throws a
 * NullPointerException naming the first missing resource.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

@SuppressWarnings("usage")
public final class HeaderViewNestedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final TextView tvTitle;

  private HeaderViewNestedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton backButton, @NonNull ImageView logo, @NonNull ImageButton menuButton,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.logo = logo;
    this.menuButton = menuButton;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderViewNestedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderViewNestedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root is the layout's own root view. The attach step below uses
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.header_view_nested, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderViewNestedBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup so the error path can name the one that failed.
    int id;
    // Any null lookup leaves this block early. For example, a missing menu_button means
    // back_button and logo were found, tv_title is never searched, and the error names
    // menu_button.
    missingId: {
      id = R.id.back_button;
      // Returns null when no view below rootView has the ID. A view of the wrong type fails with
      // ClassCastException at this assignment.
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.menu_button;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other root type throws ClassCastException here.
      return new HeaderViewNestedBinding((ConstraintLayout) rootView, backButton, logo, menuButton,
          tvTitle);
    }
    // getResourceName converts the failing ID to its resource name so the exception message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
