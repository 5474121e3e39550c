/*
 * Makes render-node animators finish on the host by counting Choreographer frames. When
 * moveToRunningState runs the real code, it starts a loop of one frame callback at a time, and
 * each frame compares the time elapsed since the first frame with the duration before calling
 * onFinished. cancel and end run the real methods and then force onFinished unless mState is
 * already FINISHED. end also drops any pending frame, and the flags below are shared between these
 * paths.
 */
package at.talvenex.android

import android.graphics.animation.RenderNodeAnimator
import android.view.Choreographer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowNativeRenderNodeAnimator
import org.robolectric.util.reflector.Accessor
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * A render-thread animation (a circular reveal) runs for its duration as the frames go by and then
 * ends, as on a device, where the render thread ends it; the host has none (the older drawer's tip
 * would never become tappable).
 */
@Implements(value = RenderNodeAnimator::class, isInAndroidSdk = false, minSdk = 30, callNativeMethodsByDefault = true)
class ShadowRevealAnimator : ShadowNativeRenderNodeAnimator() {

    @RealObject
    private lateinit var realObject: RenderNodeAnimator

    /**
     * Keeps at most one frame callback pending.
     */
    private var scheduled = false
    /**
     * A value of -1 means no frame has run yet, so the duration is counted from the first frame.
     */
    private var startTime = -1L
    /**
     * Set while the real end() runs, so that a moveToRunningState it triggers does not schedule
     * frames.
     */
    private var ending = false

    private val frame = Choreographer.FrameCallback { frameTimeNanos ->
        scheduled = false
        val now = frameTimeNanos / 1_000_000
        if (startTime == -1L) startTime = now
        // For example, with a 300 ms duration and a first frame at 1000 ms, frames are scheduled
        // until a frame at 1300 ms or later finishes the animator.
        if (now - startTime >= realObject.duration) reflector(AnimatorReflector::class.java, realObject).onFinished() else schedule()
    }

    @Implementation
    protected fun moveToRunningState() {
        reflector(AnimatorReflector::class.java, realObject).moveToRunningState()
        if (!ending) schedule()
    }

    @Implementation
    protected fun cancel() {
        val animator = reflector(AnimatorReflector::class.java, realObject)
        animator.cancel()
        if (animator.getState() != FINISHED) animator.onFinished()
    }

    @Implementation
    protected fun end() {
        val animator = reflector(AnimatorReflector::class.java, realObject)
        ending = true
        animator.end()
        ending = false
        // Removing the pending frame keeps it from finishing the animator a second time.
        if (scheduled) Choreographer.getInstance().removeFrameCallback(frame)
        scheduled = false
        if (animator.getState() != FINISHED) animator.onFinished()
    }

    private fun schedule() {
        if (scheduled) return
        scheduled = true
        Choreographer.getInstance().postFrameCallback(frame)
    }

    @ForType(RenderNodeAnimator::class)
    interface AnimatorReflector {
        @Accessor("mState")
        fun getState(): Int

        fun onFinished()

        @Direct
        fun moveToRunningState()

        @Direct
        fun cancel()

        @Direct
        fun end()
    }

    private companion object {
        /**
         * This is compared with mState, read through the accessor.
         */
        const val FINISHED = 3
    }
}
