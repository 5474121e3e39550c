/*
 * Gson data holder for one opening-hours entry: a name, type and info text, per-day integer ranges
 * under calculate keyed by the JSON names "1" to "8", and display blocks each holding a title,
 * info text and string values.
 */
package at.talvenex.android.backend.shared.openinghours;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OpeningHourGson {

    public String name,
                  type,
                  info;

    public Calculate calculate;


    public List<Display> display = new ArrayList<>();


    public static class Calculate {

        @SerializedName("1")
        public Day day1;

        @SerializedName("2")
        public Day day2;

        @SerializedName("3")
        public Day day3;

        @SerializedName("4")
        public Day day4;

        @SerializedName("5")
        public Day day5;

        @SerializedName("6")
        public Day day6;

        @SerializedName("7")
        public Day day7;

        @SerializedName("8")
        public Day day8;

        public static class Day {

            /**
             * Each inner list holds the integers of one range; the list starts empty, so an absent
             * key yields no ranges instead of null.
             */
            public List<List<Integer>> minutes = new ArrayList<>();

        }
    }

    public static class Display {

        public String title,
                info;


        public List<String> values = new ArrayList<>();
    }

}
