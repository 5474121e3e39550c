/*
 * Checks WordbookEngine against the wordbook data that AssistanceTestSupport builds: the order of
 * languages, the categories each language has, single-word translations, lookups that find
 * nothing, and audio download and streaming under shadowed managers. Before each test, setUp
 * builds the base and then the wordbook, and only then takes the engine's shared instance, so
 * every test reads the same singleton. The audio tests hand a condition to
 * ShellTestSupport.awaitMain and assert that it turned true, either the audio being available or a
 * final playback event having arrived.
 */
package at.talvenex.subappwordbook

import at.talvenex.android.ShadowAudioStreamingCache
import at.talvenex.android.ShadowDownloadingManager
import at.talvenex.android.ShellTestSupport
import at.talvenex.subappassistance.AssistanceTestApplication
import at.talvenex.subappassistance.AssistanceTestSupport
import at.talvenex.subappwordbook.engines.WordbookEngine
import at.talvenex.subappwordbook.models.WordbookEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The wordbook from its bundled data: WordbookEngine over wordbook_meta.json and the category files. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AssistanceTestApplication::class)
class WordbookEngineTest {

    /**
     * Assigned in setUp; reading it before setUp has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var engine: WordbookEngine

    @Before
    fun setUp() {
        // The order matters: the base is built from the application, its result goes into
        // buildWordbook, and only after that is the engine fetched.
        AssistanceTestSupport.buildWordbook(AssistanceTestSupport.buildBase(RuntimeEnvironment.getApplication()))
        engine = WordbookEngine.getInstance()
    }

    @Test
    fun languagesAreSortedByTitleAndEachHasItsCategoriesAndTranslations() {
        assertEquals(listOf("Englisch", "Italienisch", "Kroatisch"), engine.languages.map { it.title })

        // Codes are given in either case here ("it", "HR"); Italian has two categories and
        // Croatian only the breakdown one, which is why the Croatian doctor wordbook below is
        // null.
        assertEquals(listOf("wordbook_breakdown", "wordbook_doctor"), engine.getCategories("it", "schutzbrief").map { it.id })
        assertEquals(listOf("wordbook_breakdown"), engine.getCategories("HR", "schutzbrief").map { it.id })

        // Translations are looked up by the German word; the same word with "fr" gives null below
        // because that language has no translations.
        assertEquals("tyre", engine.getTranslation("reifen", "en"))
        assertEquals("My car has broken down.", engine.getWordbook("wordbook_breakdown", "en").entries.first().translation)
    }

    @Test
    fun aCategoryWithoutItsFileOrWithoutTheLanguageHasNoWordbook() {
        assertNull(engine.getWordbook("wordbook_gibt_es_nicht", "en"))
        assertNull(engine.getWordbook("wordbook_doctor", "hr"))
        assertNull(engine.getTranslation("Reifen", "fr"))
    }

    @Test
    @Config(shadows = [ShadowDownloadingManager::class])
    fun aLanguagesAudioIsDownloadedFromTheClubsHostAndUnpacked() {
        val english = engine.languages.first { it.languageCode == "en" }
        // Before the download, English reports no audio, so a true result after it can only come
        // from the download.
        assertFalse(engine.isAudioResourceAvailable(english))

        engine.downloadAudioResources(english)

        // awaitMain returns whether the condition came true, and that result is asserted.
        assertTrue(ShellTestSupport.awaitMain { engine.isAudioResourceAvailable(english) })
    }

    @Test
    @Config(shadows = [ShadowAudioStreamingCache::class])
    fun aPhrasesAudioIsStreamedFromTheClubsHostAndPlayed() {
        ShellTestSupport.mediaAsOnADevice()
        // Records the listener's callbacks in the order they arrive, so the whole sequence can be
        // compared afterwards.
        val heard = mutableListOf<String>()
        engine.registerAudioPlaybackListener(object : WordbookEngine.WordbookAudioListener {
            override fun didStartAudioPlayback(entry: WordbookEntry) { heard += "started" }
            override fun didStartBufferingAudioResource(entry: WordbookEntry) { heard += "buffering" }
            override fun didStopAudioPlayback(entry: WordbookEntry) { heard += "stopped" }
            override fun didFailedAudioPlayback(entry: WordbookEntry) { heard += "failed" }
        })

        engine.playAudioForWordbookEntry(engine.getWordbook("wordbook_breakdown", "en").entries.first(), engine.languages.first { it.languageCode == "en" })

        // Waits for either final event; a failure still ends the wait and then fails the exact
        // comparison, e.g. ["buffering", "failed"].
        assertTrue(ShellTestSupport.awaitMain { "stopped" in heard || "failed" in heard })
        assertEquals(listOf("buffering", "started", "stopped"), heard)
    }
}
