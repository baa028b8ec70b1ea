package com.torbedor.k12.classgrade;

public final class R {

	public static final class attr {

		public static final int border_color = 1912668162;

		public static final int border_width = 1912668161;

		public static final int cover_color = 1912668163;

		public static final int round_radius = 1912668164;

		public static final int shape = 1912668160;
	}

	public static final class array {

		public static final int alert_btn_d = 1912995840;

		public static final int alert_btn_delete_stu_class = 1912995841;

		public static final int alert_btn_exit_class = 1912995842;

		public static final int alert_btn_exit_when_input = 1912995843;

		public static final int alert_btn_i_konw = 1912995844;

		public static final int alert_btn_to_exit_class = 1912995845;

		public static final int alert_btn_update_app = 1912995846;

		public static final int btn_bind_join = 1912995847;

		public static final int btn_ok = 1912995848;
	}

	public static final class color {

		public static final int black = 1912930320;

		public static final int colorAccent = 1912930321;

		public static final int colorOther5 = 1912930322;

		public static final int colorPrimary = 1912930323;

		public static final int colorPrimaryDark = 1912930324;

		public static final int color_8A4A23 = 1912930325;

		public static final int color_96000000 = 1912930326;

		public static final int color_999999 = 1912930327;

		public static final int color_E808AAE6 = 1912930328;

		public static final int color_F5F5F5 = 1912930329;

		public static final int color_FF7652 = 1912930330;

		public static final int color_book_bottom_line = 1912930331;

		public static final int color_book_bottom_shadow = 1912930332;

		public static final int color_book_tag = 1912930333;

		public static final int color_book_tag_price = 1912930334;

		public static final int color_card_book_name = 1912930335;

		public static final int color_chart_line = 1912930304;

		public static final int color_common_accent = 1912930305;

		public static final int color_common_accent_disable = 1912930306;

		public static final int color_common_divider_line = 1912930307;

		public static final int color_common_divider_line_horiz = 1912930308;

		public static final int color_common_divider_line_vertical = 1912930309;

		public static final int color_common_divider_sect = 1912930310;

		public static final int color_common_text_accent = 1912930311;

		public static final int color_common_text_accent_pressed = 1912930312;

		public static final int color_common_text_disable = 1912930313;

		public static final int color_common_text_primary = 1912930314;

		public static final int color_common_text_secondary = 1912930315;

		public static final int color_common_text_tertiary = 1912930316;

		public static final int color_common_text_tertiary_pressed = 1912930317;

		public static final int color_common_theme_background = 1912930318;

		public static final int color_dialog_identify_title = 1912930336;

		public static final int color_fcfcfc = 1912930337;

		public static final int color_ff08AAE6 = 1912930338;

		public static final int color_fff3f3f3 = 1912930339;

		public static final int color_magazine_bg_one = 1912930340;

		public static final int color_magazine_bg_two = 1912930341;

		public static final int color_read_menu_control = 1912930319;

		public static final int color_spot_identify_flow_finish = 1912930342;

		public static final int ff_222222_005 = 1912930343;

		public static final int item_book_cover_gradient_end_color = 1912930344;

		public static final int item_book_cover_gradient_start_color = 1912930345;

		public static final int item_book_pressed_color = 1912930346;

		public static final int item_book_tv_tag_operation_color = 1912930347;

		public static final int item_h1_text_color = 1912930348;

		public static final int item_h1_text_color_low = 1912930349;

		public static final int item_h2_text_color = 1912930350;

		public static final int item_h3_text_color = 1912930351;

		public static final int item_h4_text_color = 1912930352;

		public static final int item_pressed_color = 1912930353;

		public static final int sliding_tab_rip_indicator_color = 1912930354;

		public static final int theme_color_font = 1912930355;

		public static final int transparent = 1912930356;

		public static final int white = 1912930357;

		public static final int windowBackground = 1912930358;

		public static final int selector_bg_teacher_select_class_item_color = 1912930359;

		public static final int selector_common_bottom_del_txt_color = 1912930360;
	}

	public static final class dimen {

		public static final int adapter_card_book_name_margin_top = 1912864786;

		public static final int adapter_card_bottom_height = 1912864768;

		public static final int adapter_card_stu_bottom_text_size = 1912864769;

		public static final int adapter_card_stu_curr_progress_margin = 1912864770;

		public static final int adapter_card_stu_curr_task_margin = 1912864771;

		public static final int adapter_card_top_book_corver_margin = 1912864772;

		public static final int adapter_card_top_book_margin_bottom = 1912864773;

		public static final int adapter_card_top_class_margin = 1912864774;

		public static final int adapter_card_top_clz_mgr_margin = 1912864775;

		public static final int adapter_card_top_image_margin = 1912864776;

		public static final int adapter_grade_item_size = 1912864787;

		public static final int adapter_invist_avatar_size = 1912864788;

		public static final int adapter_invist_code_height = 1912864789;

		public static final int adapter_invist_name_margin = 1912864790;

		public static final int adapter_invist_name_size = 1912864791;

		public static final int adapter_no_identify_bottom_margin = 1912864777;

		public static final int adapter_no_identify_middle_margin = 1912864778;

		public static final int adapter_select_grade_size = 1912864792;

		public static final int adapter_teacher_invist_stu_code_text_margin = 1912864779;

		public static final int adapter_teacher_invist_stu_code_text_size = 1912864780;

		public static final int adapter_text_size_select_class_item = 1912864793;

		public static final int adpater_height_select_class_item = 1912864794;

		public static final int home_card_top_margin = 1912864795;

		public static final int item_book_shadow_lr = 1912864809;

