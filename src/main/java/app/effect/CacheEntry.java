package app.effect;

public final class CacheEntry {
    /** The effect data; null until the server's answer arrives. */
    public byte[] data;
}
