/*
 * Wraps a dialog_badge layout that exposes no child views, only its LinearLayout root. inflate
 * inflates the layout without attaching it, adds it to the parent by hand if asked, and passes the
 * result to bind, which just checks and casts the root.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dranelia.method.R;

public final class DialogBadgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DialogBadgeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBadgeBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds in Java; without this check a null root would produce a
    // holder whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than LinearLayout throws ClassCastException here.
    return new DialogBadgeBinding((LinearLayout) rootView);
  }
}
