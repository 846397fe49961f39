/*
 * Holds one integer resource id constant, set once in a static initializer.
 */
package app.resources;

public final class ResIds {

    public static final int iconResId;

    static {
        iconResId = 2131231445;
    }

}
