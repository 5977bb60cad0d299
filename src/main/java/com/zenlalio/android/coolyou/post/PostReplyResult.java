/*
 * Reply floor data plus credit changes. The list starts empty so the parser can append to it
 * directly.
 */
package com.zenlalio.android.coolyou.post;

import com.zenlalio.android.coolyou.content.PositionedText;

import java.util.ArrayList;
import java.util.List;

public class PostReplyResult extends FloorInfo2 {
    public List<PositionedText> creditChanges = new ArrayList<PositionedText>();
}
