/*
 * Runs a three-step report form: step 0 takes the report details, step 1 the contact fields and
 * step 2 the images. One button moves forward, while back and up move backward or discard the
 * report. The single Report instance is built by getReport from stored preferences and device
 * data. It survives recreation through the instance-state bundle and is filled in by each fragment
 * as the user advances. On the last step the report row is inserted, selected features are added
 * as JSON, and, when location sharing is on, a short wait for a fix may run before the row is
 * updated and handed to a background submit task. Location listening follows onResume and onPause,
 * and the result dialogs answer through onDataReady.
 */
package com.belbeza.mobile.ricedoctor.reports;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import captions.CaptionFormatter;

import com.google.android.material.snackbar.Snackbar;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.State;
import com.belbeza.mobile.ricedoctor.reports.dao.ReportDao;
import com.belbeza.mobile.ricedoctor.reports.database.ReportDatabaseHelper;
import com.belbeza.mobile.ricedoctor.reports.model.Report;
import com.belbeza.mobile.ricedoctor.reports.model.Selections;
import com.belbeza.mobile.ricedoctor_assam.R;

import app.input.PermissionRationaleListener;

import app.text.IoUtils;

import app.dialog.ConfirmDialogFragment;
import app.dialog.ErrorDialogFragment;
import app.dialog.ProgressDialogFragment;

import app.report.contact.ContactFragment;
import app.report.contact.ImagePickerFragment;
import app.report.contact.ReportInputDetailsFragment;
import app.report.contact.ReportStorage;

import location.LocationUpdater;

import app.mvp.BaseActivity;
import app.report.ReportSubmitCallback;
import app.report.ReportSubmitTask;

import app.camera2.LocationCallback;

import logging.Logger;

import app.listeners.DataCallback;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import views.DatabaseHolder;

import java.io.File;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

/**
 * Implements DataCallback so the success and error dialogs it shows can hand their button choice
 * back to onDataReady.
 */
public class ReportInputActivity extends BaseActivity implements DataCallback {
    /**
     * Steps run 0, 1 and 2, mapped to the details, contact and image-picker fragments in onCreate
     * and showCurrentStep.
     */
    public static final int DEFAULT_STEP = 0;
    /**
     * Stays -1 when the intent carries no item id; getReport then leaves the problem text empty.
     */
    public int itemId = -1;
    /**
     * Saved in onSaveInstanceState and read back in onCreate; only step 2 turns the button label
     * into submit.
     */
    public int step = DEFAULT_STEP;

    /**
     * Created on the first getReport call or restored from the saved bundle; the fragments and
     * every submit path work on this one instance.
     */
    public Report itemReport;
    public ReportInputDetailsFragment detailsFragment;
    public ContactFragment selectionFragment;
    public ImagePickerFragment summaryFragment;

    /**
     * Its listening flag stops start from registering twice and stop from removing updates that
     * were never requested.
     */
    public LocationUpdater locationUpdater;
    public LocationCallback locationCallback;
    /**
     * Read only in saveLocationAndSubmit, and only when hasLocation is true.
     */
    public Location lastLocation;
    public boolean hasLocation = false;
    /**
     * Loaded from preferences in onCreate with a default of true; it decides whether onResume
     * listens and whether submitReport waits for a fix.
     */
    public boolean sendLocationData = false;

    /**
     * Loaded from preferences in onCreate and copied into a newly built report.
     */
    public boolean sendSelectionData = false;

