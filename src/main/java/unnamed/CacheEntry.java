package unnamed;

/**
 * A cached effect; its data is null until the server's answer arrives.
 */
final class CacheEntry {
    byte[] data;
}
