package unnamed;

final class MathUtil
{
	static int abs(int i)
	{
		return i < 0 ? -i : i;
	}
}
