/*
 * Shows either the privacy statement or the usage protocol under a red title bar with a left
 * button icon, chosen by the "user_flag" intent extra.
 */
package com.zenlalio.android.coolyou;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.TextView;

public class ProtocolActivity extends TitleBarActivity {
	TextView protocolText;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_protocol);
		initTitleBar();
		titleBar.setBGColor(getResources().getColor(R.color.title_bar_color_red));
		titleBar.setTitleColor(getResources().getColor(R.color.white));

		protocolText = (TextView) findViewById(R.id.protocol_statement);
		titleBar.setTitleLeftIcon(getResources().getDrawable(R.drawable.titlebar_left_button));

		// A missing extra counts as 1, the privacy statement. Values other than 1 and 2 leave both
		// the text and the title unset.
		int userFlag = getIntent().getIntExtra("user_flag", 1);
		if (userFlag == 1) {
			protocolText.setText(R.string.privacy_statement);
			titleBar.setTitleText(getResources().getString(R.string.privacy_statement_title));
		} else if (userFlag == 2) {
			protocolText.setText(R.string.protocol_statement);
			titleBar.setTitleText(getResources().getString(R.string.protocol_statement_title));
		}
	}

}
