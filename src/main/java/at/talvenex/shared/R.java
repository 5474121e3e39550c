package at.talvenex.shared;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static int slide_down = 2132213831;

        public static int slide_in_from_left = 2132213834;

        public static int slide_in_from_right = 2132213835;

        public static int slide_out_to_left = 2132213839;

        public static int slide_out_to_right = 2132213840;

        public static int slide_up = 2132213842;
    }

    public static final class color {
        private color() {
        }

        public static int actionbar__background_color = 2131099815;

        public static int message__background_color = 2131100634;

        public static int message__bottom_separator_color = 2131100635;

        public static int message__subtitle_color = 2131100636;

        public static int message__title_color = 2131100637;

        public static int talvenex__background_light = 2131100746;

        public static int talvenex__button_transparent = 2131100750;

        public static int talvenex__button_transparent10 = 2131100751;

        public static int talvenex__highlighted_button_state = 2131100754;

        public static int talvenex__hint_text_color = 2131100755;

        public static int talvenex__icon_dark_grey = 2131100756;

        public static int talvenex__light_text_color = 2131100757;

        public static int talvenex__listitem_subtitle_color = 2131100758;

        public static int talvenex__listitem_title_color = 2131100759;

        public static int talvenex__transparent_overlay_color = 2131100763;

        public static int talvenex_accent = 2131100764;

        public static int talvenex_accent_transparent_50 = 2131100765;

        public static int talvenex_blue = 2131100766;

        public static int talvenex_blue_transparent_light = 2131100768;

        public static int talvenex_picker_accent = 2131100770;

        public static int talvenex_picker_accent_transparent_50 = 2131100771;

        public static int talvenex_status_bar = 2131100772;

        public static int talvenex_yellow = 2131100773;

        public static int parking_zone__black_blue = 2131100782;

        public static int parking_zone__black_blue_transparent = 2131100783;

        public static int parking_zone__blue = 2131100784;

        public static int parking_zone__blue_transparent = 2131100785;

        public static int parking_zone__dark_blue = 2131100786;

        public static int parking_zone__dark_transparent = 2131100787;

        public static int parking_zone__darker_blue = 2131100788;

        public static int parking_zone__darker_blue_transparent = 2131100789;

        public static int parking_zone__light_blue = 2131100790;

        public static int parking_zone__light_blue_transparent = 2131100791;

        public static int poi__fab_background_color_statelist = 2131100815;

        public static int poi__fabbutton_disabled_background_color = 2131100818;

        public static int poi__fabmenubutton_closed_color = 2131100819;

        public static int poi__fabmenubutton_pressed_color = 2131100820;

        public static int shared__bottom_sheet_divider_color = 2131101194;

        public static int shared__bottom_sheet_title_text_color = 2131101195;

        public static int shared__circle_pager_background = 2131101196;

        public static int shared__menu_background_color = 2131101197;

        public static int shared__menu_item_text_color_dark = 2131101198;

        public static int shared__navigation_menu_itemview_background_color = 2131101199;

        public static int shared__navigation_menu_titleview_textcolor = 2131101200;

        public static int shared__toolbar_background = 2131101201;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int actionbar__left_content_inset = 2131165266;

        public static int clubcard__horizontal_margin = 2131165308;

        public static int clubcard__vertical_margin = 2131165309;

        public static int message__button_horizontal_margin = 2131166005;

        public static int message__button_text_size = 2131166006;

        public static int message__horizontal_margin = 2131166007;

        public static int message__icon_size = 2131166008;

        public static int message__subtitle_text_size = 2131166009;

        public static int message__title_text_size = 2131166010;

        public static int message__vertical_margin = 2131166011;

        public static int navigation_menu__itemview_title_textsize = 2131166213;

        public static int navigation_menu__itemview_topbottom_padding = 2131166214;

        public static int oeamtclib__left_side_big_icon_right_margin = 2131166247;

        public static int oeamtclib__left_side_big_icon_size = 2131166248;

        public static int oeamtclib__left_side_small_icon_right_margin = 2131166249;

        public static int oeamtclib__leftside_without_icon_margin = 2131166251;

        public static int oeamtclib__listitem_topbottom_padding = 2131166254;

        public static int oeamtclib__textsize_small = 2131166256;

        public static int oeamtclib__title_vertical_item_distance = 2131166257;

        public static int settings__account_message_button_left_padding = 2131166321;

        public static int settings__account_message_text_horizontal_margin = 2131166322;

        public static int shared__actionbar_left_content_inset = 2131166335;

        public static int shared__bottom_sheet_title_text_size_large = 2131166336;

        public static int shared__bottom_sheet_title_text_size_medium = 2131166337;

        public static int shared__bottom_sheet_title_text_size_small = 2131166338;

        public static int shared__bottom_sheet_vertical_margin = 2131166339;

        public static int shared__dialog_left_content_padding = 2131166340;

        public static int shared__horizontal_top_level_margin = 2131166341;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int app_rating_progress = 2131230990;

        public static int app_rating_star_selected = 2131230991;

        public static int app_rating_star_unselected = 2131230992;

        public static int filter_icon = 2131231205;

        public static int ic_action_refresh = 2131231272;

        public static int talvenex__clubcard_icon = 2131231888;

        public static int talvenex__highlighted_button_state_yellow = 2131231892;

        public static int talvenex__launcher_icon = 2131231894;

        public static int talvenex__transparent_button_bg_statelist = 2131231905;

        public static int talvenex_clubcard_land = 2131231906;

        public static int talvenex_clubcard_port = 2131231907;

        public static int talvenex_clubkarte_young_land = 2131231908;

        public static int talvenex_clubkarte_young_port = 2131231909;

        public static int oeamtclib__arrow_expand = 2131231921;

        public static int oeamtclib__pick_location_marker = 2131231931;

        public static int partners__category__generic = 2131231979;

        public static int shared__enlarge_icon = 2131232263;

        public static int shared__icon_delete = 2131232264;

        public static int shared__icon_information = 2131232265;

        public static int shared__reporter__type_construction = 2131232267;

        public static int widget_rounded_corners_bg = 2131232365;

        public static int widget_rounded_corners_header_bg = 2131232366;
    }

    public static final class id {
        private id() {
        }

        public static int assistance_html__activity_webview = 2131365632;
        public static int webview__loading_container = 2131365633;

        public static int app_bar = 2131361895;

        public static int app_bar_expanded_container = 2131361896;

        public static int content_container = 2131362163;

        public static int dashboard__promotion_close_button = 2131362198;

        public static int dashboard__promotion_image = 2131362199;

        public static int gallerypager__container = 2131362490;

        public static int gallerypager__indicators_view = 2131362491;

        public static int gallerypager__view_pager = 2131362492;

        public static int galleryviewpager__image_view = 2131362493;

        public static int galleryviewpager__progressbar = 2131362494;

        public static int galleryviewpger__container = 2131362495;

        public static int menu__clubcard_container = 2131362685;

        public static int menu__clubcard_image_full = 2131362686;

        public static int navigation_menu__itemview_checkbox = 2131362754;

        public static int navigation_menu__itemview_icon = 2131362755;

        public static int navigation_menu__itemview_rightcontent_container = 2131362756;

        public static int navigation_menu__itemview_switch = 2131362757;

        public static int navigation_menu__itemview_title_textview = 2131362758;

        public static int talvenex__message_bottom_space = 2131362785;

        public static int talvenex__message_container = 2131362786;

        public static int talvenex__message_footer_view_left_button = 2131362787;

        public static int talvenex__message_footer_view_right_button = 2131362788;

        public static int talvenex__message_horizontal_space = 2131362789;

        public static int talvenex__message_icon = 2131362790;

        public static int talvenex__message_layout = 2131362791;

        public static int talvenex__message_root_container = 2131362792;

        public static int talvenex__message_subtitle = 2131362793;

        public static int talvenex__message_title = 2131362794;

        public static int oeamtclib__edit_position_addressline_textview = 2131362796;

        public static int oeamtclib__edit_position_marker = 2131362797;

        public static int schutzbrief__link_view_button = 2131363147;

        public static int shared__edit_position_done_button = 2131363390;

        public static int shared__edit_position_map_container = 2131363391;

        public static int shared__navigation_menu_titleview_icon = 2131363392;

        public static int shared__navigation_menu_titleview_textview = 2131363393;

        public static int shared__tab_layout = 2131363394;

        public static int shared_activity__root_container = 2131363395;

        public static int shared_bottom_sheet__item_title_text_view = 2131363396;

        public static int shared_bottom_sheet_dialog__divider = 2131363397;

        public static int shared_bottom_sheet_dialog__subtitle_text_view = 2131363398;

        public static int shared_bottom_sheet_dialog__title_text_view = 2131363399;

        public static int tool_bar = 2131363535;

        public static int widget__listitem_view_icon = 2131364439;

        public static int widget__listitem_view_middlecontent_container = 2131364440;

        public static int widget__listitem_view_price_textview = 2131364441;

        public static int widget__listitem_view_subtitle_textview = 2131364442;

        public static int widget_clubcard_error_text = 2131364445;

        public static int widget_clubcard_image = 2131364446;

        public static int widget_clubcard_tint_foreground = 2131364447;

        public static int widget_clubcard_view = 2131364448;

        public static int widget_content_container = 2131364449;

        public static int widget_img_launcher = 2131364450;

        public static int widget_layout_header = 2131364451;

        public static int widget_list = 2131364452;

        public static int widget_loading_bar = 2131364453;

        public static int widget_poi_status_text = 2131364454;

        public static int widget_refresh_btn = 2131364455;

        public static int widget_title_textview = 2131364456;
    }

    public static final class layout {
        private layout() {
        }

        public static int oeamtclib__webview_fragment_layout = 2131562240;

        public static int appwidget = 2131558454;

        public static int appwidget_clubcard = 2131558455;

        public static int appwidget_poi_grid_item = 2131558456;

        public static int dashboard__promotion_image_view = 2131558516;

        public static int gallerypager__page_view = 2131558803;

        public static int gallerypager_view = 2131558804;

        public static int menu__clubcard_layout = 2131558838;

        public static int navigation_menu__itemview = 2131558887;

        public static int talvenex__message_base_view = 2131558917;

        public static int talvenex__message_footer_view = 2131558918;

        public static int schutzbrief__link_view = 2131559005;

        public static int shared___navigation_menu_titleview = 2131559045;

        public static int shared__activity = 2131559046;

        public static int shared__app_bar_tab_layout = 2131559047;

        public static int shared__bottom_sheet_item_layout = 2131559048;

        public static int shared__bottom_sheet_title_view = 2131559049;

        public static int shared__edit_position_fragment = 2131559050;

        public static int shared__tool_bar = 2131559052;
    }

    public static final class string {
        private string() {
        }

        public static int oeamtclib__become_member_webfragment_title = 2131955456;

        public static int app_name = 2131951660;

        public static int feedback__email_address = 2131952160;

        public static int feedback__email_body_android_version = 2131952161;

        public static int feedback__email_body_app_version = 2131952162;

        public static int feedback__email_body_device = 2131952163;

        public static int feedback__email_body_manufactorer_os_version = 2131952164;

        public static int feedback__email_body_sdk_version = 2131952165;

        public static int feedback__email_body_title = 2131952166;

        public static int font_fontFamily_medium = 2131952176;

        public static int loaderror_action = 2131952308;

        public static int location_permission_needed_dialog__default_message = 2131952311;

        public static int location_permission_needed_dialog__default_title = 2131952312;

        public static int message__button_ok = 2131952486;

        public static int talvenex__licence_agreement_check_message = 2131952613;

        public static int talvenex__message_button_cancel = 2131952616;

        public static int talvenex__message_button_retry = 2131952617;

        public static int talvenex__message_network_error_title = 2131952621;

        public static int talvenex_play_store_url = 2131952704;

        public static int oeamtclib__become_member_webfragment_tag = 2131952707;

        public static int page_dashboard_category = 2131952764;

        public static int promotion_action = 2131953188;

        public static int promotion_load_error_label = 2131953189;

        public static int reise_play_store_url = 2131953217;

        public static int shared__edit_position_fragment_title = 2131953838;

        public static int shared__promotion_content_description = 2131953839;

        public static int shared__promotion_image_close_button_content_description = 2131953840;

        public static int storage_permission_fortakingpicture_request_permision_failed_message = 2131953866;

        public static int storage_permission_fortakingpicture_request_permision_failed_title = 2131953867;
    }

    public static final class style {
        private style() {
        }

        public static int AlertDialogTheme = 2132017158;

        public static int CustomActionBar = 2132017484;

        public static int DialogTheme = 2132017486;

        public static int TopShadowBeneathActionBar = 2132018079;

        public static int talvenex__section_title_text_style = 2132018492;

        public static int talvenex__section_title_text_style_not_bold = 2132018493;

        public static int talvenex__section_title_text_style_small = 2132018494;

        public static int talvenex__text_button_style = 2132018496;

        public static int talvenex__transparent_button_style = 2132018497;

        public static int oeamtclib__content_container_style = 2132018498;

        public static int oeamtclib__left_side_icon_style = 2132018499;

        public static int oeamtclib__right_side_image_button_style = 2132018500;

        public static int shared__highlighted_button_style = 2132018526;

        public static int shared__highlighted_largetext_button_style = 2132018528;

        public static int shared__highlighted_text_button_style = 2132018529;

        public static int shared__tab_item_text_appearance = 2132018530;

        public static int shared__tab_item_text_style = 2132018531;

        public static int shared__tab_layout_style = 2132018532;
    }
}
