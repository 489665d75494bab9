/*
 * Inflates the item_meal_notes layout and gives typed access to its header container, a notes text
 * view and a RecyclerView for the notes list. The inflate overloads hand the new root to bind,
 * which finds the three children by id, stops at the first absent one and throws a
 * NullPointerException carrying that id's resource name. The RecyclerView is only referenced here;
 * no adapter or layout manager is set on it in this class.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;

public final class ItemMealNotesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout headerInfo;

    @NonNull
    public final TextView notesData;

    @NonNull
    public final RecyclerView rvNotes;

    private ItemMealNotesBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout headerInfo, @NonNull TextView notesData,
            @NonNull RecyclerView rvNotes) {
        this.rootView = rootView;
        this.headerInfo = headerInfo;
        this.notesData = notesData;
        this.rvNotes = rvNotes;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMealNotesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMealNotesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflate call returns the root, not the parent, because attaching is done separately
        // below.
        View root = inflater.inflate(R.layout.item_meal_notes, parent, false);
        if (attachToParent) {
            // parent has to be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMealNotesBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so that a missing view can be reported by name.
        int id;
        missingId: {
            // header_info is a LinearLayout in this layout but a RelativeLayout in the layout
            // bound by ItemMealVisualBinding; the type each binding expects must match the view in
            // its own layout.
            id = R.id.header_info;
            LinearLayout headerInfo = ViewBindings.findChildViewById(rootView, id);
            if (headerInfo == null) {
                break missingId;
            }

            id = R.id.notes_data;
            TextView notesData = ViewBindings.findChildViewById(rootView, id);
            if (notesData == null) {
                break missingId;
            }

            id = R.id.rv_notes;
            RecyclerView rvNotes = ViewBindings.findChildViewById(rootView, id);
            if (rvNotes == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails at this cast, after all three lookups have
            // passed.
            return new ItemMealNotesBinding((LinearLayout) rootView, headerInfo, notesData,
                    rvNotes);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
