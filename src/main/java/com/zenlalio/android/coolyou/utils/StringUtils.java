/*
 * Returns true for null and for strings that trim reduces to empty, such as "  ".
 */
package com.zenlalio.android.coolyou.utils;

public class StringUtils
{
    public static boolean isBlank(final String str)
    {
        if (str == null) return true;
        if (str.trim().length() == 0) return true;
        return false;
    }
}
