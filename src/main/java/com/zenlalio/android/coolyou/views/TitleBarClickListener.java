/*
 * Routes a TitleBar click to its TitleBarListener by the clicked view's id: the left icon or text
 * calls onLeftClick, the right icon or text calls onRightClick, and the menu button calls
 * onMenuClick. Nothing happens when no listener is set or when the id matches none of them.
 */
package com.zenlalio.android.coolyou.views;

import android.view.View;

import com.zenlalio.android.coolyou.R;

class TitleBarClickListener implements View.OnClickListener {
	
	final TitleBar titleBar;
	
	TitleBarClickListener(TitleBar bar) {
		this.titleBar = bar;
	}

	
	@Override
	public void onClick(View view) {
		int id = view.getId();
        // Left is tested first, so if a left and a right view shared an id the left callback would
        // win.
        if (id == titleBar.leftIcon.getId() || id == titleBar.leftText.getId()) {
            if (null != titleBar.listener) {
            	titleBar.listener.onLeftClick();
            }
        } else if (id == titleBar.rightIcon.getId() || id == titleBar.rightText.getId()) {
            if (null != titleBar.listener) {
            	titleBar.listener.onRightClick();
            }
        } else if (id == R.id.title_btn_menu) {
            if (null != titleBar.listener) {
            	titleBar.listener.onMenuClick();
            }
        }
	}

}
