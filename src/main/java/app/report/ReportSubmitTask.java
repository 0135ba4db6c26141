/*
 * AsyncTask that uploads one report as a multipart form and records the outcome. onPreExecute
 * shows a progress dialog that touches outside it do not close; doInBackground posts the report
 * JSON plus existing photos, stores the uid the server returns, stamps and saves the report
 * through markSubmitted, then empties its photo cache. onPostExecute or onCancelled then close the
 * dialog and call notifyResult. The listener must be set before the task finishes, otherwise
 * nobody hears the result.
 */
package app.report;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import json.Json;
import app.text.IoUtils;

import com.belbeza.mobile.ricedoctor.reports.database.ReportDatabaseHelper;
import com.belbeza.mobile.ricedoctor.reports.dto.ReportDTO;
import com.belbeza.mobile.ricedoctor.reports.model.Report;
import com.belbeza.mobile.ricedoctor_assam.R;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import logging.Logger;

public class ReportSubmitTask extends AsyncTask<Report, Integer, Boolean> {

	/**
	 * Each task creates its own OkHttpClient with the library's default timeouts.
	 */
	public final OkHttpClient client = new OkHttpClient();
	public final Context context;
	public ReportSubmitCallback listener;
	public AlertDialog progressDialog;


	public ReportSubmitTask(final Context context) {
		this.context = context;
	}


	@Override
	public void onPreExecute() {
		final View v = View.inflate(context, R.layout.dialog_progress,null);

		((TextView)v.findViewById(R.id.text_view_1)).setText(R.string.report_wait_message);
		((TextView)v.findViewById(R.id.text_view_2)).setText(R.string.report_submitting_report);

		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setInverseBackgroundForced(true);
		builder.setTitle(R.string.dialog_please_wait);
		builder.setView(v);

		this.progressDialog = builder.create();
		this.progressDialog.setCanceledOnTouchOutside(false);
		this.progressDialog.show();
	}

	@Override
	public Boolean doInBackground(final Report... reports) {
		// Stays false for zero or several reports, a non-2xx status, a null parsed body or an
		// IOException.
		boolean result = false;

		// Exactly one report is handled; execute() with none or with two returns false without any
		// upload.
		if (reports.length==1) {
			final Report report = reports[0];

			// In debug mode the network is skipped and the report is saved as accepted; the photo
			// cache is kept, since cleanupCache runs only in the network branch's finally.
			if (this.context.getResources().getBoolean(R.bool.reporting_debug_mode)) {

				markSubmitted(report);
				result = true;

			} else {

				Logger.log("doSubmitSingleReport...");

				final String baseurl = this.context.getResources().getString(R.string.report_base_url);
				final String methodPath = this.context.getResources().getString(R.string.report_method_path);
				// Plain concatenation with no separator added: base "a/" and path "b" give "a/b",
				// but base "a" gives "ab".
				final String url = baseurl.concat(methodPath);

				final RequestBody requestBody = prepareRequestBody(report);

				final Request request = new Request.Builder()
						.url(url)
						.post(requestBody)
						.build();
				Logger.log("request: " + request);

				Response response = null;
				try {

					final Call call = client.newCall(request);
					response = call.execute();
					Logger.log("response: " + response);

					// Only a 2xx status counts; any other leaves result false and the report
					// unsubmitted.
					if (response.isSuccessful()) {
						final String resultString = response.body().string();
						Logger.logDebug("resultString: " + resultString);

						final Json json = new Json();
						final ReportDTO dto = json.fromJson(resultString, ReportDTO.class);
						// An empty or "null" body carries no uid: the upload counts as failed.
						if (dto == null) {
							// This early return still passes through finally, where result is
							// false, so the photos stay.
							return false;
						}
						Logger.log("result: " + dto.toString());

						// The server uid is set before markSubmitted so the saved row carries it.
						report.setUid(dto.getUid());

						// markSubmitted swallows its own errors, so result becomes true even when
						// the database update failed.
						markSubmitted(report);
						result = true;
					}

				} catch (IOException e) {
					// Only IOException is caught here, from the call or from reading the body.
					Logger.logError(e, "exception: %s", e.getMessage());
				} finally {
					// The photos are removed only after a successful upload, so a retry still
					// sends them.
					if (result) cleanupCache(report);
				}

			}
		}

		return result;
	}

