/*
 * Fetches every active charging session and keeps only those whose EVSE id appears in the given
 * list.
 */
package at.talvenex.smr.net.usecase

import at.talvenex.smr.net.api.EpwrChargingService
import at.talvenex.smr.net.api.EpwrChargingSession

class GetActiveChargingSessionsUseCase(
    private val epwrChargingService: EpwrChargingService
) {

    suspend operator fun invoke(evseIds: List<String>): List<EpwrChargingSession> {
        val sessions = epwrChargingService.getActiveChargingSessions()

        // An empty evseIds list yields an empty result.
        return sessions.toMutableList().filter {
            evseIds.contains(it.evseId)
        }
    }
}
