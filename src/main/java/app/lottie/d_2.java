package app.lottie;

/**
 * A value type of LayerProperties.
 */
public class d_2 {
}
