package app.lottie;

/**
 * A value type of LayerProperties, from one type to another.
 */
public class m_2<K, V> {
}
