/*
 * Pairs a string resource for the app bar title with its background color resource.
 */
package at.talvenex.subappassistance.root.telemedicine.viewmodel.content

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

data class TelemedicineAppBarConfigInfo(@StringRes val titleResourceId: Int, @ColorRes val backgroundColorResourceId: Int)
