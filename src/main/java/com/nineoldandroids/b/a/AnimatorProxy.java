package com.nineoldandroids.b.a;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * {@link Animation} that applies alpha, rotation, scale and translation to a
 * {@link View} through its transformation matrix.
 */
public final class AnimatorProxy extends Animation {

    /**
     * Whether the platform is older than API level 11.
     */
    public static final boolean NEEDS_PROXY;

    static {
        // Build.VERSION.SDK is a string, so it is parsed before comparing. True means the platform
        // predates the View property setters of API level 11.
        NEEDS_PROXY = Integer.valueOf(Build.VERSION.SDK) < 11;
    }

    /**
     * Instances cache
     */
    private static final WeakHashMap<View, AnimatorProxy> INSTANCES = new WeakHashMap<>();

    /**
     * Reference to the camera utilized to perform the 3D rotations.
     */
    private final Camera camera = new Camera();
    /**
     * Used to store the mapped bounds for invalidating.
     */
    private final RectF before = new RectF();
    /**
     * Used to store the temp mapped bounds for invalidating.
     */
    private final RectF after = new RectF();
    /**
     * Used to update the bounds matrix used for invalidating.
     */
    private final Matrix tempMatrix = new Matrix();
    /**
     * Reference to the view's alpha.
     */
    private float alpha = 1;
    /**
     * When true, the pivot is (pivotX, pivotY) instead of the view's centre.
     */
    private boolean hasPivot;
    /**
     * Reference to the view's rotationX.
     */
    private float rotationX;
    /**
     * Reference to the view's rotationY.
     */
    private float rotationY;
    /**
     * Reference to the view's rotationZ.
     */
    private float rotationZ;
    /**
     * Reference to the view's scaleX.
     */
    private float scaleX = 1;
    /**
     * Reference to the view's scaleY.
     */
    private float scaleY = 1;
    /**
     * Reference to the view's translationX.
     */
    private float translationX;
    /**
     * Reference to the view's translationY.
     */
    private float translationY;
    /**
     * Pivot coordinates in the view's own space, read only while hasPivot is true.
     */
    private float pivotX;
    private float pivotY;
    private final WeakReference<View> viewRef;

    /**
     * Duration 0 with fill-after keeps the transformation applied indefinitely. Attaching it to
     * the view is what makes the framework call applyTransformation.
     */
    private AnimatorProxy(final View view) {
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);

