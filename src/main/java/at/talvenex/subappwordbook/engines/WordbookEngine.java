/*
 * Serves a phrase book of languages, categories and entries read from bundled JSON assets, and
 * manages per-language audio packs that are downloaded as zip archives, unpacked to external
 * storage and then played, or streamed when no unpacked file exists. One lazily built instance
 * loads the category metadata once, restores in-flight download ids from preferences, registers a
 * receiver for download-complete broadcasts and owns the single MediaPlayer used for all playback.
 * Each download request is kept in a language-to-id map that is written back to preferences
 * whenever an entry is added or removed. The receiver matches a finished id to its language, drops
 * it from the map and unzips the archive into the wordbooks folder. Results of downloads,
 * deletions and playback are reported to callers through the two registered listener lists.
 */
package at.talvenex.subappwordbook.engines;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import at.talvenex.android.analytics.AnalyticsManager;
import at.talvenex.subappwordbook.WordbookSubApp;
import at.talvenex.subappwordbook.analytics.WordbookAnalyticsHelper;
import at.talvenex.subappwordbook.analytics.WordbookAnalyticsHelperImpl;
import at.talvenex.subappwordbook.models.SchutzbriefWordbookCategoriesGsonResponse;
import at.talvenex.subappwordbook.models.SchutzbriefWordbookGsonResponse;
import at.talvenex.subappwordbook.models.Wordbook;
import at.talvenex.subappwordbook.models.WordbookCategory;
import at.talvenex.subappwordbook.models.WordbookEntry;
import at.talvenex.subappwordbook.models.WordbookLanguage;
import at.talvenex.subappwordbook.preferences.WordbookPreferences;
import at.talvenex.subappwordbook.utils.AudioStreamingCache;
import at.talvenex.subappwordbook.utils.ZipDecompressor;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import pepper.appcenter.AppCenterUtil;

public class WordbookEngine {
    /**
     * Injected as the first step of the constructor; every later constructor step that touches
     * assets, storage or system services relies on it already being set.
     */
    @Inject
    Context mContext;

    /**
     * Receives the life cycle of a language's audio pack: start, cancel, finish or failure of its
     * download, and start and result of its deletion.
     */
    public interface WordbookAudioResourcesDownloadStateListener {
        void didStartDownloadingAudioResources(WordbookLanguage wordbookLanguage);

        void didCancelDownloadingAudioResources(WordbookLanguage wordbookLanguage);

        void didFinishDownloadingAudioResources(WordbookLanguage wordbookLanguage);

        void didFailDownloadingAudioResources(WordbookLanguage wordbookLanguage);

        void didStartDeletingAudioResources(WordbookLanguage wordbookLanguage);

        void didFinishDeletingAudioResources(WordbookLanguage wordbookLanguage, boolean isSuccess);
    }

    /**
     * Receives playback events for a single entry; each callback is given the entry passed to the
     * call that triggered it.
     */
    public interface WordbookAudioListener {
        void didStartAudioPlayback(WordbookEntry wordbookEntry);

        void didStartBufferingAudioResource(WordbookEntry wordbookEntry);

        void didStopAudioPlayback(WordbookEntry wordbookEntry);

        void didFailedAudioPlayback(WordbookEntry wordbookEntry);
    }

    /**
     * Written with slashes at both ends so it can be appended directly to a directory path and
     * followed by a language code, giving ".../wordbooks/<code>".
     */
    private final static String FOLDER_NAME = "/wordbooks/";
    /**
     * Set once by getInstance and kept for the life of the process, so the receiver and player
     * created in the constructor exist only once.
     */
    private static WordbookEngine sInstanceHolder;
    private List<WordbookAudioResourcesDownloadStateListener> mWordbookAudioResourcesDownloadStateListeners;
    private List<WordbookAudioListener> mWordbookAudioListeners;

    @Inject
    WordbookPreferences mPreferences;

    /**
     * Parsed metadata for all languages and categories; getLanguages, getCategories,
     * getCategoryWithId and getTranslation all require it to be non-null.
     */
    private SchutzbriefWordbookCategoriesGsonResponse mSchutzbriefWordbookCategoriesGsonResponse;
    private DownloadManager mDownloadManager;
    /**
     * Field initializers, including the receiver below, run before the constructor body, so both
     * exist by the time the receiver is registered.
     */
    private IntentFilter downloadCompleteIntentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
    /**
     * Downloads this engine has started and not yet seen complete, keyed by language; each added
     * or removed entry is mirrored into preferences by saveDownloadingLanguages.
     */
    private HashMap<WordbookLanguage, Long> mLanguageDownloadIdMap;
    WordbookAnalyticsHelper mAnalyticsHelper;
    /**
     * One player shared by all entries: a play request made while it is playing acts as a stop
     * instead of switching to the new entry.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * The most recent streaming task; it is cancelled before a new stream starts and on stopAudio,
     * so a late download can't start an unwanted playback.
     */
    private AudioStreamingCache mAudioStreamingCache;
    /**
     * Lazily built, alphabetically sorted, read-only copy of the languages; once built it isn't
     * rebuilt for the life of the instance.
     */
    private Collection<WordbookLanguage> mSortedWordbookLanguages;

