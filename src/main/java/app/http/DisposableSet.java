/*
 * Thread-safe container of RxJava Disposables. Members are added, removed or cleared under a lock,
 * while the volatile disposed flag lets each method return early without locking once the set is
 * finished. Every dispose call on a member runs after the lock is released. dispose is terminal:
 * anything passed to add afterwards is disposed at once.
 */
package app.http;

import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class DisposableSet implements Disposable {

    public volatile boolean disposed;

    public Set<Disposable> disposables;

    /**
     * The backing set is created lazily by the first add.
     */
    public DisposableSet() {
    }

    public DisposableSet(Disposable... disposables) {
        this.disposables = new HashSet<>(Arrays.asList(disposables));
    }

    /**
     * Disposes each element in turn. A non-fatal throwable from one element is swallowed so the
     * remaining elements are still disposed, while throwIfFatal rethrows fatal errors.
     */
    public static void disposeAll(Collection<Disposable> disposables) {
        if (disposables == null) {
            return;
        }

        for (Disposable disposable : disposables) {
            try {
                disposable.dispose();
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
            }
        }
    }

    public void add(Disposable disposable) {
        if (disposable.isDisposed()) {
            return;
        }

        if (!disposed) {
            synchronized (this) {
                // Checked again under the lock because dispose may have run between the first
                // check and taking the lock. If it did, control falls through and the new
                // disposable is disposed immediately.
                if (!disposed) {
                    if (disposables == null) {
                        disposables = new HashSet<>();
                    }

                    disposables.add(disposable);
                    return;
                }
            }
        }

        disposable.dispose();
    }

    /**
     * Disposes the current members but leaves the set open, so later add calls store again.
     */
    public void clear() {
        if (disposed) {
            return;
        }

        Set<Disposable> cleared;
        synchronized (this) {
            if (disposed || disposables == null) {
                return;
            }

            cleared = disposables;
            disposables = null;
        }
        disposeAll(cleared);
    }

    public boolean hasDisposables() {
        if (disposed) {
            return false;
        }

        synchronized (this) {
            if (disposed || disposables == null || disposables.isEmpty()) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }

        Set<Disposable> toDispose;

        synchronized (this) {
            if (disposed) {
                return;
            }

            disposed = true;
            toDispose = disposables;
            disposables = null;
        }

        disposeAll(toDispose);
    }

    /**
     * The item is disposed only if it was actually present; an unknown disposable is left alone.
     */
    public void remove(Disposable disposable) {
        if (disposed) {
            return;
        }

        boolean remove;

        synchronized (this) {
            if (disposed || disposables == null) {
                return;
            }
            remove = disposables.remove(disposable);
        }

        if (remove) {
            disposable.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

}
