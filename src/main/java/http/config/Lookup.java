/*
 * Finds an item by name; ConcurrentLookup answers null for a null or unknown name.
 */
package http.config;

public interface Lookup<I> {
    I lookup(String name);
}
