/*
 * Opens a dialer prefilled with a number, trying the car-side activity first and falling back to a
 * PendingIntent sent to the phone. If no activity resolves the dial intent, the PendingIntent path
 * is taken directly. Otherwise startCarApp is tried, and its failure triggers the same fallback.
 * Every outcome that opens nothing shows a short toast instead of throwing.
 */
package at.talvenex.automotivefeaturecore.helper

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import androidx.car.app.CarContext
import androidx.car.app.CarToast

object PhoneHelper {
    fun dial(carContext: CarContext, number: String) {
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:$number")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        try {
            val resolveInfo = intent.resolveActivity(carContext.packageManager)
            // A null resolve result means nothing here handles the dial intent, so startCarApp is
            // skipped entirely.
            if (resolveInfo == null) {
                // No dialer resolves here, so open the dialer on the phone
                val pendingIntent = PendingIntent.getActivity(
                    carContext,
                    0,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                pendingIntent.send()
                CarToast.makeText(carContext, "Opening dialer on your phone", CarToast.LENGTH_SHORT).show()
                return
            }
        } catch (e: Exception) {
            // An exception while resolving or sending ends the call without trying startCarApp.
            CarToast.makeText(carContext, "Could not open dialer", CarToast.LENGTH_SHORT).show()
            return
        }

        try {
            carContext.startCarApp(intent)
        } catch (e: Exception) {
            // This is the same fallback as above, reached when the car host refuses the intent.
            try {
                val pendingIntent = PendingIntent.getActivity(
                    carContext,
                    0,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
                pendingIntent.send()
                CarToast.makeText(carContext, "Opening dialer on your phone", CarToast.LENGTH_SHORT).show()
            } catch (ex: Exception) {
                CarToast.makeText(carContext, "Could not open dialer", CarToast.LENGTH_SHORT).show()
            }
        }
    }
}
