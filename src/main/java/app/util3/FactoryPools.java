/*
 * Builds androidx pools that create a new object through a Factory whenever the pool is empty and
 * pass each returned object through a Resetter. simplePool and synchronizedPool differ only in the
 * storage they wrap, and both use a resetter that does nothing. listPool hands out ArrayLists that
 * are cleared when released. For Poolable objects, FactoryPool marks the tracker as not released
 * on acquire and as released on release.
 */
package app.util3;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
    public static final String TAG = "FactoryPools";
    /**
     * Default capacity for listPool(). It limits how many released objects are kept, not how many
     * can be created.
     */
    public static final int DEFAULT_POOL_SIZE = 20;

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> simplePool(int size, @NonNull Factory<T> factory) {
        Pools.Pool<T> pool = new Pools.SimplePool<T>(size);
        return withFactory(pool, factory);
    }

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> synchronizedPool(int size, @NonNull Factory<T> factory) {
        Pools.Pool<T> pool = new Pools.SynchronizedPool<T>(size);
        return withFactory(pool, factory);
    }

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> withFactory(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory) {
        return createPool(pool, factory, FactoryPools.<T>noopResetter());
    }

    @NonNull
    public static <T> Pools.Pool<T> createPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
        return new FactoryPool<T>(pool, factory, resetter);
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> listPool() {
        return listPool(DEFAULT_POOL_SIZE);
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> listPool(int size) {
        // Backed by a synchronized pool, so lists can be acquired and released from several
        // threads. Clearing on release means every acquired list starts empty.
        return createPool(new Pools.SynchronizedPool<List<T>>(size), new Factory<List<T>>() {
            @NonNull
            @Override
            public List<T> create() {
                return new ArrayList<T>();
            }
        }, new Resetter<List<T>>() {
            @Override
            public void reset(@NonNull List<T> object) {
                object.clear();
            }
        });
    }

    @NonNull
    public static <T> Resetter<T> noopResetter() {
        // One shared instance serves every T, and the cast holds because the resetter never
        // touches its argument.
        return (Resetter<T>)NOOP_RESETTER;
    }

    public static final Resetter<Object> NOOP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
        }
    };


    public interface Factory<T> {
        T create();
    }
    public interface Resetter<T> {
        void reset(@NonNull T object);
    }
    public interface Poolable {
        @NonNull
        Releaser getTracker();
    }

    public static final class FactoryPool<T> implements Pools.Pool<T> {

        public final Pools.Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }
        @Override
        public T acquire() {
            // The wrapped pool returns null when empty, so a fresh object comes from the factory.
            // Acquiring therefore never fails because of the size limit.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    // The message is built but never written out
                    StringBuilder sb = new StringBuilder();
                    sb.append("Created new ");
                    sb.append(result.getClass());
                }
            }
            // Done for both reused and new objects, so a tracker left flagged by the last release
            // is cleared before the caller uses it.
            if (result instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable) result).getTracker().setReleased(false);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            // The flag is set and the reset runs before handing the object to the wrapped pool. A
            // full pool returns false and drops the object, but it has still been marked released
            // and reset.
            if (instance instanceof FactoryPools.Poolable) {
                ((FactoryPools.Poolable)instance).getTracker().setReleased(true);
            }
            resetter.reset(instance);
            return pool.release(instance);
        }
    }
}
