package at.talvenex.core.networking.apiclients.gisrestapi.request;

public enum OEGRARequestType {

    /**
     * typeName follows the same "talvenex." key style that selectors use. path is relative, with no
     * leading slash.
     */
    CAMERA("pois/camera", "talvenex.camera"),
    FUELSTATION("pois/fuel", "talvenex.fuel"),
    OEAMTCBASE("pois/oeamtcbase", "talvenex.oeamtcbase"),
    PARKING("pois/parking", "talvenex.parking"),
    PASSROAD("pois/passroad", "talvenex.passroad"),
    ROADHOUSE("pois/roadhouse", "talvenex.roadhouse"),
    STATION("pois/station", "talvenex.station"),
    TOLLROAD("pois/tollroad", "talvenex.tollroad"),
    TRAVEL("pois/travel", "talvenex.travel"),
    TUNNEL("pois/tunnel", "talvenex.tunnel"),
    /**
     * Its typeName equals the OEGRAPartnerSelector key.
     */
    PARTNER("pois/partner", "talvenex.partner");

    private final static String SEARCHREQUEST_SUFFIX = "-searchrequest";
    private final static String SEARCHRESULT_SUFFIX = "-searchresult";
    /**
     * Path of the resource, relative to the GIS REST API base
     */
    public final String path;
    /**
     * Type name; use as key if needed.
     */
    public final String typeName;
    /**
     * Searchrequest name; type name with the searchrequest suffix
     */
    public final String searchrequestName;
    /**
     * Searchresult name; type name with the searchresult suffix
     */
    public final String searchresultName;

    /**
     * The names are derived from typeName. For example, FUELSTATION gives
     * "talvenex.fuel-searchrequest" and "talvenex.fuel-searchresult".
     */
    private OEGRARequestType(String path, String typeName) {
        this.path = path;
        this.typeName = typeName;
        this.searchrequestName = typeName + SEARCHREQUEST_SUFFIX;
        this.searchresultName = typeName + SEARCHRESULT_SUFFIX;
    }
}
