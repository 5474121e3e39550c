package at.talvenex.smr.ui.options.helper

import android.content.Context
import android.content.Intent
import at.talvenex.smr.data.options.OptionType
import at.talvenex.smr.data.options.SettingOptionItem
import at.talvenex.smr.ui.route.OptionsActivity
import at.talvenex.smr.util.extensions.putParcelableExtra

/**
 * This method creates an [Intent] for the [OptionsActivity] with option-type [OptionType.ROUTE].
 * Use [preselectedTab] to specify the tab that is selected from beginning.
 */
fun showRouteOptionsScreen(
    context: Context,
    preselectedTab: SettingOptionItem = SettingOptionItem.CAR
): Intent {
    // The extra names are plain strings, so whatever reads this intent has to use exactly these
    // keys.
    return Intent(context, OptionsActivity::class.java).apply {
        putExtra("EXTRA_OPTION_TYPE", OptionType.ROUTE)
        putParcelableExtra("EXTRA_SELECTED_TAB", preselectedTab)
    }
}
