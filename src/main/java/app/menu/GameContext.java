/*
 * Gives one shared context whose world holds a board with an id; Player is a separate holder that
 * this context does not contain.
 */
package app.menu;

/**
 * The scene the player is in.
 */
public class GameContext {
    private static final GameContext game = new GameContext();
    public final World world = new World();

    public static GameContext context() {
        return game;
    }

    public static class World {
        public final Board board = new Board();
    }

    public static class Board {
        public int id;
    }

    public static class Player {
        public int id;
    }
}
