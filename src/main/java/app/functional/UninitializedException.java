/*
 * Unchecked exception with no message or cause of its own.
 */
package app.functional;

public class UninitializedException extends RuntimeException {
}
