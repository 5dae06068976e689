package app.menu2;

final class EffectCell {
	final short x;
	final short y;
	final byte cellIndex;
	byte mirrored;
	/** The layer byte: 0 for a track's first list. */
	byte layer;

	EffectCell(short x, short y, byte cellIndex) {
		this.x = x;
		this.y = y;
		this.cellIndex = cellIndex;
	}
}
