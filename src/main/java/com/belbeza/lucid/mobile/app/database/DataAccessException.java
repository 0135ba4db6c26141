package com.belbeza.lucid.mobile.app.database;

/**
 * Unchecked wrapper for a SQLException thrown by a DAO query.
 */
public class DataAccessException extends RuntimeException {

    /**
     * Keeps the SQLException as the cause, so callers and logs can still reach it.
     */
    public DataAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
