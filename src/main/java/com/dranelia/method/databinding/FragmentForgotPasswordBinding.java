/*
 * Binds the fragment_forgot_password layout, whose root is a ScrollView. It holds an email field,
 * a progress bar, and back and submit MaterialButtons. inflate builds the tree and passes it to
 * bind. bind looks up the four views in alphabetical order and builds the binding only if all are
 * present; otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.dranelia.method.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dranelia.method.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final MaterialButton submitButton;

  /**
   * Private; reached only from bind, after every view has been found.
   */
  private FragmentForgotPasswordBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton backButton, @NonNull EditText emailEditText,
      @NonNull ProgressBar progressView, @NonNull MaterialButton submitButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.emailEditText = emailEditText;
    this.progressView = progressView;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root; the parent only informs layout params until
    // addView attaches the root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks to the error below. If back_button and submit_button are both
    // missing, back_button is reported because it is checked first.
    missingId: {
      id = R.id.back_button;
      // Both buttons must be MaterialButton or a subclass; another view type under either ID
      // throws ClassCastException here.
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.email_edit_text;
      EditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressBar progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.submit_button;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView, or ClassCastException is thrown.
      return new FragmentForgotPasswordBinding((ScrollView) rootView, backButton, emailEditText,
          progressView, submitButton);
    }
    // Gives the package:type/entry name, so a missing email_edit_text yields a message ending in
    // id/email_edit_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
