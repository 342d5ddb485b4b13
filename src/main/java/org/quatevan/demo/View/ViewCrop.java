/*
 * Shows a background bitmap stretched over the view and, above it, a crop bitmap with a
 * translucent green rectangle that marks a region on it. A touch that starts inside the rectangle
 * drags it, any other one-finger drag moves the crop bitmap, and a two-finger pinch resizes the
 * bitmap. Each move or pinch step rebuilds matrixCrop and then clamps the rectangle inside the
 * bitmap's bounds. A self-rescheduling task on a single-thread executor redraws everything about
 * every 10 ms from surfaceCreated until surfaceDestroyed. Callers set bmCrop with setBmCrop and
 * then call setWH, which reads bmCrop to size the rectangle and centre both in the view.
 */
package org.quatevan.demo.View;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.renvavan.sticker.activity.StickerGameActivity;
import org.renvavan.sticker.ultil.WrapMotionEvent;

public class ViewCrop extends SurfaceView implements SurfaceHolder.Callback,
        Runnable, View.OnTouchListener {
    /**
     * Stretches bmResource to the view size; built by setBmResource.
     */
    Matrix matrix = new Matrix();
    /**
     * Scales bmCrop to widthCrop by heighCrop and moves its top-left corner to (xCop -
     * widthCrop/2, yCrop - heighCrop/2); rebuilt by both updateMatrixCrop methods.
     */
    Matrix matrixCrop = new Matrix();

    Bitmap bmCrop;

    Bitmap bmResource;

    ImageView ivCop;

    Button btnCrop;

    private ScheduledExecutorService executor;

    private SurfaceHolder surfaceHolder = getHolder();

    private Canvas canvas;

    Context context;

    /**
     * View size in pixels, taken from the display only in the two-argument constructor; with the
     * one-argument constructor both stay 0.
     */
    private float width, heigh;

    /**
     * Gesture states kept in mode: MOVE drags the crop bitmap, ZOOM pinches it.
     */
    static int NONE = 0, MOVE = 1, ZOOM = 2;

    int mode = NONE;

    /**
     * Centre of the crop bitmap in view coordinates.
     */
    private float xCop, yCrop;

    /**
     * Centre of the green rectangle; with w and h it spans xRect - w/2 to xRect + w/2, and
     * likewise on y.
     */
    private float xRect;

    private float yRect;

    private float w;

    float h;

    /**
     * Current drawn size of the crop bitmap, which differs from its pixel size after a pinch.
     */
    private float widthCrop = 0;

    private float heighCrop = 0;

    Paint paint = new Paint();

    /**
     * True while a gesture that began inside the rectangle is dragging it instead of the bitmap.
     */
    private boolean isCrop = false;

    /**
     * Non-null while the scale-limit dialog is up, so repeated rejected pinch steps show it only
     * once.
     */
    AlertDialog.Builder builder;

    /**
     * Finger spacing at the last ZOOM step and at the current one; their ratio is the scale step.
     */
    float newDist = 0, oldDist = 0;

    /**
     * start holds the last finger position handled and old the current one; each move applies
     * their difference.
     */
    PointF start = new PointF();

    PointF old = new PointF();

    boolean scale = false;

    public Bitmap getBmCrop() {
        return bmCrop;
    }

    public void setBmCrop(Bitmap bmCrop) {
        // Shrinks only bitmaps larger than the view on some axis, keeping the aspect ratio by
        // using the smaller fit ratio. Example: on a 720 by 1280 view a 1440 by 1440 bitmap gives
        // 0.5 and about 0.89, so it becomes 720 by 720.
        if (width < bmCrop.getWidth() || heigh < bmCrop.getHeight()) {
            if (width / bmCrop.getWidth() <= heigh / bmCrop.getHeight()) {
                float f = width / bmCrop.getWidth();
                int w = (int) width;
                int h = (int) (bmCrop.getHeight() * f);
                bmCrop = Bitmap.createScaledBitmap(bmCrop, w, h, true);
            } else {
                float f = heigh / bmCrop.getHeight();
                int w = (int) (bmCrop.getWidth() * f);
                int h = (int) heigh;
                bmCrop = Bitmap.createScaledBitmap(bmCrop, w, h, true);
            }
        }
        this.bmCrop = bmCrop;
    }

    public float getxCop() {
        return xCop;
    }

    public void setxCop(float xCop) {
        this.xCop = xCop;
    }

    public float getyCrop() {
        return yCrop;
    }

    public void setyCrop(float yCrop) {
        this.yCrop = yCrop;
    }

    public void setxRect(float xRect) {
        this.xRect = xRect;
    }

    public Bitmap getBmResource() {
        return bmResource;
    }

    public void setBmResource(Bitmap bmResource) {
        this.bmResource = bmResource;
        // Scales each axis on its own, so the background fills the view without keeping its aspect
        // ratio; 360 by 640 on 720 by 1280 gives 2 by 2. The scale is post-multiplied onto
        // whatever matrix already holds.
        matrix.postScale(width / bmResource.getWidth(), heigh
                / bmResource.getHeight());
    }

    public ViewCrop(Context context) {
        super(context);
        getHolder().addCallback(this);
        setFocusable(true);
        requestFocus();
        setOnTouchListener(this);
        this.context = context;
        matrix.reset();
        matrixCrop.reset();
    }

    public ImageView getIvCop() {
        return ivCop;
    }

    public void setIvCop(ImageView ivCop) {
        this.ivCop = ivCop;
    }

    public Button getBtnCrop() {
        return btnCrop;
    }

    public void setBtnCrop(Button btnCrop) {
        this.btnCrop = btnCrop;
    }

    public ViewCrop(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        setFocusable(true);
        requestFocus();
        setOnTouchListener(this);
        this.context = context;
        width = ((StickerGameActivity) (context)).getDisplay().getWidth();
        heigh = ((StickerGameActivity) (context)).getDisplay().getHeight();
        w = 300;
        // The rectangle starts 300 pixels wide with the display's aspect ratio, centred on the
        // screen.
        h = w * ((StickerGameActivity) (context)).getDisplay().getHeight()
                / ((StickerGameActivity) (context)).getDisplay().getWidth();
        xRect = ((StickerGameActivity) (context)).getDisplay().getWidth() / 2;
        yRect = ((StickerGameActivity) (context)).getDisplay().getHeight() / 2;
    }

    public ScheduledExecutorService getExecutor() {
        return executor;
    }

    public void setExecutor(ScheduledExecutorService executor) {
        this.executor = executor;
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The first frame is drawn by calling run directly on this thread; each later frame runs
        // on the executor thread, scheduled by run itself.
        executor = Executors.newSingleThreadScheduledExecutor();
        run();
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Drops the queued frame and waits for one being drawn, so nothing draws on the surface
        // once it is gone.
        executor.shutdownNow();
        try {
            executor.awaitTermination(1, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void run() {
        long startUpdate = System.currentTimeMillis();
        try {
            // lockCanvas can return null while the surface is not ready; the early return still
            // passes through finally, so the next frame is scheduled anyway.
            canvas = surfaceHolder.lockCanvas();
            if (canvas == null)
                return;
            // The lock is shared with the matrix rebuild in updateMatrixCrop, so a frame never
            // draws a half-built matrixCrop. Drawing is skipped once the activity is finishing.
            synchronized (surfaceHolder) {
                if (!((StickerGameActivity) context).isFinishing())
                    drawScreen();
            }
        } finally {
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
            // redraw roughly every 10 ms, minus the time this frame took
            long timeToUpdate = System.currentTimeMillis() - startUpdate;
            // Example: a frame that took 4 ms waits 6 ms; one that took 15 ms is rescheduled at
            // once.
            long newDelay = 10 - timeToUpdate;
            if (newDelay < 0)
                newDelay = 0;
            executor.schedule(this, newDelay, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        WrapMotionEvent wrap = WrapMotionEvent.wrap(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A press inside the rectangle starts a rectangle drag and leaves mode unchanged,
                // since ACTION_MOVE checks isCrop first; anywhere else starts moving the bitmap.
                isCrop = checkIsCrop(event);
                start.set(event.getX(), event.getY());
                if (!isCrop) {
                    mode = MOVE;
                    start.set(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger always switches to pinching the bitmap, even during a rectangle
                // drag.
                isCrop = false;
                mode = ZOOM;
                oldDist = spacing(wrap);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen goes on moving the image.
                mode = MOVE;
                // getActionIndex gives the lifted finger; with two fingers down the remaining one
                // has the other index, and start is reset to it so the next move causes no jump.
                int left = event.getActionIndex() == 0 ? 1 : 0;
                start.set(event.getX(left), event.getY(left));
                break;

            case MotionEvent.ACTION_MOVE:
                if (isCrop) {
                    old.set(event.getX(), event.getY());
                    xRect = xRect + old.x - start.x;
                    yRect = yRect + old.y - start.y;
                    start.set(old);
                    // Keeps the rectangle inside the bitmap. Example: a bitmap centred at 360 and
                    // 600 wide spans 60 to 660; a 300-wide rectangle at 550 would reach 700, so
                    // xRect becomes 510.
                    if (xRect + w / 2 >= xCop + widthCrop / 2) {
                        xRect = xCop + widthCrop / 2 - w
                                / 2;
                    }
                    if (xRect - w
                            / 2 <= (xCop - widthCrop
                            / 2)) {
                        xRect = (xCop - widthCrop
                                / 2 + w / 2);
                    }
                    if (yRect + h / 2 >= (yCrop + heighCrop
                            / 2)) {
                        yRect = (yCrop + heighCrop
                                / 2 - h / 2);
                    }
                    if (yRect - h / 2 <= (yCrop - heighCrop
                            / 2)) {
                        yRect = (yCrop - heighCrop
                                / 2 + h / 2);
                    }
                } else if (mode == ZOOM) {
                        if (event.getPointerCount() >= 2) {
                            if (event.getPointerCount() >= 2) {
                                newDist = spacing(wrap);
                                // Spreading the fingers from 200 to 220 pixels apart gives a step
                                // of 1.1.
                                updateMatrixCrop(newDist / oldDist);
                                oldDist = newDist;
                            }
                        }
                } else if (mode == MOVE) {
                    old.set(event.getX(), event.getY());
                    // Only the bitmap's centre shifts here; updateMatrixCrop then rebuilds the
                    // matrix and pushes the rectangle along when a bitmap edge reaches it.
                    xCop = xCop + old.x - start.x;
                    yCrop = yCrop + old.y - start.y;
                    updateMatrixCrop();
                    start.set(old);
                }
                break;
        }
        return true;
    }

    private float spacing(WrapMotionEvent event) {
        // Euclidean distance between the first two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    private void drawScreen() {
        // Drawing order sets the layering: background, then crop bitmap, then the rectangle on
        // top.
        if (bmResource != null)
            canvas.drawBitmap(bmResource, matrix, null);
        if (bmCrop != null) {
            canvas.drawBitmap(bmCrop, matrixCrop, null);
            drawRect();
        }
    }

    public void drawRect() {
        paint.setStrokeWidth(0);
        paint.setColor(Color.GREEN);
        // setColor also resets alpha to 255, so setAlpha must follow it; 50 of 255 keeps the
        // bitmap visible through the rectangle, which Paint's default fill style fills.
        paint.setAlpha(50);
        canvas.drawRect(xRect - w / 2, yRect - h / 2,
                xRect + w / 2, yRect + h / 2, paint);
    }

    private boolean checkIsCrop(MotionEvent event) {
        // Comparisons are strict, so a touch exactly on the border counts as outside.
        return event.getX() > xRect - w / 2
                && event.getX() < xRect + w / 2
                && event.getY() > yRect - h / 2
                && event.getY() < yRect + h / 2;
    }

    private void updateMatrixCrop(float dis) {
        // A step is kept only if the bitmap stays more than 30 pixels larger than the rectangle
        // and at most 2000 on each axis. Example: 600 wide with w 300 and a step of 1.1 gives 660,
        // accepted; a step of 0.5 gives 300, rejected, leaving the size unchanged and showing the
        // dialog.
        if (widthCrop * dis > w + 30
                && heighCrop * dis > h + 30
                && widthCrop * dis <= 2000 && heighCrop * dis <= 2000) {
            widthCrop = widthCrop * dis;
            heighCrop = heighCrop * dis;
            float scaleWidth;
            float scaleHeigh;
            // Scale is drawn size over pixel size; the translation then puts the scaled bitmap's
            // centre at (xCop, yCrop).
            scaleWidth = widthCrop
                    / bmCrop.getWidth();
            scaleHeigh = heighCrop
                    / bmCrop.getHeight();
            // The draw thread reads the matrix under the holder's lock.
            synchronized (surfaceHolder) {
                matrixCrop.reset();
                matrixCrop.postScale(scaleWidth, scaleHeigh);
                matrixCrop.postTranslate(xCop
                                - widthCrop / 2,
                        yCrop - heighCrop / 2);
            }
            // Shrinking can leave the rectangle past an edge, so it is clamped again as in
            // ACTION_MOVE.
            if (xRect + w / 2 >= xCop + widthCrop / 2) {
                xRect = xCop + widthCrop / 2 - w
                        / 2;
            }
            if (xRect - w
                    / 2 <= (xCop - widthCrop
                    / 2)) {
                xRect = (xCop - widthCrop
                        / 2 + w / 2);
            }
            if (yRect + h / 2 >= (yCrop + heighCrop
                    / 2)) {
                yRect = (yCrop + heighCrop
                        / 2 - h / 2);
            }
            if (yRect - h / 2 <= (yCrop - heighCrop
                    / 2)) {
                yRect = (yCrop - heighCrop
                        / 2 + h / 2);
            }
        } else {
            if (builder == null) {
                builder = new AlertDialog.Builder(context);
                builder.setMessage("Unable to scale more!");
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                // Clearing builder lets a later rejected step show the dialog
                                // again.
                                builder = null;
                            }
                        });
                builder.show();
            }
        }
    }

    /**
     * Rebuilds matrixCrop at the current size after a move, then clamps the rectangle so it stays
     * inside the moved bitmap. Reads bmCrop, so setBmCrop must come first.
     */
    private void updateMatrixCrop() {
        float scaleWidth;
        float scaleHeigh;
        scaleWidth = widthCrop
                / bmCrop.getWidth();
        scaleHeigh = heighCrop
                / bmCrop.getHeight();
        // The draw thread reads the matrix under the holder's lock.
        synchronized (surfaceHolder) {
            matrixCrop.reset();
            matrixCrop.postScale(scaleWidth, scaleHeigh);
            matrixCrop.postTranslate(xCop - widthCrop / 2,
                    yCrop - heighCrop / 2);
        }
        if (xRect + w / 2 >= xCop + widthCrop / 2) {
            xRect = xCop + widthCrop / 2 - w / 2;
        }
        if (xRect - w / 2 <= (xCop - widthCrop / 2))
            xRect = (xCop - widthCrop / 2 + w / 2);
        if (yRect + h / 2 >= (yCrop + heighCrop / 2)) {
            yRect = (yCrop + heighCrop / 2 - h / 2);
        }
        if (yRect - h / 2 <= (yCrop - heighCrop / 2))
            yRect = (yCrop - heighCrop / 2 + h / 2);
    }

    public float getxRect() {
        return xRect;
    }

    public void setXRect(float xRect) {
        this.xRect = xRect;
    }

    public float getyRect() {
        return yRect;
    }

    public void setyRect(float yRect) {
        this.yRect = yRect;
    }

    public float getW() {
        return w;
    }

    public void setW(float w) {
        this.w = w;
    }

    public float getH() {
        return h;
    }

    public void setH(float h) {
        this.h = h;
    }

    public float getWidthCrop() {
        return widthCrop;
    }

    public void setWidthCrop(float widthCrop) {
        this.widthCrop = widthCrop;
    }

    public float getHeighCrop() {
        return heighCrop;
    }

    public void setHeighCrop(float heighCrop) {
        this.heighCrop = heighCrop;
    }

    public Matrix getMatrixCrop() {
        return matrixCrop;
    }

    public void setMatrixCrop(Matrix matrixCrop) {
        this.matrixCrop = matrixCrop;
    }

    /**
     * Must run after setBmCrop. The rectangle takes half the bitmap's shorter side, by integer
     * division, and the display's aspect ratio for the other side; rectangle and bitmap are both
     * centred in the view, and the bitmap is drawn at its pixel size. Example: a 720 by 540 bitmap
     * on a 720 by 1280 display gives h 270 and w about 152.
     */
    public void setWH() {
        if (bmCrop.getWidth() < bmCrop.getHeight()) {
            w = bmCrop.getWidth() * 1 / 2;
            h = w * ((StickerGameActivity) context).getDisplay().getHeight()
                    / ((StickerGameActivity) context).getDisplay().getWidth();
        } else {
            h = bmCrop.getHeight() * 1 / 2;
            w = h * ((StickerGameActivity) context).getDisplay().getWidth()
                    / ((StickerGameActivity) context).getDisplay().getHeight();
        }
        xRect = width / 2;
        yRect = heigh / 2;
        widthCrop = bmCrop.getWidth();
        heighCrop = bmCrop.getHeight();
        xCop = width / 2;
        yCrop = heigh / 2;
        // Only a translation is needed, since widthCrop and heighCrop equal the bitmap's own size
        // here; it is post-multiplied onto matrixCrop's current value.
        matrixCrop.postTranslate((xCop - bmCrop.getWidth() / 2),
                (yCrop - bmCrop.getHeight() / 2));
    }

}
