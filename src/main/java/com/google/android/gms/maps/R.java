package com.google.android.gms.maps;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static int ambientEnabled = 2130968637;
        public static int backgroundColor = 2130968667;
        public static int cameraBearing = 2130968769;
        public static int cameraMaxZoomPreference = 2130968770;
        public static int cameraMinZoomPreference = 2130968771;
        public static int cameraTargetLat = 2130968772;
        public static int cameraTargetLng = 2130968773;
        public static int cameraTilt = 2130968774;
        public static int cameraZoom = 2130968775;
        public static int latLngBoundsNorthEastLatitude = 2130969358;
        public static int latLngBoundsNorthEastLongitude = 2130969359;
        public static int latLngBoundsSouthWestLatitude = 2130969360;
        public static int latLngBoundsSouthWestLongitude = 2130969361;
        public static int liteMode = 2130969471;
        public static int mapColorScheme = 2130969476;
        public static int mapId = 2130969477;
        public static int mapType = 2130969479;
        public static int uiCompass = 2130970254;
        public static int uiMapToolbar = 2130970255;
        public static int uiRotateGestures = 2130970256;
        public static int uiScrollGestures = 2130970257;
        public static int uiScrollGesturesDuringRotateOrZoom = 2130970258;
        public static int uiTiltGestures = 2130970259;
        public static int uiZoomControls = 2130970260;
        public static int uiZoomGestures = 2130970261;
        public static int useViewLifecycle = 2130970271;
        public static int zOrderOnTop = 2130970312;
    }

    public static final class id {
        private id() {
        }

        public static int dark = 2131362179;
        public static int follow_system = 2131362425;
        public static int hybrid = 2131362527;
        public static int light = 2131362593;
        public static int none = 2131362775;
        public static int normal = 2131362776;
        public static int satellite = 2131363122;
        public static int terrain = 2131363502;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] MapAttrs = {com.google.android.gms.maps.R.attr.ambientEnabled, com.google.android.gms.maps.R.attr.backgroundColor, com.google.android.gms.maps.R.attr.cameraBearing, com.google.android.gms.maps.R.attr.cameraMaxZoomPreference, com.google.android.gms.maps.R.attr.cameraMinZoomPreference, com.google.android.gms.maps.R.attr.cameraTargetLat, com.google.android.gms.maps.R.attr.cameraTargetLng, com.google.android.gms.maps.R.attr.cameraTilt, com.google.android.gms.maps.R.attr.cameraZoom, com.google.android.gms.maps.R.attr.latLngBoundsNorthEastLatitude, com.google.android.gms.maps.R.attr.latLngBoundsNorthEastLongitude, com.google.android.gms.maps.R.attr.latLngBoundsSouthWestLatitude, com.google.android.gms.maps.R.attr.latLngBoundsSouthWestLongitude, com.google.android.gms.maps.R.attr.liteMode, com.google.android.gms.maps.R.attr.mapColorScheme, com.google.android.gms.maps.R.attr.mapId, com.google.android.gms.maps.R.attr.mapType, com.google.android.gms.maps.R.attr.uiCompass, com.google.android.gms.maps.R.attr.uiMapToolbar, com.google.android.gms.maps.R.attr.uiRotateGestures, com.google.android.gms.maps.R.attr.uiScrollGestures, com.google.android.gms.maps.R.attr.uiScrollGesturesDuringRotateOrZoom, com.google.android.gms.maps.R.attr.uiTiltGestures, com.google.android.gms.maps.R.attr.uiZoomControls, com.google.android.gms.maps.R.attr.uiZoomGestures, com.google.android.gms.maps.R.attr.useViewLifecycle, com.google.android.gms.maps.R.attr.zOrderOnTop};
        public static int MapAttrs_ambientEnabled = 0;
        public static int MapAttrs_backgroundColor = 1;
        public static int MapAttrs_cameraBearing = 2;
        public static int MapAttrs_cameraMaxZoomPreference = 3;
        public static int MapAttrs_cameraMinZoomPreference = 4;
        public static int MapAttrs_cameraTargetLat = 5;
        public static int MapAttrs_cameraTargetLng = 6;
        public static int MapAttrs_cameraTilt = 7;
        public static int MapAttrs_cameraZoom = 8;
        public static int MapAttrs_latLngBoundsNorthEastLatitude = 9;
        public static int MapAttrs_latLngBoundsNorthEastLongitude = 10;
        public static int MapAttrs_latLngBoundsSouthWestLatitude = 11;
        public static int MapAttrs_latLngBoundsSouthWestLongitude = 12;
        public static int MapAttrs_liteMode = 13;
        public static int MapAttrs_mapColorScheme = 14;
        public static int MapAttrs_mapId = 15;
        public static int MapAttrs_mapType = 16;
        public static int MapAttrs_uiCompass = 17;
        public static int MapAttrs_uiMapToolbar = 18;
        public static int MapAttrs_uiRotateGestures = 19;
        public static int MapAttrs_uiScrollGestures = 20;
        public static int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 21;
        public static int MapAttrs_uiTiltGestures = 22;
        public static int MapAttrs_uiZoomControls = 23;
        public static int MapAttrs_uiZoomGestures = 24;
        public static int MapAttrs_useViewLifecycle = 25;
        public static int MapAttrs_zOrderOnTop = 26;
    }
}
