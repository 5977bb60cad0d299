/*
 * Lets the user pick one of four font sizes, marking the choice with a checked icon and storing it
 * in the "myinfo" preferences. onCreate reads the saved value and highlights its option. onDestroy
 * writes the static selectedFontSize back only when it is non-null.
 */
package com.zenlalio.android.coolyou.personal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.TitleBarActivity;

/**
 * 字体大小设置
 */

public class FontSize extends TitleBarActivity {

	/**
	 * Check icons in on-screen order; highlightSelected walks this array.
	 */
	private int[] optionIds = new int[]{
			R.id.fontSize1Select, 
			R.id.fontSize2Select, 
			R.id.fontSize3Select, 
			R.id.fontSize4Select,
			};
	
	private RelativeLayout fontSizeLayout1;
	private RelativeLayout fontSizeLayout2;
	private RelativeLayout fontSizeLayout3;
	private RelativeLayout fontSizeLayout4;

	//存储界面数据状态，使用share预置文件
	private SharedPreferences.Editor prefsEditor;
	
	/** 存储字体大小选择*/
	public static String selectedFontSize = null;
	/**
	 * The same preferences file name is used to read the saved size in onCreate and to write it in
	 * onDestroy.
	 */
	public static String PREFS_NAME = "myinfo";
	
	/**
	 * Built at construction, before onCreate attaches it to the four rows.
	 */
	private View.OnClickListener clickListener = new FontSizeClickListener(FontSize.this);
	
	/**
	 * 高亮当前选项
	 */
	public void highlightSelected(int optionId) {
		// Exactly the matching icon gets the checked drawable and every other one gets the
		// unchecked one, so an ID not in the array leaves all four unchecked.
		for (int i = 0; i < this.optionIds.length; i++) {
			ImageView image = (ImageView) findViewById(this.optionIds[i]);
			if (optionId == this.optionIds[i]) {
				image.setBackgroundResource(R.drawable.button_setchecked);
			} else {
				image.setBackgroundResource(R.drawable.button_setnowchecked);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fontsize_layout);
		super.initTitleBar();
		titleBar.setTitleText(getResources().getString(R.string.theme_fontsize));
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	    prefsEditor = settings.edit();
		
		this.fontSizeLayout1 = (RelativeLayout) this.findViewById(R.id.fontSizelinearLayout1);
		this.fontSizeLayout2 = (RelativeLayout) this.findViewById(R.id.fontSizelinearLayout2);
		this.fontSizeLayout3 = (RelativeLayout) this.findViewById(R.id.fontSizelinearLayout3);
		this.fontSizeLayout4 = (RelativeLayout) this.findViewById(R.id.fontSizelinearLayout4);

		fontSizeLayout1.setOnClickListener(clickListener);
		fontSizeLayout2.setOnClickListener(clickListener);
		fontSizeLayout3.setOnClickListener(clickListener);
		fontSizeLayout4.setOnClickListener(clickListener);

		
		//读取已保存的字体大小并显示
		String fontSize = settings.getString("fontSizeSelect", "3");
		// Stored codes map to rows as "3" to the first, "0" to the second, "1" to the third and
		// "2" to the fourth; "3" is the default when nothing is saved, and any other value
		// highlights nothing.
		if (fontSize.equals("3")) {
			this.highlightSelected(R.id.fontSize1Select);
		} else if (fontSize.equals("0")) {
			this.highlightSelected(R.id.fontSize2Select);
		} else if (fontSize.equals("1")) {
			this.highlightSelected(R.id.fontSize3Select);
		} else if (fontSize.equals("2")) {
			this.highlightSelected(R.id.fontSize4Select);
		}

	}
	
	@Override
	protected void onDestroy() {
		
		//写入字体大小选择
		if (selectedFontSize != null) {
			prefsEditor.putString("fontSizeSelect", selectedFontSize);
		    prefsEditor.commit();
		}
		
		super.onDestroy();
	}

}