        // Weak so a cached animation never keeps its view alive.
        viewRef = new WeakReference<>(view);
    }

    /**
     * Get a transformation animation for the provided view.
     *
     * @param view view to for which to build animation.
     * @return new or cached transformation animation instance.
     */
    public static AnimatorProxy wrap(final View view) {
        AnimatorProxy viewAnimation = INSTANCES.get(view);
        // A cached instance is reused only while it is still the view's current animation. If
        // another animation replaced it, a fresh one starts from identity values: alpha 1, scale
        // 1, no rotation or translation.
        if (viewAnimation == null || viewAnimation != view.getAnimation()) {
            viewAnimation = new AnimatorProxy(view);
            INSTANCES.put(view, viewAnimation);
        }
        return viewAnimation;
    }

    /**
     * Update the bounds with the current view arrangement.
     */
    private void prepareForUpdate() {
        // Records the bounds before a value changes, so invalidateAfterUpdate() can repaint the old
        // area as well as the new.
        final View view = viewRef.get();
        if (view != null) {
            computeRect(before, view);
        }
    }

    /**
     * Build the transformation matrix for the view this animation is
     * transforming.
     *
     * @param matrix transformation matrix to build.
     * @param view   view the transformation will be applied to.
     */
    private void transformMatrix(final Matrix matrix, final View view) {
        final float width = view.getWidth();
        final float height = view.getHeight();
        final float px;
        if (this.hasPivot) {
            px = this.pivotX;
        } else {
            px = width / 2f;
        }
        final float py;
        if (this.hasPivot) {
            py = this.pivotY;
        } else {
            py = height / 2f;
        }
        final float rx = this.rotationX;
        final float ry = this.rotationY;
        final float rz = this.rotationZ;
        if (rx != 0 || ry != 0 || rz != 0) {
            final Camera camera = this.camera;
            camera.save();
            camera.rotateX(rx);
            camera.rotateY(ry);
            camera.rotateZ(-rz);
            // getMatrix overwrites the whole matrix. Without rotation, scale and translation are
            // post-concatenated onto existing content, so callers pass an identity matrix.
            camera.getMatrix(matrix);
            camera.restore();
            // Moves the pivot to the origin before rotating and back after, so rotation happens
            // around (px, py).
            matrix.preTranslate(-px, -py);
            matrix.postTranslate(px, py);
        }
        final float sx = this.scaleX;
        final float sy = this.scaleY;
        if (sx != 1 || sy != 1) {
            matrix.postScale(sx, sy);
            // Shift that keeps the pivot fixed after scaling about the origin. Example: width 100,
            // px 50, sx 2 gives (200 - 100) * 0.5 = 50, and 50 * 2 - 50 = 50.
            final float sxs = (sx * width - width) * (px / width);
            final float sys = (sy * height - height) * (py / height);
            matrix.postTranslate(-sxs, -sys);
        }
        // Applied last so translation is neither rotated nor scaled.
        matrix.postTranslate(this.translationX, this.translationY);
    }

    /**
     * Calculate the bounds for the provided view in its current position.
     *
     * @param bounds bounds to output calculated result.
     * @param view   view to calulcate bounds for.
     */
    private void computeRect(final RectF bounds, final View view) {
        bounds.set(0, 0, view.getWidth(), view.getHeight());
        final Matrix matrix = this.tempMatrix;
        matrix.reset();
        transformMatrix(matrix, view);
        matrix.mapRect(bounds);
        // Converts from the view's own space to parent coordinates.
        bounds.offset(view.getLeft(), view.getTop());
        // Keeps left <= right and top <= bottom for the union and invalidate that follow.
        if (bounds.right < bounds.left) {
            final float f = bounds.right;
            bounds.right = bounds.left;
            bounds.left = f;
        }
        if (bounds.bottom < bounds.top) {
            final float f = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = f;
        }
    }

    /**
     * Invalidate the old and new bounds to dirty the parent container.
     */
    private void invalidateAfterUpdate() {
        final View view = viewRef.get();
        if (view != null) {
            final ViewParent parent = view.getParent();
            if (parent != null) {
                final RectF bounds = this.after;
                computeRect(bounds, view);
                // Union of the new bounds and the bounds saved by prepareForUpdate(), so both vacated
                // and newly covered pixels repaint. floor/ceil widen to whole pixels. The parent is
                // cast to View.
                bounds.union(this.before);
                ((View) parent).invalidate((int) Math.floor(bounds.left),
                        (int) Math.floor(bounds.top),
                        (int) Math.ceil(bounds.right),
                        (int) Math.ceil(bounds.bottom));
            }
        }
    }

    /**
     * Sets the alpha applied by this animation.
     *
     * @param alpha the new alpha value.
     */
    public void setAlpha(final float alpha) {
        // Alpha does not move the bounds, so invalidating the view alone is enough.
        if (this.alpha != alpha) {
            this.alpha = alpha;
            final View view = viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
                                       final Transformation transformation) {
        final View view = viewRef.get();
        if (view != null) {
            // interpolatedTime is ignored; the stored values are applied whole on every frame.
            transformation.setAlpha(this.alpha);
            final Matrix matrix2 = transformation.getMatrix();
            transformMatrix(matrix2, view);
        }
    }

    /**
     * A setter for the view's rotationZ.
     *
     * @param rotationZ the new view's rotationZ.
     */
    public void setRotation(final float rotationZ) {
        // Order matters: capture old bounds, change the value, then invalidate old and new
        // together. An unchanged value does nothing. The other setters follow the same order.
        if (this.rotationZ != rotationZ) {
            prepareForUpdate();
            this.rotationZ = rotationZ;
            invalidateAfterUpdate();
        }
    }

    /**
     * A setter for the view's rotationX.
     *
     * @param rotationX the new view's rotationX.
     */
    public void setRotationX(final float rotationX) {
        if (this.rotationX != rotationX) {
            prepareForUpdate();
            this.rotationX = rotationX;
            invalidateAfterUpdate();
        }
    }

    /**
     * A setter for the view's rotationY.
     *
     * @param rotationY the new view's rotationY.
     */
    public void setRotationY(final float rotationY) {
        if (this.rotationY != rotationY) {
            prepareForUpdate();
            this.rotationY = rotationY;
            invalidateAfterUpdate();
        }
    }

    /**
     * A setter for the view's scaleX.
     *
     * @param scaleX the new view's scaleX.
     */
    public void setScaleX(final float scaleX) {
        if (this.scaleX != scaleX) {
            prepareForUpdate();
            this.scaleX = scaleX;
            invalidateAfterUpdate();
        }
    }

    /**
     * A setter for the view's scaleY.
     *
     * @param scaleY the new view's scaleY.
     */
    public void setScaleY(final float scaleY) {
        if (this.scaleY != scaleY) {
            prepareForUpdate();
            this.scaleY = scaleY;
            invalidateAfterUpdate();
        }
    }

    /**
     * A setter for the view's translationX.
     *
     * @param translationX the new view's translationX.
     */
    public void setTranslationX(final float translationX) {
        if (this.translationX != translationX) {
            prepareForUpdate();
            this.translationX = translationX;
            invalidateAfterUpdate();
        }
    }

    /**
     * A setter for the view's translationY.
     *
     * @param translationY the new view's translationY.
     */
    public void setTranslationY(final float translationY) {
        if (this.translationY != translationY) {
            prepareForUpdate();
            this.translationY = translationY;
            invalidateAfterUpdate();
        }
    }

}
