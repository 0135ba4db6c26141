/*
 * Builds a text form of one object in a shared style. The constructor writes the class name,
 * identity hash and opening text that the style asks for, append adds values through the style,
 * and toString closes the text. Call toString after all appends, because each call writes to the
 * same buffer.
 */
package app.text3;

import app.text3.b_2;

public class ToStringBuilder {
    /**
     * The constructor reads this once, so a new value affects only builders created afterwards.
     */
    public static volatile b_2 DEFAULT_STYLE = b_2.x;
    public final StringBuffer buffer = new StringBuffer(512);
    public final Object object;
    public final b_2 style;

    public ToStringBuilder(Object object) {
        this.style = DEFAULT_STYLE;
        this.object = object;
        if (this.style.i && object != null) {
            b_2.h(object);
            boolean shortClassName = this.style.j;
            Class cls = object.getClass();
            this.buffer.append(shortClassName ? this.style.g(cls) : cls.getName());
        }
        if (this.style.k) {
            b_2.h(object);
            this.buffer.append('@');
            // Uses System.identityHashCode in hex, so an overridden hashCode does not change this
            // part.
            this.buffer.append(Integer.toHexString(System.identityHashCode(object)));
        }
        StringBuffer append = this.buffer.append(this.style.l);
        if (this.style.o) {
            append.append(this.style.p);
        }
    }

    @Override
    public String toString() {
        Object obj = object;
        if (obj == null) {
            // A null object gets style.s and none of the closing steps.
            buffer.append(style.s);
        } else {
            b_2 toStringStyle = this.style;
            StringBuffer stringBuffer = this.buffer;
            int length = stringBuffer.length();
            int length2 = toStringStyle.p.length();
            // Drop a trailing separator before closing the content.
            if (length > 0 && length2 > 0 && length >= length2) {
                int offset = 0;
                int endsWithSeparator = 0;
                while (true) {
                    if (offset < length2) {
                        if (stringBuffer.charAt((length - 1) - offset) != toStringStyle.p.charAt((length2 - 1) - offset)) {
                            break;
                        }
                        offset++;
                    } else {
                        endsWithSeparator = 1;
                        break;
                    }
                }
                if (endsWithSeparator != 0) {
                    // For example, a buffer ending in "a=1," with p set to "," loses its last
                    // character.
                    stringBuffer.setLength(length - length2);
                }
            }
            stringBuffer.append(toStringStyle.m);
            b_2.j(obj);
        }
        return buffer.toString();
    }

    public ToStringBuilder append(Object obj) {
        this.style.a(this.buffer, null, obj, null);
        return this;
    }
}
