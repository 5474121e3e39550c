/*
 * Holds one opening span as the raw "@from" and "@to" JSON strings and converts them on demand to
 * minutes after midnight. from() and to() parse the first five characters as HH:MM, and duration()
 * combines them, wrapping past midnight when the end is earlier than the start. Nothing is cached,
 * so each call parses the strings again.
 */
package at.talvenex.core.networking.apiclients.gisrestapi.response;

import com.google.gson.annotations.SerializedName;

public class OEGRAOpeningHoursOpentime {

	@SerializedName("@from")
	public String _from;

	@SerializedName("@to")
	public String _to;

	public Integer from () {
		// A missing time becomes "", which splits into one part and gives null; a non-numeric part
		// makes parseInt throw NumberFormatException. Example: "08:30" gives 8 * 60 + 30 = 510.
		final String[] split = from_string().split(":");
		if (split.length != 2) return null;
		return Integer.parseInt(split[0], 10) * 60 + Integer.parseInt(split[1], 10);
	}

	public Integer to () {
		final String[] split = to_string().split(":");
		if (split.length != 2) return null;
		return Integer.parseInt(split[0], 10) * 60 + Integer.parseInt(split[1], 10);
	}

	public Integer duration () {
		final Integer to = to();
		final Integer from = from();
		if (from == null || to == null) return null;
        // An end before the start means the span runs past midnight: 22:00-02:00 gives 1440 - 1320
        // + 120 = 240, and equal times give 0.
        if (to >= from) {
        	return to - from;
        }
       return 1440 - from + to;
	}

	public String from_string () {
		if (_from == null) return "";
		// Keeps only HH:MM, so "08:30:00" is read as "08:30".
		if (_from.length() >= 5) return _from.substring(0, 5);
		return _from;
	}

	public String to_string () {
		if (_to == null) return "";
		if (_to.length() >= 5) return _to.substring(0, 5);
		return _to;
	}

	// @formatter:off
	@Override
	public String toString () {
		return
			this.getClass().getName()
			.substring(17) +
			"@" + System.identityHashCode(this) + ": " +
			"{ open from " + from_string() + " (" + from() + ") to " + to_string() + " (+" + duration() + ") }"
				;
	}
	// @formatter:on

    @Override
    public int hashCode () {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_from == null) ? 0 : _from.hashCode());
        result = prime * result + ((_to == null) ? 0 : _to.hashCode());
        return result;
    }

    @Override
    public boolean equals (final Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        final OEGRAOpeningHoursOpentime other = (OEGRAOpeningHoursOpentime) obj;
        // The raw strings are compared, so "08:30" and "08:30:00" are unequal even though from()
        // gives the same minute.
        if (_from == null) {
            if (other._from != null) return false;
        } else if (!_from.equals(other._from)) return false;
        if (_to == null) {
            if (other._to != null) return false;
        } else if (!_to.equals(other._to)) return false;
        return true;
    }
}
