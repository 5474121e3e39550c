package at.talvenex.smr;

public final class R {

    public static final class string {
        private string() {
        }

        public static int sight_type_airport = 2131953843;
        public static int sight_type_building = 2131953844;
        public static int sight_type_entertainment = 2131953845;
        public static int sight_type_museum = 2131953846;
        public static int sight_type_nature = 2131953847;
        public static int sight_type_restaurant = 2131953848;
        public static int sight_type_touristInformation = 2131953849;
        public static int sight_type_trainStation = 2131953850;

        public static int x_km = 2131954224;

        public static int smr_app_name = 2131953851;
        public static int smr_version_format = 2131953852;

        public static int smr_version_format_android = 2131953853;
        public static int speed_km_format = 2131953855;
        public static int subjectToChange_message = 2131953869;
        public static int subjectToChange_title = 2131953870;

        public static int x_m = 2131954225;
        public static int x_percentage = 2131954226;

        public static int settings_talvenexLocations_openingHours_title = 2131953717;
        public static int settings_talvenexLocations_stateClubs = 2131953718;
        public static int settings_talvenexLocations_title = 2131953719;
        public static int settings_talvenexLocations_travelAgencies = 2131953720;
        public static int settings_parking_all = 2131953721;
        public static int settings_parking_bus = 2131953722;
        public static int settings_parking_favoritesOnly = 2131953723;
        public static int settings_parking_favorites_title = 2131953724;
        public static int settings_parking_more = 2131953725;
        public static int settings_parking_onlyAccessible = 2131953726;
        public static int settings_parking_onlyAdvantagePartner = 2131953727;
        public static int settings_parking_onlyFreeParking = 2131953728;
        public static int settings_parking_openAllTime = 2131953729;
        public static int settings_parking_openArea = 2131953730;
        public static int settings_parking_parkAndDrive = 2131953731;
        public static int settings_parking_parkAndRide = 2131953732;
        public static int settings_parking_parkingGarage = 2131953733;
        public static int settings_parking_price_hourly = 2131953734;
        public static int settings_parking_price_monthly = 2131953735;
        public static int settings_parking_price_title = 2131953736;
        public static int settings_parking_providers_apcoa = 2131953737;
        public static int settings_parking_providers_bip = 2131953738;
        public static int settings_parking_providers_boe = 2131953739;
        public static int settings_parking_providers_contipark = 2131953740;
        public static int settings_parking_providers_miscellaneous = 2131953741;
        public static int settings_parking_providers_parkingNet = 2131953742;
        public static int settings_parking_providers_title = 2131953743;
        public static int settings_parking_providers_wipark = 2131953744;
        public static int settings_parking_shortTimeParking = 2131953745;
        public static int settings_parking_stillOpen = 2131953746;
        public static int settings_parking_title = 2131953747;
        public static int settings_partners_accommodation = 2131953748;
        public static int settings_partners_entertainment = 2131953749;
        public static int settings_partners_favoritesOnly = 2131953750;
        public static int settings_partners_favorites_title = 2131953751;
        public static int settings_partners_gastronomy = 2131953752;
        public static int settings_partners_leisure = 2131953753;
        public static int settings_partners_mobility = 2131953754;
        public static int settings_partners_openingHours_title = 2131953755;
        public static int settings_partners_shopping = 2131953756;
        public static int settings_partners_sports = 2131953757;
        public static int settings_partners_stillOpen = 2131953758;
        public static int settings_partners_title = 2131953759;
        public static int settings_passroad_favoritesOnly = 2131953760;
        public static int settings_passroad_openAllYear = 2131953761;
        public static int settings_passroad_section_moreOptions = 2131953762;
        public static int settings_passroad_suitableForCampers = 2131953763;
        public static int settings_passroad_title = 2131953764;
        public static int settings_public_accessibility = 2131953765;
        public static int settings_public_accessibility_elevator = 2131953766;
        public static int settings_public_accessibility_escalator = 2131953767;
        public static int settings_public_accessibility_off = 2131953768;
        public static int settings_public_accessibility_on = 2131953769;
        public static int settings_public_accessibility_stairs = 2131953770;
        public static int settings_public_bikeAllowed = 2131953771;
        public static int settings_public_selection_boat = 2131953772;
        public static int settings_public_selection_cableCar = 2131953773;
        public static int settings_public_selection_cityBus = 2131953774;
        public static int settings_public_selection_intercityBus = 2131953775;
        public static int settings_public_selection_other = 2131953776;
        public static int settings_public_selection_regionalBus = 2131953777;
        public static int settings_public_selection_subway = 2131953778;
        public static int settings_public_selection_taxi = 2131953779;
        public static int settings_public_selection_title = 2131953780;
        public static int settings_public_selection_train = 2131953781;
        public static int settings_public_selection_tram = 2131953782;
        public static int settings_public_title = 2131953783;
        public static int settings_public_transfers = 2131953784;
        public static int settings_public_transfers_any = 2131953785;
        public static int settings_public_transfers_direct = 2131953786;
        public static int settings_public_transfers_max1 = 2131953787;
        public static int settings_public_transfers_max2 = 2131953788;
        public static int settings_public_transfers_max3 = 2131953789;
        public static int settings_reset_button_android = 2131953790;
        public static int settings_roadhouse_babyCareRoom = 2131953791;
        public static int settings_roadhouse_facility_title = 2131953792;
        public static int settings_roadhouse_favoritesOnly = 2131953793;
        public static int settings_roadhouse_favorites_title = 2131953794;
        public static int settings_roadhouse_more = 2131953795;
        public static int settings_roadhouse_onlyAccessible = 2131953796;
        public static int settings_roadhouse_onlyAdvantagePartner = 2131953797;
        public static int settings_roadhouse_openAllTime = 2131953798;
        public static int settings_roadhouse_playground = 2131953799;
        public static int settings_roadhouse_stillOpen = 2131953800;
        public static int settings_roadhouse_title = 2131953801;
        public static int settings_routeOptions_navigation_title = 2131953802;
        public static int settings_sight_favoritesOnly = 2131953803;
        public static int settings_sight_section_moreOptions = 2131953804;
        public static int settings_sight_title = 2131953805;
        public static int settings_stations_favoritesOnly = 2131953806;
        public static int settings_stations_favorites_title = 2131953807;
        public static int settings_stations_title = 2131953808;
        public static int settings_tollroad_title = 2131953810;
        public static int settings_traffic_all = 2131953811;
        public static int settings_traffic_favoritesOnly = 2131953812;
        public static int settings_traffic_favorites_title = 2131953813;
        public static int settings_traffic_key_block = 2131953814;
        public static int settings_traffic_key_congestion = 2131953815;
        public static int settings_traffic_key_free = 2131953816;
        public static int settings_traffic_key_slow = 2131953817;
        public static int settings_traffic_key_stopAndGo = 2131953818;
        public static int settings_traffic_key_title = 2131953819;
        public static int settings_traffic_title = 2131953820;
        public static int settings_traffic_type_congestion = 2131953821;
        public static int settings_traffic_type_flow = 2131953822;
        public static int settings_traffic_type_roadBlock = 2131953823;
        public static int settings_traffic_type_roadworks = 2131953824;
        public static int settings_traffic_type_snowChain = 2131953825;
        public static int settings_traffic_type_webcams = 2131953826;
        public static int settings_trailer_title = 2131953827;
        public static int settings_travelAlert_elevatedRisk = 2131953828;
        public static int settings_travelAlert_highRisk = 2131953829;
        public static int settings_travelAlert_legend_title = 2131953830;
        public static int settings_travelAlert_lowRisk = 2131953831;
        public static int settings_travelAlert_title = 2131953832;
        public static int settings_travelAlert_veryHighRisk = 2131953833;
        public static int settings_travelAlert_veryLowRisk = 2131953834;

