/*
 * Assigns int identifiers to custom view attributes, covering both unprefixed names and coolyou_
 * prefixed counterparts of standard View, ViewGroup and list attributes. The values are
 * compile-time constants that javac inlines into referencing classes. Numbering follows groups of
 * related attributes rather than the alphabetical field order, so names that belong together sit
 * on adjacent values even when they are listed far apart here.
 */
package com.zenlalio.android.coolyou;

public final class R$attr {
    /**
     * The five border_ attributes take the consecutive values 2130771980 through 2130771984, from
     * border_width lowest to border_inside_color highest, which is not the order in which they are
     * listed.
     */
    public static final int border_color = 2130771981;
    public static final int border_inside_color = 2130771984;
    public static final int border_outside_color = 2130771983;
    public static final int border_thickness = 2130771982;
    public static final int border_width = 2130771980;
    /**
     * coolyou_absListViewStyle (2130771985) and coolyou_listViewStyle (2130771986) are adjacent,
     * and the four coolyou_pla column attributes follow them at 2130771987 through 2130771990.
     */
    public static final int coolyou_absListViewStyle = 2130771985;
    public static final int coolyou_accessibilityFocusable = 2130772057;
    public static final int coolyou_addStatesFromChildren = 2130772065;
    /**
     * coolyou_alpha starts a run at 2130772041, followed by translationX and translationY, the two
     * pivots, the three rotations and scaleX and scaleY, which ends at 2130772050.
     */
    public static final int coolyou_alpha = 2130772041;
    public static final int coolyou_alwaysDrawnWithCache = 2130772064;
    /**
     * coolyou_animateLayoutChanges through coolyou_splitMotionEvents occupy 2130772058 to
     * 2130772067, directly after coolyou_accessibilityFocusable at 2130772057.
     */
    public static final int coolyou_animateLayoutChanges = 2130772058;
    public static final int coolyou_animationCache = 2130772062;
    public static final int coolyou_cacheColorHint = 2130772074;
    public static final int coolyou_choiceMode = 2130772077;
    public static final int coolyou_clickable = 2130772027;
    public static final int coolyou_clipChildren = 2130772059;
    public static final int coolyou_clipToPadding = 2130772060;
    public static final int coolyou_contentDescription = 2130772038;
    public static final int coolyou_descendantFocusability = 2130772066;
    /**
     * The list attributes, from coolyou_listSelector at 2130772068 to coolyou_overScrollFooter at
     * 2130772083, form the last coolyou_ block, and only the four gif related attributes have
     * higher values.
     */
    public static final int coolyou_dividerHeight = 2130772079;
    public static final int coolyou_drawSelectorOnTop = 2130772069;
    public static final int coolyou_drawingCacheQuality = 2130772031;
    public static final int coolyou_duplicateParentState = 2130772033;
    public static final int coolyou_fadeScrollbars = 2130772009;
    public static final int coolyou_fadingEdge = 2130772019;
    public static final int coolyou_fadingEdgeLength = 2130772021;
    public static final int coolyou_fastScrollAlwaysVisible = 2130772078;
    public static final int coolyou_fastScrollEnabled = 2130772075;
    public static final int coolyou_filterTouchesWhenObscured = 2130772030;
    public static final int coolyou_fitsSystemWindows = 2130772005;
    public static final int coolyou_focusable = 2130772002;
    public static final int coolyou_focusableInTouchMode = 2130772003;
    public static final int coolyou_footerDividersEnabled = 2130772081;
    public static final int coolyou_hapticFeedbackEnabled = 2130772037;
    public static final int coolyou_headerDividersEnabled = 2130772080;
    /**
     * coolyou_id, coolyou_tag, coolyou_scrollX and coolyou_scrollY take 2130771991 through
     * 2130771994, just before the padding group that starts at 2130771995.
     */
    public static final int coolyou_id = 2130771991;
    public static final int coolyou_importantForAccessibility = 2130772056;
    /**
     * coolyou_roundWidth, coolyou_roundHeight, coolyou_isRound and coolyou_isDownRound fill
     * 2130771968 through 2130771971, the lowest values in the class.
     */
    public static final int coolyou_isDownRound = 2130771971;
    public static final int coolyou_isRound = 2130771970;
    public static final int coolyou_isScrollContainer = 2130772008;
    public static final int coolyou_keepScreenOn = 2130772032;
    public static final int coolyou_layerType = 2130772052;
    public static final int coolyou_layoutAnimation = 2130772061;
    public static final int coolyou_layoutDirection = 2130772053;
    public static final int coolyou_listSelector = 2130772068;
    public static final int coolyou_listViewStyle = 2130771986;
    public static final int coolyou_longClickable = 2130772028;
    public static final int coolyou_minHeight = 2130772034;
    public static final int coolyou_minWidth = 2130772035;
    public static final int coolyou_nextFocusDown = 2130772025;
    public static final int coolyou_nextFocusForward = 2130772026;
    public static final int coolyou_nextFocusLeft = 2130772022;
    public static final int coolyou_nextFocusRight = 2130772023;
    public static final int coolyou_nextFocusUp = 2130772024;
    public static final int coolyou_onClick = 2130772039;
    public static final int coolyou_overScrollFooter = 2130772083;
    public static final int coolyou_overScrollHeader = 2130772082;
    public static final int coolyou_overScrollMode = 2130772040;
    /**
     * The padding attributes run from 2130771995 to 2130772001 in the order padding, left, top,
     * right, bottom, start, end, which differs from their alphabetical placement here.
     */
    public static final int coolyou_padding = 2130771995;
    public static final int coolyou_paddingBottom = 2130771999;
    public static final int coolyou_paddingEnd = 2130772001;
    public static final int coolyou_paddingLeft = 2130771996;
    public static final int coolyou_paddingRight = 2130771998;
    public static final int coolyou_paddingStart = 2130772000;
    public static final int coolyou_paddingTop = 2130771997;
    public static final int coolyou_persistentDrawingCache = 2130772063;
    public static final int coolyou_plaColumnNumber = 2130771987;
    public static final int coolyou_plaColumnPaddingLeft = 2130771989;
    public static final int coolyou_plaColumnPaddingRight = 2130771990;
    public static final int coolyou_plaLandscapeColumnNumber = 2130771988;
    public static final int coolyou_requiresFadingEdge = 2130772020;
    public static final int coolyou_rotation = 2130772046;
    public static final int coolyou_rotationX = 2130772047;
    public static final int coolyou_rotationY = 2130772048;
    /**
     * coolyou_roundWidth (2130771968) and the unprefixed roundWidth (2130771974) are separate
     * attributes with different values, so passing one where the other is expected looks up a
     * different attribute even though the names overlap.
     */
    public static final int coolyou_roundHeight = 2130771969;
    public static final int coolyou_roundWidth = 2130771968;
    public static final int coolyou_saveEnabled = 2130772029;
    public static final int coolyou_scaleX = 2130772049;
    public static final int coolyou_scaleY = 2130772050;
    public static final int coolyou_scrollX = 2130771993;
    public static final int coolyou_scrollY = 2130771994;
    public static final int coolyou_scrollbarAlwaysDrawHorizontalTrack = 2130772017;
    public static final int coolyou_scrollbarAlwaysDrawVerticalTrack = 2130772018;
    public static final int coolyou_scrollbarDefaultDelayBeforeFade = 2130772011;
    public static final int coolyou_scrollbarFadeDuration = 2130772010;
    public static final int coolyou_scrollbarSize = 2130772012;
    public static final int coolyou_scrollbarStyle = 2130772007;
    public static final int coolyou_scrollbarThumbHorizontal = 2130772013;
    public static final int coolyou_scrollbarThumbVertical = 2130772014;
    public static final int coolyou_scrollbarTrackHorizontal = 2130772015;
    public static final int coolyou_scrollbarTrackVertical = 2130772016;
    /**
     * The scrollbar attributes and coolyou_isScrollContainer (2130772008) fill 2130772006 through
     * 2130772018, starting with coolyou_scrollbars and ending with the two AlwaysDraw track flags.
     */
    public static final int coolyou_scrollbars = 2130772006;
    public static final int coolyou_scrollingCache = 2130772071;
    public static final int coolyou_smoothScrollbar = 2130772076;
    public static final int coolyou_soundEffectsEnabled = 2130772036;
    public static final int coolyou_splitMotionEvents = 2130772067;
    public static final int coolyou_stackFromBottom = 2130772070;
    public static final int coolyou_tag = 2130771992;
    public static final int coolyou_textAlignment = 2130772055;
    public static final int coolyou_textDirection = 2130772054;
    public static final int coolyou_textFilterEnabled = 2130772072;
    public static final int coolyou_transcriptMode = 2130772073;
    public static final int coolyou_transformPivotX = 2130772044;
    public static final int coolyou_transformPivotY = 2130772045;
    public static final int coolyou_translationX = 2130772042;
    public static final int coolyou_translationY = 2130772043;
    public static final int coolyou_verticalScrollbarPosition = 2130772051;
    public static final int coolyou_visibility = 2130772004;
    /**
     * gif, paused, widget_gif and gifViewStyle hold the four highest values, 2130772084 to
     * 2130772087.
     */
    public static final int gif = 2130772084;
    public static final int gifViewStyle = 2130772087;
    /**
     * max, textIsDisplayable and style take 2130771977 to 2130771979, directly after the
     * unprefixed round and text attributes that begin at 2130771972.
     */
    public static final int max = 2130771977;
    public static final int paused = 2130772085;
    public static final int roundColor = 2130771972;
    public static final int roundProgressColor = 2130771973;
    public static final int roundWidth = 2130771974;
    public static final int style = 2130771979;
    public static final int textColor = 2130771975;
    public static final int textIsDisplayable = 2130771978;
    public static final int textSize = 2130771976;
    public static final int widget_gif = 2130772086;

    /**
     * The public no-argument constructor does nothing, and since every member is static, an
     * instance carries no state.
     */
    public R$attr() {
    }
}
