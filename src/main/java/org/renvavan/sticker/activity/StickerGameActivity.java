/*
 * Runs the game on one screen. onCreate puts a ScreenView into the vMain FrameLayout, and every
 * later screen is inflated against vMain, added over the ScreenView and removed again by its own
 * button. Pictures come in through startActivityForResult from the camera, the photo library or
 * the Aviary editor. onActivityResult sets the editor's picture as the create view's content
 * directly and sends the others through the crop screen first. The sticker grid leads to the Done
 * bar, which takes a screenshot and returns ScreenView to CREATVIEW, and the frame screen picks a
 * border, saves or tweets.
 */
package org.renvavan.sticker.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.renvavan.sticker.R;
import org.renvavan.sticker.View.CreatView;
import org.renvavan.sticker.View.ScreenView;
import org.renvavan.sticker.View.ViewCrop;
import org.renvavan.sticker.twitter.TwitterShare;
import org.renvavan.sticker.ultil.Constant;

import aviary.AviaryEditor;
import billing.BillingStore;

/**
 * Holds the hand-drawn ScreenView in vMain and the screens laid over it: the sticker list, the
 * sticker's Done bar, the crop screen and the frame screen, with the dialogs for a picture and
 * the upgrade.
 */
public class StickerGameActivity extends Activity {
	/**
	 * Request codes that onActivityResult tells apart: camera and library results go through the
	 * crop screen, the editor's result does not.
	 */
	static final int REQUEST_CAMERA = 1;
	static final int REQUEST_PHOTO_LIBRARY = 2;
	static final int REQUEST_AVIARY = 3;
	/**
	 * Product id passed to BillingStore.purchase; a true result also stores Constant.Bought in the
	 * STICKERAPP preferences.
	 */
	static final String FULL_VERSION = "full_version";
	/**
	 * Used both as the text TwitterShare is built with and as the status it posts.
	 */
	static final String TWEET = "My new sticker photo";

	/**
	 * The ScreenView added in onCreate is its first child, so every screen added later is drawn
	 * above it.
	 */
	private FrameLayout vMain;
	private ScreenView screenView;
	/**
	 * The sticker grid while it is shown; it is set to null once a sticker is picked.
	 */
	private View vSticker;
	private GridView vpSticker;
	private View vFrame;
	/**
	 * Set true once a cropped selection has become the content.
	 */
	private boolean getimage = false;

	/**
	 * The ScreenView is added before any screen so that the screens added later lie above it in
	 * vMain's drawing order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		vMain = (FrameLayout) findViewById(R.id.vMain);
		screenView = new ScreenView(this);
		vMain.addView(screenView);
	}

	/**
	 * The screen the views size themselves by. Activity's own getDisplay() needs a context tied to
	 * a display, which a host such as Robolectric does not give; the window's display is the same.
	 */
	@Override
	public Display getDisplay() {
		return getWindowManager().getDefaultDisplay();
	}

	public FrameLayout getvMain() {
		return vMain;
	}

	public View getvSticker() {
		return vSticker;
	}

	public void setvSticker(View vSticker) {
		this.vSticker = vSticker;
	}

	public void setVpSticker(GridView vpSticker) {
		this.vpSticker = vpSticker;
	}

	public boolean isGetimage() {
		return getimage;
	}

	public void setGetimage(boolean getimage) {
		this.getimage = getimage;
	}

