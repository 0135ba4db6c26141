/*
 * Loads a Cursor on a background thread through AsyncTaskLoader, with subclasses supplying it from
 * getRawCursor, and owns the cursor's lifetime. mCursor keeps the latest result. A new result
 * replaces and closes the old one, and reset or cancellation closes cursors that no one will
 * receive.
 */
package com.belbeza.lucid.mobile.app.database;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

public abstract class OrmliteCursorLoader extends AsyncTaskLoader<Cursor> {
	public Cursor mCursor;

	public OrmliteCursorLoader(Context context) {
		super(context);
	}

	@Override
	public void deliverResult(Cursor cursor) {
		if (isReset()) {
			if (cursor != null) {
				cursor.close();
			}
		} else {
			Cursor oldCursor = this.mCursor;
			this.mCursor = cursor;
			if (isStarted()) {
				super.deliverResult(cursor);
			}

			if (oldCursor != null && oldCursor != cursor && !oldCursor.isClosed()) {
				oldCursor.close();
			}

		}
	}

	public abstract Cursor getRawCursor();

	@Override
	public Cursor loadInBackground() {
		return getRawCursor();
	}

	@Override
	public void onCanceled(Cursor cursor) {
		super.onCanceled(cursor);
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	@Override
	public void onReset() {
		super.onReset();
		this.onStopLoading();
		if (this.mCursor != null && !this.mCursor.isClosed()) {
			this.mCursor.close();
		}

		this.mCursor = null;
	}

	@Override
	public void onStartLoading() {
		if (this.mCursor != null) {
			this.deliverResult(this.mCursor);
		}

		// A cached cursor is delivered again at once. A fresh load runs only if content changed
		// since the last load or nothing was cached.
		if (this.takeContentChanged() || this.mCursor == null) {
			this.forceLoad();
		}

	}

	@Override
	public void onStopLoading() {
		this.cancelLoad();
	}
}
