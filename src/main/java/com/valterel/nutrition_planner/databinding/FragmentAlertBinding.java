/*
 * Binds the fragment_alert layout: a ConstraintLayout root holding a message text view and a skip
 * button. inflate creates the tree and forwards its root to bind, which resolves the two children
 * in order. bind throws with the missing view's resource name if either child is absent.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;

public final class FragmentAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button skipButton;

  /**
   * Private so that bind, after confirming both children exist, is the only way to build an
   * instance.
   */
  private FragmentAlertBinding(@NonNull ConstraintLayout rootView, @NonNull TextView messageText,
      @NonNull Button skipButton) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.skipButton = skipButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the alert root itself; attachment, if requested, is done by
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlertBinding bind(@NonNull View rootView) {
    int id;
    // message_text is checked before skip_button, so when both are missing the error names
    // message_text.
    missingId: {
      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.skip_button;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; otherwise this cast throws a
      // ClassCastException rather than the missing-view error.
      return new FragmentAlertBinding((ConstraintLayout) rootView, messageText, skipButton);
    }
    // id still holds whichever of the two lookups returned null; getResourceName converts it to
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
