/*
 * Lets an implementer adjust a notification builder before the notification is built.
 */
package com.mapbox.services.android.navigation.v5.navigation.notification

import androidx.core.app.NotificationCompat

interface NotificationListener {
  fun onBuildingNotification(builder: NotificationCompat.Builder)
}
