package app.menu;

import java.util.Vector;

public class ObjectList extends Vector {
}
