package at.talvenex.fusion.user.api.infrastructure

/**
 * Thrown when the user API answers with an HTTP error status; [statusCode] is that status, e.g.
 * 401 for rejected credentials or an expired session.
 */
class ClientException(
    message: String? = null,
    val statusCode: Int = -1
) : RuntimeException(message)
