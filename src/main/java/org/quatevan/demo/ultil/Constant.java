/*
 * Holds shared constants: float sizes and begin, end and step coordinates named per screen
 * element, int ids 0 to 4 for the views, and three String keys.
 */
package org.quatevan.demo.ultil;

public interface Constant {

	float HEIGH_HELP = 350;
	float HEIGH_CREAT = 350;
	float HEIGH_CREAT_TITLE = 120;
	float HEIGH_CREAT_TITLE_ICON = 100;
	float WIDTH_CREAT_TITLE_ICON = 100;
	float HEIGH_BACK_ABOUT = 312;
	float HEIGH_ABOUT = 350;
	float HEIGH_UPGRADE = 350;
	
	/**
	 * The coordinates come in BEGIN/END/DELTA sets per element; for HELP, begin 3500, end 100 and
	 * step 56. Y_BEGIN_TITLE (-600) is the only negative value.
	 */
	float Y_BEGIN_BUNNY = 400;
	float X_BEGIN_BUNNY = 1200;
	float X_DELTA_BUNNY = 50;
	float Y_BEGIN_HELP = 3500;
	float Y_BEGIN_CREAT = 2500;
	float Y_BEGIN_ABOUT = 3000;
	float Y_BEGIN_UPGRADE = 2000;
	float Y_END_UPGRADE = 450;
	float Y_END_HELP = 100;
	float Y_END_CREAT = 350;
	float Y_END_ABOUT = 230;
	float Y_BEGIN_TITLE = -600;
	float Y_END_BACK = 120;
	float Y_BEGIN_BACK = 3500;
	float Y_DELTA_TITLE = 50;
	float Y_DELTA_HELP = 56;
	float Y_DELTA_CREAT = 52;
	float Y_DELTA_ABOUT = 54;
	float Y_DELTA_UPGRADE = 50;
	float Y_DELTA_BACK = 52;
	float X_DELTA_CONTENT = 62;
	float X_BEGIN_CONTENT = 2500;
	
	float WIDTH_BUTTON = 620;
	
	int MAINVIEW = 0;
	int ABOUTVIEW = 1;
	int CREATVIEW = 2;
	int HELPVIEW = 3;
	int STICKERVIEW = 4;
	String Bought = "bought";
	String STICKERAPP = "sticker_app";
	String TIMES = "times";
	
}
