/*
 * Supplies the options ViewPager2 with one fragment per SettingOptionItem, in list order, creating
 * each page through newInstance on the item's fragment.
 */
package at.talvenex.smr.ui.route

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import at.talvenex.smr.data.options.OptionType
import at.talvenex.smr.data.options.SettingOptionItem

class OptionsPagerAdapter(
    fragmentActivity: FragmentActivity,
    private val optionType: OptionType,
    private val items: List<SettingOptionItem>) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int = items.size

    override fun createFragment(index: Int): Fragment {
        // An index out of range, an item without a fragment, or a null instance all lead to the
        // IllegalArgumentException below.
        items.getOrNull(index)?.fragment?.newInstance()?.let {
            return it
        } ?: throw IllegalArgumentException("No such fragment for optionType=[$optionType] and index=[$index}.")
    }
}
