/*
 * Inflates the ic_notification layout and keeps typed references to its root FrameLayout, its
 * notification ImageView and its red-dot View. Both inflate overloads lead into bind. bind looks
 * up each child by id, then either builds the immutable holder or throws, naming the first id it
 * could not find.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class IcNotificationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView notificationIcon;

  @NonNull
  public final View redDot;

  private IcNotificationBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView notificationIcon, @NonNull View redDot) {
    this.rootView = rootView;
    this.notificationIcon = notificationIcon;
    this.redDot = redDot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IcNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IcNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // left to the addView below, so the caller's flag decides it. With attachToParent true the
    // parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.ic_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IcNotificationBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a failed one breaks out with that id for the error.
    int id;
    // Lookups run icon first, then red dot. If both are missing, the exception names only
    // notification_icon, because the first failure breaks out.
    missingId: {
      id = R.id.notification_icon;
      ImageView notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.red_dot;
      View redDot = ViewBindings.findChildViewById(rootView, id);
      if (redDot == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout, even when
      // both children were found.
      return new IcNotificationBinding((FrameLayout) rootView, notificationIcon, redDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