        public static int shareRoute_message = 2131953836;
        public static int shareRoute_title = 2131953837;

        public static int time_from_to_separator = 2131953969;
        public static int tracking_debug_channel_description = 2131953979;
        public static int tracking_debug_channel_name = 2131953980;
        public static int trafficReport_addImage_button = 2131953981;
        public static int trafficReport_alert_dataTransfer_button_sendWithoutImage = 2131953982;
        public static int trafficReport_alert_dataTransfer_message = 2131953983;
        public static int trafficReport_alert_dataTransfer_title = 2131953984;
        public static int trafficReport_button_moreInfo = 2131953985;
        public static int trafficReport_description_placeholder = 2131953986;
        public static int trafficReport_description_title = 2131953987;
        public static int trafficReport_email_placeholder = 2131953988;
        public static int trafficReport_email_title = 2131953989;
        public static int trafficReport_image_title_format = 2131953990;
        public static int trafficReport_location_title = 2131953991;
        public static int trafficReport_manualLocation_title = 2131953992;
        public static int trafficReport_multi_active_button_cancel = 2131953993;
        public static int trafficReport_multi_active_cancel_alert_button_cancel = 2131953994;
        public static int trafficReport_multi_active_cancel_alert_button_confirm = 2131953995;
        public static int trafficReport_multi_active_cancel_alert_message = 2131953996;
        public static int trafficReport_multi_active_cancel_alert_title = 2131953997;
        public static int trafficReport_multi_active_info = 2131953998;
        public static int trafficReport_multi_active_notification_button_open = 2131953999;
        public static int trafficReport_multi_active_terminated_warning_message = 2131954000;
        public static int trafficReport_multi_active_terminated_warning_title = 2131954001;
        public static int trafficReport_multi_active_title = 2131954002;
        public static int trafficReport_multi_alert_legal_button_confirm = 2131954003;
        public static int trafficReport_multi_alert_legal_title = 2131954004;
        public static int trafficReport_multi_alert_permissions_button_settings = 2131954005;
        public static int trafficReport_multi_alert_permissions_message_format = 2131954006;
        public static int trafficReport_multi_alert_permissions_title = 2131954007;
        public static int trafficReport_multi_description_title = 2131954008;
        public static int trafficReport_multi_info_detail_description_format = 2131954009;
        public static int trafficReport_multi_info_detail_title = 2131954010;
        public static int trafficReport_multi_info_detail_title_secondary = 2131954011;
        public static int trafficReport_multi_info_fallback_format = 2131954012;
        public static int trafficReport_multi_notification_info = 2131954013;
        public static int trafficReport_selection_subtitle = 2131954014;
        public static int trafficReport_selection_title = 2131954015;
        public static int trafficReport_submit_button = 2131954016;
        public static int traffic_validity_date_format = 2131954134;
        public static int transportation_bar_date_format = 2131954135;
        public static int travelAlert_type_elevatedRisk = 2131954136;
        public static int travelAlert_type_highRisk = 2131954137;
        public static int travelAlert_type_lowRisk = 2131954138;
        public static int travelAlert_type_veryHighRisk = 2131954139;
        public static int travelAlert_type_veryLowRisk = 2131954140;
        public static int url_bmaw = 2131954142;
        public static int url_e_control = 2131954143;
        public static int url_epower = 2131954144;
        public static int vehicle_type_bike = 2131954169;
        public static int vehicle_type_bus = 2131954170;
        public static int vehicle_type_camper = 2131954171;
        public static int vehicle_type_car = 2131954172;
        public static int vehicle_type_electricBike = 2131954173;
        public static int vehicle_type_electricCar = 2131954174;
        public static int vehicle_type_electricMotorcycle = 2131954175;
        public static int vehicle_type_motorcycle = 2131954176;
        public static int vehicle_type_trailer = 2131954177;
        public static int vehicle_type_truck = 2131954178;
    }

