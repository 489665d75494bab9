/*
 * Inflates the item_expanded_text layout and exposes its content text, title text and title
 * container as typed fields. Instances are built only through bind, which is reached from both
 * inflate overloads or called directly with an existing root. bind either finds all three children
 * or throws, naming the first missing id.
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

public final class ItemExpandedTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView contentTextView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final LinearLayout titleView;

    private ItemExpandedTextBinding(@NonNull LinearLayout rootView,
            @NonNull TextView contentTextView, @NonNull TextView titleTextView,
            @NonNull LinearLayout titleView) {
        this.rootView = rootView;
        this.contentTextView = contentTextView;
        this.titleTextView = titleTextView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemExpandedTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemExpandedTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is deferred so that this call returns the inflated root for bind; the parent
        // only supplies layout params here.
        View root = inflater.inflate(R.layout.item_expanded_text, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true fails here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemExpandedTextBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.content_text_view;
            TextView contentTextView = ViewBindings.findChildViewById(rootView, id);
            if (contentTextView == null) {
                break missingId;
            }

            // title_text_view is also resolved as a TextView by ItemActionableGoalBinding; each
            // bind searches only below its own root, so the shared id does not mix the two
            // layouts.
            id = R.id.title_text_view;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = R.id.title_view;
            LinearLayout titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            return new ItemExpandedTextBinding((LinearLayout) rootView, contentTextView,
                    titleTextView, titleView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // If title_view is the only absent child, the first two lookups pass and id is left at
        // R.id.title_view, which getResourceName turns into the reported name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
