/*
 * Binds a layout whose ConstraintLayout root is exposed twice, through getRoot and through the
 * public restTimerView field. Both inflate overloads end in bind, which null-checks the view,
 * casts it and stores the same object in both slots.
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

public final class FragmentRestTimerV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the root view, not a child of it, so changes made through this field show
   * up in what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout restTimerView;

  private FragmentRestTimerV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout restTimerView) {
    this.rootView = rootView;
    this.restTimerView = restTimerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRestTimerV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRestTimerV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false applies the parent's layout params to the root while
    // addView below does the attaching. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_rest_timer_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRestTimerV2Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is reused as restTimerView, so there is no child lookup and no missing-view
    // error. A root of another type fails this cast with ClassCastException.
    ConstraintLayout restTimerView = (ConstraintLayout) rootView;

    return new FragmentRestTimerV2Binding((ConstraintLayout) rootView, restTimerView);
  }
}
