package com.zenlalio.android.coolyou.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlalio.android.coolyou.AppState;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;
import com.zenlalio.android.coolyou.content.Content;
import com.zenlalio.android.coolyou.content.ContentList;
import com.zenlalio.android.coolyou.content.ImageContent;
import com.zenlalio.android.coolyou.utils.AppUtils;
import com.zenlalio.android.coolyou.utils.CoolYouUtils;

import java.util.ArrayList;

/**
 * Notes of this version (from settings), or a task's post (intent extras tid and taskname),
 * loaded through PostListLoader; the first post is shown.
 */
public class VersionIntroActivity extends TitleBarActivity {

	static final String VERSION_INTRO_URL = CoolYouUtils.getBbsUrl() + "apkapi/versionintro.php";

	View loadingLayout;
	View errorLayout;
	View emptyLayout;
	TextView titleView;
	TextView taskNameView;
	LinearLayout contentLayout;
	ArrayList itemViews;
	private String tid;

	/**
	 * Text parts become TextViews and image parts ImageViews that open the images of allContent.
	 */
	public static View createContentLayout(Context context, ContentList content, ContentList allContent) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < content.size(); i++) {
			Content part = content.getItem(i);
			if (part instanceof ImageContent) {
				ImageView image = new ImageView(context);
				image.setAdjustViewBounds(true);
				AppState.getInstance().imageLoader.showImage(part.getText(), image);
				image.setOnClickListener(new ImageOpenClickListener(context, allContent, part.getText()));
				layout.addView(image);
			} else {
				TextView text = new TextView(context);
				text.setText(part.getText());
				layout.addView(text);
			}
		}
		return layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_intro);
		initTitleBar();
		String taskName = getIntent().getStringExtra("taskname");
		titleBar.setTitleText(taskName != null ? taskName : getResources().getString(R.string.version_intro_title));
		tid = getIntent().getStringExtra("tid");
		loadingLayout = findViewById(R.id.version_loading_layout);
		errorLayout = findViewById(R.id.version_error_layout);
		emptyLayout = findViewById(R.id.version_content_layout);
		titleView = (TextView) findViewById(R.id.version_title_text);
		taskNameView = (TextView) findViewById(R.id.version_date_text);
		contentLayout = (LinearLayout) findViewById(R.id.version_body_layout);
		errorLayout.setOnClickListener(new VersionIntroClickListener(this));
		loadVersionInfo();
	}

	final void loadVersionInfo() {
		loadingLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		contentLayout.removeAllViews();
		PostListLoader loader = new PostListLoader(this, new VersionIntroHandler(this), false);
		loader.requestPosts(VERSION_INTRO_URL, AppUtils.getVersionName(this), tid == null ? "" : tid);
	}
}
