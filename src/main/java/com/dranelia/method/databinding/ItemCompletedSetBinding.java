/*
 * Binds R.layout.item_completed_set, a ConstraintLayout root with three TextViews for reps, set
 * and weight. inflate passes the new root to bind, which finds each TextView by id. bind builds
 * the binding only when all three exist and otherwise throws with the first missing id.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class ItemCompletedSetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView repsTextView;

  @NonNull
  public final TextView setTextView;

  @NonNull
  public final TextView weightTextView;

  private ItemCompletedSetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView repsTextView, @NonNull TextView setTextView,
      @NonNull TextView weightTextView) {
    this.rootView = rootView;
    this.repsTextView = repsTextView;
    this.setTextView = setTextView;
    this.weightTextView = weightTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompletedSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCompletedSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned, with the parent supplying only layout
    // params. Attachment follows separately.
    View root = inflater.inflate(R.layout.item_completed_set, parent, false);
    // A null parent combined with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompletedSetBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // A null lookup breaks out to the throw below. Only the return inside this block completes
    // normally.
    missingId: {
      id = R.id.reps_text_view;
      TextView repsTextView = ViewBindings.findChildViewById(rootView, id);
      if (repsTextView == null) {
        break missingId;
      }

      id = R.id.set_text_view;
      TextView setTextView = ViewBindings.findChildViewById(rootView, id);
      if (setTextView == null) {
        break missingId;
      }

      id = R.id.weight_text_view;
      TextView weightTextView = ViewBindings.findChildViewById(rootView, id);
      if (weightTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemCompletedSetBinding((ConstraintLayout) rootView, repsTextView, setTextView,
          weightTextView);
    }
    // Lookup order decides what is reported. If both reps_text_view and weight_text_view are
    // absent, the message names reps_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
