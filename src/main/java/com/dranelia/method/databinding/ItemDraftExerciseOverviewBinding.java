/*
 * Gives typed access to the item_draft_exercise_overview layout: three text views, a LinearLayout,
 * an ImageView and the root RelativeLayout. The inflate overloads build the view tree and hand it
 * to bind. bind resolves each id under the root in turn, then passes them to the private
 * constructor, so a binding it returns has every field set. When an id is absent, bind throws a
 * NullPointerException naming that id and builds no binding.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class ItemDraftExerciseOverviewBinding implements ViewBinding {
  /**
   * The object getRoot returns; bind passes it again as viewWorkout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView exerciseTitle;

  @NonNull
  public final TextView indexTxt;

  @NonNull
  public final LinearLayout itemFilter;

  @NonNull
  public final ImageView textIterator;

  /**
   * Assigned from the root in bind, not found by id, so it always equals getRoot.
   */
  @NonNull
  public final RelativeLayout viewWorkout;

  /**
   * Only bind calls this after all lookups pass. Three parameters share the TextView type, so
   * their order must match bind's call or the wrong views are silently swapped.
   */
  private ItemDraftExerciseOverviewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView descriptionView, @NonNull TextView exerciseTitle,
      @NonNull TextView indexTxt, @NonNull LinearLayout itemFilter,
      @NonNull ImageView textIterator, @NonNull RelativeLayout viewWorkout) {
    this.rootView = rootView;
    this.descriptionView = descriptionView;
    this.exerciseTitle = exerciseTitle;
    this.indexTxt = indexTxt;
    this.itemFilter = itemFilter;
    this.textIterator = textIterator;
    this.viewWorkout = viewWorkout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDraftExerciseOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDraftExerciseOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; a given parent only supplies layout parameters, and the add
    // below attaches. A null parent with attachToParent true throws at parent.addView.
    View root = inflater.inflate(R.layout.item_draft_exercise_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first id not found. For example, if item_filter were absent, descriptionView,
   * exercise_title and index_txt would resolve first, the item_filter check would break out, and
   * the message would name item_filter while text_iterator went unchecked.
   */
  @NonNull
  public static ItemDraftExerciseOverviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.descriptionView;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.exercise_title;
      TextView exerciseTitle = ViewBindings.findChildViewById(rootView, id);
      if (exerciseTitle == null) {
        break missingId;
      }

      id = R.id.index_txt;
      TextView indexTxt = ViewBindings.findChildViewById(rootView, id);
      if (indexTxt == null) {
        break missingId;
      }

      id = R.id.item_filter;
      LinearLayout itemFilter = ViewBindings.findChildViewById(rootView, id);
      if (itemFilter == null) {
        break missingId;
      }

      id = R.id.text_iterator;
      ImageView textIterator = ViewBindings.findChildViewById(rootView, id);
      if (textIterator == null) {
        break missingId;
      }

      // The root itself, so no lookup can fail here; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      RelativeLayout viewWorkout = (RelativeLayout) rootView;

      return new ItemDraftExerciseOverviewBinding((RelativeLayout) rootView, descriptionView,
          exerciseTitle, indexTxt, itemFilter, textIterator, viewWorkout);
    }
    // id holds the id of the view that failed, which getResourceName turns into a readable name
    // for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
