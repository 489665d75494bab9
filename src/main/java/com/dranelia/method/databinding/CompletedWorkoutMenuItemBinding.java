/*
 * Declares the data-binding holder for completed_workout_menu_item: two typed views plus four
 * bindable values, namely a background drawable, an icon drawable, a label color and a label
 * string. The getters read the protected fields directly. The setters are abstract; the
 * implementing subclass stores the value and schedules a rebind. The static inflate and bind
 * overloads delegate to ViewDataBinding, and those without a component argument pass
 * DataBindingUtil's default component.
 */
package com.dranelia.method.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dranelia.method.R;

public abstract class CompletedWorkoutMenuItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView editWorkoutIcon;

  @NonNull
  public final TextView editWorkoutText;

  /**
   * The four bindable fields are written only through the subclass setters. Until something sets
   * them, the drawables and the label are null and the color is 0.
   */
  @Bindable
  protected Drawable mBgDrawable;

  @Bindable
  protected Drawable mIconSrc;

  @Bindable
  protected int mLabelColor;

  @Bindable
  protected String mMenuLabel;

  /**
   * _localFieldCount is the number of observable fields this binding watches; the implementing
   * subclass passes 0.
   */
  protected CompletedWorkoutMenuItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, @NonNull ImageView editWorkoutIcon, @NonNull TextView editWorkoutText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editWorkoutIcon = editWorkoutIcon;
    this.editWorkoutText = editWorkoutText;
  }

  public abstract void setBgDrawable(@Nullable Drawable bgDrawable);

  @Nullable
  public Drawable getBgDrawable() {
    return mBgDrawable;
  }

  public abstract void setIconSrc(@Nullable Drawable iconSrc);

  @Nullable
  public Drawable getIconSrc() {
    return mIconSrc;
  }

  public abstract void setLabelColor(int labelColor);

  public int getLabelColor() {
    return mLabelColor;
  }

  public abstract void setMenuLabel(@Nullable String menuLabel);

  @Nullable
  public String getMenuLabel() {
    return mMenuLabel;
  }

  @NonNull
  public static CompletedWorkoutMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. The deprecated overload below takes an explicit
    // component instead.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CompletedWorkoutMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout with the given parent and attach flag, and returns the
    // binding object tied to that layout.
    return ViewDataBinding.<CompletedWorkoutMenuItemBinding>inflateInternal(inflater, R.layout.completed_workout_menu_item, root, attachToRoot, component);
  }

  @NonNull
  public static CompletedWorkoutMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have nothing to build params from until the
    // view is added somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CompletedWorkoutMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<CompletedWorkoutMenuItemBinding>inflateInternal(inflater, R.layout.completed_workout_menu_item, null, false, component);
  }

  @NonNull
  public static CompletedWorkoutMenuItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CompletedWorkoutMenuItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this type, so the view passed in is expected to come from
    // completed_workout_menu_item.
    return (CompletedWorkoutMenuItemBinding)bind(component, view, R.layout.completed_workout_menu_item);
  }
}
