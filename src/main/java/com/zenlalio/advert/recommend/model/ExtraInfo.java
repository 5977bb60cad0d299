/*
 * Result type whose flag ExtraXmlHandler sets to "1" once any element closes inside the body.
 */
package com.zenlalio.advert.recommend.model;

public final class ExtraInfo extends SequencedResult {
    public String flag;
}
