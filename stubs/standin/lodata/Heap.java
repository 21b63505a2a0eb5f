/*
 * Stand-in for the native heap of the offline store engine (libodataofflinejni, which can't be
 * had): the lodata wrapper classes hold a "long handle" to a native object; here a handle names a
 * plain Java object of this package. Used by the shadows that stand in for the lodata natives.
 */
package standin.lodata;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class Heap {

    private static final Map<Long, Object> OBJECTS = new ConcurrentHashMap<Long, Object>();
    private static final Map<Object, Long> HANDLES = new IdentityHashMap<Object, Long>();
    private static long next = 1;

    private Heap() {
    }

    /** The handle of an object, given one the first time. */
    static synchronized long handle(Object object) {
        if (object == null) {
            return 0;
        }
        Long h = HANDLES.get(object);
        if (h == null) {
            h = next++;
            HANDLES.put(object, h);
            OBJECTS.put(h, object);
        }
        return h;
    }

    static synchronized void free(long handle) {
        Object o = OBJECTS.remove(handle);
        if (o != null) {
            HANDLES.remove(o);
        }
    }

    /** The object behind a wrapper's handle field (null for a null wrapper or a freed handle). */
    @SuppressWarnings("unchecked")
    static <T> T of(Object wrapper) {
        if (wrapper == null) {
            return null;
        }
        long h = (Long) field(wrapper, "handle");
        return h == 0 ? null : (T) OBJECTS.get(h);
    }

    /** A new wrapper of the given lodata class around an object (null for null). */
    static <T> T wrap(Class<T> wrapperClass, Object object) {
        if (object == null) {
            return null;
        }
        try {
            Constructor<T> c = wrapperClass.getDeclaredConstructor(long.class);
            c.setAccessible(true);
            return c.newInstance(handle(object));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object field(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + name + " in " + target.getClass());
    }
}
