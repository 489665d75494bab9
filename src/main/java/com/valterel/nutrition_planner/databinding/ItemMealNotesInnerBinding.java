/*
 * Inflates the item_meal_notes_inner layout and holds typed references to an inner header
 * container, a meal number text and a notes text. bind is the single path that builds an instance:
 * it resolves the three children in order. It then either returns them with the LinearLayout root
 * or throws, naming the first id it could not find.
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

public final class ItemMealNotesInnerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout headerInfoInner;

    @NonNull
    public final TextView mealNumber;

    @NonNull
    public final TextView notesText;

    private ItemMealNotesInnerBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout headerInfoInner, @NonNull TextView mealNumber,
            @NonNull TextView notesText) {
        this.rootView = rootView;
        this.headerInfoInner = headerInfoInner;
        this.mealNumber = mealNumber;
        this.notesText = notesText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMealNotesInnerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMealNotesInnerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent only for layout params; attaching happens below, so the
        // inflated root rather than the parent reaches bind.
        View root = inflater.inflate(R.layout.item_meal_notes_inner, parent, false);
        if (attachToParent) {
            // parent has to be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMealNotesInnerBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.header_info_inner;
            LinearLayout headerInfoInner = ViewBindings.findChildViewById(rootView, id);
            if (headerInfoInner == null) {
                break missingId;
            }

            // If both meal_number and notes_text are absent, the block exits after this check, so
            // only meal_number appears in the message.
            id = R.id.meal_number;
            TextView mealNumber = ViewBindings.findChildViewById(rootView, id);
            if (mealNumber == null) {
                break missingId;
            }

            id = R.id.notes_text;
            TextView notesText = ViewBindings.findChildViewById(rootView, id);
            if (notesText == null) {
                break missingId;
            }

            // All three lookups passed; the cast needs the inflated top view to be a LinearLayout.
            return new ItemMealNotesInnerBinding((LinearLayout) rootView, headerInfoInner,
                    mealNumber, notesText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message reads "Missing required view with ID: " followed by the package:type/entry
        // name of the id held at the break.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
