/*
 * Wraps the optional club card read from the "clubcard" key.
 */
package at.talvenex.clubcard.api.response

import com.squareup.moshi.Json

internal data class UserDTO(
	@Json(name = "clubcard") val clubcard: ClubCardInfoDTO?
)
