package at.talvenex.core

import android.content.Context
import android.os.Looper
import at.talvenex.core.authentication.UserIdentityKeyProvider
import at.talvenex.core.favorites.FavoriteManager
import at.talvenex.core.favorites.models.favorites.FavoriteRouteDTO
import at.talvenex.core.favorites.models.multi.MultiFavoriteExpanded
import at.talvenex.core.models.favorite.Favorite
import at.talvenex.core.user.GsonUserResponse
import at.talvenex.core.networking.apiclients.msg.MSGApiClientInfo
import at.talvenex.core.urls.URLContainer
import at.talvenex.core.user.UserRepositoryImpl
import com.google.gson.Gson
import com.zalroto.common.CommonComponentBuilder
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * Builds the core component the way the app does (CoreComponentBuilder.buildWithUser), with the
 * msg client info pointing at the stand-in server. One server per test sandbox: FavoritesEngine is
 * a Kotlin object that keeps the base URL it was first created with, so all tests of a sandbox
 * must see the same server; it stops when the test JVM ends.
 */
object CoreTestSupport {

    const val ANNA = "anna.berger@example.org"
    const val ANNA_PASSWORD = "Clubcard-2024"
    const val ANNA_KEY = "5f0c2a4e-7b1d-4c39-9a62-1e8d3f4b2a01"

    val server: StubServer by lazy {
        StubServer.start(0).also { s -> Runtime.getRuntime().addShutdownHook(Thread { s.stop() }) }
    }

    private var currentIdentityKey = ANNA_KEY

    fun serverUrl(): String = server.baseUrl().trimEnd('/')

    private val urlContainer = object : URLContainer {
        override fun getRegisterUrlParameter() = "register"
        override fun getLicenceAgreementPath() = "/licence"
        override fun getPrivacyAgreementPath() = "/privacy"
        override fun getFAQAndHelpPath() = "/faq"
        override fun getRegisterMoreInfoPath() = "/register-info"
    }

    /**
     * A fresh core component for this test's application; the singletons that keep the previous
     * test's component, context or client are dropped first.
     */
    fun buildCore(
        context: Context,
        serverUrl: String = serverUrl(),
        identityKey: String = ANNA_KEY,
        delegate: FavoriteManager.FavoriteManagerDelegate = FavoriteDelegate(),
        gson: Gson = Gson()
    ): CoreComponent {
        resetSingletons()
        CommonComponentBuilder.buildWith(context)
        val info = MSGApiClientInfo("talvenex-test", "1.0", "android", serverUrl, "TalvenexTest/1.0")
        val persistence = DataPersistanceHelper(context, gson)
        val preferences = Preferences(context, persistence)
        currentIdentityKey = identityKey
        // Read on each call, as the app's provider asks the signed-in user: FavoritesEngine keeps
        // the provider it got first.
        val keyProvider = object : UserIdentityKeyProvider {
            override suspend fun userIdentityKey() = currentIdentityKey
        }
        // UserRepositoryImpl injects itself from the component, so the component exists first.
        CoreComponentBuilder.buildWithUser(context, gson, info, urlContainer, persistence, preferences, null, delegate, keyProvider)
        return CoreComponentBuilder.buildWithUser(
            context, gson, info, urlContainer, persistence, preferences, UserRepositoryImpl(), delegate, keyProvider
        )
    }

    /** What the app's favourite delegate does in short: one favourite per POI or route, titled by its name. */
    class FavoriteDelegate : FavoriteManager.FavoriteManagerDelegate {
        data class Item(private val title: String?, private val id: String?, private val type: Favorite.FavoriteType) : Favorite {
            override fun getTitle() = title
            override fun getFavoriteReferenceIdentifier() = id
            override fun isFavorite() = true
            override fun getFavoriteType() = type
            override fun getFavoriteGsonResponseObject(): Any = this
        }

        override fun createFavorite(favoriteType: Favorite.FavoriteType, favorite: GsonUserResponse.ExpandedFavorite): Favorite =
            Item(null, null, favoriteType)

        override fun createFavorite(objectId: String, favorite: MultiFavoriteExpanded): Favorite =
            Item(favorite.name, favorite.id, Favorite.FavoriteType.values().firstOrNull { it.name == objectId } ?: Favorite.FavoriteType.UNKNOWN)

        override fun createRouteFavorite(favoriteRouteDTO: FavoriteRouteDTO): Favorite =
            Item(favoriteRouteDTO.name, favoriteRouteDTO.id, Favorite.FavoriteType.DIRECTION)

        override fun getFavoritesListName() = "Favoriten"
    }

    private fun resetSingletons() {
        listOf(
            "at.talvenex.core.networking.apiclients.msg.MsgApiClient" to "sInstanceHolder",
            "at.talvenex.core.user.UserEngine" to "sInstanceHolder",
            "at.talvenex.core.user.UserKeychainImpl" to "sInstanceHolder",
            "at.talvenex.core.urls.URLs" to "sInstanceHolder",
            "at.talvenex.core.favorites.FavoriteManagerImpl" to "sInstanceHolder",
            "at.talvenex.core.networklayer.client.ApiClient" to "instance",
            "com.zalroto.common.macros.Macros" to "sInstanceHolder",
        ).forEach { (className, fieldName) ->
            Class.forName(className).getDeclaredField(fieldName).apply { isAccessible = true }.set(null, null)
        }
    }

    /** Runs the main looper until [done] holds; the clients answer on their own threads. */
    fun awaitMain(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > end) fail("no answer within $timeoutMs ms")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
