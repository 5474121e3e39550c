package at.talvenex.smr;

public final class R {
  
  public static final class layout {
    public static int activity_accessibility_options=0x7f0d001d;
    
    public static int activity_fuel_costs=0x7f0d001f;
    
    public static int activity_fuel_type=0x7f0d0020;
    
    public static int activity_multi_selection=0x7f0d0024;
    
    public static int activity_options=0x7f0d0025;
    
    public static int activity_public_route_stops_options=0x7f0d0026;
    
    public static int activity_report_gas_price=0x7f0d0027;
    
    public static int activity_route_search=0x7f0d0028;
    
    public static int activity_saved_routes=0x7f0d0029;
    
    public static int activity_select_from_favorites=0x7f0d002a;
    
    public static int activity_select_report_gas_price=0x7f0d002b;
    
    public static int activity_traffic_report=0x7f0d002d;
    
    public static int activity_update_favorite=0x7f0d002e;
    
    public static int activity_update_saved_routes=0x7f0d002f;
    
    public static int bottom_sheet_eco_route=0x7f0d0063;
    
    public static int bottom_sheet_route_time=0x7f0d0064;
    
    public static int dialog_add_favorites_list=0x7f0d0098;
    
    public static int dialog_data_transfer=0x7f0d0099;
    
    public static int dialog_liability=0x7f0d009a;
    
    public static int dialog_onboarding=0x7f0d009b;
    
    public static int dialog_price_info=0x7f0d009d;
    
    public static int elemen_route_section_detail=0x7f0d009f;
    
    public static int element_actionsheet=0x7f0d00a0;
    
    public static int element_actionsheet_action=0x7f0d00a1;
    
    public static int element_actionsheet_header=0x7f0d00a2;
    
    public static int element_actionsheet_navigation_provider=0x7f0d00a3;
    
    public static int element_actionsheet_open=0x7f0d00a4;
    
    public static int element_actionsheet_select=0x7f0d00a5;
    
    public static int element_add_favorite=0x7f0d00a6;
    
    public static int element_add_gas_price_item=0x7f0d00a7;
    
    public static int element_arrow_close_button=0x7f0d00a8;
    
    public static int element_bottomsheet_filter=0x7f0d00a9;
    
    public static int element_bottomsheet_fragment=0x7f0d00aa;
    
    public static int element_bottomsheet_text=0x7f0d00ab;
    
    public static int element_circle_loading_button=0x7f0d00ac;
    
    public static int element_close_button=0x7f0d00ad;
    
    public static int element_contact_view=0x7f0d00ae;
    
    public static int element_country_info_content_text=0x7f0d00af;
    
    public static int element_country_info_content_view=0x7f0d00b0;
    
    public static int element_country_info_detail_item=0x7f0d00b1;
    
    public static int element_country_info_headline_item=0x7f0d00b2;
    
    public static int element_country_info_overview_item=0x7f0d00b3;
    
    public static int element_defined_location_item=0x7f0d00b4;
    
    public static int element_drive_section_turns_view=0x7f0d00b5;
    
    public static int element_edittext=0x7f0d00b6;
    
    public static int element_efuel_disclaimer_banner=0x7f0d00b7;
    
    public static int element_efuel_more_less_button=0x7f0d00b8;
    
    public static int element_efuel_plug_info=0x7f0d00b9;
    
    public static int element_expandable_textview=0x7f0d00ba;
    
    public static int element_expandable_webview=0x7f0d00bb;
    
    public static int element_expanded_detail=0x7f0d00bc;
    
    public static int element_expanded_detail_two_line=0x7f0d00bd;
    
    public static int element_expanded_separator=0x7f0d00be;
    
    public static int element_expanded_title=0x7f0d00bf;
    
    public static int element_favorite_button=0x7f0d00c0;
    
    public static int element_favorite_list=0x7f0d00c1;
    
    public static int element_favoritesheet_new_favorite_list=0x7f0d00c2;
    
    public static int element_favoritesheet_select=0x7f0d00c3;
    
    public static int element_filter_category=0x7f0d00c4;
    
    public static int element_fuel_disclaimer_banner=0x7f0d00c5;
    
    public static int element_fuel_price=0x7f0d00c6;
    
    public static int element_gallery_image_item=0x7f0d00c7;
    
    public static int element_gallery_view=0x7f0d00c8;
    
