package de.renmeno.mobile.mapcomponent

///////////////////////////////////////////////////////////////////////////////
// Utility methods
///////////////////////////////////////////////////////////////////////////////

object CoordUtil {

    // radius of the earth in WebMerc
    private const val EARTH_RAD = 6378137.0

    // max. value for mercator x and y
    internal val mMercmax = lon2Webmerc(180.0)

    /**
     * Converts a longitude coordinate to WebMercator
     * @param lon Longitude coordinate
     */
    internal fun lon2Webmerc(lon: Double) = Math.toRadians(lon) * EARTH_RAD

    /**
     * Converts a latitude coordinate to WebMercator
     * @param lat Latitude coordinate
     */
    internal fun lat2Webmerc(lat: Double) = Math.log(Math.tan((Math.PI / 4.0 + Math.toRadians(lat) / 2.0))) * EARTH_RAD

    /**
     * Converts a longitude coordinate from WebMercator to WGS84
     */
    internal fun webmerc2Lon(x: Double) = Math.toDegrees(x / EARTH_RAD)

    /**
     * Converts a latitude coordinate from WebMercator to WGS84
     */
    internal fun webmerc2Lat(y: Double) = Math.toDegrees(2.0 * Math.atan(Math.exp(y / EARTH_RAD)) - Math.PI / 2.0)


    /**
     * Converts a center point and the dimension of a rectangle (all in dp) into a bounding box
     * @param centerLat  Latitude coordinate of the center point
     * @param centerLon  Longitude coordinate of the center point
     * @param zoom       Zoom level
     * @param widthDP    Rectangle width
     * @param heightDP   Rectangle height
     * @return Bounding box building the outline of the rectangle
     */
    fun centerZoomSize2Bbox(centerLat: Double, centerLon: Double, zoom: Double, widthDP: Float, heightDP: Float): Bbox {
        // The offsets are applied in mercator space, so the box is symmetric in pixels, not in
        // degrees. Longitudes are not wrapped past ±180.
        val pixelWidthMerc = getPixelWidthMercForZoom(zoom)
        val centerX = lon2Webmerc(centerLon)
        val centerY = lat2Webmerc(centerLat)

        val off_y = heightDP * pixelWidthMerc / 2.0
        val off_x = widthDP * pixelWidthMerc / 2.0

        val latNorth = webmerc2Lat(centerY + off_y)
        val lonWest = webmerc2Lon(centerX - off_x)
        val latSouth = webmerc2Lat(centerY - off_y)
        val lonEast = webmerc2Lon(centerX + off_x)

        return Bbox(latNorth, lonWest, latSouth, lonEast)
    }

    /**
     * Converts a bounding box into a camera
     * @param bbox           Bounding box to be converted
     * @param minimumZoom    Min. zoom level to be supported
     * @param maximumZoom    Max. zoom level to be supported
     * @param mapSizeDp      Dimension of the map view
     * @param insetsDp       Additional margins in dp for which the bounding box may not touch the border in the camera
     * @return               Camera that represents the bounding box
     */
    fun bbox2Camera(bbox: Bbox, minimumZoom: Double, maximumZoom: Double, mapSizeDp: Dimension, insetsDp: Insets = Insets.ZERO_INSETS): Camera {
        val westMerc = lon2Webmerc(bbox.lonWest)
        val eastMerc = lon2Webmerc(bbox.lonEast)
        val northMerc = lat2Webmerc(bbox.latNorth)
        val southMerc = lat2Webmerc(bbox.latSouth)

        // The larger metres-per-dp ratio is taken so that both dimensions fit. The insets must
        // leave a positive width and height, or the divisor is zero or negative.
        var pixelWidthMerc =
            Math.max(
                (eastMerc - westMerc) / (mapSizeDp.width - insetsDp.left - insetsDp.right),
                (northMerc - southMerc) / (mapSizeDp.height - insetsDp.top - insetsDp.bottom)
            )
        val zoom_ = getZoomForPixelWidthMerc(pixelWidthMerc)
        // If the zoom had to be clamped, the pixel width is recomputed so the inset shift below
        // matches the zoom actually returned.
        val zoom = Math.max(minimumZoom, Math.min(maximumZoom, zoom_))
        if (zoom != zoom_) {
            pixelWidthMerc = getPixelWidthMercForZoom(zoom)
        }

        // Shifts the center by half the inset difference. A left inset of 100 dp and a right inset
        // of 0 moves it 50 dp west, so the box lands centered in the free area.
        val centerX = (westMerc + eastMerc) / 2.0 - (insetsDp.left - insetsDp.right) / 2.0 * pixelWidthMerc
        // Mercator y grows northward, so a larger top inset moves the center north. Heading and
        // tilt keep their defaults of 0.
        val centerY = (northMerc + southMerc) / 2.0 + (insetsDp.top - insetsDp.bottom) / 2.0 * pixelWidthMerc
        val centerLon = webmerc2Lon(centerX)
        val centerLat = webmerc2Lat(centerY)

        return Camera(LatLon(centerLat, centerLon), zoom)
    }

