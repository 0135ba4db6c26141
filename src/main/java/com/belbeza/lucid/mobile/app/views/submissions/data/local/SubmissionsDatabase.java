package com.belbeza.lucid.mobile.app.views.submissions.data.local;

import app.storage.MediaDao;
import app.storage.SubmissionDao;

import h2.t_2;

/**
 * Declares the two DAOs that the generated implementation class supplies.
 */
public abstract class SubmissionsDatabase extends t_2 {

  public abstract SubmissionDao submissionDao();

  public abstract MediaDao mediaDao();

}
