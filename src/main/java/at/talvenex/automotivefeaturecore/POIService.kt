/*
 * Car App Library service whose sessions are always new POISession instances. Debuggable builds
 * accept any connecting host. Other builds accept only hosts listed in the hosts_allowlist_sample
 * array resource of androidx.car.app.
 */
package at.talvenex.automotivefeaturecore

import android.content.pm.ApplicationInfo

import androidx.car.app.CarAppService
import androidx.car.app.Session
import androidx.car.app.validation.HostValidator

class POIService : CarAppService() {
    override fun onCreate() {
        super.onCreate()
    }

    override fun createHostValidator(): HostValidator {
        return if ((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            HostValidator.ALLOW_ALL_HOSTS_VALIDATOR
        } else {
            HostValidator.Builder(applicationContext)
                .addAllowedHosts(androidx.car.app.R.array.hosts_allowlist_sample)
                .build()
        }
    }

    override fun onCreateSession(): Session {
        return POISession()
    }
}
