/*
 * Hosts a tabbed options screen whose pages depend on the OptionType passed in the launching
 * intent. onCreate inflates the layout, plays the slide-in animation, pads the toolbar for the
 * status bar and reads the type before building the pager, so setupViewpager must run after
 * optionType is set. Route mode shows a fixed list of seven pages. Setting mode shows one page per
 * default category that carries a SettingOptionItem. An optional extra preselects a tab.
 */
package at.talvenex.smr.ui.route

import android.os.Bundle
import androidx.core.view.WindowInsetsCompat
import at.talvenex.smr.R
import at.talvenex.smr.data.options.OptionType
import at.talvenex.smr.data.options.SettingOptionItem
import at.talvenex.smr.data.options.SettingsRepository
import at.talvenex.smr.databinding.ActivityOptionsBinding
import at.talvenex.smr.ui.base.BaseActivity
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.pendingTransition
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.android.ext.android.inject
import kotlin.LazyThreadSafetyMode

class OptionsActivity : BaseActivity() {

    private val viewBinding: ActivityOptionsBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityOptionsBinding.inflate(layoutInflater)
    }

    companion object {
        const val EXTRA_OPTION_TYPE = "EXTRA_OPTION_TYPE"
        const val EXTRA_SELECTED_TAB = "EXTRA_SELECTED_TAB"
        const val EXTRA_ADDITIONAL_INFO = "EXTRA_ADDITIONAL_INFO"
    }

    lateinit var optionType: OptionType

    private val settingsRepository: SettingsRepository by inject()

    /**
     * Read once, when the activity object is created, from the injected repository.
     */
    private val poiCategory = settingsRepository.getDefaultCategories()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(viewBinding.root)
        pendingTransition(enterAnim = R.anim.slide_in_bottom, exitAnim = R.anim.stay)
        addWindowInsets()

        // The extra must hold an OptionType; a missing or different value makes this cast throw.
        optionType = intent.getSerializableExtra(EXTRA_OPTION_TYPE) as OptionType

        setupViewpager()

        // Set correct title
        when(optionType) {
            OptionType.ROUTE -> viewBinding.toolbar.title = getString(R.string.settings_routeOptions_navigation_title)
            OptionType.SETTING -> viewBinding.toolbar.title = getString(R.string.settings_navigation_title)
        }
        viewBinding.toolbar.setNavigationOnClickListener { finish() }
    }

    /**
     * This method handles the setup of the ViewPager
     */
    private fun setupViewpager() {
        val items: List<SettingOptionItem> = when (optionType) {
            OptionType.ROUTE -> {
                listOf(SettingOptionItem.GENERAL, SettingOptionItem.CAR, SettingOptionItem.PUBLIC, SettingOptionItem.BIKE, SettingOptionItem.MOTORCYCLE, SettingOptionItem.CAMPER, SettingOptionItem.TRAILER)
            }
            OptionType.SETTING -> {
                // Categories without a SettingOptionItem get no tab, so tabs follow the repository
                // order minus those.
                poiCategory.mapNotNull { it.settingsOptionItem }
            }
        }

        val adapter = OptionsPagerAdapter(this, optionType, items)

        // Swiping is off, so pages change only through tab taps.
        viewBinding.uiOptionsPager.isUserInputEnabled = false
        // Keeping six pages on each side means all seven route pages stay alive from any position.
        viewBinding.uiOptionsPager.offscreenPageLimit = 6
        viewBinding.uiOptionsPager.adapter = adapter

        // Uses the same items list as the adapter, so tab labels and pages match by position.
        TabLayoutMediator(viewBinding.uiOptionsTab, viewBinding.uiOptionsPager) { tab, position ->
            tab.text = getString(items[position].titleRes)
        }.attach()

        // Handle tab preselection
        (intent.getParcelableExtra<SettingOptionItem>(EXTRA_SELECTED_TAB))?.let {
            // A preselected item missing from this mode's list is ignored, and the first tab stays
            // selected.
            if (items.contains(it)) {
                viewBinding.uiOptionsTab.selectTab(viewBinding.uiOptionsTab.getTabAt(items.indexOf(it)))
            }
        }
    }

    override fun finish() {
        super.finish()
        pendingTransition(true, R.anim.stay, R.anim.slide_out_top)
    }

    /**
     * This method adds the required insets on all the correct edges
     */
    private fun addWindowInsets() {
        viewBinding.toolbar.addInsetPadding(listOf(WindowInsetsCompat.Type.statusBars()))
    }
}
