/*
 * Holds direct references to the views of the meal-edit layout, so callers can reach them without
 * repeated id lookups. Either inflate overload inflates the layout and hands its root to bind.
 * bind can also be called on its own with a root inflated elsewhere. It looks up each of the
 * twenty-five child views by id in a fixed order and builds the instance through the private
 * constructor. All fields are final and set once, so a binding reflects exactly the views found
 * when bind ran. If any view is absent, no binding is returned; bind throws a NullPointerException
 * naming the first absent id.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;

/**
 * Instances can only come from bind, because the constructor is private and both inflate overloads
 * end in bind.
 */
@SuppressWarnings("ALL")
public final class FragmentBottomMealEditBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind fills it by casting the view it was given, so
   * that view must be a ConstraintLayout or bind throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bodyItem;

  /**
   * The bottomNumber, cardView, previewImage and titleOf groups each hold one view per food group,
   * always in the order carbs, fats, protein, vegetables.
   */
  @NonNull
  public final RelativeLayout bottomNumberCarbs;

  @NonNull
  public final RelativeLayout bottomNumberFats;

  @NonNull
  public final RelativeLayout bottomNumberProtein;

  @NonNull
  public final RelativeLayout bottomNumberVegetables;

  @NonNull
  public final CardView cardViewCarbs;

  @NonNull
  public final CardView cardViewFats;

  @NonNull
  public final CardView cardViewProtein;

  @NonNull
  public final CardView cardViewVegetables;

  @NonNull
  public final LinearLayout layoutHead;

  @NonNull
  public final LinearLayout layoutNumberPicker;

  /**
   * The two NumberPickers are only exposed; this class sets no range, values or listener on them.
   */
  @NonNull
  public final NumberPicker numberPickerMeal;

  @NonNull
  public final NumberPicker numberPickerMealPartitive;

  /**
   * Despite its name this field is an EditText and accepts user input; overviewLayout is a
   * separate LinearLayout.
   */
  @NonNull
  public final EditText overview;

  @NonNull
  public final LinearLayout overviewLayout;

  @NonNull
  public final ImageView previewImageCarbs;

  @NonNull
  public final ImageView previewImageFats;

  @NonNull
  public final ImageView previewImageProtein;

  @NonNull
  public final ImageView previewImageVegetables;

  /**
   * Typed as a TextView rather than a Button, so any click handling is attached through the plain
   * View listener API.
   */
  @NonNull
  public final TextView saveButtonBottom;

  @NonNull
  public final TextView titleOfCarbs;

  @NonNull
  public final TextView titleOfFats;

  @NonNull
  public final TextView titleOfProtein;

  @NonNull
  public final TextView titleOfVegetables;

  @NonNull
  public final TextView titleText;

  /**
   * Only stores views that are already resolved and does no checking itself, so the non-null
   * promise of every field rests on bind having checked each lookup first.
   */
  private FragmentBottomMealEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bodyItem, @NonNull RelativeLayout bottomNumberCarbs,
      @NonNull RelativeLayout bottomNumberFats, @NonNull RelativeLayout bottomNumberProtein,
      @NonNull RelativeLayout bottomNumberVegetables, @NonNull CardView cardViewCarbs,
      @NonNull CardView cardViewFats, @NonNull CardView cardViewProtein,
      @NonNull CardView cardViewVegetables, @NonNull LinearLayout layoutHead,
      @NonNull LinearLayout layoutNumberPicker, @NonNull NumberPicker numberPickerMeal,
      @NonNull NumberPicker numberPickerMealPartitive, @NonNull EditText overview,
      @NonNull LinearLayout overviewLayout, @NonNull ImageView previewImageCarbs,
      @NonNull ImageView previewImageFats, @NonNull ImageView previewImageProtein,
      @NonNull ImageView previewImageVegetables, @NonNull TextView saveButtonBottom,
      @NonNull TextView titleOfCarbs, @NonNull TextView titleOfFats, @NonNull TextView titleOfProtein,
      @NonNull TextView titleOfVegetables, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bodyItem = bodyItem;
    this.bottomNumberCarbs = bottomNumberCarbs;
    this.bottomNumberFats = bottomNumberFats;
    this.bottomNumberProtein = bottomNumberProtein;
    this.bottomNumberVegetables = bottomNumberVegetables;
    this.cardViewCarbs = cardViewCarbs;
    this.cardViewFats = cardViewFats;
    this.cardViewProtein = cardViewProtein;
    this.cardViewVegetables = cardViewVegetables;
    this.layoutHead = layoutHead;
    this.layoutNumberPicker = layoutNumberPicker;
    this.numberPickerMeal = numberPickerMeal;
    this.numberPickerMealPartitive = numberPickerMealPartitive;
    this.overview = overview;
    this.overviewLayout = overviewLayout;
    this.previewImageCarbs = previewImageCarbs;
    this.previewImageFats = previewImageFats;
    this.previewImageProtein = previewImageProtein;
    this.previewImageVegetables = previewImageVegetables;
    this.saveButtonBottom = saveButtonBottom;
    this.titleOfCarbs = titleOfCarbs;
    this.titleOfFats = titleOfFats;
    this.titleOfProtein = titleOfProtein;
    this.titleOfVegetables = titleOfVegetables;
    this.titleText = titleText;
  }

  /**
   * Returns the narrower ConstraintLayout type, which still satisfies the View return type of
   * ViewBinding.getRoot and spares callers a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a
   * parent.
   */
  @NonNull
  public static FragmentBottomMealEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater while attachToRoot stays false, so the root gets layout
   * params that suit that parent without being added to it. Adding happens afterwards and only
   * when attachToParent is true, so passing true with a null parent throws at addView.
   */
  @NonNull
  public static FragmentBottomMealEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bottom_meal_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a view is missing, the root is already inside parent
    // when the exception is thrown.
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the expected ids, no matter how it was inflated.
   */
  @NonNull
  public static FragmentBottomMealEditBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id left in "id".
    int id;
    // The lookup order below decides which id is reported. If body_item is present but
    // bottom_number_carbs and title_text are both absent, the block exits at bottom_number_carbs
    // and only that id appears in the message.
    missingId: {
      id = R.id.body_item;
      LinearLayout bodyItem = ViewBindings.findChildViewById(rootView, id);
      if (bodyItem == null) {
        break missingId;
      }

      id = R.id.bottom_number_carbs;
      RelativeLayout bottomNumberCarbs = ViewBindings.findChildViewById(rootView, id);
      if (bottomNumberCarbs == null) {
        break missingId;
      }

      id = R.id.bottom_number_fats;
      RelativeLayout bottomNumberFats = ViewBindings.findChildViewById(rootView, id);
      if (bottomNumberFats == null) {
        break missingId;
      }

      id = R.id.bottom_number_protein;
      RelativeLayout bottomNumberProtein = ViewBindings.findChildViewById(rootView, id);
      if (bottomNumberProtein == null) {
        break missingId;
      }

      id = R.id.bottom_number_vegetables;
      RelativeLayout bottomNumberVegetables = ViewBindings.findChildViewById(rootView, id);
      if (bottomNumberVegetables == null) {
        break missingId;
      }

      id = R.id.cardViewCarbs;
      CardView cardViewCarbs = ViewBindings.findChildViewById(rootView, id);
      if (cardViewCarbs == null) {
        break missingId;
      }

      id = R.id.cardViewFats;
      CardView cardViewFats = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFats == null) {
        break missingId;
      }

      id = R.id.cardViewProtein;
      CardView cardViewProtein = ViewBindings.findChildViewById(rootView, id);
      if (cardViewProtein == null) {
        break missingId;
      }

      id = R.id.cardViewVegetables;
      CardView cardViewVegetables = ViewBindings.findChildViewById(rootView, id);
      if (cardViewVegetables == null) {
        break missingId;
      }

      id = R.id.layout_head;
      LinearLayout layoutHead = ViewBindings.findChildViewById(rootView, id);
      if (layoutHead == null) {
        break missingId;
      }

      id = R.id.layout_number_picker;
      LinearLayout layoutNumberPicker = ViewBindings.findChildViewById(rootView, id);
      if (layoutNumberPicker == null) {
        break missingId;
      }

      id = R.id.number_picker_meal;
      NumberPicker numberPickerMeal = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerMeal == null) {
        break missingId;
      }

      id = R.id.number_picker_meal_partitive;
      NumberPicker numberPickerMealPartitive = ViewBindings.findChildViewById(rootView, id);
      if (numberPickerMealPartitive == null) {
        break missingId;
      }

      id = R.id.overview;
      EditText overview = ViewBindings.findChildViewById(rootView, id);
      if (overview == null) {
        break missingId;
      }

      id = R.id.overview_layout;
      LinearLayout overviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (overviewLayout == null) {
        break missingId;
      }

      id = R.id.preview_image_carbs;
      ImageView previewImageCarbs = ViewBindings.findChildViewById(rootView, id);
      if (previewImageCarbs == null) {
        break missingId;
      }

      id = R.id.preview_image_fats;
      ImageView previewImageFats = ViewBindings.findChildViewById(rootView, id);
      if (previewImageFats == null) {
        break missingId;
      }

      id = R.id.preview_image_protein;
      ImageView previewImageProtein = ViewBindings.findChildViewById(rootView, id);
      if (previewImageProtein == null) {
        break missingId;
      }

      id = R.id.preview_image_vegetables;
      ImageView previewImageVegetables = ViewBindings.findChildViewById(rootView, id);
      if (previewImageVegetables == null) {
        break missingId;
      }

      id = R.id.save_button_bottom;
      TextView saveButtonBottom = ViewBindings.findChildViewById(rootView, id);
      if (saveButtonBottom == null) {
        break missingId;
      }

      id = R.id.title_of_carbs;
      TextView titleOfCarbs = ViewBindings.findChildViewById(rootView, id);
      if (titleOfCarbs == null) {
        break missingId;
      }

      id = R.id.title_of_fats;
      TextView titleOfFats = ViewBindings.findChildViewById(rootView, id);
      if (titleOfFats == null) {
        break missingId;
      }

      id = R.id.title_of_protein;
      TextView titleOfProtein = ViewBindings.findChildViewById(rootView, id);
      if (titleOfProtein == null) {
        break missingId;
      }

      id = R.id.title_of_vegetables;
      TextView titleOfVegetables = ViewBindings.findChildViewById(rootView, id);
      if (titleOfVegetables == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeeded. The ConstraintLayout cast happens
      // here, after the child checks, so a wrong root type fails with ClassCastException rather
      // than with the missing-view message.
      return new FragmentBottomMealEditBinding((ConstraintLayout) rootView, bodyItem,
          bottomNumberCarbs, bottomNumberFats, bottomNumberProtein, bottomNumberVegetables,
          cardViewCarbs, cardViewFats, cardViewProtein, cardViewVegetables, layoutHead,
          layoutNumberPicker, numberPickerMeal, numberPickerMealPartitive, overview, overviewLayout,
          previewImageCarbs, previewImageFats, previewImageProtein, previewImageVegetables,
          saveButtonBottom, titleOfCarbs, titleOfFats, titleOfProtein, titleOfVegetables,
          titleText);
    }
    // getResourceName turns the int id back into its package:type/entry form, for example ending
    // in id/title_text, so the message names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull promise on bind's return value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
