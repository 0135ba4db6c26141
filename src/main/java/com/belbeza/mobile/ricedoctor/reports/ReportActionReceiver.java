package com.belbeza.mobile.ricedoctor.reports;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belbeza.lucid.mobile.app.views.submissions.ui.SubmissionsActivity;
import com.belbeza.mobile.ricedoctor_assam.R;

import logging.Logger;

/**
 * Receives the app's local broadcasts (action_intent_name): the report actions (`_action` =
 * report_post_action_name, "submitReport") open the report wizard with the entity id they carry; the
 * reports list action (report_list_action_name, the drawer's reports row) opens the submissions list.
 */
public class ReportActionReceiver extends BroadcastReceiver {

    /** The application that registered this receiver; the wizard starts in it. */
    public final Context context;

    public ReportActionReceiver(Context context) {
        // The application context, so this long-lived receiver holds no activity.
        this.context = context.getApplicationContext();
    }

    /** Registered once, by the Application. */
    public static void register(Context context) {
        // Each call registers another instance; a second call would open every screen twice per
        // broadcast.
        LocalBroadcastManager.getInstance(context).registerReceiver(new ReportActionReceiver(context),
                new IntentFilter(context.getString(R.string.action_intent_name)));
    }

    @Override
    public void onReceive(Context sender, Intent intent) {
        String action = intent.getStringExtra("_action");
        Logger.info("onReceive, _action: %s", action);
        if (context.getString(R.string.report_post_action_name).equals(action)) {
            Intent report = new Intent(context, ReportInputActivity.class);
            // -1 when the broadcast carries no item id.
            report.putExtra("_item_id", intent.getIntExtra("_item_id", -1));
            // Needed to start an activity from a non-activity context such as the application.
            report.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(report);
        } else if (context.getString(R.string.report_list_action_name).equals(action)) {
            context.startActivity(new Intent(context, SubmissionsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
