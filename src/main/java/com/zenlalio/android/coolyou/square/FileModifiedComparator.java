/*
 * Orders file paths by last-modified time, newest first.
 */
package com.zenlalio.android.coolyou.square;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator {

    final ImageBrowserNewActivity activity;

    FileModifiedComparator(ImageBrowserNewActivity activity) {
        this.activity = activity;
    }

    public int compareByModified(String a, String b) {
        File fa = new File(a);
        File fb = new File(b);
        // Comparing b to a reverses the order, and the timestamps are compared as decimal strings.
        // A path with no file reports 0.
        return String.valueOf(fb.lastModified()).compareTo(
                String.valueOf(fa.lastModified()));
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Elements must be Strings; anything else throws ClassCastException.
        return compareByModified((String) lhs, (String) rhs);
    }
}
