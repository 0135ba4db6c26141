/*
 * Hosts an AvailableFragment under a toolbar whose Up button acts as Back, with a title from the
 * "_title" intent extra or a default string.
 */
package com.belbeza.lucid.mobile.app.views.features.available;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.text.StringUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbeza.mobile.ricedoctor_assam.R;

import app.mvp.BaseActivity;

public class AvailableActivity extends BaseActivity {

    @BindView(R.id.toolbar) public Toolbar mToolbar;

    public String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available);
        ButterKnife.bind(this, getWindow().getDecorView());

        setSupportActionBar(mToolbar);

        ActionBar actionBar;
        if ((actionBar = getSupportActionBar()) != null) {
            actionBar.setDisplayHomeAsUpEnabled(true); // Show the Up button in the action bar
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
        }

        // Reuses the fragment already in the container, as after recreation, so only a fresh start
        // creates and registers a new one.
        AvailableFragment fragment
                = (AvailableFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = new AvailableFragment();
            androidx.databinding.a_2.c(getSupportFragmentManager(), fragment, R.id.fragment_container);
        }

        // Default activity title
        title = getIntent().getStringExtra("_title");
        // A missing or empty "_title" extra falls back to the features title resource.
        if (StringUtils.isEmpty(title))
            title = getString(R.string.title_features);

        setTitle(title);
    }

    /**
     * Up behaves like Back, returning to whatever screen opened this one rather than a declared
     * parent; returning true marks it handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
