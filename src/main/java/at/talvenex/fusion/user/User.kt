package at.talvenex.fusion.user

/**
 * Presentation of a [User] composed of an [identityKey] and further [info].
 *
 * @property identityKey identity key of the user
 * @property info [UserInfo] including all user related information
 * */
data class User(
    val identityKey: String,
    val info: UserInfo
)
