/*
 * Copies a parsed user response into a ClubCardInfo, field by field, and throws a RuntimeException
 * when the user or its club card is absent.
 */
package at.talvenex.clubcard.api.mapper

import at.talvenex.clubcard.api.ClubCardInfo
import at.talvenex.clubcard.api.response.UserResponseDTO

internal fun mapClubCard(userResponseDTO: UserResponseDTO): ClubCardInfo {

    // Both null checks run before any copying, so a response missing either level fails instead of
    // giving a partial result.
    if (userResponseDTO.user == null) {
        throw RuntimeException("Failed to map club card info from UserResponseDTO. userResponseDTO.user is null")
    }

    if (userResponseDTO.user.clubcard == null) {
        throw RuntimeException("Failed to map club card info from UserResponseDTO. userResponseDTO.user.clubcard is null")
    }

    // The earlier checks let user and clubcard be used as non-null here.
    return userResponseDTO.user.clubcard.let {
        ClubCardInfo(
            prsnr = it.prsnr,
            prsnrAndruck = it.prsnrAndruck,
            prsnrBarcode = it.prsnrBarcode,
            name = it.name,
            ptype = it.ptype,
            kind = it.kind,
            mgSeit = it.mgSeit,
            gtBis = it.gtBis,
            mgAktiv = it.mgAktiv,
            leistungsberechtigt = it.leistungsberechtigt,
            kategorie = it.kategorie,
            merkmal = it.merkmal,
            lv = it.lv
        )
    }

}