		public static final int item_book_vertical_height = 1912864796;

		public static final int item_book_vertical_right_margin = 1912864810;

		public static final int item_book_vertical_tv_desc_top_margin = 1912864811;

		public static final int item_book_vertical_width = 1912864797;

		public static final int item_padding_left_right = 1912864798;

		public static final int item_padding_left_with_shadow = 1912864799;

		public static final int login_view_title_bottom_margin = 1912864800;

		public static final int login_view_top_margin = 1912864801;

		public static final int margin_bottom_teacher_create_class_view = 1912864812;

		public static final int margin_invist_student_mark = 1912864802;

		public static final int margin_top_publish_divider = 1912864803;

		public static final int margin_view_card_bottom = 1912864781;

		public static final int round_corner_radius_2 = 1912864813;

		public static final int set_teacher_userinfo_padding_lr = 1912864814;

		public static final int text_size_card_book_author = 1912864804;

		public static final int text_size_card_book_name = 1912864805;

		public static final int text_size_card_class_name = 1912864782;

		public static final int theme_shadow_up_height = 1912864815;

		public static final int unlogin_view_identify_bottom_margin = 1912864783;

		public static final int unlogin_view_identify_top_margin = 1912864784;

		public static final int unlogin_view_tip_margin_bottom = 1912864785;

		public static final int bottom_btn_margin_lr = 1912864806;

		public static final int class_detail_content_padding_lr = 1912864807;

		public static final int general_titlebar_height = 1912864808;
	}

	public static final class drawable {

		public static final int bg_bottom_button = 1912733696;

		public static final int bg_bottom_button_pressed = 1912733697;

		public static final int bg_class_home_stu = 1912733698;

		public static final int bg_clock_on_edt = 1912733699;

		public static final int bg_content_view_dialog = 1912733700;

		public static final int bg_identify_top = 1912733701;

		public static final int bg_item_stu_manager_class_item = 1912733702;

		public static final int bg_mine_guide_tip = 1912733703;

		public static final int bg_no_header_img = 1912733704;

		public static final int bg_progress_bar_progress = 1912733705;

		public static final int bg_read_plan_top = 1912733706;

		public static final int bg_shape_button_normal = 1912733707;

		public static final int bg_shape_button_pressed = 1912733708;

		public static final int bg_teache_first_create_class_tip = 1912733709;

		public static final int bg_teacher_wishes_node = 1912733710;

		public static final int bg_teacher_wishes_node_pre = 1912733711;

		public static final int bg_tip_add_book = 1912733712;

		public static final int bg_view_card_bottom = 1912733713;

		public static final int bg_view_card_top = 1912733714;

		public static final int bg_wheelview = 1912733715;

		public static final int book_chapter_arrow = 1912733716;

		public static final int bookshelf_edit_selected = 1912733717;

		public static final int bookshelf_edit_unselected = 1912733718;

		public static final int bookshelf_right_menu_bg = 1912733719;

		public static final int bottom_layer = 1912733720;

		public static final int class_icon_home_card_no_class = 1912733721;

		public static final int cloud_slid_bar_layer = 1912733722;

		public static final int cover_default = 1912733723;

		public static final int default_pic_net_error = 1912733724;

		public static final int default_pic_no_data = 1912733725;

		public static final int dialog_pub_message_close = 1912733726;

		public static final int dialog_title_close = 1912733727;

		public static final int icon_add_book = 1912733728;

		public static final int icon_adjust_plan = 1912733729;

		public static final int icon_bg_tearcher_wish_node = 1912733730;

		public static final int icon_class_home_card_book_error = 1912733731;

		public static final int icon_class_home_card_no_plan = 1912733732;

		public static final int icon_class_home_card_teacher_has_class = 1912733733;

		public static final int icon_class_manager = 1912733734;

		public static final int icon_class_report_arrow = 1912733735;

		public static final int icon_close = 1912733736;

		public static final int icon_corner_add_book_h = 1912733737;

		public static final int icon_corner_add_book_l = 1912733738;

		public static final int icon_corner_select_book_h = 1912733739;

		public static final int icon_corner_select_book_l = 1912733740;

		public static final int icon_create_class_success = 1912733741;

		public static final int icon_edit = 1912733742;

		public static final int icon_identify_student = 1912733743;

		public static final int icon_identify_teacher = 1912733744;

		public static final int icon_location = 1912733745;

		public static final int icon_plan_finish = 1912733746;

		public static final int icon_plan_identify_success = 1912733747;

		public static final int icon_position = 1912733748;

		public static final int icon_question_tip = 1912733749;

		public static final int icon_retry = 1912733750;

		public static final int icon_share_qq = 1912733751;

		public static final int icon_share_wx = 1912733752;

		public static final int icon_tag_stu_me = 1912733753;

		public static final int icon_teacher_identify_vip = 1912733754;

		public static final int icon_teacher_see_last_plan = 1912733755;

		public static final int icon_tip_fail = 1912733756;

		public static final int icon_tip_green_close = 1912733757;

		public static final int icon_tip_red_close = 1912733758;

		public static final int icon_tip_success = 1912733759;

		public static final int icon_what_is_class = 1912733760;

		public static final int icon_white_close = 1912733761;

		public static final int img_insert = 1912733762;

		public static final int local_book_bottom_layer = 1912733763;

		public static final int login_button_enable = 1912733764;

		public static final int login_button_not_enable = 1912733765;

		public static final int login_button_press = 1912733766;

		public static final int login_submit_selector = 1912733767;

		public static final int plan_icon_arrow = 1912733768;

		public static final int rating_bar_default = 1912733769;

		public static final int rating_bar_light = 1912733770;