    /**
     * The order of steps matters: the metadata must be loaded before loadDownloadingLanguages and
     * checkForDownloadedButUnzippedFiles, since both walk getLanguages.
     */
    private WordbookEngine() {
        WordbookSubApp.getComponent().inject(this);

        mAnalyticsHelper = (WordbookAnalyticsHelper) AnalyticsManager.getInstance().getAnalyticsHelper(WordbookAnalyticsHelperImpl.class);
        mSchutzbriefWordbookCategoriesGsonResponse = loadWordbookCategoriesFromAssets();

        mWordbookAudioResourcesDownloadStateListeners = new ArrayList<>();
        mWordbookAudioListeners = new ArrayList<>();

        // Restores downloads started in an earlier process so a completion broadcast arriving now
        // can still be matched to its language.
        loadDownloadingLanguages();

        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

        // Listens for download-complete broadcasts for the life of the singleton; it is never
        // unregistered because the instance is never released.
        ContextCompat.registerReceiver(mContext,
                downloadCompleteReceiver,
                downloadCompleteIntentFilter,
                ContextCompat.RECEIVER_EXPORTED);

        mMediaPlayer = new MediaPlayer();

        // Runs last, once the download manager, map and listener lists exist, because it may unzip
        // archives and notify listeners.
        checkForDownloadedButUnzippedFiles();
    }

