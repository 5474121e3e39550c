/*
 * Carries nullable profile strings plus a non-null flag for an active protection letter
 * subscription.
 */
package at.talvenex.subappassistance.userinfo

data class AssistanceUserInfo(
  val email: String?,
  val firstName: String?,
  val lastName: String?,
  val dateOfBirth: String?,
  val clubCardNumber: String?,
  val phone: String?,
  val hasActiveProtectionLetterSubscription: Boolean
)
