/*
 * Declares the typed fields of the popup_window_completed_workout data-binding layout: four
 * CompletedWorkoutMenuItemBinding items and three divider Views. The class is abstract. Each
 * inflate and bind overload funnels into ViewDataBinding's inflateInternal or bind with this
 * layout's id, and the result is typed as this class. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads that take one.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dranelia.method.R;

public abstract class PopupWindowCompletedWorkoutBinding extends ViewDataBinding {
  @NonNull
  public final View editWorkoutDivider;

  /**
   * Each menu item is a nested binding, so its own views are reached through that binding's fields
   * rather than through this class.
   */
  @NonNull
  public final CompletedWorkoutMenuItemBinding menuItemDeleteWorkout;

  @NonNull
  public final CompletedWorkoutMenuItemBinding menuItemEditWorkout;

  @NonNull
  public final CompletedWorkoutMenuItemBinding menuItemRepeatWorkout;

  @NonNull
  public final CompletedWorkoutMenuItemBinding menuItemShareWorkout;

  @NonNull
  public final View repeatWorkoutDivider;

  @NonNull
  public final View shareWorkoutDivider;

  protected PopupWindowCompletedWorkoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View editWorkoutDivider,
      CompletedWorkoutMenuItemBinding menuItemDeleteWorkout,
      CompletedWorkoutMenuItemBinding menuItemEditWorkout,
      CompletedWorkoutMenuItemBinding menuItemRepeatWorkout,
      CompletedWorkoutMenuItemBinding menuItemShareWorkout, View repeatWorkoutDivider,
      View shareWorkoutDivider) {
    // The component, root view and local field count go unchanged to the ViewDataBinding
    // constructor before the view fields are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.editWorkoutDivider = editWorkoutDivider;
    this.menuItemDeleteWorkout = menuItemDeleteWorkout;
    this.menuItemEditWorkout = menuItemEditWorkout;
    this.menuItemRepeatWorkout = menuItemRepeatWorkout;
    this.menuItemShareWorkout = menuItemShareWorkout;
    this.repeatWorkoutDivider = repeatWorkoutDivider;
    this.shareWorkoutDivider = shareWorkoutDivider;
  }

  @NonNull
  public static PopupWindowCompletedWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Substitutes the default component and forwards to the deprecated overload, which does the
    // actual inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupWindowCompletedWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument makes inflateInternal return this binding type for the
    // popup_window_completed_workout layout.
    return ViewDataBinding.<PopupWindowCompletedWorkoutBinding>inflateInternal(inflater, R.layout.popup_window_completed_workout, root, attachToRoot, component);
  }

  @NonNull
  public static PopupWindowCompletedWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PopupWindowCompletedWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root's layout_ attributes are not
    // resolved against a container.
    return ViewDataBinding.<PopupWindowCompletedWorkoutBinding>inflateInternal(inflater, R.layout.popup_window_completed_workout, null, false, component);
  }

  public static PopupWindowCompletedWorkoutBinding bind(@NonNull View view) {
    // Wraps an already inflated view of this layout instead of creating one, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PopupWindowCompletedWorkoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding's static bind takes the component, the view and this layout's id, and its
    // result is cast down to this class.
    return (PopupWindowCompletedWorkoutBinding)bind(component, view, R.layout.popup_window_completed_workout);
  }
}
