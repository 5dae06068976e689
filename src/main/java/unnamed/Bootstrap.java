package unnamed;

final class Bootstrap {
}
