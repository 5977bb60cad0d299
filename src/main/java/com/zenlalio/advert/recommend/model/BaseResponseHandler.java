/*
 * Base SAX handler that checks a response header and passes the body to subclasses. startDocument
 * resets all state. The opening response tag's errorcode decides between calling createResult and
 * forwarding later start tags, or ignoring everything up to the closing response tag. All other
 * end tags go to onElementEnd in every state, so subclasses test isInBody themselves. Character
 * data piles up until each end tag, where readText can read it before the buffer is emptied.
 */
package com.zenlalio.advert.recommend.model;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class BaseResponseHandler extends DefaultHandler {
	protected SequencedResult result;
	private final StringBuffer textBuffer = new StringBuffer();
	private boolean inError;
	private boolean outsideResponse;
	private boolean inBody;

	/**
	 * Gives 0 for null or for text Float.parseFloat rejects, which includes an empty string.
	 */
	public static float parseFloat(String valueStr, float defaultValue) {
		float result = 0.0F;
		if (valueStr != null) {
			try {
				result = Float.parseFloat(valueStr);
			} catch (NumberFormatException e) {
			}
		}

		return result;
	}

	/**
	 * Gives 0 for null, empty or non-numeric text; for example "12a" yields 0, and parseLong below
	 * behaves the same way.
	 */
	public static int parseInt(String valueStr, int defaultValue) {
		int result = 0;
		if (valueStr != null && valueStr.length() != 0) {
			try {
				result = Integer.parseInt(valueStr);
			} catch (NumberFormatException e) {
			}
		}

		return result;
	}

	public static long parseLong(String valueStr, long defaultValue) {
		long result = 0L;
		if (valueStr != null && valueStr.length() != 0) {
			try {
				result = Long.parseLong(valueStr);
			} catch (NumberFormatException e) {
			}
		}

		return result;
	}

	protected abstract SequencedResult createResult();

	protected abstract void onElementEnd(String name);

	protected abstract void onElementStart(String name, Attributes attributes);

	protected final String readText() {
		return HardwareUtils.decodeText(this.textBuffer.toString());
	}

	public final SequencedResult getResult() {
		return this.result;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		this.textBuffer.append(ch, start, length);
	}

	protected final boolean isInBody() {
		return this.inBody;
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (!this.outsideResponse && "response".equals(localName)) {
			this.outsideResponse = true;
			this.inError = false;
			this.inBody = false;
		} else {
			this.onElementEnd(localName);
		}

		// Emptying the buffer after every end tag means readText returns only the character data
		// received since the previous end tag.
		this.textBuffer.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		this.result = null;
		// Starting outside a response means no start tag is forwarded until a response tag opens.
		this.outsideResponse = true;
		this.inError = false;
		this.inBody = false;
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		// Start tags reach the subclass only between a successful opening response tag and its
		// closing tag.
		if (!this.outsideResponse && !this.inError) {
			this.onElementStart(localName, attributes);
		} else if (this.outsideResponse && "response".equals(localName)) {
			this.outsideResponse = false;
			// A missing or non-numeric errorcode counts as 0, meaning success.
			int errorCode = parseInt(attributes.getValue("errorcode"), 0);
			if (errorCode == 0) {
				this.inBody = true;
				this.result = this.createResult();
			} else {
				// After a non-zero code the body is skipped and result stays null, so getResult
				// returns null for this document.
				this.inError = true;
				new ErrorResult(errorCode, attributes.getValue("msg"));
			}
		}

	}
}
