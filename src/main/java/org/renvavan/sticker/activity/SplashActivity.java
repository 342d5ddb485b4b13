/*
 * Shows a splash background and a progress dialog, then unpacks the app's drawables onto external
 * storage before handing over to StickerGameActivity. Loading runs on a background thread: it
 * first creates the stickerResource directory, then decodes 40 stickers, 13 borders and a fixed
 * set of screen images. Each image is written as a PNG named after its field, and the bitmap is
 * recycled once the write succeeds. When every write has been tried, the dialog closes, the game
 * activity starts and the splash finishes.
 */
package org.renvavan.sticker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.renvavan.sticker.R;
import org.renvavan.sticker.imageloader.ImageSave;

public class SplashActivity extends Activity {
	/**
	 * Directory handle for path, set in onCreate before Loading starts.
	 */
	File file;
	String path = Environment.getExternalStorageDirectory() + "/stickerResource";

	/**
	 * Slot i holds drawable "border" + (i + 1), so all 13 slots map to border1 to border13.
	 */
	Bitmap bmFrame[] = new Bitmap[13];
	int index[] = new int[13];

	/**
	 * getAllIdBitmapSticker fills only slots 0 to 39.
	 */
	private int indexSticker[] = new int[200];

	private Bitmap[] bmSticker = new Bitmap[200];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout f = new FrameLayout(this);
		f.setBackgroundResource(R.drawable.background_s3);
		setContentView(f);

		file = new File(path);

