/*
 * Opens the create screen with a 120 by 90 test picture as content and taps the Aviary icon. It
 * then runs AviaryEditor on the very Intent the app started and feeds the editor's result back
 * with receiveResult. Done must give a new but equal bitmap, and Cancel must leave the same
 * object.
 */
package org.renvavan.sticker;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import aviary.AviaryEditor;

/**
 * The Aviary icon hands the content picture to the editor; what the editor hands back
 * becomes the content, a cancel leaves it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AviaryTest {
	private App app;
	private Bitmap picture;

	@Before
	public void openCreateWithAPicture() {
		app = new App();
		app.openCreate();
		picture = PictureTest.picture(120, 90);
		app.screen.getCreatView().setBmContent(picture);
	}

	@After
	public void stop() {
		app.stop();
	}

	/** Taps the Aviary icon and presses the editor's button with this text. */
	private void edit(String button) {
		// The Aviary icon's place on the create screen.
		App.tap(app.screen, 160, 50);
		Intent request = shadowOf(app.activity).getNextStartedActivity();
		// The file named in the request must hold the content picture pixel for pixel.
		assertTrue(BitmapFactory.decodeFile(request.getData().getPath()).sameAs(picture));
		AviaryEditor editor = Robolectric.buildActivity(AviaryEditor.class, request).setup().get();
		// The editor's root layout is the first child of android.R.id.content; its buttons are
		// found by their text.
		ViewGroup layout = (ViewGroup) ((ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			if (child instanceof Button && ((Button) child).getText().toString().equals(button)) {
				child.performClick();
			}
		}
		ShadowActivity shadowEditor = shadowOf(editor);
		assertTrue(editor.isFinishing());
		// Delivers the editor's result code and Intent to onActivityResult as the system would.
		shadowOf(app.activity).receiveResult(request, shadowEditor.getResultCode(), shadowEditor.getResultIntent());
	}

	@Test
	public void theEditedPictureBecomesTheContent() {
		edit("Done");
		Bitmap content = app.screen.getCreatView().getBmContent();
		// A different object shows that the content was replaced from the editor's result rather
		// than left alone.
		assertNotSame(picture, content);
		assertTrue(content.sameAs(picture));
	}

	@Test
	public void aCancelLeavesTheContent() {
		edit("Cancel");
		assertSame(picture, app.screen.getCreatView().getBmContent());
	}
}
