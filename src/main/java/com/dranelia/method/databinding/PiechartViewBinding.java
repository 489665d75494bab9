/*
 * Binds the piechart_view layout and exposes only its root ConstraintLayout. No children are
 * looked up, so bind just null-checks and casts the view it is given.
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

public final class PiechartViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private PiechartViewBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PiechartViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PiechartViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind always gets the layout root. addView follows only when
    // requested and needs a non-null parent.
    View root = inflater.inflate(R.layout.piechart_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PiechartViewBinding bind(@NonNull View rootView) {
    // This check is the only validation, since there are no child ids to verify.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout fails here with ClassCastException.
    return new PiechartViewBinding((ConstraintLayout) rootView);
  }
}
