/*
 * Holds typed references to the views of the fragment_exercise_page layout, so callers reach them
 * without repeated ID lookups. Either inflate method builds the layout and passes its root to
 * bind. bind looks up thirteen required child views in a fixed order, then calls the private
 * constructor. Callers that already have an inflated view can call bind directly. Every field is
 * final and set once, so a binding keeps the same view objects for its whole life.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

/**
 * Implements ViewBinding so code that handles bindings in general can call getRoot without knowing
 * this concrete layout type.
 */
public final class FragmentExercisePageBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is the view bind received, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainView;

  @NonNull
  public final FrameLayout nextButton;

  @NonNull
  public final TextView nextButtonText;

  @NonNull
  public final TextView nextText;

  @NonNull
  public final TextView nextTitleText;

  @NonNull
  public final TextView positionText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView stepText;

  @NonNull
  public final LinearLayout stepWrapper;

  @NonNull
  public final ImageView supersetInfoButton;

  @NonNull
  public final TextView supersetTitle;

  @NonNull
  public final LinearLayout supersetView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before this runs.
   */
  private FragmentExercisePageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainView, @NonNull FrameLayout nextButton,
      @NonNull TextView nextButtonText, @NonNull TextView nextText, @NonNull TextView nextTitleText,
      @NonNull TextView positionText, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView scrollView, @NonNull TextView stepText,
      @NonNull LinearLayout stepWrapper, @NonNull ImageView supersetInfoButton,
      @NonNull TextView supersetTitle, @NonNull LinearLayout supersetView) {
    this.rootView = rootView;
    this.mainView = mainView;
    this.nextButton = nextButton;
    this.nextButtonText = nextButtonText;
    this.nextText = nextText;
    this.nextTitleText = nextTitleText;
    this.positionText = positionText;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.stepText = stepText;
    this.stepWrapper = stepWrapper;
    this.supersetInfoButton = supersetInfoButton;
    this.supersetTitle = supersetTitle;
    this.supersetView = supersetView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExercisePageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExercisePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because inflate with attachToRoot true returns the parent
    // rather than the inflated root. Passing the parent still lets the inflater build layout
    // params that suit it.
    View root = inflater.inflate(R.layout.fragment_exercise_page, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExercisePageBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when the block is left early it holds the ID of the first view
    // that was not found.
    int id;
    // Labeled block used as a single failure exit: any null lookup breaks to the error below and
    // skips construction. Lookups run in alphabetical order of field name, so if both stepText and
    // supersetTitle are missing, the error names step_text.
    missingId: {
      id = R.id.mainView;
      // findChildViewById returns null when no descendant has the ID. The result is assigned
      // straight to the field's type, so a view of another type under this ID fails with
      // ClassCastException instead.
      LinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = R.id.next_button;
      FrameLayout nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.next_button_text;
      TextView nextButtonText = ViewBindings.findChildViewById(rootView, id);
      if (nextButtonText == null) {
        break missingId;
      }

      id = R.id.next_text;
      TextView nextText = ViewBindings.findChildViewById(rootView, id);
      if (nextText == null) {
        break missingId;
      }

      id = R.id.next_title_text;
      TextView nextTitleText = ViewBindings.findChildViewById(rootView, id);
      if (nextTitleText == null) {
        break missingId;
      }

      id = R.id.position_text;
      TextView positionText = ViewBindings.findChildViewById(rootView, id);
      if (positionText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.step_text;
      TextView stepText = ViewBindings.findChildViewById(rootView, id);
      if (stepText == null) {
        break missingId;
      }

      id = R.id.stepWrapper;
      LinearLayout stepWrapper = ViewBindings.findChildViewById(rootView, id);
      if (stepWrapper == null) {
        break missingId;
      }

      id = R.id.superset_info_button;
      ImageView supersetInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (supersetInfoButton == null) {
        break missingId;
      }

      id = R.id.superset_title;
      TextView supersetTitle = ViewBindings.findChildViewById(rootView, id);
      if (supersetTitle == null) {
        break missingId;
      }

      id = R.id.superset_view;
      LinearLayout supersetView = ViewBindings.findChildViewById(rootView, id);
      if (supersetView == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new FragmentExercisePageBinding((LinearLayout) rootView, mainView, nextButton,
          nextButtonText, nextText, nextTitleText, positionText, recyclerView, scrollView,
          stepText, stepWrapper, supersetInfoButton, supersetTitle, supersetView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so a missing
    // next_button gives a message ending in id/next_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
