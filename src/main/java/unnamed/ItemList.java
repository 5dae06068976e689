package unnamed;

import java.util.Vector;

public class ItemList extends Vector
{
}
