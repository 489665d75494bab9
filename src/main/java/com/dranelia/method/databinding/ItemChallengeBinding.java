/*
 * Binds the item_challenge layout, whose only exposed view is its ConstraintLayout root. That root
 * appears twice: through getRoot and as viewLatestWeight.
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

public final class ItemChallengeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root. bind fills it by casting rootView, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout viewLatestWeight;

  private ItemChallengeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout viewLatestWeight) {
    this.rootView = rootView;
    this.viewLatestWeight = viewLatestWeight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChallengeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChallengeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. With attachToParent true, a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.item_challenge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChallengeBinding bind(@NonNull View rootView) {
    // No id lookups happen here, so this explicit null test is the only check. A null root throws
    // with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout throws ClassCastException here, before the holder is
    // built.
    ConstraintLayout viewLatestWeight2 = (ConstraintLayout) rootView;
    return new ItemChallengeBinding((ConstraintLayout) rootView, viewLatestWeight2);
  }
}
