package app.lottie;

/**
 * A value type of LayerProperties.
 */
public class e_2 {
}
