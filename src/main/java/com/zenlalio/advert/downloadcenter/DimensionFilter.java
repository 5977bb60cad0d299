/*
 * Predicate over a width and height that returns true to accept the pair.
 */
package com.zenlalio.advert.downloadcenter;

public interface DimensionFilter {
	boolean accept(int width, int height);
}