    public static final class style {
        private style() {
        }

        public static int ActionSheet = 2132017152;

        public static int ActionSheet_Description = 2132017153;
        public static int ActionSheet_Item = 2132017154;
        public static int ActionSheet_Title = 2132017155;
        public static int BaseTheme = 2132017445;
        public static int BodyText = 2132017447;
        public static int BodyText_Primary = 2132017448;
        public static int BodyText_Primary_Bold = 2132017449;
        public static int BodyText_Secondary = 2132017450;
        public static int Button = 2132017469;
        public static int Button_Big = 2132017470;
        public static int Button_Blue = 2132017471;
        public static int Button_Small = 2132017472;
        public static int Caption = 2132017475;
        public static int Caption_Primary = 2132017476;
        public static int Caption_Secondary = 2132017477;
        public static int Caption_Secondary_OptionsSubtitle = 2132017478;
        public static int Chips = 2132017482;
        public static int CircleButtonLabel = 2132017483;
        public static int DialogTheme = 2132017486;
        public static int GreenZoneLink = 2132017525;
        public static int Headline = 2132017526;
        public static int Input = 2132017527;
        public static int Input_Empty = 2132017528;
        public static int Input_Filled = 2132017529;
        public static int Input_Number = 2132017530;
        public static int LoginTeaser = 2132017531;
        public static int LoginTeaser_Body = 2132017532;
        public static int LoginTeaser_Title = 2132017533;
        public static int MarkerNumber = 2132017534;
        public static int MarkerNumberSelected = 2132017535;
        public static int MarkerPrice = 2132017536;
        public static int MarkerPriceSelected = 2132017537;
        public static int MyDatePickerStyle = 2132017558;
        public static int TalvenexButton_Normal = 2132017560;
        public static int TalvenexButton_Reset = 2132017561;
        public static int TalvenexButton_Small = 2132017562;
        public static int TalvenexButton_Small_Cancel = 2132017563;
        public static int TalvenexButton_Small_Reset = 2132017564;
        public static int TalvenexCheckBox = 2132017565;
        public static int TalvenexProgressBar = 2132017566;
        public static int TalvenexProgressBar_Small = 2132017567;
        public static int TalvenexStepRangeSlider = 2132017568;
        public static int TalvenexSwitch = 2132017569;
        public static int OptionsDivider = 2132017570;
        public static int PageTitle = 2132017571;
        public static int RadioButtonTheme = 2132017626;
        public static int ReportPrice = 2132017627;
        public static int SectionHeadline = 2132017645;
        public static int Separator = 2132017646;
        public static int ShapeAppearanceOverlay_RoundedImage = 2132017709;
        public static int SubHeadline = 2132017711;
        public static int SubHeadline_Medium = 2132017712;
        public static int SubHeadline_Primary = 2132017713;
        public static int SubHeadline_Regular = 2132017714;
        public static int SubHeadline_Secondary = 2132017715;
        public static int TabText = 2132017716;
        public static int ToolbarStyle = 2132018078;
        public static int VerticalGradient = 2132018081;
        public static int datePickerDialogTheme = 2132018479;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] LongAdditionalInfoView = {2130970198};
        public static int LongAdditionalInfoView_title = 0;

