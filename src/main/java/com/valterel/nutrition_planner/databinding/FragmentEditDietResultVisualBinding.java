/*
 * Binds the views of fragment_edit_diet_result_visual to typed final fields, following the same
 * flow as the other binding. inflate calls bind, bind looks up each required id below the root in
 * a fixed order, and only a complete set reaches the private constructor. A missing id ends bind
 * with a NullPointerException naming it, and getRoot returns the outer LinearLayout.
 */
package com.valterel.nutrition_planner.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valterel.nutrition_planner.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentEditDietResultVisualBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton backBottomButton;

    /**
     * An ImageButton here, while backBottomButton is the MaterialButton; the other binding's
     * backButton is a MaterialButton, so the same field name has a different type on each screen.
     */
    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final ImageButton faqsButton;

    /**
     * A LinearLayout here, while FragmentEditDietResultBinding holds a RelativeLayout under the
     * same id name, so code moved between the two screens must change the declared type.
     */
    @NonNull
    public final LinearLayout linearCheckIn;

    /**
     * Only the reference is stored; any adapter or layout manager must come from the layout XML or
     * the caller.
     */
    @NonNull
    public final RecyclerView rvViewMeal;

    @NonNull
    public final MaterialButton saveButton;

    @NonNull
    public final TextView titleText;

    private FragmentEditDietResultVisualBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton backBottomButton, @NonNull ImageButton backButton,
            @NonNull ImageButton faqsButton, @NonNull LinearLayout linearCheckIn,
            @NonNull RecyclerView rvViewMeal, @NonNull MaterialButton saveButton,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.backBottomButton = backBottomButton;
        this.backButton = backButton;
        this.faqsButton = faqsButton;
        this.linearCheckIn = linearCheckIn;
        this.rvViewMeal = rvViewMeal;
        this.saveButton = saveButton;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEditDietResultVisualBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEditDietResultVisualBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // As in the other binding, the parent only supplies LayoutParams here; attachToParent true
        // with a null parent throws NullPointerException before bind runs.
        View root = inflater.inflate(R.layout.fragment_edit_diet_result_visual, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEditDietResultVisualBinding bind(@NonNull View rootView) {
        // Any missing view breaks out of the block, leaving its id for the error below.
        int id;
        missingId: {
            id = R.id.back_bottom_button;
            MaterialButton backBottomButton = ViewBindings.findChildViewById(rootView, id);
            if (backBottomButton == null) {
                break missingId;
            }

            id = R.id.back_button;
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.faqs_button;
            ImageButton faqsButton = ViewBindings.findChildViewById(rootView, id);
            if (faqsButton == null) {
                break missingId;
            }

            id = R.id.linear_checkIn;
            LinearLayout linearCheckIn = ViewBindings.findChildViewById(rootView, id);
            if (linearCheckIn == null) {
                break missingId;
            }

            id = R.id.rv_view_meal;
            RecyclerView rvViewMeal = ViewBindings.findChildViewById(rootView, id);
            if (rvViewMeal == null) {
                break missingId;
            }

            id = R.id.save_button;
            MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // No field duplicates the root here, so getRoot is the only handle on the outer
            // LinearLayout; a root that is not a LinearLayout throws ClassCastException at this
            // cast, and only after all seven lookups have passed.
            return new FragmentEditDietResultVisualBinding((LinearLayout) rootView, backBottomButton,
                    backButton, faqsButton, linearCheckIn, rvViewMeal, saveButton, titleText);
        }
        // The error names the first id missing in check order, for example
        // "com.valterel.nutrition_planner:id/rv_view_meal".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
