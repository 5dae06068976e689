package app.effect;

import java.util.Vector;

public final class Static {
    /** The ids of the classes registered so far. */
    static final Vector classes = new Vector();

    public static void regClass(int id) {
        classes.addElement(new Integer(id));
    }
}
