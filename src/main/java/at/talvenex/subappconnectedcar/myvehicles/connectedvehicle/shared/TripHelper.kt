/*
 * Translates trip event type keys such as "Hard Braking" into localized titles and list icons, and
 * back again, and builds Google Maps marker options and bitmap icons for a trip's start and end
 * points, its driving events and its DTCs. Every marker icon is made the same way: a drawable
 * resource is wrapped by ConnectedCarIconHelper.createLayerDrawable, given bounds equal to a
 * dimension-sized ARGB_8888 bitmap, and drawn into it. Pin icons then overlay a second, inner icon
 * bitmap on the pin background through getBitmapFromTwoBitmapImages. The event type string is the
 * shared key: getEventMarker titles markers with getEventDescription, and resetLastClickedMarker
 * maps those titles back through getEventFromDescription to rebuild icons, so every when table
 * here has to list the same five types. The class holds no state, and a Context is needed only to
 * reach resources.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.shared

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import androidx.appcompat.content.res.AppCompatResources

import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.backend.trip.model.Trip
import at.talvenex.subappconnectedcar.backend.trip.model.TripEvent
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.ConnectedCarIconHelper
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.MapViewMode

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Has no instance members; everything lives in the companion object, so callers never need to
 * create a TripHelper.
 */
class TripHelper {