		public static final int read_plan_status_ing = 1912733771;

		public static final int read_plan_status_over = 1912733772;

		public static final int right_arrow_jump = 1912733773;

		public static final int select_zyeditor_submit = 1912733774;

		public static final int selector_bg_button = 1912733775;

		public static final int selector_bg_grade_and_class_bg = 1912733776;

		public static final int selector_bg_select_chapter_btn = 1912733777;

		public static final int selector_bg_teacher_select_class_item_bg = 1912733778;

		public static final int selector_bg_teacher_select_grade_item_bg = 1912733779;

		public static final int selector_card_buttom_button = 1912733780;

		public static final int selector_corner_check_bg = 1912733781;

		public static final int set_teacher_info_header_default = 1912733782;

		public static final int set_teacher_info_header_edt = 1912733783;

		public static final int shape_bg_class_home_apply = 1912733784;

		public static final int shape_bg_class_home_login = 1912733785;

		public static final int shape_bg_dialog_identify_bottom = 1912733786;

		public static final int shape_bg_invest_stu_invest_code = 1912733787;

		public static final int shape_bg_item_stu_exit_btn = 1912733788;

		public static final int shape_bg_item_stu_unregister = 1912733789;

		public static final int shape_bg_offline_mission_today = 1912733790;

		public static final int shape_bg_tip_identify = 1912733791;

		public static final int shape_bg_vip_class = 1912733792;

		public static final int shape_chart_bar = 1912733793;

		public static final int shape_chart_bar_finish = 1912733794;

		public static final int shape_chart_bar_today = 1912733795;

		public static final int shape_class_home_spot = 1912733796;

		public static final int shape_red_point = 1912733797;

		public static final int shape_spot_identify_flow_finished = 1912733798;

		public static final int shape_spot_identify_flow_never_do = 1912733799;

		public static final int share_invest_student_bg_bottom = 1912733800;

		public static final int share_invest_student_bg_left = 1912733801;

		public static final int share_invest_student_bg_right = 1912733802;

		public static final int share_invest_student_tag_red = 1912733803;

		public static final int stub_class_home_code_commit_bg = 1912733804;

		public static final int stub_class_stu_quoto_left = 1912733805;

		public static final int stub_class_teacher_quoto_left = 1912733806;

		public static final int teacher_icon_cjbj = 1912733807;

		public static final int teacher_icon_more = 1912733808;

		public static final int teacher_icon_yqtx = 1912733809;

		public static final int theme_item_bg_selector = 1912733810;

		public static final int titlebar_navi_icon_back = 1912733811;

		public static final int wheel_val = 1912733812;
	}

	public static final class id {

		public static final int add_book_layout = 1913061460;

		public static final int add_more_btn = 1913061607;

		public static final int add_tip_tv = 1913061554;

		public static final int added_class_view = 1913061481;

		public static final int book_layout = 1913061590;

		public static final int book_view = 1913061591;

		public static final int books_cornerView = 1913061538;

		public static final int books_rv = 1913061539;

		public static final int btn_close = 1913061613;

		public static final int btn_delete_student = 1913061545;

		public static final int btn_detail = 1913061473;

		public static final int btn_publish = 1913061458;

		public static final int btn_select_school = 1913061502;

		public static final int btn_start_reading = 1913061468;

		public static final int btn_sure = 1913061400;

		public static final int card_view_author_name = 1913061645;

		public static final int card_view_book_cover = 1913061643;

		public static final int card_view_book_error = 1913061647;

		public static final int card_view_book_layout = 1913061642;

		public static final int card_view_book_name = 1913061644;

		public static final int card_view_class_manager_btn = 1913061640;

		public static final int card_view_class_name = 1913061639;

		public static final int card_view_class_stu_count = 1913061641;

		public static final int card_view_top_layout = 1913061614;

		public static final int card_view_top_pic = 1913061646;

		public static final int center_offline_divider = 1913061619;

		public static final int chapter_rv = 1913061529;

		public static final int chapter_view = 1913061527;

		public static final int chart_bar_view = 1913061479;

		public static final int chart_line_view = 1913061480;

		public static final int check_box = 1913061521;

		public static final int circle = 1913061394;

		public static final int classRecyclerView = 1913061488;

		public static final int class_detail_member_listview = 1913061425;

		public static final int class_home_content_layout = 1913061429;

		public static final int class_name_tv = 1913061557;

		public static final int class_report_tv = 1913061544;

		public static final int class_room_class_rv = 1913061454;

		public static final int clock_on_btn = 1913061510;

		public static final int confirm_btn = 1913061416;

		public static final int corner_book_name_tv = 1913061553;

		public static final int corner_book_view = 1913061552;

		public static final int cover = 1913061461;

		public static final int create_class_book_corner_btn = 1913061455;

		public static final int create_class_btn = 1913061517;

		public static final int create_class_commit_btn = 1913061485;

		public static final int created_class_rv = 1913061435;

		public static final int customLayout = 1913061399;

		public static final int del_book_btn = 1913061518;

		public static final int detail_bottom_shadow = 1913061451;

		public static final int detail_fail_layout = 1913061431;

		public static final int detail_fail_tip = 1913061376;

		public static final int dialog_btn_container = 1913061415;

		public static final int dialog_content_container = 1913061414;

		public static final int dialog_title_tv = 1913061413;

		public static final int divide = 1913061462;

		public static final int divide2 = 1913061476;

		public static final int divide_line = 1913061551;

		public static final int divide_line_left = 1913061579;

		public static final int divide_line_right = 1913061578;

		public static final int divide_view = 1913061542;

		public static final int edit_btn = 1913061537;

