/*
 * Abstract server-side base joining BinderStub dispatch to BitmapDescriptorFactoryDelegate,
 * constructed with a null descriptor.
 */
package maps.delegate;

public abstract class BitmapDescriptorFactoryStub extends BinderStub
        implements BitmapDescriptorFactoryDelegate {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    protected BitmapDescriptorFactoryStub() {
        super(null);
    }
}