    /**
     * Constructs the tiles that build a bounding box at a specific zoom level
     * @param bbox          Bounding box
     * @param zoom          Zoom level
     * @param bufferTiles   Number of additional buffer tiles in every direction
     * @return              Pair of left top tile and exclusive right bottom tile
     */
    fun bbox2Tiles(bbox: Bbox, zoom: Int, bufferTiles: Int = 0): Pair<Tile, Tile> {
        // Zoom must stay below 31, or 1 shl zoom overflows Int.
        val tilesPerDim = 1 shl zoom
        val mercdim = CoordUtil.mMercmax * 2 / tilesPerDim

        val northMerc = lat2Webmerc(bbox.latNorth)
        val westMerc = lon2Webmerc(bbox.lonWest)
        val southMerc = lat2Webmerc(bbox.latSouth)
        val eastMerc = lon2Webmerc(bbox.lonEast)

        // Tile rows count from the north edge and columns from the west. At zoom 2, lon 0 gives
        // (20037508.34 + 0) / 10018754.17 = column 2.
        val top = clamp((((CoordUtil.mMercmax - northMerc) / mercdim).toInt()) - bufferTiles, tilesPerDim, 0)
        val left = clamp((((CoordUtil.mMercmax + westMerc) / mercdim).toInt()) - bufferTiles, tilesPerDim, 0)
        // Adding 1 makes the end exclusive. Offset 1 lets the clamp return tilesPerDim, one past
        // the last tile.
        val bottomExcl = clamp((((CoordUtil.mMercmax - southMerc) / mercdim).toInt()) + bufferTiles + 1, tilesPerDim, 1)
        val rightExcl = clamp((((CoordUtil.mMercmax + eastMerc) / mercdim).toInt()) + bufferTiles + 1, tilesPerDim, 1)

        return Pair(Tile(zoom, left, top), Tile(zoom, rightExcl, bottomExcl))
    }

    /**
     * Converts a range of tiles in a range of bounding boxes
     * @param leftTop               Left top tile
     * @param rightBottomExclusive  Exclusive right bottom tile
     */
    fun tiles2Bbox(leftTop: Tile, rightBottomExclusive: Tile): Bbox {
        // Both tiles are read at leftTop.zoom. The top-left corner of the exclusive tile is the
        // box's south-east corner, so this inverts bbox2Tiles.
        val tilesPerDim = 1 shl leftTop.zoom
        val mercdim = 2 * mMercmax / tilesPerDim

        val topMerc = mMercmax - leftTop.y * mercdim
        val leftMerc = leftTop.x * mercdim - mMercmax
        val bottomMerc = mMercmax - rightBottomExclusive.y * mercdim
        val rightMerc = rightBottomExclusive.x * mercdim - mMercmax

        return Bbox(webmerc2Lat(topMerc), webmerc2Lon(leftMerc), webmerc2Lat(bottomMerc), webmerc2Lon(rightMerc))
    }

    /**
     * Converts a tile into a bounding box
     * @param tile  Tile to be converted
     */
    fun tile2Bbox(tile: Tile): Bbox {
        val tilesPerDim = 1 shl tile.zoom
        val mercdim = 2 * mMercmax / tilesPerDim

        val topMerc = mMercmax - tile.y * mercdim
        val leftMerc = tile.x * mercdim - mMercmax
        // A single tile spans from its own corner to the corner of tile (x + 1, y + 1).
        val bottomMerc = mMercmax - (tile.y + 1) * mercdim
        val rightMerc = (tile.x + 1) * mercdim - mMercmax

        return Bbox(webmerc2Lat(topMerc), webmerc2Lon(leftMerc), webmerc2Lat(bottomMerc), webmerc2Lon(rightMerc))
    }

    /**
     * Adjusts a bounding box to a suitable size by a factor
     * @param bbox          Bounding box to be adjusted
     * @param epsilonFactor Size factor added on every side. 0.0 would be the bbox itself, everything below is smaller!
     */
    fun bboxWithEpsilon(bbox: Bbox, epsilonFactor: Double): Bbox {
        val northMerc = CoordUtil.lat2Webmerc(bbox.latNorth)
        val westMerc = CoordUtil.lon2Webmerc(bbox.lonWest)
        val southMerc = CoordUtil.lat2Webmerc(bbox.latSouth)
        val eastMerc = CoordUtil.lon2Webmerc(bbox.lonEast)


        // The factor is applied per side, so 0.1 makes each span 1.2 times as large. A factor
        // below -0.5 swaps opposite edges.
        val diffX = (eastMerc - westMerc) * epsilonFactor
        val diffY = (northMerc - southMerc) * epsilonFactor

        val eps_west = CoordUtil.webmerc2Lon(westMerc - diffX)
        val eps_east = CoordUtil.webmerc2Lon(eastMerc + diffX)
        val eps_north = CoordUtil.webmerc2Lat(northMerc + diffY)
        val eps_south = CoordUtil.webmerc2Lat(southMerc - diffY)

        return Bbox(eps_north, eps_west, eps_south, eps_east)
    }

