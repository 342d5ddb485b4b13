/*
 * Runs a SurfaceView that shows menu screens and a sticker editor. A self-rescheduling task locks
 * the canvas about every 10 ms, paints the stretched background and then draws the view for the
 * current mode. Touch events are handled under the same SurfaceHolder lock and only record which
 * button was hit. The mode changes on the draw side: once a screen's exit animation brings its
 * parts back to their start positions, drawScreen switches mode, builds the next screen lazily and
 * drops the old one. In sticker mode, one or two fingers move, rotate or scale the shown sticker,
 * and the create screen's content can be flattened into an offscreen bitmap that is saved as a
 * JPEG or kept for sharing.
 */
package org.quatevan.demo.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Environment;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.renvavan.sticker.R;
import org.renvavan.sticker.activity.StickerGameActivity;
import org.quatevan.demo.ultil.Constant;
import org.quatevan.demo.ultil.Sticker;
import org.renvavan.sticker.ultil.WrapMotionEvent;

/**
 * Acts as the surface callback, the touch listener and the Runnable of its own draw loop, all on
 * one object.
 */
public class ScreenView extends SurfaceView implements SurfaceHolder.Callback, Constant,
		 View.OnTouchListener, Runnable {

	/**
	 * Also serves as the lock shared by the draw task and onTouch, so mode switches and view
	 * rebuilds never interleave with touch dispatch.
	 */
	private SurfaceHolder surfaceHolder = getHolder();
	private Canvas canvas;

	// game
	private MainView mainView;
	private AboutView aboutView;
	private HelpView helpView;
	private CreatView creatView;
	// 0 main, 1 about, 2 creat, 3 help, 4 sticker show
	private int mode = MAINVIEW;

	// bitmap
	private Bitmap bmBg;// back ground

	// stickers
	private Sticker[] sticker = new Sticker[20];
	/**
	 * Counts the stickers made by creatSticker; it is reset to 0 when the create screen is left by
	 * its back button.
	 */
	private int indexSticker = 0;
	private int indexCurentSticker = 1;

	/**
	 * Height of the main screen's buttons, computed in init from the display width.
	 */
	private int heightButton = 0;
	/**
	 * Offset from the bottom edge used for the back button's end position: a twelfth of the
	 * height, truncated to an int.
	 */
	private int yEndBack = 0;

	/**
	 * Height of the back button, scaled the same way as heightButton.
	 */
	int backButton = 0;
	// check stickers
	int modeSticker = 0;
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;
	static final int ROTATE = 3;
	/**
	 * Finger distance and angle at the last applied scale or rotation step; later moves are
	 * compared against these values, not against the first touch.
	 */
	float startDist = 0;
	float curentDist = 0;
	double startAngle = 0;
	boolean isTouch = true;
	/**
	 * Last pointer position during a drag; start is moved to end after each move step.
	 */
	PointF start = new PointF(0, 0);
	PointF end = new PointF(0, 0);

	// save
	private File saveFile;

	Matrix matrix = new Matrix();
	Sticker stickerShow;
	private ScheduledExecutorService executor;
	Context context;

	/**
	 * Screenshots go to a sticker folder under the external storage root, which ensureSDCardAccess
	 * creates on demand.
	 */
	private String mScreenshotPath = Environment.getExternalStorageDirectory() + "/sticker";

	/**
	 * Display size in pixels, read once in the constructor; the layout, the background scale and
	 * frames use it, while screenshots use the view's own getWidth and getHeight.
	 */
	private float width;
	private float heigh;
	StickerGameActivity activity;

	public Sticker getStickerShow() {
		return stickerShow;
	}

	public void setStickerShow(Sticker stickerShow) {
		this.stickerShow = stickerShow;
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

	public Bitmap getBmBg() {
		return bmBg;
	}

	public void setBmBg(Bitmap bmBg) {
		this.bmBg = bmBg;
	}

	public int getIndexCurentSticker() {
		return indexCurentSticker;
	}

	public void setIndexCurentSticker(int indexCurentSticker) {
		this.indexCurentSticker = indexCurentSticker;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public Sticker[] getSticker() {
		return sticker;
	}

	public void setSticker(Sticker[] sticker) {
		this.sticker = sticker;
	}

	public int getIndexSticker() {
		return indexSticker;
	}

	public void setIndexSticker(int indexSticker) {
		this.indexSticker = indexSticker;
	}

	public CreatView getCreatView() {
		return creatView;
	}

	public void setCreatView(CreatView creatView) {
		this.creatView = creatView;
	}

	/**
	 * The context is cast to StickerGameActivity without a check; width and heigh are read before
	 * init because init sizes the buttons and the background from them.
	 */
	public ScreenView(Context context) {

		super(context);

		this.context = context;
		width = ((StickerGameActivity) this.context).getDisplay().getWidth();
		heigh = ((StickerGameActivity) this.context).getDisplay().getHeight();
		getHolder().addCallback(this);
		setFocusable(true);
		requestFocus();

		setOnTouchListener(this);
		activity = (StickerGameActivity) context;
		init();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The first frame is drawn here on the calling thread; run then reschedules itself on this
		// executor, so later frames come from its single worker thread.
		executor = Executors.newSingleThreadScheduledExecutor();
		run();
	}

	@Override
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
			canvas = surfaceHolder.lockCanvas();
			if (canvas == null) {
				// This return still passes through the finally block, so a null canvas only skips
				// this frame and the next attempt is still scheduled.
				return;
			}
			synchronized (surfaceHolder) {
				// While the activity is finishing, nothing is drawn, but the locked canvas is
				// still posted.
				if (((StickerGameActivity) context).isFinishing()) {
				} else{
					drawScreen(canvas);

				}
			}
		} finally {
			if (canvas != null)
				surfaceHolder.unlockCanvasAndPost(canvas);
			long timeToUpdate = System.currentTimeMillis() - startUpdate;
			// Aims for one frame every 10 ms: a frame that took 4 ms is followed after 6 ms, and
			// one that took 15 ms is followed at once.
			long newDelay = 10 - timeToUpdate;
			if (newDelay < 0)
				newDelay = 0;

			// Each run schedules exactly one successor, so at most one frame is pending at a time.
			executor.schedule(this, newDelay, TimeUnit.MILLISECONDS);
		}
	}

	public void loadBitmap() {

	}

	private void init() {

		// Scales a 350-unit button height by how the button width (display width minus 100)
		// compares with WIDTH_BUTTON; when the two are equal, the height is exactly 350.
		heightButton = (int) (350 * ((width - 100) / WIDTH_BUTTON));
		backButton = (int) (HEIGH_BACK_ABOUT * ((width - 100) / WIDTH_BUTTON));
		yEndBack = (int) (heigh / 12);

		bmBg = BitmapFactory.decodeResource(getResources(), R.drawable.background_s3);

		matrix.reset();
		// Stretches the background to the full display on each axis separately, so its aspect
		// ratio is not kept.
		matrix.postScale(width / bmBg.getWidth(), heigh / bmBg.getHeight());
		initMain();
	}

	private void initMain() {
		mainView = new MainView(width / 2, Y_BEGIN_TITLE, width, X_BEGIN_BUNNY, Y_BEGIN_BUNNY, // title 1
				width / 2, Y_BEGIN_UPGRADE, width - 100, heightButton, // upgrade 2
				width / 2, Y_BEGIN_CREAT, width - 100, heightButton, // creat 3
				width / 2, Y_BEGIN_ABOUT, width - 100, heightButton, // about 4
				width / 2, Y_BEGIN_HELP, width - 100, heightButton, // help 5
				getResources(), activity);
		// End positions are stacked upward from the bottom: with heigh 1280, help ends near 1181.5
		// and each button above it ends 115 higher, near 1066.5, 951.5 and 836.5.
		mainView.setyEndHelp(heigh - heigh / 13);
		mainView.setyEndAbout(mainView.getyEndHelp() - (115 * heigh / 1280));
		mainView.setyEndCreat(mainView.getyEndAbout() - (115 * heigh / 1280));
		mainView.setyEndUpgrade(mainView.getyEndCreat() - (115 * heigh / 1280));
		// space is half the distance between yEndUpgrade minus half a button and yEndTitle plus
		// half the title height; the bunny is then placed a quarter of that distance above the
		// first of those values.
		int space = (int) ((mainView.getyEndUpgrade() - heightButton / 2 - (mainView
				.getyEndTitle() + mainView.getHeightTitle() / 2f)) / 2);
		mainView.setyBunny(mainView.getyEndUpgrade() - heightButton / 2 - space / 2);
		mainView.setxEndBunny(width / 2);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// While the sticker picker is open, a touch only closes it, when it lifts, and is
		// consumed, so the current screen never sees that touch.
		boolean flag = false;
		// The draw thread switches the mode and builds or drops its views under this lock.
		synchronized (surfaceHolder) {
			if (activity.getvSticker() != null) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					activity.getvMain().removeView(activity.getvSticker());
					activity.setVpSticker(null);
					activity.setvSticker(null);
				}
				flag = true;

			} else {
				if (mode == MAINVIEW) {
					getMainViewTouch(v, event);
					flag = true;
				} else if (mode == ABOUTVIEW) {
					getAboutViewTouch(v, event);
					flag = true;
				} else if (mode == HELPVIEW) {
					getHelpViewTouch(v, event);
					flag = true;
				} else if (mode == CREATVIEW) {
					getCreatViewTouch(v, event);
					flag = true;
				} else if (mode == STICKERVIEW) {
					getStickerViewTouch(v, event, stickerShow);
					flag = true;
				}
			}
		}
		return flag;
	}

	/**
	 * Only a lifted finger counts; upgrade opens its dialog right away, while the other buttons
	 * are acted on by drawScreen after the main screen's exit animation.
	 */
	private void getMainViewTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			mainView.checkTouch(event);
			if (mainView.getTouch() == MainView.touchUpgrade) {
				activity.showDialogUpgrade();
			} else if (mainView.getTouch() == MainView.touchCreat) {

			} else if (mainView.getTouch() == MainView.touchAbout) {

			} else if (mainView.getTouch() == MainView.touchHelp) {

			}
			break;
		}

	}

	private void getAboutViewTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// The touch flag makes drawScreen play the exit animation and then return to the main
			// screen.
			if (aboutView.checkTouch(event)) {
				aboutView.setTouch(true);
			}

			break;
		}

	}

	private void getHelpViewTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// As on the about screen, the flag starts the exit back to the main screen.
			if (helpView.checkTouch(event)) {
				helpView.setTouch(true);

			}

			break;
		}

	}

	private void getCreatViewTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// The other targets hand off to the activity at once; touchBack is finished by
			// drawScreen after the exit animation.
			creatView.checkTouch(event);
			if (creatView.getTouch() == CreatView.touchSticker) {
				((StickerGameActivity) context).setAdapterSticker();
			} else if (creatView.getTouch() == CreatView.touchAviary) {
				((StickerGameActivity) context).showAviary();
			} else if (creatView.getTouch() == CreatView.touchNext) {
				((StickerGameActivity) context).ShowChooseFrame();
			} else if (creatView.getTouch() == CreatView.touchContent) {
				((StickerGameActivity) context).showDialogGetImage();
			} else if (creatView.getTouch() == CreatView.touchBack) {

			}
			break;
		}

	}

	

	private void getStickerViewTouch(View v, MotionEvent event, Sticker sticker) {
		// The masked action tells a second finger going down apart from the first one.
		WrapMotionEvent wrapedEvent = WrapMotionEvent.wrap(event);
		switch (wrapedEvent.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A drag starts only when the first finger lands inside the sticker; otherwise
			// modeSticker keeps its previous value.
			if (sticker.checkTouchContainer(event)) {
				modeSticker = DRAG;
				start.set(event.getX(), event.getY());
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Any second finger switches to ROTATE, which handles both rotation and scaling, and
			// records the baselines for both.
			modeSticker = ROTATE;
			startAngle = getAngle(event);
			startDist = spacing(wrapedEvent);
			break;
		case MotionEvent.ACTION_MOVE:
			if (modeSticker == DRAG) {
				end.set(event.getX(), event.getY());
				sticker.updateMatrixTRanslate(event);
				start.set(end);
			} else if (modeSticker == ROTATE) {
				if (event.getPointerCount() >= 2) {
					double curentAngle = getAngle(event);
					curentDist = spacing(wrapedEvent);
					// Rotation is checked first, so one move applies a turn or a scale, never
					// both; a turn needs at least 20 degrees from the baseline, so going from 30
					// to 52 applies 22.
					if (Math.abs((float) (-startAngle + curentAngle)) >= 20) {
						sticker.updateMatrix((float) (-startAngle + curentAngle), 1);
						startAngle = curentAngle;
					} else if (Math.abs(curentDist / startDist) >= 1.2 || Math.abs(curentDist / startDist) <= 0.8) {
						sticker.updateMatrix(0, curentDist / startDist);
						startDist = curentDist;
					}
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			// ACTION_POINTER_UP is not handled, so after one of two fingers lifts, ROTATE stays
			// set and single-pointer moves change nothing until the last finger lifts.
			modeSticker = NONE;

			break;
		}

	}

	/**
	 * Returns the direction of the vector from pointer 0 to pointer 1 in degrees, in [0, 360),
	 * built from asin per quadrant with y growing downward; x=-1, y=-1 is quadrant 3, where asin
	 * gives -45, so the result is 180+45 = 225. With fewer than two pointers it returns 0.
	 */
	private double getAngle(MotionEvent event) {
		double x = 0, y = 0;
		double angle = 0;
		if (event.getPointerCount() >= 2) {
			x = event.getX(1) - event.getX(0);
			y = event.getY(1) - event.getY(0);
			switch (getQuadrant(x, y)) {
			case 1:
				angle = 180 * Math.asin(y / Math.hypot(x, y)) / Math.PI;
				break;
			case 2:
				angle = 180 - 180 * Math.asin(y / Math.hypot(x, y)) / Math.PI;
				break;
			case 3:
				angle = 180 - 180 * Math.asin(y / Math.hypot(x, y)) / Math.PI;
				break;
			case 4:
				angle = 360 + 180 * Math.asin(y / Math.hypot(x, y)) / Math.PI;
				break;
			}
		}
		return angle;
	}

	private static int getQuadrant(double x, double y) {
		// Points on an axis fall to quadrant 1, 2 or 4 as the >= tests decide; for example, (0,
		// -3) is quadrant 4.
		return x >= 0 ? y >= 0 ? 1 : 4 : y >= 0 ? 2 : 3;
	}

	/**
	 * Euclidean distance between the first two pointers; both callers reach it only with at least
	 * two pointers down.
	 */
	private float spacing(WrapMotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Writes the midpoint of the first two pointers into the given point instead of returning it.
	 */
	public void midPoid(PointF point, WrapMotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Returns the atan of the pointer slope in radians, so the result lies between -pi/2 and pi/2
	 * and opposite directions give the same value, unlike getAngle.
	 */
	public float angle(WrapMotionEvent event) {
		float delta_x = event.getX(0) - event.getX(1);
		float delta_y = event.getY(0) - event.getY(1);
		return (float) Math.atan(delta_y / delta_x);

	}

	/**
	 * Runs under the holder lock for each frame; the background is painted first so each screen
	 * draws over it.
	 */
	private void drawScreen(Canvas canvas) {
		canvas.drawBitmap(bmBg, matrix, null);

		if (mode == MAINVIEW) {

			// A pending touch other than upgrade plays the exit animation; the switch waits until
			// all four buttons sit exactly at their start positions again.
			if (mainView.getTouch() != MainView.NONE && mainView.getTouch() != MainView.touchUpgrade) {
				mainView.drawMainStop(canvas);
				if (mainView.getyUpgrade() == Y_BEGIN_UPGRADE && mainView.getyCreat() == Y_BEGIN_CREAT
						&& mainView.getyAbout() == Y_BEGIN_ABOUT && mainView.getyHelp() == Y_BEGIN_HELP) {
					if (mainView.getTouch() == MainView.touchAbout) {
						mode = ABOUTVIEW;
						if (aboutView == null) {
							aboutView = new AboutView(width / 2, Y_BEGIN_TITLE, width, X_BEGIN_CONTENT,heigh / 2, width - 40,
									heigh - 300, width / 2, Y_BEGIN_BACK, width - 100, backButton, heigh - yEndBack,
									width / 2, getResources(), true, activity);
						}
					} else if (mainView.getTouch() == MainView.touchCreat) {
						mode = CREATVIEW;
						if (creatView == null) {
							creatView = new CreatView(60, width / 2, Y_BEGIN_TITLE, width, HEIGH_CREAT_TITLE,
									60, Y_BEGIN_TITLE, WIDTH_CREAT_TITLE_ICON, HEIGH_CREAT_TITLE_ICON,
									width / 2, Y_BEGIN_TITLE, WIDTH_CREAT_TITLE_ICON, HEIGH_CREAT_TITLE_ICON,
									width - 50 - 10, Y_BEGIN_TITLE, WIDTH_CREAT_TITLE_ICON, HEIGH_CREAT_TITLE_ICON,
									X_BEGIN_CONTENT, heigh / 2,
									width, heigh, width / 2, width / 2, Y_BEGIN_BACK, width - 100, backButton, heigh - yEndBack,
									getResources(), activity);
						}
					} else if (mainView.getTouch() == MainView.touchHelp) {
						mode = HELPVIEW;
						if (helpView == null) {
							helpView = new HelpView(width / 2, Y_BEGIN_TITLE, width,X_BEGIN_CONTENT, heigh / 2, width - 40,
									heigh - 300, width / 2, Y_BEGIN_BACK, width - 100, backButton, heigh - yEndBack, width / 2,
									getResources(), false, activity);
						}
					}
					// Dropped here so that initMain rebuilds it with fresh positions when a screen
					// returns to the main mode.
					mainView = null;
				}
			} else {
				mainView.drawMainStart(canvas);
			}

		} else if (mode == ABOUTVIEW) {
			if (!aboutView.isTouch()) {
				aboutView.drawAboutStart(canvas);
			} else {
				aboutView.drawAboutStop(canvas);
				// Exact equality with the start constants marks the end of the exit animation.
				if (aboutView.getyBack() == Y_BEGIN_BACK && aboutView.getxContent() == X_BEGIN_CONTENT
						&& aboutView.getyTitle() == Y_BEGIN_TITLE) {
					mode = MAINVIEW;
					if (mainView == null) {
						initMain();
					}
					aboutView = null;
				}
			}
		} else if (mode == HELPVIEW) {
			if (!helpView.isTouch()) {
				helpView.drawAboutStart(canvas);
			} else {
				helpView.drawAboutStop(canvas);
				if (helpView.getyBack() == Y_BEGIN_BACK && helpView.getxContent() == X_BEGIN_CONTENT
						&& helpView.getyTitle() == Y_BEGIN_TITLE) {
					mode = MAINVIEW;
					if (mainView == null) {
						initMain();
					}
					helpView = null;
				}
			}
		} else if (mode == CREATVIEW) {
			// NONE and the three touches handed to the activity keep the idle screen drawn; only
			// back and next change what is drawn.
			if (creatView.getTouch() != CreatView.NONE && creatView.getTouch() != CreatView.touchContent
					&& creatView.getTouch() != CreatView.touchAviary && creatView.getTouch() != CreatView.touchSticker) {
				if (creatView.getTouch() == CreatView.touchBack) {
					creatView.drawCreatStop(canvas);
					if (creatView.getyBack() == Y_BEGIN_BACK && creatView.getxContent() == X_BEGIN_CONTENT
							&& creatView.getyTitle() == Y_BEGIN_TITLE) {
						mode = MAINVIEW;
						// Leaving the create screen clears the sticker count and the activity's
						// image flag, so a later visit starts over.
						indexSticker = 0;
						((StickerGameActivity)context).setGetimage(false);
						if (mainView == null) {
							initMain();
						}
						creatView = null;

					}
				} else if (creatView.getTouch() == CreatView.touchNext) {
					// After next, the sticker overlay appears only once the activity reports an
					// image; until then the normal screen is drawn.
					if (((StickerGameActivity) context).isGetimage()) {

						creatView.drawCreatStickerShow(canvas);
						drawSticker(canvas);
					} else {
						creatView.drawCreatStart(canvas);
					}
				}
			} else {
				creatView.drawCreatStart(canvas);
			}
		} else if (mode == STICKERVIEW) {
			// Nothing in drawScreen sets STICKERVIEW, so it comes through setMode, and creatView
			// must already exist at that point.
			creatView.drawCreatStickerShow(canvas);
			drawSticker(canvas);
		}

	}

	/**
	 * Each call replaces the shown sticker with a new 100 by 100 one centred on the display and
	 * counts it; the previous sticker is not kept.
	 */
	public void creatSticker(int inResoure) {
		indexSticker++;
		stickerShow = new Sticker(width / 2, heigh / 2, 100, 100, BitmapFactory.decodeResource(getResources(),
				inResoure));
		stickerShow.setEnable(false);
	}

	public void drawSticker(Canvas canvas) {
		if (stickerShow != null) {
			stickerShow.drawSticker(canvas);

		}
	}

	public File getSaveFile() {
		return saveFile;
	}

	public void setSaveFile(File saveFile) {
		this.saveFile = saveFile;
	}

	public void saveScreenshot() {
		if(ensureSDCardAccess()){
			// Renders offscreen at the view's size, so the saved image is the content plus an
			// optional frame, without the sticker overlay.
			Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);
			creatView.drawContent(c);
			// Draw frame
			if(isFrame){
				drawFrame(indexRes, c);
			}
			// isFrame is reset after each save, so a frame must be requested again for the next
			// one.
			isFrame = false;
			// The file name is the current time in milliseconds; saveFile keeps the last path for
			// getSaveFile.
			saveFile = new File(mScreenshotPath + "/" + System.currentTimeMillis() + ".jpg");
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(saveFile);
				// Writes a JPEG at quality 100; on a file or IO error only a log entry is written
				// and no toast appears.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
				Toast.makeText(context, "Your photo was successfully saved!", Toast.LENGTH_LONG).show();
			} catch (FileNotFoundException e) {
				Log.e("Panel", "FileNotFoundException", e);
			} catch (IOException e) {
				Log.e("Panel", "IOEception", e);
			}
			
			// Releases the field's reference to the frame bitmap decoded by drawFrame.
			if(bmFrameSave != null){
				bmFrameSave = null;
			}
		}
	}
	Bitmap bmFrameSave;

	/**
	 * Renders and writes like saveScreenshot but shows no toast; callers read the written file
	 * through getSaveFile.
	 */
	public void saveShareScreenshot() {
		if(ensureSDCardAccess()){
			Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);
			creatView.drawContent(c);
			// Draw frame
			if(isFrame){
				drawFrame(indexRes, c);
			}
			isFrame = false;
			saveFile = new File(mScreenshotPath + "/" + System.currentTimeMillis() + ".jpg");
			FileOutputStream fos;
			try {
				fos = new FileOutputStream(saveFile);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
			} catch (FileNotFoundException e) {
				Log.e("Panel", "FileNotFoundException", e);
			} catch (IOException e) {
				Log.e("Panel", "IOEception", e);
			}
			
			if(bmFrameSave != null){
				bmFrameSave = null;
			}
		}
	}
	Bitmap bmShare;

	public Bitmap getBmShare() {
		return bmShare;
	}

	public void setBmShare(Bitmap bmShare) {
		this.bmShare = bmShare;
	}

	/**
	 * Keeps the rendered image in bmShare instead of writing it, though it still requires the
	 * screenshot folder to be available.
	 */
	public void GetShareScreenshot() {
		if(ensureSDCardAccess()){
			bmShare = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmShare);
			creatView.drawContent(c);
			// Draw frame
			if(isFrame){
				drawFrame(indexRes, c);
			}
			isFrame = false;
		}
	}

	/**
	 * Flattens the sticker into the content: content plus sticker become the new content bitmap at
	 * view size, and stickerShow is cleared so the sticker is not drawn twice.
	 */
	public void getScreenshot() {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		creatView.drawContent(c);
		drawSticker(c);
		getCreatView().setBmContent(bitmap);
		getCreatView().setWidthContent(bitmap.getWidth());
		getCreatView().setHeighContent(bitmap.getHeight());
		stickerShow = null;
	}

	private boolean ensureSDCardAccess() {
		File outFile = new File(mScreenshotPath);
		// True when the folder already exists or was just created together with any missing
		// parents.
		return outFile.exists() || outFile.mkdirs();
	}

	
	int indexRes = 0;

	public int getIndexRes() {
		return indexRes;
	}

	public void setIndexRes(int indexRes) {
		this.indexRes = indexRes;
	}

	public boolean isFrame() {
		return isFrame;
	}

	public void setFrame(boolean isFrame) {
		this.isFrame = isFrame;
	}
	boolean isFrame = false;

	/**
	 * Decodes the frame resource on each call, keeps it in bmFrameSave and stretches it to the
	 * display size from the constructor rather than to the canvas size.
	 */
	public void drawFrame(int indexResource, Canvas canvas) {
				bmFrameSave = BitmapFactory.decodeResource(getResources(), indexResource);
				Matrix matrixFrame = new Matrix();
				matrixFrame.reset();
				matrixFrame.postScale(width / bmFrameSave.getWidth(), heigh / bmFrameSave.getHeight());
				canvas.drawBitmap(bmFrameSave, matrixFrame, null);
	}

}
