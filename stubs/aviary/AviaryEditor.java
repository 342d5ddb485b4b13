// Stand-in for the Aviary photo editor SDK (see README).
package aviary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Stand-in for the Aviary photo editor, an outside SDK that no registry serves. It shows the
 * picture whose Uri it is handed and edits nothing: Done hands the same picture back (RESULT_OK
 * with its Uri), Cancel returns RESULT_CANCELED.
 */
public class AviaryEditor extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ImageView picture = new ImageView(this);
		picture.setImageURI(getIntent().getData());
		layout.addView(picture, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button done = new Button(this);
		done.setText("Done");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().setData(getIntent().getData()));
				finish();
			}
		});
		layout.addView(done);
		Button cancel = new Button(this);
		cancel.setText("Cancel");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		layout.addView(cancel);
		setContentView(layout);
	}
}
