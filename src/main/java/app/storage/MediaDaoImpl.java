/*
 * Implements MediaDao on top of the object held in __db. The constructor builds three pieces once
 * and keeps them for reuse: an insert adapter and an update adapter, each giving its SQL through
 * c() and binding one Media's fields in e(), and a holder for the delete statement. Each write
 * calls b(), a() and i() on __db, runs its work in a try, calls m() only if that work returns
 * normally, and calls j() in finally. Each read binds its one argument into a new statement,
 * copies cursor rows into Media objects, then closes the cursor and calls m() on the statement.
 * The last three methods do nothing but throw UnsupportedOperationException.
 */
package app.storage;

import android.database.Cursor;
import android.graphics.Typeface;

import com.belbeza.lucid.mobile.app.views.submissions.model.Media;

import h2.k_2;
import h2.l_2;
import h2.t_2;
import h2.v_2;
import h2.x_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import k2.e_2;

public final class MediaDaoImpl extends MediaDao {
    /**
     * Shared by every method: both adapters and the statement holder are built from it, and each
     * operation calls b() on it before touching any data.
     */
    private final t_2 __db;

    /**
     * Built once in the constructor and reused on every insert call; its SQL comes from c() and
     * its argument bindings from e().
     */
    private final l_2<Media> __insertionAdapterOfMedia;

    private final k_2<Media> __updateAdapterOfMedia;

    /**
     * Holds the DELETE statement; deleteBySubmission takes one out with a() and passes it back
     * with d() when it is done.
     */
    private final x_2 __preparedStmtOfDeleteBySubmission;

    public MediaDaoImpl(t_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfMedia = new l_2<Media>(__db) {
            @Override
            public String c() {
                // nullif turns an id of 0 into NULL, so a Media whose id is 0 is written without
                // an explicit id, while any other id is sent as is. OR REPLACE makes SQLite delete
                // any existing row that clashes on a unique or primary key before it writes this
                // one.
                return "INSERT OR REPLACE INTO `Media` (`id`,`uid`,`submission`,`filename`,`caption`,`media_type`,`submit_date`,`url`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void e(e_2 stmt, Media value) {
                // Positions 1 to 8 follow the column list in c(), so adding or reordering a column
                // means renumbering every later binding here. Each nullable text field takes one
                // of two paths: null goes to B with the position alone, anything else to s with
                // the position and the value.
                stmt.U(1, value.id);
                if (value.uid == null) {
                    stmt.B(2);
                } else {
                    stmt.s(2, value.uid);
                }
                if (value.submission == null) {
                    stmt.B(3);
                } else {
                    stmt.s(3, value.submission);
                }
                if (value.filename == null) {
                    stmt.B(4);
                } else {
                    stmt.s(4, value.filename);
                }
                if (value.caption == null) {
                    stmt.B(5);
                } else {
                    stmt.s(5, value.caption);
                }
                if (value.mediaType == null) {
                    stmt.B(6);
                } else {
                    stmt.s(6, value.mediaType);
                }
                // submitDate is first turned into a string by formatDate, and a null result takes
                // the same B path as a null text field.
                final String _tmp = util.Analytics.formatDate(value.submitDate);
                if (_tmp == null) {
                    stmt.B(7);
                } else {
                    stmt.s(7, _tmp);
                }
                if (value.url == null) {
                    stmt.B(8);
                } else {
                    stmt.s(8, value.url);
                }
            }
        };
        new AtomicBoolean(false);
        this.__updateAdapterOfMedia = new k_2<Media>(__db) {
            @Override
            public String c() {
                // The id is bound both as the new value (1) and in the WHERE clause (9), so the
                // row keeps its id. For example, a Media with id 5 rewrites the row whose id is 5,
                // and if no row has id 5 nothing changes. OR ABORT makes SQLite stop the statement
                // if it breaks a constraint.
                return "UPDATE OR ABORT `Media` SET `id` = ?,`uid` = ?,`submission` = ?,`filename` = ?,`caption` = ?,`media_type` = ?,`submit_date` = ?,`url` = ? WHERE `id` = ?";
            }

            @Override
            public void e(e_2 stmt, Media value) {
                stmt.U(1, value.id);
                if (value.uid == null) {
                    stmt.B(2);
                } else {
                    stmt.s(2, value.uid);
                }
                if (value.submission == null) {
                    stmt.B(3);
                } else {
                    stmt.s(3, value.submission);
                }
                if (value.filename == null) {
                    stmt.B(4);
                } else {
                    stmt.s(4, value.filename);
                }
                if (value.caption == null) {
                    stmt.B(5);
                } else {
                    stmt.s(5, value.caption);
                }
                if (value.mediaType == null) {
                    stmt.B(6);
                } else {
                    stmt.s(6, value.mediaType);
                }
                final String _tmp = util.Analytics.formatDate(value.submitDate);
                if (_tmp == null) {
                    stmt.B(7);
                } else {
                    stmt.s(7, _tmp);
                }
                if (value.url == null) {
                    stmt.B(8);
                } else {
                    stmt.s(8, value.url);
                }
                // The WHERE placeholder is the ninth ? in c(), so this binding must stay at
                // position 9 for as long as SET lists eight columns.
                stmt.U(9, value.id);
            }
        };
        this.__preparedStmtOfDeleteBySubmission = new x_2(__db) {
            @Override
            public String c() {
                // Must stay in step with the @Query on MediaDao.deleteBySubmission; its single ?
                // is bound on each call, inside deleteBySubmission.
                final String _query = "DELETE FROM media WHERE submission LIKE ?";
                return _query;
            }
        };
        new AtomicBoolean(false);
    }

