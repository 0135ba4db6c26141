package com.belbeza.lucid.mobile.app.views.feedback;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbeza.mobile.ricedoctor_assam.R;


/**
 * Activity hosting the feedback form fragment.
 */
public class FeedbackActivity extends AppCompatActivity {

  /* UI Bindings */
  @BindView(R.id.toolbar)
  public Toolbar mToolbar;

  /*****************************************************************************
   *
   * Activity Methods
   *
   ****************************************************************************/

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_feedback);
    ButterKnife.bind(this, getWindow().getDecorView());

    // Setup header toolbar
    setSupportActionBar(mToolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
    }

    // Create the fragment only when the container is empty. After a configuration change the
    // fragment manager restores the existing one, and adding another would stack a duplicate.
    if (getSupportFragmentManager().findFragmentById(R.id.content_frame) == null) {
      // Create the feedback fragment, passing the app name derived from the package name
      Bundle args = new Bundle();
      String appPackage = getApplicationContext().getPackageName();
      // The last part of the package, so "com.example.app" gives "app". A package with no dot, or
      // whose only dot is at index 0, gives "other".
      String appName = appPackage.lastIndexOf('.') > 0 ? appPackage.substring(appPackage.lastIndexOf('.') + 1) : "other";
      args.putString("_app_name", appName);
      FeedbackFragment fragment = new FeedbackFragment();
      fragment.setArguments(args);
      androidx.databinding.a_2.c(getSupportFragmentManager(), fragment, R.id.content_frame);
    }
  }

}
