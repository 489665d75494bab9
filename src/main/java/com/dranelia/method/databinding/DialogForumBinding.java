/*
 * Declares the typed holder for the forum dialog layout: a header with a title and close button, a
 * RecyclerView of actions, and a comment row with an avatar, a text field and a send card. Every
 * inflate and bind overload passes layout dialog_forum to the ViewDataBinding helpers, which
 * create the concrete instance whose constructor fills the eight public fields. Overloads without
 * a component argument fall back to DataBindingUtil.getDefaultComponent().
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dranelia.method.R;

public abstract class DialogForumBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final CardView btnSend;

  @NonNull
  public final EditText edtComment;

  @NonNull
  public final ConstraintLayout headerView;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final RecyclerView rcvAction;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout viewComment;

  /**
   * Passes the binding component, the root and the count of observed local fields to
   * ViewDataBinding, then stores the child views in the order given. The subclass decides which
   * view goes into which field.
   */
  protected DialogForumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnClose, CardView btnSend, EditText edtComment, ConstraintLayout headerView,
      ImageView imgAvatar, RecyclerView rcvAction, TextView tvTitle,
      ConstraintLayout viewComment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.btnSend = btnSend;
    this.edtComment = edtComment;
    this.headerView = headerView;
    this.imgAvatar = imgAvatar;
    this.rcvAction = rcvAction;
    this.tvTitle = tvTitle;
    this.viewComment = viewComment;
  }

  @NonNull
  public static DialogForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, so this overload behaves like the deprecated one called
    // with DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<DialogForumBinding>inflateInternal(inflater, R.layout.dialog_forum, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DialogForumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static DialogForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null parent and attachToRoot false the inflated layout stays detached, so the caller
    // must add getRoot() to a view hierarchy itself.
    return ViewDataBinding.<DialogForumBinding>inflateInternal(inflater, R.layout.dialog_forum, null, false, bindingComponent);
  }

  public static DialogForumBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static DialogForumBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Delegates to ViewDataBinding's static bind with the dialog_forum layout id to build the
    // binding from the given view. The cast narrows the returned ViewDataBinding.
    return (DialogForumBinding)bind(bindingComponent, view, R.layout.dialog_forum);
  }
}