    public static int element_login_teaser=0x7f0d00c9;
    
    public static int element_login_teaser_favorite_list=0x7f0d00ca;
    
    public static int element_login_teaser_item=0x7f0d00cb;
    
    public static int element_long_additional_info_view=0x7f0d00cc;
    
    public static int element_multi_selectable=0x7f0d00cd;
    
    public static int element_new_favorite_list=0x7f0d00ce;
    
    public static int element_number_edittext=0x7f0d00cf;
    
    public static int element_talvenex_chip=0x7f0d00d0;
    
    public static int element_talvenex_map_view=0x7f0d00d1;
    
    public static int element_talvenex_step_range_slider=0x7f0d00d2;
    
    public static int element_official_fuel_price_title=0x7f0d00d3;
    
    public static int element_options_checkbox=0x7f0d00d4;
    
    public static int element_options_icon_checkbox=0x7f0d00d5;
    
    public static int element_options_multi_selection=0x7f0d00d6;
    
    public static int element_options_radio_button=0x7f0d00d7;
    
    public static int element_options_switch=0x7f0d00d8;
    
    public static int element_poi_detail_expandable=0x7f0d00d9;
    
    public static int element_poi_detail_header=0x7f0d00da;
    
    public static int element_poi_detail_info_view=0x7f0d00db;
    
    public static int element_poi_detail_partner_info_view=0x7f0d00dc;
    
    public static int element_poi_detail_validation_period=0x7f0d00dd;
    
    public static int element_poi_empty_list_adapter_layout=0x7f0d00de;
    
    public static int element_poi_empty_list_view=0x7f0d00df;
    
    public static int element_poi_filter_button=0x7f0d00e0;
    
    public static int element_poi_group_list_adapter_layout=0x7f0d00e1;
    
    public static int element_poi_group_list_view=0x7f0d00e2;
    
    public static int element_poi_label=0x7f0d00e3;
    
    public static int element_poi_label_list=0x7f0d00e4;
    
    public static int element_poi_list_adapter_layout=0x7f0d00e5;
    
    public static int element_poi_list_item=0x7f0d00e6;
    
    public static int element_poi_list_login_teaser_view=0x7f0d00e7;
    
    public static int element_poi_list_subitem=0x7f0d00e8;
    
    public static int element_poi_list_view=0x7f0d00e9;
    
    public static int element_poi_list_without_price_layout=0x7f0d00ea;
    
    public static int element_poi_opening_hours=0x7f0d00eb;
    
    public static int element_price_edittext=0x7f0d00ec;
    
    public static int element_price_info=0x7f0d00ed;
    
    public static int element_public_transport_route_duration_view=0x7f0d00ee;
    
    public static int element_public_transport_route_overview=0x7f0d00ef;
    
    public static int element_public_transport_route_overview_item=0x7f0d00f0;
    
    public static int element_public_transport_section_item=0x7f0d00f1;
    
    public static int element_public_transport_section_view=0x7f0d00f2;
    
    public static int element_public_transport_segments=0x7f0d00f3;
    
    public static int element_quick_location_actions=0x7f0d00f4;
    
    public static int element_report_gas_price_item=0x7f0d00f5;
    
    public static int element_result_header=0x7f0d00f6;
    
    public static int element_ride_section_info_view=0x7f0d00f7;
    
    public static int element_ride_section_stops_view=0x7f0d00f8;
    
    public static int element_ride_stop_detail_view=0x7f0d00f9;
    
    public static int element_route_button=0x7f0d00fa;
    
    public static int element_route_collapsed_item=0x7f0d00fb;
    
    public static int element_route_destination_item=0x7f0d00fc;
    
    public static int element_route_detail_via_view=0x7f0d00fd;
    
    public static int element_route_error_item=0x7f0d00fe;
    
    public static int element_route_history_item=0x7f0d00ff;
    
    public static int element_route_info_overview_item=0x7f0d0100;
    
    public static int element_route_loading_item=0x7f0d0101;
    
    public static int element_route_options_header=0x7f0d0102;
    
    public static int element_route_overview=0x7f0d0103;
    
    public static int element_route_overview_detail_info_block=0x7f0d0104;
    
    public static int element_route_overview_header=0x7f0d0105;
    
    public static int element_route_overview_info_block=0x7f0d0106;
    
    public static int element_route_overview_item=0x7f0d0107;
    
