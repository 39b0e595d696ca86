/*
 * Wraps a Provider so that its value is created at most once and then returned on every call, from
 * any thread. get uses double-checked locking over volatile fields, and the static factories avoid
 * wrapping a provider twice.
 */
package inject.scope;

import javax.inject.Provider;

import dagger.Lazy;
import dagger.internal.Preconditions;

public final class DoubleCheckedProvider<T> implements Provider<T>, Lazy<T> {
    /**
     * Marks that no value exists yet, so a provider that returns null still counts as created.
     */
    private static final Object UNINITIALIZED = new Object();
    private volatile Provider<T> delegate;
    private volatile Object instance;

    private DoubleCheckedProvider(Provider<T> provider) {
        this.instance = UNINITIALIZED;
        this.delegate = provider;
    }

    /**
     * Fails only when a different result arrives after one was stored. If delegate.get() re-enters
     * get() on the same thread and stores A, an outer result B throws, while A again is accepted.
     */
    public static Object checkCircularResult(Object currentInstance, Object newInstance) {
        if (currentInstance != UNINITIALIZED && currentInstance != newInstance) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + currentInstance
                    + " & " + newInstance + ". This is likely due to a circular dependency.");
        }

        return newInstance;
    }

    @Override
    public T get() {
        Object t = instance;

        if (t == UNINITIALIZED) {
            synchronized (this) {
                t = instance;
                if (t == UNINITIALIZED) {
                    t = delegate.get();
                    checkCircularResult(instance, t);
                    instance = t;
                    // Dropping the delegate lets it be garbage collected, and no path reads it
                    // once a value is stored.
                    delegate = null;
                }
            }
        }
        return (T) t;
    }

    public static <P extends Provider<T>, T> Lazy<T> asLazy(P p) {
        if (p instanceof Lazy) {
            return (Lazy<T>) p;
        }
        Preconditions.checkNotNull(p);
        return new DoubleCheckedProvider<T>(p);
    }

    public static <P extends Provider<T>, T> Provider<T> wrap(P p) {
        Preconditions.checkNotNull(p);
        if (p instanceof DoubleCheckedProvider) {
            return p;
        }
        return new DoubleCheckedProvider<T>(p);
    }
}
