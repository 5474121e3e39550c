/*
 * Converts users between the fusion user model and the core user model, which is built on
 * GsonUserResponse. mapFusionUserToCoreUser fills a nested GsonUserResponse from the fusion user's
 * info and wraps it in a core User, while mapCoreUserToFusionUser walks that response back into
 * UserInfo sections. Only the username, name, email, postal code and member fields travel in both
 * directions, so a round trip drops everything else.
 */
package at.talvenex.android.user.mapper

import at.talvenex.core.user.GsonUserResponse
import at.talvenex.core.user.User
import at.talvenex.fusion.user.UserInfo

/**
 * Every nested section object is created even when the matching fusion section is null, and its
 * fields are then set to null; connectedCarEligible is the only input not taken from user.
 */
fun mapFusionUserToCoreUser(user: at.talvenex.fusion.user.User, connectedCarEligible: Boolean): User {
    val gsonUserResponse = GsonUserResponse().apply {
        this.user = GsonUserResponse.User().apply {
            connectedcar = GsonUserResponse.ConnectedCarPermission().apply {
                eligible = connectedCarEligible
            }
            info = GsonUserResponse.UserInfo().apply {
                username = user.info.username
                personal_info = GsonUserResponse.PersonalInfo().apply {
                    title = user.info.personalInfo?.title
                    first_name = user.info.personalInfo?.firstName
                    last_name = user.info.personalInfo?.lastName
                }
                contact = GsonUserResponse.Contact().apply {
                    email = user.info.contact?.email
                }
                member_info = GsonUserResponse.MemberInfo().apply {
                    active = user.info.memberInfo?.active
                    cknr = user.info.memberInfo?.cknr
                    isHauptmitglied = user.info.memberInfo?.isHauptmitglied
                    memberCategory = user.info.memberInfo?.category
                    sb_berechtigt = user.info.memberInfo?.sbBerechtigt
                    sb_contract = user.info.memberInfo?.sbContract
                    schutzbrief = user.info.memberInfo?.schutzbrief
                }
                postal_address = GsonUserResponse.PostalAddress().apply {
                    plz = user.info.postalAddress?.plz
                }
            }
            // Sections with no fusion counterpart get empty objects and empty lists rather than
            // null.
            clubcard = GsonUserResponse.Clubcard()
            favoriteLists = mutableListOf()
            household = GsonUserResponse.Household()
            newsletterSubcriptions = mutableListOf()
            routes = mutableListOf()
            vehicles = mutableListOf()
        }
    }
    // The core User receives the username and the filled response, with null as its second
    // argument.
    return User(user.info.username, null, gsonUserResponse)
}

/**
 * Every read goes through safe calls, so a response with no user or info yields a fusion user
 * whose leaf fields are all null, while each section object still exists.
 */
fun mapCoreUserToFusionUser(user: GsonUserResponse): at.talvenex.fusion.user.User {
    val personalInfo = UserInfo.PersonalInfo(
        title = user.user?.info?.personal_info?.title,
        firstName = user.user?.info?.personal_info?.first_name,
        lastName = user.user?.info?.personal_info?.last_name,
        dateOfBirth = null
    )
    val contact =  UserInfo.Contact(
        email = user.user?.info?.contact?.email
    )
    val postalAddress = UserInfo.PostalAddress(
        plz = user.user?.info?.postal_address?.plz
    )
    val memberInfo = UserInfo.MemberInfo(
        cknr = user.user?.info?.member_info?.cknr,
        active = user.user?.info?.member_info?.active,
        status = null,
        category = user.user?.info?.member_info?.memberCategory,
        schutzbrief = user.user?.info?.member_info?.schutzbrief,
        sbBerechtigt = user.user?.info?.member_info?.sb_berechtigt,
        sbContract = user.user?.info?.member_info?.sb_contract,
        isHauptmitglied = user.user?.info?.member_info?.isHauptmitglied
    )
    val userInfo = UserInfo(
        phone = null,
        username = user.user?.info?.username,
        personalInfo = personalInfo,
        contact = contact,
        postalAddress = postalAddress,
        memberInfo = memberInfo
    )
    // The identity key is not read from the response and is set to an empty string; dateOfBirth,
    // status and phone above are likewise null.
    return at.talvenex.fusion.user.User(
        identityKey = "",
        info = userInfo
    )
}
