package com.belbeza.lucid.mobile.app.views.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belbeza.lucid.mobile.app.views.feedback.model.Feedback;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.text.StringUtils;

import app.base.BaseFragment;

import app.listeners.ViewClickListener;

import logging.Logger;

import app.feedback.FeedbackPresenter;

/**
 * Fragment displaying the feedback form
 */
public class FeedbackFragment extends BaseFragment implements ViewClickListener {

  /* Members */
  public FeedbackPresenter presenter;

  /* UI Bindings */
  @BindView
  public TextInputLayout mNameLayout;
  @BindView
  public TextInputEditText mNameInput;
  @BindView
  public TextInputLayout mEmailLayout;
  @BindView
  public TextInputEditText mEmailInput;
  @BindView
  public TextInputLayout mMessageLayout;
  @BindView
  public TextInputEditText mMessageInput;
  @BindView
  public Button mSubmitButton;

  /*****************************************************************************
   *
   * Fragment Methods
   *
   ****************************************************************************/

  @Override
  public void D0(Bundle savedInstanceState) {
    super.D0(savedInstanceState);

    // Initialize presenter
    presenter = new FeedbackPresenter();

    // Reads the argument that FeedbackActivity stores under "_app_name", so the key must match in
    // both places.
    String appName = n.getString("_app_name");
    StringUtils.isNotEmpty(appName);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View root = inflater.inflate(R.layout.fragment_feedback_form, container, false);
    // Binding runs against this freshly inflated root, so every bound field and the submit click
    // handler refer to views of this form.
    ButterKnife.a(this, root);
    return root;
  }

  /**
   * Response listener for the submit Button clicked
   */
  @Override
  @OnClick
  public void onViewClicked(View view) {

    // Only the submit button is wired to this listener; any other ID falls through with no action.
    switch (view.getId()) {

      case R.id.submit_button:
        Logger.debug("submitClicked...");
        // Log the feedback to be submitted
        Feedback feedback = new Feedback();
        // The Feedback is built fresh here, so the logged value holds none of the text typed into
        // the form fields.
        Logger.debug("doSubmitFeedback: %s", feedback);
        break;
    }

  }

}