    public static int element_route_time_switch=0x7f0d0108;
    
    public static int element_route_transportation_mode=0x7f0d0109;
    
    public static int element_route_turn=0x7f0d010a;
    
    public static int element_save_route=0x7f0d010b;
    
    public static int element_saved_route=0x7f0d010c;
    
    public static int element_saved_route_empty=0x7f0d010d;
    
    public static int element_saved_route_loading=0x7f0d010e;
    
    public static int element_saved_route_waypoint=0x7f0d010f;
    
    public static int element_search_history_item=0x7f0d0110;
    
    public static int element_search_result_item=0x7f0d0111;
    
    public static int element_search_results=0x7f0d0112;
    
    public static int element_search_shortcut_header=0x7f0d0113;
    
    public static int element_search_shortcuts=0x7f0d0114;
    
    public static int element_searchbar=0x7f0d0115;
    
    public static int element_searchbar_button=0x7f0d0116;
    
    public static int element_searchbar_route_button=0x7f0d0117;
    
    public static int element_segment_view=0x7f0d0118;
    
    public static int element_shared_chip=0x7f0d0119;
    
    public static int element_shared_chip_button=0x7f0d011a;
    
    public static int element_shared_chips_group=0x7f0d011b;
    
    public static int element_shared_large_separator=0x7f0d011c;
    
    public static int element_shared_separator=0x7f0d011d;
    
    public static int element_shared_swipe_delete_background=0x7f0d011e;
    
    public static int element_single_selectable=0x7f0d011f;
    
    public static int element_station_monitor_item=0x7f0d0120;
    
    public static int element_station_monitor_loading_item=0x7f0d0121;
    
    public static int element_switch_item=0x7f0d0122;
    
    public static int element_traffic_flow_legend=0x7f0d0123;
    
    public static int element_traffic_report_item=0x7f0d0124;
    
    public static int element_transportation_filterbar=0x7f0d0125;
    
    public static int element_transportation_mode_setting=0x7f0d0126;
    
    public static int element_unofficial_fuel_price_title=0x7f0d0127;
    
    public static int element_walk_segment_view=0x7f0d0128;
    
    public static int element_walking_section_view=0x7f0d0129;
    
    public static int element_warning_info_view=0x7f0d012a;
    
    public static int fragment_active_traffic_report=0x7f0d0139;
    
    public static int fragment_bike_turn_detail=0x7f0d013b;
    
    public static int fragment_bottomsheet_add_favorite=0x7f0d013c;
    
    public static int fragment_bottomsheet_camera_result=0x7f0d013d;
    
    public static int fragment_bottomsheet_camping_detail=0x7f0d013e;
    
    public static int fragment_bottomsheet_efuel_detail=0x7f0d013f;
    
    public static int fragment_bottomsheet_fuel_detail=0x7f0d0140;
    
    public static int fragment_bottomsheet_green_zones_detail=0x7f0d0141;
    
    public static int fragment_bottomsheet_intermediate_stops=0x7f0d0142;
    
    public static int fragment_bottomsheet_main=0x7f0d0143;
    
    public static int fragment_bottomsheet_talvenex_location_result=0x7f0d0144;
    
    public static int fragment_bottomsheet_parking_detail=0x7f0d0145;
    
    public static int fragment_bottomsheet_partner_detail=0x7f0d0146;
    
    public static int fragment_bottomsheet_passroad_detail=0x7f0d0147;
    
    public static int fragment_bottomsheet_public_detail=0x7f0d0148;
    
    public static int fragment_bottomsheet_public_transport_stop_result=0x7f0d0149;
    
    public static int fragment_bottomsheet_roadhouse_detail=0x7f0d014a;
    
    public static int fragment_bottomsheet_route_detail=0x7f0d014b;
    
    public static int fragment_bottomsheet_route_planning=0x7f0d014c;
    
    public static int fragment_bottomsheet_save_route=0x7f0d014d;
    
    public static int fragment_bottomsheet_search=0x7f0d014e;
    
    public static int fragment_bottomsheet_search_along_route=0x7f0d014f;
    
    public static int fragment_bottomsheet_search_along_route_settings=0x7f0d0150;
    
    public static int fragment_bottomsheet_search_nearby=0x7f0d0151;
    
    public static int fragment_bottomsheet_search_result=0x7f0d0152;
    
    public static int fragment_bottomsheet_short_term_parking_detail=0x7f0d0153;
    
