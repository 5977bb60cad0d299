/*
 * Click handler for a special-album row, shared by the banner, description and link views. It
 * reads the row position from the clicked view's tag, stores it as the adapter's selectedPosition,
 * and sends the adapter's handler code 70005 with aid and subject for banner or description
 * clicks, or 70006 with the url for link clicks. Both codes carry the position in arg1.
 */
package com.zenlalio.android.coolyou.kupai;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.zenlalio.android.coolyou.R;
import com.zenlalio.android.coolyou.entity.KupaiSpecialInfo;

import java.util.HashMap;

/**
 * 自拍专辑item 点击事件
 * {@link SpecialListAdapter#bindTags}
 *
 */
class SpecialItemClickListener implements View.OnClickListener {
    final SpecialListAdapter adapter;
	SpecialItemClickListener(SpecialListAdapter adater){
		this.adapter = adater;
	}
	
    @Override
    public void onClick(View view) {
        String aid;
        int viewId = view.getId();
        Message msg;
        Bundle bundle;
        if (R.id.listitem_description == viewId || R.id.listitem_banner == viewId) {
            // The tag must be the Integer set by SpecialListAdapter.bindTags; any other tag makes
            // the cast fail.
            this.adapter.selectedPosition = ((Integer) view.getTag()).intValue();

            aid = adapter.specials.get(adapter.selectedPosition).aid;
            String subject = adapter.specials.get(adapter.selectedPosition).subject;
            //友盟统计特辑点击数
            HashMap<String,String> map= new HashMap<String,String>();
            // The analytics map is keyed by a string resource and carries the album's aid,
            // counting clicks per album.
            map.put(adapter.context.getResources().getString(R.string.umeng_utm_sys_customer), aid);
            //专辑点击数自定义事件
            MobclickAgent.onEvent(adapter.context, "kupaispecial", map);

            // The receiver finds the row in arg1 and the album fields in the Bundle.
            msg = adapter.handler.obtainMessage();
            msg.what = 70005;
            msg.arg1 = adapter.selectedPosition;
            bundle = new Bundle();
            bundle.putString("aid", aid);
            bundle.putString("subject",subject);
            msg.setData(bundle);
            adapter.handler.sendMessage(msg);
        } else if (R.id.listitem_link == viewId) {
            // The link view gets the same position tag, so one listener class serves all three
            // views.
            this.adapter.selectedPosition = ((Integer) view.getTag()).intValue();
            final String url = adapter.specials.get(adapter.selectedPosition).url;
            msg = adapter.handler.obtainMessage();
            msg.what = 70006;
            msg.arg1 = adapter.selectedPosition;
            bundle = new Bundle();
            bundle.putString("url", url);
            msg.setData(bundle);
            adapter.handler.sendMessage(msg);
        }
    }
}
