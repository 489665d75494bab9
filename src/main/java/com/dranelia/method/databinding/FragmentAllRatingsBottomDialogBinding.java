/*
 * Binds fragment_all_ratings_bottom_dialog: a LinearLayout root holding a close button and five
 * text views, one per rating from too hard to too easy. The inflate overloads build the view tree
 * and defer to bind, which finds the six views by id and fails on the first one absent, so every
 * field of a returned binding is set.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

/**
 * Holds the views of fragment_all_ratings_bottom_dialog. Every view below must be present, or bind throws.
 */
public final class FragmentAllRatingsBottomDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final TextView tooHard;

  @NonNull
  public final TextView hard;

  @NonNull
  public final TextView justRight;

  @NonNull
  public final TextView easy;

  @NonNull
  public final TextView tooEasy;

  private FragmentAllRatingsBottomDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageButton close, @NonNull TextView tooHard, @NonNull TextView hard, @NonNull TextView justRight, @NonNull TextView easy, @NonNull TextView tooEasy) {
    this.rootView = rootView;
    this.close = close;
    this.tooHard = tooHard;
    this.hard = hard;
    this.justRight = justRight;
    this.easy = easy;
    this.tooEasy = tooEasy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllRatingsBottomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllRatingsBottomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false whatever attachToParent says, so the root is added to parent
    // only by the explicit addView below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_all_ratings_bottom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllRatingsBottomDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is close, too hard, hard, just right, easy, too easy; id is overwritten before
    // each search, so the throw names whichever view first came back null.
    missingId: {
      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.too_hard;
      TextView tooHard = ViewBindings.findChildViewById(rootView, id);
      if (tooHard == null) {
        break missingId;
      }

      id = R.id.hard;
      TextView hard = ViewBindings.findChildViewById(rootView, id);
      if (hard == null) {
        break missingId;
      }

      id = R.id.just_right;
      TextView justRight = ViewBindings.findChildViewById(rootView, id);
      if (justRight == null) {
        break missingId;
      }

      id = R.id.easy;
      TextView easy = ViewBindings.findChildViewById(rootView, id);
      if (easy == null) {
        break missingId;
      }

      id = R.id.too_easy;
      TextView tooEasy = ViewBindings.findChildViewById(rootView, id);
      if (tooEasy == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with a ClassCastException, after all six
      // lookups have succeeded.
      return new FragmentAllRatingsBottomDialogBinding((LinearLayout) rootView, close, tooHard, hard, justRight, easy, tooEasy);
    }
    // getResourceName gives the package, type and entry, such as com.dranelia.method:id/too_easy,
    // and throws Resources.NotFoundException if the id has no resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
