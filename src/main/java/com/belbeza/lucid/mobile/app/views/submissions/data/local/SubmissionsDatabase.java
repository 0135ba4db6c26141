/*
 * Room database over the Media and Submission tables, with one DAO for each, and custom column
 * types converted through the Analytics class.
 */
package com.belbeza.lucid.mobile.app.views.submissions.data.local;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import app.storage.MediaDao;
import app.storage.SubmissionDao;

import com.belbeza.lucid.mobile.app.views.submissions.model.Media;
import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import util.Analytics;

/**
 * Keep version 4 equal to the number passed to the open callback in SubmissionsDatabase_Impl.
 */
@Database(entities = {Media.class, Submission.class}, version = 4, exportSchema = false)
@TypeConverters(Analytics.class)
public abstract class SubmissionsDatabase extends RoomDatabase {

  public abstract SubmissionDao submissionDao();

  public abstract MediaDao mediaDao();

}
