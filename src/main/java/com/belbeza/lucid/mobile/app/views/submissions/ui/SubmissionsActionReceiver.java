package com.belbeza.lucid.mobile.app.views.submissions.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belbeza.mobile.ricedoctor_assam.R;

/**
 * Receives the app's local broadcasts (action_intent_name) and opens the submissions list for the
 * reports list action (`_action` = report_list_action_name, sent by the drawer's reports row).
 */
public class SubmissionsActionReceiver extends BroadcastReceiver {

    public final Context context;

    public SubmissionsActionReceiver(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Registered once, by the Application. */
    public static void register(Context context) {
        LocalBroadcastManager.getInstance(context).registerReceiver(new SubmissionsActionReceiver(context),
                new IntentFilter(context.getString(R.string.action_intent_name)));
    }

    @Override
    public void onReceive(Context sender, Intent intent) {
        if (context.getString(R.string.report_list_action_name).equals(intent.getStringExtra("_action"))) {
            context.startActivity(new Intent(context, SubmissionsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
