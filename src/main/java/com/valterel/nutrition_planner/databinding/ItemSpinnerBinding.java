/*
 * Wraps the item_spinner layout, whose root view is itself a TextView. The root and the single
 * exposed text field are therefore the same object. Both inflate overloads build the view from the
 * resource and hand it to bind, which checks for null and does the casting.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valterel.nutrition_planner.R;

/**
 * A view binding for the {@code item_spinner} layout resource.
 *
 * <p>
 * This class provides a convenient way to access views in the {@code item_spinner} layout.
 *
 */
public final class ItemSpinnerBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private ItemSpinnerBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here still lets the parent shape the new view's layout params, while attaching
    // is left to the flag checked next.
    View view = inflater.inflate(R.layout.item_spinner, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ItemSpinnerBinding bind(@NonNull View rootView) {
    // Casting null does not throw in Java, so without this check a binding with null views could
    // be returned instead of failing at once.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }


    // A root of any type other than TextView throws ClassCastException here.
    TextView text1 = (TextView) rootView;

    return new ItemSpinnerBinding((TextView) rootView, text1);
  }
}
