package app.menu2;

import java.util.Vector;

final class ObjectList extends Vector {
}
