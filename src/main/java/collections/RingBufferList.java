/*
 * Removes an element by logical index from a circular array, using the concrete RingBuffer's head,
 * elements and size fields. Logical index maps to slot head + index, wrapped once by the array
 * length. The shorter side shifts one slot to close the gap, then the freed slot is cleared and
 * size drops by one.
 */
package collections;

import markers.ListMarker;

import app.util.ListUtils;

import java.util.AbstractList;

public abstract class RingBufferList<E> extends AbstractList<E> implements ListMarker {
    @Override
    public final E remove(int index) {
        RingBuffer ringBufferList = (RingBuffer) this;
        int i = ringBufferList.size();
        // Out-of-range indexes throw IndexOutOfBoundsException naming the index and size.
        if (index < 0 || index >= i) {
            throw new IndexOutOfBoundsException(androidx.activity.result.d.d("index: ", index, ", size: ", i));
        } else if (index == ListUtils.getLastIndex(ringBufferList)) {
            return (E) ringBufferList.removeLast();
        } else {
            if (index == 0) {
                return (E) ringBufferList.removeFirst();
            }
            int i2 = ringBufferList.head + index;
            Object[] objArr = ringBufferList.elements;
            if (i2 >= objArr.length) {
                i2 -= objArr.length;
            }
            E e = (E) objArr[i2];
            // Shift whichever side of the removed slot is shorter.
            if (index < (ringBufferList.size() >> 1)) {
                int i3 = ringBufferList.head;
                if (i2 >= i3) {
                    Object[] objArr2 = ringBufferList.elements;
                    System.arraycopy(objArr2, i3, objArr2, i3 + 1, i2 - i3);
                } else {
                    // The front run wraps the array end: slots 0 to i2-1 move up, the last slot
                    // rolls into slot 0, then the head-to-end run moves up.
                    Object[] objArr3 = ringBufferList.elements;
                    System.arraycopy(objArr3, 0, objArr3, 1, i2);
                    Object[] objArr4 = ringBufferList.elements;
                    objArr4[0] = objArr4[objArr4.length - 1];
                    int i4 = ringBufferList.head;
                    System.arraycopy(objArr4, i4, objArr4, i4 + 1, objArr4.length - 1 - i4);
                }
                Object[] objArr5 = ringBufferList.elements;
                int i5 = ringBufferList.head;
                objArr5[i5] = null;
                ringBufferList.head = ringBufferList.incrementIndex(i5);
            } else {
                int lastIndex = ListUtils.getLastIndex(ringBufferList);
                // Back half: i6 is the last element's slot, and later elements move one step back.
                // In the same buffer, remove(3) maps to slot 1 and i6 is 2, so slot 2 is copied to
                // 1 and then cleared.
                int i6 = ringBufferList.head + lastIndex;
                Object[] objArr6 = ringBufferList.elements;
                if (i6 >= objArr6.length) {
                    i6 -= objArr6.length;
                }
                if (i2 <= i6) {
                    System.arraycopy(objArr6, i2 + 1, objArr6, i2, i6 - i2);
                } else {
                    System.arraycopy(objArr6, i2 + 1, objArr6, i2, objArr6.length - i2 - 1);
                    Object[] objArr7 = ringBufferList.elements;
                    objArr7[objArr7.length - 1] = objArr7[0];
                    System.arraycopy(objArr7, 1, objArr7, 0, i6);
                }
                ringBufferList.elements[i6] = null;
            }
            ringBufferList.size = ringBufferList.size() - 1;
            return e;
        }
    }

    @Override
    public final int size() {
        return ((RingBuffer) this).size;
    }
}
