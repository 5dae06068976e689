package app.menu2;

final class MathUtil {
	static int abs(int value) {
		return value < 0 ? -value : value;
	}
}