    @Override
    public void insert(final Media media) {
        // Every write method keeps this order on __db: b(), a() and i(), then the work inside try.
        // m() is reached only when the work returns without throwing, while j() in finally runs on
        // success and on an exception alike.
        this.__db.b();
        __db.a();
        __db.i();
        try {
            __insertionAdapterOfMedia.f(media);
            __db.m();
        } finally {
            __db.j();
        }
    }

    @Override
    public void update(final Media media) {
        this.__db.b();
        __db.a();
        __db.i();
        try {
            // Same call order as insert; only the adapter differs, and it matches the row by id,
            // as its SQL shows.
            __updateAdapterOfMedia.f(media);
            __db.m();
        } finally {
            __db.j();
        }
    }

    @Override
    public void deleteBySubmission(final String submissionUid) {
        this.__db.b();
        // The statement is taken from the holder and bound before the a() and i() calls. A null
        // submissionUid takes the B path, and since LIKE against NULL is never true in SQL, such a
        // call deletes no rows.
        final e_2 _stmt = __preparedStmtOfDeleteBySubmission.a();
        if (submissionUid == null) {
            _stmt.B(1);
        } else {
            _stmt.s(1, submissionUid);
        }
        __db.a();
        __db.i();
        try {
            // Only the statement's own work sits inside try, so m() is skipped if x() throws.
            _stmt.x();
            __db.m();
        } finally {
            __db.j();
            // Runs after j() on every exit, so the statement taken by a() is passed back to its
            // holder even when the work throws.
            __preparedStmtOfDeleteBySubmission.d(_stmt);
        }
    }

