/*
 * Converts the generated API user model into the domain User. Fields are copied one to one, with
 * no validation or state. The postal address keeps only plz and the contact keeps only email, so
 * other API fields of those sections are dropped. One instance can map any number of users.
 */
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
     * objects. status and category are passed on as the raw strings of the API.
     */
    fun mapUser(userData: UserUserV3): User {
        // Each field is read through its own ?. chain, so a null at any level only nulls the
        // fields below it. For example, info present with memberInfo null keeps phone and
        // username, but all eight member fields become null.
        return User(
            identityKey = userData.identityKey,
            info = UserInfo(
                phone = userData.info?.phone,
                username = userData.info?.username,
                personalInfo = UserInfo.PersonalInfo(
                    title = userData.info?.personalInfo?.title,
                    firstName = userData.info?.personalInfo?.firstName,
                    lastName = userData.info?.personalInfo?.lastName,
                    dateOfBirth = userData.info?.personalInfo?.dateOfBirth
                ),
                contact = UserInfo.Contact(
                    email = userData.info?.contact?.email
                ),
                postalAddress = UserInfo.PostalAddress(
                    plz = userData.info?.postalAddress?.plz
                ),
                memberInfo = UserInfo.MemberInfo(
                    cknr = userData.info?.memberInfo?.cknr,
                    active = userData.info?.memberInfo?.active,
                    status = userData.info?.memberInfo?.status,
                    category = userData.info?.memberInfo?.category,
                    schutzbrief = userData.info?.memberInfo?.schutzbrief,
                    isHauptmitglied = userData.info?.memberInfo?.isHauptmitglied,
                    sbBerechtigt = userData.info?.memberInfo?.sbBerechtigt,
                    sbContract = userData.info?.memberInfo?.sbContract
                )
            )
        )
    }
}