		public static final int edit_code_bottom_line = 1913061421;

		public static final int edit_input_bottom_line = 1913061532;

		public static final int edit_name_bottom_line = 1913061419;

		public static final int edit_recommend = 1913061406;

		public static final int edt_how_time = 1913061508;

		public static final int edt_set_teacher_name = 1913061501;

		public static final int emptyView = 1913061472;

		public static final int empty_view = 1913061423;

		public static final int everyday_task = 1913061464;

		public static final int first_letter_tv = 1913061548;

		public static final int fragment_set_teacher_info_header_bg = 1913061498;

		public static final int fragment_set_teacher_info_header_iv = 1913061499;

		public static final int gradeListView = 1913061487;

		public static final int grade_class_view = 1913061486;

		public static final int grade_name_tv = 1913061563;

		public static final int horizon_book_group = 1913061566;

		public static final int id_card_item_view = 1913061377;

		public static final int id_iv_clear = 1913061378;

		public static final int id_iv_retry = 1913061379;

		public static final int id_plan_item_left = 1913061380;

		public static final int id_recyleview_end_text = 1913061381;

		public static final int id_tv_book_name = 1913061382;

		public static final int id_tv_img = 1913061383;

		public static final int id_tv_tips = 1913061384;

		public static final int identify_flow_1 = 1913061571;

		public static final int identify_no_1 = 1913061570;

		public static final int identify_right_1 = 1913061572;

		public static final int identify_right_2 = 1913061573;

		public static final int invest_share_qq_btn = 1913061448;

		public static final int invest_share_wx_btn = 1913061447;

		public static final int invest_stu_btn = 1913061436;

		public static final int invest_stu_invest_code_tv = 1913061442;

		public static final int invest_stu_share_header_vg = 1913061443;

		public static final int invest_stu_teacher_header_iv = 1913061440;

		public static final int invest_stu_teacher_name_tv = 1913061441;

		public static final int iv_book = 1913061385;

		public static final int iv_close = 1913061402;

		public static final int iv_doing = 1913061560;

		public static final int iv_header = 1913061433;

		public static final int iv_wish_node_bg = 1913061611;

		public static final int join_more_class_btn = 1913061452;

		public static final int left_bar = 1913061562;

		public static final int listView = 1913061495;

		public static final int listView_rl = 1913061494;

		public static final int ll_book = 1913061459;

		public static final int ll_bottom = 1913061403;

		public static final int ll_head = 1913061401;

		public static final int loading_progressBar = 1913061430;

		public static final int manager_book_corner_recycle_view = 1913061519;

		public static final int manager_class_class_list_rv = 1913061453;

		public static final int menu_class_home_more_create_clz = 1913061397;

		public static final int menu_class_home_more_invist_stu = 1913061396;

		public static final int middle_divide_spot = 1913061616;

		public static final int my_stu_tv = 1913061543;

		public static final int no_book_tv = 1913061541;

		public static final int no_data_iv = 1913061540;

		public static final int no_data_tip = 1913061574;

		public static final int pic_pic_layout = 1913061509;

		public static final int plan_complete_count_item_recyclerview = 1913061457;

		public static final int plan_complete_layout = 1913061580;

		public static final int plan_complete_left_divider = 1913061584;

		public static final int plan_complete_left_layout = 1913061581;

		public static final int plan_complete_view = 1913061576;

		public static final int plan_count_item_head_title = 1913061456;

		public static final int plan_period = 1913061465;

		public static final int plan_publish_class = 1913061463;

		public static final int progress_line = 1913061592;

		public static final int public_title = 1913061417;

		public static final int publish_message = 1913061466;

		public static final int re_location_btn = 1913061605;

		public static final int read_plan_progressbar = 1913061617;

		public static final int rect = 1913061395;

		public static final int right_top_view = 1913061556;

		public static final int select_chapter_rv = 1913061525;

		public static final int select_result_view = 1913061520;

		public static final int selected_class_num_tv = 1913061482;

		public static final int selected_recyclerView = 1913061484;

		public static final int selected_tag_iv = 1913061555;

		public static final int set_teacher_info_commit_btn = 1913061505;

		public static final int set_teacher_name_pre_tv = 1913061500;

		public static final int share_content_view = 1913061438;

		public static final int share_view = 1913061446;

		public static final int slidBar = 1913061496;

		public static final int stick_chapter_view = 1913061526;

		public static final int str_write_name_tip = 1913061533;

		public static final int stu_bind_code_commit = 1913061422;

		public static final int stu_enter_class_btn = 1913061450;

		public static final int stu_enter_class_btn_layout = 1913061449;

		public static final int stu_header_iv = 1913061549;

		public static final int stu_name_tv = 1913061550;

		public static final int stu_num_tv = 1913061558;

		public static final int stu_plan_offline_mission = 1913061593;

		public static final int stu_plan_offline_today_read = 1913061594;

		public static final int stu_plan_online_mission = 1913061595;

		public static final int stu_select_class_commit = 1913061490;

		public static final int stu_select_class_commit_layout = 1913061489;

		public static final int stu_select_class_tip = 1913061491;

		public static final int stu_select_created_class_rv = 1913061492;

		public static final int stu_write_code_edit = 1913061420;

		public static final int stu_write_name_commit = 1913061535;

		public static final int stu_write_name_commit_layout = 1913061534;

		public static final int stu_write_name_edit = 1913061418;

		public static final int stub_class_apply_create = 1913061603;

		public static final int stub_class_create_commit = 1913061531;

		public static final int stub_class_create_edit = 1913061530;

		public static final int stub_class_create_invit_teacher = 1913061602;

