/*
 * Immutable holder of one report. The constructor takes all six values, and each getter returns
 * the stored reference; nothing is checked, so any value may be null.
 */
package at.talvenex.subapptrafficreporter.backend;

import android.location.Location;
import android.net.Uri;

import java.util.Date;

/**
 * One traffic report sent at once: cause, reporter's e-mail, free text, optional image, the
 * reported location and the time of the report.
 */
public class TrafficReporterSingleData {

    private final TrafficReporterCause cause;
    private final String email;
    private final String text;
    private final Uri image;
    private final Location location;
    /**
     * Only the reference is final. The Date and Location are returned as stored, so a caller that
     * changes them changes this report.
     */
    private final Date timestamp;

    /**
     * The email and text parameters are adjacent Strings, so swapping them compiles without error.
     * Callers must keep the order cause, email, text, image, location, timestamp.
     */
    public TrafficReporterSingleData(TrafficReporterCause cause, String email, String text, Uri image,
                                     Location location, Date timestamp) {
        this.cause = cause;
        this.email = email;
        this.text = text;
        this.image = image;
        this.location = location;
        this.timestamp = timestamp;
    }

    public TrafficReporterCause getCause() {
        return cause;
    }

    public String getEmail() {
        return email;
    }

    public String getText() {
        return text;
    }

    public Uri getImage() {
        return image;
    }

    public Location getLocation() {
        return location;
    }

    public Date getTimestamp() {
        return timestamp;
    }
}
