/*
 * Shows a stack of bitmap stickers that the user can drag, scale and rotate with multitouch
 * gestures. Touch events go to a TouchController, which calls back into this view to find the
 * topmost unlocked sticker under a finger, read its current transform and push a new one; each
 * accepted change triggers a redraw. The sticker list is also the drawing order, so hit tests walk
 * it from the end, and selecting a sticker moves it to the end. Each Sticker keeps a center, two
 * scales, a rotation in radians and an unrotated bounding box, and needs initialize before it can
 * be drawn or hit-tested.
 */
package com.calleno.cartoonavtar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import app.multitouch.gesture.controller.TouchController;

import java.util.ArrayList;

public class CollageViewMaker extends View implements TouchController.TouchTarget<CollageViewMaker.Sticker>
{
    /**
     * Index 0 is drawn first and the last entry is drawn on top.
     */
    public ArrayList<Sticker> stickers;
    private TouchController<Sticker> gestureDetector;
    private TouchController.TouchPoint touchState;
    /**
     * When true, onDraw outlines the first two active pointers with circles and a connecting line.
     */
    private boolean showTouchPoints;
    // Bit 0: rotation enabled, bit 1: independent X/Y scaling
    private int transformFlags;
    private Paint paint;
    /**
     * Static, so every instance shares this origin. A new sticker at scale 1 gets its top-left
     * corner at (originX, originY - 100), which is (0, 100) with these defaults.
     */
    public static float originX = 0.0F;
    public static float originY = 200.0F;

    public CollageViewMaker(final Context context, final AttributeSet set) {
        this(context, set, 0);
    }

    public CollageViewMaker(final Context context, final AttributeSet set, final int defStyle) {
        super(context, set, defStyle);
        this.stickers = new ArrayList<Sticker>();
        this.gestureDetector = new TouchController<Sticker>(this);
        this.touchState = new TouchController.TouchPoint();
        this.showTouchPoints = true;
        // Value 1 turns rotation on and keeps one uniform scale for both axes.
        this.transformFlags = 1;
        this.paint = new Paint();
        this.initPaint(context);
    }

    private void drawTouchPoints(final Canvas canvas) {
        if (this.touchState.isDown()) {
            final float[] xs = this.touchState.getXs();
            final float[] ys = this.touchState.getYs();
            final float[] pressures = this.touchState.getPressures();
            final int min = Math.min(this.touchState.getPointCount(), 2);
            for (int i = 0; i < min; ++i) {
                // The radius grows with pressure: a pressure of 0.5 gives 50 + 40 = 90 pixels.
                canvas.drawCircle(xs[i], ys[i], pressures[i] * 80.0f + 50.0f, this.paint);
            }
            if (min == 2) {
                canvas.drawLine(xs[0], ys[0], xs[1], ys[1], this.paint);
            }
        }
    }

    private void initPaint(final Context context) {
        this.paint.setColor(Color.TRANSPARENT);
        this.paint.setStrokeWidth(5.0f);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);
        this.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public Sticker getDraggableObjectAtPoint(final TouchController.TouchPoint touchPoint) {
        final float x = touchPoint.getX();
        final float y = touchPoint.getY();
        // Walks from the end so the sticker drawn on top wins. Locked stickers are passed over, so
        // a finger on a locked sticker can grab an unlocked one beneath it.
        for (int i = this.stickers.size() - 1; i >= 0; --i) {
            final Sticker sticker = this.stickers.get(i);
            if (sticker.contains(x, y) && !sticker.locked) {
                return sticker;
            }
        }
        return null;
    }

    public int getSize() {
        return this.stickers.size();
    }