    /**
     * Stateless companion; each call inflates its own drawables and allocates new bitmaps, so
     * calls do not share or reuse any drawing state.
     */
    companion object {

        /**
         * Z order used by every marker built here (start, destination, event and DTC markers).
         */
        const val MARKER_Z_INDEX = 0f
        /**
         * On Google Maps a marker with a higher zIndex is drawn above markers with a lower one, so
         * a marker using 1 sits on top of all markers built here with 0.
         */
        const val VEHICLE_LOCATION_MARKER_Z_INDEX = 1f

        @JvmStatic
        fun getEventDescription(context: Context, eventType: String?): String? {
            // A null type returns early without touching resources.
            if (eventType == null) {
                return null
            }
            // Matches the exact backend type text, including case and the missing space in "Hard
            // Cornering(Left)"; any other spelling falls through to null.
            return when (eventType) {
                "Hard Acceleration" -> {
                    context.getString(R.string.cc_trip_event_hard_accelaration_title)
                }
                "Hard Braking" -> {
                    context.getString(R.string.cc_trip_event_hardbreaking_title)
                }
                "Accelerometer Impact" -> {
                    context.getString(R.string.cc__trip_event_impact_title)
                }
                "Hard Cornering(Left)" -> {
                    context.getString(R.string.cc__trip_event_hard_cornering_left)
                }
                "Hard Cornering(Right)" -> {
                    context.getString(R.string.cc__trip_event_hard_cornering_right)
                }
                else -> {
                    null
                }
            }
        }

        /**
         * Inverse of getEventDescription: turns a localized title back into the backend type key,
         * so a marker title can be used to find its event type again.
         */
        @JvmStatic
        fun getEventFromDescription(context: Context, description: String?): String? {
            // The branch conditions are not constants, so they are evaluated in order and each one
            // resolves its string in the current locale; if two titles ever resolved to the same
            // text, the first branch would win.
            return when(description) {
                context.getString(R.string.cc_trip_event_hard_accelaration_title) -> {
                    "Hard Acceleration"
                }
                context.getString(R.string.cc_trip_event_hardbreaking_title) -> {
                    "Hard Braking"
                }
                context.getString(R.string.cc__trip_event_impact_title) -> {
                    "Accelerometer Impact"
                }
                context.getString(R.string.cc__trip_event_hard_cornering_left) -> {
                    "Hard Cornering(Left)"
                }
                context.getString(R.string.cc__trip_event_hard_cornering_right) -> {
                    "Hard Cornering(Right)"
                }
                else -> {
                    // A null description or one that matches none of the five localized titles
                    // ends up here.
                    null
                }
            }
        }

        /**
         * Gives the drawable used for an event in a list, as opposed to the composed map pin from
         * getEventIconByType.
         */
        @JvmStatic
        fun getEventListIcon(eventType: String?): Int {
            return when (eventType) {
                "Hard Acceleration" -> {
                    R.drawable.smartconnect__event_harsh_acceleration
                }
                "Hard Braking" -> {
                    R.drawable.smartconnect__event_harsh_braking
                }
                "Accelerometer Impact" -> {
                    R.drawable.smartconnect__event_crash
                }
                "Hard Cornering(Left)" -> {
                    R.drawable.smartconnect__event_left_cornering
                }
                "Hard Cornering(Right)" -> {
                    R.drawable.smartconnect__event_right_cornering
                }
                else -> {
                    // Null or unrecognised types give 0, which Android never uses as a resource
                    // ID.
                    0
                }
            }
        }

        /**
         * Builds zero, one or two marker options, start first and destination second, each added
         * only when the trip has that location; mapViewMode picks between the full and the small
         * marker size.
         */
        fun getMarkerOptionsForTrip(
            trip: Trip,
            context: Context,
            mapViewMode: Int
        ): List<MarkerOptions> {
            // Holds the markers in the order they are added, which is the order of the returned
            // list.
            val markers: MutableList<MarkerOptions> = arrayListOf()

            // Both geo and startLocation must be non-null to get a position; the elvis fallbacks
            // give 0.0 for a coordinate if any link in the chain reads as null.
            val startLatLng: LatLng? =
                if (trip.geo != null && trip.geo?.startLocation != null) LatLng(trip.geo?.startLocation?.latitude
                    ?: 0.0, trip.geo?.startLocation?.longitude ?: 0.0) else null

            // The whole icon build is skipped when there is no start location, so no marker is
            // added for it.
            startLatLng?.let { location ->
                val lay =
                    AppCompatResources.getDrawable(
                        context,
                        R.drawable.smartconnect__start_location_marker_icon
                    )
                        ?.let {
                            // The shape passed here is OVAL for the start and destination markers,
                            // while event and DTC pins pass RECTANGLE.
                            ConnectedCarIconHelper.createLayerDrawable(
                                it, context.resources.getColor(R.color.transparent), GradientDrawable.OVAL
                            )
                        }
                // Map view mode 1 uses the full-size marker icon, every other mode the small one
                val whiteCircleBitmap: Bitmap =
                    if (mapViewMode == MapViewMode.LARGE_MAP_VIEW) {
                        // getDimensionPixelSize turns the dimension into whole pixels for the
                        // current screen density; the same size is used for width and height, so
                        // the icon is square.
                        Bitmap.createBitmap(
                            context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_icon_size),
                            context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_icon_size),
                            Bitmap.Config.ARGB_8888
                        )
                    } else {
                        Bitmap.createBitmap(
                            context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_small_icon_size),
                            context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_small_icon_size),
                            Bitmap.Config.ARGB_8888
                        )

                    }
                // The bounds must match the bitmap chosen above, so the drawable fills the whole
                // bitmap, neither cropped nor leaving an empty margin.
                if (mapViewMode == MapViewMode.LARGE_MAP_VIEW) {
                    lay?.setBounds(
                        0,
                        0,
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_icon_size),
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_icon_size)
                    )
                } else {
                    lay?.setBounds(
                        0,
                        0,
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_small_icon_size),
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_small_icon_size)
                    )
                }
                // A canvas is made only when the drawable loaded; otherwise the new bitmap stays
                // fully transparent and still becomes the icon.
                val canvas = lay?.let { Canvas(whiteCircleBitmap) }
                canvas?.let { lay.draw(it) }
                // Converts the drawn bitmap into the descriptor type that MarkerOptions.icon
                // accepts.
                val icon = BitmapDescriptorFactory.fromBitmap(whiteCircleBitmap)
                // Anchor (0.5, 0.5) centres the round icon on the coordinate, and the null title
                // means this marker carries no event title.
                markers.add(
                    MarkerOptions().position(location).icon(icon).zIndex(
                        MARKER_Z_INDEX
                    ).anchor(0.5f, 0.5f)
                        .title(null)
                )
            }

            // Same null rules as the start location, applied to endLocation.
            val destinationLatLng: LatLng? =
                if (trip.geo != null && trip.geo?.endLocation != null) LatLng(trip.geo?.endLocation?.latitude
                    ?: 0.0, trip.geo?.endLocation?.longitude ?: 0.0) else null

            // Same drawing steps as the start marker, using the destination drawable instead.
            destinationLatLng?.let { location ->
                val lay =
                    AppCompatResources.getDrawable(
                        context,
                        R.drawable.smartconnect__destination_marker_icon
                    )
                        ?.let {
                            ConnectedCarIconHelper.createLayerDrawable(
                                it, context.resources.getColor(R.color.transparent), GradientDrawable.OVAL
                            )
                        }

                // The size again follows mapViewMode, so start and destination markers always
                // share a size.
                val whiteCircleBitmap: Bitmap =
                    if (mapViewMode == MapViewMode.LARGE_MAP_VIEW) {
                        Bitmap.createBitmap(
                            context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_icon_size),
                            context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_icon_size),
                            Bitmap.Config.ARGB_8888
                        )
                    } else {
                        Bitmap.createBitmap(
                            context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_small_icon_size),
                            context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_small_icon_size),
                            Bitmap.Config.ARGB_8888
                        )
                    }
                // Bounds match the bitmap size chosen just above.
                if (mapViewMode == MapViewMode.LARGE_MAP_VIEW) {
                    lay?.setBounds(
                        0,
                        0,
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_icon_size),
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_icon_size)
                    )
                } else {
                    lay?.setBounds(
                        0,
                        0,
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_small_icon_size),
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_small_icon_size)
                    )
                }
                // As for the start marker, a missing drawable leaves a transparent bitmap.
                val canvas = lay?.let { Canvas(whiteCircleBitmap) }
                canvas?.let { lay.draw(it) }

                val icon = BitmapDescriptorFactory.fromBitmap(whiteCircleBitmap)
                // Uses the same z index and centre anchor as the start marker, so the two are
                // drawn alike.
                markers.add(
                    MarkerOptions().position(location).icon(icon).zIndex(
                        MARKER_Z_INDEX
                    ).anchor(0.5f, 0.5f)
                        .title(null)
                )

            }

            // An empty list when the trip has neither location.
            return markers
        }

        /**
         * Turns each trip event into a map marker, keeping input order; events whose type
         * getEventMarker does not recognise are left out, so the result can be shorter than the
         * input.
         */
        fun getEventsMarkers(events: List<TripEvent>, context: Context): List<MarkerOptions> {
            val markers: MutableList<MarkerOptions> = arrayListOf()

            // Iterates over a copy, so changes made to the caller's list during the loop do not
            // disturb the iteration.
            for (event in ArrayList(events)) {
                // A null result from getEventMarker means an unrecognised type and is not added.
                getEventMarker(event, context)?.let { markers.add(it) }
            }
            return markers
        }

        /**
         * For each DTC of the trip, composes the DTC pin from the same resources, sizes and
         * padding that getDTCIcon uses.
         */
        fun getDTCsMarkers(trip: Trip, context: Context): List<MarkerOptions> {
            val markers: MutableList<MarkerOptions> = arrayListOf()

            // A null dtcs list skips the loop entirely.
            trip.dtcs?.let {
                // Loops over a copy of the DTC list, for the same reason as in getEventsMarkers.
                for (dtc in ArrayList(it)) {

                    //This icon is just a background;
                    val lay =
                        AppCompatResources.getDrawable(
                            context,
                            R.drawable.smartconnect__pin_dtc_background_icon
                        )
                    // The outer bitmap uses the pin width and height, and its size fixes the size
                    // of the composite made below.
                    val whiteCircleBitmap: Bitmap =
                        Bitmap.createBitmap(
                            context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_icon_width_size),
                            context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_icon_height_size),
                            Bitmap.Config.ARGB_8888
                        )
                    // A null drawable leaves layDraw null, so the safe calls below skip drawing
                    // and the background bitmap stays transparent.
                    val layDraw = lay?.let {
                        ConnectedCarIconHelper.createLayerDrawable(
                            it,
                            context.resources.getColor(R.color.transparent),
                            GradientDrawable.RECTANGLE
                        )
                    }
                    // Bounds equal to the bitmap size make the background fill it exactly.
                    layDraw?.setBounds(
                        0, 0,
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_icon_width_size),
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_icon_height_size)
                    )
                    // A throwaway Canvas is enough here, because it only writes into the bitmap.
                    layDraw?.draw(Canvas(whiteCircleBitmap))

                    //This icon is the actual warning sign icon;
                    val layInner =
                        AppCompatResources.getDrawable(
                            context,
                            R.drawable.smartconnect__dtc_warning_sign_icon
                        )
                    // The warning sign is drawn into its own square bitmap first, so it can later
                    // be placed on the background at an offset.
                    val whiteCircleInnerBitmap: Bitmap =
                        Bitmap.createBitmap(
                            context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_dtc_icon_size),
                            context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_dtc_icon_size),
                            Bitmap.Config.ARGB_8888
                        )
                    // Wrapped the same way as the background.
                    val layInnerDraw = layInner?.let {
                        ConnectedCarIconHelper.createLayerDrawable(
                            it,
                            context.resources.getColor(R.color.transparent),
                            GradientDrawable.RECTANGLE
                        )
                    }
                    // The square bounds match the inner bitmap.
                    layInnerDraw?.setBounds(
                        0, 0,
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_dtc_icon_size),
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_dtc_icon_size)
                    )
                    // After this, both layers are ready as separate bitmaps.
                    layInnerDraw?.draw(Canvas(whiteCircleInnerBitmap))

                    // Centres the warning sign horizontally on the background and places its top
                    // at the given padding in pixels.
                    val bitmap = getBitmapFromTwoBitmapImages(
                        whiteCircleBitmap, whiteCircleInnerBitmap,
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_dtc_crash_icon_padding_top)
                    )
                    val descriptorFactory = BitmapDescriptorFactory.fromBitmap(bitmap)
                }
            }
            return markers
        }

        /**
         * Builds the large DTC marker for a single location, using the bigger pin and inner sizes
         * and the general top padding; unlike the other builders it always returns a marker, even
         * when a drawable fails to load.
         */
        fun getDTCDetailIcon(location: LatLng, context: Context): MarkerOptions {

            //This icon is just a background;
            val lay =
                AppCompatResources.getDrawable(context, R.drawable.smartconnect__big_dtc_marker_icon)
            // Width and height come from separate dimensions, so this pin need not be square.
            val whiteCircleBitmap =
                Bitmap.createBitmap(
                    context.resources.getDimensionPixelSize(R.dimen.smartconnect__dtc_big_marker_width_size),
                    context.resources.getDimensionPixelSize(R.dimen.smartconnect__dtc_big_marker_height_size),
                    Bitmap.Config.ARGB_8888
                )
            // A missing background drawable leaves this layer transparent, and the marker is still
            // built.
            val layDraw = lay?.let {
                ConnectedCarIconHelper.createLayerDrawable(
                    it, context.resources.getColor(R.color.transparent), GradientDrawable.RECTANGLE
                )
            }
            // Bounds match the big marker bitmap.
            layDraw?.setBounds(
                0,
                0,
                context.resources.getDimensionPixelSize(R.dimen.smartconnect__dtc_big_marker_width_size),
                context.resources.getDimensionPixelSize(R.dimen.smartconnect__dtc_big_marker_height_size)
            )
            // Draws the background layer into the big bitmap.
            layDraw?.draw(Canvas(whiteCircleBitmap))

            //This icon is the actual warning sign icon;
            val layInner =
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.smartconnect__dtc_warning_sign_icon
                )
            // Square inner bitmap sized for the large marker.
            val whiteCircleInnerBitmap =
                Bitmap.createBitmap(
                    context.resources.getDimensionPixelSize(R.dimen.smartconnect__dtc_big_inner_icon_size),
                    context.resources.getDimensionPixelSize(R.dimen.smartconnect__dtc_big_inner_icon_size),
                    Bitmap.Config.ARGB_8888
                )
            // Wrapped like every other layer in this file.
            val layInnerDraw = layInner?.let {
                ConnectedCarIconHelper.createLayerDrawable(
                    it,
                    context.resources.getColor(R.color.transparent),
                    GradientDrawable.RECTANGLE
                )
            }
            // Bounds match the square inner bitmap.
            layInnerDraw?.setBounds(
                0, 0,
                context.resources.getDimensionPixelSize(R.dimen.smartconnect__dtc_big_inner_icon_size),
                context.resources.getDimensionPixelSize(R.dimen.smartconnect__dtc_big_inner_icon_size)
            )
            // Draws the warning sign into its own bitmap before it is combined with the
            // background.
            layInnerDraw?.draw(Canvas(whiteCircleInnerBitmap))
            // Here the top offset comes from the general padding_top dimension, not from the
            // marker-specific padding used in getDTCIcon.
            val bitmap = getBitmapFromTwoBitmapImages(
                whiteCircleBitmap, whiteCircleInnerBitmap,
                context.resources.getDimensionPixelSize(R.dimen.smartconnect__padding_top)
            )
            // Turns the composite into a marker icon descriptor.
            val descriptor = BitmapDescriptorFactory.fromBitmap(bitmap)

            // Anchor (0.5, 1.0) puts the bottom centre of the pin on the location, so the pin tip
            // marks the spot, while the other markers here are centred on their point.
            return MarkerOptions()
                .position(location)
                .icon(descriptor)
                .zIndex(
                    MARKER_Z_INDEX
                )
                .anchor(0.5f, 1.0f)
        }

        /**
         * Returns null for any event type outside the five known ones; otherwise a marker at the
         * event location whose icon comes from getEventIconByType and whose title is the localized
         * description.
         */
        private fun getEventMarker(event: TripEvent, context: Context): MarkerOptions? {

            //This icon is just a background;
            val lay =
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.smartconnect__pin_event_background_icon
                )
            // The background bitmap uses the standard pin width and height.
            val whiteCircleBitmap =
                Bitmap.createBitmap(
                    context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_icon_width_size),
                    context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_icon_height_size),
                    Bitmap.Config.ARGB_8888
                )
            // Wrapped as a rectangle, like the other pin layers.
            val layDraw = lay?.let {
                ConnectedCarIconHelper.createLayerDrawable(
                    it, context.resources.getColor(R.color.transparent), GradientDrawable.RECTANGLE
                )
            }
            // Bounds equal the bitmap size.
            layDraw?.setBounds(
                0,
                0,
                context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_icon_width_size),
                context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_icon_height_size)
            )
            // Draws the pin background into the bitmap.
            layDraw?.draw(Canvas(whiteCircleBitmap))

            // Reads event.location directly, with no null check, unlike the trip start and end
            // locations.
            val coordinates =
                LatLng(event.location.latitude, event.location.longitude)
            // Every known branch builds the same kind of marker; only the type passed on differs,
            // and getEventIconByType and getEventDescription work off that value.
            return when (event.type) {
                "Hard Acceleration" -> {
                    // Can be null if getEventIconByType does not know the type, but each branch
                    // here only handles types that it knows.
                    val descriptorFactory =
                        getEventIconByType(event.type, context)
                    MarkerOptions().position(coordinates).icon(descriptorFactory).zIndex(
                        MARKER_Z_INDEX
                    ).anchor(0.5f, 0.5f)
                        .title(getEventDescription(context, event.type))
                }
                "Hard Braking" -> {
                    val descriptorFactory =
                        getEventIconByType(event.type, context)
                    MarkerOptions().position(coordinates).icon(descriptorFactory).zIndex(
                        MARKER_Z_INDEX
                    ).anchor(0.5f, 0.5f)
                        .title(getEventDescription(context, event.type))
                }
                "Hard Cornering(Left)" -> {
                    val descriptorFactory =
                        getEventIconByType(event.type, context)
                    MarkerOptions().position(coordinates).icon(descriptorFactory).zIndex(
                        MARKER_Z_INDEX
                    ).anchor(0.5f, 0.5f)
                        .title(getEventDescription(context, event.type))
                }
                "Hard Cornering(Right)" -> {
                    val descriptorFactory =
                        getEventIconByType(event.type, context)
                    MarkerOptions().position(coordinates).icon(descriptorFactory).zIndex(
                        MARKER_Z_INDEX
                    ).anchor(0.5f, 0.5f)
                        .title(getEventDescription(context, event.type))
                }
                "Accelerometer Impact" -> {
                    val descriptorFactory =
                        getEventIconByType(event.type, context)
                    MarkerOptions().position(coordinates).icon(descriptorFactory).zIndex(
                        MARKER_Z_INDEX
                    ).anchor(0.5f, 0.5f)
                        .title(getEventDescription(context, event.type))
                }
                else -> {
                    // Unrecognised types produce no marker, and getEventsMarkers drops them.
                    null
                }
            }
        }

        /**
         * Composes two layers: bitmap1 fills the result at its own size and config, and bitmap2 is
         * drawn on top, centred horizontally, with its top edge topPadding pixels down.
         */
        private fun getBitmapFromTwoBitmapImages(
            bitmap1: Bitmap, bitmap2: Bitmap, topPadding: Int
        ): Bitmap {
            // The result takes bitmap1's width, height and config, so any part of bitmap2 that
            // falls outside bitmap1's area is clipped.
            val bitmapResult: Bitmap = Bitmap.createBitmap(
                bitmap1.width,
                bitmap1.height,
                bitmap1.config
            )
            val canvas = Canvas(bitmapResult)
            // An identity Matrix draws bitmap1 unscaled at the origin.
            canvas.drawBitmap(bitmap1, Matrix(), null)
            // Integer division happens before the conversion to float; for example widths 40 and
            // 25 give (40 - 25) / 2 = 7, so left is 7.0. A wider bitmap2 gives a negative left,
            // and the overhang is cut off on both sides.
            val left = ((bitmap1.width - bitmap2.width) / 2).toFloat()
            // Only the horizontal position is centred; the vertical position comes entirely from
            // topPadding.
            canvas.drawBitmap(bitmap2, left, topPadding.toFloat(), Paint())

            // Returns a new bitmap; neither input is changed.
            return bitmapResult
        }

        /**
         * Builds the map pin for an event type: a common pin background with a type-specific inner
         * icon placed on it. Returns null for unknown types, which getClickedEventIcon then turns
         * into the default marker.
         */
        fun getEventIconByType(type: String, context: Context): BitmapDescriptor? {
            // All event types share this pin background.
            val lay =
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.smartconnect__pin_event_background_icon
                )
            // The background uses the standard pin size, so all event pins have the same outer
            // size.
            val whiteCircleBitmap =
                Bitmap.createBitmap(
                    context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_icon_width_size),
                    context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_icon_height_size),
                    Bitmap.Config.ARGB_8888
                )
            // A missing drawable leaves the background bitmap transparent.
            val layDraw = lay?.let {
                ConnectedCarIconHelper.createLayerDrawable(
                    it, context.resources.getColor(R.color.transparent), GradientDrawable.RECTANGLE
                )
            }
            // Bounds match the background bitmap.
            layDraw?.setBounds(
                0,
                0,
                context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_icon_width_size),
                context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_icon_height_size)
            )
            // The background is drawn before the type is checked, so it is built on every call.
            layDraw?.draw(Canvas(whiteCircleBitmap))

            // Declared outside the when and assigned in each branch; each branch returns, so
            // nothing is read after the when.
            var layInner: Drawable?
            var whiteCircleInnerBitmap: Bitmap

            // Each branch differs only in the inner drawable, its bitmap size dimensions, and the
            // padding dimension passed to the composer.
            when (type) {
                "Hard Acceleration" -> {
                    //This icon is the actual icon for the event;
                    layInner =
                        AppCompatResources.getDrawable(
                            context,
                            R.drawable.smartconnnect__event_harsh_brake_icon
                        )
                    // Acceleration and braking share the braking drawable and its width and height
                    // dimensions.
                    whiteCircleInnerBitmap =
                        Bitmap.createBitmap(
                            context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_icon_width_size),
                            context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_icon_height_size),
                            Bitmap.Config.ARGB_8888
                        )

                    // Wrapped as a rectangle, like the other inner icons.
                    val layInnerDraw = layInner?.let {
                        ConnectedCarIconHelper.createLayerDrawable(
                            it,
                            context.resources.getColor(R.color.transparent),
                            GradientDrawable.RECTANGLE
                        )
                    }
                    // Bounds match the inner bitmap, so the icon fills it before rotation.
                    layInnerDraw?.setBounds(
                        0, 0,
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_icon_width_size),
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_icon_height_size)
                    )

                    // The braking icon turned upside down stands for acceleration
                    val canvas = Canvas(whiteCircleInnerBitmap)
                    // Rotating by 180 degrees about the bitmap's centre, for example (10, 15) for
                    // a 20 by 30 bitmap, maps the drawable's bounds onto themselves, so the
                    // flipped icon still fills the bitmap exactly and nothing is clipped.
                    canvas.rotate(180f,canvas.width.toFloat()/2, canvas.height.toFloat()/2)
                    // The rotation must be set on the canvas before drawing; drawing first would
                    // leave the icon unrotated.
                    layInnerDraw?.draw(canvas)

                    // Uses the event icon top padding, which is shared with braking and both
                    // cornering types.
                    val bitmap = getBitmapFromTwoBitmapImages(
                        whiteCircleBitmap, whiteCircleInnerBitmap,
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_icon_padding_top)
                    )
                    // Returns from the function directly rather than yielding a value from the
                    // when.
                    return BitmapDescriptorFactory.fromBitmap(bitmap)
                }
                "Hard Braking" -> {
                    //This icon is the actual icon for the event;
                    layInner =
                        AppCompatResources.getDrawable(
                            context,
                            R.drawable.smartconnnect__event_harsh_brake_icon
                        )
                    // Same size as the acceleration icon, drawn without rotation.
                    whiteCircleInnerBitmap =
                        Bitmap.createBitmap(
                            context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_icon_width_size),
                            context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_icon_height_size),
                            Bitmap.Config.ARGB_8888
                        )

                    // Wrapped as a rectangle, like the other inner icons.
                    val layInnerDraw = layInner?.let {
                        ConnectedCarIconHelper.createLayerDrawable(
                            it,
                            context.resources.getColor(R.color.transparent),
                            GradientDrawable.RECTANGLE
                        )
                    }
                    // Bounds match the inner bitmap.
                    layInnerDraw?.setBounds(
                        0, 0,
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_icon_width_size),
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_icon_height_size)
                    )
                    // Drawn upright, which is what tells it apart from the acceleration pin.
                    layInnerDraw?.draw(Canvas(whiteCircleInnerBitmap))

                    // Composed with the shared event icon top padding.
                    val bitmap = getBitmapFromTwoBitmapImages(
                        whiteCircleBitmap, whiteCircleInnerBitmap,
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_icon_padding_top)
                    )
                    // Returns the braking pin.
                    return BitmapDescriptorFactory.fromBitmap(bitmap)
                }
                "Hard Cornering(Left)" -> {
                    //This icon is the actual icon for the event;
                    layInner =
                        AppCompatResources.getDrawable(
                            context,
                            R.drawable.smartconnect__harsh_left_corner_icon
                        )
                    // Both cornering types use their own corner width and height dimensions, which
                    // differ from the braking icon's.
                    whiteCircleInnerBitmap =
                        Bitmap.createBitmap(
                            context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_corner_icon_width_size),
                            context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_corner_icon_height_size),
                            Bitmap.Config.ARGB_8888
                        )

                    // Wrapped as a rectangle, like the other inner icons.
                    val layInnerDraw = layInner?.let {
                        ConnectedCarIconHelper.createLayerDrawable(
                            it,
                            context.resources.getColor(R.color.transparent),
                            GradientDrawable.RECTANGLE
                        )
                    }
                    // Bounds match the corner icon bitmap.
                    layInnerDraw?.setBounds(
                        0, 0,
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_corner_icon_width_size),
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_corner_icon_height_size)
                    )
                    // Draws the left-corner icon into its bitmap.
                    layInnerDraw?.draw(Canvas(whiteCircleInnerBitmap))

                    // Cornering icons reuse the shared event icon top padding.
                    val bitmap = getBitmapFromTwoBitmapImages(
                        whiteCircleBitmap, whiteCircleInnerBitmap,
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_icon_padding_top)
                    )
                    // Returns the left-cornering pin.
                    return BitmapDescriptorFactory.fromBitmap(bitmap)
                }
                "Hard Cornering(Right)" -> {
                    //This icon is the actual icon for the event;
                    layInner =
                        AppCompatResources.getDrawable(
                            context,
                            R.drawable.smartconnect__harsh_right_corner_icon
                        )
                    // Same dimensions as the left-cornering icon; only the drawable differs.
                    whiteCircleInnerBitmap =
                        Bitmap.createBitmap(
                            context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_corner_icon_width_size),
                            context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_corner_icon_height_size),
                            Bitmap.Config.ARGB_8888
                        )

                    // Wrapped as a rectangle, like the other inner icons.
                    val layInnerDraw = layInner?.let {
                        ConnectedCarIconHelper.createLayerDrawable(
                            it,
                            context.resources.getColor(R.color.transparent),
                            GradientDrawable.RECTANGLE
                        )
                    }
                    // Bounds match the corner icon bitmap.
                    layInnerDraw?.setBounds(
                        0, 0,
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_corner_icon_width_size),
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_corner_icon_height_size)
                    )
                    // Draws the right-corner icon into its bitmap.
                    layInnerDraw?.draw(Canvas(whiteCircleInnerBitmap))

                    // Composed with the shared event icon top padding.
                    val bitmap = getBitmapFromTwoBitmapImages(
                        whiteCircleBitmap, whiteCircleInnerBitmap,
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_icon_padding_top)
                    )
                    // Returns the right-cornering pin.
                    return BitmapDescriptorFactory.fromBitmap(bitmap)
                }
                "Accelerometer Impact" -> {
                    //This icon is the actual icon for the event;
                    layInner =
                        AppCompatResources.getDrawable(
                            context,
                            R.drawable.smartconnect__event_crash_icon
                        )
                    // The impact icon is square and has its own size dimension.
                    whiteCircleInnerBitmap =
                        Bitmap.createBitmap(
                            context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_crash_icon_size),
                            context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_crash_icon_size),
                            Bitmap.Config.ARGB_8888
                        )

                    // Wrapped as a rectangle, like the other inner icons.
                    val layInnerDraw = layInner?.let {
                        ConnectedCarIconHelper.createLayerDrawable(
                            it,
                            context.resources.getColor(R.color.transparent),
                            GradientDrawable.RECTANGLE
                        )
                    }
                    // Bounds match the square impact icon bitmap.
                    layInnerDraw?.setBounds(
                        0, 0,
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_crash_icon_size),
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_crash_icon_size)
                    )

                    // Draws the impact icon into its bitmap.
                    layInnerDraw?.draw(Canvas(whiteCircleInnerBitmap))

                    // The impact pin is the only event pin with its own top padding; it uses the
                    // same padding dimension as the DTC pins.
                    val bitmap = getBitmapFromTwoBitmapImages(
                        whiteCircleBitmap, whiteCircleInnerBitmap,
                        context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_crash_icon_padding_top)
                    )
                    // Returns the impact pin.
                    return BitmapDescriptorFactory.fromBitmap(bitmap)
                }
                else -> return null
            }
        }

        /** The icon of a tapped DTC marker: the DTC pin. */
        fun getClickedDTCIcon(context: Context): BitmapDescriptor = getDTCIcon(context)

        /** The icon of a tapped event marker: the icon of its event type. */
        fun getClickedEventIcon(event: String?, context: Context): BitmapDescriptor =
            event?.let { getEventIconByType(it, context) } ?: BitmapDescriptorFactory.defaultMarker()

        /**
         * Gives every event and DTC marker its normal icon again, so the marker tapped before no
         * longer looks selected.
         */
        fun resetLastClickedMarker(
            context: Context,
            defaultMarkers: List<MarkerOptions>?,
            eventMarkers: List<at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.MarkerItem>?,
            dtcsMarkers: List<at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.mapheaderview.MarkerItem>?,
            mapHeaderView: android.view.View?
        ) {
            // Each title is the localized description set by getEventMarker; it is turned back
            // into a type key, and a title that matches no known description becomes null, so
            // getClickedEventIcon gives that item the default marker.
            eventMarkers?.forEach { item ->
                getClickedEventIcon(getEventFromDescription(context, item.title), context).let { item.setIcon(it) }
            }
            // Builds a new DTC icon for each DTC item, because getDTCIcon allocates fresh bitmaps
            // on every call.
            dtcsMarkers?.forEach { it.setIcon(getDTCIcon(context)) }
        }

        /**
         * Builds the standard DTC pin: the DTC background at the standard pin size, with the
         * square warning sign centred horizontally at the DTC padding offset.
         */
        fun getDTCIcon(context: Context): BitmapDescriptor {
            //This icon is just a background;
            val lay =
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.smartconnect__pin_dtc_background_icon
                )
            // The outer size matches the event pins, so DTC pins and event pins are the same size.
            val whiteCircleBitmap =
                Bitmap.createBitmap(
                    context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_icon_width_size),
                    context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_icon_height_size),
                    Bitmap.Config.ARGB_8888
                )
            // A missing drawable leaves this layer transparent, and a descriptor is still
            // returned.
            val layDraw = lay?.let {
                ConnectedCarIconHelper.createLayerDrawable(
                    it,
                    context.resources.getColor(R.color.transparent),
                    GradientDrawable.RECTANGLE
                )
            }
            // Bounds match the background bitmap.
            layDraw?.setBounds(
                0,
                0,
                context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_icon_width_size),
                context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_icon_height_size)
            )
            // Draws the DTC background into the bitmap.
            layDraw?.draw(Canvas(whiteCircleBitmap))

            //This icon is the actual warning sign icon;
            val layInner =
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.smartconnect__dtc_warning_sign_icon
                )
            // The warning sign uses the DTC-specific square icon size.
            val whiteCircleInnerBitmap =
                Bitmap.createBitmap(
                    context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_dtc_icon_size),
                    context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_dtc_icon_size),
                    Bitmap.Config.ARGB_8888
                )
            // Wrapped as a rectangle, like the other inner icons.
            val layInnerDraw = layInner?.let {
                ConnectedCarIconHelper.createLayerDrawable(
                    it,
                    context.resources.getColor(R.color.transparent),
                    GradientDrawable.RECTANGLE
                )
            }
            // Bounds match the square warning sign bitmap.
            layInnerDraw?.setBounds(
                0, 0,
                context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_dtc_icon_size),
                context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_event_dtc_icon_size)
            )
            // Draws the warning sign into its own bitmap.
            layInnerDraw?.draw(Canvas(whiteCircleInnerBitmap))
            // The warning sign sits centred horizontally, its top offset by the DTC padding
            // dimension.
            val bitmap = getBitmapFromTwoBitmapImages(
                whiteCircleBitmap,
                whiteCircleInnerBitmap,
                context.resources.getDimensionPixelSize(R.dimen.smartconnect__marker_dtc_crash_icon_padding_top)
            )
            // Always returns a descriptor, never null.
            return BitmapDescriptorFactory.fromBitmap(bitmap)
        }
    }
}
