package app.menu;

public class Bootstrap {
}
