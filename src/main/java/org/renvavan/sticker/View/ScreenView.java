/*
 * Runs the app's single drawing surface, which acts as a small screen state machine (main menu,
 * about, help, create, sticker editing) driven by the `mode` field. A scheduled single-thread
 * executor redraws about every 10 ms through `run` and `drawScreen`, while `onTouch` hands events
 * to the handler for the current mode. Both paths lock on `surfaceHolder`, so mode switches and
 * the creation or dropping of screen views in `drawScreen` never overlap touch handling. The save
 * and share methods render the create screen's content, plus an optional frame, into an off-screen
 * bitmap, then write it as a JPEG or keep it for sharing.
 */
package org.renvavan.sticker.View;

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
import org.renvavan.sticker.ultil.Constant;
import org.renvavan.sticker.ultil.Sticker;
import org.renvavan.sticker.ultil.WrapMotionEvent;

public class ScreenView extends SurfaceView implements SurfaceHolder.Callback,
		View.OnTouchListener, Constant, Runnable {
	/**
	 * Values for `modeSticker`, which records which gesture is in progress on the shown sticker.
	 */
	static final int DRAG = 1;
	static final int NONE = 0;
	static final int ROTATE = 3;
	static final int ZOOM = 2;

	Context context;

	private SurfaceHolder surfaceHolder;
	private Canvas canvas;
	private ScheduledExecutorService executor;

	private MainView mainView;
	private AboutView aboutView;
	private CreatView creatView;
	private HelpView helpView;

	// 0 main, 1 about, 2 creat, 3 help, 4 sticker
	private int mode = MAINVIEW;
	private int indexSticker = 0;
	/**
	 * Each `drawScreen` pass stretches the background to the display, so `width` and `heigh` must
	 * be set before `init` runs.
	 */
	private int indexCurentSticker = 1;// chi so cua phan tu trong mang sticker

	private int heightButton = 0;
	private int yEndBack = 0;

	private Bitmap bmBg;

	// variable sticker
	private Sticker[] sticker = new Sticker[20];
	int backButton = 0;
	int modeSticker = 0;
	float startDist = 0;
	float curentDist = 0;
	double startAngle = 0;
	boolean isTouch = true;
	/**
	 * Last touch position of a one-finger drag; it is moved to `end` after each move event.
	 */
	PointF start = new PointF(0, 0);
	PointF end = new PointF(0, 0);
	Matrix matrix = new Matrix();

	Sticker stickerShow;

	/**
	 * Display size read from the activity in the constructor; layout, background and frame scaling
	 * all use it rather than the view's own size.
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

	// variable save bitmap
	private File saveFile;
	/**
	 * Folder named `sticker` under external storage; `ensureSDCardAccess` creates it before the
	 * save methods write into it.
	 */
	private String mScreenshotPath = Environment
			.getExternalStorageDirectory() + "/sticker";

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

	public ScreenView(Context context) {
		super(context);
		// initGame
		this.context = context;
		// Both dimensions come from the activity's display, so the context must be a
		// `StickerGameActivity`, or the cast throws.
		width = ((StickerGameActivity) this.context).getDisplay()
				.getWidth();
		heigh = ((StickerGameActivity) this.context).getDisplay()
				.getHeight();

		surfaceHolder = getHolder();
		getHolder().addCallback(this);
		setFocusable(true);
		requestFocus();
		setOnTouchListener(this);
		// `activity` must be assigned before `init`, because `initMain` passes it to the new
		// `MainView`.
		activity = (StickerGameActivity) context;

		init();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The first frame is drawn here on the calling thread, and `run` then schedules every
		// later frame on the executor thread.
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
			// Restores the interrupt flag so the caller can still see that the wait was cut short.
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void run() {
		long startUpdate = System.currentTimeMillis();
		try {
			// If the surface is not ready, the `return` still goes through `finally`, so the next
			// frame is scheduled anyway.
			canvas = surfaceHolder.lockCanvas();
			if (canvas == null) {
				return;
			}
			synchronized (surfaceHolder) {
				if (!((StickerGameActivity) context).isFinishing()) {
					drawScreen(canvas);
				}
			}
		} finally {
			if (canvas != null) {
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
			// redraw roughly every 10 ms
			long timeToUpdate = System.currentTimeMillis() - startUpdate;
			// Keeps the period near 10 ms: a frame that took 4 ms waits 6 ms, and one that took 15
			// ms gets a delay clamped to 0.
			long newDelay = 10L - timeToUpdate;
			if (newDelay < 0) {
				newDelay = 0;
			}
			executor.schedule(this, newDelay, TimeUnit.MILLISECONDS);
		}
	}

	public void loadBitmap() {

	}

	private void init() {
		// Button width is `width - 100`, and height keeps the ratio of a 350-high art of width
		// `WIDTH_BUTTON`; if that constant were 1240 with width 720, the factor is 0.5 and
		// `heightButton` is 175.
		heightButton = (int) (350.0f * ((width - 100) / WIDTH_BUTTON));
		backButton = (int) (HEIGH_BACK_ABOUT * ((width - 100) / WIDTH_BUTTON));
		// On a 1280-high display, `yEndBack` is 1280/12 = 106.67, truncated to 106.
		yEndBack = (int) (heigh / 12);
		bmBg = BitmapFactory.decodeResource(getResources(),
				R.drawable.background_s3);
		matrix.reset();
		// The scale is set separately on each axis, so the background fills the display exactly
		// even when its aspect ratio differs.
		matrix.postScale(width / bmBg.getWidth(), heigh / bmBg.getHeight());
		initMain();
	}

	/**
	 * Also called when returning from another screen, because `drawScreen` drops `mainView` after
	 * leaving the main menu.
	 */
	private void initMain() {
		// khoi tao Main
		mainView = new MainView(width / 2, Y_BEGIN_TITLE, width, X_BEGIN_BUNNY, Y_BEGIN_BUNNY,
				width / 2, Y_BEGIN_UPGRADE, width - 100, heightButton, width / 2, Y_BEGIN_CREAT,
				width - 100, heightButton, width / 2, Y_BEGIN_ABOUT, width - 100,
				heightButton, width / 2, Y_BEGIN_HELP, width - 100, heightButton,
				getResources(), activity);

		// Stacks the buttons upward from the bottom, 115/1280 of the height apart; for heigh 1280,
		// help ends at 1181.5, about at 1066.5, creat at 951.5 and upgrade at 836.5.
		mainView.setyEndHelp(heigh - heigh / 13);
		mainView.setyEndAbout(mainView.getyEndHelp() - (115 * heigh / 1280));
		mainView.setyEndCreat(mainView.getyEndAbout() - (115 * heigh / 1280));
		mainView.setyEndUpgrade(mainView.getyEndCreat()
				- (115 * heigh / 1280));
		// `space` is half the gap between the top edge of the upgrade button and the bottom edge
		// of the title.
		int space = (int) ((mainView.getyEndUpgrade()
				- heightButton / 2 - (mainView.getyEndTitle() + mainView
				.getHeightTitle() / 2.0f)) / 2.0f);
		// Puts the bunny's end y a quarter of that gap above the upgrade button's top edge.
		mainView.setyBunny(mainView.getyEndUpgrade()
				- heightButton / 2 - space / 2);
		mainView.setxEndBunny(width / 2);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The draw thread switches the mode and builds or drops its views under this lock.
		synchronized (surfaceHolder) {
			// While the activity shows a sticker overlay, touches never reach the screens; a
			// finger lift removes the overlay and clears both of its references.
			if (activity.getvSticker() != null) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					activity.getvMain().removeView(activity.getvSticker());
					activity.setVpSticker(null);
					activity.setvSticker(null);
				}
			} else {
				if (mode == MAINVIEW) {
					getMainViewTouch(v, event);
				} else if (mode == ABOUTVIEW) {
					getAboutViewTouch(v, event);
				} else if (mode == HELPVIEW) {
					getHelpViewTouch(v, event);
				} else if (mode == CREATVIEW) {
					getCreatViewTouch(v, event);
				} else if (mode == STICKERVIEW) {
					getStickerViewTouch(v, event, stickerShow);
				} else {
					return false;
				}
			}
		}
		// The event is consumed in every case except an unknown mode.
		return true;
	}

	/**
	 * Only a finger lift counts; `checkTouch` records which item was hit. Upgrade opens its dialog
	 * at once, while the other items are acted on by `drawScreen` after the exit animation.
	 */
	private void getMainViewTouch(View v, MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_UP:
			mainView.checkTouch(event);

			if (mainView.getTouch() == MainView.touchUpgrade) {
				activity.showDialogUpgrade();
			}

			break;

		default:
			break;
		}
	}

	private void getAboutViewTouch(View v, MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_UP:
			// Setting the flag starts the about screen's exit animation, and `drawScreen` returns
			// to the main menu once that animation ends.
			if (aboutView.checkTouch(event)) {
				aboutView.setTouch(true);
			}
			break;

		default:
			break;
		}
	}

	private void getHelpViewTouch(View v, MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_UP:
			if (helpView.checkTouch(event)) {
				helpView.setTouch(true);
			}
			break;

		default:
			break;
		}
	}

	private void getCreatViewTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			creatView.checkTouch(event);
			// These four items call the activity directly; back is handled only by `drawScreen`'s
			// exit animation.
			if (creatView.getTouch() == CreatView.touchSticker) {
				((StickerGameActivity) context).setAdapterSticker();
			} else if (creatView.getTouch() == CreatView.touchAviary) {
				((StickerGameActivity) context).showAviary();
			} else if (creatView.getTouch() == CreatView.touchNext) {
				((StickerGameActivity) context).ShowChooseFrame();
			} else if (creatView.getTouch() == CreatView.touchContent) {
				((StickerGameActivity) context).showDialogGetImage();
			}

			break;

		default:
			break;
		}
	}

	// get sticker
	private void getStickerViewTouch(View v, MotionEvent event, Sticker stic) {

		WrapMotionEvent wrap = WrapMotionEvent.wrap(event);
		// Masking drops the pointer-index bits, so a second finger going down is seen as
		// `ACTION_POINTER_DOWN`.
		switch (wrap.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:// chạm vào điểm đầu tiên

			// A drag starts only when the first finger lands inside the sticker; otherwise the
			// gesture state stays as the last lift left it.
			if (stic.checkTouchContainer(event)) {
				modeSticker = DRAG;
				start.set(event.getX(), event.getY());
			}
			break;
		case MotionEvent.ACTION_UP:// rời khỏi màn hình

			modeSticker = NONE;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:// chạm vào ngón tay thứ 2

			// A second finger enters rotate mode even outside the sticker, and records the
			// baseline angle and finger distance.
			modeSticker = ROTATE;
			startAngle = getAngle(event);
			startDist = spacing(wrap);
			break;
		case MotionEvent.ACTION_MOVE:
			if (modeSticker == DRAG) {

				end.set(event.getX(), event.getY());
				stic.updateMatrixTRanslate(event);
				start.set(end);

			} else if (modeSticker == ROTATE
					&& event.getPointerCount() >= 2) {
				// rotate once the angle changed by 20 degrees, otherwise scale
				double curentAngle = getAngle(event);
				curentDist = spacing(wrap);
				// Rotation wins over scaling within one move event; for example, a start angle of
				// 30 and a current angle of 55 rotate by 25 and make 55 the new baseline.
				if (Math.abs((float) (-startAngle + curentAngle)) >= 20.f) {
					stic.updateMatrix((float) (-startAngle + curentAngle), 1.f);
					startAngle = curentAngle;
				} else if (Math.abs(curentDist / startDist) >= 1.2
						|| Math.abs(curentDist / startDist) <= .8) {
					stic.updateMatrix(0, curentDist / startDist);
					startDist = curentDist;
				}

			}
			break;
		}

	}

	/**
	 * Returns the direction from pointer 0 to pointer 1 in degrees within [0, 360), built from the
	 * arcsine of dy over the distance and corrected per quadrant; with fewer than two pointers it
	 * returns 0.
	 */
	private double getAngle(MotionEvent event) {
		double result = 0;
		double delta_x, delta_y;
		if (event.getPointerCount() >= 2) {

			delta_x = (event.getX(1) - event.getX(0));
			delta_y = (event.getY(1) - event.getY(0));
			int quadrant = getQuadrant(delta_x, delta_y);
			switch (quadrant) {
			case 1:
				result = Math.asin(delta_y / Math.hypot(delta_x, delta_y))
						* 180 / Math.PI;

				break;

			case 2:
			case 3:
				// In quadrants 2 and 3, (-1, 1) gives 180 - 45 = 135 and (-1, -1) gives 180 -
				// (-45) = 225.
				result = 180 - (Math.asin(delta_y / Math.hypot(delta_x, delta_y))
						* 180 / Math.PI);

				break;

			case 4:
				// In quadrant 4, (1, -1) gives 360 + (-45) = 315.
				result = 360
						+ (Math.asin(delta_y
								/ Math.hypot(delta_x, delta_y)) * 180 / Math.PI);
				break;
			}
		}

		return result;
	}

	/**
	 * Zero counts as non-negative, so (0, -3) falls in quadrant 4 and (-2, 0) in quadrant 2.
	 */
	private static int getQuadrant(double delta_x, double delta_y) {
		if (delta_x >= 0) {
			return delta_y >= 0 ? 1 : 4;
		} else {
			return delta_y >= 0 ? 2 : 3;
		}
	}

	/**
	 * Straight-line distance between the first two pointers, used as the pinch-scale baseline.
	 */
	private float spacing(WrapMotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/**
	 * Writes the midpoint of the first two pointers into the given point.
	 */
	public void midPoid(PointF point, WrapMotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Returns the arctangent of dy/dx in radians, which only covers (-π/2, π/2), unlike
	 * `getAngle`.
	 */
	public float angle(WrapMotionEvent event) {
		float dx = event.getX(0) - event.getX(1);
		float dy = event.getY(0) - event.getY(1);
		return (float) Math.atan(dy / dx);
	}

	// ham hien thi man hinh
	private void drawScreen(Canvas canvas) {

		// The background is drawn first on every frame, so whatever the current screen draws lands
		// on top of it.
		canvas.drawBitmap(bmBg, matrix, null);

		if (mode == MAINVIEW) {
			if (mainView.getTouch() == mainView.NONE ||
					mainView.getTouch() == mainView.touchUpgrade) {
				mainView.drawMainStart(canvas);
			} else {
				mainView.drawMainStop(canvas);
				// The switch waits until all four buttons are back at their start y values; the
				// exact float comparison relies on the exit animation landing on the constants.
				if (mainView.getyUpgrade() == Y_BEGIN_UPGRADE
						&& mainView.getyCreat() == Y_BEGIN_CREAT
						&& mainView.getyAbout() == Y_BEGIN_ABOUT
						&& mainView.getyHelp() == Y_BEGIN_HELP) {
					if (mainView.getTouch() == mainView.touchAbout) {
						mode = ABOUTVIEW;
						// Target screens are created lazily and set to null when left, so each
						// visit rebuilds them from the current layout values.
						if (aboutView == null) {

							aboutView = new AboutView(width / 2, Y_BEGIN_TITLE,
									width, X_BEGIN_CONTENT, heigh / 2, width - 40,
									heigh - 300, width / 2, Y_BEGIN_BACK,// content
									width - 100, backButton, heigh - yEndBack, // back
									width / 2, getResources(), true,
									activity);
						}
					} else if (mainView.getTouch() == mainView.touchCreat) {
						mode = CREATVIEW;
						if (creatView == null) {
							creatView = new CreatView(60, width / 2, Y_BEGIN_TITLE,
									width, HEIGH_CREAT_TITLE,
									60, Y_BEGIN_TITLE, WIDTH_CREAT_TITLE_ICON, HEIGH_CREAT_TITLE_ICON, // sticker
									width / 2, Y_BEGIN_TITLE, WIDTH_CREAT_TITLE_ICON, HEIGH_CREAT_TITLE_ICON,// frame
									width - 50 - 10, Y_BEGIN_TITLE, WIDTH_CREAT_TITLE_ICON, HEIGH_CREAT_TITLE_ICON, // camera

									X_BEGIN_CONTENT, heigh / 2, // title
									width, heigh, // content
									width / 2, width / 2, // sticker

									Y_BEGIN_BACK, width - 100, // back,
									backButton, heigh - yEndBack, getResources(),
									activity);
						}
					} else if (mainView.getTouch() == mainView.touchHelp) {
						mode = HELPVIEW;
						if (helpView == null) {
							helpView = new HelpView(width / 2, Y_BEGIN_TITLE, width, X_BEGIN_CONTENT,
									heigh / 2, width - 40, heigh - 300, width / 2,
									Y_BEGIN_BACK, width - 100, backButton, heigh
											- yEndBack, width / 2, getResources(),
									false, activity);
						}
					}
					mainView = null;
				}
			}

		} else if (mode == ABOUTVIEW) {

			if (!aboutView.isTouch()) {
				aboutView.drawAboutStart(canvas);
			} else {
				aboutView.drawAboutStop(canvas);

				// Returns to the main menu only once back button, content and title have all slid
				// back to their start positions.
				if ((aboutView.getyBack() == Y_BEGIN_BACK)
						&& aboutView.getxContent() == X_BEGIN_CONTENT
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
				// The help screen reuses the about screen's drawing methods.
				helpView.drawAboutStart(canvas);
			} else {
				helpView.drawAboutStop(canvas);
				if ((helpView.getyBack() == Y_BEGIN_BACK)
						&& helpView.getxContent() == X_BEGIN_CONTENT
						&& helpView.getyTitle() == Y_BEGIN_TITLE) {
					mode = MAINVIEW;
					if (mainView == null) {
						initMain();
					}
					helpView = null;
				}
			}
		} else if (mode == CREATVIEW) {

			// These touch states keep the create screen in its normal layout; the activity handles
			// them through `getCreatViewTouch`.
			if (creatView.getTouch() == creatView.NONE ||
					creatView.getTouch() == creatView.touchContent ||
					creatView.getTouch() == creatView.touchAviary ||
					creatView.getTouch() == creatView.touchSticker) {
				creatView.drawCreatStart(canvas);
			} else {
				if (creatView.getTouch() == creatView.touchBack) {

					creatView.drawCreatStop(canvas);
					if ((creatView.getyBack() == Y_BEGIN_BACK)
							&& creatView.getxContent() == X_BEGIN_CONTENT
							&& creatView.getyTitle() == Y_BEGIN_TITLE) {
						mode = MAINVIEW;
						// Leaving the create screen resets the sticker count and the activity's
						// image flag, so a new visit starts without a picture.
						indexSticker = 0;
						activity.setGetimage(false);
						if (mainView == null) {
							initMain();
						}
						creatView = null;
					}

				} else if (creatView.getTouch() == creatView.touchNext) {

					// Next shows the content with the sticker overlay only after the activity has
					// obtained an image.
					if (activity.isGetimage()) {
						creatView.drawCreatStickerShow(canvas);
						drawSticker(canvas);
					} else {
						creatView.drawCreatStart(canvas);
					}

				}
			}

		} else if (mode == STICKERVIEW) {
			// This mode needs `creatView` to exist, since it draws that screen's content under the
			// sticker.
			creatView.drawCreatStickerShow(canvas);
			drawSticker(canvas);
		}

	}

	/**
	 * Each call replaces any sticker being shown with a new 100 by 100 one at the display centre,
	 * decoded from the given resource.
	 */
	public void creatSticker(int inResoure) {

		indexSticker++;
		stickerShow = new Sticker(width / 2, heigh / 2, 100,
				100, BitmapFactory.decodeResource(getResources(),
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

	int indexRes = 0;
	Bitmap bmFrameSave;
	Bitmap bmShare;

	/**
	 * Renders the create screen's content into a view-sized bitmap, with the chosen frame on top
	 * when `isFrame` is set. The sticker is not drawn here, so it only appears once
	 * `getScreenshot` has merged it into the content. If the folder is missing and cannot be
	 * created, nothing is saved.
	 */
	public void saveScreenshot() {

		if (ensureSDCardAccess()) {
			Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			creatView.drawContent(canvas);

			if (isFrame) {
				drawFrame(indexRes, canvas);
			}
			// The frame flag is cleared after each capture, so a frame has to be chosen again
			// before the next one.
			isFrame = false;
			// The file name is the current time in milliseconds, so files saved at different
			// moments do not overwrite each other.
			saveFile = new File(mScreenshotPath + "/"
					+ System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream fos = new FileOutputStream(saveFile);

				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

				fos.close();

				// Show Toast
				Toast.makeText(context, "Your photo was successfully saved!", Toast.LENGTH_LONG).show();
			} catch (FileNotFoundException e) {
				Log.e("Panel", "FileNotFoundException", e);
			} catch (IOException e) {
				Log.e("Panel", "IOEception", e);
			}

			if (bmFrameSave != null) {
				bmFrameSave = null;
			}
		}
	}

	/**
	 * Same capture and file write as `saveScreenshot`, but without the success message.
	 */
	public void saveShareScreenshot() {

		if (ensureSDCardAccess()) {
			Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			creatView.drawContent(canvas);

			if (isFrame) {
				drawFrame(indexRes, canvas);
			}
			isFrame = false;
			saveFile = new File(mScreenshotPath + "/"
					+ System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream fos = new FileOutputStream(saveFile);

				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

				fos.close();
			} catch (FileNotFoundException e) {
				Log.e("Panel", "FileNotFoundException", e);
			} catch (IOException e) {
				Log.e("Panel", "IOEception", e);
			}

			if (bmFrameSave != null) {
				bmFrameSave = null;
			}
		}
	}

	public Bitmap getBmShare() {
		return bmShare;
	}

	public void setBmShare(Bitmap bmShare) {
		this.bmShare = bmShare;
	}

	/**
	 * Keeps the capture in `bmShare` instead of writing a file, although it still requires the
	 * save folder to exist or be creatable.
	 */
	public void GetShareScreenshot() {

		if (ensureSDCardAccess()) {
			bmShare = Bitmap.createBitmap(getWidth(), getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmShare);
			creatView.drawContent(canvas);

			if (isFrame) {
				drawFrame(indexRes, canvas);
			}
			isFrame = false;
		}
	}

	/**
	 * Merges the current sticker into the content by drawing both into a view-sized bitmap,
	 * installing it as the create screen's content with its size, and then dropping the sticker.
	 */
	public void getScreenshot() {
		Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		creatView.drawContent(canvas);
		drawSticker(canvas);
		getCreatView().setBmContent(bitmap);
		getCreatView().setWidthContent(bitmap.getWidth());
		getCreatView().setHeighContent(bitmap.getHeight());
		stickerShow = null;
	}

	/**
	 * True if the folder already exists or `mkdirs` managed to create it.
	 */
	private boolean ensureSDCardAccess() {
		File dir = new File(mScreenshotPath);
		if (dir.exists()) {
			return true;
		} else {
			return dir.mkdirs();
		}
	}

	public int getIndexRes() {
		return indexRes;
	}

	public void setIndexRes(int indexRes) {
		this.indexRes = indexRes;
	}

	boolean isFrame = false;

	public boolean isFrame() {
		return isFrame;
	}

	public void setFrame(boolean isFrame) {
		this.isFrame = isFrame;
	}

	public void drawFrame(int indexres, Canvas canvas) {
		// The frame is decoded again on every call and kept in `bmFrameSave`, which the save
		// methods then set to null.
		bmFrameSave = BitmapFactory.decodeResource(getResources(), indexres);

		Matrix matrixFrame = new Matrix();
		matrixFrame.reset();
		// Stretches the frame to the display size captured in the constructor, separately on each
		// axis.
		matrixFrame.postScale(width / bmFrameSave.getWidth(), heigh
				/ bmFrameSave.getHeight());
		canvas.drawBitmap(bmFrameSave, matrixFrame, null);

	}

}
