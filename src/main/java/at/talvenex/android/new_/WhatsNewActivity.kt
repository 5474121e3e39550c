/*
 * Shows a "what's new" screen: a bundled video clip plays in a loop and pauses at three fixed
 * positions. At each pause a continue button runs a circular countdown, and the countdown ending
 * or a tap moves the title and description to the next section and resumes playback. The player
 * messages set the shared section index when they pause. The countdown end and the button click
 * both read it to pick the text, and the click also uses it to choose a seek target. Meanwhile
 * onCreate builds an app-version repository and a data migrator, runs migrations when the view
 * model asks for them and records the current version; only then is the close button enabled,
 * which opens MainActivity and finishes.
 */
package at.talvenex.android.new_

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import at.talvenex.android.MainActivity
import at.talvenex.android.R
import at.talvenex.android.application.AppVersionRepository
import at.talvenex.android.application.AppVersionRepositoryImpl
import at.talvenex.android.application.DataMigrator
import at.talvenex.android.application.DataMigratorImpl
import at.talvenex.android.application.PreferencesMigratorToSmrImpl
import at.talvenex.android.onboard.view.CircleAnimation
import at.talvenex.android.onboard.view.ContinueButton
import com.google.android.material.appbar.AppBarLayout
import java.lang.ref.WeakReference

class WhatsNewActivity : AppCompatActivity() {

    private val categorySliderDataProvider: WhatsNewDataProvider by lazy {
        WhatsNewDataProvider()
    }

    /**
     * Index of the section text shown at the next transition. The player messages set it to 1, 2
     * and then back to 0 at 5200, 11200 and 17000 ms.
     */
    private var currentSection: Int = 0

    private lateinit var playerView: PlayerView
    private lateinit var continueButton: ContinueButton

    private lateinit var sectionTitle: TextView
    private lateinit var sectionContent: TextView
    private lateinit var xButton: ImageView

    private lateinit var progressBar: ProgressBar

