/*
 * Gives one shared context whose session holds the local player; the greeting's first int becomes
 * that player's id.
 */
package app.effect;

public final class GameContext {
    private static final GameContext context = new GameContext();
    public final Session session = new Session();

    public static GameContext current() {
        return context;
    }

    public static final class Session {
        public final Player localPlayer = new Player();
    }

    public static final class Player {
        public int id;
    }
}
