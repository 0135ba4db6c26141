/*
 * Hosts the list of discarded entities in a single fragment container under a toolbar whose up
 * button shows a close icon. onCreate binds the toolbar and creates a DiscardedFragment only when
 * the container holds none. It sets a title from the "_title" extra, or a string resource when
 * that is empty. Results from entity pages started with request code 3001 are passed on to this
 * activity's caller, and then the activity closes.
 */
package com.belbeza.lucid.mobile.app.views.entities.discarded;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbeza.mobile.ricedoctor_assam.R;

import androidx.appcompat.app.ActionBar;

import app.text.StringUtils;

import app.mvp.BaseActivity;

public class DiscardedActivity extends BaseActivity {

    public String title;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_discarded);

        // The activity is bound through its decor view, so the toolbar must exist somewhere in the
        // inflated window before setSupportActionBar is called.
        ButterKnife.bind(this, getWindow().getDecorView());

        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
        }

        // After a configuration change the fragment manager restores the earlier fragment, so a
        // new one is made only when the lookup returns null; otherwise the old fragment and a new
        // one would both be present.
        DiscardedFragment fragment = (DiscardedFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = new DiscardedFragment();
            androidx.databinding.a_2.c(getSupportFragmentManager(), fragment, R.id.fragment_container);
        }

        // This title holds only until the fragment's load finishes, because onEntitiesLoaded
        // replaces it with a count.
        title = getIntent().getStringExtra("_title");
        if (StringUtils.isEmpty(title)) {
            title = getString(R.string.discarded);
        }
        setTitle(title);
    }

    /**
     * An entity page's answer (e.g. a sub key to start) goes back to the main screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a canceled result, leaves this screen open.
        if (requestCode == 3001 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The close icon behaves exactly like the back button.
        onBackPressed();
        return true;
    }
}
