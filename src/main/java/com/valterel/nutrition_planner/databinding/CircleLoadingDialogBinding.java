/*
 * Binds the circle_loading_dialog layout, whose ConstraintLayout root also serves as the
 * loadingCont field and holds a ProgressBar with id login_progress. inflate creates the tree and
 * passes its root to bind. bind finds the progress bar and builds the binding, or throws a
 * NullPointerException naming login_progress if the bar is absent.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;

public final class CircleLoadingDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView. bind takes it straight from the root with a cast instead of a lookup.
   */
  @NonNull
  public final ConstraintLayout loadingCont;

  @NonNull
  public final ProgressBar loginProgress;

  private CircleLoadingDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout loadingCont, @NonNull ProgressBar loginProgress) {
    this.rootView = rootView;
    this.loadingCont = loadingCont;
    this.loginProgress = loginProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CircleLoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CircleLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's own ConstraintLayout root, which bind
    // needs for its casts. Attaching is done separately below.
    View root = inflater.inflate(R.layout.circle_loading_dialog, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CircleLoadingDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // No lookup is needed for this field, because the root itself is the loadingCont view. The
      // cast throws ClassCastException for a root of another type.
      ConstraintLayout loadingCont = (ConstraintLayout) rootView;

      // The only searched view, so a NullPointerException from bind always names login_progress.
      id = R.id.login_progress;
      ProgressBar loginProgress = ViewBindings.findChildViewById(rootView, id);
      if (loginProgress == null) {
        break missingId;
      }

      return new CircleLoadingDialogBinding((ConstraintLayout) rootView, loadingCont, loginProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resource name found for id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