		// Loading opens StickerGameActivity once the images are written.
		new Loading().execute();
	}

	public class Loading extends AsyncTask<Void, Void, Void> {
		/**
		 * Created when Loading is constructed, which happens on the UI thread in onCreate.
		 */
		ProgressDialog dialog = new ProgressDialog(SplashActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancellable, so the user stays on the splash until every image has been tried.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The directory must exist before any saveBitmap call, so this step runs first.
			ensureSDCardAccess();
			getAllIdBitmapSticker();
			loadBitmap(getResources());
			loadBitmap();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dialog.dismiss();
			Intent intent = new Intent(SplashActivity.this,
					StickerGameActivity.class);
			startActivity(intent);
			// Finishing removes the splash from the back stack, so Back from the game does not
			// return here.
			finish();
		}

	}

	/**
	 * Looks up drawables s0 to s39 and writes each one as bmSticker + i; for example, i = 7 reads
	 * "s7" and writes bmSticker7.png.
	 */
	private void getAllIdBitmapSticker() {
		for (int i = 0; i < 40; i++) {
			indexSticker[i] = getIdBitmap("s" + i);
			bmSticker[i] = BitmapFactory.decodeResource(getResources(),
					indexSticker[i]);
			saveBitmap(bmSticker[i], "bmSticker" + i);
			
		}
	}

	private void loadBitmap(Resources rs) {
		for (int i = 0; i < 13; i++) {
			// The drawable name is one higher than the file index: i = 0 reads "border1" but
			// writes bmFrame0.png.
			index[i] = getIdBitmap("border" + (i + 1));
			bmFrame[i] = BitmapFactory.decodeResource(getResources(), index[i]);
			saveBitmap(bmFrame[i], "bmFrame" + i);
			
		}
	}

	private Bitmap bmBg;
	private Bitmap[] bmMainBunny = new Bitmap[3];
	private Bitmap bmMainAbout;
	private Bitmap bmMainHelp;
	private Bitmap bmMainCreat;
	private Bitmap bmMainUpgrade;
	private Bitmap bmMainTitle;

	private Bitmap bmBack;

	private Bitmap bmAboutTitle;
	private Bitmap bmAboutContent;

	private Bitmap bmHelpTitle;
	private Bitmap bmHelpContent;

	private Bitmap bmCreatAviary;
	private Bitmap bmCreatcontent;
	private Bitmap bmCreatNext;
	private Bitmap bmCreatSticker;
	private Bitmap bmCreatTitle;

	/**
	 * Each fixed screen image is decoded and written under its field's name, so
	 * R.drawable.back_button becomes bmBack.png and bunny1 to bunny3 become bmMainBunny0 to
	 * bmMainBunny2.
	 */
	private void loadBitmap() {

		Resources res = getResources();
		// *******************MainActivity*********************
		bmBg = BitmapFactory.decodeResource(res, R.drawable.background_s3);
		saveBitmap(bmBg,"bmBg");
		bmMainAbout = BitmapFactory.decodeResource(res, R.drawable.about_button);
		saveBitmap(bmMainAbout,"bmMainAbout");


		bmMainCreat = BitmapFactory.decodeResource(res, R.drawable.create_button);
		saveBitmap(bmMainCreat,"bmMainCreat");

		bmMainHelp = BitmapFactory.decodeResource(res, R.drawable.help_button);
		saveBitmap(bmMainHelp,"bmMainHelp");

		bmMainTitle = BitmapFactory.decodeResource(res, R.drawable.main_title);
		saveBitmap(bmMainTitle,"bmMainTitle");
 
		bmMainUpgrade = BitmapFactory.decodeResource(res,
				R.drawable.upgrade_button);
		saveBitmap(bmMainUpgrade,"bmMainUpgrade");

		bmMainBunny[0] = BitmapFactory.decodeResource(res, R.drawable.bunny1);
		saveBitmap(bmMainBunny[0], "bmMainBunny0");
		bmMainBunny[1] = BitmapFactory.decodeResource(res, R.drawable.bunny2);
		saveBitmap(bmMainBunny[1], "bmMainBunny1");
		bmMainBunny[2] = BitmapFactory.decodeResource(res, R.drawable.bunny3);
		saveBitmap(bmMainBunny[2], "bmMainBunny2");

		// ********************AboutActivity********************
		bmBack = BitmapFactory.decodeResource(res, R.drawable.back_button);
		saveBitmap(bmBack,"bmBack");

		bmAboutTitle = BitmapFactory.decodeResource(res, R.drawable.about_title);
		saveBitmap(bmAboutTitle,"bmAboutTitle");
		bmAboutContent = BitmapFactory.decodeResource(res, R.drawable.aboutview);
		saveBitmap(bmAboutContent,"bmAboutContent");

		// ******************HelpActivity**********************
		bmHelpTitle = BitmapFactory.decodeResource(res, R.drawable.help_title);
		saveBitmap(bmHelpTitle,"bmHelpTitle");

		bmHelpContent = BitmapFactory.decodeResource(res, R.drawable.helpview);
		saveBitmap(bmHelpContent,"bmHelpContent");

		// ******************CreateActivity*******************

		bmCreatAviary = BitmapFactory
				.decodeResource(res, R.drawable.aviary_icon);
		saveBitmap(bmCreatAviary,"bmCreatAviary");

		bmCreatcontent = BitmapFactory.decodeResource(res,
				R.drawable.bg_tapscreen);
		saveBitmap(bmCreatcontent,"bmCreatcontent");

		bmCreatNext = BitmapFactory.decodeResource(res,
				R.drawable.creat_next_icon);
		saveBitmap(bmCreatNext,"bmCreatNext");
		bmCreatSticker = BitmapFactory.decodeResource(res, R.drawable.hearticon);
		saveBitmap(bmCreatSticker,"bmCreatSticker");
		bmCreatTitle = BitmapFactory.decodeResource(res, R.drawable.bg_toolbar);
		saveBitmap(bmCreatTitle,"bmCreatTitle");

	}

	/**
	 * getIdentifier returns 0 when no drawable has that name, and the lookup always uses the fixed
	 * package name rather than the running package.
	 */
	public int getIdBitmap(String bitmapName) {
		return getResources().getIdentifier(bitmapName, "drawable",
				"org.renvavan.sticker");
	}

	/**
	 * mkdirs returns false both when the directory already exists and when it cannot be made;
	 * Loading does not check the result.
	 */
	private boolean ensureSDCardAccess() {
		return file.mkdirs();
	}

	/**
	 * Writes bm to path/name.png and recycles it. The directory at path must already exist, as
	 * Loading makes it first; otherwise FileNotFoundException is logged and this image is skipped.
	 */
	private void saveBitmap(Bitmap bm, String name) {
		ImageSave imageSave = new ImageSave(this);

		// The file name is the name argument plus ".png", placed directly under path; an existing
		// file with that name is overwritten.
		File saveFile = new File(path + "/" + name + ".png");

		try {
			FileOutputStream out = new FileOutputStream(saveFile);
			try {
				// PNG is lossless, so the quality value of 100 has no effect.
				bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			// Runs only after a successful write; from here on the bitmap in the field or array
			// cannot be drawn.
			bm.recycle();
			// ImageSave receives the path of the file that was just written and closed.
			imageSave.saveBitmap(saveFile.getPath());
		} catch (FileNotFoundException fnfe) {
			Log.e("Panel", "FileNotFoundException", fnfe);
		} catch (IOException ioex) {
			Log.e("Panel", "IOEception", ioex);
		}
	}
}
