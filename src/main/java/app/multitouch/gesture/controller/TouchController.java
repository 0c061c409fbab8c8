// The project's gesture controller, written from its caller CollageViewMaker: one finger drags
// the grabbed object, two fingers also scale and rotate it.
package app.multitouch.gesture.controller;

import android.view.MotionEvent;

/**
 * Turns one MotionEvent stream into drag, pinch-scale and rotate updates for a single grabbed
 * object. The target does the hit-testing and supplies the object's starting transform, then
 * receives each new transform.
 */
public class TouchController<T> {
    // Below this start distance (px) between two fingers, pinch scaling is skipped.
    private static final float MIN_SPAN = 10.0f;

    private final TouchTarget<T> target;
    private final TouchPoint point = new TouchPoint();
    private final Transform start = new Transform();
    private final Transform current = new Transform();
    /**
     * The grabbed object, or null. It is set by the first down that hits something and cleared
     * only on ACTION_UP or ACTION_CANCEL.
     */
    private T obj;
    /**
     * Baseline finger centre, distance and angle, taken together with start whenever the finger
     * count changes. Span and angle keep their old values while only one finger is down.
     */
    private float startX, startY, startSpan, startAngle;

    public TouchController(TouchTarget<T> target) {
        this.target = target;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only when this hit-test finds something is start filled. MOVE returns early
                // while obj is null, so no transform is applied without a baseline.
                point.read(event, -1, true);
                obj = target.getDraggableObjectAtPoint(point);
                if (obj != null) {
                    target.selectObject(obj, point);
                    startGesture();
                }
                // Keep receiving the stream, so a second finger can still grab something.
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                point.read(event, -1, true);
                // With two or more fingers the hit point is the midpoint of the first two, so a
                // second finger can still grab an object the first one missed.
                if (obj == null) {
                    obj = target.getDraggableObjectAtPoint(point);
                    if (obj != null) {
                        target.selectObject(obj, point);
                    }
                }
                if (obj != null) {
                    // Each added finger moves the centre to the two-finger midpoint and brings in
                    // span and angle, so the baseline is retaken here to keep the object from
                    // leaping.
                    startGesture();
                }
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The lifting finger is still in this event; leave it out.
                point.read(event, event.getActionIndex(), true);
                if (obj != null) {
                    // With fingers at x 100 and 300 the centre is 200; after the second lifts it
                    // is 100. Without a new baseline the object would jump 100 px left.
                    startGesture();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                point.read(event, -1, true);
                if (obj == null) {
                    return false;
                }
                applyGesture();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Passing false lets the target see the final point as lifted, and
                // selectObject(null) deselects whatever was grabbed.
                point.read(event, -1, false);
                target.selectObject(null, point);
                obj = null;
                return true;
            default:
                // Other actions count as handled only while an object is grabbed.
                return obj != null;
        }
    }

    // Takes the object's current transform and the current fingers as the new baseline.
    private void startGesture() {
        // The target must fill every field of start through Transform.set, because applyGesture
        // copies its update flags and values into current.
        target.getPositionAndScale(obj, start);
        startX = point.getX();
        startY = point.getY();
        if (point.getPointCount() >= 2) {
            startSpan = point.span();
            startAngle = point.angle();
        }
    }

    /**
     * Values whose flag is off pass through from start unchanged. Position always follows the
     * finger centre: with a start centre of 50, and fingers that began at 200 and are now at 230,
     * the centre becomes 80.
     */
    private void applyGesture() {
        float scale = start.scale, scaleX = start.scaleX, scaleY = start.scaleY;
        float angle = start.angle;
        if (point.getPointCount() >= 2) {
            if (startSpan > MIN_SPAN) {
                // Fingers 100 px apart at the start and 150 now give a ratio of 1.5, so a start
                // scale of 2 becomes 3. Start spans of 10 px or less skip scaling, which avoids
                // huge ratios.
                float ratio = point.span() / startSpan;
                if (start.updateScale) {
                    scale *= ratio;
                }
                if (start.updateScaleXY) {
                    scaleX *= ratio;
                    scaleY *= ratio;
                }
            }
            if (start.updateAngle) {
                // Adds the change in finger angle, in radians. Turning the finger pair from
                // horizontal to vertical adds about π/2.
                angle += point.angle() - startAngle;
            }
        }
        current.set(start.centerX + point.getX() - startX, start.centerY + point.getY() - startY,
                start.updateScale, scale, start.updateScaleXY, scaleX, scaleY,
                start.updateAngle, angle);
        // current is one reused object, so a target that keeps a reference sees it overwritten on
        // the next move.
        target.setPositionAndScale(obj, current, point);
    }

