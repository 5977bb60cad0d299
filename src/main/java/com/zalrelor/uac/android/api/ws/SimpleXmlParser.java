/*
 * Extracts flat key-to-text Bundles from an XML string with a pull parser. The public methods scan
 * for start tags matching node and pass the positioned parser to the private getBundle. That
 * method reads forward, collecting leaf element text, until the node's end tag. getBundle(String)
 * stops at the first match, while getBundleList collects every match in document order. Errors are
 * logged: getBundle(String) then returns null, and getBundleList returns whatever it had gathered
 * before the error.
 */
package com.zalrelor.uac.android.api.ws;

import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SimpleXmlParser {
	private String xml = null;
	private static final String TAG = "SimpleXmlParser";
	
	public SimpleXmlParser(String xml) {
		this.xml = xml;
	}
	
	/**
	 * name is reset on each start tag and on each end tag, so only an element whose text comes
	 * directly before its own end tag is stored. For "<item><a>1</a><b><c>2</c></b></item>", a=1
	 * and c=2 are stored. b is not, because closing c cleared name.
	 */
	private Bundle getBundle(XmlPullParser parser, String node) throws IOException, XmlPullParserException {
		Bundle bundle = new Bundle();
		String name = null;
		String text = null;
		boolean isEnd = false;
		int type = parser.next();
		while (!isEnd && type != XmlPullParser.END_DOCUMENT) {
			switch (type) {
		        case XmlPullParser.START_TAG:// <xxx>
		        	name = parser.getName();
		        	text = null;
		        	break;
		        case XmlPullParser.TEXT:
		        	text = parser.getText();
		        	break;
		        case XmlPullParser.END_TAG:// </xxx>
		        	if (parser.getName().equals(node)) {// node? 退出
		        		isEnd = true;
		        	} else if (name != null && text != null && name.equals(parser.getName())) {
		        		bundle.putString(name, text);
		        	}
		        	text = name = null;
		        	break;
		    }
			// stop on the node's end tag so the caller continues from there
			if (!isEnd) {
				type = parser.next();
			}
		}
		return bundle;
	}
	
	/**
	 * Returns null when node never appears, as well as on a parse error.
	 */
	public Bundle getBundle(String node) {
        Bundle bundle = null;
        StringReader stringReader = null;

        try {
        	stringReader = new StringReader(xml);
        	XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        	parser.setInput(stringReader);// 加载XML
        	int type = parser.getEventType();
        	while (type != XmlPullParser.END_DOCUMENT) {
        		switch (type) {
        	        case XmlPullParser.START_TAG:
        	        	// The first match returns at once. The finally block still closes the
        	        	// reader.
        	        	if (parser.getName().equals(node)) {
        	        		return (bundle = getBundle(parser, node));
        	        	}
        	            break;
        	    }
        		type = parser.next();
        	}
        } catch (Exception e) {
        	Log.e(TAG, "[node:" + node + "][xml:" + xml + "] pull bundle failed(Exception)", e);
        } 
        finally {
        	if (stringReader != null) {
        		stringReader.close();
        	}
        }
        
        return bundle;
	}
	
	public List<Bundle> getBundleList(String node) {
        List<Bundle> bundleList = new ArrayList<Bundle>();
        StringReader stringReader = null;

        try {
        	stringReader = new StringReader(xml);
        	XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        	parser.setInput(stringReader);// 加载XML
        	int type = parser.getEventType();
        	while (type != XmlPullParser.END_DOCUMENT) {
        		switch (type) {
        	        case XmlPullParser.START_TAG:
        	        	// The private getBundle leaves the parser on the node's end tag, and the
        	        	// next() below moves past it, so each sibling node becomes its own Bundle.
        	        	if (parser.getName().equals(node)) {
        	        		bundleList.add(getBundle(parser, node));
        	        	}
        	            break;
        	    }
        		type = parser.next();
        	}
        } catch (Exception e) {
        	Log.e(TAG, "[node:" + node + "][xml:" + xml + "] pull bundle list failed(Exception)", e);
        } 
        finally {
        	if (stringReader != null) {
        		stringReader.close();
        	}
        }
        
        return bundleList;
	}
}
