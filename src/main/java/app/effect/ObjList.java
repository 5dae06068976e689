package app.effect;

import java.util.Vector;

public class ObjList extends Vector {
}
