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
public final class a extends Animation {

    /**
     * Whether the platform is older than API level 11.
     */
    public static final boolean a;

    static {
        // Build.VERSION.SDK is a string, so it is parsed before comparing. True means the platform
        // predates the View property setters of API level 11.
        a = Integer.valueOf(Build.VERSION.SDK) < 11;
    }

    /**
     * Instances cache
     */
    private static final WeakHashMap<View, a> b = new WeakHashMap<>();

    /**
     * Reference to the camera utilized to perform the 3D rotations.
     */
    private final Camera d = new Camera();
    /**
     * Used to store the mapped bounds for invalidating.
     */
    private final RectF p = new RectF();
    /**
     * Used to store the temp mapped bounds for invalidating.
     */
    private final RectF q = new RectF();
    /**
     * Used to update the bounds matrix used for invalidating.
     */
    private final Matrix r = new Matrix();
    /**
     * Reference to the view's alpha.
     */
    private float f = 1;
    /**
     * When true, the pivot is (g, h) instead of the view's centre.
     */
    private boolean e;
    /**
     * Reference to the view's rotationX.
     */
    private float i;
    /**
     * Reference to the view's rotationY.
     */
    private float j;
    /**
     * Reference to the view's rotationZ.
     */
    private float k;
    /**
     * Reference to the view's scaleX.
     */
    private float l = 1;
    /**
     * Reference to the view's scaleY.
     */
    private float m = 1;
    /**
     * Reference to the view's translationX.
     */
    private float n;
    /**
     * Reference to the view's translationY.
     */
    private float o;
    /**
     * Pivot coordinates in the view's own space, read only while e is true.
     */
    private float g;
    private float h;
    private final WeakReference<View> c;

    /**
     * Duration 0 with fill-after keeps the transformation applied indefinitely. Attaching it to
     * the view is what makes the framework call applyTransformation.
     */
    private a(final View view) {
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);

        // Weak so a cached animation never keeps its view alive.
        c = new WeakReference<>(view);
    }

    /**
     * Get a transformation animation for the provided view.
     *
     * @param view view to for which to build animation.
     * @return new or cached transformation animation instance.
     */
    public static a a(final View view) {
        a viewAnimation = b.get(view);
        // A cached instance is reused only while it is still the view's current animation. If
        // another animation replaced it, a fresh one starts from identity values: alpha 1, scale
        // 1, no rotation or translation.
        if (viewAnimation == null || viewAnimation != view.getAnimation()) {
            viewAnimation = new a(view);
            b.put(view, viewAnimation);
        }
        return viewAnimation;
    }

    /**
     * Update the bounds with the current view arrangement.
     */
    private void a() {
        // Records the bounds before a value changes, so b() can repaint the old area as well as
        // the new.
        final View view = c.get();
        if (view != null) {
            a(p, view);
        }
    }

    /**
     * Build the transformation matrix for the view this animation is
     * transforming.
     *
     * @param matrix transformation matrix to build.
     * @param view   view the transformation will be applied to.
     */
    private void a(final Matrix matrix, final View view) {
        final float width = view.getWidth();
        final float height = view.getHeight();
        final float px;
        if (this.e) {
            px = this.g;
        } else {
            px = width / 2f;
        }
        final float py;
        if (this.e) {
            py = this.h;
        } else {
            py = height / 2f;
        }
        final float rx = this.i;
        final float ry = this.j;
        final float rz = this.k;
        if (rx != 0 || ry != 0 || rz != 0) {
            final Camera camera = this.d;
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
        final float sx = this.l;
        final float sy = this.m;
        if (sx != 1 || sy != 1) {
            matrix.postScale(sx, sy);
            // Shift that keeps the pivot fixed after scaling about the origin. Example: width 100,
            // px 50, sx 2 gives (200 - 100) * 0.5 = 50, and 50 * 2 - 50 = 50.
            final float sxs = (sx * width - width) * (px / width);
            final float sys = (sy * height - height) * (py / height);
            matrix.postTranslate(-sxs, -sys);
        }
        // Applied last so translation is neither rotated nor scaled.
        matrix.postTranslate(this.n, this.o);
    }

    /**
     * Calculate the bounds for the provided view in its current position.
     *
     * @param bounds bounds to output calculated result.
     * @param view   view to calulcate bounds for.
     */
    private void a(final RectF bounds, final View view) {
        bounds.set(0, 0, view.getWidth(), view.getHeight());
        final Matrix matrix = this.r;
        matrix.reset();
        a(matrix, view);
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
    private void b() {
        final View view = c.get();
        if (view != null) {
            final ViewParent parent = view.getParent();
            if (parent != null) {
                final RectF bounds = this.q;
                a(bounds, view);
                // Union of the new bounds and the bounds saved by a(), so both vacated and newly
                // covered pixels repaint. floor/ceil widen to whole pixels. The parent is cast to
                // View.
                bounds.union(this.p);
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
    public void a(final float alpha) {
        // Alpha does not move the bounds, so invalidating the view alone is enough.
        if (this.f != alpha) {
            this.f = alpha;
            final View view = c.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
                                       final Transformation transformation) {
        final View view = c.get();
        if (view != null) {
            // interpolatedTime is ignored; the stored values are applied whole on every frame.
            transformation.setAlpha(this.f);
            final Matrix matrix2 = transformation.getMatrix();
            a(matrix2, view);
        }
    }

    /**
     * A setter for the view's rotationZ.
     *
     * @param rotationZ the new view's rotationZ.
     */
    public void b(final float rotationZ) {
        // Order matters: capture old bounds, change the value, then invalidate old and new
        // together. An unchanged value does nothing. The other setters follow the same order.
        if (this.k != rotationZ) {
            a();
            this.k = rotationZ;
            b();
        }
    }

    /**
     * A setter for the view's rotationX.
     *
     * @param rotationX the new view's rotationX.
     */
    public void c(final float rotationX) {
        if (this.i != rotationX) {
            a();
            this.i = rotationX;
            b();
        }
    }

    /**
     * A setter for the view's rotationY.
     *
     * @param rotationY the new view's rotationY.
     */
    public void d(final float rotationY) {
        if (this.j != rotationY) {
            a();
            this.j = rotationY;
            b();
        }
    }

    /**
     * A setter for the view's scaleX.
     *
     * @param scaleX the new view's scaleX.
     */
    public void e(final float scaleX) {
        if (this.l != scaleX) {
            a();
            this.l = scaleX;
            b();
        }
    }

    /**
     * A setter for the view's scaleY.
     *
     * @param scaleY the new view's scaleY.
     */
    public void f(final float scaleY) {
        if (this.m != scaleY) {
            a();
            this.m = scaleY;
            b();
        }
    }

    /**
     * A setter for the view's translationX.
     *
     * @param translationX the new view's translationX.
     */
    public void g(final float translationX) {
        if (this.n != translationX) {
            a();
            this.n = translationX;
            b();
        }
    }

    /**
     * A setter for the view's translationY.
     *
     * @param translationY the new view's translationY.
     */
    public void h(final float translationY) {
        if (this.o != translationY) {
            a();
            this.o = translationY;
            b();
        }
    }

}
