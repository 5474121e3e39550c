package at.talvenex.subapptrafficreporter.backend;

import android.net.Uri;

/**
 * A report sent as a series of location posts (the cause gives count and interval): the cause, the
 * free text and an optional image, set while the form is filled.
 */
public class TrafficReporterMultiPostVectorData {

    private TrafficReporterCause cause;
    private String text;
    private Uri image;

    public TrafficReporterCause getCause() {
        return cause;
    }

    public void setCause(TrafficReporterCause cause) {
        this.cause = cause;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Uri getImage() {
        return image;
    }

    public void setImage(Uri image) {
        this.image = image;
    }
}
