package at.talvenex.smr;

/**
 * Holds the resource identifier constants for the app's animations, arrays, attributes,
 * colors, dimensions and drawables.
 */
public final class R {

    private R() {
        // Empty on purpose
    }

    public static final class anim {
        private anim() {
            // Empty on purpose
        }
        public static int slide_in_bottom = 2130772040;
        public static int slide_in_end = 2130772041;
        public static int slide_in_start = 2130772044;
        public static int slide_out_end = 2130772045;
        public static int slide_out_start = 2130772046;
        public static int slide_out_top = 2130772049;
        public static int stay = 2130772051;
    }

    public static final class array {

        private array() {
            // Empty on purpose
        }

        public static int capacity_slider_step_values = 2130903043;
    }

    public static final class attr {

        private attr() {
            // Empty on purpose
        }

        public static int anchorPoint = 2130968638;
        public static int background = 2130968666;
        public static int behavior_hideable = 2130968706;
        public static int behavior_peekHeight = 2130968708;
        public static int centerGenericMarkerLocations = 2130968800;
        public static int centerPoiLocations = 2130968802;
        public static int checked = 2130968810;
        public static int chevron = 2130968822;
        public static int chevronIcon = 2130968823;
        public static int collapseText = 2130968870;
        public static int collapsedLines = 2130968871;
        public static int defaultAnchorState = 2130969011;
        public static int description = 2130969023;
        public static int editable = 2130969073;
        public static int endIcon = 2130969082;
        public static int expandText = 2130969109;
        public static int expandable = 2130969110;
        public static int fadeOut = 2130969160;
        public static int fallbackText = 2130969162;
        public static int favoriteButton = 2130969169;
        public static int focusByDefaultAndShowKeyboard = 2130969212;
        public static int hasIcon = 2130969247;
        public static int hint = 2130969262;
        public static int icon = 2130969272;
        public static int iconTint = 2130969279;
        public static int insetBottom = 2130969302;
        public static int insetEnd = 2130969303;
        public static int insetStart = 2130969305;
        public static int insetTop = 2130969306;
        public static int interactive = 2130969307;
        public static int isExpanded = 2130969309;
        public static int mapStyle = 2130969478;
        public static int moreButton = 2130969684;
        public static int multiLine = 2130969732;
        public static int northButton = 2130969781;
        public static int selectAllOnFocus = 2130969921;
        public static int selected = 2130969925;
        public static int showSeparator = 2130969956;
        public static int showUserLocation = 2130969959;
        public static int startInfoNextToLabel = 2130970018;
        public static int text = 2130970100;
        public static int title = 2130970198;
        public static int trackUserLocation = 2130970243;
        public static int values = 2130970274;
    }

    public static final class color {

        private color() {
            // Empty on purpose
        }

