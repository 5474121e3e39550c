/*
 * Top of the response; the mapper throws if user is null.
 */
package at.talvenex.clubcard.api.response

import com.squareup.moshi.Json

internal data class UserResponseDTO(
	@Json(name = "user") val user: UserDTO?
)
