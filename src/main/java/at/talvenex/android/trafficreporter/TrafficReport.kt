package at.talvenex.android.trafficreporter

import android.content.Context

import at.talvenex.fusion.FeatureCreator

import java.lang.ref.WeakReference

/**
 * the unique identifier of the Traffic Report
 * it must be unique in that way that nothing else uses the same identifier
 */
fun trafficReportFeatureIdentifier() = "traffic_report"

/**
 * Each call returns a new creator holding the given weak context.
 */
fun trafficReportFeatureCreator(context: WeakReference<Context>): FeatureCreator = TrafficReportFeatureCreator(context)
