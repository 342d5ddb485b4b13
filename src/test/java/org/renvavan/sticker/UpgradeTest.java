/*
 * A fresh App starts on the main menu for each test, and tapUpgrade taps (160, 264) there and
 * expects a showing dialog. The outcome is read back from the SharedPreferences named
 * Constant.STICKERAPP under the Bought key. BillingStore's flag is static, so stop sets it back to
 * false after every test; otherwise aPaidUpgradeStoresBought would leave later tests paid.
 */
package org.renvavan.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvavan.sticker.ultil.Constant;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import billing.BillingStore;

/**
 * Upgrade on the main menu opens the upgrade dialog; the store's answer decides whether
 * the full version is stored as bought.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
	private App app;

	@Before
	public void start() {
		app = new App();
	}

	@After
	public void stop() {
		BillingStore.setPaidForTest(false);
		app.stop();
	}

	private Dialog tapUpgrade() {
		App.tap(app.screen, 160, 264);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private SharedPreferences preferences() {
		return app.activity.getSharedPreferences(Constant.STICKERAPP, Context.MODE_PRIVATE);
	}

	@Test
	public void anUnpaidUpgradeStoresNothing() {
		tapUpgrade().findViewById(R.id.btnUpgrade).performClick();
		assertEquals("The upgrade was not bought.", ShadowToast.getTextOfLatestToast());
		// contains rather than getBoolean, so an unpaid upgrade must not even store false.
		assertFalse(preferences().contains(Constant.Bought));
	}

	@Test
	public void aPaidUpgradeStoresBought() {
		BillingStore.setPaidForTest(true);
		tapUpgrade().findViewById(R.id.btnUpgrade).performClick();
		assertTrue(preferences().getBoolean(Constant.Bought, false));
	}

	@Test
	public void cancelClosesTheDialog() {
		Dialog dialog = tapUpgrade();
		dialog.findViewById(R.id.btnCancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(preferences().contains(Constant.Bought));
	}
}