		public static final int stub_class_create_what_is = 1913061600;

		public static final int stub_class_i_am_student = 1913061601;

		public static final int stub_home_unlogn_btn = 1913061604;

		public static final int stub_teacher_wishes_node_layout = 1913061575;

		public static final int student_num_class_tv = 1913061424;

		public static final int swipe_layout = 1913061469;

		public static final int tag_not_register = 1913061547;

		public static final int tag_view = 1913061439;

		public static final int task_chapter_rv = 1913061470;

		public static final int task_finish_detail_title = 1913061477;

		public static final int teacher_identify_button = 1913061412;

		public static final int teacher_identify_divider = 1913061511;

		public static final int teacher_identify_flow_close = 1913061408;

		public static final int teacher_identify_flow_date = 1913061410;

		public static final int teacher_identify_flow_layout = 1913061411;

		public static final int teacher_identify_flow_title = 1913061409;

		public static final int teacher_identify_middle_tip = 1913061512;

		public static final int teacher_name_tv = 1913061559;

		public static final int teacher_read_plan_finish_count = 1913061478;

		public static final int teacher_read_plan_leave_message = 1913061475;

		public static final int teacher_read_plan_leave_message_title = 1913061474;

		public static final int tip_class_create_success_view = 1913061434;

		public static final int tip_class_num_tv = 1913061483;

		public static final int tip_read_time_view = 1913061598;

		public static final int titleLayout = 1913061398;

		public static final int titlebar_center_title = 1913061426;

		public static final int titlebar_right_text = 1913061427;

		public static final int today_mission = 1913061618;

		public static final int today_plan_need_time = 1913061622;

		public static final int today_plan_read = 1913061623;

		public static final int top_shadow = 1913061428;

		public static final int top_view = 1913061497;

		public static final int tv_book_author = 1913061386;

		public static final int tv_book_chapter_num = 1913061599;

		public static final int tv_book_corner_tip = 1913061565;

		public static final int tv_book_desc = 1913061387;

		public static final int tv_book_name = 1913061388;

		public static final int tv_book_rating = 1913061389;

		public static final int tv_chapter_name = 1913061568;

		public static final int tv_chapter_num = 1913061528;

		public static final int tv_city = 1913061493;

		public static final int tv_class_name = 1913061564;

		public static final int tv_complete = 1913061405;

		public static final int tv_content = 1913061445;

		public static final int tv_content_tint = 1913061404;

		public static final int tv_corner = 1913061536;

		public static final int tv_error_txt = 1913061606;

		public static final int tv_finish = 1913061577;

		public static final int tv_node = 1913061610;

		public static final int tv_node_pre = 1913061609;

		public static final int tv_offline_plan_tip = 1913061467;

		public static final int tv_operate = 1913061390;

		public static final int tv_other_stu_read = 1913061589;

		public static final int tv_plan_daily_time = 1913061588;

		public static final int tv_read_count = 1913061582;

		public static final int tv_read_count_pre = 1913061583;

		public static final int tv_read_day = 1913061586;

		public static final int tv_read_day_tip = 1913061587;

		public static final int tv_read_plan_chapter = 1913061391;

		public static final int tv_read_plan_see_detail = 1913061392;

		public static final int tv_read_plan_text_count = 1913061393;

		public static final int tv_read_time = 1913061585;

		public static final int tv_section = 1913061561;

		public static final int tv_select_all = 1913061522;

		public static final int tv_selected_chapter_num = 1913061524;

		public static final int tv_selected_chapter_word_count = 1913061523;

		public static final int tv_status = 1913061569;

		public static final int tv_student_name = 1913061546;

		public static final int tv_teacher_school = 1913061504;

		public static final int tv_teacher_school_pre = 1913061503;

		public static final int tv_tip_auth_info_commit_date = 1913061513;

		public static final int tv_tip_auth_info_commit_flow = 1913061514;

		public static final int tv_tip_auth_info_commit_success_1 = 1913061515;

		public static final int tv_tip_auth_info_commit_success_2 = 1913061516;

		public static final int tv_title = 1913061444;

		public static final int tv_today_task_pre = 1913061596;

		public static final int tv_today_task_state = 1913061597;

		public static final int tv_today_task_time = 1913061507;

		public static final int tv_today_task_time_pre = 1913061506;

		public static final int tv_word_count = 1913061567;

		public static final int view_bottom_shadow = 1913061471;

		public static final int view_card_btn_join_class = 1913061615;

		public static final int view_card_btn_plan_publish = 1913061637;

		public static final int view_card_btn_see_histroy_plan = 1913061638;

		public static final int view_card_mission_date = 1913061633;

		public static final int view_card_mission_days = 1913061631;

		public static final int view_card_mission_days_tip = 1913061632;

		public static final int view_card_mission_duration = 1913061630;

		public static final int view_card_mission_horiz_divider = 1913061624;

		public static final int view_card_mission_left_divider = 1913061629;

		public static final int view_card_mission_left_layout = 1913061626;

		public static final int view_card_mission_read_count = 1913061627;

		public static final int view_card_mission_read_count_pre = 1913061628;

		public static final int view_card_read_time_class = 1913061635;

		public static final int view_card_read_time_class_offline = 1913061620;

		public static final int view_card_read_time_offline = 1913061621;

		public static final int view_card_tip_plan_date = 1913061625;

		public static final int view_card_tip_planning_date = 1913061636;

		public static final int view_card_tip_planning_top = 1913061634;

		public static final int view_icon_tip = 1913061612;

		public static final int view_pager_selections = 1913061437;

		public static final int view_teacher_wishes_node_layout = 1913061608;

