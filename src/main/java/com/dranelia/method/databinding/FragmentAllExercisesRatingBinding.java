/*
 * Binds fragment_all_exercises_rating, whose five required views (a back button, a title, a list,
 * a save button and a progress bar) sit under a ConstraintLayout root. Either inflate overload
 * builds the tree and passes it to bind; bind resolves the views one by one in field order and
 * stops at the first absent id. A returned binding thus never holds a null view.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

/**
 * Holds the views of fragment_all_exercises_rating. Every view below must be present, or bind throws.
 */
public final class FragmentAllExercisesRatingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final ProgressBar loadingView;

  private FragmentAllExercisesRatingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton backButton, @NonNull TextView titleTextView, @NonNull RecyclerView recyclerView, @NonNull Button saveButton, @NonNull ProgressBar loadingView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleTextView = titleTextView;
    this.recyclerView = recyclerView;
    this.saveButton = saveButton;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllExercisesRatingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the XML root are not turned into layout params,
    // and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllExercisesRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_all_exercises_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllExercisesRatingBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the throw below; the lookups run back button, title, list,
    // save button, progress bar, so when two are missing the message names the earlier one.
    missingId: {
      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The cast assumes the bound root is a ConstraintLayout; any other root type fails here with
      // a ClassCastException even when all five views were found.
      return new FragmentAllExercisesRatingBinding((ConstraintLayout) rootView, backButton, titleTextView, recyclerView, saveButton, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
