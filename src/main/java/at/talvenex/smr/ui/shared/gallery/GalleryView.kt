/*
 * Shows a gallery of images as swipeable pages, with indicator tabs and previous/next arrows. The
 * init block registers how GalleryImageItem entries are bound. onFinishInflate then gives the same
 * adapter to the pager, adds a transform so neighbouring pages peek in, links the tabs to the
 * pager and wires up the arrows. setItems feeds that shared adapter and shows or hides the
 * controls.
 */
package at.talvenex.smr.ui.shared.gallery

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import at.talvenex.smr.R
import at.talvenex.smr.databinding.ElementGalleryImageItemBinding
import at.talvenex.smr.databinding.ElementGalleryViewBinding
import at.talvenex.smr.util.extensions.getRecyclerView
import at.talvenex.smr.util.extensions.loadUrlWithRoundedCorners
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.selectNextTab
import at.talvenex.smr.util.extensions.selectPreviousTab
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.recyclerview.AdapterItemLayout
import at.talvenex.smr.util.recyclerview.EasyAdapter
import com.google.android.material.tabs.TabLayoutMediator

class GalleryView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

  private val viewBinding by viewBinding(ElementGalleryViewBinding::inflate)
  private val adapter = EasyAdapter<GalleryItem>()

  init {
    rootView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    // The inner RecyclerView may not be found, in which case nothing is changed; otherwise its
    // scrolls are no longer passed on to a nested-scrolling parent.
    viewBinding.uiImages.getRecyclerView()?.let {
      it.isNestedScrollingEnabled = false
    }

    // GalleryImageItem is the only type registered, and each page loads its url into the image
    // with rounded corners.
    adapter.addLayout(AdapterItemLayout(GalleryImageItem::class, R.layout.element_gallery_image_item) { itemView, data, _ -> itemView.run {
      val imageViewBinding = ElementGalleryImageItemBinding.bind(this)
      val image = imageViewBinding.uiImageView
      image.loadUrlWithRoundedCorners(data.url)
    } })
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    viewBinding.uiImages.adapter = adapter
    // Keeping one page on each side created means the neighbours are laid out and can actually
    // show at the edges.
    viewBinding.uiImages.offscreenPageLimit = 1

    val margin = resources.getDimensionPixelOffset(R.dimen.gallery_item_margin)
    // Each page moves by (2 * offset + margin) for each unit of position; with offset 10 and
    // margin 4, the next page (position 1) shifts 24 px left and the previous one 24 px right.
    val offset = resources.getDimensionPixelOffset(R.dimen.gallery_item_offset)
    // Pull neighbouring pages inwards so they peek in at the edges
    viewBinding.uiImages.setPageTransformer { page, position ->
      page.translationX = -(offset * 2 + margin) * position
    }
    // Attaching the mediator needs the adapter set above, makes one tab per item and keeps tab and
    // page selection in sync; the empty lambda leaves tabs without text.
    TabLayoutMediator(viewBinding.uiIndicators, viewBinding.uiImages) { _, _ -> }.attach()


    // The arrows change the selected tab, and the mediator turns that into a page change.
    viewBinding.uiPreviousArrow.setOnClickListener {
      viewBinding.uiIndicators.selectPreviousTab()
    }

    viewBinding.uiNextArrow.setOnClickListener {
      viewBinding.uiIndicators.selectNextTab()
    }
  }

  fun setItems(items: List<GalleryItem>?) {
    items?.let {
      // The controls show only for 2 to 10 items, so 1 item or 11 items hide them; a null list
      // changes nothing and keeps the earlier items.
      viewBinding.uiControlsHolder.makeVisibleIfTrue(it.size >= 2 && it.size < 11)
      adapter.setItemsAndNotify(it)
    }
  }
}