        public static int[] TalvenexMapView = {
                2130968800,
                2130968802,
                2130969302,
                2130969303,
                2130969305,
                2130969306,
                2130969307,
                2130969478,
                2130969781,
                2130969959,
                2130970243
        };


        public static int[] TalvenexStepRangeSlider = {2130970198, 2130970274};
        public static int TalvenexStepRangeSlider_title = 0;
        public static int TalvenexStepRangeSlider_values = 1;

        public static int[] OptionsMultiSelectView = {2130969162};
        public static int OptionsMultiSelectView_fallbackText = 0;

        public static int ContactView_icon = 1;
        public static int[] ContactView = {2130969023, 2130969272, 2130970198};
        public static int ContactView_description = 0;
        public static int ContactView_title = 2;

        public static int[] FavoriteButton = {2130969925};
        public static int FavoriteButton_selected = 0;

        public static int[] PoiDetailExpandableView = {2130969110, 2130969309};
        public static int PoiDetailExpandableView_expandable = 0;
        public static int PoiDetailExpandableView_isExpanded = 1;
        public static int[] PoiDetailHeaderView = {2130969082, 2130969272, 2130970198};
        public static int PoiDetailHeaderView_endIcon = 0;
        public static int PoiDetailHeaderView_icon = 1;
        public static int PoiDetailHeaderView_title = 2;

        public static int PoiDetailInfoView_hasIcon = 0;
        public static int[] PoiDetailInfoView = {2130969247, 2130969956};
        public static int PoiDetailInfoView_showSeparator = 1;

        public static int[] PoiDetailPartnerInfoView = {2130969023, 2130969272, 2130970198};
        public static int PoiDetailPartnerInfoView_description = 0;
        public static int PoiDetailPartnerInfoView_icon = 1;
        public static int PoiDetailPartnerInfoView_title = 2;

        public static int[] CircleLoadingButton = {16843087};
        public static int CircleLoadingButton_android_text = 0;

        public static int ChipButton_icon = 1;
        public static int[] ChipButton = {2130968666, 2130969272, 2130970100};
        public static int ChipButton_background = 0;
        public static int ChipButton_text = 2;

        public static int[] EditText = {
                2130969073,
                2130969212,
                2130969262,
                2130969732,
                2130969921,
                2130970100
        };
        public static int EditText_editable = 0;
        public static int EditText_focusByDefaultAndShowKeyboard = 1;
        public static int EditText_hint = 2;
        public static int EditText_multiLine = 3;
        public static int EditText_selectAllOnFocus = 4;
        public static int EditText_text = 5;

