/*
 * Declares the data-binding contract for the fragment_log_workout layout. It holds seventeen
 * public references, one of which is a nested ViewMinimizedWorkoutBinding, and provides static
 * factories. It extends ViewDataBinding, so instances are produced by the data-binding runtime
 * from a layout id rather than by a direct constructor call. The rebinding behaviour is left to a
 * subclass such as FragmentLogWorkoutBindingImpl. Each factory without a component argument
 * forwards to its deprecated twin, passing DataBindingUtil's default component.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.dranelia.method.R;

public abstract class FragmentLogWorkoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnCloseRestTimer;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final ImageView buttonClose;

  @NonNull
  public final ConstraintLayout clRestTime;

  @NonNull
  public final ConstraintLayout groupHeader;

  @NonNull
  public final ImageView menuButton;

  /**
   * Stored as a binding object rather than a plain view, so the views of that sub-tree are reached
   * through its own fields.
   */
  @NonNull
  public final ViewMinimizedWorkoutBinding minimizedWorkoutView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView resumeButton;

  @NonNull
  public final View separator;

  @NonNull
  public final ImageView stopButton;

  @NonNull
  public final TextView tvProgressTitle;

  @NonNull
  public final TextView tvProgressValue;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvWorkoutTimer;

  @NonNull
  public final TextView tvWorkoutTitle;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Only subclasses can call this constructor. _localFieldCount tells the parent how many
   * observable fields the subclass tracks, and the subclass in this package passes 0.
   */
  protected FragmentLogWorkoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView btnCloseRestTimer, ImageButton btnPlay, ImageView buttonClose,
      ConstraintLayout clRestTime, ConstraintLayout groupHeader, ImageView menuButton,
      ViewMinimizedWorkoutBinding minimizedWorkoutView, ProgressBar progressBar,
      ImageView resumeButton, View separator, ImageView stopButton, TextView tvProgressTitle,
      TextView tvProgressValue, TextView tvTime, TextView tvWorkoutTimer, TextView tvWorkoutTitle,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCloseRestTimer = btnCloseRestTimer;
    this.btnPlay = btnPlay;
    this.buttonClose = buttonClose;
    this.clRestTime = clRestTime;
    this.groupHeader = groupHeader;
    this.menuButton = menuButton;
    this.minimizedWorkoutView = minimizedWorkoutView;
    this.progressBar = progressBar;
    this.resumeButton = resumeButton;
    this.separator = separator;
    this.stopButton = stopButton;
    this.tvProgressTitle = tvProgressTitle;
    this.tvProgressValue = tvProgressValue;
    this.tvTime = tvTime;
    this.tvWorkoutTimer = tvWorkoutTimer;
    this.tvWorkoutTitle = tvWorkoutTitle;
    this.viewPager = viewPager;
  }

  @NonNull
  public static FragmentLogWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplying the default component keeps callers that do not use a custom component off the
    // deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLogWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates by layout id and returns the binding object for that layout. root
    // and attachToRoot carry their usual LayoutInflater meaning.
    return ViewDataBinding.<FragmentLogWorkoutBinding>inflateInternal(inflater, R.layout.fragment_log_workout, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLogWorkoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLogWorkoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the returned root is detached until a caller adds it to a
    // view tree.
    return ViewDataBinding.<FragmentLogWorkoutBinding>inflateInternal(inflater, R.layout.fragment_log_workout, null, false, component);
  }

  @NonNull
  public static FragmentLogWorkoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLogWorkoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that was already inflated from fragment_log_workout. ViewDataBinding.bind takes
    // the layout id and returns a general binding, which the cast narrows to this class.
    return (FragmentLogWorkoutBinding)bind(component, view, R.layout.fragment_log_workout);
  }
}
