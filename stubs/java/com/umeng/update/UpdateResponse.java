// Stand-in for the Umeng update SDK: the description of an available update, which the stand-in never has.
package com.umeng.update;

public class UpdateResponse {
}