    private val titleAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(
            this,
            R.anim.onboard_title_animation
        )
    }

    private val titleExitAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(
            this,
            R.anim.onboard_title_exit_animation
        )
    }

    private val subtitleAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(
            this,
            R.anim.onboard_subtitle_animation
        )
    }

    private val subtitleExitAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(
            this,
            R.anim.onboard_subtitle_exit_animation
        )
    }

    private lateinit var viewModel: WhatsNewViewModel
    private lateinit var animation: CircleAnimation
    private lateinit var player: ExoPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_whats_new)
        overridePendingTransition(android.R.anim.fade_in, 0)

        playerView = findViewById(R.id.player_view)
        continueButton = findViewById(R.id.continue_button)
        sectionTitle = findViewById(R.id.section_title)
        sectionContent = findViewById(R.id.section_content)
        xButton = findViewById(R.id.x_button)

        continueButton.setBorderColor(R.color.black)
        continueButton.setCircleColor(R.color.whats_new_circle_color)

        // Stays disabled until the version record, and any migration before it, has completed.
        xButton.isEnabled = false
        progressBar = findViewById(R.id.whats_new__progress_bar)

        val navBarBackground: View = findViewById(R.id.whats_new_nav_bar_background)
        val appBarLayout: AppBarLayout = findViewById(R.id.whats_new_app_bar_layout)
        // Pads the app bar by the top system-bar inset and sizes the navigation-bar backdrop to
        // the bottom inset. The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(appBarLayout) { view, insets ->
            val systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(top = systemBarInsets.top)
            val layoutParams = navBarBackground.layoutParams
            layoutParams.height = systemBarInsets.bottom
            navBarBackground.layoutParams = layoutParams

            insets
        }

        animateEnterScene()
        // Section 0 is shown first, using the enter animation started just above.
        updateTitle(categorySliderDataProvider.updateSectionInfo(0))

        player = ExoPlayer.Builder(this)
            .build()
        playerView.player = player
        // The clip is addressed by an android.resource URI whose path is the raw resource id.
        player.setMediaItem(
            MediaItem.fromUri(
                Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .path(R.raw.talvenex_whats_new_clip.toString())
                    .build()
            ),
        )

        player.playWhenReady = true
        player.prepare()
        // Looping sends playback back to the start after the 17000 ms stop. Because every message
        // below keeps setDeleteAfterDelivery(false), the three stops fire again on each loop.
        player.repeatMode = Player.REPEAT_MODE_ALL

        // Each message pauses playback at its position in window 0, stores the section to show
        // next, reveals the continue button and starts its countdown. Messages are delivered on
        // the main looper, so they can touch views.
        player.createMessage { _, _ ->
            player.pause()
            currentSection = 1
            continueButton.visibility = View.VISIBLE
            continueButton.startAnimation(animation)
        }.setLooper(Looper.getMainLooper())
            .setPosition(0, 5200)
            .setPayload("stop pos 0")
            .setDeleteAfterDelivery(false)
            .send()

        player.createMessage { _, _ ->
            player.pause()
            currentSection = 2
            continueButton.visibility = View.VISIBLE
            continueButton.startAnimation(animation)
        }.setLooper(Looper.getMainLooper())
            .setPosition(0, 11200)
            .setPayload("stop pos 1")
            .setDeleteAfterDelivery(false)
            .send()

        player.createMessage { _, _ ->
            player.pause()
            // The last stop wraps the index to 0, so the next transition shows the first section
            // again and a click seeks to the start.
            currentSection = 0
            continueButton.visibility = View.VISIBLE
            continueButton.startAnimation(animation)
        }.setLooper(Looper.getMainLooper())
            .setPosition(0, 17000)
            .setPayload("stop pos 2")
            .setDeleteAfterDelivery(false)
            .send()

        // The messages above read this field, but they are delivered on the main thread and cannot
        // run before onCreate returns, so it is assigned in time.
        animation = CircleAnimation(continueButton, 360)
        animation.duration = 4000
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            // Runs when the four-second countdown completes without a tap. It advances the text
            // and resumes from the paused position without seeking.
            override fun onAnimationEnd(animation: Animation?) {
                updateTitle(categorySliderDataProvider.updateSectionInfo(currentSection))
                continueButton.visibility = View.INVISIBLE
                animateExitScene()
                player.play()
            }

            override fun onAnimationRepeat(animation: Animation?) {}

        })

        // Chains the exit and enter animations: when the subtitle has faded out, both views
        // animate back in with the text already replaced.
        subtitleExitAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                animateEnterScene()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

        })

        setupContinueButton()
        val appVersionRepository = createAppVersionRepository()
        viewModel = WhatsNewViewModel(
            dataMigrator = createDataMigrator(appVersionRepository),
            appVersionRepository = appVersionRepository,
        )

        // Both branches record the current version and then enable the close button. The migration
        // branch waits for the observed result and ignores its value.
        if (shouldRunDataMigration()) {
            runMigrations {
                viewModel.updateLastInstalledVersionWithCurrentAppVersion(applicationContext)
                xButton.isEnabled = true
                setupXButtonClickListener()
            }
        } else {
            viewModel.updateLastInstalledVersionWithCurrentAppVersion(applicationContext)
            xButton.isEnabled = true
            setupXButtonClickListener()
        }

        // Runs right away, not after migration, so the close button is visible but stays disabled
        // until the block above completes.
        dismissProgressHud()
    }

    override fun onDestroy() {
        super.onDestroy()

        // The player is stopped and released first, and then the countdown and text animations are
        // cancelled.
        stopPlayer()
        player.release()
        stopAnimations()
    }

    private fun setupXButtonClickListener() {
        xButton.setOnClickListener {
            // Swaps the close button for the progress bar while MainActivity starts. finish()
            // removes this screen from the back stack.
            showProgressHud()
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    private fun showProgressHud() {
        xButton.isVisible = false
        progressBar.isVisible = true
    }

    private fun dismissProgressHud() {
        xButton.isVisible = true
        progressBar.visibility = View.INVISIBLE
    }

    private fun animateEnterScene() {
        sectionTitle.startAnimation(titleAnimation)
        sectionContent.startAnimation(subtitleAnimation)
    }

    private fun animateExitScene() {
        sectionTitle.startAnimation(titleExitAnimation)
        sectionContent.startAnimation(subtitleExitAnimation)
    }

    private fun setupContinueButton(): ContinueButton {
        // A tap skips the rest of the countdown. It pauses playback, shows the section stored by
        // the last stop, clears the button's animation and seeks past the stop before playing.
        continueButton.setOnClickListener {
            player.pause()
            updateTitle(categorySliderDataProvider.updateSectionInfo(currentSection))
            continueButton.visibility = View.INVISIBLE
            continueButton.clearAnimation()
            animateExitScene()
            player.seekTo(seekPositionWhenContinueButtonIsClicked())
            player.play()
        }
        return continueButton
    }

    /**
     * Maps the stored section to a seek target one millisecond past the matching stop. For
     * example, section 1 (set at 5200 ms) gives 5201 and section 2 gives 11201. Any other value,
     * including the 0 set at 17000 ms, gives 0 and restarts the clip.
     */
    private fun seekPositionWhenContinueButtonIsClicked(): Long {
        var seekTo: Long = 0
        when (currentSection) {
            1 -> {
                seekTo = 5201
            }

            2 -> {
                seekTo = 11201
            }
        }
        return seekTo
    }

    /**
     * Stops playback; the returned true is not read by the caller.
     */
    private fun stopPlayer() = player.stop().let { true }

    private fun stopAnimations(): Boolean {
        animation.cancel()
        titleAnimation.cancel()
        titleExitAnimation.cancel()
        subtitleAnimation.cancel()
        subtitleExitAnimation.cancel()
        return true
    }

    /**
     * The section data carries string resource ids, which are resolved against the current
     * configuration here.
     */
    private fun updateTitle(whatsNewSectionData: WhatsNewSectionData) {
        sectionTitle.text = getString(whatsNewSectionData.title)
        sectionContent.text = getString(whatsNewSectionData.description)
    }

    private fun createAppVersionRepository(): AppVersionRepository {
        val packageManager = applicationContext.packageManager
        val applicationSharedPreferences = createApplicationSharedPreferences()
        return AppVersionRepositoryImpl(applicationSharedPreferences, packageManager)
    }

    private fun createApplicationSharedPreferences(): SharedPreferences {
        // The package name plus "_preferences" is the file name Android uses for the default
        // shared preferences.
        val sharedPreferencesKey = "${applicationContext.packageName}_preferences"
        return applicationContext.getSharedPreferences(
            sharedPreferencesKey,
            Context.MODE_PRIVATE
        )
    }

    private fun shouldRunDataMigration(): Boolean {
        return viewModel.shouldRunMigration()
    }

    private fun createDataMigrator(appVersionRepository: AppVersionRepository): DataMigrator {
        // The migrator gets only a weak reference to the application context.
        return DataMigratorImpl(
            context = WeakReference(applicationContext),
            appVersionRepository = appVersionRepository,
            preferencesMigratorToSmr = PreferencesMigratorToSmrImpl(appVersionRepository),
        )
    }

    /**
     * The observer is bound to this activity's lifecycle, so onComplete runs on the main thread
     * when a value is delivered while the activity is at least started.
     */
    private fun runMigrations(onComplete: (Boolean) -> Unit) {
        val data = viewModel.runMigrations()
        data.observe(this) {
            onComplete(it)
        }
    }
}
