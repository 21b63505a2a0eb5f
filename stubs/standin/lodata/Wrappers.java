/*
 * Part of the stand-in for libodataofflinejni (which can't be had): wraps lists of the stand-in
 * engine's objects in lodata wrapper objects, as the natives return them.
 */
package standin.lodata;

import java.util.ArrayList;
import java.util.List;

final class Wrappers {

    private Wrappers() {
    }

    static <T> List<T> list(Class<T> wrapper, List<?> objects) {
        List<T> list = new ArrayList<T>();
        for (Object o : objects) {
            list.add(Heap.wrap(wrapper, o));
        }
        return list;
    }
}
