package com.belbeza.lucid.mobile.app.views.factsheet;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;

import app.di.AppConfig;
import app.text.StringUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import captions.CaptionFormatter;

import com.belbeza.lucid.mobile.app.ui.EntityFragment;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.mvp.BaseActivity;
import base.BasePresenter;

import mvp.FactsheetPresenter;
import mvp.FactsheetPresenterImpl;
import mvp.FactsheetView;

import w0.h_2;
import w0.q_2;

import app.expansion.ResourceUtils;

public class FactsheetActivity extends BaseActivity implements FactsheetView {

    public FactsheetPresenter presenter;

    public String linkPrefix;
    public String entityTitle;

    @BindView(R.id.toolbar) public Toolbar mToolbar;

    @Override
    public void onGetEntity(int currentLeadID) {
        qc.a_2.a("onGetEntity: %d", currentLeadID);

        Fragment respondFragment;

        // Our responder fragment
        if ((respondFragment = k0().F(R.id.content_frame)) == null) {
            respondFragment = EntityFragment.newInstance(currentLeadID);
            BackStackRecord transaction = new BackStackRecord(k0());
            transaction.b(R.id.fragment_container, respondFragment);
            transaction.d();
        } else if (respondFragment instanceof EntityFragment) {
            EntityFragment currentFragment = (EntityFragment) respondFragment;
            // Only replace if we have a new lead
            if (currentFragment.itemId != currentLeadID) {
                respondFragment = EntityFragment.newInstance(currentLeadID);
                BackStackRecord transaction = new BackStackRecord(k0());
                transaction.h(R.id.fragment_container, respondFragment);
                transaction.d();
            }
        } else {
            respondFragment = EntityFragment.newInstance(currentLeadID);
            BackStackRecord transaction = new BackStackRecord(k0());
            transaction.h(R.id.fragment_container, respondFragment);
            transaction.d();
        }

        // The entity name replaces the title only when it is non-empty, so a blank name keeps the
        // previous title.
        if (AppConfig.isEntityNameAsTitle()) {
            String entityTitle = CaptionFormatter.getEntityTitle(currentLeadID);
            if (StringUtils.isNotEmpty(entityTitle))
                o0().v(entityTitle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        qc.a_2.a("onCreate...");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factsheet);
        ButterKnife.a(this, getWindow().getDecorView());

        r0(mToolbar);

        e.a_2 actionBar;
        if ((actionBar = o0()) != null) {
            actionBar.m(true); // Show the Up button in the action bar
            actionBar.s(true);
            actionBar.q(R.drawable.ic_home_black_24dp);
        }

        presenter = new FactsheetPresenterImpl();
        ((BasePresenter) presenter).attachView(this);

        linkPrefix = getString(R.string.app_link_prefix);

        entityTitle = ResourceUtils.getString("title_entity");
        // An explicit "_title" extra wins over the resource title, even when its value is null.
        if (getIntent().hasExtra("_title")) {
            // Use the title passed with the intent
            entityTitle = getIntent().getStringExtra("_title");
        }

        o0().v(entityTitle);

        // The launching intent goes through the same path as later intents, so a link both starts
        // and refreshes the screen.
        onNewIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        qc.a_2.a("onNewIntent...");

        String action = intent.getAction();
        String dataString = intent.getDataString();

        // Only view intents carrying data load an entity; any other intent leaves the current
        // content as it is.
        if (Intent.ACTION_VIEW.equals(action) && dataString != null) {
            String factSheetPath = dataString.substring((linkPrefix != null)
                    ? linkPrefix.length() : dataString.lastIndexOf('/'));

            ((FactsheetPresenterImpl) presenter).getEntityUsingPath(factSheetPath);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                Intent upIntent = h_2.a(this);
                qc.a_2.a("upIntent: %s", upIntent);

                // A new task with a synthesized back stack is built when the system asks for it or
                // when nothing sits below this activity; otherwise plain up navigation would leave
                // the app.
                if (shouldUpRecreateTask(upIntent) || isTaskRoot()) {
                    qc.a_2.a("creating task stack...");
                    // This activity is NOT part of this app's task, so create a new task when
                    // navigating up, with a synthesized back stack.

                    // Build up the synthetic back stack if the
                    // activity HAS declared a parent activity
                    q_2 taskStackBuilder;
                    taskStackBuilder = new q_2(this);
                    taskStackBuilder.a(upIntent);
                    taskStackBuilder.c();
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

    @Override
    public void onDestroy() {
        ((BasePresenter) presenter).detachView();

        super.onDestroy();
    }

}
