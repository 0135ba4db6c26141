/*
 * Shows a feedback form with name, email and message fields; on a submit click it gathers them
 * with the app name into a Feedback object that is only written to the debug log. onCreate reads
 * the app name from the fragment's arguments, which must be set or requireArguments throws.
 * onCreateView inflates the form and binds its views, so the click handler depends on that binding
 * having run first.
 */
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

import app.mvp.BaseFragment;

import app.listeners.ViewClickListener;

import logging.Logger;

import app.feedback.FeedbackPresenter;

/**
 * Fragment displaying the feedback form
 */
public class FeedbackFragment extends BaseFragment implements ViewClickListener {

  /* Members */
  public FeedbackPresenter presenter;
  /**
   * Filled from the "_app_name" argument in onCreate; null when the arguments carry no such key.
   */
  public String appName;

  /* UI Bindings */
  @BindView(R.id.name_layout)
  public TextInputLayout mNameLayout;
  @BindView(R.id.name_input)
  public TextInputEditText mNameInput;
  @BindView(R.id.email_layout)
  public TextInputLayout mEmailLayout;
  @BindView(R.id.email_input)
  public TextInputEditText mEmailInput;
  @BindView(R.id.message_layout)
  public TextInputLayout mMessageLayout;
  @BindView(R.id.message_input)
  public TextInputEditText mMessageInput;
  @BindView(R.id.submit_button)
  public Button mSubmitButton;

  /*****************************************************************************
   *
   * Fragment Methods
   *
   ****************************************************************************/

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Initialize presenter
    presenter = new FeedbackPresenter();

    appName = requireArguments().getString("_app_name");
    StringUtils.isNotEmpty(appName);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View root = inflater.inflate(R.layout.fragment_feedback_form, container, false);
    // Binding fills the view fields and attaches the submit click handler; until it runs, those
    // fields are null.
    ButterKnife.bind(this, root);
    return root;
  }

  /**
   * Response listener for the submit Button clicked
   */
  @Override
  @OnClick(R.id.submit_button)
  public void onViewClicked(View view) {

    // Only the submit button is handled; any other view id matches no case and nothing happens.
    switch (view.getId()) {

      case R.id.submit_button:
        Logger.debug("submitClicked...");
        // Log the feedback to be submitted
        Feedback feedback = new Feedback();
        feedback.setAppName(appName);
        // String.valueOf turns a null Editable into the text "null" instead of throwing, so empty
        // or unset fields never stop the submit.
        feedback.setName(String.valueOf(mNameInput.getText()));
        feedback.setEmail(String.valueOf(mEmailInput.getText()));
        feedback.setMessage(String.valueOf(mMessageInput.getText()));
        // The Feedback object is formatted into the log message through its string form.
        Logger.debug("doSubmitFeedback: %s", feedback);
        break;
    }

  }

}
