package com.zalroto.common;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static int buttonStyleSlidingToggle = 2130968765;
        public static int font_name = 2130969225;
        public static int onCheckChanged = 2130969786;
        public static int slider = 2130969984;
    }
    public static final class color {
        private color() {}

        public static int AliceBlue = 2131099648;
        public static int AntiqueWhite = 2131099649;
        public static int Aqua = 2131099650;
        public static int Aquamarine = 2131099651;
        public static int Azure = 2131099652;
        public static int Beige = 2131099653;
        public static int Bisque = 2131099654;
        public static int Black = 2131099655;
        public static int BlanchedAlmond = 2131099656;
        public static int Blue = 2131099657;
        public static int BlueViolet = 2131099658;
        public static int Brown = 2131099659;
        public static int BurlyWood = 2131099660;
        public static int CadetBlue = 2131099661;
        public static int Chartreuse = 2131099662;
        public static int Chocolate = 2131099663;
        public static int Coral = 2131099664;
        public static int CornflowerBlue = 2131099665;
        public static int Cornsilk = 2131099666;
        public static int Crimson = 2131099667;
        public static int Cyan = 2131099668;
        public static int DarkBlue = 2131099669;
        public static int DarkCyan = 2131099670;
        public static int DarkGoldenrod = 2131099671;
        public static int DarkGray = 2131099672;
        public static int DarkGreen = 2131099673;
        public static int DarkKhaki = 2131099674;
        public static int DarkMagenta = 2131099675;
        public static int DarkOliveGreen = 2131099676;
        public static int DarkOrange = 2131099677;
        public static int DarkOrchid = 2131099678;
        public static int DarkRed = 2131099679;
        public static int DarkSalmon = 2131099680;
        public static int DarkSeaGreen = 2131099681;
        public static int DarkSlateBlue = 2131099682;
        public static int DarkSlateGray = 2131099683;
        public static int DarkTurquoise = 2131099684;
        public static int DarkViolet = 2131099685;
        public static int DeepPink = 2131099686;
        public static int DeepSkyBlue = 2131099687;
        public static int DimGray = 2131099688;
        public static int DodgerBlue = 2131099689;
        public static int FireBrick = 2131099690;
        public static int FloralWhite = 2131099691;
        public static int ForestGreen = 2131099692;
        public static int Fuchsia = 2131099693;
        public static int Gainsboro = 2131099694;
        public static int GhostWhite = 2131099695;
        public static int Gold = 2131099696;
        public static int Goldenrod = 2131099697;
        public static int Gray = 2131099698;
        public static int Green = 2131099699;
        public static int GreenYellow = 2131099700;
        public static int Honeydew = 2131099701;
        public static int HotPink = 2131099702;
        public static int IndianRed = 2131099703;
        public static int Indigo = 2131099704;
        public static int Ivory = 2131099705;
        public static int Khaki = 2131099706;
        public static int Lavender = 2131099707;
        public static int LavenderBlush = 2131099708;
        public static int LawnGreen = 2131099709;
        public static int LemonChiffon = 2131099710;
        public static int LightBlue = 2131099711;
        public static int LightCoral = 2131099712;
        public static int LightCyan = 2131099713;
        public static int LightGoldenrodYellow = 2131099714;
        public static int LightGray = 2131099715;
        public static int LightGreen = 2131099716;
        public static int LightPink = 2131099717;
        public static int LightSalmon = 2131099718;
        public static int LightSeaGreen = 2131099719;
        public static int LightSkyBlue = 2131099720;
        public static int LightSlateGray = 2131099721;
        public static int LightSteelBlue = 2131099722;
        public static int LightYellow = 2131099723;
        public static int Lime = 2131099724;
        public static int LimeGreen = 2131099725;
        public static int Linen = 2131099726;
        public static int Magenta = 2131099727;
        public static int Maroon = 2131099728;
        public static int MediumAquamarine = 2131099729;
        public static int MediumBlue = 2131099730;
        public static int MediumOrchid = 2131099731;
        public static int MediumPurple = 2131099732;
        public static int MediumSeaGreen = 2131099733;
        public static int MediumSlateBlue = 2131099734;
        public static int MediumSpringGreen = 2131099735;
        public static int MediumTurquoise = 2131099736;
        public static int MediumVioletRed = 2131099737;
        public static int MidnightBlue = 2131099738;
        public static int MintCream = 2131099739;
        public static int MistyRose = 2131099740;
        public static int Moccasin = 2131099741;
        public static int NavajoWhite = 2131099742;
        public static int Navy = 2131099743;
        public static int OldLace = 2131099744;
        public static int Olive = 2131099745;
        public static int OliveDrab = 2131099746;
        public static int Orange = 2131099747;
        public static int OrangeRed = 2131099748;
        public static int Orchid = 2131099749;
        public static int PaleGoldenrod = 2131099750;
        public static int PaleGreen = 2131099751;
        public static int PaleTurquoise = 2131099752;
        public static int PaleVioletRed = 2131099753;
        public static int PapayaWhip = 2131099754;
        public static int PeachPuff = 2131099755;
        public static int Peru = 2131099756;
        public static int Pink = 2131099757;
        public static int Plum = 2131099758;
        public static int PowderBlue = 2131099759;
        public static int Purple = 2131099760;
        public static int Red = 2131099761;
        public static int RosyBrown = 2131099762;
        public static int RoyalBlue = 2131099763;
        public static int SaddleBrown = 2131099764;
        public static int Salmon = 2131099765;
        public static int SandyBrown = 2131099766;
        public static int SeaGreen = 2131099767;
        public static int Seashell = 2131099768;
        public static int Sienna = 2131099769;
        public static int Silver = 2131099770;
        public static int SkyBlue = 2131099771;
        public static int SlateBlue = 2131099772;
        public static int SlateGray = 2131099773;
        public static int Snow = 2131099774;
        public static int SpringGreen = 2131099775;
        public static int SteelBlue = 2131099776;
        public static int Tan = 2131099777;
        public static int Teal = 2131099778;
        public static int Thistle = 2131099779;
        public static int Tomato = 2131099780;
        public static int Turquoise = 2131099781;
        public static int Violet = 2131099782;
        public static int Wheat = 2131099783;
        public static int White = 2131099784;
        public static int WhiteSmoke = 2131099785;
        public static int Yellow = 2131099786;
        public static int YellowGreen = 2131099787;
        public static int aqua = 2131099819;
        public static int background = 2131099826;
        public static int background_odd = 2131099834;
        public static int black = 2131099836;
        public static int blue = 2131099854;
        public static int fuchsia = 2131099978;
        public static int gray = 2131099980;
        public static int green = 2131099994;
        public static int lime = 2131100010;
        public static int maroon = 2131100467;
        public static int navy = 2131100740;
        public static int olive = 2131100775;
        public static int pepper__light__blue_gradient_inner = 2131100792;
        public static int pepper__light__blue_gradient_outer = 2131100793;
        public static int pepper__light_transparent__blue_gradient_inner = 2131100794;
        public static int pepper__light_transparent__blue_gradient_outer = 2131100795;
        public static int pepper__radio_button__light_featureless__text_color = 2131100796;
        public static int pepper__sliding_button__text_color = 2131100797;
        public static int purple = 2131100835;
        public static int red = 2131101183;
        public static int silver = 2131101202;
        public static int teal = 2131101213;
        public static int transparent = 2131101230;
        public static int white = 2131101254;
        public static int yellow = 2131101260;
    }
    public static final class dimen {
        private dimen() {}

        public static int pepper__radio_button__light__text_size = 2131166265;
        public static int pepper__radio_button__light_featureless__side_padding__dimen = 2131166266;
        public static int pepper__radio_button__light_featureless__topbottom_padding__dimen = 2131166267;
        public static int pepper__sliding_toggle_button__side_padding = 2131166268;
        public static int pepper__sliding_toggle_button__topbottom_padding = 2131166269;
    }
    public static final class drawable {
        private drawable() {}

        public static int empty = 2131231121;
        public static int pepper__radio_button__light_featureless__background_left = 2131231987;
        public static int pepper__radio_button__light_featureless__background_left_checked = 2131231988;
        public static int pepper__radio_button__light_featureless__background_left_unchecked = 2131231989;
        public static int pepper__radio_button__light_featureless__background_right = 2131231990;
        public static int pepper__radio_button__light_featureless__background_right_checked = 2131231991;
        public static int pepper__radio_button__light_featureless__background_right_unchecked = 2131231992;
        public static int pepper__radio_button__light_transparent_featureless__background_left = 2131231993;
        public static int pepper__radio_button__light_transparent_featureless__background_left_checked = 2131231994;
        public static int pepper__radio_button__light_transparent_featureless__background_left_unchecked = 2131231995;
        public static int pepper__radio_button__light_transparent_featureless__background_right = 2131231996;
        public static int pepper__radio_button__light_transparent_featureless__background_right_checked = 2131231997;
        public static int pepper__radio_button__light_transparent_featureless__background_right_unchecked = 2131231998;
        public static int pepper__sliding_toggle_button__background = 2131231999;
        public static int pepper__sliding_toggle_button__background_off = 2131232000;
        public static int pepper__sliding_toggle_button__background_on = 2131232001;
        public static int pepper__sliding_toggle_button__slider = 2131232002;
    }
    public static final class id {
        private id() {}

        public static int talvenex__waitfordata_progress = 2131362795;
        public static int toolbox__startscreen__background = 2131363538;
    }
    public static final class layout {
        private layout() {}

        public static int preference__layout = 2131558975;
        public static int preference__sub_app_link = 2131558976;
        public static int simple_spinner_item = 2131559053;
        public static int toolbox__startscreen = 2131559055;
        public static int wait_for_data = 2131559100;
    }
    public static final class string {
        private string() {}

        public static int common__hours_ago = 2131951843;
        public static int common__minutes_ago = 2131951844;
        public static int pepper__errordialog_default_message = 2131952874;
        public static int pepper__errordialog_default_title = 2131952875;
        public static int pepper__errordialog_success_title = 2131952876;
        public static int pepper__sliding_toggle_button__text_off_default = 2131952877;
        public static int pepper__sliding_toggle_button__text_on_default = 2131952878;
        public static int preference__category_logindata = 2131953177;
        public static int preference__category_subapps = 2131953178;
        public static int wait_for_data = 2131954195;
    }
    public static final class style {
        private style() {}

        public static int PepperTheme = 2132017572;
        public static int PepperTheme_Light = 2132017573;
        public static int PepperTheme_Light_NoTitleBar = 2132017574;
        public static int PepperTheme_NoTitleBar = 2132017575;
        public static int SlidingToggleButtonStyle = 2132017710;
        public static int pepper__radio_button__light__base = 2132018505;
        public static int pepper__radio_button__light_featureless__left = 2132018506;
        public static int pepper__radio_button__light_featureless__right = 2132018507;
        public static int pepper__radio_button__light_transparent_featureless__left = 2132018508;
        public static int pepper__radio_button__light_transparent_featureless__right = 2132018509;
    }
    public static final class styleable {
        private styleable() {}

        public static int[] SlidingToggleButton = { 16842965, 16842966, 16842967, 16842968, 16842969, 16843044, 16843045, 2130969786, 2130969984 };
        public static int SlidingToggleButton_android_padding = 0;
        public static int SlidingToggleButton_android_paddingBottom = 4;
        public static int SlidingToggleButton_android_paddingLeft = 1;
        public static int SlidingToggleButton_android_paddingRight = 3;
        public static int SlidingToggleButton_android_paddingTop = 2;
        public static int SlidingToggleButton_android_textOff = 6;
        public static int SlidingToggleButton_android_textOn = 5;
        public static int SlidingToggleButton_onCheckChanged = 7;
        public static int SlidingToggleButton_slider = 8;
        public static int[] custom_font = { 2130969225 };
        public static int custom_font_font_name = 0;
    }
}
