package app.lottie;

import android.graphics.PointF;

import s0.o_2;

import app.lottie.b_2;
import app.lottie.d_2;
import app.lottie.e_2;
import app.lottie.g_2;
import app.lottie.m_2;

/**
 * Immutable holder. Any property may be null, and the no-argument constructor leaves all of them
 * null.
 */
public class LayerProperties implements w0.b_2 {
    private final e_2 anchor;
    private final m_2<PointF, PointF> position;
    private final g_2 scale;
    private final b_2 rotation;
    private final d_2 transform;
    private final b_2 opacity;
    private final b_2 startOpacity;
    private final b_2 skew;
    private final b_2 skewAngle;

    public LayerProperties() {
        this(null, null, null, null, null, null, null, null, null);
    }

    /**
     * Parameter order differs from field order: skew and skewAngle come before opacity and
     * startOpacity.
     */
    public LayerProperties(e_2 anchor, m_2<PointF, PointF> position, g_2 scale, b_2 rotation, d_2 transform, b_2 skew, b_2 skewAngle, b_2 opacity, b_2 startOpacity) {
        this.anchor = anchor;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
        this.transform = transform;
        this.skew = skew;
        this.skewAngle  = skewAngle;
        this.opacity = opacity;
        this.startOpacity = startOpacity;
    }

    @Override
    public r0.c_2 a(com.airbnb.lottie.a_2 drawable, x0.a_2 layer) {
        return null;
    }

    /**
     * Each call builds a new o_2 over this instance.
     */
    public o_2 createAnimation() {
        return new o_2(this);
    }

    public e_2 getAnchor() {
        return this.anchor;
    }

    public b_2 getSkewAngle() {
        return this.skewAngle;
    }

    public d_2 getTransform() {
        return this.transform;
    }

    public m_2<PointF, PointF> getPosition() {
        return this.position;
    }

    public b_2 getRotation() {
        return this.rotation;
    }

    public g_2 getScale() {
        return this.scale;
    }

    public b_2 getOpacity() {
        return this.opacity;
    }

    public b_2 getStartOpacity() {
        return this.startOpacity;
    }

    public b_2 getSkew() {
        return this.skew;
    }
}
