// Stand-in for a library type that the first commit names under a short generated name: the animation built over a LayerProperties.
package s0;

import app.lottie.LayerProperties;

public class o_2 {
    private final LayerProperties properties;

    public o_2(LayerProperties properties) {
        this.properties = properties;
    }
}
