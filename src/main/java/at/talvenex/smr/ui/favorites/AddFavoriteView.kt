/*
 * A ConstraintLayout form for adding or editing a favorite location, with address, notes, home and
 * work checkboxes and a list of favorite lists. User actions go out through nullable callback
 * properties that the owner sets. setData fills the fields from a location and shortcut type,
 * editExisting then applies the home or work role and may lock those boxes, and setToEditMode
 * reveals the remove button. disableLoadUi and enableLoadUi bracket a pending operation and share
 * the rolesLocked flag with editExisting.
 */
package at.talvenex.smr.ui.favorites

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import at.talvenex.smr.R
import at.talvenex.smr.data.favorite.DefinedLocation
import at.talvenex.smr.data.search.ShortCutFavoriteType
import at.talvenex.smr.databinding.ElementAddFavoriteBinding
import at.talvenex.smr.ui.bottomsheet.content.items.favorites.FavoriteSheetItem
import at.talvenex.smr.ui.bottomsheet.content.items.favorites.FavoriteSheetItemLayout
import at.talvenex.smr.util.extensions.makeGone
import at.talvenex.smr.util.extensions.makeVisible
import at.talvenex.smr.util.extensions.makeVisibleIfTrue
import at.talvenex.smr.util.extensions.viewBinding
import at.talvenex.smr.util.recyclerview.EasyAdapter

