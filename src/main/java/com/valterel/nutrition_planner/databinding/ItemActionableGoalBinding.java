/*
 * Inflates the item_actionable_goal layout and keeps typed, non-null references to its checkbox,
 * text input, options button, output container and title text. Both inflate overloads funnel into
 * bind, which resolves every child by id below the given root and either returns a fully populated
 * binding or throws before any object is built. A view inflated by other means can go straight to
 * bind, as long as its root is a LinearLayout holding all five ids.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;

/**
 * Instances exist only through bind, since the constructor is private, so holding one means every
 * field below was found.
 */
public final class ItemActionableGoalBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatCheckBox checkedButton;

    @NonNull
    public final EditText inputEditText;

    @NonNull
    public final ImageButton optionsButton;

    @NonNull
    public final LinearLayout outputView;

    @NonNull
    public final TextView titleTextView;

    private ItemActionableGoalBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatCheckBox checkedButton, @NonNull EditText inputEditText,
            @NonNull ImageButton optionsButton, @NonNull LinearLayout outputView,
            @NonNull TextView titleTextView) {
        this.rootView = rootView;
        this.checkedButton = checkedButton;
        this.inputEditText = inputEditText;
        this.optionsButton = optionsButton;
        this.outputView = outputView;
        this.titleTextView = titleTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemActionableGoalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemActionableGoalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false lets the inflater give the root the parent's
        // layout params while still returning the root itself, which bind needs; attaching is then
        // done by hand.
        View root = inflater.inflate(R.layout.item_actionable_goal, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemActionableGoalBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.checked_button;
            // The result is assigned to the declared widget type, so a view of another class under
            // this id throws ClassCastException here instead of being reported as missing.
            AppCompatCheckBox checkedButton = ViewBindings.findChildViewById(rootView, id);
            if (checkedButton == null) {
                break missingId;
            }

            id = R.id.input_edit_text;
            EditText inputEditText = ViewBindings.findChildViewById(rootView, id);
            if (inputEditText == null) {
                break missingId;
            }

            id = R.id.options_button;
            ImageButton optionsButton = ViewBindings.findChildViewById(rootView, id);
            if (optionsButton == null) {
                break missingId;
            }

            id = R.id.output_view;
            LinearLayout outputView = ViewBindings.findChildViewById(rootView, id);
            if (outputView == null) {
                break missingId;
            }

            id = R.id.title_text_view;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            // The cast needs the layout's top view to be a LinearLayout, or a ClassCastException
            // is thrown here instead of the missing-view error.
            return new ItemActionableGoalBinding((LinearLayout) rootView, checkedButton,
                    inputEditText, optionsButton, outputView, titleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Checks stop at the first null, so if options_button and title_text_view are both absent
        // only options_button is named, as its package:type/entry resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