    /**
     * Returns the cached report, building it on the first call. It must run after onCreate has
     * read itemId and both send flags, because the new report copies them.
     */
    public Report getReport() {
        if(itemReport ==null){
            itemReport = new Report();

            String problem = "";
            // With an item id the problem text is the entity's formatted name; a SQLException
            // falls back to an empty problem instead of failing the form.
            if(itemId != -1){
                try{
                    problem = CaptionFormatter.getItemName(BaseActivity.getDatabaseHelper().getEntityDao().getEntity(itemId));
                } catch (SQLException e){
                    Logger.logException(e);
                    problem = "";
                }
            }
            itemReport.setProblem(problem);
            itemReport.setVariety(ReportStorage.getStringPref("r_variety", ""));
            itemReport.setField("");
            itemReport.setLocation("");
            itemReport.setTreatments("");
            itemReport.setComments("");

            itemReport.setSendSelectionData(sendSelectionData);
            itemReport.setSelectionData("");

            itemReport.setSendLocationData(sendLocationData);
            itemReport.setContactName(ReportStorage.getStringPref("r_contact_name", ""));
            itemReport.setContactEmail(ReportStorage.getStringPref("r_contact_email", ""));
            itemReport.setContactPhone(ReportStorage.getStringPref("r_contact_phone", ""));
            itemReport.setContactRole(ReportStorage.getStringPref("r_contact_role", ""));

            // Builds a string such as "version:R,apiLevel:N,device:D,model:M(P)"; the product is
            // appended in parentheses directly after the model, with no comma.
            String agent = "version:" + android.os.Build.VERSION.RELEASE;
            agent += ",apiLevel:" + android.os.Build.VERSION.SDK_INT;
            agent += ",device:" + android.os.Build.DEVICE;
            agent += ",model:" + android.os.Build.MODEL;
            agent += '(' + android.os.Build.PRODUCT + ')';
            itemReport.setUserAgent(agent);

            String android_id = Settings.Secure.getString(ReportStorage.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            // String.valueOf turns a null ID into the text "null", so a UUID is always produced.
            // The hash fills the high 64 bits and the constant fills the low 64, so the same ID
            // always yields the same UUID, and the report stores the UUID rather than the raw ID.
            itemReport.setDeviceIdentifier(new UUID(String.valueOf(android_id).hashCode(), -2026763534).toString());

            itemReport.setCreated(new Date());
        }
        return itemReport;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens only when sharing is on; onPause always calls stop, which does nothing when not
        // listening.
        if(sendLocationData){
            startListeningForLocationUpdates();
        }
    }

    @Override
    public void onPause() {
        stopListeningForLocationUpdates();
        super.onPause();
    }

    public final void startListeningForLocationUpdates() {
        Logger.info("startListeningForLocationUpdates...");

        // Permission is requested only when neither fine nor coarse is granted, so coarse alone is
        // enough to go on to registration.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            Logger.info("requestLocationPermission....");
            // The rationale snackbar stays up until tapped and hands off to
            // PermissionRationaleListener. Otherwise the request goes out directly with code 1,
            // which onRequestPermissionsResult matches.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Snackbar sb = Snackbar.make(findViewById(R.id.content), R.string.location_permission_justification, Snackbar.LENGTH_INDEFINITE);
                sb.setAction("OK", new PermissionRationaleListener(this, 6));
                sb.show();
            } else {
                // Request for permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        } else if(locationUpdater != null && !locationUpdater.listening){
            // Reached with permission held and no registration active; the callback is attached
            // before any provider can deliver a fix.
            locationUpdater.callback = locationCallback;
            try {
                LocationManager manager = locationUpdater.getLocationManager(locationUpdater.context);
                boolean gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                boolean networkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                // When both providers are disabled nothing is registered and listening stays
                // false, so submitReport will not wait for a fix.
                if (gpsEnabled || networkEnabled) {
                    if (networkEnabled) {
                        try {
                            // Updates come at most every 30000 ms or 10 m of movement. The last
                            // known fix is pushed to the callback at once, so a cached position
                            // can count before any new one arrives.
                            manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 30000L, 10.0F, locationUpdater);
                            Location lastKnown = locationUpdater.getLocationManager(locationUpdater.context).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (lastKnown != null) {
                                LocationCallback callback = locationUpdater.callback;
                                if (callback != null) {
                                    callback.onLocationChanged(lastKnown);
                                }
                            }
                        } catch (SecurityException e) {
                            Logger.logError(e, "exception: %s", e.getMessage());
                        }
                    }
                    // GPS is registered after network and both can be active; its last known fix
                    // is delivered second, so it is the later callback.
                    if (gpsEnabled) {
                        try {
                            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 30000L, 10.0F, locationUpdater);
                            Location lastKnown = locationUpdater.getLocationManager(locationUpdater.context).getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (lastKnown != null) {
                                LocationCallback callback = locationUpdater.callback;
                                if (callback != null) {
                                    callback.onLocationChanged(lastKnown);
                                }
                            }
                        } catch (SecurityException e) {
                            Logger.logError(e, "exception: %s", e.getMessage());
                        }
                    }
                    // Set once either provider has been tried, even if its registration threw
                    // SecurityException and was only logged.
                    locationUpdater.listening = true;
                }
            } catch (Exception e) {
                Logger.logError(e, "startListening, exception: %s", e.getMessage());
            }
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 with a grant restarts listening; a denial, or an empty result array
        // from a cancelled dialog, only reaches super.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission has been granted.
            startListeningForLocationUpdates();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public final void stopListeningForLocationUpdates() {
        Logger.info("stopListeningForLocationUpdates...");
        // Removal is skipped when no registration is active, so calling stop repeatedly, as
        // onPause and the submit path do, is harmless.
        if(locationUpdater != null && locationUpdater.listening){
            try {
                locationUpdater.getLocationManager(locationUpdater.context).removeUpdates(locationUpdater);
            } catch (SecurityException e) {
                Logger.logError(e, "exception: %s", e.getMessage());
            } finally {
                // Resetting in finally lets a later start register again even when removal threw.
                locationUpdater.listening = false;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        // Only the step and the report are stored; the FragmentManager restores the fragment in
        // the container on its own.
        outState.putInt("step", step);
        outState.putParcelable("report", itemReport);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.report_input_main_new);

		/* see if we have an itemId */
        Intent i = getIntent();
        // A missing extra gives -1; the id is also passed to the details fragment as its argument.
        itemId = i.getIntExtra("_item_id", -1);
        Logger.info("itemId: %d", itemId);

        Bundle extras = new Bundle();
        extras.putInt("_item_id", itemId);

        // New fragments are made on every create, including recreation; only the restored one
        // replaces its field below.
        detailsFragment = new ReportInputDetailsFragment();
        detailsFragment.setArguments(extras);
        selectionFragment = new ContactFragment();
        summaryFragment = new ImagePickerFragment();

        // The updater is created before the callback, and the two are joined only when start
        // registers.
        locationUpdater = new LocationUpdater(this);
        locationCallback = new LocationCallback(this, 10);

        sendLocationData = ReportStorage.getBooleanPref("r_send_location_data", true);
        sendSelectionData = ReportStorage.getBooleanPref("r_send_selection_data", true);

        step = DEFAULT_STEP;
        if(savedInstanceState != null){
            Logger.info("onCreate, restoring savedInstanceState...");
            // Restoring the step keeps the button label and the next forward or back move in line
            // with the fragment the FragmentManager shows.
            step = (int)savedInstanceState.getInt("step", DEFAULT_STEP);
            itemReport = (Report) savedInstanceState.getParcelable("report");
            // The fragment the FragmentManager restored stands in for the new one made above.
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // Only the fragment actually in the container replaces its field; the other two stay
            // the fresh instances made above.
            if(shown instanceof ReportInputDetailsFragment) detailsFragment = (ReportInputDetailsFragment) shown;
            if(shown instanceof ContactFragment) selectionFragment = (ContactFragment) shown;
            if(shown instanceof ImagePickerFragment) summaryFragment = (ImagePickerFragment) shown;
        }
        // Null on a fresh start or when the bundle held no report, so a new one is built from
        // preferences.
        if(itemReport == null){
            Logger.info("report null or not found in savedInstanceState, creating new instance");
            itemReport = getReport();
        }

        // With saved state the FragmentManager re-adds the restored fragment, and adding here too
        // would stack a second one. On a fresh start step is still DEFAULT_STEP, so the details
        // fragment is added.
        if(savedInstanceState == null){
            Fragment selected = detailsFragment;
            if(step == 1){
                selected = selectionFragment;
            } else if(step == 2){
                selected = summaryFragment;
            }
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.fragment_container, selected);
            ft.commit();
        }

        // Sets the label for the current step, which matters after recreation on step 2.
        updateSubmitButtonText();

        View buttonSubmit = findViewById(R.id.button_submit);
        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doRightButtonClick();
            }
        });

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(R.string.submit_report);
        }
    }

    /**
     * Moves forward once the current fragment validates and saves its fields; on step 2 it saves
     * the images and submits instead. The finally block refreshes the button label on every exit,
     * including a failed validation.
     */
    private void doRightButtonClick() {

        Logger.info("doRightButtonClick...");
        try{
            hideKeyboard();
            if(step == 0){
                // A failed validation returns before step changes, so the user stays on the same
                // fragment.
                if(!detailsFragment.validateInputs()){
                    return;
                }
                detailsFragment.saveToReport();
                step = 1;
            } else if(step == 1){
                if(!selectionFragment.validate()){
                    return;
                }
                selectionFragment.saveFields();
                step = 2;
            } else if(step == 2) {
                summaryFragment.saveImagesToReport();
                submitReport();
                // Returning here skips showCurrentStep, so the image fragment stays shown while
                // the report is saved and sent.
                return;
            } else {
                return;
            }
            showCurrentStep();
        } finally {
            updateSubmitButtonText();
        }
    }

    @Override
    public void onBackPressed()
    {
        // On step 0 back discards the report (deleting any saved row and emptying its cache) and
        // finishes. On later steps it moves back one step without saving the current fragment's
        // fields.
        if(step == 0){
            cancelReport(itemReport);
        } else {
            doLeftButtonClick();
        }
    }

    private void doLeftButtonClick() {
        Logger.info("doLeftButtonClick...");
        try{
            hideKeyboard();
            // Stepping back only swaps the fragment; data the earlier fragments saved into the
            // report is kept.
            if(step == 2){
                step = 1;
                showCurrentStep();
            } else if(step == 1){
                step = 0;
                showCurrentStep();
            } else {
                // On step 0 back discards the report, as onBackPressed does.
                if(detailsFragment.isAdded()){
                    cancelReport(itemReport);
                }
            }
        } finally {
            updateSubmitButtonText();
        }
    }

    /**
     * Replaces whatever the container holds with the fragment for step; any value other than 1 or
     * 2 falls back to the details fragment.
     */
    public final void showCurrentStep() {
        Fragment selected = detailsFragment;
        if(step == 1) {
            selected = selectionFragment;
        } else if(step == 2) {
            selected = summaryFragment;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, selected);
        ft.commit();
    }

    public final void submitReport() {
        Logger.info("doSubmitReport...");
        // The button stays disabled through saving and sending; on these paths only showSaveError
        // turns it back on.
        findViewById(R.id.button_submit).setEnabled(false);

        Boolean sendSelectionData = itemReport.getSendSelectionData();
        if(sendSelectionData){
            // Works on a copy of the selected feature ids from the state repository.
            HashSet<Integer> idSet = (HashSet<Integer>)DatabaseHolder.copySet(getStateRepo().selectedFeatures);
            if(idSet.size() > 0){
                Selections selections = new Selections();

                for (Integer featureId : idSet) {
                    String featureName = CaptionFormatter.getFeatureName(featureId);
                    // Numeric features are recorded by their holder's string form, and other
                    // features by the name of each selected state. For example, a feature with two
                    // selected states adds two selections under the same feature name.
                    NumericInputHolder sel = getDatabaseHolder().getNumericInput(featureId);
                    if(sel != null){
                        selections.addSelection(featureName, sel.toString());
                    } else {
                        List<State> stateOptions = null;
                        try{
                            stateOptions = BaseActivity.getDatabaseHelper().getStateDao().getStatesForFeature(featureId);
                        } catch(SQLException e){
                            Logger.logException(e);
                            // On a SQL error the list is empty, so that feature contributes
                            // nothing.
                            stateOptions = new ArrayList<State>();
                        }
                        for (State opt : stateOptions) {
                            if(getDatabaseHolder().isStateSelected(opt.getId())){
                                selections.addSelection(featureName, opt.getName());
                            }
                        }
                    }
                }
                // Written only when at least one feature is selected; otherwise the selection data
                // stays as getReport left it.
                itemReport.setSelectionData(selections.toJson());
            }
        }

        boolean success = false;
        try{
            // create returns the number of rows inserted; any count other than 1 is treated as a
            // failure, as is a SQLException.
            int insertResult = getReportDao().create(itemReport);
            if(insertResult == 1){
                success = true;
            }
        } catch(SQLException e){
            Logger.logError(e, "exception reading reports: %s", e.getMessage());
        }
        if(!success){
            showSaveError(-1);
            return;
        }
        // save user data
        ReportStorage.putStringPref("r_variety", itemReport.getVariety());
		/* save send_selection_data value */
        ReportStorage.putStringPref("r_send_selection_data", Boolean.toString(itemReport.getSendSelectionData()));
        ReportStorage.putStringPref("r_send_location_data", Boolean.toString(itemReport.getSendLocationData()));
        ReportStorage.putStringPref("r_contact_name", itemReport.getContactName());
        ReportStorage.putStringPref("r_contact_email", itemReport.getContactEmail());
        ReportStorage.putStringPref("r_contact_phone", itemReport.getContactPhone());
        ReportStorage.putStringPref("r_contact_role", itemReport.getContactRole());

        // The report row already exists at this point. If location is wanted but no fix has come
        // in and the updater is still listening, submission is handed to LocationWaitTask and this
        // method returns. The task later calls saveLocationAndSubmit, which copies the coordinates.
        if(sendLocationData && !hasLocation){
            Logger.info("doSubmitReport, no location found, keep listening?");
            // When the updater is not listening (no permission, or both providers off), waiting
            // cannot produce a fix, so the report is submitted without one.
            if(locationUpdater != null && locationUpdater.listening){
                Logger.info("doWaitForLocationTask...");
                new LocationWaitTask().execute(this);
                return;
            }
        }
        saveLocationAndSubmit();
    }

    /** Copies the last fix (if wanted) into the report, updates its row and submits it. */
    public final void saveLocationAndSubmit() {
        // Stopping first means no further fix replaces lastLocation while its fields are copied.
        stopListeningForLocationUpdates();
        if(sendLocationData && hasLocation){
            itemReport.setLongitude(lastLocation.getLongitude());
            itemReport.setLatitude(lastLocation.getLatitude());
            itemReport.setAltitude(lastLocation.getAltitude());
            itemReport.setAccuracy(lastLocation.getAccuracy());
        }
        try{
            // An update failure is only logged; the submit task still sends the in-memory report.
            getReportDao().update(itemReport);
        } catch (SQLException e){
            Logger.logError(e, "error updating report: %s", e.getMessage());
        }
        submitReportTask(itemReport);
    }

    public final ReportDao getReportDao() throws SQLException {
        // Goes through the helper singleton for this context; callers handle the SQLException.
        return ReportDatabaseHelper.getInstance(this).getReportDao();
    }

    /**
     * Also called on retry from onDataReady, reusing the already inserted report without inserting
     * it again.
     */
    public final void submitReportTask(Report report) {
        Logger.info("doSubmitReportTask...");

        findViewById(R.id.button_submit).setEnabled(false);

        ReportSubmitTask t = new ReportSubmitTask(this);
        // Success opens dialog 3000 and failure opens dialog 3002; the user's answer to either
        // returns through onDataReady.
        t.listener = new ReportSubmitCallback() {
            @Override
            public void onSuccess() {
                Logger.info("onSubmit - success");
                showSuccess();
            }

            @Override
            public void onFailure(int result) {
                Logger.info("onSubmit - failure: %d", result);
                showSubmitError(result);
            }
        };
        t.execute(report);
    }

    public final void hideKeyboard(){
        // hide keyboard, if open
        View currentFocus = this.getCurrentFocus();
        // Hides the keyboard only when a view has focus, since the window token comes from that
        // view.
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public final void updateSubmitButtonText(){
        Button buttonSubmit = (Button)findViewById(R.id.button_submit);
        // Step 2 shows the submit label; steps 0 and 1 show next.
        buttonSubmit.setText(step==2 ? R.string.button_submit : R.string.button_next);
    }

	/* ----------------------------------------------------------------------------
	 * activity result handling
	 * ---------------------------------------------------------------------------- */

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        Logger.info("onActivityResult, requestCode: %d, resultCode: %d", requestCode, resultCode);
        // Only logs; results go to super and from there to any fragment that asked.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses action bar items
        int itemId = item.getItemId();
        Logger.info("onOptionsItemSelected, itemId: %d", itemId);
        // Up cancels the report at any step, unlike back, which steps back from steps 1 and 2.
        if (itemId == android.R.id.home) {
            cancelReport(itemReport);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /* ----------------------------------------------------------------------------
     * success and errors
     * ---------------------------------------------------------------------------- */

    private void showSaveError(int errorCode) {
        Logger.info("showSaveError: %d", errorCode);
        // Re-enables the button because the insert failed and the user may press submit again.
        // Request code 3001 is not matched in onDataReady, so the dialog only closes.
        findViewById(R.id.button_submit).setEnabled(true);

        Bundle extras = new Bundle();
        extras.putString("_title", getString(R.string.submit_report));
        extras.putString("_message", getString(R.string.report_save_error_1));
        extras.putString("_message_2", getString(R.string.report_save_error_2));
        extras.putString("_positive_text", getString(R.string.button_ok));
        extras.putInt("_request_code", 3001);

        DialogFragment dlg = new ErrorDialogFragment();
        dlg.setArguments(extras);
        dlg.show(getSupportFragmentManager(), "dialog_save_error");
    }

    private void showSubmitError(int errorCode) {
        Logger.info("showSubmitError: %d", errorCode);

        // Not cancelable, so the user must choose: retry sends the same report again, while later
        // closes the activity.
        ConfirmDialogFragment dlg = ConfirmDialogFragment.newInstance(3002, getString(R.string.report_submit_error_1));
        dlg.requireArguments().putBoolean("_cancelable", false);
        dlg.requireArguments().putString("_message_2", getString(R.string.report_submit_error_2));
        dlg.requireArguments().putString("_positive_text", getString(R.string.button_retry));
        dlg.requireArguments().putString("_negative_text", getString(R.string.button_later));
        dlg.show(getSupportFragmentManager(), "dialog_submit_error");
    }

    private void showSuccess() {
        Logger.info("showSuccess...");

        // Only confirming this dialog with OK closes the activity, through onDataReady.
        ConfirmDialogFragment dlg = ConfirmDialogFragment.newInstance(3000, getString(R.string.report_submit_success_message));
        dlg.requireArguments().putBoolean("_cancelable", false);
        dlg.requireArguments().putString("_positive_text", getString(R.string.button_ok));
        dlg.requireArguments().putString("_negative_text", "");
        dlg.show(getSupportFragmentManager(), "dialog_success");
    }

    @Override
    public void onDataReady(int requestCode, int resultCode, Serializable data) {
        Logger.info("onDialogResult, request: %d, result: %d", requestCode, resultCode);

        // Retry resubmits the saved report; any other answer closes the activity and leaves the
        // inserted row in place.
        if(requestCode == 3002){
            if(resultCode == Activity.RESULT_OK){
                // retry
                submitReportTask(itemReport);
            } else {
                closeActivity();
            }
            return;

        } else if(requestCode == 3000 && resultCode == Activity.RESULT_OK) {
            // Codes not matched here, such as 3001, are ignored.
            closeActivity();
            return;
        }
    }

    /**
     * Deletes the report row if it was saved and empties its photo cache if it has photos;
     * failures are logged, and the activity always finishes.
     */
    public final void cancelReport(Report report) {
        Logger.info("doCancelReport, report: %d", report.getId());

        if (report.hasBeenSaved()) {
            Logger.info("doCancelReport, deleting report...");
            try {
                getReportDao().delete(report);
            } catch (Exception e) {
                Logger.logError(e, "exception deleting report: %s", e.getMessage());
            }
        }
        // The cache directory is emptied only if it exists; the call still supplies its path for
        // the log line.
        if(report.hasPhotos()){
            // empty the report's cache directory
            File cacheDir = ReportStorage.createReportCacheDir(report);
            Logger.info("onCancelReport, emptying cacheDir: %s", cacheDir);
            if (cacheDir.exists()) {
                IoUtils.emptyDirectory(cacheDir);
            }
        }
        closeActivity();
    }

    public final void closeActivity() {
        Logger.info("doFinish...");
        finish();
    }

    /**
     * Shows a progress dialog, polls hasLocation from a worker thread for a bounded time, and then
     * submits on the main thread whether or not a fix arrived.
     */
    public class LocationWaitTask extends AsyncTask<Context, Void, Void> {

        /**
         * Total cap, minimum wait and poll step, all in milliseconds.
         */
        public final Long maxLocationWaitMs = 5000l;
        public final Long initialWaitMs = 1500l;
        public final Long pollIntervalMs = 250l;

        @Override
        public void onPreExecute() {
            int progressMessageId = R.string.report_getting_location;
            String msg = getString(progressMessageId);
            Logger.info("showProgressDialog: %s", msg);
            Bundle extras = new Bundle();
            extras.putString("_title", getString(R.string.dialog_please_wait));
            extras.putString("_message", msg);
            DialogFragment dlg = new ProgressDialogFragment();
            dlg.setArguments(extras);
            dlg.show(getSupportFragmentManager(), "dialog_progress");
        }

        @Override
        public Void doInBackground(Context... inputs) {
            try{
                long start = Calendar.getInstance().getTimeInMillis();
                // The first 1500 ms are always waited out in 250 ms sleeps, about six of them,
                // even if a fix is already in.
                while(((Calendar.getInstance().getTimeInMillis() - start)<initialWaitMs)){
                    Thread.sleep(pollIntervalMs);
                }

                if(hasLocation){
                    Logger.info("getLocation, found in initial sleep...");
                } else {
                    // Polling continues until a fix arrives or 5000 ms have passed since start.
                    // For example, a fix at 2100 ms ends the loop at the check near 2250 ms, and
                    // with no fix the wait ends shortly after 5000 ms.
                    while(!hasLocation && ((Calendar.getInstance().getTimeInMillis() - start)<maxLocationWaitMs)){
                        Thread.sleep(pollIntervalMs);
                    }
                }
            } catch(InterruptedException e){
                // An interrupt ends the wait early; onPostExecute still runs and submits with
                // whatever location is present.
                Logger.logError(e, "getLocation, thread interrupted...");
            }
            return null;
        }
        @Override
        public void onPostExecute(Void result) {
            // Looked up by the tag set in onPreExecute; a null result means the dialog is already
            // gone.
            DialogFragment progress = (DialogFragment)getSupportFragmentManager().findFragmentByTag("dialog_progress");
            if(progress != null){
                progress.dismiss();
            }

            stopListeningForLocationUpdates();
            // saveLocationAndSubmit copies coordinates only if hasLocation became true, so a
            // timeout still sends the report without them.
            saveLocationAndSubmit();
        }
        @Override
        public void onCancelled(Void result) {
            // Cancellation dismisses the dialog and stops listening but does not submit, so the
            // inserted row stays unsent.
            DialogFragment progress = (DialogFragment)getSupportFragmentManager().findFragmentByTag("dialog_progress");
            if(progress != null){
                progress.dismiss();
            }

            stopListeningForLocationUpdates();
        }
    }

}
