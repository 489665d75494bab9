/*
 * Wraps the root ConstraintLayout of notification_view and exposes no child views, so the binding
 * only supplies that root. inflate builds the tree and passes it to bind, which checks for null
 * and casts.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dranelia.method.R;

public final class NotificationViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private NotificationViewBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes bind receive the layout root. It is added to parent only
    // when asked, and a null parent then throws.
    View root = inflater.inflate(R.layout.notification_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationViewBinding bind(@NonNull View rootView) {
    // With no child lookups to fail first, this explicit check is the only guard and names the
    // argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NotificationViewBinding((ConstraintLayout) rootView);
  }
}