		public static final int view_title_shadow = 1913061432;

		public static final int wheelView = 1913061407;

	}

	public static final class layout {

		public static final int dialog_home_class_more_menu = 1912799232;

		public static final int dialog_publish_class = 1912799233;

		public static final int dialog_publish_message = 1912799234;

		public static final int dialog_publish_plan = 1912799235;

		public static final int dialog_teacher_identify = 1912799236;

		public static final int dialog_whats_offline_plan = 1912799237;

		public static final int fail_layout = 1912799238;

		public static final int fragment_bind_code_stu = 1912799239;

		public static final int fragment_class_detail = 1912799240;

		public static final int fragment_class_home = 1912799241;

		public static final int fragment_create_class_finish = 1912799242;

		public static final int fragment_group = 1912799243;

		public static final int fragment_invest_student_to_class = 1912799244;

		public static final int fragment_join_class_success_stu = 1912799245;

		public static final int fragment_manager_class = 1912799246;

		public static final int fragment_my_class_room = 1912799247;

		public static final int fragment_plan_finish_header = 1912799248;

		public static final int fragment_plan_finish_item = 1912799249;

		public static final int fragment_publish_plan = 1912799250;

		public static final int fragment_readplan_stu = 1912799251;

		public static final int fragment_readplan_teacher = 1912799252;

		public static final int fragment_select_class = 1912799253;

		public static final int fragment_select_class_stu = 1912799254;

		public static final int fragment_select_school = 1912799255;

		public static final int fragment_set_teacher_userinfo = 1912799256;

		public static final int fragment_stu_paper_read_plane_clock_on = 1912799257;

		public static final int fragment_teacher_auth_commit_success = 1912799258;

		public static final int fragment_teacher_manager_book_corner = 1912799259;

		public static final int fragment_teacher_select_book_chapter = 1912799260;

		public static final int fragment_view_book_chapter_of_task = 1912799261;

		public static final int fragment_write_code_stu = 1912799262;

		public static final int fragment_write_name_stu = 1912799263;

		public static final int header_my_class_room = 1912799264;

		public static final int item_class_detail_member = 1912799265;

		public static final int item_class_room_stu = 1912799266;

		public static final int item_content_select_school = 1912799267;

		public static final int item_corner_book = 1912799268;

		public static final int item_manager_class_class_list_rv = 1912799269;

		public static final int item_publish_class = 1912799270;

		public static final int item_section_select_school = 1912799271;

		public static final int item_select_class_class_rv = 1912799272;

		public static final int item_select_class_grade_rv = 1912799273;

		public static final int item_teacher_manager_book_corner = 1912799274;

		public static final int item_teacher_select_chapter_list_rv = 1912799275;

		public static final int item_view_book_chapter_task = 1912799276;

		public static final int layout_identify_flow_item = 1912799277;

		public static final int layout_identify_rights = 1912799278;

		public static final int layout_simple_book_item = 1912799279;

		public static final int no_data_layout = 1912799280;

		public static final int pick_pic_layout = 1912799281;

		public static final int stu_read_plane_view = 1912799282;

		public static final int stub_fragment_class_home_no_class = 1912799283;

		public static final int stub_fragment_class_home_teacher_create_class = 1912799284;

		public static final int stub_fragment_class_home_unlogin = 1912799285;

		public static final int stub_select_school_header = 1912799286;

		public static final int stub_teacher_wishes_node_layout = 1912799287;

		public static final int teacher_auth_state_tip_layout = 1912799288;

		public static final int view_card_item_stu_join_class = 1912799289;

		public static final int view_card_item_stu_no_plan = 1912799290;

		public static final int view_card_item_stu_task_current = 1912799291;

		public static final int view_card_item_stu_task_histroy = 1912799292;

		public static final int view_card_item_teach_in_planning = 1912799293;

		public static final int view_card_item_teach_invit_stu = 1912799294;

		public static final int view_card_item_teach_no_plan = 1912799295;

		public static final int view_card_item_teach_plan_histroy = 1912799296;

		public static final int view_card_top_class_info = 1912799297;
	}

	public static final class string {

		public static final int abandon_change = 1913126912;

		public static final int adjust_plan = 1913126913;

		public static final int adjust_read_plan = 1913126914;

		public static final int book_no_rating = 1913126915;

		public static final int book_resource_error = 1913126916;

		public static final int book_uv = 1913126917;

		public static final int commit_invest = 1913126918;

		public static final int create_finish = 1913126919;

		public static final int default_tip_no_Net_reload = 1913126920;

		public static final int dialog_add_book_to_corner = 1913126921;

		public static final int dialog_clock_on_un_complete = 1913126922;

		public static final int dialog_content_max_tip = 1913126923;

		public static final int dialog_everyday_task_label = 1913126924;

		public static final int dialog_everyday_task_title = 1913126925;

		public static final int dialog_plan_period_label = 1913126926;

		public static final int dialog_plan_period_title = 1913126927;

		public static final int dialog_publish_class_title = 1913126928;

		public static final int dialog_publish_message_close = 1913126929;

		public static final int dialog_publish_message_hint = 1913126930;

		public static final int dialog_teacher_create_class_num_max = 1913126931;

		public static final int dialog_tip_del_cancel = 1913126932;

		public static final int dialog_tip_del_corner_book_ing = 1913126933;

		public static final int dialog_tip_exit_adjust_plan = 1913126934;

		public static final int dialog_tip_exit_publish_plan = 1913126935;

		public static final int dialog_tip_stop_plan = 1913126936;

		public static final int everyday_offline_task_right_label = 1913126937;

		public static final int everyday_task = 1913126938;

