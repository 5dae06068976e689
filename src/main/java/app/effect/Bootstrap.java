package app.effect;

public final class Bootstrap {
}
