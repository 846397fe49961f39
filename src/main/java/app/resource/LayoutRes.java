/*
 * Holds one integer id as a compile-time constant for use elsewhere.
 */
package app.resource;

public final class LayoutRes {
    public static final int layoutId = 0x7F03037C;
}
