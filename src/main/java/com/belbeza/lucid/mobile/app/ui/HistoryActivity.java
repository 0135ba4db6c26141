/*
 * Lists saved identification sessions and lets the user save, restore and delete them, each step
 * going through a confirm or input dialog. Each dialog carries a request code that comes back to
 * onDataReady: 1 delete, 2 restore, 3 empty-session warning, 4 name input for save, 5 removal of
 * sessions from older key versions. loadSessions rebuilds the shared sessions list from private
 * files and refreshes SessionAdapter, which draws rows from that list. It runs on every resume and
 * after each successful save or delete. A restore event sets restoredSession, which back and home
 * return as the activity result.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import com.belbeza.mobile.ricedoctor_assam.R;

import app.input.HistoryLoadRunnable;
import app.input.HistoryDateComparator;

import app.camera.CaptureStates;
import app.camera.OptionUtils;

import app.dialog.ConfirmDialogFragment;
import app.dialog.InputDialogFragment;

import app.task.RestoreSessionTask;

import app.keyengine.IdentificationKey;

import app.di.AppConfig;
import app.di.LucidApplication;

import app.lucid.util.LucidUtils;

import app.text.HistoryFileFilter;
import app.text.IoUtils;
import app.text.StringUtils;

import app.listeners.DataCallback;

import app.mvp.BaseActivity;

import app.expansion.ResourceUtils;

import logging.Logger;

import app.events.Event;
import app.events.EventBus;
import app.events.EventListener;

import session.Session;
import session.SessionAction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.io.Serializable;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HistoryActivity extends BaseActivity implements EventListener, DataCallback {

    public final String logTag = HistoryActivity.class.getSimpleName();

    /**
     * Shared by loadSessions, deleteOldSessions, the adapter and onDataReady; row positions and
     * dialog data are indexes into this list.
     */
    public List<Session> sessions;

    /**
     * Long date with short time, used for each row's time label.
     */
    public DateFormat dateFormat;

    public SessionAdapter sessionAdapter;

    public ListView listView;

    public View snackbarLayout;

    public String title;

    public static final int noRequestCode = 0;

    /**
     * Set once a restore event arrives and returned in the result intent on back and home.
     */
    public boolean restoredSession = false;

    @Override
    public void onEvent (String type, Event event) {

        // restore_session
        if ("restore_session".equals(type)) {

            restoredSession = true;

            // The message counts matched entities at the moment the event is handled.
            String text = ResourceUtils.getFormattedString("status_session_restored_remaining",
                    getStateRepo().countMatchedEntities());

            // runOnUiThread makes the runnable run on the UI thread, whichever thread the event
            // arrives on.
            runOnUiThread(new HistoryLoadRunnable(this, true, text));
        }
    }

    @Override
    public void onBackPressed () {

        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("_restored_session", restoredSession);
        setResult(Activity.RESULT_OK, returnIntent);

        super.onBackPressed();
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_history);

        dateFormat = DateFormat.getDateTimeInstance(
                DateFormat.LONG, DateFormat.SHORT);

        sessionAdapter = new SessionAdapter();

        listView = (ListView) findViewById(android.R.id.list);

        listView.setAdapter(sessionAdapter);

        // When the adapter count is zero, the list shows the android.R.id.empty view instead.
        listView.setEmptyView(findViewById(android.R.id.empty));

        listView.setItemsCanFocus(false);

        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);

        listView.setCacheColorHint(0);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick (AdapterView<?> parent, View view, int position, long id) {

                CaptureStates.logWithTag("onItemClick: ", position, logTag);

                // Tapping a row asks for confirmation first; the position travels as dialog data
                // under request code 2.
                showRestoreDialog(position);
            }
        });

        snackbarLayout = findViewById(R.id.snackbarLayout);

        // data
        Bundle extras = getIntent().getExtras();
        title = extras.getString("_title");

        // A blank or missing title falls back to the generic history string.
        if (StringUtils.isBlank(title)) {
            title = getString(R.string.history);
        }

        // initialize action bar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        getMenuInflater().inflate(R.menu.history_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {

        int itemId = item.getItemId();

        CaptureStates.logWithTag("onOptionsItemSelected, itemId: ", itemId, logTag);

        // save_session
        if (itemId == R.id.action_save_session) {

            // With an empty selection (nothing in the action log) the user is warned first
            // (request 3), and the save dialog follows only on confirm.
            List<SessionAction> selection = LucidApplication.getInstance().getPlayerKey().getSessionCopy().actions;

            if (!LucidUtils.isNullOrEmpty(selection)) {
                showSaveDialog();
            }

            else {
                // The lowercased labels fill the format arguments of the warning message.
                String featuresLabel = getString(R.string.features).toLowerCase();
                String entitiesLabel = getString(R.string.entities).toLowerCase();

                final Bundle bundle = OptionUtils.createIntBundle("_request_code", 3);
                bundle.putString("_title", getString(R.string.history_save_session));
                bundle.putString("_message", getString(R.string.history_save_session_empty_message, featuresLabel, entitiesLabel));
                bundle.putString("_message_2", getString(R.string.history_save_session_empty_message_2));
                bundle.putString("_positive_text", getString(R.string.button_continue));
                bundle.putString("_negative_text", getString(R.string.button_cancel));
                bundle.putBoolean("_cancelable", false);

                ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "_confirm_dialog");
            }

            return true;
        }

        // android.R.id.home
        else if (itemId == android.R.id.home) {

            // Home returns the same result as onBackPressed before finishing.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("_restored_session", restoredSession);
            setResult(Activity.RESULT_OK, returnIntent);

            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Events are received only between onResume and onPause. Reloading on each resume picks up
        // files changed while the activity was away.
        EventBus.getInstance().register("restore_session", this);

        loadSessions();
    }

    @Override
    public void onPause() {
        super.onPause();

        EventBus.getInstance().unregister(this);
    }

    public final void loadSessions () {

        // Becomes true as soon as one loaded session predates the current key version.
        boolean oldSessions = false;

        ArrayList<Session> loadedSessions = new ArrayList<Session>();

        String keyId = LucidApplication.getInstance().getKeyId();

        ArrayList<String> fileNames = new ArrayList<String>();

        try {
            File sessionDir = LucidApplication.appContext().getFilesDir();

            // Only files that HistoryFileFilter accepts for the current key id are listed.
            File[] files = sessionDir.listFiles(new HistoryFileFilter(keyId));

            // If listing throws or returns null, the exception is swallowed and no files are read,
            // leaving an empty list.
            for (int i = 0 ; i < files.length ; i++) {
                // Each name goes through a_2.q and then loses its first 8 characters; the rest is
                // later passed to a_2.x when the file is opened.
                String fileName = androidx.databinding.a_2.q(files[i].getName()).substring(8);
                fileNames.add(fileName);
            }
        }

        catch (Exception e) {
            // ignore
        }

        for (String fileName : fileNames) {

            FileInputStream fis = null;
            Session session = null;

            try {
                fis = LucidApplication.appContext().openFileInput(
                        androidx.databinding.a_2.x(fileName));

                // If reading or parsing fails, session stays null and is left out of the list.
                session = androidx.databinding.a_2.p(IoUtils.readString(fis, "utf-8"));
            }

            catch (Exception e) {
                // ignore
            }

            finally {
                // The stream is closed whether or not reading succeeded, and a close failure is
                // ignored.
                if (fis != null) {
                    try {
                        fis.close();
                    }
                    catch (IOException e) {
                        // ignore
                    }
                }
            }

            Log.d(logTag, "session: " + session);

            if (session != null) {
                loadedSessions.add(session);
            }
        }

        // Sorted before being assigned, so the adapter never sees the unsorted list.
        Collections.sort(loadedSessions, new HistoryDateComparator(this, false));

        sessions = loadedSessions;

        // look for sessions saved with an older key version
        int currentKeyId = LucidApplication.getInstance().getCurrentKey().version;

        for (Session session : sessions) {

            // A session with keyVersion -1 is never treated as old. Example: with current version
            // 5, a session at 3 is old, while one at 5 or -1 is kept.
            if (session.keyVersion != -1 &&
                session.keyVersion < currentKeyId) {

                oldSessions = true;
                break;
            }
        }

        // Old sessions are removed only when the resource allows it, either after a confirm dialog
        // (request 5) or at once without one.
        if (oldSessions && AppConfig.getBoolResource(R.bool.history_remove_old_sessions)) {

            if (AppConfig.getBoolResource(R.bool.history_confirm_remove_old_sessions)) {
                final Bundle bundle = OptionUtils.createIntBundle("_request_code", 5);
                bundle.putString("_title", getString(R.string.history_remove_old_sessions));
                bundle.putString("_message", getString(R.string.history_remove_old_sessions_message));
                bundle.putString("_message_2", getString(R.string.history_remove_old_sessions_message_2));
                bundle.putString("_positive_text", getString(R.string.button_remove));
                bundle.putString("_negative_text", getString(R.string.button_cancel));
                bundle.putBoolean("_cancelable", false);

                ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                dialog.setArguments(bundle);
                dialog.show(getSupportFragmentManager(), "_confirm_dialog");
            }

            else {
                // notify is false here because the adapter is refreshed just below anyway.
                deleteOldSessions(false);
            }
        }

        if (sessionAdapter != null) {
            sessionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Deletes the file of each session older than the current key version and drops it from
     * sessions. notify refreshes the list view, which the call from the confirm dialog needs.
     */
    public final void deleteOldSessions (boolean notify) {

        int currentKeyId = LucidApplication.getInstance().getCurrentKey().version;

        // Iterates a copy so that removing from sessions inside the loop does not disturb the
        // iteration.
        ArrayList<Session> removeSessions = new ArrayList<Session>(sessions);

        for (Session session : removeSessions) {

            if (session.keyVersion != -1 &&
                session.keyVersion < currentKeyId) {

                String fileName = sessionFileName(session);

                try {
                    // A failed file delete is ignored, and the session still leaves the in-memory
                    // list.
                    LucidApplication.appContext().deleteFile(
                            androidx.databinding.a_2.x(fileName));
                }

                catch (Exception e) {
                    // ignore
                }

                sessions.remove(session);
            }
        }

        if (notify && sessionAdapter != null) {
            sessionAdapter.notifyDataSetChanged();
        }
    }

    public class DeleteClickListener implements View.OnClickListener {

        @Override
        public void onClick (View v) {

            // The position tag is set on the trash icon each time getView binds a row.
            int position = (Integer) v.getTag(R.id.position);

            // A position of -1 opens no delete dialog.
            if (position != -1) {

                showDeleteDialog(position);
            }
        }
    }

    /**
     * The name is the current key id, an underscore and the save time in milliseconds: key id k1
     * and time 42 give k1_42, so only the current key's files match.
     */
    public final String sessionFileName (Session session) {
        return LucidApplication.getInstance().getKeyId() + "_" + session.time;
    }

    private void showDeleteDialog (int id) {

        final Bundle bundle = new Bundle();
        bundle.putInt("_request_code", 1);
        bundle.putString("_title", getString(R.string.history_delete_session));
        bundle.putString("_message", getString(R.string.history_delete_session_message));
        bundle.putString("_positive_text", getString(R.string.button_delete));
        bundle.putString("_negative_text", getString(R.string.button_cancel));
        bundle.putBoolean("_cancelable", false);
        // The row position travels as a string and is parsed back with Integer.valueOf in
        // onDataReady.
        bundle.putSerializable("_data", Integer.toString(id));

        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "_confirm_dialog");
    }

    private void deleteSession (Session session) {

        Log.d(logTag, "deleteSession, session: " + session);

        String fileName = sessionFileName(session);

        boolean result = false;

        try {
            // deleteFile returns false when nothing was deleted.
            result = LucidApplication.appContext().deleteFile(
                    androidx.databinding.a_2.x(fileName));
        }

        catch (Exception e) {
            // ignore
        }

        // The list reloads only after a successful delete; otherwise it stays as it was.
        if (result) {
            loadSessions();
        }
    }

    private void showRestoreDialog (int id) {

        final Bundle bundle = new Bundle();
        bundle.putInt("_request_code", 2);
        bundle.putString("_title", getString(R.string.history_restore_session));
        bundle.putString("_message", getString(R.string.history_restore_session_message));
        bundle.putString("_positive_text", getString(R.string.button_restore));
        bundle.putString("_negative_text", getString(R.string.button_cancel));
        bundle.putBoolean("_cancelable", false);
        bundle.putSerializable("_data", Integer.toString(id));

        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "_confirm_dialog");
    }

    private void restoreSession (Session session) {
        Log.d(logTag, "restoreSession, session: " + session);
        new RestoreSessionTask(this, session).execute();
    }

    public final void showSaveDialog () {

        final Bundle bundle = OptionUtils.createIntBundle("_request_code", 4);
        bundle.putString("_title", getString(R.string.history_save_session));
        bundle.putString("_message", getString(R.string.history_save_session_input_message));
        bundle.putString("_message_2", getString(R.string.history_save_session_input_message_2));
        // Input capitalizes sentences and is capped at the configured maximum name length.
        bundle.putInt("_input_type", InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        bundle.putInt("_input_max_length", ResourceUtils.getInteger(R.integer.history_max_name_length));
        bundle.putString("_positive_text", getString(R.string.button_save));
        bundle.putString("_negative_text", getString(R.string.button_cancel));
        bundle.putBoolean("_cancelable", false);

        InputDialogFragment dialog = new InputDialogFragment();
        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "_input_dialog");
    }

    private void saveSession (String title) {

        IdentificationKey playerKey = LucidApplication.getInstance().getPlayerKey();

        Logger.debug("saveSession...");

        // Works on a copy of the player's session, stamped with the save time, the given name and
        // the current key version; the time also forms the file name.
        Session session = playerKey.getSessionCopy();
        session.time = System.currentTimeMillis();
        session.name = title;
        session.keyVersion = LucidApplication.getInstance().getCurrentKey().version;

        Log.d(logTag, "saveSession, session: " + session);

        String fileName = sessionFileName(session);

        boolean result = false;

        FileOutputStream fos = null;

        try {
            // MODE_PRIVATE replaces any existing file with the same name.
            fos = LucidApplication.appContext().openFileOutput(
                    androidx.databinding.a_2.x(fileName), Context.MODE_PRIVATE);

            GsonBuilder jb = new GsonBuilder();
			// Field names are written in lowercase with underscores, so keyVersion is stored as
			// key_version.
			jb.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);

            // Written as UTF-8, the charset loading reads the bytes in.
            fos.write(jb.create().toJson(session).getBytes(StandardCharsets.UTF_8));

            fos.flush();

            // Set only after write and flush succeed; any failure leaves it false, and the list is
            // not reloaded.
            result = true;
        }

        catch (Exception e) {
            // ignore
        }

        finally {
            if (fos != null) {
                try {
                    fos.close();
                }
                catch (IOException e) {
                    // ignore
                }
            }
        }

        if (result) {
            loadSessions();
        }
    }

    @Override
    public void onDataReady (int requestCode, int resultCode, Serializable data) {

        // delete session
        if (1 == requestCode) {

            // yes
            if (Activity.RESULT_OK == resultCode) {
                // data holds the position string stored under "_data" when the dialog was shown.
                int position = Integer.valueOf(data.toString());
                Session session = sessions.get(position);
                deleteSession(session);
            }
        }

        // restore session
        else if (2 == requestCode) {

            // yes
            if (Activity.RESULT_OK == resultCode) {
                int position = Integer.valueOf(data.toString());
                Session session = sessions.get(position);
                restoreSession(session);
            }
        }

        // save empty session
        else if (3 == requestCode) {

            // yes
            if (Activity.RESULT_OK == resultCode) {
                showSaveDialog();
            }
        }

        // save session
        else if (4 == requestCode) {

            // ok
            if (Activity.RESULT_OK == resultCode) {
                // A null result becomes an empty name, which the adapter shows as untitled.
                String title = (data != null) ? data.toString() : "";
                saveSession(title);
            }
        }

        // remove old sessions
        else if (5 == requestCode) {

            // yes
            if (Activity.RESULT_OK == resultCode) {
                deleteOldSessions(true);
            }
        }

        else {
            Logger.warn("unexpected requestCode: %d", requestCode);
        }
    }

    /**
     * Caches a row's views so that recycled rows skip the findViewById lookups.
     */
    public static class SessionViewHolder {

        public TextView nameView;

        public TextView timeView;

        public ImageView trashIcon;
    }

    public class SessionAdapter extends BaseAdapter {

        public SessionAdapter () {
        }

        @Override
        public int getCount() {

            // Zero until loadSessions has run, so the empty view shows.
            return (sessions != null) ? sessions.size() : 0;
        }

        @Override
        public Object getItem (int position) {

            return sessions.get(position);
        }

        @Override
        public long getItemId (int position) {

            // The save time doubles as the row id.
            return sessions.get(position).time;
        }

        @Override
        public View getView (int position, View convertView, ViewGroup parent) {

            View row = convertView;

            // A row is inflated and given a holder only when no recycled view is passed in.
            if (row == null) {
                row = getLayoutInflater().inflate(R.layout.history_list_row, parent, false);

                SessionViewHolder viewHolder = new SessionViewHolder();
                viewHolder.nameView = (TextView) row.findViewById(R.id.name_text_view);
                viewHolder.timeView = (TextView) row.findViewById(R.id.time_text_view);
                viewHolder.trashIcon = (ImageView) row.findViewById(R.id.trash_icon);
                row.setTag(viewHolder);
            }

            Session session = sessions.get(position);

            SessionViewHolder viewHolder = (SessionViewHolder) row.getTag();

            // A blank name shows the untitled label instead.
            if (StringUtils.isNotBlank(session.name)) {
                viewHolder.nameView.setText(session.name);
            }

            else {
                viewHolder.nameView.setText(getString(R.string.history_session_untitled));
            }

            viewHolder.timeView.setText(dateFormat.format(new Date(session.time)));

            viewHolder.trashIcon.setOnClickListener(new DeleteClickListener());
            // The tag is reset on every bind because a recycled row can now stand for a different
            // position.
            viewHolder.trashIcon.setTag(R.id.position, Integer.valueOf(position));

            return row;
        }
    }
}