	/**
	 * Upgrade calls BillingStore.purchase, and its boolean result decides both the stored flag and
	 * which toast shows; either button closes the dialog.
	 */
	public void showDialogUpgrade() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.upgrade_dialog);
		dialog.findViewById(R.id.btnUpgrade).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BillingStore.purchase(StickerGameActivity.this, FULL_VERSION)) {
					// commit writes the flag synchronously, so a read made right after the
					// purchase already sees it.
					getSharedPreferences(Constant.STICKERAPP, MODE_PRIVATE).edit()
							.putBoolean(Constant.Bought, true).commit();
					Toast.makeText(StickerGameActivity.this, "Thank you, the full version is yours!",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(StickerGameActivity.this, "The upgrade was not bought.",
							Toast.LENGTH_LONG).show();
				}
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Each choice closes the dialog before starting its picker, with the request code that
	 * onActivityResult uses to tell the two apart.
	 */
	public void showDialogGetImage() {
		final Dialog dialog = new Dialog(this);
		dialog.setTitle(R.string.get_image);
		dialog.setContentView(R.layout.getimage_dialog);
		dialog.findViewById(R.id.btCamera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			}
		});
		dialog.findViewById(R.id.btPhotoLibrary).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				// Any image type may be picked; the result arrives as a Uri that decodePicture
				// reads.
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_PHOTO_LIBRARY);
			}
		});
		dialog.findViewById(R.id.btCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or an empty result leaves the content as it is.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// The camera hands back its picture in the extras, the others as a Uri.
		Bitmap picture = requestCode == REQUEST_CAMERA ? (Bitmap) data.getExtras().get("data")
				: decodePicture(data.getData());
		// A picture that could not be decoded also changes nothing.
		if (picture == null) {
			return;
		}
		// The editor's output becomes the content without another crop, while camera and library
		// pictures are cropped first.
		if (requestCode == REQUEST_AVIARY) {
			screenView.getCreatView().setBmContent(picture);
		} else {
			showCrop(picture);
		}
	}

	/**
	 * Returns null when the stream can't be opened or read; BitmapFactory also gives null for data
	 * it can't decode, and onActivityResult then ignores the result.
	 */
	private Bitmap decodePicture(Uri uri) {
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e("StickerGame", "Can't read the picture " + uri, e);
			return null;
		}
	}

	/**
	 * Lays the crop screen over vMain with the picture on a background drawable; Select replaces
	 * the content with the part under the rectangle and removes the crop screen.
	 */
	private void showCrop(Bitmap picture) {
		// Inflating with vMain as parent but without attaching gives the layout vMain's layout
		// params; the addView at the end adds it.
		final View vCrop = getLayoutInflater().inflate(R.layout.crop, vMain, false);
		final ViewCrop viewCrop = (ViewCrop) vCrop.findViewById(R.id.vCrop);
		viewCrop.setBmResource(BitmapFactory.decodeResource(getResources(), R.drawable.background_s3));
		viewCrop.setBmCrop(picture);
		viewCrop.setWH();
		vCrop.findViewById(R.id.btnSlect).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				screenView.getCreatView().setBmContent(getSelection(viewCrop));
				// Records that the content now comes from a chosen picture.
				setGetimage(true);
				vMain.removeView(vCrop);
			}
		});
		vMain.addView(vCrop);
	}

	/**
	 * The part of the crop picture under the rectangle, in the picture's own pixels: the picture
	 * is drawn widthCrop by heighCrop around (xCrop, yCrop), the rectangle w by h around (xRect,
	 * yRect).
	 */
	static Bitmap getSelection(ViewCrop viewCrop) {
		Bitmap picture = viewCrop.getBmCrop();
		// Picture pixels per drawn unit on each axis: a 1200-wide picture drawn 300 wide gives
		// scaleX 4.
		float scaleX = picture.getWidth() / viewCrop.getWidthCrop();
		float scaleY = picture.getHeight() / viewCrop.getHeighCrop();
		// Left edge of the rectangle minus the left edge of the drawn picture, turned into picture
		// pixels and clamped at 0. For example, with xRect 200, w 100, xCop 160 and widthCrop 300,
		// this is (150 - 10) * 4 = 560.
		int left = Math.max(0, Math.round((viewCrop.getxRect() - viewCrop.getW() / 2
				- (viewCrop.getxCop() - viewCrop.getWidthCrop() / 2)) * scaleX));
		int top = Math.max(0, Math.round((viewCrop.getyRect() - viewCrop.getH() / 2
				- (viewCrop.getyCrop() - viewCrop.getHeighCrop() / 2)) * scaleY));
		// The width is cut to what lies right of left, so an overhanging rectangle stops at the
		// picture's edge: 100 * 4 = 400 fits within 1200 - 560 = 640 and stays 400.
		int width = Math.min(Math.round(viewCrop.getW() * scaleX), picture.getWidth() - left);
		int height = Math.min(Math.round(viewCrop.getH() * scaleY), picture.getHeight() - top);
		return Bitmap.createBitmap(picture, left, top, width, height);
	}

	/**
	 * Shows drawables s0 to s39 in 56 dp cells. A pick creates that sticker in ScreenView and
	 * switches it to STICKERVIEW, then removes and forgets the grid and shows the Done bar.
	 */
	public void setAdapterSticker() {
		vSticker = getLayoutInflater().inflate(R.layout.sticker, vMain, false);
		vpSticker = (GridView) vSticker.findViewById(R.id.vpSticker);
		vpSticker.setAdapter(new DrawableAdapter("s", 0, 39, 56));
		vpSticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item id is the drawable's resource id, given by DrawableAdapter.getItemId,
				// not the grid position.
				screenView.creatSticker((int) id);
				screenView.setMode(Constant.STICKERVIEW);
				vMain.removeView(vSticker);
				setVpSticker(null);
				setvSticker(null);
				showTitleSticker();
			}
		});
		vMain.addView(vSticker);
	}

	/**
	 * Done takes the screenshot while the sticker screen is still in place, then returns
	 * ScreenView to CREATVIEW and removes the bar.
	 */
	private void showTitleSticker() {
		final View vTitleSticker = getLayoutInflater().inflate(R.layout.title_sticker, vMain, false);
		vTitleSticker.findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				screenView.getScreenshot();
				screenView.setMode(Constant.CREATVIEW);
				vMain.removeView(vTitleSticker);
			}
		});
		vMain.addView(vTitleSticker);
	}

	/**
	 * Writes the current content as a PNG in the cache folder and starts AviaryEditor on that
	 * file's Uri; if the write fails, the editor is not started. The edited picture returns to
	 * onActivityResult under REQUEST_AVIARY.
	 */
	public void showAviary() {
		File file = new File(getCacheDir(), "aviary.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			screenView.getCreatView().getBmContent().compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			Log.e("StickerGame", "Can't hand the picture to the editor", e);
			return;
		}
		Intent intent = new Intent(this, AviaryEditor.class);
		intent.setData(Uri.fromFile(file));
		startActivityForResult(intent, REQUEST_AVIARY);
	}

	/**
	 * The grid holds border1 to border13 in 26 dp cells; a pick sets ScreenView's frame resource
	 * and turns the frame on. vFrame is kept so that hideChooseFrame can remove this screen later.
	 */
	public void ShowChooseFrame() {
		vFrame = getLayoutInflater().inflate(R.layout.frame, vMain, false);
		GridView vpFrame = (GridView) vFrame.findViewById(R.id.vpFrame);
		vpFrame.setAdapter(new DrawableAdapter("border", 1, 13, 26));
		vpFrame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// As in the sticker grid, id is the drawable's resource id.
				screenView.setIndexRes((int) id);
				screenView.setFrame(true);
			}
		});
		vFrame.findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				screenView.saveScreenshot();
			}
		});
		vFrame.findViewById(R.id.btnShareTwetter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new TwitterShare is made on every tap.
				new TwitterShare(StickerGameActivity.this, TWEET).updateStatus(TWEET);
			}
		});
		vMain.addView(vFrame);
	}

	/**
	 * Closes the frame screen and brings the create screen's toolbar back.
	 */
	public void hideChooseFrame() {
		vMain.removeView(vFrame);
		// Forgets the screen once it is off vMain; the next ShowChooseFrame inflates a new one.
		vFrame = null;
		screenView.getCreatView().setTouch(CreatView.NONE);
	}

	/**
	 * Shows the drawables prefix+first to prefix+last, cellHeight dp high; each item's id is its
	 * drawable's id.
	 */
	private class DrawableAdapter extends BaseAdapter {
		/**
		 * Resource ids in display order; getIdentifier gives 0 for a name with no drawable.
		 */
		private final int[] ids;
		private final int cellHeight;

		DrawableAdapter(String prefix, int first, int last, int cellHeight) {
			this.cellHeight = cellHeight;
			// last is included: first 0 and last 39 give 40 ids.
			ids = new int[last - first + 1];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = getResources().getIdentifier(prefix + (first + i), "drawable", getPackageName());
			}
		}

		@Override
		public int getCount() {
			return ids.length;
		}

		@Override
		public Object getItem(int position) {
			return ids[position];
		}

		@Override
		public long getItemId(int position) {
			// Returning the resource id lets click listeners use the drawable without a lookup by
			// position.
			return ids[position];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The grid's old ImageView is reused when it passes one.
			ImageView image = convertView == null ? new ImageView(StickerGameActivity.this)
					: (ImageView) convertView;
			image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					(int) (cellHeight * getResources().getDisplayMetrics().density)));
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			image.setImageResource(ids[position]);
			return image;
		}
	}
}
