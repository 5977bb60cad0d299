/*
 * SAX handler that ignores element content and only marks its ExtraInfo result. Any element
 * closing inside the body sets flag to "1", so flag stays null only when the body has no elements.
 */
package com.zenlalio.advert.recommend.model;

import org.xml.sax.Attributes;

public final class ExtraXmlHandler extends BaseResponseHandler {

    @Override
    protected final SequencedResult createResult() {
        return new ExtraInfo();
    }

    @Override
    protected final void onElementStart(String localName, Attributes attrs) {
    }

    @Override
    protected final void onElementEnd(String localName) {
        if (isInBody() && result != null) {
            ((ExtraInfo) result).flag = "1";
        }
    }
}
