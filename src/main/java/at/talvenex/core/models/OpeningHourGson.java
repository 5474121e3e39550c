/*
 * Gson-mapped shape of an opening-hours entry. It pairs display rows (title, value strings, info)
 * with a Calculate block whose Day entries are keyed by the JSON names "1" to "8", each Day
 * holding nested integer lists under minutes.
 */
package at.talvenex.core.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OpeningHourGson {

    public static class Calculate {
        public static class Day {
            /**
             * When the JSON omits minutes, this stays an empty list rather than null, because Gson
             * keeps field initialisers for classes with a no-arg constructor.
             */
            public List<List<Integer>> minutes = new ArrayList<>();
        }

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
    }

    public static class Display {
        public String title;

        public List<String> values = new ArrayList<>();

        public String info;
    }

    public List<Display> display = new ArrayList<>();

    /**
     * Has no default, so it is null when the JSON has no calculate object.
     */
    public Calculate calculate;

    public String name;

    public String info;

    public String type;
}
