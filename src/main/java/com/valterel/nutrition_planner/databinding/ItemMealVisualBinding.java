/*
 * Inflates the item_meal_visual layout and holds typed references to a header container, the meal
 * title and total texts, and edit and select icons. It also holds a body container with four
 * parallel view sets named for carbs, fats, protein and vegetables, each made of a card, a bottom
 * container, a preview image and a title text. Both inflate overloads end in bind, which looks up
 * all twenty-two children by id in a fixed order and stops at the first null. An instance
 * therefore exists only with every field filled; otherwise bind throws a NullPointerException
 * naming the missing id.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;

/**
 * Fields are final and set once in the private constructor, so the references stay fixed for the
 * binding's lifetime.
 */
public final class ItemMealVisualBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout bodyItem;

    /**
     * Each card field has matching container, preview image and title fields with the same suffix.
     * The fat container is named containerBottomFat, while the other members of that set use Fats,
     * so code that picks fields by suffix must allow for it.
     */
    @NonNull
    public final CardView cardViewCarbs;

    @NonNull
    public final CardView cardViewFats;

    @NonNull
    public final CardView cardViewProtein;

    @NonNull
    public final CardView cardViewVegetables;

    @NonNull
    public final RelativeLayout containerBottomCarbs;

    @NonNull
    public final RelativeLayout containerBottomFat;

    @NonNull
    public final RelativeLayout containerBottomProtein;

    @NonNull
    public final RelativeLayout containerBottomVegetables;

    @NonNull
    public final ImageView editTitle;

    /**
     * headerInfo is a RelativeLayout here, while ItemMealNotesBinding expects a LinearLayout under
     * the same header_info id; each type has to match the view in its own layout.
     */
    @NonNull
    public final RelativeLayout headerInfo;

    @NonNull
    public final TextView mealTitle;

    @NonNull
    public final TextView mealTotal;

    @NonNull
    public final ImageView previewImageCarbs;

    @NonNull
    public final ImageView previewImageFats;

    @NonNull
    public final ImageView previewImageProtein;

    @NonNull
    public final ImageView previewImageVegetables;

    @NonNull
    public final ImageView selectMeal;

    @NonNull
    public final TextView titleOfCarbs;

    @NonNull
    public final TextView titleOfFats;

    @NonNull
    public final TextView titleOfProtein;

    @NonNull
    public final TextView titleOfVegetables;

    /**
     * Takes the root first and then all twenty-two views in the same order bind resolves them.
     */
    private ItemMealVisualBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bodyItem,
            @NonNull CardView cardViewCarbs, @NonNull CardView cardViewFats,
            @NonNull CardView cardViewProtein, @NonNull CardView cardViewVegetables,
            @NonNull RelativeLayout containerBottomCarbs,
            @NonNull RelativeLayout containerBottomFat,
            @NonNull RelativeLayout containerBottomProtein,
            @NonNull RelativeLayout containerBottomVegetables, @NonNull ImageView editTitle,
            @NonNull RelativeLayout headerInfo, @NonNull TextView mealTitle,
            @NonNull TextView mealTotal, @NonNull ImageView previewImageCarbs,
            @NonNull ImageView previewImageFats, @NonNull ImageView previewImageProtein,
            @NonNull ImageView previewImageVegetables, @NonNull ImageView selectMeal,
            @NonNull TextView titleOfCarbs, @NonNull TextView titleOfFats,
            @NonNull TextView titleOfProtein, @NonNull TextView titleOfVegetables) {
        this.rootView = rootView;
        this.bodyItem = bodyItem;
        this.cardViewCarbs = cardViewCarbs;
        this.cardViewFats = cardViewFats;
        this.cardViewProtein = cardViewProtein;
        this.cardViewVegetables = cardViewVegetables;
        this.containerBottomCarbs = containerBottomCarbs;
        this.containerBottomFat = containerBottomFat;
        this.containerBottomProtein = containerBottomProtein;
        this.containerBottomVegetables = containerBottomVegetables;
        this.editTitle = editTitle;
        this.headerInfo = headerInfo;
        this.mealTitle = mealTitle;
        this.mealTotal = mealTotal;
        this.previewImageCarbs = previewImageCarbs;
        this.previewImageFats = previewImageFats;
        this.previewImageProtein = previewImageProtein;
        this.previewImageVegetables = previewImageVegetables;
        this.selectMeal = selectMeal;
        this.titleOfCarbs = titleOfCarbs;
        this.titleOfFats = titleOfFats;
        this.titleOfProtein = titleOfProtein;
        this.titleOfVegetables = titleOfVegetables;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMealVisualBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_width and layout_height attributes have nothing to
        // resolve against and are dropped, so the caller supplies params when attaching the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMealVisualBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching by hand after inflating keeps the return value the inflated root, which bind
        // must receive, while passing parent still gives that root layout params from it.
        View root = inflater.inflate(R.layout.item_meal_visual, parent, false);
        if (attachToParent) {
            // A null parent on this branch throws before bind is reached.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMealVisualBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.body_item;
            // The result is assigned to the declared widget type, so a view of another class under
            // this id throws ClassCastException here rather than being reported as missing.
            LinearLayout bodyItem = ViewBindings.findChildViewById(rootView, id);
            if (bodyItem == null) {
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

            id = R.id.container_bottom_carbs;
            RelativeLayout containerBottomCarbs = ViewBindings.findChildViewById(rootView, id);
            if (containerBottomCarbs == null) {
                break missingId;
            }

            id = R.id.container_bottom_fat;
            RelativeLayout containerBottomFat = ViewBindings.findChildViewById(rootView, id);
            if (containerBottomFat == null) {
                break missingId;
            }

            id = R.id.container_bottom_protein;
            RelativeLayout containerBottomProtein = ViewBindings.findChildViewById(rootView, id);
            if (containerBottomProtein == null) {
                break missingId;
            }

            id = R.id.container_bottom_vegetables;
            RelativeLayout containerBottomVegetables = ViewBindings.findChildViewById(rootView, id);
            if (containerBottomVegetables == null) {
                break missingId;
            }

            // edit_title, meal_title and meal_total are also resolved by ItemEditMealsBinding with
            // the same types; each bind searches only its own root, so the two layouts do not
            // share these views.
            id = R.id.edit_title;
            ImageView editTitle = ViewBindings.findChildViewById(rootView, id);
            if (editTitle == null) {
                break missingId;
            }

            id = R.id.header_info;
            RelativeLayout headerInfo = ViewBindings.findChildViewById(rootView, id);
            if (headerInfo == null) {
                break missingId;
            }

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

            // Checks stop at the first null: with select_meal and title_of_fats both absent, id is
            // left at R.id.select_meal and the four title lookups never run.
            id = R.id.select_meal;
            ImageView selectMeal = ViewBindings.findChildViewById(rootView, id);
            if (selectMeal == null) {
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

            // The cast requires a LinearLayout root; reaching it means all twenty-two lookups
            // returned a view.
            return new ItemMealVisualBinding((LinearLayout) rootView, bodyItem, cardViewCarbs,
                    cardViewFats, cardViewProtein, cardViewVegetables, containerBottomCarbs,
                    containerBottomFat, containerBottomProtein, containerBottomVegetables, editTitle,
                    headerInfo, mealTitle, mealTotal, previewImageCarbs, previewImageFats,
                    previewImageProtein, previewImageVegetables, selectMeal, titleOfCarbs,
                    titleOfFats, titleOfProtein, titleOfVegetables);
        }
        // getResourceName runs only on this failure path, so a successful bind does no
        // resource-name lookup.
        String missingId = rootView.getResources().getResourceName(id);
        // The message joins "Missing required view with ID: " with the package:type/entry name of
        // the id held at the break, for example the preview_image_protein entry if that was the
        // first one missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
