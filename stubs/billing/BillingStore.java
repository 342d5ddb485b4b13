// Stand-in for the app store's billing service (see README).
package billing;

import android.app.Activity;

/**
 * Stand-in for the app store's billing service, which is not rebuilt here. Every purchase is
 * answered as not paid; only a test's own call to setPaidForTest can make it answer paid.
 */
public final class BillingStore {
	private static boolean paid = false;

	private BillingStore() {
	}

	/**
	 * Asks the store to buy productId; true when it is paid.
	 */
	public static boolean purchase(Activity activity, String productId) {
		// Ignores both arguments; a real store shows its purchase screen.
		return paid;
	}

	public static void setPaidForTest(boolean paid) {
		BillingStore.paid = paid;
	}
}