    /**
     * Synchronized so two threads calling it at once can't each build an instance and register the
     * receiver twice.
     */
    public static synchronized WordbookEngine getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new WordbookEngine();
        }

        return sInstanceHolder;
    }

    /**
     * Reads the fixed metadata asset with Gson; on an IOException the error is reported silently
     * and null is returned.
     */
    private SchutzbriefWordbookCategoriesGsonResponse loadWordbookCategoriesFromAssets() {
        String assetPath = "default_jsons/wordbook_meta.json";

        try (InputStream is = mContext.getAssets().open(assetPath);
             InputStreamReader reader = new InputStreamReader(is)) {
            return new Gson().fromJson(reader, SchutzbriefWordbookCategoriesGsonResponse.class);
        } catch (IOException e) {
            AppCenterUtil.reportCaughtExceptionSilently(e);
        }

        return null;
    }

    /**
     * Each category has its own asset named after its id, e.g. category "food" is read from
     * default_jsons/food.json; it is re-read and re-parsed on every call, and an unreadable file
     * yields null.
     */
    private SchutzbriefWordbookGsonResponse loadWordbookFromAssets(String categoryId) {
        String assetPath = "default_jsons/" + categoryId + ".json";

        try (InputStream is = mContext.getAssets().open(assetPath);
             InputStreamReader reader = new InputStreamReader(is)) {
            return new Gson().fromJson(reader, SchutzbriefWordbookGsonResponse.class);
        } catch (IOException e) {
            AppCenterUtil.reportCaughtExceptionSilently(e);

            return null;
        }
    }

    /**
     * Fallback choice matches the language title "Englisch" ignoring case; null if no language
     * carries that title.
     */
    private WordbookLanguage getDefaultSelectedWordbookLanguage() {
        for (WordbookLanguage wordbookLanguage : getLanguages()) {
            if (wordbookLanguage.getTitle().equalsIgnoreCase("Englisch")) {
                return wordbookLanguage;
            }
        }
        return null;
    }

    private void sortWordbookLanguagesAlphabetically(List<WordbookLanguage> wordbookLanguages) {
        wordbookLanguages.sort((a1, a2) -> a1.getTitle().compareToIgnoreCase(a2.getTitle()));
    }

    /**
     * First call copies the parsed list before sorting, so the parsed response itself keeps its
     * original order.
     */
    public Collection<WordbookLanguage> getLanguages() {
        if (mSortedWordbookLanguages == null) {
            List<WordbookLanguage> sortedWordbookLanguages = new ArrayList<>(mSchutzbriefWordbookCategoriesGsonResponse.getWordbookLanguages());
            sortWordbookLanguagesAlphabetically(sortedWordbookLanguages);
            mSortedWordbookLanguages = Collections.unmodifiableCollection(sortedWordbookLanguages);
        }
        return mSortedWordbookLanguages;
    }

    /**
     * A null filter returns every language; otherwise only languages whose code is contained in
     * the list are kept, in alphabetical order. Matching uses List.contains and so is
     * case-sensitive, e.g. filter ["en"] doesn't match code "EN". An empty list gives an empty
     * result.
     */
    public Collection<WordbookLanguage> getFilteredLanguages(List<String> filters) {
        if (filters == null) {
            return getLanguages();
        }

        Collection<WordbookLanguage> filteredWordbookLanguages = new ArrayList<>();
        for (WordbookLanguage wordbookLanguage : getLanguages()) {
            if (filters.contains(wordbookLanguage.getLanguageCode())) {
                filteredWordbookLanguages.add(wordbookLanguage);
            }
        }

        return filteredWordbookLanguages;
    }

    /**
     * A category qualifies when any of its language codes equals the given code ignoring case and
     * its tags contain the section exactly. It is added once per matching code, so a category
     * listing "de" and "DE" appears twice.
     */
    public List<WordbookCategory> getCategories(String languageCode, String section) {
        List<WordbookCategory> wordbookCategories = new ArrayList<>();
        for (WordbookCategory wordbookCategory : mSchutzbriefWordbookCategoriesGsonResponse.getWordbookCategories()) {
            for (String wordbookLanguageCode : wordbookCategory.getLanguageCodes()) {
                if (wordbookLanguageCode.equalsIgnoreCase(languageCode) && wordbookCategory.getTags().contains(section)) {
                    wordbookCategories.add(wordbookCategory);
                }
            }
        }

        return wordbookCategories;
    }

    /**
     * Linear search by id ignoring case; the first match wins and null means no category has that
     * id.
     */
    public WordbookCategory getCategoryWithId(String categoryId) {
        for (WordbookCategory wordbookCategory : mSchutzbriefWordbookCategoriesGsonResponse.getWordbookCategories()) {
            if (wordbookCategory.getId().equalsIgnoreCase(categoryId)) {
                return wordbookCategory;
            }
        }

        return null;
    }

    /**
     * Reads the category's asset on each call and returns the first wordbook whose language code
     * matches ignoring case; null if the asset can't be read or no wordbook matches.
     */
    public Wordbook getWordbook(String categoryId, String wordbookLanguageCode) {
        SchutzbriefWordbookGsonResponse schutzbriefWordbookGsonResponse = loadWordbookFromAssets(categoryId);

        if (schutzbriefWordbookGsonResponse != null) {
            for (Wordbook wordbook : schutzbriefWordbookGsonResponse.getWordbooks()) {
                if (wordbook.getLanguageCode().equalsIgnoreCase(wordbookLanguageCode)) {
                    return wordbook;
                }
            }
        }

        return null;
    }

    /**
     * Searches categories in metadata order and each wordbook's entries in order, returning the
     * first translation whose original starts with the given text ignoring case. Example: "hel"
     * matches an entry "Hello" and returns its translation. Every category asset is parsed again
     * per call; null is returned for null arguments or no match.
     */
    public String getTranslation(String original, String languageCode) {
        if (original != null && languageCode != null) {
            for (WordbookCategory wordbookCategory : mSchutzbriefWordbookCategoriesGsonResponse.getWordbookCategories()) {
                Wordbook wordbook = getWordbook(wordbookCategory.getCategoryId(), languageCode);

                if (wordbook == null) {
                    continue;
                }

                for (WordbookEntry wordbookEntry : wordbook.getEntries()) {
                    if (wordbookEntry.getOriginal().toLowerCase().startsWith(original.toLowerCase())) {
                        return wordbookEntry.getTranslation();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Sums the lengths of the files directly inside the language's folder; subfolders contribute
     * only their own entry length, not their contents. Returns 0 when external storage is
     * unavailable or the folder doesn't exist.
     */
    public long getOfflineDataTotalSize(@NonNull String language) {
        File dirPath = mContext.getExternalFilesDir(mContext.getFilesDir().getAbsolutePath() + FOLDER_NAME);
        long totalSize = 0;
        if (dirPath != null) {
            String currentDataPath = dirPath.getPath();
            File file = new File(currentDataPath + File.separator + language);
            if (file.exists() && file.isDirectory() && file.listFiles() != null)
                for (File fileEntry : file.listFiles()) {
                    totalSize += fileEntry.length();
                }
        }
        return totalSize;
    }

    /**
     * The listener lists are iterated directly when notifying, so a listener must not register or
     * unregister from inside a callback, or the iteration fails with
     * ConcurrentModificationException.
     */
    public void registerAudioPlaybackListener(WordbookAudioListener wordbookAudioListener) {
        mWordbookAudioListeners.add(wordbookAudioListener);
    }

    public void unregisterAudioPlaybackListener(WordbookAudioListener wordbookAudioListener) {
        mWordbookAudioListeners.remove(wordbookAudioListener);
    }

    public void registerAudioResourcesDownloadStateListener(WordbookAudioResourcesDownloadStateListener wordbookAudioResourcesDownloadStateListener) {
        mWordbookAudioResourcesDownloadStateListeners.add(wordbookAudioResourcesDownloadStateListener);
    }

    public void unregisterAudioResourcesDownloadStateListener(WordbookAudioResourcesDownloadStateListener wordbookAudioResourcesDownloadStateListener) {
        mWordbookAudioResourcesDownloadStateListeners.remove(wordbookAudioResourcesDownloadStateListener);
    }

    public void playAudioForWordbookEntry(WordbookEntry wordbookEntry, WordbookLanguage wordbookLanguage) {
        handleAudioPlayingScenario(wordbookEntry, wordbookLanguage);
    }

    /**
     * An entry counts as downloaded when "<audio folder>/<audio file name>" exists on disk; only
     * then is it played locally, otherwise it is streamed from its own URL.
     */
    private void handleAudioPlayingScenario(WordbookEntry wordbookEntry, WordbookLanguage wordbookLanguage) {
        if (getInstance().isFileDownloaded(wordbookEntry.getAudioFile(), wordbookLanguage)) {
            File downloadedFile = getInstance().getDownloadedFile(wordbookEntry.getAudioFile(), wordbookLanguage);
            if (downloadedFile != null) {
                playDownloadedAudioFile(wordbookEntry, downloadedFile.getPath());
            }
        } else {
            streamAudio(wordbookEntry);
        }
    }

    /**
     * Stops both a pending stream and current playback, then reports the given entry as stopped
     * even if nothing was playing.
     */
    public void stopAudio(WordbookEntry wordbookEntry) {
        if (mAudioStreamingCache != null) {
            mAudioStreamingCache.cancel(true);
        }
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        notifyListenersForAudioPlaybackStopped(wordbookEntry);
    }

    /**
     * Same stopping steps as the overload above, but no listener is notified.
     */
    public void stopAudio() {
        if (mAudioStreamingCache != null) {
            mAudioStreamingCache.cancel(true);
        }
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    /**
     * The archive is saved under the external files directory in a subfolder named after the
     * internal files path, with the language code as its file name; getDownloadedZipFile looks in
     * the same place. Calling it again for the same language replaces the stored id with the new
     * one.
     */
    public void downloadAudioResources(WordbookLanguage wordbookLanguage) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(wordbookLanguage.getAudioResourceUrl()));
        request.setTitle("ÖAMTC Wörterbuch: " + wordbookLanguage.getTitle());
        request.setDestinationInExternalFilesDir(mContext, mContext.getFilesDir().getAbsolutePath(), wordbookLanguage.getLanguageCode());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        long downloadId = mDownloadManager.enqueue(request);
        mLanguageDownloadIdMap.put(wordbookLanguage, downloadId);
        saveDownloadingLanguages();

        notifyDownloadStateListenersForDownloadStarted(wordbookLanguage);
    }

    /**
     * Removes the download from the system download manager and reports cancellation at once; the
     * map entry stays until the completion receiver handles that id.
     */
    public void cancelDownloadRequest(WordbookLanguage wordbookLanguage) {
        if (mLanguageDownloadIdMap != null && mLanguageDownloadIdMap.get(wordbookLanguage) != null) {
            long downloadId = mLanguageDownloadIdMap.get(wordbookLanguage);
            mDownloadManager.remove(downloadId);

            notifyDownloadStateListenersForDownloadCanceled(wordbookLanguage);
        }
    }

    /**
     * True only when the language has a recorded download id and the download manager reports it
     * as running, paused or pending; a missing row, success or failure all give false.
     */
    public boolean isDownloadingAudioResources(WordbookLanguage wordbookLanguage) {
        DownloadManager.Query query = new DownloadManager.Query();

        for (WordbookLanguage tempWordbookLanguage : mLanguageDownloadIdMap.keySet()) {
            if (tempWordbookLanguage.equals(wordbookLanguage)) {
                query.setFilterById(mLanguageDownloadIdMap.get(wordbookLanguage));
                try (Cursor c = mDownloadManager.query(query)) {
                    if (c.moveToFirst()) {
                        int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        boolean isDownloading = status == DownloadManager.STATUS_RUNNING;
                        boolean isPaused = status == DownloadManager.STATUS_PAUSED;
                        boolean isPending = status == DownloadManager.STATUS_PENDING;

                        if (isDownloading || isPaused || isPending) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * The pack counts as available only once its extracted folder exists and no archive remains at
     * the download location. Example: right after a download finishes and before unzipping, the
     * zip still exists, so this returns false.
     */
    public boolean isAudioResourceAvailable(WordbookLanguage wordbookLanguage) {
        File downloadedAudioResource = getDownloadedAudioResource(wordbookLanguage);
        File downloadedZipFile = getDownloadedZipFile(wordbookLanguage);

        boolean hasUnzippedFiles = false;
        boolean hasNoZipFile = false;

        if (downloadedAudioResource != null) {
            hasUnzippedFiles = downloadedAudioResource.exists();
        }

        if (downloadedZipFile != null) {
            hasNoZipFile = !downloadedZipFile.exists();
        } else {
            hasNoZipFile = true;
        }

        return hasUnzippedFiles && hasNoZipFile;
    }

    /**
     * Any earlier streaming task is cancelled first. If the player is busy, this call only stops
     * it; a second call is then needed to stream this entry.
     */
    private void streamAudio(WordbookEntry wordbookEntry) {
        if (mAudioStreamingCache != null) {
            mAudioStreamingCache.cancel(true);
        }
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            notifyListenersForAudioPlaybackStopped(wordbookEntry);
        } else {
            performStreaming(wordbookEntry);
        }
    }

    /**
     * Works as a toggle on the shared player: playing means stop and notify, idle means prepare
     * and play the file.
     */
    private void playDownloadedAudioFile(WordbookEntry wordbookEntry, String filePath) {
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            notifyListenersForAudioPlaybackStopped(wordbookEntry);
        } else {
            startPlaying(wordbookEntry, filePath);
        }
    }

    /**
     * reset returns the player to its idle state so a new data source can be set, whatever state
     * the previous playback left it in.
     */
    private void startPlaying(WordbookEntry wordbookEntry, String path) {
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(path);
            // Listeners are replaced on each call so their callbacks report the entry being played
            // now rather than an earlier one.
            mMediaPlayer.setOnPreparedListener((mediaPlayer) -> {
                mMediaPlayer.start();
                notifyListenersForAudioPlaybackStarted(wordbookEntry);
            });
            mMediaPlayer.setOnCompletionListener((mediaPlayer) -> {
                notifyListenersForAudioPlaybackStopped(wordbookEntry);
            });
            // Returning true marks the error as handled, so MediaPlayer doesn't also call the
            // completion listener and a failure isn't reported as a normal stop.
            mMediaPlayer.setOnErrorListener((mediaPlayer, what, extra) -> {
                notifyListenersForAudioPlaybackFailed(wordbookEntry);
                return true;
            });
            // Preparation runs asynchronously; playback and the started notification happen only
            // in the prepared callback above.
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            notifyListenersForAudioPlaybackFailed(wordbookEntry);
        }
    }

    /**
     * Buffering is reported before the task starts, and its callbacks hand the cached file to
     * startPlaying or report failure. The task runs on the shared thread pool with the entry's URL
     * and file name as parameters.
     */
    private void performStreaming(WordbookEntry wordbookEntry) {
        notifyListenersForAudioPlaybackBufferingStarted(wordbookEntry);

        mAudioStreamingCache = (AudioStreamingCache) new AudioStreamingCache(new WeakReference<>(mContext), new AudioStreamingCache.onAudioStreamingCacheCallback() {
            @Override
            public void onSuccess(File file) {
                startPlaying(wordbookEntry, file.getPath());
            }

            @Override
            public void onError() {
                notifyListenersForAudioPlaybackFailed(wordbookEntry);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, wordbookEntry.getAudioResourceUrl(), wordbookEntry.getAudioFile());
    }

    private boolean isFileDownloaded(String filename, WordbookLanguage wordbookLanguage) {
        File downloadedAudioResource = getDownloadedAudioResource(wordbookLanguage);
        if (downloadedAudioResource != null) {
            String filePath = downloadedAudioResource.getPath() + File.separator + filename;
            File f = new File(filePath);
            if (f.exists()) {
                return true;

            }
        }
        return false;
    }

    /**
     * Builds the path only; the file is not checked for existence, so callers check
     * isFileDownloaded first.
     */
    private File getDownloadedFile(String filename, WordbookLanguage wordbookLanguage) {
        File downloadedAudioResource = getDownloadedAudioResource(wordbookLanguage);
        if (downloadedAudioResource != null) {
            String filePath = downloadedAudioResource.getPath() + File.separator + filename;
            return new File(filePath);
        }
        return null;
    }

    /**
     * Does nothing unless the pack is available by isAudioResourceAvailable. The start callback
     * runs on the calling thread before the background delete, and the finish callback receives
     * the delete result.
     */
    public void deleteDownloadedAudioResource(WordbookLanguage wordbookLanguage) {
        if (isAudioResourceAvailable(wordbookLanguage)) {
            File downloadedAudioResource = getDownloadedAudioResource(wordbookLanguage);
            if (downloadedAudioResource != null) {
                new AsyncTask<File, Integer, Boolean>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        notifyListenersForDeleteStarted(wordbookLanguage);
                    }

                    @Override
                    protected Boolean doInBackground(File... file) {
                        return deleteRecursively(file[0]);
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        super.onPostExecute(result);
                        notifyListenersForDeleteFinished(wordbookLanguage, result);
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, downloadedAudioResource);
            }
        }
    }

    /**
     * The result is that of deleting the given entry itself at the end; the results of deleting
     * children are ignored.
     */
    private boolean deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles()) {
                child.delete();
                deleteRecursively(child);
            }

        return fileOrDirectory.delete();
    }

    /**
     * Folder holding one language's extracted audio, ".../wordbooks/<code>"; null when external
     * storage is unavailable. The returned file may not exist.
     */
    @Nullable
    private File getDownloadedAudioResource(WordbookLanguage wordbookLanguage) {
        File dirPath = mContext.getExternalFilesDir(mContext.getFilesDir().getAbsolutePath() + FOLDER_NAME);
        if (dirPath != null) {
            String currentDataPath = dirPath.getPath();
            return new File(currentDataPath + File.separator + wordbookLanguage.getLanguageCode());
        }
        return null;
    }

    /**
     * Downloaded archive for the language at the location used by downloadAudioResources; null
     * when storage is unavailable or no such file exists.
     */
    @Nullable
    private File getDownloadedZipFile(WordbookLanguage wordbookLanguage) {
        File dirPath = mContext.getExternalFilesDir(mContext.getFilesDir().getAbsolutePath());
        if (dirPath != null) {
            String currentDataPath = dirPath.getPath();
            File file = new File(currentDataPath + File.separator + wordbookLanguage.getLanguageCode());
            if (file.exists()) return file;
        }
        return null;
    }

    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 marks a broadcast without an id; it matches no stored download and the broadcast
            // is ignored.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            WordbookLanguage triggerWordbookLanguage = null;

            // Only ids this engine recorded are handled; any other completed download leaves the
            // map and listeners untouched.
            for (WordbookLanguage wordbookLanguage : mLanguageDownloadIdMap.keySet()) {
                if (downloadId == mLanguageDownloadIdMap.get(wordbookLanguage)) {
                    triggerWordbookLanguage = wordbookLanguage;
                    break;
                }
            }

            if (triggerWordbookLanguage != null) {
                // Removed and persisted before inspecting the outcome, so the language no longer
                // counts as in flight whichever way it ended.
                mLanguageDownloadIdMap.remove(triggerWordbookLanguage);
                saveDownloadingLanguages();

                final WordbookLanguage finalTriggerWordbookLanguage = triggerWordbookLanguage;

                DownloadManager.Query downloadQuery = new DownloadManager.Query();
                downloadQuery.setFilterById(downloadId);

                // A missing row means the download was removed and is reported as cancelled;
                // statuses other than success or failure trigger no callback.
                try (Cursor cursor = mDownloadManager.query(downloadQuery)) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS);
                        int status = cursor.getInt(columnIndex);

                        switch (status) {
                            case DownloadManager.STATUS_SUCCESSFUL: {
                                // The local URI is turned into a plain file path for the
                                // decompressor; if the URI is absent, null is passed as the
                                // archive path.
                                String uriString = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
                                String path = null;
                                if (uriString != null) {
                                    Uri uri = Uri.parse(uriString);
                                    if (uri != null && uri.getPath() != null) {
                                        path = new File(uri.getPath()).getAbsolutePath();
                                    }
                                }
                                // Archive contents are written into the wordbooks folder, so a
                                // language's folder ends up where getDownloadedAudioResource
                                // looks.
                                String destinationPath = mContext.getExternalFilesDir(mContext.getFilesDir().getAbsolutePath()).getPath() + WordbookEngine.FOLDER_NAME;

                                new ZipDecompressor(path, destinationPath, new ZipDecompressor.OnZipDecompressorListener() {
                                    @Override
                                    public void onUnzippedSuccess() {
                                        notifyDownloadStateListenersForDownloadFinished(finalTriggerWordbookLanguage);
                                    }

                                    @Override
                                    public void onUnzippedFailed() {
                                        notifyDownloadStateListenersForDownloadFailed(finalTriggerWordbookLanguage);
                                    }
                                }).decompressFile();
                            }
                            break;
                            case DownloadManager.STATUS_FAILED: {
                                notifyDownloadStateListenersForDownloadFailed(finalTriggerWordbookLanguage);
                            }
                            break;
                        }
                    } else {
                        notifyDownloadStateListenersForDownloadCanceled(finalTriggerWordbookLanguage);
                    }
                } catch (IllegalArgumentException ex) {
                    // Query by Id does not exist anymore, which means cancelled download
                    notifyDownloadStateListenersForDownloadCanceled(finalTriggerWordbookLanguage);
                }
            }
        }
    };

    /**
     * Any archive still lying at a language's download location when the engine is created is
     * unzipped again, so an interrupted unzip is resumed. The started notification is sent after
     * decompressFile has been called.
     */
    private void checkForDownloadedButUnzippedFiles() {
        for (WordbookLanguage wordbookLanguage : getLanguages()) {
            File downloadedZipFile = getDownloadedZipFile(wordbookLanguage);

            if (downloadedZipFile != null) {
                String path = downloadedZipFile.getAbsolutePath();
                String destinationPath = mContext.getExternalFilesDir(mContext.getFilesDir().getAbsolutePath()).getPath() + WordbookEngine.FOLDER_NAME;

                new ZipDecompressor(path, destinationPath, new ZipDecompressor.OnZipDecompressorListener() {
                    @Override
                    public void onUnzippedSuccess() {
                        notifyDownloadStateListenersForDownloadFinished(wordbookLanguage);
                    }

                    @Override
                    public void onUnzippedFailed() {
                        notifyDownloadStateListenersForDownloadFailed(wordbookLanguage);
                    }
                }).decompressFile();

                notifyDownloadStateListenersForDownloadStarted(wordbookLanguage);
            }
        }
    }

    /**
     * Stores only the language code, separately for each section.
     */
    public void setSelectedWorkbookLanguage(WordbookLanguage wordbookLanguage, String section) {
        mPreferences.setSelectedWordbookLanguage(wordbookLanguage.getLanguageCode(), section);
    }

    /**
     * Returns the stored language for the section, matched ignoring case; if none is stored or the
     * code is unknown, falls back to the "Englisch" language, or null if that is missing too.
     */
    public WordbookLanguage getSelectedWordbookLanguage(String section) {
        String languageCode = mPreferences.getSelectedWordbookLanguage(section);
        for (WordbookLanguage wordbookLanguage : getLanguages()) {
            if (wordbookLanguage.getLanguageCode().equalsIgnoreCase(languageCode)) {
                return wordbookLanguage;
            }
        }
        return getDefaultSelectedWordbookLanguage();
    }

    /**
     * Picks from the given collection: first the stored code, then the "Englisch" title, then the
     * first element in iteration order. Returns null for a null or empty collection.
     */
    public WordbookLanguage getSelectedWordbookLanguage(String section, Collection<WordbookLanguage> wordbookLanguages) {
        String languageCode = mPreferences.getSelectedWordbookLanguage(section);
        if (wordbookLanguages != null) {
            for (WordbookLanguage wordbookLanguage : wordbookLanguages) {
                if (wordbookLanguage.getLanguageCode().equalsIgnoreCase(languageCode)) {
                    Log.d("test", "debug");
                    return wordbookLanguage;
                }
            }

            for (WordbookLanguage wordbookLanguage : wordbookLanguages) {
                if (wordbookLanguage.getTitle().equalsIgnoreCase("Englisch")) {
                    return wordbookLanguage;
                }
            }
            if(wordbookLanguages.size()>0){
                return wordbookLanguages.iterator().next();
            }
        }
        return null;
    }

    /**
     * Compares codes after lowercasing both sides, e.g. "EN" finds "en"; a null code returns null
     * at once.
     */
    @Nullable
    public WordbookLanguage getWordbookLanguageForCode(String languageCode) {
        if (languageCode == null) {
            return null;
        }

        for (WordbookLanguage wordbookLanguage : WordbookEngine.getInstance().getLanguages()) {
            if (wordbookLanguage.getLanguageCode().toLowerCase().equals(languageCode.toLowerCase())) {
                return wordbookLanguage;
            }
        }

        return null;
    }

    public boolean hasWordbookLanguage(String languageCode) {
        return getWordbookLanguageForCode(languageCode) != null;
    }

    /**
     * Persists the map by language id rather than by object, since the language objects are
     * rebuilt from assets in each process.
     */
    private void saveDownloadingLanguages() {
        Map<String, Long> languageDownloadIdMap = new HashMap<>();

        for (Map.Entry<WordbookLanguage, Long> entry : mLanguageDownloadIdMap.entrySet()) {
            languageDownloadIdMap.put(entry.getKey().getId(), entry.getValue());
        }

        mPreferences.setWordbookDownloads(languageDownloadIdMap);
    }

    /**
     * Restores persisted ids by matching each stored id against the current language list; ids
     * with no matching language are dropped.
     */
    private void loadDownloadingLanguages() {
        mLanguageDownloadIdMap = new HashMap<>();

        Map<String, Long> languageDownloadIdMap = mPreferences.getWordbookDownloads();
        if (languageDownloadIdMap != null) {
            for (String id : languageDownloadIdMap.keySet()) {
                Long downloadId = languageDownloadIdMap.get(id);

                for (WordbookLanguage wordbookLanguage : getLanguages()) {
                    if (id.equals(wordbookLanguage.getId())) {
                        mLanguageDownloadIdMap.put(wordbookLanguage, downloadId);
                    }
                }
            }
        }
    }

    private void notifyDownloadStateListenersForDownloadStarted(WordbookLanguage wordbookLanguage) {
        for (WordbookAudioResourcesDownloadStateListener wordbookAudioResourcesDownloadStateListener : mWordbookAudioResourcesDownloadStateListeners) {
            wordbookAudioResourcesDownloadStateListener.didStartDownloadingAudioResources(wordbookLanguage);
        }
    }

    private void notifyDownloadStateListenersForDownloadCanceled(WordbookLanguage wordbookLanguage) {
        for (WordbookAudioResourcesDownloadStateListener wordbookAudioResourcesDownloadStateListener : mWordbookAudioResourcesDownloadStateListeners) {
            wordbookAudioResourcesDownloadStateListener.didCancelDownloadingAudioResources(wordbookLanguage);
        }
    }

    /**
     * A finished download is also recorded in analytics under the language title before listeners
     * are told.
     */
    private void notifyDownloadStateListenersForDownloadFinished(WordbookLanguage wordbookLanguage) {
        mAnalyticsHelper.trackDownloadedLanguage(wordbookLanguage.getTitle());

        for (WordbookAudioResourcesDownloadStateListener wordbookAudioResourcesDownloadStateListener : mWordbookAudioResourcesDownloadStateListeners) {
            wordbookAudioResourcesDownloadStateListener.didFinishDownloadingAudioResources(wordbookLanguage);
        }
    }

    private void notifyDownloadStateListenersForDownloadFailed(WordbookLanguage wordbookLanguage) {
        for (WordbookAudioResourcesDownloadStateListener wordbookAudioResourcesDownloadStateListener : mWordbookAudioResourcesDownloadStateListeners) {
            wordbookAudioResourcesDownloadStateListener.didFailDownloadingAudioResources(wordbookLanguage);
        }
    }

    private void notifyListenersForDeleteStarted(WordbookLanguage wordbookLanguage) {
        for (WordbookAudioResourcesDownloadStateListener wordbookAudioResourcesDownloadStateListener : mWordbookAudioResourcesDownloadStateListeners) {
            wordbookAudioResourcesDownloadStateListener.didStartDeletingAudioResources(wordbookLanguage);
        }
    }

    private void notifyListenersForDeleteFinished(WordbookLanguage wordbookLanguage, boolean isSuccess) {
        for (WordbookAudioResourcesDownloadStateListener wordbookAudioResourcesDownloadStateListener : mWordbookAudioResourcesDownloadStateListeners) {
            wordbookAudioResourcesDownloadStateListener.didFinishDeletingAudioResources(wordbookLanguage, isSuccess);
        }
    }

    private void notifyListenersForAudioPlaybackStarted(WordbookEntry wordbookEntry) {
        for (WordbookAudioListener wordbookAudioListener : mWordbookAudioListeners) {
            wordbookAudioListener.didStartAudioPlayback(wordbookEntry);
        }
    }

    private void notifyListenersForAudioPlaybackBufferingStarted(WordbookEntry wordbookEntry) {
        for (WordbookAudioListener wordbookAudioListener : mWordbookAudioListeners) {
            wordbookAudioListener.didStartBufferingAudioResource(wordbookEntry);
        }
    }

    private void notifyListenersForAudioPlaybackStopped(WordbookEntry wordbookEntry) {
        for (WordbookAudioListener wordbookAudioListener : mWordbookAudioListeners) {
            wordbookAudioListener.didStopAudioPlayback(wordbookEntry);
        }
    }

    private void notifyListenersForAudioPlaybackFailed(WordbookEntry wordbookEntry) {
        for (WordbookAudioListener wordbookAudioListener : mWordbookAudioListeners) {
            wordbookAudioListener.didFailedAudioPlayback(wordbookEntry);
        }
    }
}
