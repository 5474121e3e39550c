/*
 * Defines the string constants that name notification channel kinds, together with a type-use
 * annotation that marks String values meant to hold one of them.
 */
package at.talvenex.subappconnectedcar.backend.notifications.model

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

interface ChannelType {

    /**
     * The annotation is kept at runtime and can tag a String type use, as in
     * NotificationChannel.type. It does not limit which values that String may hold.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @Target(AnnotationTarget.TYPE)
    annotation class Type

    companion object {
        const val APP_NOTIFICATION = "AppPush"
        const val EMAIL = "Email"
        const val SMS = "SMS"
    }
}
