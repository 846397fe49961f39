package app.lottie;

/**
 * A value type of LayerProperties.
 */
public class g_2 {
}
