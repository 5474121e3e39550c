/*
 * Shows a blocking onboarding dialog whose pages come from the view model's LiveData. Each content
 * emission sets the headline and refills an adapter that a ViewPager2 pages through, while a tab
 * indicator mirrors the pager position. A single button moves forward one page at a time and
 * dismisses the dialog on the last page, and its label switches between next and finish as pages
 * scroll. Views are bound first, then the listeners and observer are set up, so the adapter is
 * already attached when items arrive.
 */
package at.talvenex.smr.ui.onboarding

import androidx.fragment.app.Fragment
import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import at.talvenex.smr.R
import at.talvenex.smr.data.onboarding.OnBoardingContent
import at.talvenex.smr.databinding.DialogOnboardingBinding
import at.talvenex.smr.databinding.ItemOnboardingBinding
import at.talvenex.smr.ui.logic.OnBoardingViewModel
import at.talvenex.smr.util.extensions.addInsetPadding
import at.talvenex.smr.util.extensions.loadResource
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.recyclerview.AdapterItemLayout
import at.talvenex.smr.util.recyclerview.EasyAdapter
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.androidx.viewmodel.ext.android.viewModel

class OnBoardingDialog : DialogFragment(R.layout.dialog_onboarding) {

    private val viewModel: OnBoardingViewModel by viewModel()

    private val viewBinding: DialogOnboardingBinding by (this as Fragment).viewBinding {
        DialogOnboardingBinding.bind(it)
    }

    /**
     * Each OnBoardingContent item fills item_onboarding with its title, its description and an
     * image resource that the item resolves using the view's context.
     */
    protected val adapter = EasyAdapter<OnBoardingContent>().apply {
        addLayout(
            AdapterItemLayout(OnBoardingContent::class, R.layout.item_onboarding) { itemView, data, _ -> itemView.run {
                ItemOnboardingBinding.bind(this).run {
                    tvHeadline.text = data.title
                    tvDescription.text = data.description
                    ivOnboarding.loadResource(data.getImageResource(context))
                }
            } }
        )
    }

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        isCancelable = false
        // Consume the back key so the dialog can only be closed via its buttons
        dialog.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.root.addInsetPadding(
            mutableListOf(WindowInsetsCompat.Type.systemBars())
        )

        with(viewBinding) {
            vpOnboarding.adapter = adapter
            // The tab configurator is empty, so the tabs act only as page dots, with no text or
            // icon.
            TabLayoutMediator(tlIndicator, vpOnboarding) { _, _ -> }.attach()
        }

        setupListener()
        setupObserver()
    }

    private fun setupListener() {
        viewBinding.tvOnBoardingButton.setOnClickListener {
            // Pages are zero-based, so with 3 pages a click on index 0 or 1 scrolls smoothly to
            // the next page, and a click on index 2 dismisses.
            if (viewBinding.vpOnboarding.currentItem != adapter.itemCount - 1) viewBinding.vpOnboarding.setCurrentItem(viewBinding.vpOnboarding.currentItem + 1, true) else dismiss()
        }

        viewBinding.btnClose.onClick = {
            dismiss()
        }

        viewBinding.vpOnboarding.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // This callback fires while the pages scroll, so the label tracks the position and
                // only reads finish when the last page is current.
                viewBinding.tvOnBoardingButton.text = if (position == adapter.itemCount - 1) getString(R.string.button_finish) else getString(R.string.button_next)
            }
        })
    }

    private fun setupObserver() {
        viewModel.onBoardingContent.observe(viewLifecycleOwner) {
            viewBinding.tvHeadline.text = it.headline
            // Every emission replaces the whole page list.
            adapter.setItemsAndNotify(it.pages)
        }
    }

    override fun onDestroy() {
        dialog?.setOnCancelListener(null)
        dialog?.setOnDismissListener(null)
        super.onDestroy()
    }

    override fun getTheme() = R.style.DialogTheme

    /**
     * This always reports false, so the dialog stays non-cancellable together with the back-key
     * listener.
     */
    override fun isCancelable() = false

    companion object {
        fun show(fragmentManager: FragmentManager) {
            // A new instance is created on each call and registered under a fixed tag.
            OnBoardingDialog().show(fragmentManager, "onBoardingDialog")
        }
    }
}
