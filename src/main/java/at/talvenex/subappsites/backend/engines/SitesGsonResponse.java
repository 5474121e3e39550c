/*
 * Plain holder classes that mirror the JSON returned by the sites web service. A root object has a
 * list of sites, and each site nests its opening hours, their hour groups, display rows and minute
 * tables. Fields are public so a reflective JSON mapper can fill them by name.
 */
package at.talvenex.subappsites.backend.engines;

import java.util.List;
import java.util.Map;

/**
 * Wraps all classes that are used in the response from the Standorte Webservice.
 */
public class SitesGsonResponse {

    /**
     * Stays null when the response has no matching key, since nothing here sets a default.
     */
    public List<Site> sites;

    public static class Site {
        public String id;
        public String name;
        public String street;
        public String hnr;
        public String plz;
        public String city;
        /**
         * Primitive coordinates and minute counters read 0 when their keys are absent, not null,
         * so a missing value cannot be told apart from a real zero.
         */
        public double lon;
        public double lat;
        public String services;
        public String category;
        public String email;
        public String phone;
        public int minutesLeftOpen;
        public int minutesLeftClosed;

        public OpeningHours opening_hours;
    }

    public static class OpeningHours {
        public String info;
        public List<Hours> hours;
    }

    public static class Hours {
        public String name;
        public String type;
        public Map<String, Minutes> calculate;
        public String info;
        public List<Display> display;
    }

    public static class Display {
        public String title;
        public List<String> values;
    }

    public static class Minutes {
        public List<List<Integer>> minutes;
    }

}
