/*
 * Holds typed references to the views of the menu_more_log_exercise layout so callers can reach
 * them without repeated lookups. Both inflate overloads build the view tree and hand it to bind.
 * bind looks up each required child by id in a fixed order. It either returns a binding with every
 * field set or throws, naming the first id it could not find. The binding stores these references
 * and neither observes nor changes the views.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

/**
 * Every public field is final and set only by the private constructor. bind calls that constructor
 * only after all eight lookups succeed, so no field of a returned binding is null.
 */
public final class MenuMoreLogExerciseBinding implements ViewBinding {
  /**
   * bind fills this by casting the view it is given to LinearLayout. That cast runs after the
   * child lookups, so a root of another type fails with ClassCastException even when every child
   * exists.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton kgButton;

  @NonNull
  public final RadioButton lbsButton;

  @NonNull
  public final LinearLayout menuDeleteExercise;

  @NonNull
  public final LinearLayout menuEditExercise;

  @NonNull
  public final LinearLayout menuNotesAndHistory;

  @NonNull
  public final LinearLayout menuSwitchExercise;

  @NonNull
  public final LinearLayout menuWeightUnit;

  @NonNull
  public final RadioGroup weightUnitGroup;

  private MenuMoreLogExerciseBinding(@NonNull LinearLayout rootView, @NonNull RadioButton kgButton,
                                     @NonNull RadioButton lbsButton,
      @NonNull LinearLayout menuDeleteExercise, @NonNull LinearLayout menuEditExercise,
      @NonNull LinearLayout menuNotesAndHistory, @NonNull LinearLayout menuSwitchExercise,
      @NonNull LinearLayout menuWeightUnit, @NonNull RadioGroup weightUnitGroup) {
    this.rootView = rootView;
    this.kgButton = kgButton;
    this.lbsButton = lbsButton;
    this.menuDeleteExercise = menuDeleteExercise;
    this.menuEditExercise = menuEditExercise;
    this.menuNotesAndHistory = menuNotesAndHistory;
    this.menuSwitchExercise = menuSwitchExercise;
    this.menuWeightUnit = menuWeightUnit;
    this.weightUnitGroup = weightUnitGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root instance that was passed to bind, so callers can add it to a
    // hierarchy.
    return rootView;
  }

  @NonNull
  public static MenuMoreLogExerciseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot resolve the root's layout_ attributes against a
    // container, and the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuMoreLogExerciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done separately afterward, because
    // inflating with attach set to true would return the parent rather than the layout root that
    // bind needs.
    View root = inflater.inflate(R.layout.menu_more_log_exercise, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuMoreLogExerciseBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return and landing on the
    // error path with id still set to the id that failed. For example, if menu_edit_exercise is
    // absent, the first three lookups succeed and the fourth breaks. The exception then names that
    // id's resource.
    missingId: {
      id = R.id.kg_button;
      // findChildViewById searches the descendants of rootView, so the root itself never matches
      // one of these ids.
      RadioButton kgButton = ViewBindings.findChildViewById(rootView, id);
      if (kgButton == null) {
        break missingId;
      }

      id = R.id.lbs_button;
      RadioButton lbsButton = ViewBindings.findChildViewById(rootView, id);
      if (lbsButton == null) {
        break missingId;
      }

      id = R.id.menu_delete_exercise;
      LinearLayout menuDeleteExercise = ViewBindings.findChildViewById(rootView, id);
      if (menuDeleteExercise == null) {
        break missingId;
      }

      id = R.id.menu_edit_exercise;
      LinearLayout menuEditExercise = ViewBindings.findChildViewById(rootView, id);
      if (menuEditExercise == null) {
        break missingId;
      }

      id = R.id.menu_notes_and_history;
      LinearLayout menuNotesAndHistory = ViewBindings.findChildViewById(rootView, id);
      if (menuNotesAndHistory == null) {
        break missingId;
      }

      id = R.id.menu_switch_exercise;
      LinearLayout menuSwitchExercise = ViewBindings.findChildViewById(rootView, id);
      if (menuSwitchExercise == null) {
        break missingId;
      }

      id = R.id.menu_weight_unit;
      LinearLayout menuWeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (menuWeightUnit == null) {
        break missingId;
      }

      id = R.id.weight_unit_group;
      RadioGroup weightUnitGroup = ViewBindings.findChildViewById(rootView, id);
      if (weightUnitGroup == null) {
        break missingId;
      }

      return new MenuMoreLogExerciseBinding((LinearLayout) rootView, kgButton, lbsButton,
          menuDeleteExercise, menuEditExercise, menuNotesAndHistory, menuSwitchExercise,
          menuWeightUnit, weightUnitGroup);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, which keeps every field non-null for callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
