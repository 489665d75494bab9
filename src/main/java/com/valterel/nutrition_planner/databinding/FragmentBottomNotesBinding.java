/*
 * Holds references to the notes sheet's header layout, its RecyclerView and its title text, all
 * found inside a ConstraintLayout root. Either inflate overload inflates the notes layout and
 * passes its root to bind. bind looks up the three views by id in order and throws a
 * NullPointerException naming the first one that is absent.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;

@SuppressWarnings("ALL")
public final class FragmentBottomNotesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutHead;

  @NonNull
  public final RecyclerView rvNotes;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so only bind creates instances, and only after it has checked that all three views
   * are present.
   */
  private FragmentBottomNotesBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layoutHead, @NonNull RecyclerView rvNotes,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.layoutHead = layoutHead;
    this.rvNotes = rvNotes;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; the parent only supplies layout params. addView runs
    // afterwards only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bottom_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomNotesBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in "id".
    int id;
    // The checks run layout_head, rv_notes, title_text; if both rv_notes and title_text are
    // absent, only rv_notes is reported.
    missingId: {
      id = R.id.layout_head;
      LinearLayout layoutHead = ViewBindings.findChildViewById(rootView, id);
      if (layoutHead == null) {
        break missingId;
      }

      id = R.id.rv_notes;
      RecyclerView rvNotes = ViewBindings.findChildViewById(rootView, id);
      if (rvNotes == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The ConstraintLayout cast is applied only after all three lookups succeed.
      return new FragmentBottomNotesBinding((ConstraintLayout) rootView, layoutHead, rvNotes,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
