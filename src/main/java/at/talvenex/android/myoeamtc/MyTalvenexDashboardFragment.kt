package at.talvenex.android.myoeamtc

import dashboard.DashboardFragment

/**
 * The screen of the "my_talvenex" feature (MyTalvenexFeatureCreator): the dashboard with the
 * club's widgets, shown as a Fusion tab.
 */
class MyTalvenexDashboardFragment : DashboardFragment()
