package app.json;

/**
 * Exception relating to generation or parsing of JSON content.
 */
public final class ValueException extends JsonException {
  /**
   * Unchecked JSON failure, thrown for invalid content or failed conversion.
   */
  public ValueException(String message) {
    super(message);
  }

  public ValueException(String message, Throwable cause) {
    super(message, cause);
  }

  public ValueException(Throwable cause) {
    super(cause);
  }
}