    @Override
    public void getPositionAndScale(final Sticker sticker, final TouchController.Transform transform) {
        // With bit 1 clear, the controller gets one uniform scale, the mean of both axes: scales
        // 1.0 and 2.0 give 1.5. Rotation is offered only when bit 0 is set.
        transform.set(sticker.getCenterX(), sticker.getCenterY(), (this.transformFlags & 0x2) == 0x0, (sticker.getScaleX() + sticker.getScaleY()) / 2.0f, (this.transformFlags & 0x2) != 0x0, sticker.getScaleX(), sticker.getScaleY(), (this.transformFlags & 0x1) != 0x0, sticker.getRotation());
    }

    public int addSticker(final Context context, final Bitmap bitmap) {
        // When the flag is off, the list is cleared first, so the new sticker is the only one
        // left.
        if (StickerActivity.isEnabled) {
            this.stickers.add(new Sticker(bitmap));
        }
        else {
            this.stickers.clear();
            this.stickers.add(new Sticker(bitmap));
        }
        // Counted before reordering; that changes positions but not the count, so size - 1 still
        // points at the new sticker.
        final int size = this.stickers.size();
        // Loads the drawable, reads the bitmap size and places the sticker; drawing or hit-testing
        // it before this step would fail.
        this.stickers.get(size - 1).initialize("sticker", true);
        this.stickers.get(size - 1).flipped = false;
        this.stickers.get(size - 1).selected = true;
        // Move selected stickers to the end so they are drawn on top, in the order they were
        // added, so the new sticker stays last.
        final ArrayList<Sticker> order = new ArrayList<Sticker>(this.stickers);
        // Reads a snapshot because removing and appending in stickers while indexing that same
        // list would shift entries, so one could be skipped or visited twice.
        for (int i = 0; i < order.size(); ++i) {
            if (order.get(i).selected) {
                final Sticker sticker = order.get(i);
                this.stickers.remove(sticker);
                this.stickers.add(sticker);
            }
        }
        this.invalidate();
        return size;
    }

    @Override
    public void selectObject(final Sticker sticker, final TouchController.TouchPoint touchState) {
        // Keeps the latest pointer positions for drawTouchPoints.
        this.touchState.set(touchState);
        // The sticker is null when no unlocked sticker lies under the finger. Only a selected
        // sticker is raised to the top.
        if (sticker != null && sticker.selected) {
            this.stickers.remove(sticker);
            this.stickers.add(sticker);
        }
        this.invalidate();
    }

