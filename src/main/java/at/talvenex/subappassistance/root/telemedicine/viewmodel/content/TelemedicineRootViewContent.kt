/*
 * Holds the telemedicine root view's content, which consists only of app bar configuration.
 */
package at.talvenex.subappassistance.root.telemedicine.viewmodel.content

data class TelemedicineRootViewContent(val appBarConfigInfo: TelemedicineAppBarConfigInfo)
