/*
 * Binds the edit_macro_item layout. Its LinearLayout root holds four LinearLayout groups for
 * calories, carbs, fat and proteins, a value TextView for each of them, and a tvWeek TextView.
 * inflate creates the tree and passes its root to bind, which looks up all nine children in a
 * fixed order. The first absent child stops the search and produces a NullPointerException with
 * its resource name.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;

public final class EditMacroItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lnCalories;

  @NonNull
  public final LinearLayout lnCarbs;

  @NonNull
  public final LinearLayout lnFat;

  @NonNull
  public final LinearLayout lnProteins;

  @NonNull
  public final TextView tvCaloriesValue;

  @NonNull
  public final TextView tvCarbsValue;

  @NonNull
  public final TextView tvFatValue;

  @NonNull
  public final TextView tvProteinsValue;

  @NonNull
  public final TextView tvWeek;

  private EditMacroItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lnCalories,
      @NonNull LinearLayout lnCarbs, @NonNull LinearLayout lnFat, @NonNull LinearLayout lnProteins,
      @NonNull TextView tvCaloriesValue, @NonNull TextView tvCarbsValue,
      @NonNull TextView tvFatValue, @NonNull TextView tvProteinsValue, @NonNull TextView tvWeek) {
    this.rootView = rootView;
    this.lnCalories = lnCalories;
    this.lnCarbs = lnCarbs;
    this.lnFat = lnFat;
    this.lnProteins = lnProteins;
    this.tvCaloriesValue = tvCaloriesValue;
    this.tvCarbsValue = tvCarbsValue;
    this.tvFatValue = tvFatValue;
    this.tvProteinsValue = tvProteinsValue;
    this.tvWeek = tvWeek;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditMacroItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditMacroItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own LinearLayout root, which bind
    // casts. The parent only contributes layout parameters.
    View root = inflater.inflate(R.layout.edit_macro_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditMacroItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every step stores its id before searching, so breaking out leaves id on the missing view for
    // the exception below.
    missingId: {
      // The four ln groups are checked before any tv view. For example, a layout missing both
      // ln_fat and tv_week reports ln_fat, because lnCalories and lnCarbs succeed and the search
      // stops at the third lookup.
      id = R.id.ln_calories;
      LinearLayout lnCalories = ViewBindings.findChildViewById(rootView, id);
      if (lnCalories == null) {
        break missingId;
      }

      id = R.id.ln_carbs;
      LinearLayout lnCarbs = ViewBindings.findChildViewById(rootView, id);
      if (lnCarbs == null) {
        break missingId;
      }

      id = R.id.ln_fat;
      LinearLayout lnFat = ViewBindings.findChildViewById(rootView, id);
      if (lnFat == null) {
        break missingId;
      }

      id = R.id.ln_proteins;
      LinearLayout lnProteins = ViewBindings.findChildViewById(rootView, id);
      if (lnProteins == null) {
        break missingId;
      }

      // The value views follow the same calories, carbs, fat, proteins order as the groups.
      id = R.id.tv_calories_value;
      TextView tvCaloriesValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCaloriesValue == null) {
        break missingId;
      }

      id = R.id.tv_carbs_value;
      TextView tvCarbsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCarbsValue == null) {
        break missingId;
      }

      id = R.id.tv_fat_value;
      TextView tvFatValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFatValue == null) {
        break missingId;
      }

      id = R.id.tv_proteins_value;
      TextView tvProteinsValue = ViewBindings.findChildViewById(rootView, id);
      if (tvProteinsValue == null) {
        break missingId;
      }

      // tv_week is checked last, so the message names it only when every other view was found.
      id = R.id.tv_week;
      TextView tvWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvWeek == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The root is cast to LinearLayout, which throws
      // ClassCastException for any other root type.
      return new EditMacroItemBinding((LinearLayout) rootView, lnCalories, lnCarbs, lnFat,
          lnProteins, tvCaloriesValue, tvCarbsValue, tvFatValue, tvProteinsValue, tvWeek);
    }
    // Only reached through a break. The resource name of the remembered id becomes part of the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
