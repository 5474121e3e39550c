/*
 * Gson data model for parking opening hours. It holds a name and type, display blocks made of a
 * title, text values and info, and a calculate block with a per-day list of integer lists. The
 * list fields start empty, and Gson builds these classes through their no-argument constructors,
 * so a missing JSON key leaves an empty list rather than null.
 */
package at.talvenex.subappparking.openinghours;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OpeningHourGson {

    public String name;
    public String type;

    public List<Display> display = new ArrayList<>();

    public Calculate calculate;

    public String info;

    public static class Display {
        public String title;
        public List<String> values = new ArrayList<>();
        public String info;
    }

    public static class Calculate {
        /**
         * Gson maps the JSON keys "1" to "8" onto day1 to day8. A key absent from the JSON leaves
         * its Day null.
         */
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
            public List<List<Integer>> minutes = new ArrayList<>();
        }
    }
}