    /**
     * Calculates the coordinates of a point that has a pixel:pixel distance to a source point
     * @param lat         Lat of the source point
     * @param lon         Lon of the source point
     * @param zoom        Zoom level
     * @param offsetXDP   Offset (in dp) in x direction to the source point. Positive: right, Negative: left
     * @param offsetYDP   Offset (in dp) in y direction to the source point. Positive: bottom, Negative: top
     * @return            Coordinates of the resulting point
     */
    fun move(lat: Double, lon: Double, zoom: Double, offsetXDP: Double, offsetYDP: Double): LatLon {
        val pixelWidthMerc = getPixelWidthMercForZoom(zoom)
        val lonMerc = lon2Webmerc(lon)
        val latMerc = lat2Webmerc(lat)
        val newLonMerc = lonMerc + offsetXDP * pixelWidthMerc
        // Screen y grows downward but mercator y grows northward, hence the subtraction.
        val newLatMerc = latMerc - offsetYDP * pixelWidthMerc
        return LatLon(webmerc2Lat(newLatMerc), webmerc2Lon(newLonMerc))
    }

    /**
     * Calculates the distance between two longitude points in dp
     * @param lonWest   Left longitude coordinate
     * @param lonEast   Right longitude coordinate
     * @param zoom      Zoom level
     */
    fun distanceOfLonsInDp(lonWest: Double, lonEast: Double, zoom: Double): Double {
        val pixelWidthMerc = getPixelWidthMercForZoom(zoom)
        val westMerc = lon2Webmerc(lonWest)
        val eastMerc = lon2Webmerc(lonEast)
        // This is negative when lonWest lies east of lonEast; the antimeridian is not wrapped.
        return (eastMerc - westMerc) / pixelWidthMerc
    }

    /**
     * Calculates the distance between two latitude points in dp
     * @param latNorth  North latitude coordinate
     * @param latSouth  South latitude coordinate
     * @param zoom      Zoom level
     */
    fun distanceOfLatsInDp(latNorth: Double, latSouth: Double, zoom: Double): Double {
        val pixelWidthMerc = getPixelWidthMercForZoom(zoom)
        val northMerc = lat2Webmerc(latNorth)
        val southMerc = lat2Webmerc(latSouth)
        return (northMerc - southMerc) / pixelWidthMerc
    }

    /**
     * Calculates the distance between two coordinates (in meters)
     * @param lat1 Lat of the first point
     * @param lon1 Lon of the first point
     * @param lat2 Lat of the second point
     * @param lon2 Lon of the second point
     */
    fun distanceOfPointsInMeter(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        // Haversine distance on a sphere of EARTH_RAD. One degree of latitude is about 111319 m.
        val distLat = Math.toRadians(lat2 - lat1)
        val distLon = Math.toRadians(lon2 - lon1)
        val alatRad = Math.toRadians(lat1)
        val blatRad = Math.toRadians(lat2)
        return EARTH_RAD * 2 * Math.asin(
            Math.sqrt(
                Math.pow(Math.sin(distLat / 2), 2.0) +
                        Math.pow(Math.sin(distLon / 2), 2.0) * Math.cos(alatRad) * Math.cos(blatRad)
            )
        )
    }

    /**
     * Calculates the distance between two coordinates (in meters)
     * @param latLon1 LatLon of first point
     * @param latLon2 LatLon of second point
     */
    fun distanceOfPointsInMeter(latLon1: LatLon, latLon2: LatLon) =
        distanceOfPointsInMeter(latLon1.lat, latLon1.lon, latLon2.lat, latLon2.lon)

    // gets the pixel width in webmerc coordinates
    // 256 is width of a tile in pixel
    // 2 mMercMax... is total width of the map in web mercator coordinates
    // 2^zoom is more or less the number of tiles in x direction
    internal fun getPixelWidthMercForZoom(zoom: Double) = (mMercmax * 2 / Math.pow(2.0, zoom) / 256)

    // get tile zoom level from pixel width in webmerc coordinates
    internal fun getZoomForPixelWidthMerc(pixelWidthMerc: Double) =
        (Math.log((2 * mMercmax / pixelWidthMerc / 256)) / Math.log(2.0))

    // clamps the value to 0..count-1 + offset
    internal fun clamp(value: Int, count: Int, offset: Int): Int {
        // The lower bound is always 0, whatever the offset.
        if (value < 0)
            return 0
        if (value >= count + offset)
            return count - 1 + offset
        return value
    }
}
