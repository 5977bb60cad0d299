// Stand-in for the advert module's renamed copy of Universal Image Loader (not served): hands on to
// the served com.nostra13 UIL 1.9.0.
package com.zenlalio.advert.image.core.assist;

/** Same name as UIL's ImageScaleType constant. */
public enum ImageScaleType2 {
	EXACTLY
}
