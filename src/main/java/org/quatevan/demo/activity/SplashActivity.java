/*
 * Decodes bundled drawables and writes each one as a PNG file into a stickerResource folder on
 * external storage, then hands over to StickerGameActivity. onCreate sets a plain background,
 * assigns the folder File, and at once starts the game activity and finishes. The Loading task
 * runs the export on a worker thread in a fixed order: create the folder, save the stickers, the
 * frames, then the UI images. Every save goes through saveBitmap, which recycles each bitmap after
 * writing it, so the Bitmap fields end up holding recycled bitmaps.
 */
package org.quatevan.demo.activity;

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
import org.renvavan.sticker.activity.StickerGameActivity;
import org.renvavan.sticker.imageloader.ImageSave;

public class SplashActivity extends Activity {

	// Global object:
	// ------------------------------------------------------------------------------------
	// Background:
	private Bitmap bmBg;
	// Main
	private Bitmap bmMainAbout;
	private Bitmap bmMainCreat;
	private Bitmap bmMainHelp;
	private Bitmap bmMainTitle;
	private Bitmap bmMainUpgrade;
	/**
	 * Holds three bunny frames, saved as bmMainBunny0 to bmMainBunny2.
	 */
	private Bitmap[] bmMainBunny = new Bitmap[3];
	// About:
	private Bitmap bmBack;
	private Bitmap bmAboutTitle;
	private Bitmap bmAboutContent;
	// Help:
	private Bitmap bmHelpTitle;
	private Bitmap bmHelpContent;
	// Creat:
	private Bitmap bmCreatTitle;
	private Bitmap bmCreatAviary;
	private Bitmap bmCreatSticker;
	private Bitmap bmCreatcontent;
	private Bitmap bmCreatNext;
	// Sticker:
	Bitmap[] bmFrame = new Bitmap[13];
	int[] index = new int[13];
	/**
	 * Sized for 200 entries, but getAllIdBitmapSticker fills only slots 0 to 39.
	 */
	private int[] indexSticker = new int[200];
	private Bitmap[] bmSticker = new Bitmap[200];
	/**
	 * Evaluated when the activity object is constructed; every saved file goes directly under this
	 * folder.
	 */
	String path = Environment.getExternalStorageDirectory()+"/stickerResource";
	// Class:
	// ------------------------------------------------------------------------------------
	// AsyncTask load new game:
	public class Loading extends AsyncTask<Void, Void, Void> {
		/**
		 * Shown in onPreExecute and dismissed in onPostExecute, so it stays up for the whole
		 * export.
		 */
		ProgressDialog dialog = new ProgressDialog(SplashActivity.this);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the user cannot close the dialog while files are still being
			// written.
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// The folder must exist before any saveBitmap call; the mkdirs result is ignored, and
			// a failed write is only logged inside saveBitmap.
			ensureSDCardAccess();
			getAllIdBitmapSticker();
			loadBitmap(getResources());
			loadBitmap();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// close dialog, load new game
			dialog.dismiss();
			// Runs on the UI thread only after every file write has finished; finish() keeps back
			// navigation from returning to this screen.
			Intent intent = new Intent(SplashActivity.this,
					StickerGameActivity.class);
			startActivity(intent);
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.setBackgroundResource(R.drawable.background_s3);
		setContentView(frameLayout);
		// Must be assigned before ensureSDCardAccess runs, because that method dereferences this
		// field.
		file = new File(path);
		// goto next Activity.
		Intent intent = new Intent(SplashActivity.this,StickerGameActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Resolves drawables named s0 to s39 and saves them as bmSticker0.png to bmSticker39.png.
	 */
	private void getAllIdBitmapSticker() {
		for (int i = 0; i < 40; i++) {
			indexSticker[i] = getIdBitmap("s"+i);
			bmSticker[i] = BitmapFactory.decodeResource(getResources(), indexSticker[i]);
			saveBitmap(bmSticker[i], "bmSticker"+i);
		}
	}

	// Load all frame resources.
	private void loadBitmap(Resources rs) {
		for (int i = 0; i < 13; i++) {
			// The names are offset by one: for i = 0, "border1" is loaded and saved as
			// bmFrame0.png, and for i = 12, "border13" is saved as bmFrame12.
			index[i] = getIdBitmap("border"+(i+1));
			bmFrame[i] = BitmapFactory.decodeResource(getResources(), index[i]);
			saveBitmap(bmFrame[i], "bmFrame"+i);
		}
	}

	private void loadBitmap() {
		Resources res = getResources();
		// Each bitmap is saved under a file named after its field, for example bmBg.png.
		bmBg = BitmapFactory.decodeResource(res, R.drawable.background_s3);
		saveBitmap(bmBg, "bmBg");
		bmMainAbout = BitmapFactory.decodeResource(res, R.drawable.about_button);
		saveBitmap(bmMainAbout, "bmMainAbout");
		bmMainCreat = BitmapFactory.decodeResource(res, R.drawable.create_button);
		saveBitmap(bmMainCreat, "bmMainCreat");
		bmMainHelp = BitmapFactory.decodeResource(res, R.drawable.help_button);
		saveBitmap(bmMainHelp, "bmMainHelp");
		bmMainTitle = BitmapFactory.decodeResource(res, R.drawable.main_title);
		saveBitmap(bmMainTitle, "bmMainTitle");
		bmMainUpgrade = BitmapFactory.decodeResource(res,R.drawable.upgrade_button);
		saveBitmap(bmMainUpgrade, "bmMainUpgrade");
		bmMainBunny[0] = BitmapFactory.decodeResource(res, R.drawable.bunny1);
		saveBitmap(bmMainBunny[0], "bmMainBunny0");
		bmMainBunny[1] = BitmapFactory.decodeResource(res, R.drawable.bunny2);
		saveBitmap(bmMainBunny[1], "bmMainBunny1");
		bmMainBunny[2] = BitmapFactory.decodeResource(res, R.drawable.bunny3);
		saveBitmap(bmMainBunny[2], "bmMainBunny2");
		bmBack = BitmapFactory.decodeResource(res, R.drawable.back_button);
		saveBitmap(bmBack, "bmBack");
		bmAboutTitle = BitmapFactory.decodeResource(res, R.drawable.about_title);
		saveBitmap(bmAboutTitle, "bmAboutTitle");
		bmAboutContent = BitmapFactory.decodeResource(res, R.drawable.aboutview);
		saveBitmap(bmAboutContent, "bmAboutContent");
		bmHelpTitle = BitmapFactory.decodeResource(res, R.drawable.help_title);
		saveBitmap(bmHelpTitle, "bmHelpTitle");
		bmHelpContent = BitmapFactory.decodeResource(res, R.drawable.helpview);
		saveBitmap(bmHelpContent, "bmHelpContent");
		bmCreatAviary = BitmapFactory.decodeResource(res, R.drawable.aviary_icon);
		saveBitmap(bmCreatAviary, "bmCreatAviary");
		bmCreatcontent = BitmapFactory.decodeResource(res, R.drawable.bg_tapscreen);
		saveBitmap(bmCreatcontent, "bmCreatcontent");
		bmCreatNext = BitmapFactory.decodeResource(res, R.drawable.creat_next_icon);
		saveBitmap(bmCreatNext, "bmCreatNext");
		bmCreatSticker = BitmapFactory.decodeResource(res, R.drawable.hearticon);
		saveBitmap(bmCreatSticker, "bmCreatSticker");
		bmCreatTitle = BitmapFactory.decodeResource(res, R.drawable.bg_toolbar);
		saveBitmap(bmCreatTitle, "bmCreatTitle");
	}

	/**
	 * Looks the drawable up by name in package org.renvavan.sticker, which holds R; getIdentifier
	 * returns 0 when nothing matches.
	 */
	public int getIdBitmap(String bitmapName) {
		String pk = "org.renvavan.sticker";
		String dr = "drawable";
		// For example, "s5" yields the id of drawable s5.
		return getResources().getIdentifier(bitmapName, dr, pk);
	}

	// Create Folder
		File file ;
		/**
		 * File.mkdirs returns true only when it creates the folder now, so it also returns false
		 * when the folder already exists.
		 */
		private boolean ensureSDCardAccess() {
			return file.mkdirs();
		}
		// Save bitmap to folder
		private void saveBitmap(Bitmap bm , String str){		
			ImageSave imageSave = new ImageSave(this);
			// For example, str "bmBg" gives path + "/bmBg.png"; an existing file with that name is
			// overwritten.
			File saveFile = new File(path+"/"+str+".png");
			try {
				FileOutputStream fos = new FileOutputStream(saveFile);
				try {
					// PNG is lossless, so the quality argument of 100 has no effect on the output.
					bm.compress(Bitmap.CompressFormat.PNG, 100,fos);
				} finally {
					// Closing in finally releases the stream even if compress throws.
					fos.close();
				}
				// Reached only after a successful write; from here on the bitmap must not be
				// drawn, and on an exception it is left unrecycled.
				bm.recycle();
				// Given the path of the file that was just written.
				imageSave.saveBitmap(saveFile.getPath());
			} catch (FileNotFoundException e) {
				// Errors are logged and not rethrown, so the export goes on with the next bitmap.
				Log.e("Panel", "FileNotFoundException",e);
			} catch (IOException e) {
				Log.e("Panel", "IOEception",e);
			}
		}
}
