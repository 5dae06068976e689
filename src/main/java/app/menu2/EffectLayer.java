package app.menu2;

import java.util.Vector;

/** A track: its layer-0 cells, then the others. */
final class EffectLayer {
	final Vector primary;
	final Vector secondary;

	EffectLayer(Vector primary, Vector secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}
}
