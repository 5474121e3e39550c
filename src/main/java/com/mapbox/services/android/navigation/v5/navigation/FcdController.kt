/*
 * Batches recent, accurate GPS fixes and posts them as JSON to fcdUrl. handleLocation filters each
 * fix and appends it to the open batch. The first fix in a batch arms a 55 s timer, which moves
 * the batch onto a FIFO queue and calls send. send drops stale locations and posts the head of the
 * queue, with at most one request in flight. A success removes the head and sends the next batch,
 * while a failure retries after 30 s. stopProcessing clears the batch, queue, timers and request.
 */
package com.mapbox.services.android.navigation.v5.navigation

import android.location.Location
import android.os.Handler
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

/**
 * All durations are in milliseconds and are compared with Location.time and
 * System.currentTimeMillis().
 */
private const val LOCATION_MAX_AGE = 20000L
private const val LOCATION_MIN_AGE_DIFFERENCE = 10000L
/**
 * Queued locations older than 3 minutes are dropped before each send, so a batch that keeps
 * failing eventually empties and is discarded.
 */
private const val LOCATION_EXPIRED_AGE = 180000L
private const val REQUEST_TIMEOUT = 20000L
private const val REQUEST_RETRY_INTERVAL = 30000L
private const val REQUEST_SEND_INTERVAL = 55000L

class FcdController {
  /**
   * Setting false discards all pending data, and setting true after a key was explicitly set to
   * null throws.
   */
  var enabled = false
    set(enabled) {
      field = enabled
      checkApimKey()
      if (!enabled) stopProcessing()
    }

  var vehicleType = 0

  /**
   * Must be assigned before the first send, or reading the lateinit property throws.
   */
  lateinit var fcdUrl: String

  /**
   * Only a key explicitly assigned null triggers the exception, while a key never assigned lets
   * requests go out without the header.
   */
  private var apimKeySet = false
  var apimKey: String? = null
    set(apimKey) {
      field = apimKey
      apimKeySet = true
      checkApimKey()
    }
  private fun checkApimKey() {
    if (enabled && apimKeySet && apimKey == null) {
      throw IllegalStateException(
        "You need to provide an APIM subscription key for sending FCD. You also need to make sure that you're using an FCD url that points to an APIM instance (or that you don't specify an FCD url yourself and use the built-in default).")
    }
  }

  private var currentFcdMessage: FcdMessage? = null
  private var fcdMessageQueue: ArrayList<FcdMessage> = ArrayList()
  /**
   * Starts at 0, so any real epoch timestamp passes the first spacing check.
   */
  private var lastLocationTimestamp: Long = 0
  private var scheduledQueueing: Runnable? = null
  private var scheduledSending: Runnable? = null
  private var runningRequest: Call? = null

  private val httpClient: OkHttpClient = OkHttpClient.Builder().callTimeout(REQUEST_TIMEOUT, TimeUnit.MILLISECONDS).build()
  private val handler: Handler = Handler()
  private val mediaType: MediaType = "application/json".toMediaType()
  /**
   * A random id created per controller and sent with every batch.
   */
  private val fcdId = "a-" + UUID.randomUUID()

  fun stopProcessing() {
    currentFcdMessage = null
    fcdMessageQueue.clear()
    scheduledQueueing?.let { handler.removeCallbacks(it) }
    scheduledQueueing = null
    scheduledSending?.let { handler.removeCallbacks(it) }
    scheduledSending = null
    runningRequest?.cancel()
    runningRequest = null
  }

  fun handleLocation(location: Location) {
    if (!enabled) return
    // Skips synthetic fixes, such as the "Mapbox: InterpolatedTunnelLocation" positions produced
    // during tunnel simulation.
    if (location.provider?.startsWith("Mapbox: ") == true) return
    if (!location.hasAccuracy() || location.accuracy > 100) return
    if (!location.hasBearing() || !location.hasSpeed()) return
    if (System.currentTimeMillis() - location.time >= LOCATION_MAX_AGE) return

    // We assume that only missing or new locations (not repeatedly sent ones, with outdated timestamps) are forwarded here
    // So, we just compare the last received new location with the previous one, and make sure they're not too close to each other.
    if (location.time - lastLocationTimestamp < LOCATION_MIN_AGE_DIFFERENCE) return
    // Spacing is measured from the last accepted fix, so with fixes at 0 s, 4 s and 12 s, the 4 s
    // fix is dropped and the 12 s fix is kept (12000 − 0 ≥ 10000).
    lastLocationTimestamp = location.time

    currentFcdMessage?.locations?.add(location) ?: run {
      currentFcdMessage = FcdMessage(location)
    }

    scheduleQueueing()
  }