    @Override
    public List<Media> findAllBySubmission(final String submissionUid) {
        final String _sql = "SELECT * FROM media WHERE submission LIKE ?";
        // A new statement object is made on each call; the 1 equals the single ? in _sql.
        final v_2 _statement = v_2.i(_sql, 1);
        int _argIndex = 1;
        if (submissionUid == null) {
            _statement.B(_argIndex);
        } else {
            _statement.s(_argIndex, submissionUid);
        }
        this.__db.b();
        final Cursor _cursor = j2.c_2.a(__db, _statement, false, null);
        try {
            // The column positions are fetched once, before the loop, and reused for every row, so
            // the mapping never depends on the order of columns in SELECT *.
            final int _cursorIndexOfId = j2.b_2.a(_cursor, "id");
            final int _cursorIndexOfUid = j2.b_2.a(_cursor, "uid");
            final int _cursorIndexOfSubmission = j2.b_2.a(_cursor, "submission");
            final int _cursorIndexOfFilename = j2.b_2.a(_cursor, "filename");
            final int _cursorIndexOfCaption = j2.b_2.a(_cursor, "caption");
            final int _cursorIndexOfMediaType = j2.b_2.a(_cursor, "media_type");
            final int _cursorIndexOfSubmitDate = j2.b_2.a(_cursor, "submit_date");
            final int _cursorIndexOfUrl = j2.b_2.a(_cursor, "url");
            // getCount() only presizes the list; with no matching rows the loop never runs and the
            // result is an empty list, never null.
            final List<Media> _result = new ArrayList<Media>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Media _item;
                _item = new Media();
                // id is read with getInt and no NULL test, while each text column is tested with
                // isNull first so that a NULL becomes a null field.
                _item.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _item.uid = null;
                } else {
                    _item.uid = _cursor.getString(_cursorIndexOfUid);
                }
                if (_cursor.isNull(_cursorIndexOfSubmission)) {
                    _item.submission = null;
                } else {
                    _item.submission = _cursor.getString(_cursorIndexOfSubmission);
                }
                if (_cursor.isNull(_cursorIndexOfFilename)) {
                    _item.filename = null;
                } else {
                    _item.filename = _cursor.getString(_cursorIndexOfFilename);
                }
                if (_cursor.isNull(_cursorIndexOfCaption)) {
                    _item.caption = null;
                } else {
                    _item.caption = _cursor.getString(_cursorIndexOfCaption);
                }
                if (_cursor.isNull(_cursorIndexOfMediaType)) {
                    _item.mediaType = null;
                } else {
                    _item.mediaType = _cursor.getString(_cursorIndexOfMediaType);
                }
                // A NULL submit_date reaches parseDate as null, and whatever parseDate returns for
                // it is stored in submitDate.
                final String _tmp = _cursor.isNull(_cursorIndexOfSubmitDate) ? null : _cursor.getString(_cursorIndexOfSubmitDate);
                _item.submitDate = util.Analytics.parseDate(_tmp);
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _item.url = null;
                } else {
                    _item.url = _cursor.getString(_cursorIndexOfUrl);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both cleanup calls run on every exit, including an exception thrown while a row is
            // being mapped; the cursor is closed before m() is called on the statement.
            _cursor.close();
            _statement.m();
        }
    }

    @Override
    public Media findByFilename(final String filename) {
        // With LIKE and LIMIT 1, when several filenames match, for example "img_1.jpg" also
        // matching "imgX1.jpg", only one row comes back, and no ORDER BY decides which.
        final String _sql = "SELECT * FROM media WHERE filename LIKE ? LIMIT 1";
        final v_2 _statement = v_2.i(_sql, 1);
        int _argIndex = 1;
        if (filename == null) {
            _statement.B(_argIndex);
        } else {
            _statement.s(_argIndex, filename);
        }
        this.__db.b();
        final Cursor _cursor = j2.c_2.a(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = j2.b_2.a(_cursor, "id");
            final int _cursorIndexOfUid = j2.b_2.a(_cursor, "uid");
            final int _cursorIndexOfSubmission = j2.b_2.a(_cursor, "submission");
            final int _cursorIndexOfFilename = j2.b_2.a(_cursor, "filename");
            final int _cursorIndexOfCaption = j2.b_2.a(_cursor, "caption");
            final int _cursorIndexOfMediaType = j2.b_2.a(_cursor, "media_type");
            final int _cursorIndexOfSubmitDate = j2.b_2.a(_cursor, "submit_date");
            final int _cursorIndexOfUrl = j2.b_2.a(_cursor, "url");
            final Media _result;
            // moveToFirst() is false on an empty result, so no match returns null rather than an
            // empty Media.
            if (_cursor.moveToFirst()) {
                _result = new Media();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                if (_cursor.isNull(_cursorIndexOfUid)) {
                    _result.uid = null;
                } else {
                    _result.uid = _cursor.getString(_cursorIndexOfUid);
                }
                if (_cursor.isNull(_cursorIndexOfSubmission)) {
                    _result.submission = null;
                } else {
                    _result.submission = _cursor.getString(_cursorIndexOfSubmission);
                }
                if (_cursor.isNull(_cursorIndexOfFilename)) {
                    _result.filename = null;
                } else {
                    _result.filename = _cursor.getString(_cursorIndexOfFilename);
                }
                if (_cursor.isNull(_cursorIndexOfCaption)) {
                    _result.caption = null;
                } else {
                    _result.caption = _cursor.getString(_cursorIndexOfCaption);
                }
                if (_cursor.isNull(_cursorIndexOfMediaType)) {
                    _result.mediaType = null;
                } else {
                    _result.mediaType = _cursor.getString(_cursorIndexOfMediaType);
                }
                final String _tmp = _cursor.isNull(_cursorIndexOfSubmitDate) ? null : _cursor.getString(_cursorIndexOfSubmitDate);
                _result.submitDate = util.Analytics.parseDate(_tmp);
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _result.url = null;
                } else {
                    _result.url = _cursor.getString(_cursorIndexOfUrl);
                }
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.m();
        }
    }

    // Not supported by this DAO.
    public Object createInstance(Class type) {
        throw new UnsupportedOperationException();
    }

    // Not supported by this DAO.
    public void onLoadFailed(int reason) {
        throw new UnsupportedOperationException();
    }

    // Not supported by this DAO.
    public void onTypefaceLoaded(Typeface typeface, boolean flag) {
        throw new UnsupportedOperationException();
    }
}
