/*
 * Lays out the full-screen heat-map screen, made of a TripsHeatMapView and a close button inside a
 * card, all inflated from one layout resource. Every constructor repeats the same steps: inflate
 * into this layout, look up the three children by id, and tint the cancel icon white. The
 * presenter field is assigned from outside by FullScreenHeatMapFragment, and the close action is
 * wired in through setOnCloseButton.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo.heatmap.fullscreenmap

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.statistics.tabviews.statisticsinfo.heatmap.TripsHeatMapView

class FullScreenHeatMapView : RelativeLayout {
	/**
	 * These three are looked up in every constructor, so the lateinit fields are set by the time
	 * construction finishes.
	 */
	private lateinit var vHeatMapView: TripsHeatMapView
	private lateinit var vCloseContainer: CardView
	private lateinit var vCloseButton: ImageButton
	var presenter: FullScreenHeatMapViewPresenterimpl? = null

	constructor(context: Context?) : super(context) {
		// attachToRoot is true, so the layout's children are added directly to this
		// RelativeLayout, which lets the findViewById calls below find them.
		LayoutInflater.from(getContext()).inflate(R.layout.smartconnect__statistics_full_screen_heat_map_view, this, true)
		vHeatMapView = findViewById(R.id.smartconnect__full_screen_heat_map_view_container)
		vCloseContainer = findViewById(R.id.smartconnect__full_screen_heat_map_view_close_container)
		vCloseButton = findViewById(R.id.smartconnect__full_screen_heat_map_view_close_button)
		val closeIcon = resources.getDrawable(R.drawable.smartconnect__cancel_icon)
		// mutate() gives this drawable its own state, so the tint does not change other uses of
		// the same icon resource. SRC_IN keeps the icon's shape and replaces its colour with
		// white.
		closeIcon.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
		vCloseButton.setImageDrawable(closeIcon)
	}

	/**
	 * This is the constructor used when the view is inflated from XML. Its body repeats the first
	 * constructor's setup, so any change to the layout, ids or icon must be made in all four
	 * constructors.
	 */
	constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
		LayoutInflater.from(getContext()).inflate(R.layout.smartconnect__statistics_full_screen_heat_map_view, this, true)
		vHeatMapView = findViewById(R.id.smartconnect__full_screen_heat_map_view_container)
		vCloseContainer = findViewById(R.id.smartconnect__full_screen_heat_map_view_close_container)
		vCloseButton = findViewById(R.id.smartconnect__full_screen_heat_map_view_close_button)
		val closeIcon = resources.getDrawable(R.drawable.smartconnect__cancel_icon)
		closeIcon.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
		vCloseButton.setImageDrawable(closeIcon)
	}

	/**
	 * Same setup again, with a default style attribute passed to RelativeLayout.
	 */
	constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		LayoutInflater.from(getContext()).inflate(R.layout.smartconnect__statistics_full_screen_heat_map_view, this, true)
		vHeatMapView = findViewById(R.id.smartconnect__full_screen_heat_map_view_container)
		vCloseContainer = findViewById(R.id.smartconnect__full_screen_heat_map_view_close_container)
		vCloseButton = findViewById(R.id.smartconnect__full_screen_heat_map_view_close_button)
		val closeIcon = resources.getDrawable(R.drawable.smartconnect__cancel_icon)
		closeIcon.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
		vCloseButton.setImageDrawable(closeIcon)
	}

	/**
	 * Same setup again, with both a style attribute and a style resource passed to RelativeLayout.
	 */
	constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
		LayoutInflater.from(getContext()).inflate(R.layout.smartconnect__statistics_full_screen_heat_map_view, this, true)
		vHeatMapView = findViewById(R.id.smartconnect__full_screen_heat_map_view_container)
		vCloseContainer = findViewById(R.id.smartconnect__full_screen_heat_map_view_close_container)
		vCloseButton = findViewById(R.id.smartconnect__full_screen_heat_map_view_close_button)
		val closeIcon = resources.getDrawable(R.drawable.smartconnect__cancel_icon)
		closeIcon.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
		vCloseButton.setImageDrawable(closeIcon)
	}

	/**
	 * Returns the embedded map view found in the constructor; it is never null after construction.
	 */
	fun getHeatMapView() : TripsHeatMapView {
		return vHeatMapView
	}

	/**
	 * The same listener is set on both the card and the button, so a tap on either triggers it. A
	 * later call replaces the listener on both.
	 */
	fun setOnCloseButton(onclick: View.OnClickListener) {
		vCloseContainer.setOnClickListener(onclick)
		vCloseButton.setOnClickListener(onclick)
	}
}
