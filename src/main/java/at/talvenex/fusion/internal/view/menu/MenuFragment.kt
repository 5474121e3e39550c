package at.talvenex.fusion.internal.view.menu

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import at.talvenex.fusion.FeatureFragmentCreator
import at.talvenex.fusion.FeatureResourceProvider
import at.talvenex.fusion.R
import at.talvenex.fusion.internal.view.menu.url.MenuUrls
import at.talvenex.fusion.internal.view.menu.userprofile.FetchUserCallback
import at.talvenex.fusion.user.authentication.UserAuthenticationActivity
import at.talvenex.fusion.internal.view.menu.userprofile.LoadUserCallback
import at.talvenex.fusion.user.User
import at.talvenex.fusion.user.service.UserService
import at.talvenex.fusion.user.service.provider.UserServiceProvider

import java.lang.ref.WeakReference

/**
 * The menu tab: the signed-in user's profile above the list of the features that have no tab.
 * The arguments are the ones FusionViewModel gives the "menu" feature.
 */
internal class MenuFragment : Fragment() {

    private var userService: UserService? = null
    private val fetchUserCallback = FetchUserCallback(WeakReference(this))
    private val loadUserCallback = LoadUserCallback(WeakReference(this))

    private val baseUrl: String?
        get() = arguments?.getString(MENU_ARGUMENT_BASE_URL)

    // Without an account type the app's package name is used, as the authenticator does.
    private val userAccountType: String
        get() = arguments?.getString(MENU_ARGUMENT_USER_ACCOUNT_TYPE) ?: requireContext().packageName

    private val userAuthTokenType: String
        get() = arguments?.getString(MENU_ARGUMENT_AUTH_TOKEN_TYPE) ?: ""

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the application offers no UserServiceProvider; the profile then stays in its
        // signed-out state.
        userService =
            (context?.applicationContext?.getSystemService(UserServiceProvider::class.java.name) as? UserServiceProvider)?.createUserService()
        userService?.userStateObserver?.subscribe(fetchUserCallback)
        userService?.userStateObserver?.subscribe(loadUserCallback)

        // The stored user is shown on every resume; the server's copy is asked for once.
        if (isUserLoggedIn(requireActivity(), userAccountType)) {
            userService?.fetchUser()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fusion_menu_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val activity = requireActivity()
        view.findViewById<RecyclerView>(R.id.fusion_menu_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = MenuSectionItemAdapter(
                items = MenuViewModel(arguments ?: Bundle()).getMenuList(),
                clickListener = MenuClickListener(
                    WeakReference(activity),
                    activity.getSystemService(FeatureFragmentCreator::class.java.name) as? FeatureFragmentCreator,
                    baseUrl,
                    userAccountType,
                    userAuthTokenType
                ),
                appearanceDelegate = MenuItemAppearance(WeakReference(activity), userAccountType),
                featureResourceProvider = activity.getSystemService(FeatureResourceProvider::class.java.name) as? FeatureResourceProvider
            )
        }
        updateUserProfile(null)
    }

    override fun onResume() {
        super.onResume()
        // Login state may have changed while another screen was shown: the stored user arrives
        // in LoadUserCallback, and the rows are dimmed again for the current state.
        userService?.currentUser()
        view?.findViewById<RecyclerView>(R.id.fusion_menu_list)?.adapter?.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        userService?.userStateObserver?.unsubscribe(fetchUserCallback)
        userService?.userStateObserver?.unsubscribe(loadUserCallback)
    }

    // endregion

    /**
     * Shows the signed-in [user], or the login and registration offer when it is null. Nothing
     * happens while the fragment has no view.
     */
    fun updateUserProfile(user: User?) {
        val view = view ?: return
        val nameTextView = view.findViewById<TextView>(R.id.menu_user_profile_name)
        val detailsTextView = view.findViewById<TextView>(R.id.menu_user_profile_details)
        val loginButton = view.findViewById<Button>(R.id.menu_user_profile_login_button)
        val linkButton = view.findViewById<Button>(R.id.menu_user_profile_link_button)
        val menuUrls = MenuUrls(baseUrl)

        if (user == null) {
            nameTextView.setOnClickListener(null)
            nameTextView.setText(R.string.menu_user_profile_logged_out)
            detailsTextView.visibility = View.GONE
            loginButton.visibility = View.VISIBLE
            loginButton.setOnClickListener {
                addAccount(requireActivity(), userAccountType, userAuthTokenType)
            }
            linkButton.setText(R.string.menu_user_profile_register)
            linkButton.setOnClickListener { launchPage(menuUrls.registerUrl) }
            return
        }

        val info = user.info
        val fullName = listOfNotNull(info.personalInfo?.firstName, info.personalInfo?.lastName)
            .joinToString(" ")
        nameTextView.text = fullName.ifBlank { info.contact?.email ?: info.username ?: "" }

        val memberNumber = info.memberInfo?.cknr
        detailsTextView.text = if (memberNumber != null) {
            getString(R.string.menu_user_profile_member_number, memberNumber)
        } else {
            info.contact?.email
        }
        detailsTextView.visibility = if (detailsTextView.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        loginButton.visibility = View.GONE
        // The signed-in profile opens the authenticator's account screen (sign out, delete account).
        nameTextView.setOnClickListener {
            val options = Bundle().apply { putInt(UserAuthenticationActivity.ARGUMENT_ACTION_KEY, UserAuthenticationActivity.ACTION_LOGOUT) }
            addAccount(requireActivity(), userAccountType, userAuthTokenType, options)
        }

        if (info.memberInfo?.active == true) {
            linkButton.setText(R.string.menu_user_profile_my_membership)
            linkButton.setOnClickListener { launchPage(menuUrls.myMembershipUrl) }
        } else {
            linkButton.setText(R.string.menu_user_profile_become_member)
            linkButton.setOnClickListener { launchPage(menuUrls.becomeMemberUrl) }
        }
    }

    private fun launchPage(url: String) {
        // Without an attached context the click is dropped.
        context?.let { CustomTabsIntent.Builder().build().launchUrl(it, Uri.parse(url)) }
    }

    companion object {
        // Read by MenuViewModel under these names.
        const val MENU_ARGUMENT_FEATURES = "features"
        const val MENU_ARGUMENT_SECTIONS = "sections"

        const val MENU_ARGUMENT_BASE_URL = "MENU_ARGUMENT_BASE_URL"
        const val MENU_ARGUMENT_USER_ACCOUNT_TYPE = "MENU_ARGUMENT_USER_ACCOUNT_TYPE"
        const val MENU_ARGUMENT_AUTH_TOKEN_TYPE = "MENU_ARGUMENT_AUTH_TOKEN_TYPE"
    }
}
