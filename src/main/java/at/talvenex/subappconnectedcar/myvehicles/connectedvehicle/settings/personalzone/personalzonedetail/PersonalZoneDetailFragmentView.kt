/*
 * Builds the detail screen by inflating its layout into this ScrollView and binding the title
 * field, the delete button and the location editor. Every constructor runs init, so these lateinit
 * fields are bound before any caller can use the accessors. The presenter drives the screen
 * through setters and getters for the title text, the delete button's listener and visibility, and
 * the location view.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone.personalzonedetail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ScrollView
import at.talvenex.subappconnectedcar.R
import at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings.personalzone.personalzonedetail.personalzoneeditlocation.PersonalZoneEditLocationView
import at.talvenex.subappconnectedcar.utils.SmartConnectViewUtils

/**
 * The view of the Personal Zone Detail Page. Consists of two areas:
 *
 *  * a title of the Zone and possibility for deleting a zone
 *  * the location where you can modify the position of the zone
 *
 */
class PersonalZoneDetailFragmentView : ScrollView {
    private lateinit var vTitle: EditText
    private lateinit var vDeletePersonalZoneButton: Button
    private lateinit var vPersonalZoneEditLocationView: PersonalZoneEditLocationView
    private var mPresenter: PersonalZoneDetailFragmentViewPresenterImpl? = null
    private lateinit var vRoot: View

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        val layoutInflater = LayoutInflater.from(context)
        // With attachToRoot true, the layout's views become children of this ScrollView, and
        // inflate returns that root, so vRoot is this view itself.
        vRoot = layoutInflater.inflate(R.layout.smartconnect__personal_zone_detail, this, true)
        // Called directly because the views are created in code, so the lookups below run during
        // construction.
        onFinishInflate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        vTitle = vRoot.findViewById<EditText>(R.id.smartconnect__personal_zone_detail_title)
        vDeletePersonalZoneButton = vRoot.findViewById<Button>(R.id.smartconnect__personal_zone_delete_button)
        vPersonalZoneEditLocationView =
            vRoot.findViewById<PersonalZoneEditLocationView>(R.id.smartconnect__personal_zone_edit_location_view)
        // Sets up the clear button on the title field, and the focus listener below updates it
        // whenever focus changes.
        SmartConnectViewUtils.setupClearButton(vTitle)

        vTitle.setOnFocusChangeListener { _, hasFocus ->
            SmartConnectViewUtils.updateClearButton(vTitle, hasFocus)
        }
    }

    fun setPresenter(presenter: PersonalZoneDetailFragmentViewPresenterImpl) {
        mPresenter = presenter
    }

    fun setPersonalZoneTitle(title: String?) {
        vTitle.setText(title)
    }

    fun getPersonalZoneTitle(): String {
        // Returns an empty string, never null, when the field is empty.
        return vTitle.getText().toString()
    }

    fun getEditLocationView(): PersonalZoneEditLocationView {
        return vPersonalZoneEditLocationView
    }

    fun setOnClickDeletePersonalZoneButton(unsubscribeButtonListener: OnClickListener) {
        vDeletePersonalZoneButton.setOnClickListener(unsubscribeButtonListener)
    }

    fun setDeleteButtonVisibility(visibility: Boolean) {
        // GONE also removes the button from the layout, so it takes no space, unlike INVISIBLE.
        vDeletePersonalZoneButton.setVisibility(if (visibility) View.VISIBLE else View.GONE)
    }
}
