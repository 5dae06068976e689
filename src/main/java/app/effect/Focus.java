package app.effect;

public final class Focus {
    /** The component that has the input focus. */
    public static Object target;
}
