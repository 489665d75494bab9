/*
 * Wraps the icon_button layout: a LinearLayout root holding an icon ImageView and a title
 * TextView, exposed as final fields. The one-argument inflate delegates to the three-argument one.
 * That one inflates, optionally attaches, and hands the root to bind. bind resolves the two
 * children by id and throws NullPointerException naming the first one absent.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class IconButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as the root returned by getRoot. bind fills it by casting rootView,
   * not by an id lookup.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView titleTextView;

  private IconButtonBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageView iconImageView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.container = container;
    this.iconImageView = iconImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view by hand only when asked. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.icon_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconButtonBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a failed one breaks out with that id for the error.
    int id;
    missingId: {
      // No lookup and no failure path here. A root that is not a LinearLayout throws
      // ClassCastException before any id is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new IconButtonBinding((LinearLayout) rootView, container, iconImageView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