		public static final int everyday_task_right_label = 1913126939;

		public static final int list_book_size_tip = 1913126940;

		public static final int list_chapter_size_tip = 1913126941;

		public static final int loading = 1913126942;

		public static final int login_right_now = 1913126943;

		public static final int menu_stop_plan = 1913126944;

		public static final int plan_period = 1913126945;

		public static final int plan_period_read_right_label = 1913126946;

		public static final int plan_period_right_label = 1913126947;

		public static final int please_check_net = 1913126948;

		public static final int publish_class = 1913126949;

		public static final int publish_message = 1913126950;

		public static final int publish_message_hint = 1913126951;

		public static final int publish_offline_read_plan = 1913126952;

		public static final int publish_read_plan = 1913126953;

		public static final int publish_read_plan_update = 1913126954;

		public static final int re_commit_invest = 1913126955;

		public static final int read_plan = 1913126956;

		public static final int rechange_book = 1913126957;

		public static final int stop_read_plan_success = 1913126958;

		public static final int text_bind_student_code = 1913126959;

		public static final int text_chart_title_clock_on_stu_count = 1913126960;

		public static final int text_chart_title_duration = 1913126961;

		public static final int text_chart_title_finish_stu_count = 1913126962;

		public static final int text_class_manager = 1913126963;

		public static final int text_class_no_student = 1913126964;

		public static final int text_confirm = 1913126965;

		public static final int text_enter_class = 1913126966;

		public static final int text_finish = 1913126967;

		public static final int text_has_finish = 1913126968;

		public static final int text_identify_select = 1913126969;

		public static final int text_join_class = 1913126970;

		public static final int text_join_right_now = 1913126971;

		public static final int text_login_special_right = 1913126972;

		public static final int text_mission_today = 1913126973;

		public static final int text_my_class = 1913126974;

		public static final int text_my_classroom = 1913126975;

		public static final int text_no_data = 1913126976;

		public static final int text_no_finfish = 1913126977;

		public static final int text_plan_finish_days = 1913126978;

		public static final int text_plan_publish = 1913126979;

		public static final int text_read_count = 1913126980;

		public static final int text_read_progress = 1913126981;

		public static final int text_see_chapter_detail = 1913126982;

		public static final int text_teach_class_stu_count = 1913126983;

		public static final int text_teach_task_finish_count = 1913126984;

		public static final int text_teacher_apply_commited = 1913126985;

		public static final int text_write_name = 1913126986;

		public static final int tip_apply_for_ceate_class = 1913126987;

		public static final int tip_auth_info_commit_success_1 = 1913126988;

		public static final int tip_auth_info_commit_success_2 = 1913126989;

		public static final int tip_class_create_success = 1913126990;

		public static final int tip_comm_footer_load_fail = 1913126991;

		public static final int tip_content_class_update = 1913126992;

		public static final int tip_corner_book_add_success = 1913126993;

		public static final int tip_corner_book_del_success = 1913126994;

		public static final int tip_corner_del_no_book = 1913126995;

		public static final int tip_corner_duplicate_book_add = 1913126996;

		public static final int tip_corner_identify_success = 1913126997;

		public static final int tip_corner_stu_no_book = 1913126998;

		public static final int tip_corner_teacher_no_book = 1913126999;

		public static final int tip_delete_class_confirm_has_stu = 1913127000;

		public static final int tip_delete_class_confirm_no_stu = 1913127001;

		public static final int tip_delete_stu_success = 1913127002;

		public static final int tip_delete_student_confirm = 1913127003;

		public static final int tip_dialog_need_exit_class = 1913127004;

		public static final int tip_dialog_teacher_identify = 1913127005;

		public static final int tip_edt_corner_not_max_num = 1913127006;

		public static final int tip_edt_corner_to_max_num = 1913127007;

		public static final int tip_exit_class_confirm = 1913127008;

		public static final int tip_exit_class_success = 1913127009;

		public static final int tip_exit_when_input = 1913127010;

		public static final int tip_head_img_update_success = 1913127011;

		public static final int tip_identify_create_class_first = 1913127012;

		public static final int tip_identify_success = 1913127013;

		public static final int tip_identify_type_1 = 1913127014;

		public static final int tip_identify_type_2 = 1913127015;

		public static final int tip_identy_right = 1913127016;

		public static final int tip_identy_teacher = 1913127017;

		public static final int tip_input_identy_code = 1913127018;

		public static final int tip_input_teacher_invist_code = 1913127019;

		public static final int tip_invest_usr_join = 1913127020;

		public static final int tip_invest_usr_join_content = 1913127021;

		public static final int tip_invit_teacher = 1913127022;

		public static final int tip_join_no_manager = 1913127023;

		public static final int tip_network_error = 1913127024;

		public static final int tip_network_error2 = 1913127025;

		public static final int tip_no_Net = 1913127026;

		public static final int tip_no_class = 1913127027;

		public static final int tip_no_corner_book_no_stu = 1913127028;

		public static final int tip_no_more = 1913127029;

		public static final int tip_no_read_plan = 1913127030;

		public static final int tip_no_school_area = 1913127031;

		public static final int tip_no_stu_to_invite = 1913127032;

		public static final int tip_nodata_stu_read_plan = 1913127033;

		public static final int tip_nodata_teacher_read_plan = 1913127034;

		public static final int tip_not_join_class = 1913127035;

		public static final int tip_parse_error = 1913127036;

		public static final int tip_place_class_num = 1913127037;

		public static final int tip_please_select_teaching_school = 1913127038;

		public static final int tip_publish_class_cannot_unselected = 1913127039;

