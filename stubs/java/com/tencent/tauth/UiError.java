// Stand-in for the Tencent QQ SDK: the error given to a listener; the stand-in never reports one.
package com.tencent.tauth;

public class UiError {
}
