/*
 * Holds a single integer id as a compile-time constant.
 */
package app.resource;

public final class DrawableRes {
    public static final int drawableId = 0x7F080106;
}
