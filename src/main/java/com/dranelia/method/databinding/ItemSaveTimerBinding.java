/*
 * Wraps the item_save_timer layout, exposing only its LinearLayout root; inflate creates the
 * layout and bind casts the root.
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

public final class ItemSaveTimerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemSaveTimerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSaveTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSaveTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params, and the optional addView below
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_save_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSaveTimerBinding bind(@NonNull View rootView) {
    // bind makes no child lookups, so its only checks are this null test and the cast, which
    // throws ClassCastException for a view that is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemSaveTimerBinding((LinearLayout) rootView);
  }
}
