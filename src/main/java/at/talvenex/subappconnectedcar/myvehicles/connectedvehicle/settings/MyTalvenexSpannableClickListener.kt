/*
 * Opens the current user's first data link in a web view fragment whenever a view using this
 * listener is clicked. onClick calls openWebView, which reads the links of the user held by
 * UserEngine, builds a MyTalvenexLink from the first entry and passes its title and URL to the
 * navigation controller as new content.
 */
package at.talvenex.subappconnectedcar.myvehicles.connectedvehicle.settings

import android.view.View
import at.talvenex.baseshared.navigationcontroller.ContentFragmentInfoImpl
import at.talvenex.baseshared.navigationcontroller.SharedNavigationController
import at.talvenex.baseshared.views.views.MyTalvenexLink
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.core.user.UserEngine
import at.talvenex.shared.fragment.WebViewFragement

class MyTalvenexSpannableClickListener(private val navigationController: SharedNavigationController)  : View.OnClickListener{

    override fun onClick(v: View?) {
        openWebView()
    }
    private fun openWebView() {
        val myTalvenexLinks = UserEngine.getInstance().currentUser.myTalvenexLinks
        val myDataLinks: List<GsonUserResponse.UILinkElement> = myTalvenexLinks.myDataLinks
        // If the link list is empty, a click does nothing; if it has several links, only index 0
        // is shown.
        if (!myDataLinks.isEmpty()) {
            val myTalvenexLink = MyTalvenexLink(myDataLinks[0].toString(), myDataLinks[0].title)
            // The URL is set after construction, and this value and the title are what the
            // fragment below gets.
            myTalvenexLink.link = myDataLinks[0].url
            // The fragment goes under the tag "my_talvenex_data_fragment_tag" and slides in from the
            // right.
            navigationController.setContentFragment(ContentFragmentInfoImpl(
                "my_talvenex_data_fragment_tag",
                WebViewFragement.GenericWebViewFragmentNCDelegate(myTalvenexLink.title, myTalvenexLink.link, true),
                true,
                SharedNavigationController.FragmentTransactionAnimationSet.sFragmentAnimationSlideInFromRight)
            )
        }
    }
}
