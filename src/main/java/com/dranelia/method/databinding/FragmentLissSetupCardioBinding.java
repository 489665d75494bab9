/*
 * Wraps the root LinearLayout of the fragment_liss_setup_cardio layout behind the ViewBinding
 * interface. Both inflate overloads end in bind, which only checks for null and casts the root, so
 * getRoot is the sole view this binding exposes.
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

public final class FragmentLissSetupCardioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FragmentLissSetupCardioBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLissSetupCardioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLissSetupCardioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout params, and the separate
    // addView below attaches the view only when asked.
    View root = inflater.inflate(R.layout.fragment_liss_setup_cardio, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView is called on null
    // and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLissSetupCardioBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a LinearLayout.
    return new FragmentLissSetupCardioBinding((LinearLayout) rootView);
  }
}