	/** Empties the cached photo directory of the report. */
	public final void cleanupCache(final Report report) {
		Logger.log("cleanupCache...");
		if (report.hasPhotos()) {

			final Context appContext = context.getApplicationContext();
			final File cacheDir = appContext.getCacheDir();
			// The path depends only on the report's creation time: created at 1000 ms gives
			// cache/reports/report_1000.
			final File reportsCacheDir = new File(cacheDir, "reports");

			if (!reportsCacheDir.exists()) {
				reportsCacheDir.mkdirs();
			}

			// Created must be non-null for any report with photos, or this line throws.
			final long reportDateLong = report.getCreated().getTime();
			final File reportCacheDir = new File(reportsCacheDir, "report_".concat(Long.toString(reportDateLong)));

			if (!reportCacheDir.exists()) {
				reportCacheDir.mkdirs();
			}

			Logger.log("emptying cacheDir: " + reportCacheDir);
			// Guards the case where mkdirs failed; otherwise the directory is left in place,
			// empty.
			if (reportCacheDir.exists()) {
				IoUtils.emptyDirectory(reportCacheDir);
			}
		}
	}

	/** Builds the multipart form with the report JSON and its existing photos. */
	private RequestBody prepareRequestBody(final Report report) {

		final MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
		multipartBuilder.setType(MultipartBody.FORM);

		ReportDTO dto = new ReportDTO(report);
		Json json = new Json();
		String reportBody = json.toJson(dto);
		// A null MediaType gives this part no content type, and OkHttp encodes the string as
		// UTF-8; createFormData with a null filename makes it a plain form field.
		RequestBody reportRequestBody = RequestBody.create(reportBody, null);

		multipartBuilder.addPart(MultipartBody.Part.createFormData("report", null, reportRequestBody));

		// Each of the three slots is sent only when its path is set and the file exists, so 0 to 3
		// photos go out and names keep their slot: only image 2 present sends photo_2 alone.
		if (report.hasPhotos()) {
			if (report.getImage1Uri() != null) {
				final File imageFile = new File(report.getImage1Uri());
				Logger.log("prepareRequestBody, adding imageFile: %s", imageFile);

				if (imageFile.exists()) {
					// Every photo is labelled image/png, whatever its real format.
					multipartBuilder.addFormDataPart("photo_1", imageFile.getName(), RequestBody.create(MediaType.parse("image/png"), imageFile));
				}
			}

			if (report.getImage2Uri() != null) {
				final File imageFile = new File(report.getImage2Uri());
				Logger.log("prepareRequestBody, adding imageFile: %s", imageFile);

				if (imageFile.exists()) {

					multipartBuilder.addFormDataPart("photo_2", imageFile.getName(), RequestBody.create(MediaType.parse("image/png"), imageFile));
				}
			}

			if (report.getImage3Uri() != null) {
				final File imageFile = new File(report.getImage3Uri());
				Logger.log("prepareRequestBody, adding imageFile: %s", imageFile);

				if (imageFile.exists()) {
					multipartBuilder.addFormDataPart("photo_3", imageFile.getName(), RequestBody.create(MediaType.parse("image/png"), imageFile));
				}
			}
		}


		return multipartBuilder.build();
	}


	@Override
	public void onPostExecute(final Boolean success) {
		// Dismisses only while still shown.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		notifyResult(success);
	}

	@Override
	public void onCancelled(final Boolean success) {
		Logger.log("onCancelled...");
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		// Failure is reported whatever result the background work reached, so a report already
		// saved as submitted can still be signalled as failed.
		notifyResult(false);
	}

	public final void notifyResult(Boolean success) {
		if (listener != null) {
			// doInBackground never returns null, so unboxing here cannot throw.
			if (success) {
				listener.onSuccess();
			} else {
				// Failure always carries -1; the callback gets no status code or exception.
				listener.onFailure(-1);
			}
		}
	}

	/** Stamps the report as submitted and stores it. */
	public final void markSubmitted(final Report report) {
		Logger.log("onSubmitSuccess: " + report);

		try {
			// The stamp stays on the in-memory report even if the update below throws.
			report.setSubmitted(new Date());

			final ReportDatabaseHelper helper = ReportDatabaseHelper.getInstance(context);

			// Any database error is logged and swallowed, so callers cannot tell that the save
			// failed.
			helper.getReportDao().update(report);
		} catch (Exception ex) {
			Logger.logError(ex, "exception updating report: %s", ex.getMessage());
		}
	}
}
