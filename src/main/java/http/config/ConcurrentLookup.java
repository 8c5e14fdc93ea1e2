/*
 * Holds a concurrent copy of a name-to-item map and looks items up by lower-cased name.
 */
package http.config;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@org.apache.http.annotation.Contract(threading = org.apache.http.annotation.ThreadingBehavior.SAFE)
public final class ConcurrentLookup<I> implements Lookup<I>  {

    public final Map<String, I> map;

    public ConcurrentLookup(final Map<String, I> map) {
        // Copies the entries, so later changes to the source map are not seen here.
        this.map = new ConcurrentHashMap<>(map);
    }

    @Override
    public I lookup(final String id) {
        // ConcurrentHashMap rejects null keys, so a null id is answered here.
        if (id == null) {
            return null;
        }
        // Keys are expected in lower case, as RegistryBuilder stores them, so "ID" and "id" find
        // the same item.
        return this.map.get(id.toLowerCase(Locale.ROOT));
    }

    @Override
    public String toString() {
        return this.map.toString();
    }

}