    public interface TouchTarget<T> {
        T getDraggableObjectAtPoint(TouchPoint p);

        void getPositionAndScale(T obj, Transform t);

        boolean setPositionAndScale(T obj, Transform t, TouchPoint p);

        void selectObject(T obj, TouchPoint p);
    }

    /**
     * Pointer snapshot held in fixed arrays of 20. Only the first two pointers feed the centre,
     * span and angle; further fingers only raise the count.
     */
    public static class TouchPoint {
        private static final int MAX_POINTS = 20;
        private final float[] xs = new float[MAX_POINTS];
        private final float[] ys = new float[MAX_POINTS];
        private final float[] pressures = new float[MAX_POINTS];
        private int count;
        private boolean down;

        public TouchPoint() {
        }

        // Copies the event's pointers, leaving out index skip (-1 keeps all of them).
        void read(MotionEvent event, int skip, boolean down) {
            int n = 0;
            // Pointers past the twentieth are dropped. When one index is skipped, the copy is
            // compacted, so later pointers keep their order but shift down one slot.
            for (int i = 0; i < event.getPointerCount() && n < MAX_POINTS; i++) {
                if (i != skip) {
                    xs[n] = event.getX(i);
                    ys[n] = event.getY(i);
                    pressures[n] = event.getPressure(i);
                    n++;
                }
            }
            count = n;
            this.down = down;
        }

        public void set(TouchPoint other) {
            // Copies all 20 slots rather than just count, so values beyond count come along too.
            System.arraycopy(other.xs, 0, xs, 0, MAX_POINTS);
            System.arraycopy(other.ys, 0, ys, 0, MAX_POINTS);
            System.arraycopy(other.pressures, 0, pressures, 0, MAX_POINTS);
            count = other.count;
            down = other.down;
        }

        public float getX() {
            // One pointer gives its own position; two or more give the midpoint of the first two.
            return count >= 2 ? (xs[0] + xs[1]) / 2.0f : xs[0];
        }

        public float getY() {
            return count >= 2 ? (ys[0] + ys[1]) / 2.0f : ys[0];
        }

        /**
         * Reads slots 0 and 1 whatever count is, so callers check for two pointers first.
         */
        float span() {
            return (float) Math.hypot(xs[1] - xs[0], ys[1] - ys[0]);
        }

        // Radians, of the vector from finger 0 to finger 1.
        float angle() {
            return (float) Math.atan2(ys[1] - ys[0], xs[1] - xs[0]);
        }

        /**
         * These return the backing arrays, not copies. Only the first getPointCount entries belong
         * to the current event.
         */
        public float[] getXs() {
            return xs;
        }

        public float[] getYs() {
            return ys;
        }

        public float[] getPressures() {
            return pressures;
        }

        public int getPointCount() {
            return count;
        }

        public boolean isDown() {
            return down;
        }
    }

    /**
     * A position, two kinds of scale and an angle. Each has a flag that decides whether a gesture
     * may change it.
     */
    public static class Transform {
        private float centerX, centerY, scale, scaleX, scaleY, angle;
        private boolean updateScale, updateScaleXY, updateAngle;

        public void set(float centerX, float centerY, boolean updateScale, float scale,
                boolean updateScaleXY, float scaleX, float scaleY, boolean updateAngle, float angle) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.updateScale = updateScale;
            this.scale = scale;
            this.updateScaleXY = updateScaleXY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.updateAngle = updateAngle;
            this.angle = angle;
        }

        public float getCenterX() {
            return centerX;
        }

        public float getCenterY() {
            return centerY;
        }

        public float getScale() {
            return scale;
        }

        public float getScaleX() {
            return scaleX;
        }

        public float getScaleY() {
            return scaleY;
        }

        public float getAngle() {
            return angle;
        }
    }
}