		public static final int tip_publish_class_hasplan = 1913127040;

		public static final int tip_publish_offline_clock_on_app = 1913127041;

		public static final int tip_publish_plan_allplan = 1913127042;

		public static final int tip_publish_plan_noclass = 1913127043;

		public static final int tip_real_name_better = 1913127044;

		public static final int tip_see_last_plan = 1913127045;

		public static final int tip_stu_join_class_max = 1913127046;

		public static final int tip_stu_no_class_to_join = 1913127047;

		public static final int tip_stu_teacher_identify_fail = 1913127048;

		public static final int tip_task_chapter_num = 1913127049;

		public static final int tip_teacher_class_no_stu = 1913127050;

		public static final int tip_teacher_create_class_num_limit = 1913127051;

		public static final int tip_teacher_create_class_num_max = 1913127052;

		public static final int tip_teacher_create_class_selected_num = 1913127053;

		public static final int tip_teacher_invest_stn_after_create_class = 1913127054;

		public static final int tip_teacher_invest_stn_after_create_class_content = 1913127055;

		public static final int tip_teacher_no_class_to_create = 1913127056;

		public static final int tip_teacher_to_publish = 1913127057;

		public static final int tip_today_offline_task_read_time = 1913127058;

		public static final int tip_what_is_class = 1913127059;

		public static final int tip_what_offline_plan = 1913127060;

		public static final int tip_whats_offline_read_desc_1 = 1913127061;

		public static final int tip_whats_offline_read_desc_2 = 1913127062;

		public static final int tip_whats_offline_read_desc_3 = 1913127063;

		public static final int tip_whats_offline_read_title = 1913127064;

		public static final int tip_whats_read_time = 1913127065;

		public static final int tip_write_name = 1913127066;

		public static final int title_class_update = 1913127067;

		public static final int toast_teacher_detail_none = 1913127068;

		public static final int txt_add_to_class_book_corner = 1913127069;

		public static final int txt_all_ready_read = 1913127070;

		public static final int txt_all_ready_select = 1913127071;

		public static final int txt_auth_info_commit_success = 1913127072;

		public static final int txt_book_corner = 1913127073;

		public static final int txt_cant_join = 1913127074;

		public static final int txt_chapter = 1913127075;

		public static final int txt_chapter_menu = 1913127076;

		public static final int txt_class_already_finished = 1913127077;

		public static final int txt_class_create_finish = 1913127078;

		public static final int txt_class_manager = 1913127079;

		public static final int txt_class_report = 1913127080;

		public static final int txt_create_class = 1913127081;

		public static final int txt_del_book = 1913127082;

		public static final int txt_del_num_book_confirm = 1913127083;

		public static final int txt_del_select_num = 1913127084;

		public static final int txt_delete = 1913127085;

		public static final int txt_delete_class = 1913127086;

		public static final int txt_delete_success = 1913127087;

		public static final int txt_edt = 1913127088;

		public static final int txt_edt_class_book_corner = 1913127089;

		public static final int txt_input_msg = 1913127090;

		public static final int txt_invest_stu_to_class = 1913127091;

		public static final int txt_invest_student = 1913127092;

		public static final int txt_invite_code_pre = 1913127093;

		public static final int txt_is_student = 1913127094;

		public static final int txt_is_teacher = 1913127095;

		public static final int txt_join_more_class = 1913127096;

		public static final int txt_mate_read_report = 1913127097;

		public static final int txt_my_class_mate = 1913127098;

		public static final int txt_my_stu = 1913127099;

		public static final int txt_name = 1913127100;

		public static final int txt_prompt = 1913127101;

		public static final int txt_qq_friend = 1913127102;

		public static final int txt_re_location = 1913127103;

		public static final int txt_read_time = 1913127104;

		public static final int txt_school = 1913127105;

		public static final int txt_school_near = 1913127106;

		public static final int txt_see_chapter = 1913127107;

		public static final int txt_see_more = 1913127108;

		public static final int txt_select_chapter = 1913127109;

		public static final int txt_select_class = 1913127110;

		public static final int txt_select_school = 1913127111;

		public static final int txt_share_to = 1913127112;

		public static final int txt_start_reading = 1913127113;

		public static final int txt_stu_num_people = 1913127114;

		public static final int txt_student = 1913127115;

		public static final int txt_teacher = 1913127116;

		public static final int txt_teacher_name_pre = 1913127117;

		public static final int txt_wx_friend = 1913127118;
	}

	public static final class style {

		public static final int Button_CardView_Bottom = 1913192448;

		public static final int ClassHomeCardBottomStyle = 1913192449;

		public static final int ClassHomeCardTopStyle = 1913192450;

		public static final int ClassHomeCardViewStyle = 1913192451;

		public static final int comm_commit_btn = 1913192452;

		public static final int dialog_default = 1913192453;

		public static final int divide_line_vertical = 1913192454;

		public static final int input_edit_text = 1913192455;

		public static final int style_default_bottom_shadow = 1913192456;

		public static final int style_default_titlebar = 1913192457;

		public static final int style_default_titlebar_shadow = 1913192458;

		public static final int style_line_progress_plane = 1913192459;

		public static final int teacher_select_chapter_header_chapter_tv = 1913192460;
	}

	public static final class styleable {

		public static final int[] MultiShapeView = { 1912668160, 1912668161,
				1912668162, 1912668163, 1912668164 };

		public static final int MultiShapeView_border_color = 2;

		public static final int MultiShapeView_border_width = 1;

		public static final int MultiShapeView_cover_color = 3;

		public static final int MultiShapeView_round_radius = 4;

		public static final int MultiShapeView_shape = 0;
	}
}
