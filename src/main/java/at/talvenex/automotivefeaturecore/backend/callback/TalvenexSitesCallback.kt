/*
 * Receives site fetch results; success gets the cached list, and failure gets null on transport
 * errors.
 */
package at.talvenex.automotivefeaturecore.backend.callback

import at.talvenex.automotivefeaturecore.backend.models.sites.AutoTalvenexSite
import retrofit.RetrofitError

interface TalvenexSitesCallback {
    fun success(talvenexSites: List<AutoTalvenexSite>?)
    fun failure(error: RetrofitError?)
}
