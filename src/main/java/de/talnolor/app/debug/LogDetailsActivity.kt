/*
 * A debug screen that shows one log entry's request and response in two tabs, with menu items that
 * share the logs in full or compact form. When it is started with a "logEntryTimestamp" extra, it
 * first requires that the entry's request-info file exists. It then loads the entry off the main
 * thread into a LiveData, which a LogDetailsObserver watches for the lifetime of this activity.
 * The pager and the tabs are linked in both directions.
 */
package de.talnolor.app.debug

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import lib.core.base.debug.LogDetailsObserver
import lib.core.base.debug.LogDetailsPagerAdapter
import lib.core.base.debug.LogDetailsTabListener
import lib.core.base.debug.LogDetailsViewModel
import lib.core.common.log.FileLogger
import lib.core.common.log.LogEntryLoader
import lib.core.common.log.LoggerHolder
import lib.core.util.AppUtils

import com.google.android.material.tabs.TabLayout

import de.talnolor.android.R

class LogDetailsActivity : AppCompatActivity() {

    /**
     * These lazy lookups cache their first result, so they must first be read after
     * setContentView.
     */
    private val tabs_log_details by lazy { findViewById<TabLayout>(R.id.tabs_log_details) }
    private val pager_log_details_view by lazy { findViewById<ViewPager>(R.id.pager_log_details_view) }

    private val viewModel by lazy { ViewModelProvider(this).get(LogDetailsViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.haf_activity_log_details)

        if (intent.hasExtra("logEntryTimestamp")) {
            // A missing string value becomes an empty id and then fails the existence check below.
            val logId = intent.getStringExtra("logEntryTimestamp") ?: ""

            // This cast throws ClassCastException if the installed logger is not a FileLogger.
            val logger = LoggerHolder.instance as FileLogger

            // require throws IllegalArgumentException, which ends the activity with a crash, when
            // no file with suffix _REQ_INFO.txt exists for this id.
            require(logger.getLogFile(this, logId, "_REQ_INFO.txt").exists()) {
                "No logs found with ID = $logId"
            }

            val resultObserver = MutableLiveData<Any?>()
            AppUtils.runAsync(
                LogEntryLoader(
                    logger, this, logId, resultObserver
                )
            )
            // The observer is added after the loader has started; LiveData hands the latest value
            // to an observer when it becomes active, so a result posted earlier is not lost.
            resultObserver.observe(this, LogDetailsObserver(this))
        }

        // Setup the tabs
        tabs_log_details?.addTab(tabs_log_details.newTab().setText(R.string.haf_log_request_title))
        tabs_log_details?.addTab(tabs_log_details.newTab().setText(R.string.haf_log_response_title))
        tabs_log_details?.tabGravity = TabLayout.GRAVITY_FILL

        // Setup the pages of the tabs
        pager_log_details_view?.adapter = LogDetailsPagerAdapter(supportFragmentManager)
        // Swiping the pager selects the matching tab.
        pager_log_details_view?.addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(tabs_log_details)
        )
        // Tab taps are handled by LogDetailsTabListener, which receives this activity.
        tabs_log_details?.addOnTabSelectedListener(LogDetailsTabListener(this))
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val menuInflater = MenuInflater(this)
        menuInflater.inflate(R.menu.haf_logs_details, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The boolean from shareLogs is returned as the handled flag; the compact item passes
            // true.
            R.id.menu_share -> viewModel.shareLogs(this, false)
            R.id.menu_logs_share_compact -> viewModel.shareLogs(this, true)
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Passing zero for both animations removes the transition animation when the screen is
        // left or shown again.
        overridePendingTransition(0, 0)
    }

    override fun onResume() {
        super.onResume()
        overridePendingTransition(0, 0)
    }
}
