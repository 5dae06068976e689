/*
 * Holds a byte array in a public field, null until something assigns it.
 */
package app.menu;

public class CacheEntry {
    public byte[] data;
}
