/*
 * Collects items under lower-cased ids in a plain map and turns them into a ConcurrentLookup.
 */
package http.config;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import http.util.Args;

public final class RegistryBuilder<I>  {

    public final Map<String, I> map;

    public RegistryBuilder() {
        super();
        this.map = new HashMap<>();
    }

    public static <I> RegistryBuilder<I> create() {
        return new RegistryBuilder<I>();
    }

    public ConcurrentLookup<I> build() {
        // Each call copies the current entries, so registering afterwards does not change a lookup
        // already built.
        return new ConcurrentLookup<I>(this.map);
    }

    public RegistryBuilder<I> register(final String id, final I item) {
        // Blank ids and null items are rejected before anything is stored.
        Args.checkNotBlank(id, "ID");
        Args.checkNotNull(item, "Item");
        // Ids differing only in case share one key, so registering "Http" after "http" replaces
        // the first item.
        this.map.put(id.toLowerCase(Locale.ROOT), item);
        return this;
    }

    @Override
    public String toString() {
        return this.map.toString();
    }

}
