/*
 * Wraps the cardio dialog layout, a ConstraintLayout root with two MaterialButtons, in a typed
 * holder. Both inflate overloads end in bind, which can also be called on a root inflated
 * elsewhere. bind looks up each button by id and returns a binding only when both are found;
 * otherwise it throws, naming the id it could not find.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.button.MaterialButton;

public final class DialogCalendarCardioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton hiitButton;

  @NonNull
  public final MaterialButton lissButton;

  private DialogCalendarCardioBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton hiitButton, @NonNull MaterialButton lissButton) {
    this.rootView = rootView;
    this.hiitButton = hiitButton;
    this.lissButton = lissButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCalendarCardioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCalendarCardioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so root is the layout's own top view rather than the parent.
    // Attaching happens below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_calendar_cardio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCalendarCardioBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id for the error message.
    int id;
    // id is reassigned before each lookup, so a break leaves the failing id in it. If hiit_button
    // is found but liss_button is not, the message names liss_button.
    missingId: {
      id = R.id.hiit_button;
      MaterialButton hiitButton = ViewBindings.findChildViewById(rootView, id);
      if (hiitButton == null) {
        break missingId;
      }

      id = R.id.liss_button;
      MaterialButton lissButton = ViewBindings.findChildViewById(rootView, id);
      if (lissButton == null) {
        break missingId;
      }

      return new DialogCalendarCardioBinding((ConstraintLayout) rootView, hiitButton, lissButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
