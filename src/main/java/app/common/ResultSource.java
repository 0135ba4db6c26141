/*
 * Joins ResultHandler and Callback for the same result type R into one interface.
 */
package app.common;

import app.functional.Callback;

public interface ResultSource<R> extends ResultHandler<R>, Callback<R> {
}
