/*
 * Shows pull_test_layout and attaches a PullTestClickListener, built around this activity, to its
 * button.
 */
package com.zenlalio.android.coolyou;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

public class pullTestActivity extends Activity {
	
	Button button;
	
	long clickTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pull_test_layout);
		button = (Button)findViewById(R.id.button);
		button.setOnClickListener(new PullTestClickListener(this));
	}
	
	
}