    @Override
    public boolean setPositionAndScale(final Sticker sticker, final TouchController.Transform transform, final TouchController.TouchPoint touchState) {
        // A locked sticker keeps its transform and reports that nothing changed.
        if (!sticker.locked) {
            this.touchState.set(touchState);
            // False when setTransform rejects a box that would lie fully off screen; the sticker
            // then keeps its old transform and no redraw is requested.
            final boolean updateFromTouch = sticker.updateFromTouch(transform);
            if (updateFromTouch) {
                this.invalidate();
            }
            return updateFromTouch;
        }
        return false;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        for (int size = this.stickers.size(), i = 0; i < size; ++i) {
            this.stickers.get(i).draw(canvas);
        }
        if (this.showTouchPoints) {
            this.drawTouchPoints(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        // All gesture handling is delegated; the controller calls back through the TouchTarget
        // methods above.
        return this.gestureDetector.onTouchEvent(motionEvent);
    }

    /**
     * An inner class because it uses the outer view's resources and transformFlags.
     */
    class Sticker
    {
        private float bottom;
        private float centerX;
        private float centerY;
        public boolean flipped;
        private float left;
        private float right;
        public boolean selected = false;
        public boolean locked;
        private float top;
        private Bitmap bitmap;
        private float scaleX;
        private float scaleY;
        private float rotation;
        private int width;
        private int  height;
        /**
         * These defaults hold only until initialize replaces them with the display size.
         */
        private int canvasWidth = 720, canvasHeight = 1280;
        private Drawable drawable;

        public Sticker(final Bitmap bitmap) {
            this.locked = false;
            this.bitmap=bitmap;
        }

        /**
         * Rejects a transform whose unrotated box would lie fully off the screen, and
         * then leaves every field unchanged. width / 2 is integer division, so a width of 101
         * gives 50 * scaleX.
         */
        private boolean setTransform(final float centerX, final float centerY, float scaleX, final float scaleY, final float rotation) {
            final float halfWidth = this.width / 2 * scaleX;
            final float halfHeight = this.height / 2 * scaleY;
            final float left = centerX - halfWidth;
            final float top = centerY - halfHeight;
            final float right = centerX + halfWidth;
            final float bottom = centerY + halfHeight;
            // Rejected only if the box is entirely outside: on a 720-wide canvas, a left edge of
            // 730 fails, but a box from 700 to 800 is kept.
            if (left > this.canvasWidth - 0.0f || right < 0.0f || top > this.canvasHeight - 0.0f || bottom < 0.0f) {
                return false;
            }
            this.centerX = centerX;
            this.centerY = centerY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.rotation = rotation;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            return true;
        }

        public boolean contains(final float x, final float y) {
            return x >= this.left && x <= this.right && y >= this.top && y <= this.bottom;
        }

        public void draw(final Canvas canvas) {
            canvas.save();
            // After setTransform this midpoint equals the stored center, so the sticker rotates
            // about its own center.
            final float midX = (this.right + this.left) / 2.0f;
            final float midY = (this.bottom + this.top) / 2.0f;
            // The drawable gets the unrotated box, truncated to whole pixels; the canvas rotation
            // is applied around it.
            this.drawable.setBounds((int)this.left,(int) this.top, (int)this.right,(int) this.bottom);
            canvas.translate(midX, midY);
            // Canvas.rotate takes degrees, so radians are converted here: π/2 becomes 90.
            canvas.rotate(this.rotation * 180.0f / (float) Math.PI);
            canvas.translate(-midX, -midY);
            this.drawable.draw(canvas);
            canvas.restore();
        }

        public float getRotation() {
            return this.rotation;
        }

        public float getCenterX() {
            return this.centerX;
        }

        public float getCenterY() {
            return this.centerY;
        }

        public int getHeight() {
            return this.height;
        }

        public float getScaleX() {
            return this.scaleX;
        }

        public float getScaleY() {
            return this.scaleY;
        }

        public int getWidth() {
            return this.width;
        }

        public void initialize(final String s, final boolean b) {
            // getResources resolves to the enclosing view's resources.
            drawable=new BitmapDrawable(getResources(),bitmap);
            width= drawable.getIntrinsicWidth();
            height= drawable.getIntrinsicHeight();
            final DisplayMetrics displayMetrics = CollageViewMaker.this.getResources().getDisplayMetrics();
            final int widthPixels = displayMetrics.widthPixels;
            final int heightPixels = displayMetrics.heightPixels;
            // The bound for setTransform is the full display size in pixels, not the view's own
            // size.
            this.canvasWidth = widthPixels;
            this.canvasHeight = heightPixels;
            // Places the sticker at scale 1 with no rotation. For a 200×100 bitmap with the
            // default origin, the center is (100, 150) and the box runs from (0, 100) to (200,
            // 200).
            this.setTransform(getWidth() / 2 + CollageViewMaker.originX, getHeight() / 2 + CollageViewMaker.originY - 100, 1.0f, 1.0f, 0.0f);

        }

        public boolean updateFromTouch(final TouchController.Transform transform) {
            // With bit 1 clear, both axes get the controller's single uniform scale, so the aspect
            // ratio is kept.
            return this.setTransform(transform.getCenterX(), transform.getCenterY(), ((CollageViewMaker.this.transformFlags & 0x2) != 0x0) ? transform.getScaleX() : transform.getScale(), ((CollageViewMaker.this.transformFlags & 0x2) != 0x0) ? transform.getScaleY() : transform.getScale(), transform.getAngle());

        }
    }
}