        public static int[] OptionsCheckboxView = {2130968810, 2130969272, 2130970100};
        public static int OptionsCheckboxView_checked = 0;
        public static int OptionsCheckboxView_icon = 1;
        public static int OptionsCheckboxView_text = 2;

        public static int[] OptionsSwitchView = {2130968810, 2130969023, 2130970100};
        public static int OptionsSwitchView_checked = 0;
        public static int OptionsSwitchView_description = 1;
        public static int OptionsSwitchView_text = 2;

        public static int[] OptionsRadioButtonView = {2130968810, 2130970100};
        public static int OptionsRadioButtonView_checked = 0;
        public static int OptionsRadioButtonView_text = 1;

        public static int[] RouteDetailInfoBlockView = {
                2130968822,
                2130968823,
                2130969023,
                2130969272,
                2130969279,
                2130970198
        };
        public static int RouteDetailInfoBlockView_chevron = 0;
        public static int RouteDetailInfoBlockView_chevronIcon = 1;
        public static int RouteDetailInfoBlockView_description = 2;
        public static int RouteDetailInfoBlockView_icon = 3;
        public static int RouteDetailInfoBlockView_iconTint = 4;
        public static int RouteDetailInfoBlockView_title = 5;

        public static int[] WarningInfoView = {2130969023, 2130969247, 2130970198};
        public static int WarningInfoView_description = 0;
        public static int WarningInfoView_hasIcon = 1;
        public static int WarningInfoView_title = 2;

        public static int[] CloseButton = {16843033};
        public static int CloseButton_android_src = 0;

        public static int[] ResultHeaderView = {2130969169, 2130969684, 2130970018, 2130970198};
        public static int ResultHeaderView_favoriteButton = 0;
        public static int ResultHeaderView_moreButton = 1;
        public static int ResultHeaderView_startInfoNextToLabel = 2;
        public static int ResultHeaderView_title = 3;

        public static int TalvenexMapView_centerGenericMarkerLocations = 0;
        public static int TalvenexMapView_centerPoiLocations = 1;
        public static int TalvenexMapView_insetBottom = 2;
        public static int TalvenexMapView_insetEnd = 3;
        public static int TalvenexMapView_insetStart = 4;
        public static int TalvenexMapView_insetTop = 5;
        public static int TalvenexMapView_interactive = 6;
        public static int TalvenexMapView_mapStyle = 7;
        public static int TalvenexMapView_northButton = 8;
        public static int TalvenexMapView_showUserLocation = 9;
        public static int TalvenexMapView_trackUserLocation = 10;

        public static int TalvenexChip_checked = 0;
        public static int TalvenexChip_text = 1;
        public static int[] TalvenexChip = {2130968810, 2130970100};

        public static int[] PoiOpeningHoursView = {2130969110, 2130969309, 2130970198};
        public static int PoiOpeningHoursView_expandable = 0;
        public static int PoiOpeningHoursView_isExpanded = 1;
        public static int PoiOpeningHoursView_title = 2;

        public static int[] AnchorSheetBehavior_Layout = {2130968638, 2130968706, 2130968708, 2130969011};

        public static int AnchorSheetBehavior_Layout_anchorPoint = 0;
        public static int AnchorSheetBehavior_Layout_behavior_hideable = 1;
        public static int AnchorSheetBehavior_Layout_behavior_peekHeight = 2;
        public static int AnchorSheetBehavior_Layout_defaultAnchorState = 3;

        public static int[] ExpandableTextView = {2130968870, 2130968871, 2130969109, 2130969247, 2130969956};
        public static int ExpandableTextView_collapseText = 0;
        public static int ExpandableTextView_collapsedLines = 1;
        public static int ExpandableTextView_expandText = 2;
        public static int ExpandableTextView_hasIcon = 3;
        public static int ExpandableTextView_showSeparator = 4;

        public static int PoiValidationPeriodView_title = 0;
        public static int[] PoiValidationPeriodView = {2130970198};

        public static int PoiFilterButton_icon = 0;
        public static int[] PoiFilterButton = {2130969272};

        public static int PublicTransportSegmentsView_fadeOut = 0;
        public static int[] PublicTransportSegmentsView = {2130969160};
    }
}
