/*
 * Serves as the tag handler for Android's Html parser. The opening av tag saves the output length
 * and the href and onclick attributes; the closing tag spans the text in between. Attributes are
 * read reflectively from the reader's private fields. openSubBlock looks a forum id up in the
 * cached block list and opens SubBlockActivity, falling back to a browser.
 */
package com.zenlalio.android.coolyou.post;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.util.Log;

import com.zenlalio.android.coolyou.entity.BlockInfo;
import com.zenlalio.android.coolyou.entity.CategoryListInfoList;
import com.zenlalio.android.coolyou.sector.BlockListLoader;
import com.zenlalio.android.coolyou.sector.SubBlockActivity;

import java.lang.reflect.Field;

import org.xml.sax.XMLReader;

/**
 * PostTagHandler
 * <p>
 * Handles the custom "av" tag, which Android's built-in HTML parser does not
 * handle, by wrapping its text in a PostLinkSpan.
 */
public class PostTagHandler implements Html.TagHandler {
	private Context context;
	/**
	 * These fields carry state from an opening av tag to its closing one, so av tags cannot nest.
	 * A second opening overwrites the saved start and attributes.
	 */
	private int startOffset = 0;
	private int endOffset = 0;
	private String href = null;
	private String onclickScript = null;

	public PostTagHandler(Context context) {
		this.context = context;
	}

	// Reads an attribute of the current element from the parser's internal fields
	private String getAttribute(XMLReader xmlReader, String key) {
		String att = null;
		try {
			// The reader's theNewElement.theAtts.data array holds five strings per attribute: the
			// name at offset 1 and the value at offset 4.
			Field theNewElement = xmlReader.getClass().getDeclaredField(
					"theNewElement");
			theNewElement.setAccessible(true);

			Object theNewElementObj = theNewElement.get(xmlReader);
			Field theAtts = theNewElementObj.getClass().getDeclaredField(
					"theAtts");
			theAtts.setAccessible(true);

			Object theAttsObj = theAtts.get(theNewElementObj);
			Field data = theAttsObj.getClass().getDeclaredField("data");
			data.setAccessible(true);

			String[] datas = (String[]) data.get(theAttsObj);
			Field length = theAttsObj.getClass().getDeclaredField("length");
			length.setAccessible(true);

			int len = (Integer) length.get(theAttsObj);

			// For i = 2, the name is datas[11] and the value is datas[14]. If a key repeats, the
			// last match wins. The result is null when the key is absent or a field lookup fails.
			for (int i = 0; i < len; i++) {
				if (key.equals(datas[1 + i * 5])) {
					att = datas[4 + i * 5];
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return att;
	}

	/**
	 * Tries the stock browser package first. If no such activity exists, the same view intent is
	 * retried without a package. NEW_TASK lets the start work from a context that is not an
	 * Activity.
	 */
	void openInBrowser(Uri uri) {
		try {
			android.content.Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setPackage("com.android.browser");
			context.startActivity(intent);
		} catch (android.content.ActivityNotFoundException e) {
			Log.w("PostTagHandler",
					"android.content.ActivityNotFoundException");
			android.content.Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	void openSubBlock(String mstrid, Uri uri) {
		CategoryListInfoList mCategoryListInfoList = new CategoryListInfoList();

		// The first category containing a block whose fid equals mstrid supplies categoryIndex,
		// and that block's name becomes the title. A match in the third category gives index 2.
		// With no cache or no match, the uri opens in a browser.
		mCategoryListInfoList.mCategoryListData = BlockListLoader.cachedBlocks;
		if (mCategoryListInfoList.mCategoryListData != null) {
			String strTitle = "";
			int nPos = -1;
			for (int i = 0; i < mCategoryListInfoList.mCategoryListData.size(); i++) {
				for (BlockInfo infoItem : mCategoryListInfoList.mCategoryListData
						.get(i).blocks) {
					if (infoItem.fid.equals(mstrid)) {
						strTitle = infoItem.name;
						nPos = i;
						break;
					}
				}
				// The inner break only leaves the block loop, so this check stops the outer loop
				// at the first match.
				if (nPos != -1)
					break;
			}
			if (nPos == -1)
				openInBrowser(uri);
			else {

				Intent intent = new Intent();
				intent.setClass(context, SubBlockActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("mCategoryListData",
						mCategoryListInfoList);
				bundle.putInt("categoryIndex", nPos);
				bundle.putString("strID", mstrid);
				bundle.putString("strTitle", strTitle);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		} else {
			openInBrowser(uri);
		}
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {

		if (tag.equalsIgnoreCase("av")) {
			if (opening) {
				// Both offsets are lengths of the output so far, so the span covers exactly the
				// text emitted between the tags.
				this.startOffset = output.length();
				this.href = getAttribute(xmlReader, "href");
				this.onclickScript = getAttribute(xmlReader, "onclick");
			} else {
				this.endOffset = output.length();
				output.setSpan(new PostLinkSpan(this, this.href,
						this.onclickScript), this.startOffset, this.endOffset,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

	}
}
