/*
 * Supplies the concrete database behind SubmissionsDatabase. Opening goes through d, which wraps a
 * schema check of the Media and Submission tables in an open callback and hands it, with the
 * configured context and name, to the helper it returns. c registers both table names, e and f
 * return an empty list and set, and g maps each DAO class to an empty list. The two DAO getters
 * build their implementation on first use and then return that same instance, sharing one lock on
 * this object.
 */
package com.belbeza.lucid.mobile.app.views.submissions.data.local;

import android.content.Context;

import app.storage.MediaDao;
import app.storage.MediaDaoImpl;
import app.storage.SubmissionDao;
import app.storage.SubmissionDaoImpl;

import h2.i_2;
import h2.p_2;
import h2.u_2;

import j2.d;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class SubmissionsDatabase_Impl extends SubmissionsDatabase {
  /**
   * Volatile so that a reference assigned inside the lock in mediaDao is visible to threads
   * reading it on the unlocked fast path.
   */
  public volatile MediaDao _mediaDao;

  public volatile SubmissionDao _submissionDao;

  @Override
  public k2.b_2 d(i_2 configuration) {
    // The 4 here matches version = 4 on SubmissionsDatabase; change both together.
    final u_2 _openCallback = new u_2(configuration, new u_2.a_2(4) {
      // Checks that the tables on disk match the expected schema
      @Override
      public u_2.b_2 a(k2.a_2 db) {
        // Expected Media layout, one entry per entity column (8, matching the initial capacity);
        // only the primitive id column is passed true. Renaming, adding or retyping a Media field
        // without updating this map makes the comparison below fail.
        final HashMap<String, d.a_2> _columnsMedia = new HashMap<String, d.a_2>(8);
        _columnsMedia.put("id", new d.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsMedia.put("uid", new d.a_2("uid", "TEXT", false, 0, null, 1));
        _columnsMedia.put("submission", new d.a_2("submission", "TEXT", false, 0, null, 1));
        _columnsMedia.put("filename", new d.a_2("filename", "TEXT", false, 0, null, 1));
        _columnsMedia.put("caption", new d.a_2("caption", "TEXT", false, 0, null, 1));
        _columnsMedia.put("media_type", new d.a_2("media_type", "TEXT", false, 0, null, 1));
        // The entity field is a DateTime, so TEXT here must agree with what the converter class
        // named on SubmissionsDatabase stores.
        _columnsMedia.put("submit_date", new d.a_2("submit_date", "TEXT", false, 0, null, 1));
        _columnsMedia.put("url", new d.a_2("url", "TEXT", false, 0, null, 1));
        final HashSet<d.b_2> _foreignKeysMedia = new HashSet<d.b_2>(0);
        final HashSet<d.d_2> _indicesMedia = new HashSet<d.d_2>(0);
        final d _infoMedia = new d("Media", _columnsMedia, _foreignKeysMedia, _indicesMedia);
        final d _existingMedia = d.a(db, "Media");
        // On a mismatch the check returns false at once, with a message naming the entity class
        // and showing both layouts, so Submission is never examined.
        if (! _infoMedia.equals(_existingMedia)) {
          return new u_2.b_2(false, "Media(com.belbeza.lucid.mobile.app.views.submissions.model.Media).\n"
                  + " Expected:\n" + _infoMedia + "\n"
                  + " Found:\n" + _existingMedia);
        }
        // Expected Submission layout, 13 columns; the primitive fields id, images, latitude and
        // longitude are the only ones passed true, and only images carries the default "0" from
        // its @ColumnInfo.
        final HashMap<String, d.a_2> _columnsSubmission = new HashMap<String, d.a_2>(13);
        _columnsSubmission.put("id", new d.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsSubmission.put("uid", new d.a_2("uid", "TEXT", false, 0, null, 1));
        _columnsSubmission.put("species", new d.a_2("species", "TEXT", false, 0, null, 1));
        _columnsSubmission.put("message", new d.a_2("message", "TEXT", false, 0, null, 1));
        _columnsSubmission.put("images", new d.a_2("images", "INTEGER", true, 0, "0", 1));
        _columnsSubmission.put("selections", new d.a_2("selections", "TEXT", false, 0, null, 1));
        _columnsSubmission.put("latitude", new d.a_2("latitude", "REAL", true, 0, null, 1));
        _columnsSubmission.put("longitude", new d.a_2("longitude", "REAL", true, 0, null, 1));
        _columnsSubmission.put("contact_email", new d.a_2("contact_email", "TEXT", false, 0, null, 1));
        _columnsSubmission.put("contact_name", new d.a_2("contact_name", "TEXT", false, 0, null, 1));
        _columnsSubmission.put("device_identifier", new d.a_2("device_identifier", "TEXT", false, 0, null, 1));
        _columnsSubmission.put("user_agent", new d.a_2("user_agent", "TEXT", false, 0, null, 1));
        _columnsSubmission.put("submit_date", new d.a_2("submit_date", "TEXT", false, 0, null, 1));
        final HashSet<d.b_2> _foreignKeysSubmission = new HashSet<d.b_2>(0);
        final HashSet<d.d_2> _indicesSubmission = new HashSet<d.d_2>(0);
        final d _infoSubmission = new d("Submission", _columnsSubmission, _foreignKeysSubmission, _indicesSubmission);
        final d _existingSubmission = d.a(db, "Submission");
        if (! _infoSubmission.equals(_existingSubmission)) {
          return new u_2.b_2(false, "Submission(com.belbeza.lucid.mobile.app.views.submissions.model.Submission).\n"
                  + " Expected:\n" + _infoSubmission + "\n"
                  + " Found:\n" + _existingSubmission);
        }
        return new u_2.b_2(true, null);
      }
    }, "b8c8ca5b6932246e106f64e3a0e60626", "905b4975daeb76c4ef98d7f465bae744");
    // A null context is rejected before any helper is built; the name is passed on unchecked.
    final Context _context = configuration.b;
    final String _name = configuration.c;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    return new l2.b_2(_context, _name, _openCallback, false);
  }

  @Override
  public p_2 c() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the entity tables checked in d; no shadow tables or views exist, so
    // both maps stay empty.
    return new p_2(this, _shadowTablesMap, _viewTables, "Media","Submission");
  }

  @Override
  public List<i2.b_2> e(
      Map<Class<? extends i2.a_2>, i2.a_2> autoMigrationSpecsMap) {
    // The empty array yields an empty, fixed-size list whatever map is passed in.
    return Arrays.asList(new i2.b_2[0]);
  }

  @Override
  public Set<Class<? extends i2.a_2>> f() {
    final HashSet<Class<? extends i2.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends i2.a_2>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> g() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MediaDao.class, Collections.emptyList());
    _typeConvertersMap.put(SubmissionDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public MediaDao mediaDao() {
    // Double-checked: the unlocked read returns an existing instance cheaply, and the second check
    // inside synchronized(this) stops two racing callers from each creating a MediaDaoImpl.
    if (_mediaDao != null) {
      return _mediaDao;
    } else {
      synchronized(this) {
        if(_mediaDao == null) {
          _mediaDao = new MediaDaoImpl(this);
        }
        return _mediaDao;
      }
    }
  }

  @Override
  public SubmissionDao submissionDao() {
    if (_submissionDao != null) {
      return _submissionDao;
    } else {
      // Locks the same monitor as mediaDao, so a first creation of either DAO briefly blocks the
      // other.
      synchronized(this) {
        if(_submissionDao == null) {
          _submissionDao = new SubmissionDaoImpl(this);
        }
        return _submissionDao;
      }
    }
  }
}
