/*
 * Turns face text into inline images and builds the paged face picker, working from fixed tables
 * of drawable and string resources for four face sets. setupFacePager stores the context, face
 * type and face size in static fields. It then inflates a GridView for each page's string array,
 * fills it through buildFaceData and attaches a FaceItemClickListener, which later reads the same
 * statics. parseExpressions wraps the input in a SpannableString, and replaceFaces looks each
 * regex match up in one combined text array, derives a drawable field name from its position and
 * reads it by reflection. Because the state is static, the latest setupFacePager call governs
 * every picker's listeners.
 */
package com.zenlalio.android.coolyou.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.zenlalio.android.coolyou.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FaceManager {
    /**
     * Set only by setupFacePager and read by buildFaceData for dashen captions; parseExpressions
     * uses its own context parameter instead.
     */
    public static Context context;
    /*************************************************************
     * <p>面板</p>
     *************************************************************/
    public static int[] faceArrayIds;
    /**
     * Pixel edge of a face image, set by setupFacePager from a dimension resource and used by
     * FaceItemClickListener for drawable bounds.
     */
    public static int faceSize;
    /**
     * One of FACE_QQ, FACE_DASHEN, FACE_DAIDAINAN or FACE_KUHOU; every branch compares it with
     * equals, so any other value matches nothing.
     */
    public static String faceType;
    /**
     * Only the adapter of the last page built stays here, since each page overwrites it.
     */
    public static SimpleAdapter adapter;
    /**
     * 42 dashen images, read in pages of 8 as page * 8 + position.
     */
    static final int[] dashenImageIds = new int[] {
            R.drawable.coolyou_dashen_00, R.drawable.coolyou_dashen_01, R.drawable.coolyou_dashen_02, R.drawable.coolyou_dashen_03, R.drawable.coolyou_dashen_04, R.drawable.coolyou_dashen_05, R.drawable.coolyou_dashen_06,
            R.drawable.coolyou_dashen_07, R.drawable.coolyou_dashen_08, R.drawable.coolyou_dashen_09, R.drawable.coolyou_dashen_10, R.drawable.coolyou_dashen_11, R.drawable.coolyou_dashen_12, R.drawable.coolyou_dashen_13, R.drawable.coolyou_dashen_14, R.drawable.coolyou_dashen_15,
            R.drawable.coolyou_dashen_16, R.drawable.coolyou_dashen_17, R.drawable.coolyou_dashen_18, R.drawable.coolyou_dashen_19, R.drawable.coolyou_dashen_20, R.drawable.coolyou_dashen_21, R.drawable.coolyou_dashen_22, R.drawable.coolyou_dashen_23, R.drawable.coolyou_dashen_24,
            R.drawable.coolyou_dashen_25, R.drawable.coolyou_dashen_26, R.drawable.coolyou_dashen_27, R.drawable.coolyou_dashen_28, R.drawable.coolyou_dashen_29, R.drawable.coolyou_dashen_30, R.drawable.coolyou_dashen_31, R.drawable.coolyou_dashen_32, R.drawable.coolyou_dashen_33,
            R.drawable.coolyou_dashen_34, R.drawable.coolyou_dashen_35, R.drawable.coolyou_dashen_36, R.drawable.coolyou_dashen_37, R.drawable.coolyou_dashen_38, R.drawable.coolyou_dashen_39, R.drawable.coolyou_dashen_40, R.drawable.coolyou_dashen_41
    };
    /**
     * Captions parallel to dashenImageIds: the same index gives the image and the text shown below
     * it.
     */
    private static final int[] dashenTextIds = new int[] {
            R.string.face_manager_01fd, R.string.face_manager_01fe, R.string.face_manager_01ff, R.string.face_manager_0200, R.string.face_manager_0201, R.string.face_manager_0202, R.string.face_manager_0203,
            R.string.face_manager_0204, R.string.face_manager_0205, R.string.face_manager_0206, R.string.face_manager_0207, R.string.face_manager_0208, R.string.face_manager_01df, R.string.face_manager_01e0, R.string.face_manager_01e1, R.string.face_manager_01e2,
            R.string.face_manager_01e3, R.string.face_manager_01e4, R.string.face_manager_01e5, R.string.face_manager_01e6, R.string.face_manager_01e7, R.string.face_manager_01e8, R.string.face_manager_01e9, R.string.face_manager_01ea, R.string.face_manager_01eb,
            R.string.face_manager_01ec, R.string.face_manager_01ed, R.string.face_manager_01ee, R.string.face_manager_01ef, R.string.face_manager_01f0, R.string.face_manager_01f1, R.string.face_manager_01f2, R.string.face_manager_01f3, R.string.face_manager_01f4,
            R.string.face_manager_01f5, R.string.face_manager_01f6, R.string.face_manager_01f7, R.string.face_manager_01f8, R.string.face_manager_01f9, R.string.face_manager_01fa, R.string.face_manager_01fb, R.string.face_manager_01fc
    };
    /**
     * 24 images, read in pages of 16 as page * 16 + position.
     */
    static final int[] qqImageIds = new int[] {
            R.drawable.coolyou_smiley_00, R.drawable.coolyou_smiley_01, R.drawable.coolyou_smiley_02, R.drawable.coolyou_smiley_03, R.drawable.coolyou_smiley_04, R.drawable.coolyou_smiley_05, R.drawable.coolyou_smiley_06,
            R.drawable.coolyou_smiley_07, R.drawable.coolyou_smiley_08, R.drawable.coolyou_smiley_09, R.drawable.coolyou_smiley_10, R.drawable.coolyou_smiley_11, R.drawable.coolyou_smiley_12, R.drawable.coolyou_smiley_13, R.drawable.coolyou_smiley_14, R.drawable.coolyou_smiley_15,
            R.drawable.coolyou_smiley_16, R.drawable.coolyou_smiley_17, R.drawable.coolyou_smiley_18, R.drawable.coolyou_smiley_19, R.drawable.coolyou_smiley_20, R.drawable.coolyou_smiley_21, R.drawable.coolyou_smiley_22, R.drawable.coolyou_smiley_23
    };
    /**
     * 24 images, read in pages of 16.
     */
    static final int[] daidainanImageIds = new int[] {
            R.drawable.coolyou_daidainan_00, R.drawable.coolyou_daidainan_01, R.drawable.coolyou_daidainan_02, R.drawable.coolyou_daidainan_03, R.drawable.coolyou_daidainan_04, R.drawable.coolyou_daidainan_05, R.drawable.coolyou_daidainan_06,
            R.drawable.coolyou_daidainan_07, R.drawable.coolyou_daidainan_08, R.drawable.coolyou_daidainan_09, R.drawable.coolyou_daidainan_10, R.drawable.coolyou_daidainan_11, R.drawable.coolyou_daidainan_12, R.drawable.coolyou_daidainan_13, R.drawable.coolyou_daidainan_14, R.drawable.coolyou_daidainan_15,
            R.drawable.coolyou_daidainan_16, R.drawable.coolyou_daidainan_17, R.drawable.coolyou_daidainan_18, R.drawable.coolyou_daidainan_19, R.drawable.coolyou_daidainan_20, R.drawable.coolyou_daidainan_21, R.drawable.coolyou_daidainan_22, R.drawable.coolyou_daidainan_23
    };
    /**
     * 16 images, one page of 16.
     */
    static final int[] kuhouImageIds = new int[] {
            R.drawable.coolyou_kuhou_00, R.drawable.coolyou_kuhou_01, R.drawable.coolyou_kuhou_02, R.drawable.coolyou_kuhou_03, R.drawable.coolyou_kuhou_04, R.drawable.coolyou_kuhou_05, R.drawable.coolyou_kuhou_06,
            R.drawable.coolyou_kuhou_07, R.drawable.coolyou_kuhou_08, R.drawable.coolyou_kuhou_09, R.drawable.coolyou_kuhou_10, R.drawable.coolyou_kuhou_11, R.drawable.coolyou_kuhou_12, R.drawable.coolyou_kuhou_13, R.drawable.coolyou_kuhou_14, R.drawable.coolyou_kuhou_15};
    
    /**
     * Default pattern for parseExpressions. Each alternative is a ':' or ';' or an escaped '{:'
     * followed by a bracketed character set repeated a fixed number of times. replaceFaces turns a
     * match into an image only when the whole match equals an entry of the face text array.
     */
    public static String expressionRegex = ":[dizzy:]{6}|:[D]{1}|:[call:]{5}|:['(]{2}|:[funk:]{5}|:[handshake]{9}|:[@]{1}|:[hug:]{4}|:[kiss:]{5}|:[lol]{3}|:[loveliness:]{11}|:[Q]{1}|:[(]{1}|:[o]{1}|:[shutup:]{7}|:[$]{1}|:[sleepy:]{7}|:[)]{1}|:[time:]{5}|;[P]{1}|:[P]{1}|:[victory:]{8}|:[curse:]{6}|"+
    ":[L]{1}|\\{:[4_120:\\}]{7}|\\{:[4_123:\\}]{7}|\\{:[4_132:\\}]{7}|\\{:[4_115:\\}]{7}|\\{:[4_126:\\}]{7}|\\{:[4_117:\\}]{7}|\\{:[4_113:\\}]{7}|\\{:[4_122:\\}]{7}|\\{:[4_127:\\}]{7}|\\{:[4_111:\\}]{7}|\\{:[4_114:\\}]{7}|\\{:[4_116:\\}]"+
    "{7}|\\{:[4_119:\\}]{7}|\\{:[4_133:\\}]{7}|\\{:[4_129:\\}]{7}|\\{:[4_131:\\}]{7}|\\{:[4_134:\\}]{7}|\\{:[4_121:\\}]{7}|\\{:[4_112:\\}]{7}|\\{:[4_125:\\}]{7}|\\{:[4_128:\\}]{7}|\\{:[4_124:\\}]{7}|\\{:[4_118:\\}]{7}|\\{:[4_130:\\}]{7"+
    "}|\\{:[4_135:\\}]{7}|\\{:[4_136:\\}]{7}|\\{:[4_137:\\}]{7}|\\{:[4_138:\\}]{7}|\\{:[4_139:\\}]{7}|\\{:[4_140:\\}]{7}|\\{:[4_153:\\}]{7}|\\{:[4_154:\\}]{7}|\\{:[4_155:\\}]{7}|\\{:[4_156:\\}]{7}|\\{:[4_142:\\}]{7}|\\{:[4_143:\\}]{7}|\\{:[4_14"+
    "4:\\}]{7}|\\{:[4_145:\\}]{7}|\\{:[4_147:\\}]{7}|\\{:[4_148:\\}]{7}|\\{:[4_149:\\}]{7}|\\{:[4_150:\\}]{7}|\\{:[3_41:\\}]{6}|\\{:[3_42:\\}]{6}|\\{:[3_43:\\}]{6}|\\{:[3_44:\\}]{6}|\\{:[3_45:\\}]{6}|\\{:[3_46:\\}]{6}|\\{:[3_47:\\}]{6}|\\{:[3_48:\\}]"+
    "{6}|\\{:[3_49:\\}]{6}|\\{:[3_50:\\}]{6}|\\{:[3_51:\\}]{6}|\\{:[3_52:\\}]{6}|\\{:[3_53:\\}]{6}|\\{:[3_54:\\}]{6}|\\{:[3_55:\\}]{6}|\\{:[3_56:\\}]{6}|\\{:[3_57:\\}]{6}|\\{:[3_58:\\}]{6}|\\{:[3_59:\\}]{6}|\\{:[3_60:\\}]{6}|\\{:[3_61:\\}]{6}|\\{:[3_62:\\}]{6}|\\{:[3_63:\\}]{6}|\\{:[3_64:\\}]{6}|\\{:[2_25:\\}]{6}|\\{:[2_26:\\}]{6}|\\{:[2_27:\\}]{6}|\\{:[2_28:\\}]{6}|\\{:[2_29:\\}]{6}|\\{:[2_30:\\}]{6}|\\{:[2_31:\\}]{6}|\\{:[2_32:\\}]{6}|\\{:[2_33:\\}]{6}|\\{:[2_34:\\}]{6}|\\{:[2_35:\\}]{6}|\\{:[2_36:\\}]{6}|\\{:[2_37:\\}]{6}|\\{:[2_38:\\}]{6}|\\{:[2_39:\\}]{6}|\\{:[2_40:\\}]{6}";
    
    /*************************************************************
     * <p>处理到达的字符串，如果查到比如:@等特定的字符，则将其替换成图片表情</p>
     *************************************************************/
    public static SpannableString parseExpressions(Context context, String inputedString, String expressionRegex) {
        // Spans are attached to this object in place, so it is returned with whatever faces were
        // replaced before any exception.
        SpannableString spannableString = new SpannableString(inputedString);
        Pattern keywordPattern = Pattern.compile(expressionRegex, Pattern.MULTILINE);// 正则表达式比配字符串里是否含有表情，如： :martin:

        try {
            replaceFaces(context, spannableString, keywordPattern, 0);
        } catch (Exception e) {
            // Reflection errors from a drawable name that R.drawable lacks end the replacement
            // here; they are logged, not rethrown.
            Log.e("dealExpression", e.getMessage());
        }
        return spannableString;
    }
    
    /*************************************************************
     * <p>下面的两个针对表情面板</p>
     *************************************************************/
    public static FacePagerAdapter setupFacePager(Context context, ViewPager facePager, EditText contentEt, String faceType) {
        // Kept in statics because FaceItemClickListener and buildFaceData read them rather than
        // taking them as arguments.
        FaceManager.context = context;
        FaceManager.faceType = faceType;
        // The context must be an Activity: its layout inflater builds each page, and the cast
        // throws otherwise.
        Activity activity = (Activity) context;
        List<View> pagerList = new ArrayList<View>();
        GridView gridView;
        // Dashen faces use the big size and the other three the normal one; an unrecognized type
        // keeps the previous faceSize.
        if (faceType.equals("FACE_DASHEN")) { //大神脸
            faceSize = (int)context.getResources().getDimension(R.dimen.smiley_face_size_big);
        }
        else if (faceType.equals("FACE_QQ") || faceType.equals("FACE_DAIDAINAN") || faceType.equals("FACE_KUHOU")) {
            faceSize = (int)context.getResources().getDimension(R.dimen.smiley_face_size);
        }
        // One string array per page: dashen gets 5 pages and each other set 1. An unrecognized
        // type keeps whatever faceArrayIds held before.
        if (faceType.equals("FACE_DASHEN")) { //大神脸
            faceArrayIds = new int[] {R.array.smiley_dashen_data01, R.array.smiley_dashen_data02, 
                    R.array.smiley_dashen_data03, R.array.smiley_dashen_data04, R.array.smiley_dashen_data05
            };
        }
        else if (faceType.equals("FACE_QQ")) {
            faceArrayIds = new int[] {R.array.smiley_qq_data01};
        }
        else if (faceType.equals("FACE_DAIDAINAN")) {
            faceArrayIds = new int[] {R.array.smiley_daidainan_data01};
        }
        else if (faceType.equals("FACE_KUHOU")) {
            faceArrayIds = new int[] {R.array.smiley_kuhou_data01};
        }
        int faceArrayLen = faceArrayIds.length;
        for (int index = 0; index < faceArrayLen; index++) {
            gridView = (GridView) activity.getLayoutInflater().inflate(R.layout.face_grid_view, null);
            String[] faceTextArray = context.getResources().getStringArray(faceArrayIds[index]);
            // Only the length of this array is used: buildFaceData makes one item per entry, so a
            // page shows as many faces as its string array has texts.
            int[] image_ResId = new int[faceTextArray.length];
            // QQ, daidainan and kuhou share the face_item_qq layout and bind only the image;
            // dashen also binds a caption.
            if (faceType.equals("FACE_QQ") ) {
                adapter = new SimpleAdapter(context, buildFaceData(image_ResId, index, faceType), R.layout.face_item_qq, new String[] { "image" },
                        new int[] { R.id.faceImage });
            }
            else if (faceType.equals("FACE_DASHEN")) {
                // 大神脸的每个表情下方带有表情文字
                adapter = new SimpleAdapter(context, buildFaceData(image_ResId, index, faceType),
                        R.layout.face_item_dashen, new String[]{"image", "text"},
                        new int[]{R.id.faceImage, R.id.faceText});
            }
            else if (faceType.equals("FACE_DAIDAINAN")) {
                adapter = new SimpleAdapter(context, buildFaceData(image_ResId, index, faceType), R.layout.face_item_qq, new String[] { "image" },
                        new int[] { R.id.faceImage });
            }
            else if (faceType.equals("FACE_KUHOU")) {
                adapter = new SimpleAdapter(context, buildFaceData(image_ResId, index, faceType), R.layout.face_item_qq, new String[] { "image" },
                        new int[] { R.id.faceImage });
            }
            // 显示所有表情
            gridView.setAdapter(adapter);
            // The listener gets this page's index and texts so a tapped position maps back to both
            // the image table and the text.
            gridView.setOnItemClickListener(new FaceItemClickListener(context, index, faceTextArray, contentEt));
            pagerList.add(gridView);
        }
        FacePagerAdapter mPagerAdapter = null;
        // With no pages, the pager is left untouched and null is returned.
        if (pagerList.size() > 0) {
            mPagerAdapter = new com.zenlalio.android.coolyou.utils.FacePagerAdapter(pagerList);
            facePager.setAdapter(mPagerAdapter);
            facePager.setCurrentItem(0);
            // ViewPager treats limits below 1 as 1, so neighbouring pages are still kept.
            facePager.setOffscreenPageLimit(0);
        }
        return mPagerAdapter;
    }
    
    /**
     * Builds the SimpleAdapter rows for one page. ids supplies only the count, and row i takes
     * table index page * 16 + i, or page * 8 + i for dashen, which also adds its caption under
     * "text". Example: dashen page 1, row 2 reads image and caption 10. It reads the static
     * context, so setupFacePager must set it first.
     */
    private static List<Map<String, Object>> buildFaceData(int[] ids, int page, String faceType) {
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < ids.length; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            if (faceType.equals("FACE_QQ")) {
                item.put("image", qqImageIds[page * 16 + i]);
            }
            else if (faceType.equals("FACE_DASHEN")) {
                item.put("image", dashenImageIds[page * 8 + i]);
                item.put("text", context.getResources().getString(dashenTextIds[page * 8 + i]));
            }
            else if (faceType.equals("FACE_DAIDAINAN")) {
                item.put("image", daidainanImageIds[page * 16 + i]);
            }
            else if (faceType.equals("FACE_KUHOU")) {
                item.put("image", kuhouImageIds[page * 16 + i]);
            }
            // Index i equals the current size, so this appends.
            listItems.add(i, item);
        }
        return listItems;
    }
    
    /*************************************************************
     * <p>表情处理：将匹配到的表情文字替换成图片</p>
     *************************************************************/
    private static void replaceFaces(Context context, SpannableString spannableString, Pattern keywordPattern, int start)
            throws IllegalAccessException, NoSuchFieldException {
        // start 当递归是，标识从什么位子开始的字符串中查找内容
        Matcher matcher = keywordPattern.matcher(spannableString);
        // Position in this array chooses the drawable below: 0–23 smiley, 24–65 dashen, 66–89
        // daidainan, 90 and up kuhou.
        String[] text = context.getResources().getStringArray(R.array.coolyou_smiley_text_array);
        // Each call scans from the beginning of the string; matches starting before start are
        // skipped below.
        while (matcher.find()) {
            String key = matcher.group(); // 这个加上，就能获取到到配之后的内容，如 :martin:
            int faceIndex = 0;
            // A linear search by exact text. Tokens not found are left as text.
            while (faceIndex < text.length && !text[faceIndex].equals(key)) {
                faceIndex++;
            }
            // 未在表情文字中找到时跳过
            if (faceIndex >= text.length) {
                // Lookup comes before the start check, so every earlier match is compared again at
                // each recursion level.
                continue;
            }
            // 跳过起始位置之前的匹配
            if (matcher.start() < start) {
                continue;
            }
            int faceSize = 0;
            Field field;
            // Indexes below 10 need a zero pad: 7 reads coolyou_smiley_07, while 15 reads
            // coolyou_smiley_15.
            if (faceIndex < 10) {
                faceSize = (int)context.getResources().getDimension(R.dimen.smiley_face_size);
                field = R.drawable.class.getDeclaredField("coolyou_smiley_0" + faceIndex);
            }
            else if (faceIndex < 24) {
                faceSize = (int)context.getResources().getDimension(R.dimen.smiley_face_size);
                field = R.drawable.class.getDeclaredField("coolyou_smiley_" + faceIndex);
            }
            else if (faceIndex < 34) {
                faceSize = (int)context.getResources().getDimension(R.dimen.smiley_face_size_big);
                // Shift into the dashen numbering: 30 becomes 6 and reads coolyou_dashen_06; 40
                // becomes 16 under the next branch.
                faceIndex -= 24;
                field = R.drawable.class.getDeclaredField("coolyou_dashen_0" + faceIndex);
            }
            else if (faceIndex < 66) {
                faceSize = (int)context.getResources().getDimension(R.dimen.smiley_face_size_big);
                faceIndex -= 24;
                field = R.drawable.class.getDeclaredField("coolyou_dashen_" + faceIndex);
            }
            else if (faceIndex < 76) {
                faceSize = (int)context.getResources().getDimension(R.dimen.smiley_face_size);
                // 70 becomes 4 and reads coolyou_daidainan_04.
                faceIndex -= 66;
                field = R.drawable.class.getDeclaredField("coolyou_daidainan_0" + faceIndex);
            }
            else if (faceIndex < 90) {
                faceSize = (int)context.getResources().getDimension(R.dimen.smiley_face_size);
                faceIndex -= 66;
                field = R.drawable.class.getDeclaredField("coolyou_daidainan_" + faceIndex);
            }
            else if (faceIndex < 100) {
                faceSize = (int)context.getResources().getDimension(R.dimen.smiley_face_size);
                // 95 becomes 5 and reads coolyou_kuhou_05; 105 becomes 15 under the last branch.
                faceIndex -= 90;
                field = R.drawable.class.getDeclaredField("coolyou_kuhou_0" + faceIndex);
            }
            else {
                faceSize = (int)context.getResources().getDimension(R.dimen.smiley_face_size);
                faceIndex -= 90;
                field = R.drawable.class.getDeclaredField("coolyou_kuhou_" + faceIndex);
            }
            // Reads the static id of that R.drawable field. A name it lacks has already thrown
            // NoSuchFieldException from getDeclaredField, which ends all replacement.
            int faceImageRes = Integer.parseInt(field.get(null).toString());// 获取到相应的资源id,当获取不到的时候，程序跳过
            if (faceImageRes != 0) {
                Drawable drawable = context.getResources().getDrawable(faceImageRes);
                drawable.setBounds(0, 0, faceSize, faceSize);
                ImageSpan span = new ImageSpan(drawable);
                // The span covers exactly the matched text, so the characters stay and the image
                // is drawn over them.
                int end = matcher.start() + key.length();
                spannableString.setSpan(span, matcher.start(), end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                // Each level places one span, then recurses from its end with a fresh matcher and
                // returns, so depth grows with the number of faces. Example: in a 7-character
                // string with faces at 0–2 and 5–7, the first call spans 0–2 and recurses with
                // start 2. That call skips the match at 0, spans 5–7, and stops because 7 equals
                // the length.
                if (end < spannableString.length()) {
                    replaceFaces(context, spannableString, keywordPattern, end);
                }
                return;
            }
        }
    }
}
