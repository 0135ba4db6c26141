package app.json;

import app.jsoninternal.LazyNumber;

import java.math.BigInteger;
import java.util.Objects;

/**
 * A JSON primitive value holding a boolean, a number or a string.
 */
public final class PrimitiveValue extends JsonElement {
  /**
   * The constructors reject null, so value is never null here and the null branches in equals and
   * hashCode are not reached through them.
   */
  public final Object value;

  /**
   * Create a primitive containing a boolean value
   *
   * @param bool the value to create the primitive with
   */
  public PrimitiveValue(Boolean bool) {
    Objects.requireNonNull(bool);
    value = bool;
  }

  /**
   * Create a primitive containing a number value
   *
   * @param number the value to create the primitive with
   */
  public PrimitiveValue(Number number) {
    Objects.requireNonNull(number);
    value = number;
  }

  /**
   * Create a primitive containing a String value
   *
   * @param string the value to create the primitive with
   */
  public PrimitiveValue(String string) {
    Objects.requireNonNull(string);
    value = string;
  }

  /**
   * Get this element as a boolean value.
   */
  public boolean getAsBoolean() {
    if (value instanceof Boolean)
      return (Boolean) value;
    else
      return Boolean.parseBoolean(getAsString());
  }

  /**
   * Check whether a primitive contains an integral number.
   *
   * @return true if the primitive holds a BigInteger, Long, Integer, Short or Byte; false otherwise
   */
  public static boolean isIntegral(PrimitiveValue primitive) {
    if (primitive.value instanceof Number) {
      Number number = (Number) primitive.value;
      return number instanceof BigInteger || number instanceof Long || number instanceof Integer
        || number instanceof Short || number instanceof Byte;
    }
    return false;
  }

  /**
   * Get this element as a number. A string value is wrapped in a {@link LazyNumber}; any other
   * non-number value causes a {@link java.lang.ClassCastException}.
   */
  public Number getAsNumber() {
    // A string value is returned as a LazyNumber without parsing, so a non-numeric string only
    // fails when the number is used.
    return value instanceof String
      ? new LazyNumber((String) value) : (Number) value;
  }

  /**
   * Get this element as a string.
   */
  @Override
  public String getAsString() {
    if (value instanceof Number)
      return (getAsNumber()).toString();
    else if (value instanceof Boolean)
      return ((Boolean) value).toString();
    else
      return (String) value;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if ((obj == null) || (getClass() != obj.getClass())) {
      return false;
    }
    PrimitiveValue other = (PrimitiveValue) obj;
    if (value == null) {
      return other.value == null;
    }
    // Integral values compare by long value, so an Integer 5 equals a Long 5; a BigInteger beyond
    // the long range is truncated by longValue first.
    if (isIntegral(this) && isIntegral(other)) {
      return this.getAsNumber().longValue() == other.getAsNumber().longValue();
    }
    if (value instanceof Number && other.value instanceof Number) {
      double a = this.getAsNumber().doubleValue();
      // Two NaN values count as equal
      double b = other.getAsNumber().doubleValue();
      // Plain == would make NaN unequal to itself and break reflexive equality; 0.0 and -0.0 still
      // compare equal here.
      return (a == b) || (Double.isNaN(a) && Double.isNaN(b));
    }
    return value.equals(other.value);
  }

  @Override
  public int hashCode() {
    if (value == null) {
      return 31;
    }
    // Hashing must follow equals, so integral values hash by their long value as a double; 5 gives
    // the same hash as 5.0 whatever the boxed type.
    if (isIntegral(this)) {
      long value = Double.doubleToLongBits(getAsNumber().longValue());
      return (int) (value ^ (value >>> 32));
    }
    if (value instanceof Number) {
      // Non-integral numbers hash by their double bits, matching the double comparison in equals.
      double d = getAsNumber().doubleValue();
      long value = Double.doubleToLongBits(d == 0.0 ? 0.0 : d);
      return (int) (value ^ (value >>> 32));
    }
    return this.value.hashCode();
  }
}
