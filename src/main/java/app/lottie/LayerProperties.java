/*
 * Bundles the animatable transform values of a Lottie layer (anchor, position, scale, rotation,
 * skew, skew angle, opacity, start opacity and an integer transform value) as an immutable content
 * model. Values are set once through the constructor and read back through getters, and
 * createAnimation hands the whole set to a new o_2. It produces no drawable content of its own.
 */
package app.lottie;

import android.graphics.PointF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.animatable.AnimatablePathValue;
import com.airbnb.lottie.model.animatable.AnimatableScaleValue;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.model.layer.BaseLayer;

import s0.o_2;

public class LayerProperties implements ContentModel {
    private final AnimatablePathValue anchor;
    private final AnimatableValue<PointF, PointF> position;
    private final AnimatableScaleValue scale;
    private final AnimatableFloatValue rotation;
    private final AnimatableIntegerValue transform;
    private final AnimatableFloatValue opacity;
    private final AnimatableFloatValue startOpacity;
    private final AnimatableFloatValue skew;
    private final AnimatableFloatValue skewAngle;

    public LayerProperties() {
        // Every value is null here, so each getter returns null for an instance built this way.
        this(null, null, null, null, null, null, null, null, null);
    }

    /**
     * Parameter order differs from field order: skew and skewAngle come before opacity and
     * startOpacity, so arguments must follow this signature, not the field list.
     */
    public LayerProperties(AnimatablePathValue anchor, AnimatableValue<PointF, PointF> position, AnimatableScaleValue scale, AnimatableFloatValue rotation, AnimatableIntegerValue transform, AnimatableFloatValue skew, AnimatableFloatValue skewAngle, AnimatableFloatValue opacity, AnimatableFloatValue startOpacity) {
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
    public Content toContent(LottieDrawable drawable, BaseLayer layer) {
        // Returns null, so this model yields no Content object for the drawable.
        return null;
    }

    public o_2 createAnimation() {
        // Passes this instance itself, so the new o_2 works from the same value objects that the
        // getters return.
        return new o_2(this);
    }

    public AnimatablePathValue getAnchor() {
        return this.anchor;
    }

    public AnimatableFloatValue getSkewAngle() {
        return this.skewAngle;
    }

    public AnimatableIntegerValue getTransform() {
        return this.transform;
    }

    public AnimatableValue<PointF, PointF> getPosition() {
        return this.position;
    }

    public AnimatableFloatValue getRotation() {
        return this.rotation;
    }

    public AnimatableScaleValue getScale() {
        return this.scale;
    }

    public AnimatableFloatValue getOpacity() {
        return this.opacity;
    }

    public AnimatableFloatValue getStartOpacity() {
        return this.startOpacity;
    }

    public AnimatableFloatValue getSkew() {
        return this.skew;
    }
}