    public static int fragment_bottomsheet_sight_detail=0x7f0d0154;
    
    public static int fragment_bottomsheet_tollroad_detail=0x7f0d0155;
    
    public static int fragment_bottomsheet_traffic_detail=0x7f0d0156;
    
    public static int fragment_bottomsheet_travel_alert_detail=0x7f0d0157;
    
    public static int fragment_bottomsheet_tunnel_detail=0x7f0d0158;
    
    public static int fragment_bottomsheet_waypoint_detail=0x7f0d0159;
    
    public static int fragment_camping_settings=0x7f0d015a;
    
    public static int fragment_efuel_settings=0x7f0d015c;
    
    public static int fragment_fuel_setting_options=0x7f0d015d;
    
    public static int fragment_location_selection=0x7f0d015e;
    
    public static int fragment_nav=0x7f0d0161;
    
    public static int fragment_passroad_settings=0x7f0d0162;
    
    public static int fragment_roadhouse_content=0x7f0d0163;
    
    public static int fragment_route_detail_country=0x7f0d0164;
    
    public static int fragment_route_detail_overview=0x7f0d0165;
    
    public static int fragment_route_detail_overview_bike=0x7f0d0166;
    
    public static int fragment_route_detail_turn=0x7f0d0167;
    
    public static int fragment_route_options_bike=0x7f0d0168;
    
    public static int fragment_route_options_car=0x7f0d0169;
    
    public static int fragment_route_options_general=0x7f0d016a;
    
    public static int fragment_route_options_public=0x7f0d016b;
    
    public static int fragment_settings_favorites=0x7f0d016d;
    
    public static int fragment_settings_talvenex_locations=0x7f0d016e;
    
    public static int fragment_settings_parking=0x7f0d016f;
    
    public static int fragment_settings_partners=0x7f0d0170;
    
    public static int fragment_settings_roadhouse=0x7f0d0171;
    
    public static int fragment_settings_sights=0x7f0d0172;
    
    public static int fragment_settings_stations=0x7f0d0173;
    
    public static int fragment_settings_traffic=0x7f0d0174;
    
    public static int fragment_settings_travel_alert=0x7f0d0175;
    
    public static int fragment_tollroad_settings=0x7f0d0177;
    
    public static int fragment_traffic_jam_report_detail=0x7f0d0178;
    
    public static int fragment_traffic_jam_report_info=0x7f0d0179;
    
    public static int fragment_traffic_report_detail=0x7f0d017a;
    
    public static int fragment_traffic_report_selection=0x7f0d017b;
    
    public static int item_datepicker=0x7f0d0198;
    
    public static int item_onboarding=0x7f0d0199;
    
    public static int pin_poi_price=0x7f0d0210;
    
    public static int pin_poi_regular=0x7f0d0211;
    
    public static int pin_poi_traffic=0x7f0d0212;
    
    public static int pin_waypoint=0x7f0d0213;
    
    public static int view_gradient_button=0x7f0d02b7;
    
    public static int view_poi_category=0x7f0d02bb;
    
    private layout() {}
  }
  
  public static final class menu {
    public static int menu_sortable=0x7f0f0004;
    
    private menu() {}
  }
  
  public static final class plurals {
    public static int favorite_other_subtitle_format=0x7f110002;
    
    public static int poi_list_save_route_subtitle_format=0x7f110005;
    
    public static int trafficReport_multi_active_minutes=0x7f110006;
    
    private plurals() {}
  }
  
  public static final class string {
    public static int adjustTime_route_arrival=0x7f13001e;
    
    public static int adjustTime_route_arrival_pedestrian=0x7f13001f;
    
    public static int adjustTime_route_date_format=0x7f130020;
    
    public static int adjustTime_route_departure=0x7f130021;
    
    public static int adjustTime_route_shortcut15Min_android=0x7f130022;
    
    public static int adjustTime_route_shortcut1Hour_android=0x7f130023;
    
    public static int adjustTime_route_shortcut2Hours_android=0x7f130024;
    
    public static int adjustTime_route_shortcutNow=0x7f130025;
    
    public static int adjustTime_route_title=0x7f130026;
    
    public static int adjustTime_route_today_android=0x7f130027;
    
    public static int adjustTime_route_tomorrow_android=0x7f130028;
    
    public static int adjust_time_route_shortcut_other_format=0x7f130029;
    
