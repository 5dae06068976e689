package app.menu2;

/** Holds the scene id from the server's greeting, as state.config.mode. */
final class GameContext {
	private static final GameContext instance = new GameContext();

	final State state = new State();

	static GameContext get() {
		return instance;
	}

	static final class State {
		final Config config = new Config();
	}

	static final class Config {
		int mode;
	}
}
