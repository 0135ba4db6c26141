/*
 * Keeps a thread-safe group of Disposable items in an open-addressing hash set and disposes them
 * all at once. Every change to the set holds this object's monitor, and the volatile disposed flag
 * is read first as a lock-free fast path, then checked again inside the lock. After dispose the
 * group is closed: add disposes the offered item at once and returns false, and delete and remove
 * return false. The set is created on the first add and dropped on dispose.
 */
package app.rx;

import captions.CaptionFormatter;

import disposables.DisposableContainer;

import exceptions.CompositeException;

import util.ExceptionHelper;
import util.OpenHashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class CompositeDisposable implements Disposable, DisposableContainer {

    public OpenHashSet<Disposable> disposables;

    public volatile boolean disposed;

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        OpenHashSet<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            // The set is detached under the lock and disposed outside it, so no item's dispose
            // code runs while this monitor is held.
            set = disposables;
            disposables = null;
        }

        if (set == null) {
            return;
        }
        List<Throwable> errors = null;
        // keys is the raw slot array; empty slots hold null and fail the instanceof test, so they
        // are skipped.
        for (Object object : set.keys) {
            if (object instanceof Disposable) {
                try {
                    ((Disposable) object).dispose();
                } catch (Throwable ex) {
                    CaptionFormatter.throwIfFatal(ex);
                    // Errors are collected rather than rethrown so the remaining items still get
                    // disposed; with three items where two throw, one CompositeException holding
                    // both is thrown after the loop.
                    if (errors == null) {
                        errors = new ArrayList<>();
                    }
                    errors.add(ex);
                }
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }


    @Override
    public boolean remove(Disposable disposable) {
        // Only an item found and removed is disposed.
        if (delete(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean delete(Disposable disposable) {
        Objects.requireNonNull(disposable, "Disposable item is null");
        if (this.disposed) {
            return false;
        }

        synchronized (this) {
            if (disposed) {
                return false;
            }

            OpenHashSet<Disposable> set = disposables;
            if (set != null) {
                Object[] keys = set.keys;
                int mask = set.mask;
                // Linear probing from the hashed slot until the item or an empty slot is found.
                int pos = OpenHashSet.mix(disposable.hashCode()) & mask;
                Object current = keys[pos];
                while (current != null) {
                    if (current.equals(disposable)) {
                        set.removeEntry(pos, keys, mask);
                        return true;
                    }
                    // The index wraps through the mask: with mask 15, slot 15 is followed by slot
                    // 0.
                    pos = (pos + 1) & mask;
                    current = keys[pos];
                }
            }
            return false;
        }
    }

    @Override
    public boolean add(Disposable d) {
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    OpenHashSet<Disposable> set = disposables;
                    // The set is null before the first add and after dispose.
                    if (set == null) {
                        set = new OpenHashSet<>();
                        disposables = set;
                    }
                    set.add(d);
                    return true;
                }
            }
        }
        // disposed was true or the condition occurred while adding, dispose immediately.
        d.dispose();
        return false;
    }
}
