package app.http;

/** Stand-in for the HTTP client's route: the address and proxy one connection goes through. */
public final class RouteEntry {
    public final String host;
    public final int port;

    public RouteEntry(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RouteEntry && ((RouteEntry) other).host.equals(host) && ((RouteEntry) other).port == port;
    }

    @Override
    public int hashCode() {
        return host.hashCode() * 31 + port;
    }
}
