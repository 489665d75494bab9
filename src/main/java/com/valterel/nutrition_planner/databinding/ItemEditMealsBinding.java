/*
 * Inflates the item_edit_meals layout and holds typed references to two image views, the meal's
 * title and total texts, and three number pickers for carbs, fat and protein. inflate always goes
 * through bind, which looks each child up by id beneath the root in a fixed order and stops at the
 * first one that is absent. Callers get either all seven references or a NullPointerException
 * naming the missing id; no partial binding is returned.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;

/**
 * Holds only view references and no state of its own; picker values and texts live in the views
 * themselves.
 */
public final class ItemEditMealsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView editTitle;

    @NonNull
    public final ImageView lockMeal;

    @NonNull
    public final TextView mealTitle;

    @NonNull
    public final TextView mealTotal;

    @NonNull
    public final NumberPicker pickerCarbs;

    @NonNull
    public final NumberPicker pickerFat;

    @NonNull
    public final NumberPicker pickerProtein;

    private ItemEditMealsBinding(@NonNull LinearLayout rootView, @NonNull ImageView editTitle,
            @NonNull ImageView lockMeal, @NonNull TextView mealTitle, @NonNull TextView mealTotal,
            @NonNull NumberPicker pickerCarbs, @NonNull NumberPicker pickerFat,
            @NonNull NumberPicker pickerProtein) {
        this.rootView = rootView;
        this.editTitle = editTitle;
        this.lockMeal = lockMeal;
        this.mealTitle = mealTitle;
        this.mealTotal = mealTotal;
        this.pickerCarbs = pickerCarbs;
        this.pickerFat = pickerFat;
        this.pickerProtein = pickerProtein;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEditMealsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEditMealsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding by hand keeps the returned view the
        // inflated root rather than the parent, so bind searches the right tree.
        View root = inflater.inflate(R.layout.item_edit_meals, parent, false);
        if (attachToParent) {
            // parent must not be null on this branch.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEditMealsBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.edit_title;
            ImageView editTitle = ViewBindings.findChildViewById(rootView, id);
            if (editTitle == null) {
                break missingId;
            }

            id = R.id.lock_meal;
            ImageView lockMeal = ViewBindings.findChildViewById(rootView, id);
            if (lockMeal == null) {
                break missingId;
            }

            // meal_title, meal_total and edit_title are also resolved by ItemMealVisualBinding
            // with the same types; each bind searches only below its own root, so changing them in
            // one layout does not affect the other binding.
            id = R.id.meal_title;
            TextView mealTitle = ViewBindings.findChildViewById(rootView, id);
            if (mealTitle == null) {
                break missingId;
            }

            id = R.id.meal_total;
            TextView mealTotal = ViewBindings.findChildViewById(rootView, id);
            if (mealTotal == null) {
                break missingId;
            }

            id = R.id.pickerCarbs;
            NumberPicker pickerCarbs = ViewBindings.findChildViewById(rootView, id);
            if (pickerCarbs == null) {
                break missingId;
            }

            id = R.id.pickerFat;
            NumberPicker pickerFat = ViewBindings.findChildViewById(rootView, id);
            if (pickerFat == null) {
                break missingId;
            }

            id = R.id.pickerProtein;
            NumberPicker pickerProtein = ViewBindings.findChildViewById(rootView, id);
            if (pickerProtein == null) {
                break missingId;
            }

            // Reaching this line means all seven lookups succeeded; the cast still needs the root
            // to be a LinearLayout.
            return new ItemEditMealsBinding((LinearLayout) rootView, editTitle, lockMeal, mealTitle,
                    mealTotal, pickerCarbs, pickerFat, pickerProtein);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // With pickerFat missing, for example, id still holds R.id.pickerFat after the break, so
        // the message ends in that id's package:type/entry name and pickerProtein is not checked.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
