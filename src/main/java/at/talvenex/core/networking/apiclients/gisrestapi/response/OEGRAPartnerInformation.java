/*
 * Holds a point's partner flag, partner comments and categories as Gson reads them, and accepts
 * two alternative JSON keys for both the flag and the comment list. isPartner() prefers the
 * "@isPartner" value, and comment() caches the first comment in a transient field that Gson
 * neither reads nor writes. equals and hashCode call comment(), so they can fill that cache.
 */
package at.talvenex.core.networking.apiclients.gisrestapi.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OEGRAPartnerInformation {

    /**
     * Comments may arrive under either key. getComment() prefers "talvenex.partner-comment" and
     * falls back to "partner-comments".
     */
    public static class GsonComments {
        /**
         * Only the primary list is set; the fallback list stays null, so getComment() returns
         * exactly what was passed in.
         */
        public GsonComments(final List<String> comments) {
            super();
            this.comment = comments;
        }

        @SerializedName("talvenex.partner-comment")
        private List<String> comment;

        @SerializedName("partner-comments")
        private List<String> mPartnerComments;

        public List<String> getComment()
        {
            // Only null triggers the fallback, so an empty primary list is returned even when the
            // other key has entries.
            if (comment != null) {
                return comment;
            }

            return mPartnerComments;
        }

        @Override
        public boolean equals (final Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            final GsonComments that = (GsonComments) o;

            if (comment != null ? !comment.equals(that.comment) : that.comment != null) return false;
            return mPartnerComments != null ? mPartnerComments.equals(that.mPartnerComments) : that.mPartnerComments == null;

        }

        @Override
        public int hashCode () {
            int result = comment != null ? comment.hashCode() : 0;
            result = 31 * result + (mPartnerComments != null ? mPartnerComments.hashCode() : 0);
            return result;
        }
    }

    @SerializedName("talvenex.partner-comments")
    private GsonComments _gson_comments;

    @SerializedName("talvenex.categories")
    private OEGRACategories _categories;

    @SerializedName("@isPartner")
    private Boolean _isPartner;

    @SerializedName("isPartner")
    private Boolean mIsPartner;

    public boolean isPartner()
    {
        // The "@isPartner" key wins whenever it is present, even when false; with neither key set,
        // the result is false.
        if (_isPartner == null)
        {
            return mIsPartner != null && mIsPartner;
        }

        return _isPartner;
    }

    /**
     * Only the comments are set, so with the other fields null, isPartner() returns false and
     * categories() returns null.
     */
    public OEGRAPartnerInformation(final GsonComments comments)
    {
        super();

        _gson_comments = comments;
    }

    // Cache
    // ---------------------------------------------------------------------------------------------------------------------------------------------
    private transient String mCache_comment;

    /**
     * Returns the first entry of the "talvenex.partner-comment" list and caches it. The
     * "partner-comments" fallback is not read here. When nothing is found, the cache stays null
     * and the lookup runs again on each call.
     */
    public String comment()
    {
        if (_gson_comments != null && mCache_comment == null)
        {
            final List<String> comment = this._gson_comments.comment;
            if (comment != null && !comment.isEmpty())
            {
                mCache_comment = comment.get(0);
            }
        }
        return mCache_comment;
    }

    public List<OEGRACategory> categories ()
    {
        // Null when the JSON had no categories; otherwise the result of OEGRACategories.value().
        if (_categories == null) return null;
        return _categories.value();
    }

    @Override
    public String toString () {
        // Drops the "at.talvenex.core." package prefix from the class name; calling comment() here
        // can fill the cache.
        return this.getClass().getName().substring(17)
                + "@" + System.identityHashCode(this) + ": " +
                "{ isPartner=" + isPartner() + ", comment=" + comment() +
                ", categories:" + categories() + " }";
    }

    @Override
    public boolean equals (final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final OEGRAPartnerInformation that = (OEGRAPartnerInformation) o;

        if (_gson_comments != null ? !_gson_comments.equals(that._gson_comments) : that._gson_comments != null)
            return false;
        if (_categories != null ? !_categories.equals(that._categories) : that._categories != null)
            return false;
        if (_isPartner != null ? !_isPartner.equals(that._isPartner) : that._isPartner != null)
            return false;
        if (mIsPartner != null ? !mIsPartner.equals(that.mIsPartner) : that.mIsPartner != null)
            return false;
        // Calling comment() on both objects may fill each one's cache as a side effect.
        return comment() != null ? comment().equals(that.comment()) : that.comment() == null;
    }

    @Override
    public int hashCode () {
        int result = _gson_comments != null ? _gson_comments.hashCode() : 0;
        result = 31 * result + (_categories != null ? _categories.hashCode() : 0);
        result = 31 * result + (_isPartner != null ? _isPartner.hashCode() : 0);
        result = 31 * result + (mIsPartner != null ? mIsPartner.hashCode() : 0);
        // Uses comment() like equals does, so hashing can also fill the cache.
        result = 31 * result + (comment() != null ? comment().hashCode() : 0);
        return result;
    }
}
