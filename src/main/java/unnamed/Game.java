package unnamed;

/** Holds the session's player, whose id came with the server's greeting. */
final class Game
{
	private static final Game instance = new Game();

	final Session session = new Session();

	static Game getInstance()
	{
		return instance;
	}

	static final class Session
	{
		final Entity character = new Entity();
	}

	/** Anything known by an id: the player, the scene. */
	static final class Entity
	{
		int id;
	}
}
