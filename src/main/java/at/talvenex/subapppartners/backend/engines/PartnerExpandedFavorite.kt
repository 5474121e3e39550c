/*
 * Adds open and closed minute counts to an expanded user favorite.
 */
package at.talvenex.subapppartners.backend.engines

import at.talvenex.core.user.GsonUserResponse

data class PartnerExpandedFavorite(
    var minutesLeftOpen: Int,
    var minutesLeftClosed: Int): GsonUserResponse.ExpandedFavorite()
