package org.renvavan.sticker;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
