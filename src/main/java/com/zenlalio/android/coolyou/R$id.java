/*
 * Holds one integer resource identifier per name, each as a public static final int of a final
 * class. Nothing is computed and no state changes at run time. Other code reads a field by name
 * and passes the number to a lookup that takes an id, so each number must match the entry of the
 * same name in the resource table the app ships with. Each field is a compile-time constant, so
 * Java copies its value into every class that uses it, and those classes must be rebuilt whenever
 * a value here changes.
 */
package com.zenlalio.android.coolyou;

/**
 * Final, and every member is static, so callers reach each id as R$id.name without an instance.
 * Subclassing cannot add or shadow ids. Lines are listed by name rather than by value, so
 * neighbouring lines need not hold neighbouring numbers: BadgeImg is 0x7f0501c7 and the next line
 * is 0x7f050340.
 */
public final class R$id {
	/**
	 * The initialiser is a constant expression, so R$id.BadgeImg can serve as a switch case label.
	 * A caller that uses it compiles the number 0x7f0501c7 directly into its own code. BadgeImg
	 * and sys_BadgeImg (0x7f050374) are separate fields with different numbers.
	 */
	public static final int BadgeImg = 0x7f0501c7;
	public static final int EditText_PROM = 0x7f050340;
	/**
	 * FILL (0x7f050001) and STROKE (0x7f050000) are plain ints naming ids. They are not the
	 * android.graphics.Paint.Style enum values of similar name and cannot be passed where a
	 * Paint.Style is expected.
	 */
	public static final int FILL = 0x7f050001;
	public static final int HeadImg = 0x7f050371;
	public static final int LetterContentTx = 0x7f0501c9;
	public static final int LetterReplayTime = 0x7f0501ca;
	public static final int STROKE = 0x7f050000;
	public static final int SendTime = 0x7f0501bd;
	public static final int SenderContent = 0x7f0501bc;
	public static final int SenderImg = 0x7f0501bb;
	public static final int SenderUserName = 0x7f0501c8;
	public static final int SpinnerText = 0x7f050366;
	public static final int TextView_PROM = 0x7f05033f;
	public static final int about = 0x7f050032;
	public static final int achi_task_layout = 0x7f050223;
	public static final int add_image = 0x7f05005c;
	public static final int add_image_source = 0x7f0501af;
	public static final int add_images_gridview = 0x7f05005b;
	public static final int address_click = 0x7f0501b1;
	public static final int address_searching = 0x7f050060;
	public static final int address_searching_click = 0x7f0501b2;
	public static final int address_text = 0x7f05005e;
	public static final int advert_common = 0x7f0500f4;
	/**
	 * afterDescendants, beforeDescendants and blocksDescendants hold ids 0x7f050029, 0x7f050028
	 * and 0x7f05002a. These are not the ViewGroup FOCUS_*_DESCENDANTS flag values, so passing one
	 * to setDescendantFocusability would pass a wrong number.
	 */
	public static final int afterDescendants = 0x7f050029;
	public static final int all = 0x7f050027;
	public static final int all_task_layout = 0x7f050224;
	public static final int allblock_layout = 0x7f050107;
	public static final int alltask_layout = 0x7f050381;
	public static final int allview_layout = 0x7f05021f;
	/**
	 * always, ifContentScrolls and never are ids (0x7f05000f, 0x7f050010, 0x7f050011), not the
	 * View.OVER_SCROLL_* modes 0, 1 and 2. Passing one to setOverScrollMode would not select the
	 * matching mode.
	 */
	public static final int always = 0x7f05000f;
	public static final int alwaysScroll = 0x7f05002d;
	public static final int animation = 0x7f050025;
	public static final int anyRtl = 0x7f05001c;
	public static final int apprecommend = 0x7f0500d3;
	public static final int area_activity_text = 0x7f050201;
	public static final int area_name_layout = 0x7f050108;
	public static final int area_name_text = 0x7f050109;
	public static final int area_news_text = 0x7f05020a;
	public static final int area_set_text = 0x7f050217;
	public static final int at_bottomlayout = 0x7f05003e;
	public static final int at_bottomlayout_divider = 0x7f050041;
	public static final int at_friend = 0x7f050355;
	public static final int at_gif = 0x7f050044;
	public static final int attach_panel = 0x7f050058;
	public static final int attach_panel_content_face = 0x7f050057;
	public static final int attachmentimg_one = 0x7f050163;
	public static final int attachmentimg_two = 0x7f050164;
	public static final int attch_panel_menu = 0x7f050061;
	public static final int auto = 0x7f05000c;
	public static final int back_img = 0x7f050386;
	public static final int back_page = 0x7f0500a0;
	public static final int baseinfo_text = 0x7f050334;
	public static final int beforeDescendants = 0x7f050028;
	public static final int block_admin_layout = 0x7f050104;
	public static final int block_admin_list = 0x7f050116;
	public static final int block_admin_list_title = 0x7f050115;
	public static final int block_admin_name = 0x7f050105;
	public static final int block_analyse_text = 0x7f05010e;
	public static final int block_attention_img = 0x7f050114;
	public static final int block_choose = 0x7f0501b3;
	public static final int block_click_img = 0x7f05010f;
	public static final int block_detail_layout = 0x7f05036c;
	public static final int block_selector = 0x7f05036d;
	public static final int block_icon = 0x7f050111;
	public static final int block_img = 0x7f05010c;
	public static final int block_layout = 0x7f05010b;
	public static final int block_list = 0x7f05010a;
	public static final int block_name = 0x7f050112;
	public static final int block_name_text = 0x7f05010d;
	public static final int block_scroll = 0x7f050100;
	public static final int block_status = 0x7f050113;
	public static final int blockname = 0x7f0501b5;
	public static final int blocksDescendants = 0x7f05002a;
	public static final int bottom_button = 0x7f050134;
	public static final int bottom_divider = 0x7f0500be;
	public static final int bottom_function_layout = 0x7f0500a9;
	public static final int bottom_layout = 0x7f05009c;
	public static final int bottom_layout_conversation = 0x7f0501d7;
	public static final int bottom_tab = 0x7f050376;
	public static final int bottomatfriend = 0x7f05003f;
	public static final int bt_add_expression = 0x7f050054;
	public static final int bt_add_menu = 0x7f050052;
	public static final int bt_confirm = 0x7f050198;
	public static final int buttom = 0x7f050138;
	/**
	 * button1 here is 0x7f0500f2 and lies in this app's own id range. It is a separate id from the
	 * platform's android.R.id.button1, so a view tagged with one is not found by looking up the
	 * other.
	 */
	public static final int button1 = 0x7f0500f2;
	public static final int cancel_text = 0x7f05030c;
	public static final int category_name = 0x7f050118;
	/**
	 * center, left (0x7f050013) and right (0x7f050014) are ids, not android.view.Gravity flags.
	 * Using R$id.center as a gravity value would apply an unrelated bit pattern.
	 */
	public static final int center = 0x7f050020;
	public static final int city_site_list_info = 0x7f050343;
	public static final int close = 0x7f050300;
	public static final int codetitle = 0x7f0500ed;
	public static final int collect_IMG = 0x7f050215;
	public static final int collection_link = 0x7f0502ef;
	public static final int come_from_mobile = 0x7f05033d;
	public static final int come_from_text = 0x7f050337;
	public static final int comm_problem_content = 0x7f05011e;
	public static final int common_block_layout = 0x7f050103;
	public static final int common_problem_tv = 0x7f0503a1;
	public static final int competition_athour = 0x7f050067;
	public static final int competition_date = 0x7f050066;
	public static final int competition_description_layout = 0x7f050064;
	public static final int competition_title = 0x7f050065;
	public static final int contact_us_img = 0x7f0500d6;
	public static final int contenedit = 0x7f050231;
	/**
	 * content (0x7f0500ca) is separate from the platform's android.R.id.content. A lookup with
	 * this field finds only an element tagged with this app's id, not the window's root content
	 * frame.
	 */
	public static final int content = 0x7f0500ca;
	public static final int content_disedit = 0x7f05006f;
	public static final int content_disselectall = 0x7f050074;
	public static final int content_edit = 0x7f050072;
	public static final int content_index_goback = 0x7f05006d;
	public static final int content_item = 0x7f050372;
	public static final int content_loading_dataprogress_fail = 0x7f0500a5;
	public static final int content_loading_progress = 0x7f0500a3;
	public static final int content_login_tips = 0x7f050098;
	public static final int content_reloading_data = 0x7f0500a6;
	public static final int content_selectall = 0x7f050073;
	public static final int content_text = 0x7f05033c;
	public static final int contentanswer = 0x7f050235;
	public static final int cool_cloud_login_dialog_hint = 0x7f050120;
	public static final int coolyou_bg = 0x7f050125;
	public static final int coolyou_delete = 0x7f05033a;
	public static final int coolyou_hide = 0x7f050339;
	public static final int coolyou_warning = 0x7f05033b;
	public static final int copyLink = 0x7f050308;
	public static final int cursor = 0x7f050081;
	public static final int daidainan_face = 0x7f050139;
	public static final int dataUI = 0x7f0500ec;
	public static final int date_view = 0x7f050315;
	public static final int day_task_layout = 0x7f050222;
	public static final int defaultPosition = 0x7f050012;
	public static final int delete = 0x7f050304;
	public static final int delete_button = 0x7f0501ea;
	public static final int delete_divider = 0x7f050303;
	public static final int delete_image = 0x7f050159;
	public static final int deleteimage = 0x7f05007b;
	public static final int deletetext = 0x7f05007c;
	public static final int delsession = 0x7f0501cc;
	public static final int denglu = 0x7f05012b;
	public static final int describe_textview = 0x7f050342;
	public static final int descrption = 0x7f0501e1;
	public static final int dialog_cancel = 0x7f050135;
	public static final int dialog_checkbox = 0x7f050132;
	public static final int dialog_checklayout = 0x7f050131;
	public static final int dialog_checktxt = 0x7f050133;
	public static final int dialog_confrim = 0x7f050136;
	public static final int dialog_editImg = 0x7f05012f;
	public static final int dialog_edittxt = 0x7f05012e;
	public static final int dialog_title = 0x7f05012d;
	public static final int dialog_title_tip = 0x7f05038b;
	public static final int dialog_txt = 0x7f050130;
	public static final int dialog_txt_notitle = 0x7f05038c;
	public static final int dialog_txt_withtitle = 0x7f05038d;
	public static final int digest_list_content = 0x7f050312;
	public static final int digest_list_title = 0x7f050311;
	public static final int disabled = 0x7f05002b;
	public static final int diselectall = 0x7f050075;
	public static final int divid_item_line = 0x7f050110;
	public static final int divider = 0x7f050233;
	public static final int divider_one = 0x7f05013a;
	public static final int divider_top = 0x7f05033e;
	public static final int divider_two = 0x7f05013c;
	public static final int divider_view = 0x7f05011b;
	public static final int dividling_line = 0x7f05015b;
	public static final int dividling_line_bottom = 0x7f050165;
	public static final int dividling_view = 0x7f05015c;
	public static final int draft_IMG = 0x7f050212;
	public static final int draft_choice = 0x7f0501e8;
	public static final int edit_content = 0x7f0501aa;
	public static final int edittitlelayout = 0x7f050352;
	public static final int et_send = 0x7f0501a3;
	public static final int excellent_img = 0x7f0500b1;
	public static final int excellent_layout = 0x7f0500af;
	public static final int excellent_num_text = 0x7f0500b2;
	public static final int face = 0x7f050354;
	public static final int face_iamge_view = 0x7f050157;
	public static final int face_view_dot_linear = 0x7f050137;
	public static final int fans_guanzhu = 0x7f0501f2;
	public static final int fans_head = 0x7f0501ef;
	public static final int fans_name = 0x7f0501f0;
	public static final int fans_sign = 0x7f0501f1;
	public static final int firstStrong = 0x7f05001b;
	public static final int fl_layout = 0x7f05018b;
	public static final int floating_action_button = 0x7f0503d1;
	public static final int floating_action_button_container = 0x7f0503d0;
	public static final int floating_action_button_layout = 0x7f05036e;
	public static final int floating_action_layout = 0x7f0501a9;
	public static final int floor_layout = 0x7f05032c;
	public static final int folder_image = 0x7f05008f;
	public static final int folder_image_count = 0x7f050092;
	public static final int folder_list = 0x7f05008e;
	public static final int folder_name = 0x7f050091;
	public static final int footview_click = 0x7f050122;
	public static final int footview_divider = 0x7f050121;
	public static final int footview_progressbar = 0x7f050124;
	public static final int footview_progressbar_layout = 0x7f050123;
	public static final int forum_info = 0x7f050097;
	public static final int freshman = 0x7f0500d9;
	public static final int freshman_pager = 0x7f050156;
	public static final int freshman_tab = 0x7f050153;
	public static final int friendbottomlayout = 0x7f050040;
	public static final int function_operate_tv = 0x7f0503a2;
	public static final int gallery_image = 0x7f05017a;
	public static final int gallery_point_linear = 0x7f0500f5;
	public static final int gif = 0x7f050077;
	public static final int go_down = 0x7f0502fd;
	public static final int go_down_divider = 0x7f0502fc;
	public static final int go_up = 0x7f0502fb;
	public static final int go_up_divider = 0x7f0502fa;
	public static final int gone = 0x7f050004;
	public static final int gravity = 0x7f05001d;
	public static final int grid = 0x7f0503dc;
	public static final int grid_view = 0x7f050175;
	public static final int hardware = 0x7f050016;
	public static final int hardware_check = 0x7f0500d5;
	public static final int high = 0x7f05000e;
	public static final int high_light = 0x7f0502f9;
	public static final int high_light_divider = 0x7f0502f8;
	/**
	 * highlight_bold, highlight_italic and highlight_underline run 0x7f050319, 0x7f05031a and
	 * 0x7f05031b. That order matches neither the name order nor the line order.
	 */
	public static final int highlight_bold = 0x7f050319;
	public static final int highlight_color = 0x7f050318;
	/**
	 * Color ids are not in name order by value: black 0x7f050323, blue 0x7f050324, green
	 * 0x7f050325, red3 0x7f050326, blue2 0x7f050327, yellow 0x7f050328, red2 0x7f050329, red
	 * 0x7f05032a, yellow2 0x7f05032b. Adding an index to highlight_color_black therefore does not
	 * step through colors by name. For example, black + 7 gives red (0x7f05032a), not yellow2.
	 */
	public static final int highlight_color_black = 0x7f050323;
	public static final int highlight_color_blue = 0x7f050324;
	public static final int highlight_color_blue2 = 0x7f050327;
	public static final int highlight_color_green = 0x7f050325;
	public static final int highlight_color_red = 0x7f05032a;
	public static final int highlight_color_red2 = 0x7f050329;
	public static final int highlight_color_red3 = 0x7f050326;
	public static final int highlight_color_yellow = 0x7f050328;
	public static final int highlight_color_yellow2 = 0x7f05032b;
	public static final int highlight_italic = 0x7f05031a;
	public static final int highlight_settings = 0x7f050317;
	public static final int highlight_underline = 0x7f05031b;
	public static final int history_Search = 0x7f05015a;
	public static final int home_tab = 0x7f050035;
	public static final int hor_scrollview = 0x7f05005a;
	public static final int horizontal = 0x7f050006;
	public static final int hotpost_content = 0x7f0500c1;
	public static final int hotrecommend_block_layout = 0x7f050102;
	public static final int ifContentScrolls = 0x7f050010;
	public static final int image = 0x7f0501ba;
	public static final int image_browser_button_layout = 0x7f05016f;
	public static final int image_browser_grid_item_image = 0x7f050177;
	public static final int image_browser_grid_view = 0x7f050176;
	public static final int image_download_progress = 0x7f050189;
	public static final int image_goback = 0x7f050188;
	public static final int image_item = 0x7f0503db;
	public static final int image_layout = 0x7f0501e2;
	public static final int image_select_button = 0x7f050179;
	public static final int image_select_layout = 0x7f050178;
	public static final int image_wall_gallery = 0x7f0500f3;
	public static final int images_content = 0x7f050059;
	public static final int imageview = 0x7f050158;
	public static final int img_line = 0x7f0501e3;
	public static final int img_loading = 0x7f050127;
	public static final int imge_one = 0x7f0501b6;
	public static final int index_goback = 0x7f0501d0;
	public static final int index_title = 0x7f050070;
	public static final int index_title_layout = 0x7f05036b;
	public static final int info = 0x7f050336;
	public static final int inherit = 0x7f050019;
	/**
	 * insideInset, insideOverlay, outsideInset and outsideOverlay hold ids 0x7f050009, 0x7f050008,
	 * 0x7f05000b and 0x7f05000a. They are not the View.SCROLLBARS_* style constants, which are 0,
	 * 0x01000000, 0x02000000 and 0x03000000.
	 */
	public static final int insideInset = 0x7f050009;
	public static final int insideOverlay = 0x7f050008;
	public static final int interletter_list = 0x7f0501c0;
	public static final int invalid_record = 0x7f050143;
	public static final int invisible = 0x7f050003;
	public static final int item_friend_line = 0x7f0500fd;
	public static final int item_left = 0x7f050192;
	public static final int item_right = 0x7f050193;
	public static final int item_spinner = 0x7f05035c;
	public static final int iv_fengmian = 0x7f05017c;
	public static final int iv_goback = 0x7f050196;
	public static final int iv_image = 0x7f05018d;
	public static final int jump_page_bar = 0x7f0500b5;
	public static final int jump_page_link = 0x7f0502f0;
	public static final int kuhou_face = 0x7f05013b;
	public static final int kupai_adv = 0x7f05019a;
	public static final int kupai_black = 0x7f05019e;
	public static final int kupai_content_login_tips = 0x7f0500b9;
	public static final int kupai_content_root = 0x7f0500b8;
	public static final int kupai_fax = 0x7f0501a0;
	public static final int kupai_guanzhu = 0x7f0501df;
	public static final int kupai_iamge_content_bottom = 0x7f050187;
	public static final int kupai_information = 0x7f05018c;
	public static final int kupai_loginNotice = 0x7f0500bb;
	public static final int kupai_loginNotice_before = 0x7f0500ba;
	public static final int kupai_offense_adv = 0x7f050199;
	public static final int kupai_offense_black = 0x7f05019d;
	public static final int kupai_offense_fax = 0x7f05019f;
	public static final int kupai_offense_other = 0x7f0501a1;
	public static final int kupai_offense_sex = 0x7f05019b;
	public static final int kupai_other = 0x7f0501a2;
	public static final int kupai_pop_collection = 0x7f0501a6;
	public static final int kupai_pop_delete = 0x7f0501a7;
	public static final int kupai_pop_offense = 0x7f0501a4;
	public static final int kupai_pop_share = 0x7f0501a5;
	public static final int kupai_select = 0x7f0501ad;
	public static final int kupai_sex = 0x7f05019c;
	public static final int kupai_tab = 0x7f050037;
	public static final int kupai_up_original = 0x7f0501ac;
	public static final int lead_tab = 0x7f050034;
	public static final int left = 0x7f050013;
	public static final int left_title_icon = 0x7f05006e;
	public static final int left_title_icon_layout = 0x7f0500c4;
	public static final int letter_IMG = 0x7f05020f;
	public static final int letter_list = 0x7f0501c4;
	public static final int letterchoice = 0x7f0501c6;
	public static final int lettercontent = 0x7f0501bf;
	public static final int lettereditdelete = 0x7f05007a;
	public static final int lettereditoperate = 0x7f050079;
	public static final int letterlistlayout = 0x7f0501c2;
	public static final int letterunreadlayout = 0x7f050083;
	public static final int linear_layout = 0x7f0500fa;
	public static final int linear_more = 0x7f050396;
	public static final int linear_post = 0x7f050395;
	public static final int list_map_site_progress = 0x7f050344;
	public static final int listshowall_layout = 0x7f050220;
	public static final int ll_content = 0x7f05034d;
	public static final int ll_details = 0x7f0501b9;
	public static final int ll_head = 0x7f05034b;
	public static final int ll_progress = 0x7f0501cd;
	public static final int loadReplyUrl = 0x7f0501d4;
	public static final int load_conent = 0x7f05009b;
	public static final int load_webview = 0x7f0501d8;
	public static final int loadingUrl = 0x7f0501d9;
	public static final int loading_bg_image = 0x7f050126;
	public static final int loading_content = 0x7f0501d3;
	public static final int loading_data_error = 0x7f0500cb;
	public static final int loading_datamore = 0x7f0501ce;
	public static final int loading_dataprogress = 0x7f050043;
	public static final int loading_dataprogress_fail = 0x7f050045;
	public static final int loading_dataprogress_nodata = 0x7f050047;
	public static final int loading_progress = 0x7f0501d5;
	public static final int loading_pulldataprogress = 0x7f0501be;
	public static final int loading_text = 0x7f0501c5;
	public static final int local_imei = 0x7f0500f0;
	public static final int local_sn = 0x7f0500f1;
	public static final int locale = 0x7f05001a;
	public static final int location = 0x7f0501b0;
	public static final int location_address = 0x7f05005d;
	public static final int location_searching = 0x7f05005f;
	public static final int loginNotice = 0x7f05009a;
	public static final int loginNotice_before = 0x7f050099;
	public static final int login_buttom = 0x7f0500c2;
	public static final int login_tips = 0x7f0501d6;
	public static final int logout_empty_view = 0x7f0503d5;
	public static final int look_button = 0x7f050129;
	public static final int look_button1 = 0x7f050128;
	public static final int louzhu_base_message = 0x7f0501db;
	public static final int louzhu_head_layout = 0x7f050230;
	public static final int louzhu_iamge = 0x7f0501dc;
	public static final int louzhu_username = 0x7f0501dd;
	public static final int low = 0x7f05000d;
	public static final int ltr = 0x7f050017;
	public static final int mainlist_layout = 0x7f05009d;
	public static final int menuGridChange = 0x7f050398;
	public static final int menu_search = 0x7f05003a;
	public static final int menu_search_layout = 0x7f050039;
	public static final int menuicon = 0x7f0500fe;
	public static final int menuname = 0x7f0500ff;
	public static final int more_layout = 0x7f050309;
	public static final int more_operation = 0x7f0500b3;
	public static final int more_operation_img = 0x7f0500b4;
	public static final int multipleChoice = 0x7f05002f;
	public static final int multipleChoiceModal = 0x7f050030;
	public static final int myIDedit = 0x7f0501f5;
	public static final int my_title = 0x7f050195;
	public static final int myaccount_logout = 0x7f0503b6;
	public static final int myat_check = 0x7f05022a;
	public static final int myat_content = 0x7f050228;
	public static final int myat_subject = 0x7f050227;
	public static final int myat_time = 0x7f050229;
	public static final int myat_tip_reply = 0x7f050226;
	public static final int myat_tip_username = 0x7f050225;
	public static final int mycollectionLayout = 0x7f050214;
	public static final int mycollectionTX = 0x7f050216;
	public static final int mydraftLayout = 0x7f050211;
	public static final int mydraftTX = 0x7f050213;
	public static final int myfans_guanzhu = 0x7f0501f7;
	public static final int myfans_list = 0x7f05007d;
	public static final int myfansinfo_list = 0x7f0501fe;
	public static final int myfanslayout = 0x7f0501f3;
	public static final int myhead = 0x7f0501f4;
	public static final int myletterLayout = 0x7f05020e;
	public static final int myletterTX = 0x7f050210;
	public static final int mynodat_layout = 0x7f0503c6;
	public static final int mypostLayout = 0x7f05020b;
	public static final int mypostTX = 0x7f05020d;
	public static final int myreply_check = 0x7f05022e;
	public static final int myreply_time = 0x7f05022f;
	public static final int myreply_tip_reply = 0x7f05022c;
	public static final int myreply_tip_subject = 0x7f05022d;
	public static final int myreply_tip_username = 0x7f05022b;
	public static final int mysetLayout = 0x7f050218;
	public static final int mysetTX = 0x7f05021a;
	public static final int mysigneLayout = 0x7f050202;
	public static final int mytask_layout = 0x7f050207;
	public static final int mytask_textview = 0x7f050209;
	public static final int mytasklist_layout = 0x7f05021e;
	public static final int mythread_checkNum = 0x7f0501ee;
	public static final int mythread_checkimg = 0x7f0501ed;
	public static final int mythread_list = 0x7f050042;
	public static final int mytoast_text = 0x7f0501e7;
	public static final int never = 0x7f050011;
	public static final int newhand_task_layout = 0x7f050221;
	public static final int news_letter_tv = 0x7f05007f;
	public static final int news_mention_tv = 0x7f05021c;
	public static final int news_news_tv = 0x7f05021d;
	public static final int news_pager = 0x7f050082;
	public static final int news_replly_tv = 0x7f05021b;
	public static final int news_sysletter_tv = 0x7f050080;
	public static final int news_tab = 0x7f05007e;
	public static final int newsreply_list = 0x7f050076;
	public static final int next_page = 0x7f0500a2;
	public static final int no = 0x7f050024;
	public static final int no_data = 0x7f0500a7;
	public static final int no_myIDedit = 0x7f0503c8;
	public static final int no_myfans_guanzhu = 0x7f0503c9;
	public static final int no_myhead = 0x7f0503c7;
	public static final int no_net_notice = 0x7f0500c0;
	public static final int no_person_fans = 0x7f0503cd;
	public static final int no_person_fansinfo = 0x7f0503cb;
	public static final int no_person_guanzhu = 0x7f0503cc;
	public static final int no_person_kupai = 0x7f0503cf;
	public static final int no_person_visitor = 0x7f0503ce;
	public static final int none = 0x7f050005;
	public static final int normal = 0x7f05002c;
	public static final int nosendletter = 0x7f0503ca;
	public static final int not_ask_tips = 0x7f05023e;
	public static final int notification = 0x7f050141;
	public static final int old_layout = 0x7f050305;
	public static final int online_comm_content = 0x7f050237;
	public static final int online_common_tv = 0x7f050155;
	public static final int open = 0x7f0502ff;
	public static final int open_divider = 0x7f0502fe;
	public static final int operation_description = 0x7f050140;
	public static final int operation_digest_layout = 0x7f050310;
	public static final int operation_reason = 0x7f05013e;
	public static final int operation_reason_button = 0x7f05013f;
	/**
	 * The eleven operation_reason_menu ids run from 0x7f0503ec for _0 to 0x7f0503f6 for _10, each
	 * one more than the last in index order. Sorting by name puts _10 directly after _1, so the
	 * line order is not the numeric order. For example, _2 is 0x7f0503ee, two above _0.
	 */
	public static final int operation_reason_menu_0 = 0x7f0503ec;
	public static final int operation_reason_menu_1 = 0x7f0503ed;
	public static final int operation_reason_menu_10 = 0x7f0503f6;
	public static final int operation_reason_menu_2 = 0x7f0503ee;
	public static final int operation_reason_menu_3 = 0x7f0503ef;
	public static final int operation_reason_menu_4 = 0x7f0503f0;
	public static final int operation_reason_menu_5 = 0x7f0503f1;
	public static final int operation_reason_menu_6 = 0x7f0503f2;
	public static final int operation_reason_menu_7 = 0x7f0503f3;
	public static final int operation_reason_menu_8 = 0x7f0503f4;
	public static final int operation_reason_menu_9 = 0x7f0503f5;
	public static final int operation_reason_title = 0x7f050322;
	public static final int operation_stick_layout = 0x7f05030d;
	public static final int outsideInset = 0x7f05000b;
	public static final int outsideOverlay = 0x7f05000a;
	public static final int page_bar = 0x7f05009f;
	public static final int page_input = 0x7f050239;
	public static final int page_jump = 0x7f0500bc;
	public static final int page_jump_button = 0x7f05023a;
	public static final int page_jump_divider = 0x7f0502f3;
	public static final int page_jump_img = 0x7f0500bd;
	public static final int page_jump_index = 0x7f050238;
	public static final int pageinfo = 0x7f0500a1;
	public static final int pager = 0x7f050186;
	public static final int parts_spinner = 0x7f05035d;
	public static final int payattention_block_layout = 0x7f050101;
	public static final int person_ID_V = 0x7f0503d4;
	public static final int person_div_one = 0x7f0503d7;
	public static final int person_div_two = 0x7f0503d9;
	public static final int person_fans = 0x7f0501fb;
	public static final int person_fansinfo = 0x7f0501f9;
	public static final int person_guanzhu = 0x7f0501fa;
	public static final int person_info_ID = 0x7f0503d3;
	public static final int person_info_group = 0x7f0503d6;
	public static final int person_info_layout = 0x7f0503d2;
	public static final int person_info_param1 = 0x7f0503d8;
	public static final int person_info_param2 = 0x7f0503da;
	public static final int person_kupai = 0x7f0501fd;
	public static final int person_kupai_tip = 0x7f050200;
	public static final int person_tab = 0x7f050038;
	public static final int person_visitor = 0x7f0501fc;
	public static final int photo = 0x7f050353;
	public static final int policy = 0x7f0500db;
	public static final int pop_list = 0x7f050369;
	public static final int pop_list_end_divider = 0x7f05036a;
	public static final int pop_list_start_divider = 0x7f050368;
	public static final int post_Time = 0x7f0501de;
	public static final int post_block_item_title = 0x7f050397;
	public static final int post_collect = 0x7f0502f2;
	public static final int post_collection = 0x7f050232;
	public static final int post_content = 0x7f050332;
	public static final int post_content_list = 0x7f05009e;
	public static final int post_digest = 0x7f0502f5;
	public static final int post_digest_divider = 0x7f0502f4;
	public static final int post_face = 0x7f050356;
	public static final int post_floor = 0x7f050331;
	public static final int post_replay = 0x7f0500b6;
	public static final int post_replay_button = 0x7f050055;
	public static final int post_replay_edittext = 0x7f050053;
	public static final int post_replay_username = 0x7f05032f;
	public static final int post_sort = 0x7f050119;
	public static final int post_titile = 0x7f050350;
	public static final int post_title = 0x7f0501da;
	public static final int postanswer = 0x7f050160;
	public static final int postbasemessage = 0x7f05034f;
	public static final int postcheck = 0x7f05016b;
	public static final int postcheck_img = 0x7f05016a;
	public static final int postcheck_layout = 0x7f050169;
	public static final int postcomment_img = 0x7f050167;
	public static final int postcomment_layout = 0x7f050166;
	public static final int postcomment_new = 0x7f050168;
	public static final int postcontent = 0x7f050162;
	public static final int postexellent = 0x7f05016e;
	public static final int postexellent_img = 0x7f05016d;
	public static final int postexellent_layout = 0x7f05016c;
	public static final int postlist_category = 0x7f050117;
	public static final int postspecial = 0x7f0501b4;
	public static final int postsubject = 0x7f050161;
	public static final int posttitle = 0x7f05003b;
	public static final int posttitle_layout = 0x7f05015f;
	public static final int postupdateTime = 0x7f05015d;
	public static final int postuserName = 0x7f0500fb;
	public static final int praise_gif = 0x7f05017b;
	public static final int pre_folder = 0x7f050171;
	public static final int pre_folder_layout = 0x7f050170;
	public static final int pre_read = 0x7f050173;
	public static final int pre_read_layout = 0x7f050172;
	public static final int pre_read_num = 0x7f050174;
	public static final int price_call = 0x7f050360;
	public static final int price_query_item = 0x7f050362;
	public static final int price_query_tv = 0x7f050359;
	public static final int price_result_webview = 0x7f05035f;
	public static final int price_weibo = 0x7f050361;
	public static final int product_spinner = 0x7f05035b;
	public static final int progress = 0x7f0500c8;
	public static final int province_list_info = 0x7f05034a;
	public static final int psot_IMG = 0x7f05020c;
	public static final int pulldown_load_layout = 0x7f0503c3;
	public static final int pulldown_refresh_layout = 0x7f0503c0;
	public static final int qq_face = 0x7f05013d;
	public static final int query_button = 0x7f05035e;
	public static final int quickpost_replay = 0x7f050050;
	public static final int reason_cancel = 0x7f050147;
	public static final int reason_checkbox = 0x7f05014a;
	public static final int reason_confrim = 0x7f050148;
	public static final int reason_list = 0x7f050144;
	public static final int reason_selfdefine = 0x7f050146;
	public static final int reason_title = 0x7f050145;
	public static final int reason_txt = 0x7f050149;
	public static final int recommend_block_network = 0x7f0500f6;
	public static final int recommend_competition_img = 0x7f050063;
	public static final int recommend_competition_join_img = 0x7f050069;
	public static final int recommend_competition_layout = 0x7f050062;
	public static final int recommend_competition_tag_img = 0x7f050068;
	public static final int recommend_fensiqiang_img = 0x7f05006c;
	public static final int recommend_jingxuan_img = 0x7f05006a;
	public static final int recommend_zhuanti_img = 0x7f05006b;
	public static final int relative_lay = 0x7f050090;
	public static final int relativelayou_item = 0x7f0500f8;
	public static final int reloading_data = 0x7f050078;
	public static final int reloading_data_fail = 0x7f050046;
	public static final int reloading_image = 0x7f05011f;
	public static final int reloading_nodata_tip = 0x7f050048;
	public static final int relpy_num_text = 0x7f0500ac;
	public static final int replay_Time = 0x7f050330;
	public static final int replay_button = 0x7f050338;
	public static final int replay_button_layout = 0x7f0501c1;
	public static final int reply_floor_info = 0x7f050333;
	public static final int reply_img = 0x7f0500ab;
	public static final int reply_layout = 0x7f0500aa;
	public static final int reply_message_text = 0x7f050335;
	public static final int reply_progress = 0x7f050056;
	public static final int reply_quick_pannel = 0x7f050051;
	public static final int report = 0x7f050302;
	public static final int report_divider = 0x7f050301;
	public static final int report_reason = 0x7f05031c;
	/**
	 * The report_reason ids rise in number-word order: the header is 0x7f05031c, then one
	 * 0x7f05031d, two 0x7f05031e, three 0x7f05031f, four 0x7f050320 and other 0x7f050321. The
	 * lines list them by name instead: four, one, other, three, two.
	 */
	public static final int report_reason_four = 0x7f050320;
	public static final int report_reason_one = 0x7f05031d;
	public static final int report_reason_other = 0x7f050321;
	public static final int report_reason_three = 0x7f05031f;
	public static final int report_reason_two = 0x7f05031e;
	public static final int right = 0x7f050014;
	public static final int right_icon = 0x7f050071;
	public static final int right_tips = 0x7f05023d;
	public static final int right_tips_summary = 0x7f05023c;
	public static final int right_tips_title = 0x7f05023b;
	public static final int right_title_icon = 0x7f050394;
	public static final int right_title_icon_layout = 0x7f050393;
	public static final int root = 0x7f050094;
	public static final int rtl = 0x7f050018;
	public static final int save_image = 0x7f05018a;
	public static final int scroll = 0x7f050351;
	public static final int scrolling = 0x7f050026;
	public static final int scrollview = 0x7f050341;
	public static final int search_back = 0x7f0500c5;
	public static final int search_button = 0x7f05003d;
	public static final int search_history = 0x7f0500cc;
	public static final int search_layout = 0x7f0500c6;
	public static final int search_progress = 0x7f0500c7;
	public static final int search_text = 0x7f05003c;
	public static final int search_title = 0x7f0500c3;
	public static final int sector_tab = 0x7f050036;
	public static final int select_content = 0x7f050194;
	public static final int select_find = 0x7f0501a8;
	public static final int select_iamge = 0x7f050093;
	public static final int selectd_list = 0x7f05011d;
	public static final int self_check_function_img = 0x7f050286;
	public static final int self_check_function_item = 0x7f050285;
	public static final int self_check_function_text = 0x7f050287;
	public static final int selfcheck_approximation_away = 0x7f050264;
	public static final int selfcheck_approximation_away_again = 0x7f050268;
	public static final int selfcheck_approximation_away_again_text = 0x7f050269;
	public static final int selfcheck_approximation_away_text = 0x7f050265;
	public static final int selfcheck_approximation_close = 0x7f050262;
	public static final int selfcheck_approximation_close_again = 0x7f050266;
	public static final int selfcheck_approximation_close_again_text = 0x7f050267;
	public static final int selfcheck_approximation_close_text = 0x7f050263;
	public static final int selfcheck_approximation_notice_text = 0x7f05025f;
	public static final int selfcheck_approximation_notice_time = 0x7f050260;
	public static final int selfcheck_approximation_process = 0x7f05025d;
	public static final int selfcheck_approximation_process_layout = 0x7f05025c;
	public static final int selfcheck_approximation_processes_layout = 0x7f050261;
	public static final int selfcheck_approximation_text = 0x7f05025e;
	public static final int selfcheck_backlit_notice_text = 0x7f050245;
	public static final int selfcheck_backlit_process = 0x7f050243;
	public static final int selfcheck_backlit_process_layout = 0x7f050242;
	public static final int selfcheck_backlit_text = 0x7f050244;
	/**
	 * Each backlit choice is directly followed by its text id: normal_one 0x7f050247 and text_one
	 * 0x7f050248, brightest_two 0x7f050249 and text_two 0x7f05024a, and so on up to normal_five
	 * 0x7f05024f and text_five 0x7f050250. The name order on these lines separates each pair.
	 */
	public static final int selfcheck_backlit_type_brightest_four = 0x7f05024d;
	public static final int selfcheck_backlit_type_brightest_two = 0x7f050249;
	public static final int selfcheck_backlit_type_dark_three = 0x7f05024b;
	public static final int selfcheck_backlit_type_layout = 0x7f050246;
	public static final int selfcheck_backlit_type_normal_five = 0x7f05024f;
	public static final int selfcheck_backlit_type_normal_one = 0x7f050247;
	public static final int selfcheck_backlit_type_text_five = 0x7f050250;
	public static final int selfcheck_backlit_type_text_four = 0x7f05024e;
	public static final int selfcheck_backlit_type_text_one = 0x7f050248;
	public static final int selfcheck_backlit_type_text_three = 0x7f05024c;
	public static final int selfcheck_backlit_type_text_two = 0x7f05024a;
	public static final int selfcheck_battery_charge = 0x7f050272;
	public static final int selfcheck_battery_charge_text = 0x7f050273;
	public static final int selfcheck_battery_disconnect = 0x7f050274;
	public static final int selfcheck_battery_disconnect_text = 0x7f050275;
	public static final int selfcheck_battery_insert = 0x7f050270;
	public static final int selfcheck_battery_insert_text = 0x7f050271;
	public static final int selfcheck_battery_notice_text = 0x7f05026d;
	public static final int selfcheck_battery_notice_time = 0x7f05026e;
	public static final int selfcheck_battery_process = 0x7f05026b;
	public static final int selfcheck_battery_process_layout = 0x7f05026a;
	public static final int selfcheck_battery_processes_layout = 0x7f05026f;
	public static final int selfcheck_battery_text = 0x7f05026c;
	public static final int selfcheck_blue_tooth_box = 0x7f050256;
	public static final int selfcheck_blue_tooth_id = 0x7f050259;
	public static final int selfcheck_blue_tooth_notice_text = 0x7f050254;
	public static final int selfcheck_blue_tooth_process = 0x7f050252;
	public static final int selfcheck_blue_tooth_process_layout = 0x7f050251;
	public static final int selfcheck_blue_tooth_processes_layout = 0x7f050255;
	public static final int selfcheck_blue_tooth_state_text = 0x7f050258;
	public static final int selfcheck_blue_tooth_test_text = 0x7f050257;
	public static final int selfcheck_blue_tooth_text = 0x7f050253;
	public static final int selfcheck_dialog_img = 0x7f05025a;
	public static final int selfcheck_dialog_text = 0x7f05025b;
	public static final int selfcheck_function_gridview = 0x7f050241;
	public static final int selfcheck_gravity_notice_text = 0x7f050279;
	public static final int selfcheck_gravity_notice_time = 0x7f05027a;
	public static final int selfcheck_gravity_process = 0x7f050277;
	public static final int selfcheck_gravity_process_layout = 0x7f050276;
	public static final int selfcheck_gravity_processes_layout = 0x7f05027b;
	public static final int selfcheck_gravity_text = 0x7f050278;
	/**
	 * The gravity axis ids form three runs of three: x 0x7f05027c–0x7f05027e, y
	 * 0x7f05027f–0x7f050281 and z 0x7f050282–0x7f050284. Each axis holds base, _text and _value in
	 * that order, and each run starts 3 above the one before.
	 */
	public static final int selfcheck_gravity_x = 0x7f05027c;
	public static final int selfcheck_gravity_x_text = 0x7f05027d;
	public static final int selfcheck_gravity_x_value = 0x7f05027e;
	public static final int selfcheck_gravity_y = 0x7f05027f;
	public static final int selfcheck_gravity_y_text = 0x7f050280;
	public static final int selfcheck_gravity_y_value = 0x7f050281;
	public static final int selfcheck_gravity_z = 0x7f050282;
	public static final int selfcheck_gravity_z_text = 0x7f050283;
	public static final int selfcheck_gravity_z_value = 0x7f050284;
	public static final int selfcheck_headphones_insert = 0x7f05028d;
	public static final int selfcheck_headphones_insert_text = 0x7f05028e;
	public static final int selfcheck_headphones_key = 0x7f05028f;
	public static final int selfcheck_headphones_key_text = 0x7f050290;
	public static final int selfcheck_headphones_notice_text = 0x7f05028b;
	public static final int selfcheck_headphones_play = 0x7f050291;
	public static final int selfcheck_headphones_play_text = 0x7f050292;
	public static final int selfcheck_headphones_playing_text = 0x7f050293;
	public static final int selfcheck_headphones_process = 0x7f050289;
	public static final int selfcheck_headphones_process_layout = 0x7f050288;
	public static final int selfcheck_headphones_processes_layout = 0x7f05028c;
	public static final int selfcheck_headphones_record = 0x7f050294;
	public static final int selfcheck_headphones_record_play = 0x7f050297;
	public static final int selfcheck_headphones_record_play_text = 0x7f050298;
	public static final int selfcheck_headphones_record_text = 0x7f050295;
	public static final int selfcheck_headphones_recording_text = 0x7f050296;
	public static final int selfcheck_headphones_text = 0x7f05028a;
	public static final int selfcheck_img = 0x7f05023f;
	public static final int selfcheck_keypress_notice_text = 0x7f05029c;
	public static final int selfcheck_keypress_process = 0x7f05029a;
	public static final int selfcheck_keypress_process_layout = 0x7f050299;
	public static final int selfcheck_keypress_text = 0x7f05029b;
	/**
	 * Each keypress entry holds three consecutive ids: the base, then _text, then _time. For
	 * example, back is 0x7f0502af, back_text 0x7f0502b0 and back_time 0x7f0502b1. Home and mute
	 * add a _layout id one below their base: home_layout 0x7f0502ab and home 0x7f0502ac.
	 */
	public static final int selfcheck_keypress_type_back = 0x7f0502af;
	public static final int selfcheck_keypress_type_back_text = 0x7f0502b0;
	public static final int selfcheck_keypress_type_back_time = 0x7f0502b1;
	public static final int selfcheck_keypress_type_home = 0x7f0502ac;
	public static final int selfcheck_keypress_type_home_layout = 0x7f0502ab;
	public static final int selfcheck_keypress_type_home_text = 0x7f0502ad;
	public static final int selfcheck_keypress_type_home_time = 0x7f0502ae;
	public static final int selfcheck_keypress_type_layout = 0x7f05029d;
	public static final int selfcheck_keypress_type_menu = 0x7f0502a8;
	public static final int selfcheck_keypress_type_menu_text = 0x7f0502a9;
	public static final int selfcheck_keypress_type_menu_time = 0x7f0502aa;
	public static final int selfcheck_keypress_type_mute = 0x7f05029f;
	public static final int selfcheck_keypress_type_mute_layout = 0x7f05029e;
	public static final int selfcheck_keypress_type_mute_text = 0x7f0502a0;
	public static final int selfcheck_keypress_type_mute_time = 0x7f0502a1;
	public static final int selfcheck_keypress_type_volume_increace = 0x7f0502a2;
	public static final int selfcheck_keypress_type_volume_increace_text = 0x7f0502a3;
	public static final int selfcheck_keypress_type_volume_increace_time = 0x7f0502a4;
	public static final int selfcheck_keypress_type_volume_lower = 0x7f0502a5;
	public static final int selfcheck_keypress_type_volume_lower_text = 0x7f0502a6;
	public static final int selfcheck_keypress_type_volume_lower_time = 0x7f0502a7;
	public static final int selfcheck_left_color = 0x7f050240;
	public static final int selfcheck_motor_notice_text = 0x7f0502b5;
	public static final int selfcheck_motor_process = 0x7f0502b3;
	public static final int selfcheck_motor_process_layout = 0x7f0502b2;
	public static final int selfcheck_motor_processes_layout = 0x7f0502b6;
	/**
	 * Motor rank ids are not in rank order by value: rank_one 0x7f0502b7, rank_four 0x7f0502b9,
	 * rank_two 0x7f0502bb, rank_three 0x7f0502bf. type_one (0x7f0502bd) lies between rank_two and
	 * rank_three. Each base id has its _text id exactly one above it, such as rank_four_text at
	 * 0x7f0502ba.
	 */
	public static final int selfcheck_motor_rank_four = 0x7f0502b9;
	public static final int selfcheck_motor_rank_four_text = 0x7f0502ba;
	public static final int selfcheck_motor_rank_one = 0x7f0502b7;
	public static final int selfcheck_motor_rank_one_text = 0x7f0502b8;
	public static final int selfcheck_motor_rank_three = 0x7f0502bf;
	public static final int selfcheck_motor_rank_three_text = 0x7f0502c0;
	public static final int selfcheck_motor_rank_two = 0x7f0502bb;
	public static final int selfcheck_motor_rank_two_text = 0x7f0502bc;
	public static final int selfcheck_motor_text = 0x7f0502b4;
	public static final int selfcheck_motor_type_one = 0x7f0502bd;
	public static final int selfcheck_motor_type_one_text = 0x7f0502be;
	public static final int selfcheck_motor_type_two = 0x7f0502c1;
	public static final int selfcheck_motor_type_two_text = 0x7f0502c2;
	public static final int selfcheck_optical_notice_text = 0x7f0502c6;
	public static final int selfcheck_optical_notice_time = 0x7f0502c7;
	public static final int selfcheck_optical_process = 0x7f0502c4;
	public static final int selfcheck_optical_process_layout = 0x7f0502c3;
	public static final int selfcheck_optical_processes_layout = 0x7f0502c8;
	/**
	 * The optical strong and weak groups each hold three consecutive ids: base, _text, _value.
	 * strong runs 0x7f0502c9–0x7f0502cb and weak 0x7f0502cc–0x7f0502ce. The _again variants
	 * continue the pattern at 0x7f0502cf and 0x7f0502d2.
	 */
	public static final int selfcheck_optical_strong = 0x7f0502c9;
	public static final int selfcheck_optical_strong_again = 0x7f0502cf;
	public static final int selfcheck_optical_strong_again_text = 0x7f0502d0;
	public static final int selfcheck_optical_strong_again_value = 0x7f0502d1;
	public static final int selfcheck_optical_strong_text = 0x7f0502ca;
	public static final int selfcheck_optical_strong_value = 0x7f0502cb;
	public static final int selfcheck_optical_text = 0x7f0502c5;
	public static final int selfcheck_optical_weak = 0x7f0502cc;
	public static final int selfcheck_optical_weak_again = 0x7f0502d2;
	public static final int selfcheck_optical_weak_again_text = 0x7f0502d3;
	public static final int selfcheck_optical_weak_again_value = 0x7f0502d4;
	public static final int selfcheck_optical_weak_text = 0x7f0502cd;
	public static final int selfcheck_optical_weak_value = 0x7f0502ce;
	public static final int selfcheck_voice_microphone_main = 0x7f0502e0;
	public static final int selfcheck_voice_microphone_main_text = 0x7f0502e1;
	public static final int selfcheck_voice_microphone_maining_text = 0x7f0502e2;
	public static final int selfcheck_voice_microphone_side = 0x7f0502e3;
	public static final int selfcheck_voice_microphone_side_text = 0x7f0502e4;
	public static final int selfcheck_voice_microphone_sideing_text = 0x7f0502e5;
	public static final int selfcheck_voice_notice_text = 0x7f0502d8;
	public static final int selfcheck_voice_process = 0x7f0502d6;
	public static final int selfcheck_voice_process_layout = 0x7f0502d5;
	public static final int selfcheck_voice_processes_layout = 0x7f0502d9;
	public static final int selfcheck_voice_receiver = 0x7f0502dd;
	public static final int selfcheck_voice_receiver_text = 0x7f0502de;
	public static final int selfcheck_voice_receivering_text = 0x7f0502df;
	public static final int selfcheck_voice_record_play = 0x7f0502e6;
	public static final int selfcheck_voice_record_play_text = 0x7f0502e7;
	public static final int selfcheck_voice_speaker = 0x7f0502da;
	public static final int selfcheck_voice_speaker_text = 0x7f0502db;
	public static final int selfcheck_voice_speakering_text = 0x7f0502dc;
	public static final int selfcheck_voice_text = 0x7f0502d7;
	public static final int selfcheck_wifi_box = 0x7f0502ec;
	public static final int selfcheck_wifi_notice_text = 0x7f0502eb;
	public static final int selfcheck_wifi_process = 0x7f0502e9;
	public static final int selfcheck_wifi_process_layout = 0x7f0502e8;
	public static final int selfcheck_wifi_state_text = 0x7f0502ee;
	public static final int selfcheck_wifi_test_text = 0x7f0502ed;
	public static final int selfcheck_wifi_text = 0x7f0502ea;
	public static final int send_letter = 0x7f0501e0;
	public static final int send_letter_img = 0x7f050106;
	public static final int sendletter = 0x7f0501f8;
	public static final int sendletterline = 0x7f0501f6;
	public static final int service = 0x7f0500cd;
	public static final int service_appRecommend = 0x7f0500d2;
	public static final int service_freshMan = 0x7f0500d8;
	public static final int service_hardWareCheck = 0x7f0500d4;
	public static final int service_info_tv = 0x7f050358;
	public static final int service_item = 0x7f05039f;
	public static final int service_policy = 0x7f0500da;
	public static final int service_shop = 0x7f0500d0;
	public static final int service_tab = 0x7f050357;
	public static final int service_title = 0x7f0501cf;
	public static final int service_userGuid = 0x7f0500dc;
	public static final int service_webSite = 0x7f0500d7;
	public static final int service_weidian = 0x7f0500ce;
	public static final int servicepolicy_pager = 0x7f05035a;
	public static final int set_IMG = 0x7f050219;
	public static final int share_grid_more = 0x7f05030b;
	public static final int share_grid_old = 0x7f050307;
	public static final int share_img = 0x7f0500ae;
	public static final int share_item_icon = 0x7f050363;
	public static final int share_item_name = 0x7f050364;
	public static final int share_layout = 0x7f0500ad;
	public static final int share_link = 0x7f0502f1;
	public static final int share_out = 0x7f050306;
	public static final int share_to_out_more = 0x7f05030a;
	public static final int shop = 0x7f0500d1;
	public static final int sign_IMG = 0x7f050203;
	public static final int sign_Img = 0x7f050205;
	public static final int sign_progress = 0x7f050206;
	public static final int sign_textview = 0x7f050204;
	public static final int singleChoice = 0x7f05002e;
	public static final int site_address = 0x7f050349;
	public static final int site_content_info = 0x7f050346;
	public static final int site_list_info = 0x7f050345;
	public static final int site_phone = 0x7f050348;
	public static final int site_title = 0x7f050347;
	public static final int software = 0x7f050015;
	public static final int software_install_tv = 0x7f0503a3;
	public static final int sort_name = 0x7f05011a;
	public static final int special_content = 0x7f0501b7;
	public static final int stick_list_content = 0x7f05030f;
	public static final int stick_list_title = 0x7f05030e;
	public static final int subblock_content = 0x7f0501e6;
	public static final int subblock_head = 0x7f050367;
	public static final int subblock_name = 0x7f050370;
	public static final int subblock_title = 0x7f0501e5;
	public static final int subblockactivity = 0x7f0501e4;
	public static final int surface_image = 0x7f0500b7;
	public static final int sys_BadgeImg = 0x7f050374;
	public static final int sys_list = 0x7f050375;
	public static final int tab_label = 0x7f050377;
	public static final int task_IMG = 0x7f050208;
	public static final int task_img = 0x7f050383;
	public static final int task_layout = 0x7f050382;
	public static final int task_list = 0x7f050388;
	public static final int task_list_bottom_divider = 0x7f050389;
	public static final int task_list_top_divider = 0x7f050387;
	public static final int task_num = 0x7f050385;
	public static final int task_text = 0x7f050384;
	public static final int taskdescription_text = 0x7f05037b;
	public static final int taskfinish_img = 0x7f050380;
	public static final int taskfinish_layout = 0x7f05037f;
	public static final int taskname_text = 0x7f050379;
	public static final int tasknum_tag_text = 0x7f050378;
	public static final int taskprocess_text = 0x7f05037d;
	public static final int taskreword_text = 0x7f05037c;
	public static final int taskscore_img = 0x7f05037a;
	public static final int taskstatues_img = 0x7f05037e;
	public static final int test_button = 0x7f0500bf;
	public static final int text = 0x7f05038a;
	/**
	 * text1 (0x7f050365) is this app's own id and differs from the platform's android.R.id.text1.
	 * The two are not interchangeable in a lookup, for example in a layout reused by a platform
	 * list adapter.
	 */
	public static final int text1 = 0x7f050365;
	public static final int textEnd = 0x7f05001f;
	public static final int textStart = 0x7f05001e;
	public static final int textView3 = 0x7f05036f;
	public static final int text_praise_layout = 0x7f050183;
	public static final int thread_content = 0x7f0501eb;
	public static final int thread_title = 0x7f0501e9;
	public static final int thread_updateTime = 0x7f0501ec;
	public static final int time_view = 0x7f050316;
	public static final int tip_text = 0x7f0500a4;
	public static final int tipbottom_button = 0x7f05038e;
	public static final int tipdialog_cancel = 0x7f05038f;
	public static final int tipdialog_confrim = 0x7f050390;
	public static final int titile_layout = 0x7f050391;
	/**
	 * title (0x7f050096) is separate from the platform's android.R.id.title. titlebar_title
	 * (0x7f050392) and index_title (0x7f050070) are further separate fields.
	 */
	public static final int title = 0x7f050096;
	public static final int title_bar = 0x7f050031;
	public static final int title_layout = 0x7f050234;
	public static final int title_linearLayout = 0x7f0500de;
	public static final int titlebar_title = 0x7f050392;
	public static final int top = 0x7f0502f7;
	public static final int top_bar = 0x7f050033;
	public static final int top_divider = 0x7f0502f6;
	public static final int top_divider1 = 0x7f0501d1;
	public static final int top_layout = 0x7f050095;
	public static final int top_post_divider = 0x7f05011c;
	public static final int topbar = 0x7f05032d;
	public static final int trueName = 0x7f0500fc;
	public static final int tuya_back = 0x7f0500df;
	public static final int tuya_background = 0x7f0500e7;
	public static final int tuya_background_img = 0x7f0500e8;
	public static final int tuya_clear = 0x7f0500e3;
	public static final int tuya_clear_img = 0x7f0500e4;
	public static final int tuya_confirm = 0x7f0500e1;
	public static final int tuya_paint = 0x7f0500e5;
	public static final int tuya_paint_brush = 0x7f0500e6;
	public static final int tuya_set = 0x7f0500e2;
	public static final int tuya_title = 0x7f0500e0;
	public static final int tuyaview = 0x7f0500ea;
	public static final int tuyaview_background = 0x7f0500e9;
	public static final int tv_description = 0x7f0501b8;
	public static final int tv_head = 0x7f05034c;
	public static final int tv_hit = 0x7f0501ab;
	public static final int tv_one = 0x7f0500b0;
	public static final int tv_order = 0x7f05015e;
	public static final int tv_result = 0x7f0500a8;
	public static final int tv_search = 0x7f0500c9;
	public static final int tv_subject = 0x7f05034e;
	public static final int tv_tab_label = 0x7f0500f7;
	public static final int tv_text = 0x7f050191;
	public static final int tv_text_praise = 0x7f050185;
	public static final int tv_text_praise_img = 0x7f050184;
	public static final int tv_text_praise_layout = 0x7f05018e;
	public static final int tv_text_reply = 0x7f050190;
	public static final int tv_text_reply_layout = 0x7f05018f;
	public static final int tv_title = 0x7f050197;
	public static final int tv_up_original = 0x7f0501ae;
	public static final int uerset_checkversion = 0x7f0503b4;
	/**
	 * The umeng_ prefixed fields sit in one numeric run from 0x7f0503dd to 0x7f0503eb. They are
	 * ordinary constants like the rest, and their values must still match the shipped resource
	 * table entry by entry.
	 */
	public static final int umeng_common_icon_view = 0x7f0503dd;
	public static final int umeng_common_notification = 0x7f0503e1;
	public static final int umeng_common_notification_controller = 0x7f0503de;
	public static final int umeng_common_progress_bar = 0x7f0503e4;
	public static final int umeng_common_progress_text = 0x7f0503e3;
	public static final int umeng_common_rich_notification_cancel = 0x7f0503e0;
	public static final int umeng_common_rich_notification_continue = 0x7f0503df;
	public static final int umeng_common_title = 0x7f0503e2;
	public static final int umeng_update_content = 0x7f0503e7;
	public static final int umeng_update_id_cancel = 0x7f0503ea;
	public static final int umeng_update_id_check = 0x7f0503e8;
	public static final int umeng_update_id_close = 0x7f0503e6;
	public static final int umeng_update_id_ignore = 0x7f0503eb;
	public static final int umeng_update_id_ok = 0x7f0503e9;
	public static final int umeng_update_wifi_indicator = 0x7f0503e5;
	public static final int unreadimage = 0x7f050084;
	public static final int unreadtext = 0x7f050085;
	public static final int update_item = 0x7f050373;
	public static final int updatetime = 0x7f0500ee;
	public static final int use_comm_content = 0x7f05039e;
	public static final int use_common_tv = 0x7f050154;
	public static final int user_font_size = 0x7f0503a6;
	public static final int user_fans_text = 0x7f050180;
	public static final int user_grade_text = 0x7f050181;
	public static final int user_name_in_img = 0x7f05017e;
	public static final int user_name_text = 0x7f05017f;
	public static final int user_vip_text = 0x7f050182;
	public static final int userguid = 0x7f0500dd;
	public static final int userguide_pager = 0x7f0503a4;
	public static final int userguide_tab = 0x7f0503a0;
	public static final int userhead_in = 0x7f05039a;
	public static final int userheadiamge = 0x7f0500f9;
	public static final int useriamge = 0x7f05032e;
	public static final int userinfo_edit_head = 0x7f050399;
	public static final int userinfo_edit_nickname = 0x7f05039b;
	public static final int userinfo_edit_nickname_str = 0x7f05039d;
	public static final int userinfo_layout = 0x7f05017d;
	public static final int userinfo_scrollview = 0x7f0501ff;
	public static final int username_in = 0x7f05039c;
	public static final int userset_about = 0x7f0503b5;
	public static final int userset_bitmap = 0x7f0503a8;
	public static final int userset_bitmap_big = 0x7f05004b;
	public static final int userset_bitmap_big_img = 0x7f05004c;
	public static final int userset_bitmap_no = 0x7f05004d;
	public static final int userset_bitmap_no_img = 0x7f05004e;
	public static final int userset_bitmap_wifi = 0x7f050049;
	public static final int userset_bitmap_wifi_img = 0x7f05004a;
	public static final int userset_bitmapset = 0x7f0503a9;
	public static final int userset_clear_cach = 0x7f0503ac;
	public static final int userset_clear_cach_text = 0x7f0503ad;
	public static final int userset_count_manage = 0x7f0503a5;
	/**
	 * Font-size and size ids interleave by value: font_size_set 0x7f05014b, size_set 0x7f05014c,
	 * font_size_one 0x7f05014d, size_one 0x7f05014e, font_size_two 0x7f05014f, size_two
	 * 0x7f050150, font_size_three 0x7f050151, size_three 0x7f050152. So userset_font_size_one + 1
	 * is userset_size_one, not userset_font_size_two.
	 */
	public static final int userset_font_size_one = 0x7f05014d;
	public static final int userset_font_size_select = 0x7f0503a7;
	public static final int userset_font_size_set = 0x7f05014b;
	public static final int userset_font_size_three = 0x7f050151;
	public static final int userset_font_size_two = 0x7f05014f;
	public static final int userset_news = 0x7f0503aa;
	public static final int userset_news_close = 0x7f050086;
	public static final int userset_news_closeimg = 0x7f050087;
	/**
	 * Each userset_news option is directly followed by its img id: close 0x7f050086 and closeimg
	 * 0x7f050087, five 0x7f050088 and fiveimg 0x7f050089, fifteen 0x7f05008a and fifteenimg
	 * 0x7f05008b, thirty 0x7f05008c and thirtyimg 0x7f05008d. Name order places fifteen before
	 * five on these lines.
	 */
	public static final int userset_news_fifteen = 0x7f05008a;
	public static final int userset_news_fifteenimg = 0x7f05008b;
	public static final int userset_news_five = 0x7f050088;
	public static final int userset_news_fiveimg = 0x7f050089;
	public static final int userset_news_thirty = 0x7f05008c;
	public static final int userset_news_thirtyimg = 0x7f05008d;
	public static final int userset_news_time = 0x7f0503ab;
	public static final int userset_serviceLayout = 0x7f0503b0;
	public static final int userset_size_one = 0x7f05014e;
	public static final int userset_size_set = 0x7f05014c;
	public static final int userset_size_three = 0x7f050152;
	public static final int userset_size_two = 0x7f050150;
	public static final int userset_versioninfo = 0x7f0503b3;
	public static final int userset_versioninfoLayout = 0x7f0503b1;
	public static final int userset_versioninfoTX = 0x7f0503b2;
	public static final int userset_vipLayout = 0x7f0503ae;
	public static final int userset_vipTX = 0x7f0503af;
	public static final int valid_data_time = 0x7f050314;
	public static final int valid_time_title = 0x7f050313;
	public static final int version_scrollview = 0x7f0500eb;
	public static final int vertical = 0x7f050007;
	public static final int viewEnd = 0x7f050022;
	public static final int viewStart = 0x7f050021;
	public static final int view_pager = 0x7f05004f;
	public static final int viewpager = 0x7f05012c;
	public static final int viewprofile = 0x7f0501cb;
	public static final int vip_scrollview = 0x7f0500ef;
	public static final int visible = 0x7f050002;
	public static final int warning_time = 0x7f050142;
	public static final int website = 0x7f0500cf;
	public static final int weidian_more_set = 0x7f0501d2;
	public static final int wv1 = 0x7f0503b7;
	public static final int xlistlayout = 0x7f0501c3;
	public static final int xlistview_footer_content = 0x7f0503b8;
	public static final int xlistview_footer_hint_textview = 0x7f0503ba;
	public static final int xlistview_footer_progressbar = 0x7f0503b9;
	public static final int xlistview_header_arrow = 0x7f0503c4;
	public static final int xlistview_header_content = 0x7f0503be;
	public static final int xlistview_header_hint_textview = 0x7f0503c1;
	public static final int xlistview_header_progressbar = 0x7f0503c5;
	public static final int xlistview_header_text = 0x7f0503bf;
	public static final int xlistview_header_time = 0x7f0503c2;
	public static final int xlistviewheader_content = 0x7f0503bb;
	public static final int xlistviewheader_hint_textview = 0x7f0503bd;
	public static final int xlistviewheader_progressbar = 0x7f0503bc;
	public static final int yes = 0x7f050023;
	public static final int yuyue = 0x7f050236;
	/**
	 * Last field of the class. Every value in the class is a positive int below Integer.MAX_VALUE
	 * (0x7fffffff), so storing or comparing these ids as signed ints never overflows or flips
	 * sign.
	 */
	public static final int zhuce = 0x7f05012a;
}
