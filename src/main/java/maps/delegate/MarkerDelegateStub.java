/*
 * Abstract server-side base joining BinderStub dispatch to MarkerDelegate, constructed with a null
 * descriptor.
 */
package maps.delegate;

public abstract class MarkerDelegateStub extends BinderStub implements MarkerDelegate {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    protected MarkerDelegateStub() {
        super(null);
    }
}
