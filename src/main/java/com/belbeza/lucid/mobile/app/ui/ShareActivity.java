package com.belbeza.lucid.mobile.app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.sql.SQLException;

import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.mvp.BaseActivity;

import logging.Logger;

/**
 * Answers share_action_name, which EntityActivity and EntityPagerActivity send with the entity's
 * _item_id: hands the entity's name and its fact-sheet link (app_link_prefix and the fact sheet's
 * path, the link FactsheetActivity opens) to the system's share chooser. It shows nothing itself
 * (a plain Activity: its theme is Theme.NoDisplay, not AppCompat).
 */
public class ShareActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id is -1 when the extra is missing, and getEntity is then asked for id -1.
        int itemId = getIntent().getIntExtra("_item_id", -1);
        try {
            Entity entity = BaseActivity.getDatabaseHelper().getEntityDao().getEntity(itemId);
            String text = entity.getName();
            // An entity without a fact sheet has no page to link to.
            if (entity.getHasFactSheet()) {
                text += "\n" + getString(R.string.app_link_prefix) + entity.getFactSheetPath();
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, entity.getName());
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // The chooser asks every time, even if the user has a default app for text.
            startActivity(Intent.createChooser(intent, getString(R.string.action_share)));
        } catch (SQLException e) {
            // On failure nothing is shared, but the activity still finishes.
            Logger.error(e, "Exception: %s", e.getMessage());
        }

        // finish runs on both paths, so this screen never stays behind the chooser.
        finish();
    }
}
