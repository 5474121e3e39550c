/*
 * Keeps an in-memory cache of notifications and subscription states loaded over REST, and reports
 * each outcome to registered observers, filtered by callback subtype. Each network method hands
 * Retrofit an anonymous Callback. On success, the response is mapped on Dispatchers.Default; then,
 * on the main dispatcher, the cache field is replaced and matching observers are told of success,
 * or of failure with a null error when mapping yields null. Retrofit failures go to observers with
 * the error and leave the caches untouched. The caches stay null until a fetch succeeds and return
 * to null on either reset; the default channels are built lazily on first access.
 */
package at.talvenex.subappconnectedcar.backend.notifications

import at.talvenex.core.networking.apiclients.msg.MsgApiClient
import at.talvenex.subappconnectedcar.backend.gsonresponse.DataGsonResponse
import at.talvenex.subappconnectedcar.backend.notifications.dto.NotificationGsonResponse
import at.talvenex.subappconnectedcar.backend.notifications.dto.NotificationSubscriptionGsonResponse
import at.talvenex.subappconnectedcar.backend.notifications.dto.NotificationSubscriptionPostData
import at.talvenex.subappconnectedcar.backend.notifications.model.Notification
import at.talvenex.subappconnectedcar.backend.notifications.model.NotificationChannel
import at.talvenex.subappconnectedcar.backend.notifications.model.NotificationSubscription
import at.talvenex.subappconnectedcar.backend.resethandler.action.delegate.HardResetDelegate
import at.talvenex.subappconnectedcar.backend.resethandler.action.delegate.SoftResetDelegate

import java.util.Collections

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * NotificationEngineImpl
 *
 * Implements the NotificationEngineImpl singleton
 */

object NotificationEngineImpl : NotificationEngine, HardResetDelegate, SoftResetDelegate {

    /**
     * REST Service
     */

    private val notificationService : NotificationService = MsgApiClient.getInstance().createService(NotificationService::class.java)

    /**
     * Private data
     */

    internal val observers = ArrayList<NotificationEngineCallback>()
    /**
     * Stays null until fetchNotifications maps a response successfully; the getters treat null as
     * "not loaded".
     */
    internal var notifications: List<Notification>? = null
    /**
     * Built on first call to getDefaultNotificationChannels and kept until a reset clears it.
     */
    private var defaultNotificationChannels: ArrayList<NotificationChannel>? = null
    /**
     * Replaced as a whole, either by a successful status fetch or by a successful update, never
     * edited in place.
     */
    internal var subscriptions: List<NotificationSubscription>? = null

    /**
     * Mapper
     */

    internal val mapper = NotificationMapper()

    /**
     * Network interactions
     */

    override fun fetchNotifications() {
        // Results are delivered only through observers registered at the time the response
        // arrives; nothing is returned to the caller.
        notificationService.fetchNotifications(object : Callback<DataGsonResponse<List<NotificationGsonResponse>>> {

            override fun success(dataResponse: DataGsonResponse<List<NotificationGsonResponse>>, response: Response){

                // Inside the anonymous Callback, plain `this` is the callback, so the engine is
                // captured as engine.
                val engine = this@NotificationEngineImpl

                // Mapping runs on the Default dispatcher, but the cache write and observer calls
                // run on Main, so an observer reading the engine inside its callback already sees
                // the new list.
                GlobalScope.launch(Dispatchers.Main) {

                    val list = withContext(Dispatchers.Default) { engine.mapper.mapNotificationMasterData(dataResponse) }

                    // A null result from the mapper is reported as a failure with no RetrofitError
                    // attached.
                    if (list != null) {
                        engine.notifications = list
                        engine.observers.filterIsInstance<FetchNotificationsCallback>().forEach { o -> o.onFetchNotificationsSuccess(list) }
                    } else {
                        engine.observers.filterIsInstance<FetchNotificationsCallback>().forEach { o -> o.onFetchNotificationsFailure(null) }
                    }

                }
            }

            override fun failure(error: RetrofitError){
                // The previously cached notifications are kept, so getters still return the last
                // good data after a failed refresh.
                observers.filterIsInstance<FetchNotificationsCallback>().forEach { o -> o.onFetchNotificationsFailure(error) }
            }
        })

    }

    override fun fetchSubscriptionStatus() {
        notificationService.fetchSubscriptionStatus(object : Callback<DataGsonResponse<List<NotificationSubscriptionGsonResponse>>> {

            override fun success(dataGsonResponseNotification: DataGsonResponse<List<NotificationSubscriptionGsonResponse>>, response: Response){

                val engine = this@NotificationEngineImpl

                GlobalScope.launch(Dispatchers.Main) {

                    // Same flow as fetchNotifications: map off the main thread, then store and
                    // notify on Main.
                    val list = withContext(Dispatchers.Default) { engine.mapper.mapNotificationSubscriptions(dataGsonResponseNotification) }

                    if (list != null) {
                        engine.subscriptions = list
                        engine.observers.filterIsInstance<FetchSubscriptionStatusCallback>().forEach { o -> o.onFetchSubscriptionStatusSuccess(list)}
                    } else {
                        engine.observers.filterIsInstance<FetchSubscriptionStatusCallback>().forEach { o -> o.onFetchSubscriptionStatusFailure(null)}
                    }

                }
            }

            override fun failure(error: RetrofitError){
                // A failure leaves any earlier subscription list in place.
                observers.filterIsInstance<FetchSubscriptionStatusCallback>().forEach { o -> o.onFetchSubscriptionStatusFailure(error)}
            }
        })

    }

