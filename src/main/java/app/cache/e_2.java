package app.cache;

/**
 * The value type that ActionListener passes.
 */
public class e_2 {
}
