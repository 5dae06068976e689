/*
 * Holds an effect's data bytes, as the server's answer delivers them.
 */
package app.menu2;

final class CacheBlob {
	byte[] data;
}
