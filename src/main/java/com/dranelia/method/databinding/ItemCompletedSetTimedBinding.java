/*
 * Binds R.layout.item_completed_set_timed, a ConstraintLayout root with two TextViews for set and
 * time. The inflate overloads create the tree and pass its root to bind. bind constructs the
 * binding only when both views are found, and otherwise throws naming the first absent id.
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

public final class ItemCompletedSetTimedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView setTextView;

  @NonNull
  public final TextView timeTextView;

  private ItemCompletedSetTimedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView setTextView, @NonNull TextView timeTextView) {
    this.rootView = rootView;
    this.setTextView = setTextView;
    this.timeTextView = timeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompletedSetTimedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCompletedSetTimedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root while the parent supplies only
    // layout params. Any attaching is done just below.
    View root = inflater.inflate(R.layout.item_completed_set_timed, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCompletedSetTimedBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // A null lookup breaks out to the throw after this block. The return is the only normal exit.
    missingId: {
      id = R.id.set_text_view;
      TextView setTextView = ViewBindings.findChildViewById(rootView, id);
      if (setTextView == null) {
        break missingId;
      }

      id = R.id.time_text_view;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, or it throws ClassCastException.
      return new ItemCompletedSetTimedBinding((ConstraintLayout) rootView, setTextView,
          timeTextView);
    }
    // When both views are absent, set_text_view is checked first, so it is the one named in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