    public static int approximately_format=0x7f13002e;
    
    public static int authentication_option_type_app=0x7f1300a9;
    
    public static int authentication_option_type_nfc=0x7f1300aa;
    
    public static int authentication_option_type_other=0x7f1300ab;
    
    public static int authentication_option_type_rfid=0x7f1300ac;
    
    public static int authentication_option_type_sms=0x7f1300ad;
    
    public static int authentication_option_type_website=0x7f1300ae;
    
    public static int button_alert_login=0x7f1300b9;
    
    public static int button_buyTicket=0x7f1300ba;
    
    public static int button_cancel=0x7f1300bb;
    
    public static int button_confirm=0x7f1300bc;
    
    public static int button_finish=0x7f1300bd;
    
    public static int button_next=0x7f1300be;
    
    public static int button_ok=0x7f1300bf;
    
    public static int button_save=0x7f1300c0;
    
    public static int button_settings_open=0x7f1300c1;
    
    public static int buyTicket_actionSheet_description=0x7f1300c2;
    
    public static int buyTicket_actionSheet_oev_description=0x7f1300c3;
    
    public static int buyTicket_actionSheet_oev_title=0x7f1300c4;
    
    public static int buyTicket_actionSheet_title=0x7f1300c5;
    
    public static int buyTicket_actionSheet_westbahn_description=0x7f1300c6;
    
    public static int buyTicket_actionSheet_westbahn_title=0x7f1300c7;
    
    public static int camera_permissions_message=0x7f1300cf;
    
    public static int charging_availability_type_available=0x7f1300d4;
    
    public static int charging_availability_type_occupied=0x7f1300d5;
    
    public static int charging_availability_type_outOfService=0x7f1300d6;
    
    public static int charging_availability_type_reserved=0x7f1300d7;
    
    public static int charging_availability_type_unknown=0x7f1300d8;
    
    public static int charging_camera_permissions_message=0x7f1300d9;
    
    public static int coordinates_x_x=0x7f130110;
    
    public static int currency_format=0x7f130113;
    
    public static int currency_per_hour=0x7f130114;
    
    public static int duration_day_format=0x7f13017a;
    
    public static int duration_days_format=0x7f13017b;
    
    public static int duration_days_hours_minutes_spaced_medium_uppercase=0x7f13017c;
    
    public static int duration_days_hours_minutes_x=0x7f13017d;
    
    public static int duration_hours_minutes_spaced_uppercase=0x7f13017e;
    
    public static int duration_hours_minutes_x=0x7f13017f;
    
    public static int duration_hours_spaced_uppercase=0x7f130180;
    
    public static int duration_hours_x=0x7f130181;
    
    public static int duration_long_hour_minutes_x=0x7f130182;
    
    public static int duration_long_hour_x=0x7f130183;
    
    public static int duration_long_hours_minutes_x=0x7f130184;
    
    public static int duration_long_hours_x=0x7f130185;
    
    public static int duration_long_minutes_x=0x7f130186;
    
    public static int duration_minutes_spaced_x=0x7f130187;
    
    public static int duration_minutes_spaced_x_uppercase=0x7f130188;
    
    public static int duration_minutes_x=0x7f130189;
    
    public static int duration_month_format=0x7f13018a;
    
    public static int duration_months_format=0x7f13018b;
    
    public static int ecoRoute_detail_description=0x7f13018c;
    
    public static int ecoRoute_detail_title=0x7f13018d;
    
    public static int edit_favorite_addToList_title=0x7f13018e;
    
    public static int edit_favorite_additionalOptions_title=0x7f13018f;
    
    public static int edit_favorite_address_hint=0x7f130190;
    
    public static int edit_favorite_note_hint=0x7f130191;
    
    public static int edit_favorite_remove_button=0x7f130192;
    
    public static int edit_favorite_remove_dialog_button=0x7f130193;
    
    public static int edit_favorite_remove_dialog_message=0x7f130194;
    
    public static int edit_favorite_remove_dialog_title=0x7f130195;
    
    public static int edit_favorite_save=0x7f130196;
    
    public static int edit_favorite_selectAsHome=0x7f130197;
    
    public static int edit_favorite_selectAsWork=0x7f130198;
    
    public static int efuel_capacityKW_format=0x7f130199;
    
    public static int efuel_chargingAmount_format=0x7f13019a;
    
