/*
 * A vertical container that inflates its layout, appends section views to an inner container, and
 * broadcasts a POI model to every section added so far. Sections must be added before setModel for
 * them to receive that model.
 */
package at.talvenex.trafficinformationservices.alarm.detail.trafficalerttransport.trafficalertprivatetransport

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import at.talvenex.poi.details.sections.POISectionView
import at.talvenex.poi.poimodel.POIModel
import at.talvenex.poi.poimodel.POIModelHolder
import at.talvenex.trafficinformationservices.R

class TrafficAlertPrivateTransportView: LinearLayout {

    private var vContainerView: LinearLayout? = null
    /**
     * Keeps the added sections so setModel can reach each one without scanning child views.
     */
    private val mSections = ArrayList<POIModelHolder>()


    constructor(context: Context?): super(context) {
        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs) {
        setupViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        setupViews()

    }

    private fun setupViews() {
        LayoutInflater.from(context).inflate(R.layout.traffic_alert__private_transport_layout, this)
        orientation = VERTICAL
        vContainerView = findViewById(R.id.traffic_alert__private_transport_container)
    }

    /**
     * The argument must be both a View and a POIModelHolder. If the container was not found, the
     * section is not shown but still receives models. Adding the same view twice makes addView
     * throw because it already has a parent.
     */
    fun addSubview(sectionView: POISectionView) {
        vContainerView?.addView(sectionView as View?)
        mSections.add(sectionView)
    }

    /**
     * A null model is passed on unchanged; sections added later do not receive an earlier model.
     */
    fun setModel(model: POIModel?) {
        mSections.forEach { it.setPOIModel(model) }
    }
}