class AddFavoriteView constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(
    context, attrs
) {

    val viewBinding: ElementAddFavoriteBinding by viewBinding(ElementAddFavoriteBinding::inflate)

    /**
     * Reads and writes uiAddress directly, so for a POI it returns the name that setData put
     * there, not the full address.
     */
    var addressText: String
        get() = viewBinding.uiAddress.text
        set(text) {
            viewBinding.uiAddress.text = text
        }

    val notes: String
        get() = viewBinding.uiNotes.text

    val isHome: Boolean
        get() = viewBinding.uiCheckboxHome.isChecked

    val isWork: Boolean
        get() = viewBinding.uiCheckboxWork.isChecked

    /**
     * Every callback is invoked with a safe call, so one left null makes its action do nothing.
     */
    var onHideKeyboard: (() -> Unit)? = null
    var onFinishButton: (() -> Unit)? = null
    var onRemoveFavorite: (() -> Unit)? = null
    var onAddressClick: ((String) -> Unit)? = null
    var performListSelection: ((String) -> Unit)? = null
    var performAddFavoritesList: (() -> Unit)? = null

    // Set by editExisting for an existing home or work favorite, whose boxes stay locked.
    private var rolesLocked = false

    /**
     * Selector items forward their list id to performListSelection only when that id is non-null.
     * The loading layout takes no click handler.
     */
    private val adapter = EasyAdapter<FavoriteSheetItem>().apply {
        addLayout(
            FavoriteSheetItemLayout.getFavoriteListSelectorItemLayout {
                it.locationList.id?.let { id -> performListSelection?.invoke(id) }
            }
        )
        addLayout(
            FavoriteSheetItemLayout.getNewFavoriteListItemLayout {
                performAddFavoritesList?.invoke()
            }
        )
        addLayout(
            FavoriteSheetItemLayout.getFavoriteListLoadingItemLayout()
        )
    }

    // Home and work are mutually exclusive: checking one unchecks the other
    private val checkedChangeListener = CompoundButton.OnCheckedChangeListener { view, isChecked ->
        if (isChecked) {
            // Unchecking the other box fires this listener again with isChecked false, which the
            // outer check ignores, so the two boxes never loop. Checking home sets work to false,
            // and the second call does nothing.
            when (view.id) {
                viewBinding.uiCheckboxHome.id -> viewBinding.uiCheckboxWork.isChecked = !isChecked
                viewBinding.uiCheckboxWork.id -> viewBinding.uiCheckboxHome.isChecked = !isChecked
            }
        }
    }

    init {

        viewBinding
            .uiFavoriteLists
            .adapter = adapter
        viewBinding
            .uiCheckboxHome
            .setOnCheckedChangeListener(checkedChangeListener)
        viewBinding
            .uiCheckboxWork
            .setOnCheckedChangeListener(checkedChangeListener)

        // Listeners are attached once at construction, before the owner assigns any callbacks,
        // which is why each call looks them up at the time it fires.
        setupListener()
    }

    fun setData(
        location: DefinedLocation?,
        type: ShortCutFavoriteType
            ) {
        // A null location leaves uiAddress text as it was and only makes the field visible with
        // the POI block hidden.
        if (location != null) {
            viewBinding.uiAddress.text = location.nameAndAddress
            if (location.isPoiLocation()) {
                viewBinding.uiFavoritePoiTitle.text = location.getName(context)
                viewBinding.uiFavoritePoiAdress.text = location.address
                // For a POI the nameAndAddress set above is replaced by the bare name, and the
                // field is hidden in favour of the POI title and address rows.
                viewBinding.uiAddress.text = location.name
                viewBinding.uiAddress.makeGone()
            } else {
                viewBinding.uiFavoritePoiContainer.makeGone()
            }
            // A null note leaves any existing notes text untouched. editExisting instead clears it
            // to an empty string.
            location.note?.let {
                viewBinding.uiNotes.text = it
            }
        } else {
            viewBinding.uiFavoritePoiContainer.makeGone()
            viewBinding.uiAddress.makeVisible()
        }
        viewBinding.uiFavoriteOptionContainer.makeVisibleIfTrue(type == ShortCutFavoriteType.FAVORITE)
        // For non-FAVORITE types the address is read-only, and a tap passes its current text to
        // onAddressClick.
        if(type != ShortCutFavoriteType.FAVORITE) {
            viewBinding.uiAddress.editable = (false)
            viewBinding.uiAddress.onClick = {
                onAddressClick?.invoke(viewBinding.uiAddress.text)
            }
        } else {
            viewBinding.uiAddress.editable = (true)
        }
    }

    fun locationDefined(defined: Boolean) {
        // Gates the finish button, so onFinishButton can fire only once a location has been
        // defined.
        viewBinding.uiFinishButton.isEnabled = defined
    }

    fun editExisting(favoriteLocation: DefinedLocation) {
        var title = R.string.favorite_other_edit_title
        when (favoriteLocation.id) {
            "home" -> {
                title = R.string.favorite_home_edit_title
                // Checking home here triggers the shared listener, which unchecks work, and
                // checking work does the reverse.
                viewBinding.uiCheckboxHome.isChecked = true
            }
            "work" -> {
                title = R.string.favorite_work_edit_title
                viewBinding.uiCheckboxWork.isChecked = true
            }
        }

        // Only the ids "home" and "work" lock the role boxes. The flag is never reset in this
        // class.
        if (favoriteLocation.id == "home" || favoriteLocation.id == "work") {
            rolesLocked = true
            viewBinding.uiCheckboxWork.isEnabled = false
            viewBinding.uiCheckboxHome.isEnabled = false
        }

        viewBinding.uiNotes.text = favoriteLocation.note ?: ""
    }

    fun setToEditMode() {
        viewBinding.uiRemoveFavoriteButton.makeVisible()
    }

    fun setupListener() {
        setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // The listener is set on this layout itself, so v is never uiNotes and every
                // ACTION_DOWN reaching the layout calls onHideKeyboard.
                if (v != viewBinding.uiNotes || (v != viewBinding.uiAddress && viewBinding.uiAddress.isEnabled)) {
                    onHideKeyboard?.invoke()
                }
            }
            // Returning true consumes the touch, so the layout's own background does not pass it
            // on.
            true
        }

        viewBinding.uiFavoriteLists.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Hides the keyboard as soon as the user starts dragging the lists, not on
                // programmatic scrolls.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    onHideKeyboard?.invoke()
                }
                super.onScrollStateChanged(recyclerView, newState)
            }
        })

        viewBinding.uiFinishButton.setOnClickListener {
            onFinishButton?.invoke()
        }
        viewBinding.uiRemoveFavoriteButton.setOnClickListener {
            onRemoveFavorite?.invoke()
        }
    }

    fun setItemsAndNotify(data: List<FavoriteSheetItem>) {
        adapter.setItemsAndNotify(data)
    }

    /**
     * This locks every input while saving; enableLoadUi turns them back on.
     */
    fun disableLoadUi() {
        viewBinding.uiFinishProgress.makeVisible()
        viewBinding.uiAddress.isEnabled = false
        viewBinding.uiNotes.isEnabled = false
        viewBinding.uiFavoriteLists.isEnabled = false
        viewBinding.uiCheckboxHome.isEnabled = false
        viewBinding.uiCheckboxWork.isEnabled = false
        viewBinding.uiRemoveFavoriteButton.isEnabled = false
    }

    /**
     * Undoes disableLoadUi after a failed save or delete; the boxes locked by editExisting stay
     * locked.
     */
    fun enableLoadUi() {
        viewBinding.uiFinishProgress.makeGone()
        viewBinding.uiAddress.isEnabled = true
        viewBinding.uiNotes.isEnabled = true
        viewBinding.uiFavoriteLists.isEnabled = true
        // After editExisting on "work", both boxes stay disabled here. For any other id they are
        // enabled again.
        viewBinding.uiCheckboxHome.isEnabled = !rolesLocked
        viewBinding.uiCheckboxWork.isEnabled = !rolesLocked
        viewBinding.uiRemoveFavoriteButton.isEnabled = true
    }

}