        public static int background = 2131099826;
        public static int background_elevated = 2131099827;
        public static int background_fullscreen = 2131099830;
        public static int background_navbar = 2131099833;
        public static int black = 2131099836;
        public static int black_10 = 2131099837;
        public static int black_3 = 2131099838;
        public static int black_30 = 2131099839;
        public static int black_4 = 2131099840;
        public static int black_40 = 2131099841;
        public static int black_5 = 2131099842;
        public static int black_50 = 2131099843;
        public static int black_60 = 2131099844;
        public static int black_80 = 2131099845;
        public static int black_84 = 2131099846;
        public static int black_85 = 2131099847;
        public static int black_87 = 2131099848;
        public static int black_90 = 2131099849;
        public static int black_disabled = 2131099850;
        public static int black_primary = 2131099851;
        public static int black_secondary = 2131099852;
        public static int black_tertiary = 2131099853;
        public static int brand = 2131099855;
        public static int brand_ripple = 2131099856;
        public static int charging_available_green = 2131099881;
        public static int checkbox_button_color = 2131099882;
        public static int component_blue = 2131099897;
        public static int component_green = 2131099898;
        public static int component_grey_extra_light = 2131099899;
        public static int component_grey_light = 2131099900;
        public static int component_grey_light_ripple = 2131099901;
        public static int component_orange = 2131099902;
        public static int component_red = 2131099903;
        public static int dark_on_brand = 2131099905;
        public static int disabled_tint = 2131099966;
        public static int gray_black10 = 2131099981;
        public static int gray_black3 = 2131099982;
        public static int gray_black30 = 2131099983;
        public static int gray_black4 = 2131099984;
        public static int gray_black40 = 2131099985;
        public static int gray_black5 = 2131099986;
        public static int gray_black60 = 2131099987;
        public static int gray_black8 = 2131099988;
        public static int gray_black80 = 2131099989;
        public static int gray_black84 = 2131099990;
        public static int gray_black85 = 2131099991;
        public static int gray_black87 = 2131099992;
        public static int gray_black90 = 2131099993;
        public static int grey_medium = 2131099995;
        public static int icon_on_bg_primary = 2131099999;
        public static int icon_on_bg_secondary = 2131100000;
        public static int icon_on_bg_tertiary = 2131100001;
        public static int icon_on_brand = 2131100002;
        public static int intermediate_gradient_color = 2131100003;
        public static int light_on_brand = 2131100008;
        public static int loading_background = 2131100012;
        public static int loading_gradient_color = 2131100013;
        public static int map_bike_polyline_selected = 2131100449;
        public static int map_car_polyline_selected = 2131100450;
        public static int map_polygon_greenzone = 2131100451;
        public static int map_polygon_greenzone_border = 2131100452;
        public static int map_polygon_parking = 2131100453;
        public static int map_polygon_parking_border = 2131100454;
        public static int map_polygon_travel_alert_elevated = 2131100455;
        public static int map_polygon_travel_alert_high = 2131100456;
        public static int map_polygon_travel_alert_low = 2131100457;
        public static int map_polyline = 2131100458;
        public static int map_polyline_border = 2131100459;
        public static int map_polyline_selected_border = 2131100460;
        public static int map_walk_polyline_selected = 2131100461;
        public static int talvenex_yellow = 2131100773;
        public static int pale_grey = 2131100778;
        public static int radio_button_color = 2131101182;
        public static int start_gradient_color = 2131101203;
        public static int switch_grey = 2131101204;
        public static int text_button_color = 2131101216;
        public static int transparent = 2131101230;
        public static int transport_fallback = 2131101231;
        public static int transport_separator = 2131101232;
        public static int transport_subtype_bus = 2131101233;
        public static int transport_subtype_regional_train = 2131101234;
        public static int transport_subtype_subway = 2131101235;
        public static int transport_subtype_train = 2131101236;
        public static int transport_subtype_tram = 2131101237;
        public static int typography_primary = 2131101238;
        public static int typography_secondary = 2131101239;
        public static int typography_tertiary = 2131101240;
        public static int white = 2131101254;
        public static int white_3 = 2131101255;
        public static int white_5 = 2131101256;
        public static int white_60 = 2131101257;
        public static int white_90 = 2131101258;
        public static int white_ripple = 2131101259;
    }

    public static final class dimen {

        private dimen() {
            // Empty on purpose
        }

        public static int bottomsheet_peek_height = 2131165285;
        public static int bottomsheet_top_margin = 2131165286;
        public static int bottomsheet_transparency_threshold = 2131165287;
        public static int button_height = 2131165294;
        public static int chip_radius = 2131165306;
        public static int collapsed_route_overview_height = 2131165310;
        public static int gallery_indicator_size = 2131165478;
        public static int gallery_item_margin = 2131165479;
        public static int gallery_item_margin_and_offset = 2131165480;
        public static int gallery_item_offset = 2131165481;
        public static int header_height = 2131165482;
        public static int icon_size_button = 2131165490;
        public static int icon_size_button_small = 2131165491;
        public static int icon_size_label = 2131165492;
        public static int image_rounded_corner_radius = 2131165493;
        public static int initial_bottomsheet_peek = 2131165494;
        public static int large_separator_view_height = 2131165499;
        public static int map_marker_icon_margin = 2131165915;
        public static int map_marker_icon_size = 2131165916;
        public static int map_selected_marker_badge_bottom_margin = 2131165917;
        public static int map_selected_marker_badge_start_margin = 2131165918;
        public static int map_selected_marker_icon_margin = 2131165919;
        public static int map_selected_marker_icon_size = 2131165920;
        public static int map_selected_price_marker_badge_bottom_margin = 2131165921;
        public static int map_selected_price_marker_badge_start_margin = 2131165922;
        public static int map_selected_traffic_marker_badge_bottom_margin = 2131165923;
        public static int map_selected_traffic_marker_badge_start_margin = 2131165924;
        public static int map_selected_traffic_marker_icon_margin = 2131165925;
        public static int map_view_default_inset = 2131165926;
        public static int map_view_route_default_inset = 2131165927;
        public static int margin_default = 2131165953;
        public static int margin_huge = 2131165954;
        public static int margin_large = 2131165955;
        public static int margin_large_2 = 2131165956;
        public static int margin_larger = 2131165957;
        public static int margin_medium = 2131165958;
        public static int margin_side_default = 2131165959;
        public static int margin_small = 2131165960;
        public static int margin_smaller = 2131165961;
        public static int margin_very_large = 2131165963;
        public static int poi_detail_bottom_padding = 2131166292;
        public static int poi_detail_view_margin = 2131166298;
        public static int poi_distance_slider_track_height = 2131166299;
        public static int poi_swipe_button_width = 2131166300;
        public static int public_transport_segment_icon_size = 2131166308;
        public static int public_transport_segment_separator_height = 2131166309;
        public static int public_transport_segment_separator_max_width = 2131166310;
        public static int public_transport_segment_separator_min_width = 2131166311;
        public static int searchbar_height = 2131166314;
        public static int separator_view_height = 2131166315;
        public static int top_dialog_margin = 2131166351;
    }