    override fun updateSubscription(categoryId: String, channels: List<String>?) {

        // Only channels the mapper recognises are posted; a channel for which
        // mapChannelFromChannelType returns null is dropped, and a null channels list posts an
        // empty list.
        val supportedChannels = arrayListOf<String>()
        channels?.forEach {
            if (NotificationMapper.mapChannelFromChannelType(it) != null) supportedChannels.add(it)
        }

        val post = DataGsonResponse(NotificationSubscriptionPostData(categoryId, supportedChannels))

        notificationService.updateSubscription(post, object : Callback<Any> {

            override fun success(dataResponse: Any?, response: Response){

                val engine = this@NotificationEngineImpl

                GlobalScope.launch(Dispatchers.Main) {

                    val list = withContext(Dispatchers.Default) {

                        // Works on a copy so the shared subscriptions field is swapped only after
                        // the new list is complete.
                        val clone = arrayListOf<NotificationSubscription>()
                        val currentList = engine.subscriptions
                        if (currentList != null) clone.addAll(currentList)

                        // Replace if condition

                        var index = -1
                        // Finds the first entry for this category. For example, with categories
                        // [A, B] and categoryId B, index is 1 and that entry is replaced; with
                        // categoryId C, the entry is appended and the list grows to 3.
                        for (i in clone.indices) {
                            if (clone[i].category == categoryId) {
                                index = i
                                break
                            }
                        }

                        if (index >= 0 && (index < clone.size)) {
                            // The cached entry keeps the filtered `supportedChannels` that was
                            // posted, not the full `channels` list the caller passed.
                            val subscription = NotificationSubscription(categoryId, supportedChannels)
                            clone[index] = subscription
                        } else {
                            val subscription = NotificationSubscription(categoryId, supportedChannels)
                            clone.add(subscription)
                        }

                        clone
                    }

                    val subscription = list.firstOrNull { it.category == categoryId }

                    if (subscription != null) {
                        // This is the only place the update changes the cache, and it happens
                        // after the server accepted the post.
                        engine.subscriptions = list

                        engine.observers.filterIsInstance<UpdateSubscriptionCallback>().forEach { o -> o.onUpdateSubscriptionSuccess(subscription) }
                    } else {
                        engine.observers.filterIsInstance<UpdateSubscriptionCallback>().forEach { o -> o.onUpdateSubscriptionFailure(categoryId, null) }
                    }

                }
            }

            override fun failure(error: RetrofitError){
                // The categoryId is passed along so an observer can tell which of several pending
                // updates failed.
                observers.filterIsInstance<UpdateSubscriptionCallback>().forEach { o -> o.onUpdateSubscriptionFailure(categoryId, error) }
            }
        })

    }

    /**
     * Getters
     */

    override fun getDefaultNotificationChannels(): List<NotificationChannel> {
        // The first call builds the three fixed channels and stores them, and later calls reuse
        // that list until a reset.
        val notificationChannels = defaultNotificationChannels ?: loadNotificationChannels()
        defaultNotificationChannels = notificationChannels
        // Callers get a read-only view, so they cannot alter the cached list through it.
        return Collections.unmodifiableList(notificationChannels)
    }

    /**
     * Builds the default channel cache if needed; returns null only for an unknown id.
     */
    override fun getDefaultNotificationChannel(id: String) = getDefaultNotificationChannels().firstOrNull { it.id == id }

    /**
     * Returns null both when no notifications have been fetched and when the id is unknown.
     */
    override fun getNotification(id: String) = notifications?.firstOrNull { it.eventId == id }

    /**
     * Returns an empty list both for an unfetched cache and for an unknown eventId, so callers
     * cannot tell these apart.
     */
    override fun getAvailableNotificationChannels(eventId: String) =  notifications?.firstOrNull { it.eventId == eventId }?.channels ?: emptyList()

    /**
     * Null means never fetched or reset, which is distinct from an empty list returned by the
     * server.
     */
    override fun getSubscriptionStatus() = if (subscriptions != null) Collections.unmodifiableList(this.subscriptions) else null

    /**
     * Returns null when the cache is empty or has no entry for this category.
     */
    override fun getSubscriptionStatus(categoryId: String?) = subscriptions?.firstOrNull { it.category == categoryId }

    /**
     * Engine functionality
     */

    override fun register(callback: NotificationEngineCallback) {
        // Duplicates are ignored, so each observer is called once per event, in registration
        // order.
        if (!observers.contains(callback)) observers.add(callback)
    }

    override fun unRegister(callback: NotificationEngineCallback) {
        // Removal uses equals, matching the duplicate check in register.
        if (observers.contains(callback)) observers.remove(callback)
    }

    /**
     * Private data loaders
     */

    private fun loadNotificationCategories(): ArrayList<String> {
        val list = arrayListOf<String>()
        notifications?.forEach { list.add(it.eventId) }
        return list
    }

    private fun loadNotificationChannels(): ArrayList<NotificationChannel> {
        val list = arrayListOf<NotificationChannel>()
        list.add(NotificationChannel("AppPush", "AppPush"))
        list.add(NotificationChannel("Email", "Email"))
        list.add(NotificationChannel("SMS", "SMS"))
        return list
    }

    /**
     * Clearing the default channels as well means the next getter call rebuilds them.
     */
    private fun releaseAllData() {
        notifications = null
        defaultNotificationChannels = null
        subscriptions = null
    }

    /**
     * Resets
     */

    override fun wipeData() = releaseAllData()

    /**
     * Both reset paths clear the same three caches; neither removes the registered observers.
     */
    override fun releaseData() = releaseAllData()
}
