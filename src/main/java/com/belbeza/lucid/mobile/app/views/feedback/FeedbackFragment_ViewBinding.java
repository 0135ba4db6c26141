/*
 * Wires FeedbackFragment's view fields to a view tree: each view is looked up by id as required
 * and cast to its field's type. The submit button also gets a click listener that forwards to
 * onViewClicked. Lookups run in field order, so the first missing or wrongly typed view stops the
 * constructor before any later field is set; unbind does nothing.
 */
package com.belbeza.lucid.mobile.app.views.feedback;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belbeza.mobile.ricedoctor_assam.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * FeedbackFragment_ViewBinding Class
 */
public class FeedbackFragment_ViewBinding implements Unbinder {

  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    target.mNameLayout = Utils.castView(Utils.findRequiredView(source, R.id.name_layout, "field 'mNameLayout'"), R.id.name_layout, "field 'mNameLayout'", TextInputLayout.class);
    target.mNameInput = Utils.castView(Utils.findRequiredView(source, R.id.name_input, "field 'mNameInput'"), R.id.name_input, "field 'mNameInput'", TextInputEditText.class);
    target.mEmailLayout = Utils.castView(Utils.findRequiredView(source, R.id.email_layout, "field 'mEmailLayout'"), R.id.email_layout, "field 'mEmailLayout'", TextInputLayout.class);
    target.mEmailInput = Utils.castView(Utils.findRequiredView(source, R.id.email_input, "field 'mEmailInput'"), R.id.email_input, "field 'mEmailInput'", TextInputEditText.class);
    target.mMessageLayout = Utils.castView(Utils.findRequiredView(source, R.id.message_layout, "field 'mMessageLayout'"), R.id.message_layout, "field 'mMessageLayout'", TextInputLayout.class);
    target.mMessageInput = Utils.castView(Utils.findRequiredView(source, R.id.message_input, "field 'mMessageInput'"), R.id.message_input, "field 'mMessageInput'", TextInputEditText.class);
    // Looked up once and reused for both the field and the listener, so the description names both
    // uses.
    View view = Utils.findRequiredView(source, R.id.submit_button, "field 'mSubmitButton' and method 'onViewClicked'");
    target.mSubmitButton = Utils.castView(view, R.id.submit_button, "field 'mSubmitButton'", Button.class);
    // The debouncing listener drops clicks that follow another too closely, so a quick double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
  }

}