    public static final class drawable {

        public static int design_tokens_helper_logo_cc = 2131231065;
        public static int distance_slider_background = 2131231067;
        public static int distance_slider_progress = 2131231068;
        public static int distance_slider_thumb = 2131231069;
        public static int distance_slider_tickmark = 2131231070;
        public static int drawable_changed_setting_red_dot = 2131231072;
        public static int drawable_changed_setting_white_dot = 2131231073;
        public static int drawable_chip_background_brand = 2131231074;
        public static int drawable_chip_background_grey_light = 2131231075;
        public static int drawable_chip_background_grey_medium_outline = 2131231076;
        public static int drawable_circular_button_background_light = 2131231077;
        public static int drawable_filter_background = 2131231078;
        public static int drawable_gallery_indicator_dot = 2131231079;
        public static int drawable_grey_anchor = 2131231080;
        public static int drawable_indicator_dot = 2131231081;
        public static int drawable_indicator_dot_red = 2131231082;
        public static int drawable_indicator_dot_selected = 2131231083;
        public static int drawable_loading_background = 2131231084;
        public static int drawable_poi_label_background_blue = 2131231085;
        public static int drawable_poi_label_background_brand = 2131231086;
        public static int drawable_price_edittext_background = 2131231087;
        public static int drawable_public_transport_connection_bar = 2131231088;
        public static int drawable_public_transport_segment_separator = 2131231089;
        public static int drawable_ripple_background_white = 2131231090;
        public static int drawable_round_ripple = 2131231091;
        public static int drawable_rounded_map_style_background = 2131231092;
        public static int drawable_rounded_small_pill_grey_light = 2131231093;
        public static int drawable_rounded_small_pill_yellow = 2131231094;
        public static int drawable_rounded_small_square_grey_light = 2131231095;
        public static int drawable_rounded_small_square_orange = 2131231096;
        public static int drawable_rounded_small_square_red = 2131231097;
        public static int drawable_rounded_square_brand = 2131231098;
        public static int drawable_rounded_square_button_background_green = 2131231099;
        public static int drawable_rounded_square_button_background_light = 2131231100;
        public static int drawable_rounded_square_outline_brand = 2131231101;
        public static int drawable_rounded_square_white = 2131231102;
        public static int drawable_rounded_top_corners = 2131231103;
        public static int drawable_route_button_background = 2131231104;
        public static int drawable_searchbar_background = 2131231105;
        public static int drawable_searchbar_button_background = 2131231106;
        public static int drawable_segment_badge_background = 2131231107;
        public static int drawable_separator = 2131231108;
        public static int drawable_sheet_background = 2131231109;
        public static int drawable_stationbar_dot = 2131231110;
        public static int drawable_stationbar_line = 2131231111;
        public static int drawable_switch_thumb = 2131231112;
        public static int drawable_switch_track_selector = 2131231113;
        public static int drawable_tab_background = 2131231114;
        public static int drawable_text_cursor = 2131231115;
        public static int drawable_white_gradient_0_100_horizontal = 2131231116;
        public static int drawable_white_gradient_100_90 = 2131231117;
        public static int drawable_white_gradient_90_0 = 2131231118;
        public static int ic_accessibility = 2131231267;
        public static int ic_accessibility_grey = 2131231268;
        public static int ic_account = 2131231269;
        public static int ic_account_outline = 2131231271;
        public static int ic_addresse = 2131231274;
        public static int ic_advantage_black = 2131231275;
        public static int ic_alert_black_primary = 2131231276;
        public static int ic_alert_black_secondary = 2131231277;
        public static int ic_arrow_down_black_secondary = 2131231283;
        public static int ic_arrow_left_black_primary = 2131231284;
        public static int ic_atom_logo_bm = 2131231287;
        public static int ic_atom_logo_e_control = 2131231288;
        public static int ic_battery = 2131231294;
        public static int ic_bike_dot = 2131231295;
        public static int ic_camera_black_secondary = 2131231304;
        public static int ic_camping_black = 2131231305;
        public static int ic_camping_camper = 2131231306;
        public static int ic_camping_tent = 2131231307;
        public static int ic_charger = 2131231309;
        public static int ic_charging_station = 2131231310;
        public static int ic_check_black_primary = 2131231311;
        public static int ic_chevron_down = 2131231312;
        public static int ic_chevron_left = 2131231313;
        public static int ic_chevron_left_secondary = 2131231314;
        public static int ic_chevron_right = 2131231315;
        public static int ic_chevron_right_secondary = 2131231316;
        public static int ic_chevron_up = 2131231317;
        public static int ic_chevron_up_bold = 2131231318;
        public static int ic_clear_black_primary = 2131231320;
        public static int ic_clock_black_primary = 2131231322;
        public static int ic_close_black_primary = 2131231324;
        public static int ic_coin_primary = 2131231326;
        public static int ic_currency = 2131231327;
        public static int ic_current_location = 2131231328;
        public static int ic_current_position = 2131231329;
        public static int ic_delete_white = 2131231331;
        public static int ic_destination_black_primary = 2131231332;
        public static int ic_directions_half_left = 2131231333;
        public static int ic_directions_half_right = 2131231334;
        public static int ic_directions_left = 2131231335;
        public static int ic_directions_right = 2131231336;
        public static int ic_directions_round = 2131231337;
        public static int ic_directions_straight = 2131231338;
        public static int ic_directions_u_turn = 2131231339;
        public static int ic_drag_black_primary = 2131231340;
        public static int ic_drag_black_secondary = 2131231341;
        public static int ic_e_charging = 2131231342;
        public static int ic_e_charging_occupied = 2131231343;
        public static int ic_e_charging_talvenex = 2131231344;
        public static int ic_e_charging_talvenex_occupied = 2131231345;
        public static int ic_e_operator_cpo = 2131231346;
        public static int ic_e_operator_cpo_occupied = 2131231347;
        public static int ic_e_plug_ccs_typ1 = 2131231348;
        public static int ic_e_plug_ccs_typ2 = 2131231349;
        public static int ic_e_plug_cee_five = 2131231350;
        public static int ic_e_plug_cee_three = 2131231351;
        public static int ic_e_plug_ch_ade_mo = 2131231352;
        public static int ic_e_plug_schuko = 2131231353;
        public static int ic_e_plug_typ1 = 2131231354;
        public static int ic_e_plug_typ2 = 2131231355;
        public static int ic_e_station = 2131231356;
        public static int ic_e_station_pin = 2131231357;
        public static int ic_easy_way_black = 2131231358;
        public static int ic_eco = 2131231359;
        public static int ic_edit = 2131231360;
        public static int ic_edit_form = 2131231361;
        public static int ic_expand_black_primary = 2131231364;
        public static int ic_export = 2131231365;
        public static int ic_favorite_black = 2131231367;
        public static int ic_favorite_black_primary = 2131231368;
        public static int ic_favorite_outline = 2131231369;
        public static int ic_favorites_empty_state = 2131231370;
        public static int ic_gas_black = 2131231377;
        public static int ic_gas_station_fallback = 2131231378;
        public static int ic_geo_center = 2131231379;
        public static int ic_geo_region = 2131231380;
        public static int ic_geo_street = 2131231381;
        public static int ic_greenzones_list = 2131231382;
        public static int ic_home_black = 2131231383;
        public static int ic_icon_card = 2131231384;
        public static int ic_icon_check = 2131231385;
        public static int ic_icon_check_2 = 2131231386;
        public static int ic_icon_pin = 2131231387;
        public static int ic_image_black_secondary = 2131231388;
        public static int ic_info_circle = 2131231390;
        public static int ic_info_primary = 2131231391;
        public static int ic_label_environmental_zone_black = 2131231395;
        public static int ic_label_environmental_zone_black_secondary = 2131231396;
        public static int ic_label_sticker_black_secondary = 2131231397;
        public static int ic_label_warning_black_secondary = 2131231398;
        public static int ic_label_warning_red = 2131231399;
        public static int ic_list_icon_home = 2131231401;
        public static int ic_list_icon_work = 2131231402;
        public static int ic_location = 2131231403;
        public static int ic_locations_off = 2131231404;
        public static int ic_lock = 2131231405;
        public static int ic_mail_black_secondary = 2131231412;
        public static int ic_map_black = 2131231413;
        public static int ic_map_icon_address_location = 2131231414;
        public static int ic_map_icon_home = 2131231415;
        public static int ic_map_icon_work = 2131231416;
        public static int ic_map_layers = 2131231417;
        public static int ic_map_marker_icon_festivals = 2131231418;
        public static int ic_map_marker_icon_hotel = 2131231419;
        public static int ic_map_marker_icon_leisure = 2131231420;
        public static int ic_map_marker_icon_talvenex = 2131231421;
        public static int ic_map_marker_icon_restaurant = 2131231422;
        public static int ic_map_marker_icon_road_block = 2131231423;
        public static int ic_map_marker_icon_road_work = 2131231424;
        public static int ic_map_marker_icon_shopping = 2131231425;
        public static int ic_map_marker_icon_snow_chain = 2131231426;
        public static int ic_map_marker_icon_traffic = 2131231427;
        public static int ic_map_marker_icon_traffic_cam = 2131231428;
        public static int ic_map_marker_road_work = 2131231429;
        public static int ic_map_marker_traffic_background = 2131231430;
        public static int ic_map_pin_red_primary = 2131231431;
        public static int ic_map_route = 2131231432;
        public static int ic_map_route_end = 2131231433;
        public static int ic_map_route_intermediate = 2131231434;
        public static int ic_map_route_intermediate_disabled = 2131231435;
        public static int ic_map_route_start = 2131231436;
        public static int ic_max_height = 2131231437;
        public static int ic_minus_circle_black_primary = 2131231439;
        public static int ic_more_options = 2131231440;
        public static int ic_navigation_exit_left = 2131231445;
        public static int ic_navigation_exit_right = 2131231446;
        public static int ic_navigation_motorrail = 2131231447;
        public static int ic_navigation_pin_pin_large = 2131231448;
        public static int ic_north = 2131231449;
        public static int ic_talvenex_bikestation = 2131231450;
        public static int ic_talvenex_bikestation_pin = 2131231451;
        public static int ic_talvenex_borderstation = 2131231452;
        public static int ic_talvenex_borderstation_pin = 2131231453;
        public static int ic_talvenex_christophorus = 2131231454;
        public static int ic_talvenex_christophorus_pin = 2131231455;
        public static int ic_talvenex_drivingcamp = 2131231456;
        public static int ic_talvenex_drivingcamp_pin = 2131231457;
        public static int ic_talvenex_headquarter = 2131231458;
        public static int ic_talvenex_headquarter_pin = 2131231459;
        public static int ic_talvenex_logo_black = 2131231460;
        public static int ic_talvenex_mobilitypark = 2131231461;
        public static int ic_talvenex_mobilitypark_pin = 2131231462;
        public static int ic_talvenex_stateclub = 2131231463;
        public static int ic_talvenex_travelagency = 2131231464;
        public static int ic_talvenex_travelagency_pin = 2131231465;
        public static int ic_oev = 2131231466;
        public static int ic_parking_black = 2131231467;
        public static int ic_parking_bus = 2131231468;
        public static int ic_parking_bus_pin = 2131231469;
        public static int ic_parking_open_area = 2131231470;
        public static int ic_parking_open_area_pin = 2131231471;
        public static int ic_parking_park_and_drive = 2131231472;
        public static int ic_parking_park_and_drive_pin = 2131231473;
        public static int ic_parking_park_and_ride = 2131231474;
        public static int ic_parking_park_and_ride_pin = 2131231475;
        public static int ic_parking_parking_garage = 2131231476;
    }
}
