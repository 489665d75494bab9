/*
 * Binds the item_week_day layout, giving direct access to the date text, day-of-week text, event
 * dot image and inner LinearLayout under a ConstraintLayout root. inflate produces the tree and
 * passes it to bind. bind fetches the four children by id and either returns a full binding or
 * throws, naming the first absent id.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;

public final class ItemWeekDayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView dayOfWeekText;

  @NonNull
  public final ImageView eventDot;

  @NonNull
  public final LinearLayout mainView;

  private ItemWeekDayBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dateText,
      @NonNull TextView dayOfWeekText, @NonNull ImageView eventDot,
      @NonNull LinearLayout mainView) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.dayOfWeekText = dayOfWeekText;
    this.eventDot = eventDot;
    this.mainView = mainView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWeekDayBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so no parent-derived layout
    // parameters are applied and the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWeekDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; when attachToParent is true, parent must be non-null for the
    // addView that follows.
    View root = inflater.inflate(R.layout.item_week_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWeekDayBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id so the error can name it.
    int id;
    // The order of the checks decides which id is reported: with both event_dot and main_view
    // missing, id stops at R.id.event_dot.
    missingId: {
      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.day_of_week_text;
      TextView dayOfWeekText = ViewBindings.findChildViewById(rootView, id);
      if (dayOfWeekText == null) {
        break missingId;
      }

      id = R.id.event_dot;
      ImageView eventDot = ViewBindings.findChildViewById(rootView, id);
      if (eventDot == null) {
        break missingId;
      }

      id = R.id.main_view;
      LinearLayout mainView = ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException before any
      // binding is made.
      return new ItemWeekDayBinding((ConstraintLayout) rootView, dateText, dayOfWeekText, eventDot,
          mainView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
