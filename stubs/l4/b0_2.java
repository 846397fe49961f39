// Stand-in for a library type that the first commit names under a short generated name: the protocol type, named by its ALPN id.
package l4;

public enum b0_2 {
    HTTP_1_1("http/1.1"),
    HTTP_2("h2");

    private final String id;

    b0_2(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
