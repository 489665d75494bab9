/*
 * Keeps typed references to twenty-two views of the fragment_load_calc layout, whose root is a
 * ScrollView. The views include text inputs, a radio group with two radio buttons, buttons, and
 * text views with their LinearLayout containers. Both inflate overloads build the view tree and
 * hand its root to bind. bind looks up every child by id and builds the binding only if all of
 * them are present, so a returned instance never has a null field. Callers read the public final
 * fields directly, and the binding holds no other state.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentLoadCalcBinding implements ViewBinding {
  /**
   * bind casts the view it is given to ScrollView, so the layout's top element has to be one for
   * binding to succeed.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton closeBtn;

  @NonNull
  public final TextView estimated1RepMax;

  @NonNull
  public final TextView estimated1RepMaxTv;

  @NonNull
  public final LinearLayout estimated1RepMaxTvContainer;

  @NonNull
  public final TextView estimated1RepMaxUnitTv;

  @NonNull
  public final ImageButton infoBtn;

  @NonNull
  public final RadioButton kgButton;

  @NonNull
  public final RadioButton lbsButton;

  @NonNull
  public final TextView loadCalcTitle;

  @NonNull
  public final EditText repGoalEt;

  @NonNull
  public final TextView repGoalTitle;

  @NonNull
  public final EditText repsEt;

  @NonNull
  public final EditText repsInReserveEt;

  @NonNull
  public final TextView repsInReserveTitle;

  @NonNull
  public final TextView repsTitle;

  @NonNull
  public final TextView weightTitle;

  @NonNull
  public final TextView weightToUse;

  @NonNull
  public final TextView weightToUseTv;

  @NonNull
  public final LinearLayout weightToUseTvContainer;

  @NonNull
  public final TextView weightToUseUnitTv;

  @NonNull
  public final RadioGroup weightUnitGroup;

  @NonNull
  public final EditText weightsEt;

  /**
   * The constructor is private, so instances come only from bind, after every argument has been
   * checked for null.
   */
  private FragmentLoadCalcBinding(@NonNull ScrollView rootView, @NonNull MaterialButton closeBtn,
      @NonNull TextView estimated1RepMax, @NonNull TextView estimated1RepMaxTv,
      @NonNull LinearLayout estimated1RepMaxTvContainer, @NonNull TextView estimated1RepMaxUnitTv,
      @NonNull ImageButton infoBtn, @NonNull RadioButton kgButton, @NonNull RadioButton lbsButton,
      @NonNull TextView loadCalcTitle, @NonNull EditText repGoalEt,
      @NonNull TextView repGoalTitle, @NonNull EditText repsEt, @NonNull EditText repsInReserveEt,
      @NonNull TextView repsInReserveTitle, @NonNull TextView repsTitle,
      @NonNull TextView weightTitle, @NonNull TextView weightToUse, @NonNull TextView weightToUseTv,
      @NonNull LinearLayout weightToUseTvContainer, @NonNull TextView weightToUseUnitTv,
      @NonNull RadioGroup weightUnitGroup, @NonNull EditText weightsEt) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.estimated1RepMax = estimated1RepMax;
    this.estimated1RepMaxTv = estimated1RepMaxTv;
    this.estimated1RepMaxTvContainer = estimated1RepMaxTvContainer;
    this.estimated1RepMaxUnitTv = estimated1RepMaxUnitTv;
    this.infoBtn = infoBtn;
    this.kgButton = kgButton;
    this.lbsButton = lbsButton;
    this.loadCalcTitle = loadCalcTitle;
    this.repGoalEt = repGoalEt;
    this.repGoalTitle = repGoalTitle;
    this.repsEt = repsEt;
    this.repsInReserveEt = repsInReserveEt;
    this.repsInReserveTitle = repsInReserveTitle;
    this.repsTitle = repsTitle;
    this.weightTitle = weightTitle;
    this.weightToUse = weightToUse;
    this.weightToUseTv = weightToUseTv;
    this.weightToUseTvContainer = weightToUseTvContainer;
    this.weightToUseUnitTv = weightToUseUnitTv;
    this.weightUnitGroup = weightUnitGroup;
    this.weightsEt = weightsEt;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoadCalcBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved against a container, which is
    // the usual LayoutInflater behaviour for a null root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoadCalcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent, when given, only supplies layout params.
    // Attachment happens through the explicit addView below, which keeps the inflated root as the
    // returned view.
    View root = inflater.inflate(R.layout.fragment_load_calc, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, otherwise this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoadCalcBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed, and the error message can name it.
    int id;
    // Every lookup below follows one pattern: record the id, search rootView's descendants, and
    // leave the block at the first null. The order only decides which missing id gets reported
    // when more than one is absent.
    missingId: {
      id = R.id.close_btn;
      // findChildViewById searches the children of rootView for the id and returns null if none
      // matches. The result is narrowed to the declared type at the assignment, so a view of a
      // different class throws ClassCastException instead of breaking out.
      MaterialButton closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.estimated_1_rep_max;
      TextView estimated1RepMax = ViewBindings.findChildViewById(rootView, id);
      if (estimated1RepMax == null) {
        break missingId;
      }

      id = R.id.estimated_1_rep_max_tv;
      TextView estimated1RepMaxTv = ViewBindings.findChildViewById(rootView, id);
      if (estimated1RepMaxTv == null) {
        break missingId;
      }

      id = R.id.estimated_1_rep_max_tv_container;
      LinearLayout estimated1RepMaxTvContainer = ViewBindings.findChildViewById(rootView, id);
      if (estimated1RepMaxTvContainer == null) {
        break missingId;
      }

      id = R.id.estimated_1_rep_max_unit_tv;
      TextView estimated1RepMaxUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (estimated1RepMaxUnitTv == null) {
        break missingId;
      }

      id = R.id.info_btn;
      // Worked case: if info_btn were absent, the five lookups above succeed, id is left holding
      // R.id.info_btn, and the break skips straight to the throw with that id's name.
      ImageButton infoBtn = ViewBindings.findChildViewById(rootView, id);
      if (infoBtn == null) {
        break missingId;
      }

      id = R.id.kg_button;
      RadioButton kgButton = ViewBindings.findChildViewById(rootView, id);
      if (kgButton == null) {
        break missingId;
      }

      id = R.id.lbs_button;
      RadioButton lbsButton = ViewBindings.findChildViewById(rootView, id);
      if (lbsButton == null) {
        break missingId;
      }

      id = R.id.load_calc_title;
      TextView loadCalcTitle = ViewBindings.findChildViewById(rootView, id);
      if (loadCalcTitle == null) {
        break missingId;
      }

      id = R.id.rep_goal_et;
      EditText repGoalEt = ViewBindings.findChildViewById(rootView, id);
      if (repGoalEt == null) {
        break missingId;
      }

      id = R.id.rep_goal_title;
      TextView repGoalTitle = ViewBindings.findChildViewById(rootView, id);
      if (repGoalTitle == null) {
        break missingId;
      }

      id = R.id.reps_et;
      EditText repsEt = ViewBindings.findChildViewById(rootView, id);
      if (repsEt == null) {
        break missingId;
      }

      id = R.id.reps_in_reserve_et;
      EditText repsInReserveEt = ViewBindings.findChildViewById(rootView, id);
      if (repsInReserveEt == null) {
        break missingId;
      }

      id = R.id.reps_in_reserve_title;
      TextView repsInReserveTitle = ViewBindings.findChildViewById(rootView, id);
      if (repsInReserveTitle == null) {
        break missingId;
      }

      id = R.id.reps_title;
      TextView repsTitle = ViewBindings.findChildViewById(rootView, id);
      if (repsTitle == null) {
        break missingId;
      }

      id = R.id.weight_title;
      TextView weightTitle = ViewBindings.findChildViewById(rootView, id);
      if (weightTitle == null) {
        break missingId;
      }

      id = R.id.weight_to_use;
      TextView weightToUse = ViewBindings.findChildViewById(rootView, id);
      if (weightToUse == null) {
        break missingId;
      }

      id = R.id.weight_to_use_tv;
      TextView weightToUseTv = ViewBindings.findChildViewById(rootView, id);
      if (weightToUseTv == null) {
        break missingId;
      }

      id = R.id.weight_to_use_tv_container;
      LinearLayout weightToUseTvContainer = ViewBindings.findChildViewById(rootView, id);
      if (weightToUseTvContainer == null) {
        break missingId;
      }

      id = R.id.weight_to_use_unit_tv;
      TextView weightToUseUnitTv = ViewBindings.findChildViewById(rootView, id);
      if (weightToUseUnitTv == null) {
        break missingId;
      }

      id = R.id.weight_unit_group;
      RadioGroup weightUnitGroup = ViewBindings.findChildViewById(rootView, id);
      if (weightUnitGroup == null) {
        break missingId;
      }

      id = R.id.weights_et;
      // Because weights_et is looked up last, its id is reported only when every earlier view
      // exists.
      EditText weightsEt = ViewBindings.findChildViewById(rootView, id);
      if (weightsEt == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups found a view. The root cast here throws
      // ClassCastException if the root is not a ScrollView.
      return new FragmentLoadCalcBinding((ScrollView) rootView, closeBtn, estimated1RepMax,
          estimated1RepMaxTv, estimated1RepMaxTvContainer, estimated1RepMaxUnitTv, infoBtn, kgButton,
          lbsButton, loadCalcTitle, repGoalEt, repGoalTitle, repsEt, repsInReserveEt,
          repsInReserveTitle, repsTitle, weightTitle, weightToUse, weightToUseTv,
          weightToUseTvContainer, weightToUseUnitTv, weightUnitGroup, weightsEt);
    }
    // getResourceName turns the numeric id into its package-qualified name of the form
    // package:id/entry, which makes the message readable. It throws Resources.NotFoundException if
    // the id has no name in the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is reported as a NullPointerException rather than a null return, so callers never
    // receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
