package unnamed;

import java.util.Vector;

/** The contact book. */
final class GameState
{
	private static final GameState instance = new GameState();

	/** The contacts from the server's greeting. */
	final Vector players = new Vector();

	static GameState getInstance()
	{
		return instance;
	}

	/** The contact of that name, or null. */
	Player findPlayer(String name)
	{
		for(int i = 0; i < players.size(); i++)
		{
			Player player = (Player)players.elementAt(i);
			if(player.name.equals(name))
				return player;
		}
		return null;
	}

	boolean isFlagged(String name)
	{
		return findPlayer(name) != null;
	}

	void removePlayer(String name)
	{
		players.removeElement(findPlayer(name));
	}
}
