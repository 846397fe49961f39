package app.lottie;

/**
 * A value type of LayerProperties.
 */
public class b_2 {
}
