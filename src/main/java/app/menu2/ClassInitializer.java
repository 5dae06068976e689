package app.menu2;

final class ClassInitializer {
}