    public static int efuel_plug_type_CHAdeMo=0x7f13019b;
    
    public static int efuel_plug_type_ccs_typ1=0x7f13019c;
    
    public static int efuel_plug_type_ccs_typ2=0x7f13019d;
    
    public static int efuel_plug_type_cee_five=0x7f13019e;
    
    public static int efuel_plug_type_cee_three=0x7f13019f;
    
    public static int efuel_plug_type_schuko=0x7f1301a0;
    
    public static int efuel_plug_type_tesla=0x7f1301a1;
    
    public static int efuel_plug_type_typ1=0x7f1301a2;
    
    public static int efuel_plug_type_typ2=0x7f1301a3;
    
    public static int efuel_plug_type_unknown=0x7f1301a4;
    
    public static int email_body_debug_device_format=0x7f1301a5;
    
    public static int email_body_debug_os_format_android=0x7f1301a6;
    
    public static int email_body_debug_os_format_iOS=0x7f1301a7;
    
    public static int email_body_debug_version_format=0x7f1301a8;
    
    public static int error_generic_message=0x7f1301b4;
    
    public static int error_generic_title=0x7f1301b5;
    
    public static int error_locationPermissions_disabled_message=0x7f1301b7;
    
    public static int error_locationPermissions_disabled_title=0x7f1301b8;
    
    public static int error_locationServices_disabled_message=0x7f1301b9;
    
    public static int error_locationServices_disabled_title=0x7f1301ba;
    
    public static int error_location_generic=0x7f1301bb;
    
    public static int error_location_timeout=0x7f1301bc;
    
    public static int error_noData=0x7f1301bd;
    
    public static int exportRoute_notification_button_open=0x7f1301f4;
    
    public static int exportRoute_notification_title=0x7f1301f5;
    
    public static int favorite_home_description=0x7f1301fc;
    
    public static int favorite_home_edit_title=0x7f1301fd;
    
    public static int favorite_home_new_title=0x7f1301fe;
    
    public static int favorite_list_bookmarks=0x7f1301ff;
    
    public static int favorite_list_delete=0x7f130200;
    
    public static int favorite_list_delete_confirmation_button_delete=0x7f130201;
    
    public static int favorite_list_delete_confirmation_message=0x7f130202;
    
    public static int favorite_list_delete_confirmation_title=0x7f130203;
    
    public static int favorite_list_new=0x7f130204;
    
    public static int favorite_list_rename=0x7f130205;
    
    public static int favorite_list_rename_input_title=0x7f130206;
    
    public static int favorite_list_rename_note_placeholder=0x7f130207;
    
    public static int favorite_list_rename_title_placeholder=0x7f130208;
    
    public static int favorite_other_description=0x7f130209;
    
    public static int favorite_other_edit_title=0x7f13020a;
    
    public static int favorite_other_new_title=0x7f13020b;
    
    public static int favorite_subtitle_notSet=0x7f13020c;
    
    public static int favorite_work_description=0x7f13020d;
    
    public static int favorite_work_edit_title=0x7f13020e;
    
    public static int favorite_work_new_title=0x7f13020f;
    
    public static int formatter_relativeTime_future_format=0x7f130232;
    
    public static int formatter_relativeTime_now_format=0x7f130233;
    
    public static int formatter_relativeTime_past_format=0x7f130234;
    
    public static int fuelCosts_consumption_title=0x7f130235;
    
    public static int fuelCosts_pricePerLiter_title=0x7f130236;
    
    public static int fuelCosts_title=0x7f130237;
    
    public static int fuelCosts_title_format=0x7f130238;
    
    public static int fuel_type_adBlue=0x7f13025c;
    
    public static int fuel_type_bioDiesel=0x7f13025d;
    
    public static int fuel_type_diesel=0x7f13025e;
    
    public static int fuel_type_electric=0x7f13025f;
    
    public static int fuel_type_gasoline=0x7f130260;
    
    public static int fuel_type_hvo100=0x7f130261;
    
    public static int fuel_type_hydrogen=0x7f130262;
    
    public static int fuel_type_naturalGas=0x7f130263;
    
    public static int fuel_type_normal=0x7f130264;
    
    public static int fuel_type_petroleumGas=0x7f130265;
    
    public static int fuel_type_premiumDiesel=0x7f130266;
    
    public static int fuel_type_premiumPetrol=0x7f130267;
  }
}
