/*
 * Binds the fragment_end_challenge_form layout: a FrameLayout root with a CheckBox, two EditTexts,
 * a Spinner and a Button as final fields. inflate builds the tree and defers to bind. bind
 * resolves all five ids in field order and constructs the binding only when every one is found;
 * otherwise it throws, naming the first id that failed.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class FragmentEndChallengeFormBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final EditText goalEditText;

  @NonNull
  public final Spinner goalSpinner;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final EditText storyEditText;

  private FragmentEndChallengeFormBinding(@NonNull FrameLayout rootView,
      @NonNull CheckBox checkBox, @NonNull EditText goalEditText, @NonNull Spinner goalSpinner,
      @NonNull Button nextButton, @NonNull EditText storyEditText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.goalEditText = goalEditText;
    this.goalSpinner = goalSpinner;
    this.nextButton = nextButton;
    this.storyEditText = storyEditText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Creates a detached tree with no container, leaving placement of getRoot to the caller.
   */
  @NonNull
  public static FragmentEndChallengeFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached so the returned view is the layout root that bind needs. With
   * attachToParent true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static FragmentEndChallengeFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_end_challenge_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEndChallengeFormBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // With five checks in sequence, the last id, story_edit_text, is searched only after the four
    // before it have been found.
    missingId: {
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.goal_edit_text;
      EditText goalEditText = ViewBindings.findChildViewById(rootView, id);
      if (goalEditText == null) {
        break missingId;
      }

      id = R.id.goal_spinner;
      Spinner goalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (goalSpinner == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.story_edit_text;
      EditText storyEditText = ViewBindings.findChildViewById(rootView, id);
      if (storyEditText == null) {
        break missingId;
      }

      // All five views were found; the cast throws ClassCastException unless rootView is a
      // FrameLayout.
      return new FragmentEndChallengeFormBinding((FrameLayout) rootView, checkBox, goalEditText,
          goalSpinner, nextButton, storyEditText);
    }
    // The reported name is package-qualified, e.g. "com.dranelia.method:id/check_box".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
