/*
 * A dashboard widget that shows a club card image on a transparent, flat card with no footer.
 * getClubCardView looks the image up among this view's children, so it only finds it once the
 * layout from getContentView has been added to this view.
 */
package dashboard.widget.clubcard

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import at.talvenex.clubcard.ClubCardImage
import at.talvenex.dashboard.R
import dashboard.widget.base.DashboardWidgetBaseView

/**
 * This widget shows the club card.
 */
class DashboardClubCardWidgetView : DashboardWidgetBaseView  {
    constructor(context: Context?) : super(context) {
        setupView()
    }

    private fun setupView() {
        setBackgroundColor(Color.TRANSPARENT)
        // Both the view elevation and the card elevation are set to zero, so the widget lies flat.
        setElevation(0f)
        cardElevation = 0f
    }

    override fun getContentView(): View? {
        // With a null root and attach set to false, the inflated layout is returned without being
        // added to any parent.
        return LayoutInflater.from(context).inflate(R.layout.dashboard_new__card_view_clubcard, null, false)
    }

    override fun getWidgetTitle(): String {
        return "Clubcard"
    }

    fun getClubCardView(): ClubCardImage {
        val clubCardImageView = findViewById<ClubCardImage>(R.id.dashboard__card_view_clubcard)
        clubCardImageView.mainOrientation = 2
        clubCardImageView.contentDescription = context?.getString(R.string.dashboard__clubcard_widget_content_description)
        return clubCardImageView
    }

    override fun getFooterView(): View? {
        // No footer
        return null
    }
}
