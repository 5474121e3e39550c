package at.talvenex.fusion.user.userservice.mapper

import at.talvenex.fusion.user.User
import at.talvenex.fusion.user.UserInfo
import at.talvenex.fusion.user.api.models.UserUserV3

/**
 * Map User API user
 */
class UserMapper {
    /**
     * Nested objects are always created; a missing info section yields empty fields, not null
     * objects. lastName maps to name, plz to postcode, and status and category are reduced to
     * their raw values.
     */
    fun mapUser(userData: UserUserV3): User {
        return User(
            identityKey = userData.identityKey,
            userInfo = UserInfo(
                phoneNumber = userData.info?.phone,
                username = userData.info?.username,
                personalInfo = UserInfo.PersonalInfo(
                    title = userData.info?.personalInfo?.title,
                    firstName = userData.info?.personalInfo?.firstName,
                    name = userData.info?.personalInfo?.lastName,
                    dateOfBirth = userData.info?.personalInfo?.dateOfBirth
                ),
                contact = UserInfo.Contact(
                    email = userData.info?.contact?.email
                ),
                postalAddress = UserInfo.PostalAddress(
                    postcode = userData.info?.postalAddress?.plz
                ),
                memberInfo = UserInfo.MemberInfo(
                    cknmr = userData.info?.memberInfo?.cknr,
                    active = userData.info?.memberInfo?.active,
                    status = userData.info?.memberInfo?.status?.value,
                    category = userData.info?.memberInfo?.category?.value,
                    schutzbrief = userData.info?.memberInfo?.schutzbrief,
                    isHauptmitglied = userData.info?.memberInfo?.isHauptmitglied,
                    sbBerechtigt = userData.info?.memberInfo?.sbBerechtigt,
                    sbContract = userData.info?.memberInfo?.sbContract
                )
            )
        )
    }
}