  private fun scheduleQueueing() {
    // The timer is armed once per batch, so a batch closes 55 s after its first fix.
    if (scheduledQueueing != null) return

    val runnable = Runnable {
      scheduledQueueing = null
      queue()
    }
    scheduledQueueing = runnable
    handler.postDelayed(runnable, REQUEST_SEND_INTERVAL)
  }

  private fun scheduleSending() {
    if (scheduledSending != null) return

    val runnable = Runnable {
      scheduledSending = null
      send()
    }
    scheduledSending = runnable
    handler.postDelayed(runnable, REQUEST_RETRY_INTERVAL)
  }

  private fun queue() {
    scheduledQueueing?.let { handler.removeCallbacks(it) }
    scheduledQueueing = null

    currentFcdMessage?.let {
      currentFcdMessage = null
      fcdMessageQueue.add(it)
      send()
    }
  }

  private fun send() {
    scheduledSending?.let { handler.removeCallbacks(it) }
    scheduledSending = null

    // A batch queued while a request is running waits until that request's callback calls send
    // again.
    if (runningRequest != null || fcdMessageQueue.isEmpty()) return

    val now = System.currentTimeMillis()

    // Pop expired messages off the queue
    while (fcdMessageQueue.isNotEmpty()) {
      val fcdMessage = fcdMessageQueue.first()
      
      // Filtering rewrites the head message in place, so a retried batch permanently loses
      // locations that aged out.
      fcdMessage.locations = ArrayList(fcdMessage.locations.filter { now - it.time < LOCATION_EXPIRED_AGE })
      if (fcdMessage.locations.isNotEmpty()) break
      
      fcdMessageQueue.removeAt(0)
    }

    if (fcdMessageQueue.isEmpty()) return
    val fcdMessage = fcdMessageQueue.first()

    // Time is sent in whole epoch seconds, speed in km/h (10 m/s gives 36), and dir in tenths of a
    // degree (12.3° gives 123).
    val data = JSONObject()
      .put("id", fcdId)
      .put("type", vehicleType)
      .put("data", JSONArray(fcdMessage.locations.map { JSONObject()
        .put("lat", it.latitude)
        .put("lon", it.longitude)
        .put("time", (it.time.toDouble() / 1000.0).roundToLong())
        .put("speed", (it.speed * 3.6f).roundToInt())
        .put("dir", (it.bearing * 10.0f).roundToInt())
      }))
    
    val request = Request.Builder()
      .url(fcdUrl)
      .method("POST", RequestBody.create(mediaType, data.toString()))
    apimKey?.let {
      request.header("Ocp-Apim-Subscription-Key", it)
    }

    val localRunningRequest = httpClient.newCall(request.build())
    // Kept so stopProcessing can cancel it and so callbacks can recognise stale results.
    runningRequest = localRunningRequest
    localRunningRequest.enqueue(object: Callback {
      override fun onResponse(call: Call, response: Response) {
        try {
          // Any response, whatever its status, is treated as delivered, and errors while reading
          // the body are ignored.
          val body = response.body
          body?.bytes()
        } catch (e: Exception) {
          // ignored
        }
        // Posted back to the handler's thread, and dropped if stopProcessing cancelled or replaced
        // this request.
        handler.post {
          if (runningRequest != localRunningRequest) return@post
          runningRequest = null
  
          fcdMessageQueue.removeAt(0)
          send()
        }
      }
      override fun onFailure(call: Call, e: IOException) {
        handler.post {
          if (runningRequest != localRunningRequest) return@post
          runningRequest = null
  
          // The head batch stays queued and is sent again after 30 s.
          scheduleSending()
        }
      }
    })
  }
}
