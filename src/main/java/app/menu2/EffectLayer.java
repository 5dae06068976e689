package app.menu2;

/** A track: its layer-0 cells, then the others. */
final class EffectLayer {
	final ObjectList primary;
	final ObjectList secondary;

	EffectLayer(ObjectList primary, ObjectList secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}
}
