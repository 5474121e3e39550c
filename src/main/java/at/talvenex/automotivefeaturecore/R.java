package at.talvenex.automotivefeaturecore;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}
        
        public static int app_24h_support = 0x7f080108;
        public static int app_gasstation = 0x7f080109;
        public static int app_locations = 0x7f08010a;
        public static int app_parking = 0x7f08010b;
        public static int app_phone = 0x7f08010c;
        public static int app_podcast = 0x7f08010d;
        public static int app_settings = 0x7f080111;
        public static int app_teledoc = 0x7f080112;
        public static int app_towing_truck_1 = 0x7f080113;
        public static int application_nothilfe_icon = 0x7f080114;
        public static int ccs_typ1 = 0x7f080131;
        public static int ccs_typ2 = 0x7f080132;
        public static int cee_five_pole = 0x7f080133;
        public static int cee_three_pole = 0x7f080134;
        public static int cha_de_mo = 0x7f080135;
        public static int electric_stations = 0x7f08018f;
        public static int fuel__company_icon_1 = 0x7f0801e8;
        public static int fuel__company_icon_10 = 0x7f0801e9;
        public static int fuel__company_icon_11 = 0x7f0801ea;
        public static int fuel__company_icon_12 = 0x7f0801eb;
        public static int fuel__company_icon_13 = 0x7f0801ec;
        public static int fuel__company_icon_14 = 0x7f0801ed;
        public static int fuel__company_icon_15 = 0x7f0801ee;
        public static int fuel__company_icon_16 = 0x7f0801ef;
        public static int fuel__company_icon_17 = 0x7f0801f0;
        public static int fuel__company_icon_18 = 0x7f0801f1;
        public static int fuel__company_icon_2 = 0x7f0801f2;
        public static int fuel__company_icon_20 = 0x7f0801f3;
        public static int fuel__company_icon_22 = 0x7f0801f4;
        public static int fuel__company_icon_23 = 0x7f0801f5;
        public static int fuel__company_icon_24 = 0x7f0801f6;
        public static int fuel__company_icon_25 = 0x7f0801f7;
        public static int fuel__company_icon_29 = 0x7f0801f8;
        public static int fuel__company_icon_3 = 0x7f0801f9;
        public static int fuel__company_icon_34 = 0x7f0801fa;
        public static int fuel__company_icon_35 = 0x7f0801fb;
        public static int fuel__company_icon_36 = 0x7f0801fc;
        public static int fuel__company_icon_37 = 0x7f0801fd;
        public static int fuel__company_icon_39 = 0x7f0801fe;
        public static int fuel__company_icon_4 = 0x7f0801ff;
        public static int fuel__company_icon_40 = 0x7f080200;
        public static int fuel__company_icon_41 = 0x7f080201;
        public static int fuel__company_icon_42 = 0x7f080202;
        public static int fuel__company_icon_47 = 0x7f080203;
        public static int fuel__company_icon_5 = 0x7f080204;
        public static int fuel__company_icon_50 = 0x7f080205;
        public static int fuel__company_icon_56 = 0x7f080206;
        public static int fuel__company_icon_6 = 0x7f080207;
        public static int fuel__company_icon_60 = 0x7f080208;
        public static int fuel__company_icon_64 = 0x7f080209;
        public static int fuel__company_icon_67 = 0x7f08020a;
        public static int fuel__company_icon_7 = 0x7f08020b;
        public static int fuel__company_icon_71 = 0x7f08020c;
        public static int fuel__company_icon_75 = 0x7f08020d;
        public static int fuel__company_icon_79 = 0x7f08020e;
        public static int fuel__company_icon_8 = 0x7f08020f;
        public static int fuel__company_icon_9 = 0x7f080210;
        public static int fuel__company_icon_unknown = 0x7f080211;
        public static int fuel__filters_action_bar_icon = 0x7f080213;
        public static int fuel_icon = 0x7f080219;
        public static int ic_annotation_partner_cap = 0x7f080230;
        public static int ic_cell_partner_percentage = 0x7f08024c;
        public static int ic_electric_station = 0x7f080282;
        public static int ic_electric_unknown = 0x7f080283;
        public static int ic_fuel_unknown = 0x7f08028f;
        public static int ic_pause = 0x7f08030b;
        public static int ic_play = 0x7f080331;
        public static int ic_stop = 0x7f080380;
        public static int iec_60309_2_red_32a = 0x7f0803bf;
        public static int interface_diamond_route_interface_route = 0x7f0803c3;
        public static int interface_standalone_classic_phone = 0x7f0803c6;
        public static int talvenex_sites_icon = 0x7f0804a9;
        public static int parking_icon = 0x7f0804e8;
        public static int phone_icon = 0x7f080503;
        public static int schuko_plug = 0x7f080579;
        public static int settings_icon = 0x7f080606;
        public static int sites__icon_christophorus = 0x7f080612;
        public static int sites__icon_default = 0x7f080614;
        public static int sites__icon_fahrradstation = 0x7f080616;
        public static int sites__icon_fahrtechnikzentrum = 0x7f080618;
        public static int sites__icon_reisebuero = 0x7f08061a;
        public static int sites__icon_stuetzpunkt = 0x7f08061c;
        public static int tesla = 0x7f080632;
        public static int typ1 = 0x7f08065f;
        public static int typ2 = 0x7f080660;
    }

    public static final class string {
        private string() {}
        
        public static int app_name = 0x7f13002c;
        public static int talvenex_android_auto_charging_filters_title = 0x7f1303f2;
        public static int talvenex_android_auto_close = 0x7f1303f3;
        public static int talvenex_android_auto_electric = 0x7f1303f4;
        public static int talvenex_android_auto_electric_station_title = 0x7f1303f5;
        public static int talvenex_android_auto_empty_parking_list = 0x7f1303f6;
        public static int talvenex_android_auto_empty_site_list = 0x7f1303f7;
        public static int talvenex_android_auto_empty_station_list = 0x7f1303f8;
        public static int talvenex_android_auto_filters_title = 0x7f1303f9;
        public static int talvenex_android_auto_fuel = 0x7f1303fa;
        public static int talvenex_android_auto_fuel_stations_show_only_with_prices_title = 0x7f1303fb;
        public static int talvenex_android_auto_loading = 0x7f1303fc;
        public static int talvenex_android_auto_maximum_distance_title = 0x7f1303fd;
        public static int talvenex_android_auto_medical_description = 0x7f1303fe;
        public static int talvenex_android_auto_medical_subtitle = 0x7f1303ff;
        public static int talvenex_android_auto_medical_title = 0x7f130400;
        public static int talvenex_android_auto_menu_elecrtric_station_text = 0x7f130401;
        public static int talvenex_android_auto_menu_electric_station_title = 0x7f130402;
        public static int talvenex_android_auto_menu_nothilfe_title = 0x7f130403;
        public static int talvenex_android_auto_menu_parking_text = 0x7f130404;
        public static int talvenex_android_auto_menu_parking_title = 0x7f130405;
        public static int talvenex_android_auto_menu_podcasts_text = 0x7f130406;
        public static int talvenex_android_auto_menu_podcasts_title = 0x7f130407;
        public static int talvenex_android_auto_menu_settings_title = 0x7f130408;
        public static int talvenex_android_auto_menu_site_text = 0x7f130409;
        public static int talvenex_android_auto_menu_site_title = 0x7f13040a;
        public static int talvenex_android_auto_menu_station_text = 0x7f13040b;
        public static int talvenex_android_auto_menu_station_title = 0x7f13040c;
        public static int talvenex_android_auto_navigation_error_message = 0x7f13040d;
        public static int talvenex_android_auto_no_price_text = 0x7f13040e;
        public static int talvenex_android_auto_nothilfe_120_description = 0x7f13040f;
        public static int talvenex_android_auto_nothilfe_120_subtitle = 0x7f130410;
        public static int talvenex_android_auto_nothilfe_120_title = 0x7f130411;
        public static int talvenex_android_auto_nothilfe_contact_title = 0x7f130412;
        public static int talvenex_android_auto_nothilfe_title = 0x7f130413;
        public static int talvenex_android_auto_open = 0x7f130414;
        public static int talvenex_android_auto_park_garages_show_only_with_prices_title = 0x7f130415;
        public static int talvenex_android_auto_parking_price_row_title = 0x7f130416;
        public static int talvenex_android_auto_parking_title = 0x7f130417;
        public static int talvenex_android_auto_schutzbrief_description_1 = 0x7f130418;
        public static int talvenex_android_auto_schutzbrief_description_2 = 0x7f130419;
        public static int talvenex_android_auto_schutzbrief_menu_text = 0x7f13041a;
        public static int talvenex_android_auto_schutzbrief_menu_title = 0x7f13041b;
        public static int talvenex_android_auto_schutzbrief_subtitle = 0x7f13041c;
        public static int talvenex_android_auto_schutzbrief_title = 0x7f13041d;
        public static int talvenex_android_auto_set_fuel_type_title = 0x7f13041e;
        public static int talvenex_android_auto_settings_title = 0x7f13041f;
        public static int talvenex_android_auto_show_only_opened_title = 0x7f130420;
        public static int talvenex_android_auto_site_title = 0x7f130421;
        public static int talvenex_android_auto_sort_type_distance = 0x7f130422;
        public static int talvenex_android_auto_sort_type_none = 0x7f130423;
        public static int talvenex_android_auto_sort_type_price = 0x7f130424;
        public static int talvenex_android_auto_sort_type_title = 0x7f130425;
        public static int talvenex_android_auto_station_all_fuels_row_title = 0x7f130426;
        public static int talvenex_android_auto_station_title = 0x7f130427;
        public static int talvenex_android_auto_unknown_station = 0x7f130428;
    }

    public static final class xml {
        private xml() {}
        
        public static int automotive_app_desc = 0x7f160001;
    }
}
