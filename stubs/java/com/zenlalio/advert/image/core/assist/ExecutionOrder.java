// Stand-in for the advert module's renamed copy of Universal Image Loader (not served): hands on to
// the served com.nostra13 UIL 1.9.0.
package com.zenlalio.advert.image.core.assist;

/** Same names as UIL's QueueProcessingType. */
public enum ExecutionOrder {
	FIFO, LIFO
}
