/*
 * Shows one entity's factsheet: a VIEW intent's link is cut down to a path and handed to the
 * presenter, and the onGetEntity callback puts an EntityFragment for that id into the fragment
 * container. onCreate sets up the toolbar, creates and attaches the presenter and reads the link
 * prefix and title, then sends the launch intent through onNewIntent, so a launch link and a link
 * delivered later take the same path. The presenter is detached in onDestroy.
 */
package com.belbeza.lucid.mobile.app.views.factsheet;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.Fragment;

import app.di.AppConfig;
import app.text.StringUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import captions.CaptionFormatter;

import com.belbeza.lucid.mobile.app.ui.EntityFragment;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.mvp.BaseActivity;
import app.mvp.BasePresenter;

import mvp.FactsheetPresenter;
import mvp.FactsheetPresenterImpl;
import mvp.FactsheetView;

import timber.log.Timber;

import app.expansion.ResourceUtils;

public class FactsheetActivity extends BaseActivity implements FactsheetView {

    public FactsheetPresenter presenter;

    /**
     * Set in onCreate from a string resource; onNewIntent uses only its length to strip the link's
     * leading part.
     */
    public String linkPrefix;
    public String entityTitle;

    @BindView(R.id.toolbar) public Toolbar mToolbar;

    @Override
    public void onGetEntity(int currentLeadID) {
        Timber.d("onGetEntity: %d", currentLeadID);

        // Three cases: an empty container gets a new fragment added; an EntityFragment already
        // showing this id is kept, so the same id arriving again does not reload it; anything else
        // is replaced by a new fragment for the id.
        Fragment respondFragment;

        // Our responder fragment
        if ((respondFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container)) == null) {
            respondFragment = EntityFragment.newInstance(currentLeadID);
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, respondFragment);
            transaction.commit();
        } else if (respondFragment instanceof EntityFragment) {
            EntityFragment currentFragment = (EntityFragment) respondFragment;
            // Only replace if we have a new lead
            if (currentFragment.itemId != currentLeadID) {
                respondFragment = EntityFragment.newInstance(currentLeadID);
                androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.fragment_container, respondFragment);
                transaction.commit();
            }
        } else {
            respondFragment = EntityFragment.newInstance(currentLeadID);
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, respondFragment);
            transaction.commit();
        }

        // When the config flag is on, the action bar title becomes the entity's name; an empty
        // name keeps the title set in onCreate. The local variable shadows the field, which is not
        // changed here.
        if (AppConfig.isEntityNameAsTitle()) {
            String entityTitle = CaptionFormatter.getEntityName(currentLeadID);
            if (StringUtils.isNotEmpty(entityTitle))
                getSupportActionBar().setTitle(entityTitle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Timber.d("onCreate...");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factsheet);
        ButterKnife.bind(this, getWindow().getDecorView());

        setSupportActionBar(mToolbar);

        ActionBar actionBar;
        if ((actionBar = getSupportActionBar()) != null) {
            actionBar.setDisplayHomeAsUpEnabled(true); // Show the Up button in the action bar
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_home_black_24dp);
        }

        // Created and attached before onNewIntent runs below, since onNewIntent calls into it.
        presenter = new FactsheetPresenterImpl();
        ((BasePresenter) presenter).attachView(this);

        linkPrefix = getString(R.string.app_link_prefix);

        // The default title comes from resources and is overridden by a "_title" intent extra.
        entityTitle = ResourceUtils.getString("title_entity");
        if (getIntent().hasExtra("_title")) {
            // Use the title passed with the intent
            entityTitle = getIntent().getStringExtra("_title");
        }

        getSupportActionBar().setTitle(entityTitle);

        // linkPrefix must be set before this call.
        onNewIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        Timber.d("onNewIntent...");

        String action = intent.getAction();
        String dataString = intent.getDataString();

        // Only VIEW intents carrying a data string are handled; others are ignored.
        if (Intent.ACTION_VIEW.equals(action) && dataString != null) {
            // Drops the first linkPrefix.length() characters, e.g. an 8-character prefix and 12
            // characters of data leave the last 4; only the prefix length is used, not its text.
            // With no prefix the cut starts at the last '/', which stays in the path.
            String factSheetPath = dataString.substring((linkPrefix != null)
                    ? linkPrefix.length() : dataString.lastIndexOf('/'));

            ((FactsheetPresenterImpl) presenter).getEntityUsingPath(factSheetPath);
        }
    }

    /**
     * Only the Up/Home button is handled here and reported as consumed; every other item goes to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                Timber.d("upIntent: %s", upIntent);

                // A synthetic back stack is built when the task must be recreated or nothing sits
                // below this activity, so Up still opens the parent.
                if (shouldUpRecreateTask(upIntent) || isTaskRoot()) {
                    Timber.d("creating task stack...");
                    // This activity is NOT part of this app's task, so create a new task when
                    // navigating up, with a synthesized back stack.

                    // Build up the synthetic back stack if the
                    // activity HAS declared a parent activity
                    TaskStackBuilder taskStackBuilder;
                    taskStackBuilder = TaskStackBuilder.create(this);
                    taskStackBuilder.addNextIntentWithParentStack(upIntent);
                    taskStackBuilder.startActivities();
                } else {
                    // This activity is already part of this app's task, so
                    // simply navigate up to the logical parent activity
                    navigateUpTo(upIntent);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Detach the view attached in onCreate before calling super.
     */
    @Override
    public void onDestroy() {
        ((BasePresenter) presenter).detachView();

        super.onDestroy();
    }

}
