/*
 * Wraps the step-one program-creation layout, whose root is a RelativeLayout, in an object with 31
 * final view fields: 30 views found by id below the root, plus the root itself. Callers either use
 * an inflate overload, which inflates the layout and passes it to bind, or call bind directly on a
 * view tree they already have. bind looks up every required id in a fixed order and calls the
 * private constructor only after all lookups have succeeded, so an instance never holds a null
 * view. If any id is absent, bind throws instead of returning a partial object, and names the
 * first view it could not find.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.dranelia.method.ui.workout.ownWorkout.appDropDown.AppDropDownLayout;
import com.dranelia.method.ui.workout.ownWorkout.appDropDown.ExperienceLevelFakeView;
import com.google.android.material.button.MaterialButton;

public final class FragmentCreateOwnProgramStepOneBinding implements ViewBinding {
  /**
   * The root returned by getRoot. The trailing underscore keeps it apart from the public rootView
   * field, which holds the same RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView_;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final View bottomSpace;

  @NonNull
  public final View bottomSpaceForAndroid15;

  @NonNull
  public final MaterialButton btnSavedDraft;

  @NonNull
  public final AppDropDownLayout dropdownExperienceLevel;

  @NonNull
  public final EditText editOwnTitle;

  @NonNull
  public final EditText edtEquipmentNeeded;

  @NonNull
  public final EditText edtNotes;

  @NonNull
  public final EditText edtOverview;

  @NonNull
  public final ExperienceLevelFakeView experienceLevelFakeView;

  @NonNull
  public final LinearLayout head;

  @NonNull
  public final LinearLayout imgLayout;

  @NonNull
  public final TextView labelEquipmentNeeded;

  @NonNull
  public final TextView labelExperienceLevel;

  @NonNull
  public final TextView labelTitle;

  @NonNull
  public final TextView loadOwnButton;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final TextView numberOfWeeks;

  @NonNull
  public final LinearLayout overlayEquipment;

  @NonNull
  public final LinearLayoutCompat overlayLevel;

  @NonNull
  public final LinearLayout overlayNotes;

  @NonNull
  public final ImageView pickedCoverImage;

  @NonNull
  public final RelativeLayout pickedCoverImageLayout;

  @NonNull
  public final ImageButton removeCoverImageButton;

  /**
   * This is the same instance that getRoot returns: bind casts the root it was given and passes it
   * into both constructor slots.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView titleNumberOfWeeks;

  @NonNull
  public final TextView topTitleText;

  @NonNull
  public final TextView tvLabelNotes;

  @NonNull
  public final TextView tvLabelOverview;

  /**
   * Private, so an instance can only come from bind, which checks every argument for null first;
   * the constructor itself only stores the references.
   */
  private FragmentCreateOwnProgramStepOneBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView backButton, @NonNull View bottomSpace,
      @NonNull View bottomSpaceForAndroid15, @NonNull MaterialButton btnSavedDraft,
      @NonNull AppDropDownLayout dropdownExperienceLevel, @NonNull EditText editOwnTitle,
      @NonNull EditText edtEquipmentNeeded, @NonNull EditText edtNotes,
      @NonNull EditText edtOverview, @NonNull ExperienceLevelFakeView experienceLevelFakeView,
      @NonNull LinearLayout head, @NonNull LinearLayout imgLayout,
      @NonNull TextView labelEquipmentNeeded, @NonNull TextView labelExperienceLevel,
      @NonNull TextView labelTitle, @NonNull TextView loadOwnButton,
      @NonNull ImageButton menuButton, @NonNull MaterialButton nextButton,
      @NonNull TextView numberOfWeeks, @NonNull LinearLayout overlayEquipment,
      @NonNull LinearLayoutCompat overlayLevel, @NonNull LinearLayout overlayNotes,
      @NonNull ImageView pickedCoverImage, @NonNull RelativeLayout pickedCoverImageLayout,
      @NonNull ImageButton removeCoverImageButton, @NonNull RelativeLayout rootView2,
      @NonNull NestedScrollView scrollView, @NonNull TextView titleNumberOfWeeks,
      @NonNull TextView topTitleText, @NonNull TextView tvLabelNotes,
      @NonNull TextView tvLabelOverview) {
    // rootView and rootView2 both receive the root passed to bind; the parameter list needs two
    // distinct names because it fills two fields.
    this.rootView_ = rootView;
    this.backButton = backButton;
    this.bottomSpace = bottomSpace;
    this.bottomSpaceForAndroid15 = bottomSpaceForAndroid15;
    this.btnSavedDraft = btnSavedDraft;
    this.dropdownExperienceLevel = dropdownExperienceLevel;
    this.editOwnTitle = editOwnTitle;
    this.edtEquipmentNeeded = edtEquipmentNeeded;
    this.edtNotes = edtNotes;
    this.edtOverview = edtOverview;
    this.experienceLevelFakeView = experienceLevelFakeView;
    this.head = head;
    this.imgLayout = imgLayout;
    this.labelEquipmentNeeded = labelEquipmentNeeded;
    this.labelExperienceLevel = labelExperienceLevel;
    this.labelTitle = labelTitle;
    this.loadOwnButton = loadOwnButton;
    this.menuButton = menuButton;
    this.nextButton = nextButton;
    this.numberOfWeeks = numberOfWeeks;
    this.overlayEquipment = overlayEquipment;
    this.overlayLevel = overlayLevel;
    this.overlayNotes = overlayNotes;
    this.pickedCoverImage = pickedCoverImage;
    this.pickedCoverImageLayout = pickedCoverImageLayout;
    this.removeCoverImageButton = removeCoverImageButton;
    this.rootView = rootView2;
    this.scrollView = scrollView;
    this.titleNumberOfWeeks = titleNumberOfWeeks;
    this.topTitleText = topTitleText;
    this.tvLabelNotes = tvLabelNotes;
    this.tvLabelOverview = tvLabelOverview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentCreateOwnProgramStepOneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateOwnProgramStepOneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Passing the parent still lets LayoutInflater build
    // LayoutParams from it, and the result stays the inflated layout rather than the parent it
    // would return when attaching.
    View root = inflater.inflate(R.layout.fragment_create_own_program_step_one, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment, so if a required id is missing, the exception is thrown with
    // the view already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentCreateOwnProgramStepOneBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.back_button;
      // Each step assigns id before its lookup, so when a lookup fails, id already names the view
      // that was not found.
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottom_space;
      View bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = R.id.bottom_space_for_android_15;
      View bottomSpaceForAndroid15 = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpaceForAndroid15 == null) {
        break missingId;
      }

      id = R.id.btn_saved_draft;
      MaterialButton btnSavedDraft = ViewBindings.findChildViewById(rootView, id);
      if (btnSavedDraft == null) {
        break missingId;
      }

      id = R.id.dropdown_experience_level;
      AppDropDownLayout dropdownExperienceLevel = ViewBindings.findChildViewById(rootView, id);
      if (dropdownExperienceLevel == null) {
        break missingId;
      }

      id = R.id.edit_own_title;
      EditText editOwnTitle = ViewBindings.findChildViewById(rootView, id);
      if (editOwnTitle == null) {
        break missingId;
      }

      id = R.id.edt_equipment_needed;
      EditText edtEquipmentNeeded = ViewBindings.findChildViewById(rootView, id);
      if (edtEquipmentNeeded == null) {
        break missingId;
      }

      // For example, if the layout lacked only edt_notes, the seven lookups above would succeed,
      // id would become R.id.edt_notes, this lookup would return null, and the exception would
      // name that view.
      id = R.id.edt_notes;
      EditText edtNotes = ViewBindings.findChildViewById(rootView, id);
      if (edtNotes == null) {
        break missingId;
      }

      id = R.id.edt_overview;
      EditText edtOverview = ViewBindings.findChildViewById(rootView, id);
      if (edtOverview == null) {
        break missingId;
      }

      id = R.id.experienceLevelFakeView;
      ExperienceLevelFakeView experienceLevelFakeView = ViewBindings.findChildViewById(rootView, id);
      if (experienceLevelFakeView == null) {
        break missingId;
      }

      id = R.id.head;
      LinearLayout head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.img_layout;
      LinearLayout imgLayout = ViewBindings.findChildViewById(rootView, id);
      if (imgLayout == null) {
        break missingId;
      }

      id = R.id.label_equipment_needed;
      TextView labelEquipmentNeeded = ViewBindings.findChildViewById(rootView, id);
      if (labelEquipmentNeeded == null) {
        break missingId;
      }

      id = R.id.label_experience_level;
      TextView labelExperienceLevel = ViewBindings.findChildViewById(rootView, id);
      if (labelExperienceLevel == null) {
        break missingId;
      }

      id = R.id.label_title;
      TextView labelTitle = ViewBindings.findChildViewById(rootView, id);
      if (labelTitle == null) {
        break missingId;
      }

      id = R.id.load_own_button;
      TextView loadOwnButton = ViewBindings.findChildViewById(rootView, id);
      if (loadOwnButton == null) {
        break missingId;
      }

      id = R.id.menu_button;
      ImageButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.number_of_weeks;
      TextView numberOfWeeks = ViewBindings.findChildViewById(rootView, id);
      if (numberOfWeeks == null) {
        break missingId;
      }

      id = R.id.overlayEquipment;
      LinearLayout overlayEquipment = ViewBindings.findChildViewById(rootView, id);
      if (overlayEquipment == null) {
        break missingId;
      }

      id = R.id.overlayLevel;
      LinearLayoutCompat overlayLevel = ViewBindings.findChildViewById(rootView, id);
      if (overlayLevel == null) {
        break missingId;
      }

      id = R.id.overlayNotes;
      LinearLayout overlayNotes = ViewBindings.findChildViewById(rootView, id);
      if (overlayNotes == null) {
        break missingId;
      }

      id = R.id.picked_cover_image;
      ImageView pickedCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (pickedCoverImage == null) {
        break missingId;
      }

      id = R.id.picked_cover_image_layout;
      RelativeLayout pickedCoverImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (pickedCoverImageLayout == null) {
        break missingId;
      }

      id = R.id.remove_cover_image_button;
      ImageButton removeCoverImageButton = ViewBindings.findChildViewById(rootView, id);
      if (removeCoverImageButton == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only below it.
      // If the inflated root is not a RelativeLayout, this cast throws ClassCastException before
      // the remaining lookups run.
      RelativeLayout rootView2 = (RelativeLayout) rootView;

      // Lookups resume after the cast. When several ids are missing, their order decides which one
      // gets reported.
      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_number_of_weeks;
      TextView titleNumberOfWeeks = ViewBindings.findChildViewById(rootView, id);
      if (titleNumberOfWeeks == null) {
        break missingId;
      }

      id = R.id.top_title_text;
      TextView topTitleText = ViewBindings.findChildViewById(rootView, id);
      if (topTitleText == null) {
        break missingId;
      }

      id = R.id.tv_label_notes;
      TextView tvLabelNotes = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelNotes == null) {
        break missingId;
      }

      id = R.id.tv_label_overview;
      TextView tvLabelOverview = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelOverview == null) {
        break missingId;
      }

      // Reached only when all 30 lookups returned views. The root is cast again for the first slot
      // and rootView2 fills the rootView slot, so both fields refer to the same object.
      return new FragmentCreateOwnProgramStepOneBinding((RelativeLayout) rootView, backButton,
          bottomSpace, bottomSpaceForAndroid15, btnSavedDraft, dropdownExperienceLevel,
          editOwnTitle, edtEquipmentNeeded, edtNotes, edtOverview, experienceLevelFakeView, head,
          imgLayout, labelEquipmentNeeded, labelExperienceLevel, labelTitle, loadOwnButton,
          menuButton, nextButton, numberOfWeeks, overlayEquipment, overlayLevel, overlayNotes,
          pickedCoverImage, pickedCoverImageLayout, removeCoverImageButton, rootView2, scrollView,
          titleNumberOfWeeks, topTitleText, tvLabelNotes, tvLabelOverview);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // shows a readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown whenever the tree lacks a required id. Every layout variant bound through this class
    // must contain all 30 ids, or binding fails here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
