// Stand-in for the camera QR scanner: the text the camera would read is typed into a field,
// and OK returns it as the "resultCode" extra with RESULT_OK. Back returns RESULT_CANCELED.
package com.zijunlin.Zxing.Demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class AcCode extends Activity {
	private EditText codeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		codeText = new EditText(this);
		layout.addView(codeText);
		Button ok = new Button(this);
		ok.setText("OK");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("resultCode", codeText.getText().toString()));
				finish();
			}
		});
		layout.addView(ok);
		setContentView(layout);
	}
}
