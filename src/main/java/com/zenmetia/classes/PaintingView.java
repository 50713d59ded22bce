/*
 * Finger-drawing layer for the editor. Each stroke is built as a Path while the finger moves and
 * is drawn live over an offscreen bitmap. When the finger lifts, the stroke is burned into that
 * bitmap and pushed onto an undo list. Undo rebuilds the bitmap from the stored strokes.
 * visibility must be true and initialize must have run before any drawing. Touches are handled
 * only in DOODLE mode. onFinish releases the bitmap and the list.
 */
package com.zenmetia.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.torrevio.droid.collage.maker.Edit_J_Activity;

import java.util.ArrayList;

public class PaintingView extends View {
    Path curPath;
    Paint curPaint;
    Bitmap curBmp;
    ArrayList<PathObject> undoPaths;
    Canvas curCanvas;

    float curX, curY;
    int colorX, colorY;
    public boolean visibility;
    int id, availWidth, availHeight;

    public PaintingView(Context context, MyRectangle _rect, int _id) {
        super(context);
        this.id = _id;
        // The view is sized to the screen minus padding, not to the given rectangle.
        availWidth = Edit_J_Activity.screenWidth - Edit_J_Activity.padding;
        availHeight = Edit_J_Activity.screenHeight - Edit_J_Activity.padding;
        visibility = false;
    }

    public void prepareToDraw() {
        if (visibility) {
            initialize();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(availWidth, availHeight);
    }

    public void initialize() {

        // The undo list is empty after every initialize, so reset also drops the undo history.
        undoPaths = new ArrayList<PaintingView.PathObject>();

        // init bitmap and canvas
        if (curBmp != null) {
            if (curBmp.isRecycled()) {
                curBmp = null;

            }
        }

        try {
            curBmp = Bitmap.createBitmap(availWidth, availHeight,
                    Bitmap.Config.ARGB_8888);

        } catch (Exception ex) {
            Log.i("check", "initialize +creating bitmap" + ex);
        }

        curPath = new Path();
        curCanvas = new Canvas(curBmp);

        // init paint for path
        curPaint = new Paint();
        curPaint.setAntiAlias(true);
        curPaint.setStyle(Paint.Style.STROKE);
        curPaint.setStrokeWidth(Edit_J_Activity.paintStroke);

        // render canvas with updated bitmap
        invalidate();
    }

    @Override
    public void onDraw(Canvas c) {
        if (visibility) {
            super.onDraw(c);

            if (curBmp != null && !curBmp.isRecycled()) {
                // The paint is refreshed from the activity's current color and width on each
                // frame, so the live stroke shows the current choice. The stroke is also committed
                // with these values.
                curPaint.setColor(Edit_J_Activity.paintColor);
                curPaint.setStrokeWidth(Edit_J_Activity.paintStroke);
                c.drawBitmap(curBmp, 0, 0, null);
                c.drawPath(curPath, curPaint);
            } else {
                curBmp = null;

            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b = false;
        if (Edit_J_Activity.curMode == Edit_J_Activity.Mode.DOODLE && visibility) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    paintTouchStart(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    paintTouch(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    paintTouchEnd(event.getX(), event.getY());
                    break;
                default:
                    return b;
            }
            invalidate();
            b = true;
        }
        return b;
    }

    // ------------------------ Stroke Methods ----------------------------
    public void paintTouchStart(float x, float y) {
        // Marks this view as the activity's current painting target.
        Edit_J_Activity.currentPaintId = id;
        curPath = new Path();
        curX = x;
        curY = y;
        curPath.moveTo(curX, curY);

    }

    public void paintTouch(float x, float y) {

        // Movements under 3 pixels add no segment and leave the anchor point where it is, so slow
        // moves add up until they pass it.
        if (Math.abs(curX - x) >= 3 || Math.abs(curY - y) >= 3) {

            // Smoothing: the previous point is the control point and the midpoint is the end. A
            // move from (0,0) to (4,0) curves toward (0,0) and ends at (2,0).
            curPath.quadTo(curX, curY, (x + curX) / 2, (y + curY) / 2);
            curX = x;
            curY = y;
        }
    }

    public void paintTouchEnd(float x, float y) {
        if (curBmp != null) {
            curCanvas.drawPath(curPath, curPaint);
            // Only the paint's color, style and width are copied, so later paint changes leave
            // stored strokes as they were. curPath is replaced next so that the stored Path is not
            // extended.
            addNewObject(curPath, curPaint);

            curPath = new Path();
        }

    }

    public void addNewObject(Path _path, Paint _paint) {
        PathObject po = new PathObject(_path, _paint);
        // Newest stroke first: after strokes A, B and C the list reads C, B, A.
        undoPaths.add(0, po);
    }

    public void removeLastPath() {
        // Throws on an empty list; undo checks the size before calling it.
        undoPaths.remove(0);
    }

    public void undo() {
        if (undoPaths.size() > 0) {
            if (curBmp != null) {
                curBmp.recycle();
                curBmp = null;
                System.gc();
            }
            curBmp = Bitmap.createBitmap(availWidth, availHeight,
                    Bitmap.Config.ARGB_8888);
            curCanvas = new Canvas(curBmp);
            int len = undoPaths.size();
            // Index 0 is skipped and then removed. With C, B, A the bitmap is redrawn with A then
            // B, and C is dropped.
            for (int i = len - 1; i > 0; i--) {
                curCanvas.drawPath(undoPaths.get(i).mpath,
                        undoPaths.get(i).mpaint);
            }
            removeLastPath();
            invalidate();
        }

    }

    public void reset() {
        onFinish();
        initialize();
    }

    public void setCoordinates(int x, int y) {
        colorX = x;
        colorY = y;

    }

    public void onFinish() {
        if (curBmp != null) {
            curBmp.recycle();
            curBmp = null;
        }
        if (undoPaths != null) {
            undoPaths.clear();
        }
        undoPaths = null;
    }

    /**
     * A stored stroke with its own copy of the paint settings used to redraw it on undo.
     */
    private class PathObject {
        Path mpath;
        Paint mpaint;

        PathObject(Path _path, Paint _paint) {
            mpath = _path;
            mpaint = new Paint();
            mpaint.setAntiAlias(true);
            mpaint.setColor(_paint.getColor());
            mpaint.setStyle(_paint.getStyle());
            mpaint.setStrokeWidth(_paint.getStrokeWidth());
        }
    }

}
