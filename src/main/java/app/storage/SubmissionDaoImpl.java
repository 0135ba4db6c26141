/*
 * Implements SubmissionDao on top of the object held in __db. The constructor builds an insert
 * adapter, which binds thirteen columns, and a delete adapter, which binds only the id; both are
 * kept for reuse. Each write calls b(), a() and i() on __db, runs its adapter's f() in a try,
 * calls m() only after f() returns, and calls j() in finally. getAll copies every row of the table
 * into a list that may be empty, and findByUid copies the first LIKE match or returns null; both
 * close the cursor and call m() on the statement when they finish.
 */
package app.storage;

import android.database.Cursor;

import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import h2.k_2;
import h2.l_2;
import h2.t_2;
import h2.v_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import k2.e_2;

public final class SubmissionDaoImpl implements SubmissionDao {
  /**
   * Shared by both adapters and every operation; each method calls b() on it before any work.
   */
  private final t_2 __db;

  private final l_2<Submission> __insertionAdapterOfSubmission;

  private final k_2<Submission> __deletionAdapterOfSubmission;

  public SubmissionDaoImpl(final t_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfSubmission = new l_2<Submission>(__db) {
      @Override
      public String c() {
        // nullif turns an id of 0 into NULL, so a Submission with id 0 is written without an
        // explicit id. OR REPLACE makes SQLite drop any row that clashes on a unique or primary
        // key before writing, so inserting again with the same key overwrites the old row.
        return "INSERT OR REPLACE INTO `Submission` (`id`,`uid`,`species`,`message`,`images`,`selections`,`latitude`,`longitude`,`contact_email`,`contact_name`,`device_identifier`,`user_agent`,`submit_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void e(final e_2 stmt, final Submission value) {
        // The thirteen positions follow the column list in c(). images is bound through U, and
        // latitude and longitude through D, all three without a null check, while each nullable
        // text field goes to B when null and to s otherwise.
        stmt.U(1, value.id);
        if (value.uid == null) {
          stmt.B(2);
        } else {
          stmt.s(2, value.uid);
        }
        if (value.species == null) {
          stmt.B(3);
        } else {
          stmt.s(3, value.species);
        }
        if (value.message == null) {
          stmt.B(4);
        } else {
          stmt.s(4, value.message);
        }
        stmt.U(5, value.images);
        if (value.selections == null) {
          stmt.B(6);
        } else {
          stmt.s(6, value.selections);
        }
        stmt.D(7, value.latitude);
        stmt.D(8, value.longitude);
        if (value.contactEmail == null) {
          stmt.B(9);
        } else {
          stmt.s(9, value.contactEmail);
        }
        if (value.contactName == null) {
          stmt.B(10);
        } else {
          stmt.s(10, value.contactName);
        }
        if (value.deviceIdentifier == null) {
          stmt.B(11);
        } else {
          stmt.s(11, value.deviceIdentifier);
        }
        if (value.userAgent == null) {
          stmt.B(12);
        } else {
          stmt.s(12, value.userAgent);
        }
        final String _tmp;
        // submitDate is turned into a string by formatDate, and a null result is handled like a
        // null text field at position 13.
        _tmp = util.Analytics.formatDate(value.submitDate);
        if (_tmp == null) {
          stmt.B(13);
        } else {
          stmt.s(13, _tmp);
        }
      }
    };
    this.__deletionAdapterOfSubmission = new k_2<Submission>(__db) {
      @Override
      public String c() {
        // Only the id picks the row, so the other fields of the Submission passed in are ignored,
        // and an id that matches no row deletes nothing.
        return "DELETE FROM `Submission` WHERE `id` = ?";
      }

      @Override
      public void e(final e_2 stmt, final Submission value) {
        stmt.U(1, value.id);
      }
    };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

  @Override
  public void insert(final Submission submission) {
    // m() is reached only when f() returns normally, while j() in finally runs either way, so an
    // exception from the write still passes through j() before it propagates.
    this.__db.b();
    __db.a();
    __db.i();
    try {
      __insertionAdapterOfSubmission.f(submission);
      __db.m();
    } finally {
      __db.j();
    }
  }

  @Override
  public void delete(final Submission submission) {
    // Same order of calls as insert; only the adapter differs.
    this.__db.b();
    __db.a();
    __db.i();
    try {
      __deletionAdapterOfSubmission.f(submission);
      __db.m();
    } finally {
      __db.j();
    }
  }

  @Override
  public List<Submission> getAll() {
    final String _sql = "SELECT * FROM submission";
    // The 0 equals the number of ? placeholders in _sql, which has none; findByUid passes 1 for
    // its single placeholder.
    final v_2 _statement = v_2.i(_sql, 0);
    this.__db.b();
    final Cursor _cursor = j2.c_2.a(__db, _statement, false, null);
    try {
      // All thirteen column positions are fetched once, before the loop, and rows are then read by
      // position, so the order of columns in SELECT * does not matter.
      final int _cursorIndexOfId = j2.b_2.a(_cursor, "id");
      final int _cursorIndexOfUid = j2.b_2.a(_cursor, "uid");
      final int _cursorIndexOfSpecies = j2.b_2.a(_cursor, "species");
      final int _cursorIndexOfMessage = j2.b_2.a(_cursor, "message");
      final int _cursorIndexOfImages = j2.b_2.a(_cursor, "images");
      final int _cursorIndexOfSelections = j2.b_2.a(_cursor, "selections");
      final int _cursorIndexOfLatitude = j2.b_2.a(_cursor, "latitude");
      final int _cursorIndexOfLongitude = j2.b_2.a(_cursor, "longitude");
      final int _cursorIndexOfContactEmail = j2.b_2.a(_cursor, "contact_email");
      final int _cursorIndexOfContactName = j2.b_2.a(_cursor, "contact_name");
      final int _cursorIndexOfDeviceIdentifier = j2.b_2.a(_cursor, "device_identifier");
      final int _cursorIndexOfUserAgent = j2.b_2.a(_cursor, "user_agent");
      final int _cursorIndexOfSubmitDate = j2.b_2.a(_cursor, "submit_date");
      // Presized from getCount(); an empty table gives an empty list, not null.
      final List<Submission> _result = new ArrayList<Submission>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Submission _item;
        _item = new Submission();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _item.uid = null;
        } else {
          _item.uid = _cursor.getString(_cursorIndexOfUid);
        }
        if (_cursor.isNull(_cursorIndexOfSpecies)) {
          _item.species = null;
        } else {
          _item.species = _cursor.getString(_cursorIndexOfSpecies);
        }
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _item.message = null;
        } else {
          _item.message = _cursor.getString(_cursorIndexOfMessage);
        }
        // images, and below it latitude and longitude, are read directly with getInt and
        // getDouble, without the isNull test that the text columns get.
        _item.images = _cursor.getInt(_cursorIndexOfImages);
        if (_cursor.isNull(_cursorIndexOfSelections)) {
          _item.selections = null;
        } else {
          _item.selections = _cursor.getString(_cursorIndexOfSelections);
        }
        _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        if (_cursor.isNull(_cursorIndexOfContactEmail)) {
          _item.contactEmail = null;
        } else {
          _item.contactEmail = _cursor.getString(_cursorIndexOfContactEmail);
        }
        if (_cursor.isNull(_cursorIndexOfContactName)) {
          _item.contactName = null;
        } else {
          _item.contactName = _cursor.getString(_cursorIndexOfContactName);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceIdentifier)) {
          _item.deviceIdentifier = null;
        } else {
          _item.deviceIdentifier = _cursor.getString(_cursorIndexOfDeviceIdentifier);
        }
        if (_cursor.isNull(_cursorIndexOfUserAgent)) {
          _item.userAgent = null;
        } else {
          _item.userAgent = _cursor.getString(_cursorIndexOfUserAgent);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfSubmitDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfSubmitDate);
        }
        // A NULL submit_date is passed to parseDate as null.
        _item.submitDate = util.Analytics.parseDate(_tmp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs on every exit path, including a failure while mapping, and the cursor is
      // closed before m() is called on the statement.
      _cursor.close();
      _statement.m();
    }
  }

  @Override
  public Submission findByUid(final String uid) {
    // LIKE makes % and _ in uid wildcards and ignores ASCII case, and LIMIT 1 keeps a single row
    // when several match, with no ORDER BY to choose which. A null uid matches no row.
    final String _sql = "SELECT * FROM submission WHERE uid LIKE ? LIMIT 1";
    final v_2 _statement = v_2.i(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.B(_argIndex);
    } else {
      _statement.s(_argIndex, uid);
    }
    this.__db.b();
    final Cursor _cursor = j2.c_2.a(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = j2.b_2.a(_cursor, "id");
      final int _cursorIndexOfUid = j2.b_2.a(_cursor, "uid");
      final int _cursorIndexOfSpecies = j2.b_2.a(_cursor, "species");
      final int _cursorIndexOfMessage = j2.b_2.a(_cursor, "message");
      final int _cursorIndexOfImages = j2.b_2.a(_cursor, "images");
      final int _cursorIndexOfSelections = j2.b_2.a(_cursor, "selections");
      final int _cursorIndexOfLatitude = j2.b_2.a(_cursor, "latitude");
      final int _cursorIndexOfLongitude = j2.b_2.a(_cursor, "longitude");
      final int _cursorIndexOfContactEmail = j2.b_2.a(_cursor, "contact_email");
      final int _cursorIndexOfContactName = j2.b_2.a(_cursor, "contact_name");
      final int _cursorIndexOfDeviceIdentifier = j2.b_2.a(_cursor, "device_identifier");
      final int _cursorIndexOfUserAgent = j2.b_2.a(_cursor, "user_agent");
      final int _cursorIndexOfSubmitDate = j2.b_2.a(_cursor, "submit_date");
      final Submission _result;
      // No row gives null; a matching row is copied field by field in the same way as in getAll.
      if (_cursor.moveToFirst()) {
        _result = new Submission();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _result.uid = null;
        } else {
          _result.uid = _cursor.getString(_cursorIndexOfUid);
        }
        if (_cursor.isNull(_cursorIndexOfSpecies)) {
          _result.species = null;
        } else {
          _result.species = _cursor.getString(_cursorIndexOfSpecies);
        }
        if (_cursor.isNull(_cursorIndexOfMessage)) {
          _result.message = null;
        } else {
          _result.message = _cursor.getString(_cursorIndexOfMessage);
        }
        _result.images = _cursor.getInt(_cursorIndexOfImages);
        if (_cursor.isNull(_cursorIndexOfSelections)) {
          _result.selections = null;
        } else {
          _result.selections = _cursor.getString(_cursorIndexOfSelections);
        }
        _result.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        _result.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        if (_cursor.isNull(_cursorIndexOfContactEmail)) {
          _result.contactEmail = null;
        } else {
          _result.contactEmail = _cursor.getString(_cursorIndexOfContactEmail);
        }
        if (_cursor.isNull(_cursorIndexOfContactName)) {
          _result.contactName = null;
        } else {
          _result.contactName = _cursor.getString(_cursorIndexOfContactName);
        }
        if (_cursor.isNull(_cursorIndexOfDeviceIdentifier)) {
          _result.deviceIdentifier = null;
        } else {
          _result.deviceIdentifier = _cursor.getString(_cursorIndexOfDeviceIdentifier);
        }
        if (_cursor.isNull(_cursorIndexOfUserAgent)) {
          _result.userAgent = null;
        } else {
          _result.userAgent = _cursor.getString(_cursorIndexOfUserAgent);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfSubmitDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfSubmitDate);
        }
        _result.submitDate = util.Analytics.parseDate(_tmp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.m();
    }
  }
}
