package at.talvenex.fusion.user

/**
 * Presentation of [UserInfo] composed of various parts.
 *
 * @property phone [String] if phone number in value
 * @property username [String] if username in value
 * @property personalInfo [PersonalInfo] user related personal info
 * @property contact [Contact] user related contact info
 * @property postalAddress [PostalAddress] user related address info
 * @property memberInfo [MemberInfo] user related membership info
 * */
data class UserInfo(
    val phone: String?,
    val username: String?,
    val personalInfo: PersonalInfo?,
    val contact: Contact?,
    val postalAddress: PostalAddress?,
    val memberInfo: MemberInfo?
) {
    /**
     * Presentation of [Contact] info composed of an [email] address.
     *
     * @property email [String] if email address in value
     * */
    data class Contact(
        val email: String?
    )

    /**
     * Presentation of [PersonalInfo] info composed of various user related parts.
     *
     * @property title [String] if title in value
     * @property firstName [String] if firstName in value
     * @property lastName [String] if lastName in value
     * @property dateOfBirth [String] if dateOfBirth in value
     * */
    data class PersonalInfo(
        val title: String?,
        val firstName: String?,
        val lastName: String?,
        val dateOfBirth: String?
    )

    /**
     * Presentation of [PostalAddress] info composed of a postal code [plz].
     *
     * @property plz [String] if plz in value
     * */
    data class PostalAddress(
        val plz: String?
    )

    /**
     * Presentation of [MemberInfo] info composed of various user related parts.
     *
     * @property cknr [String] if cknr in value
     * @property active [Boolean] if activestate in value
     * @property status [String] if status in value
     * @property category [String] if category in value
     * @property schutzbrief [Boolean] if schutzbrief in value
     * @property isHauptmitglied [Boolean] if isHauptmitglied in value
     * @property sbContract [Boolean] if sbContract in value
     * @property sbBerechtigt [Boolean] if sbBerechtigt in value
     * */
    data class MemberInfo(
        val cknr: String?,
        val active: Boolean?,
        val status: String?,
        val category: String?,
        val schutzbrief: Boolean?,
        val isHauptmitglied: Boolean?,
        val sbContract: Boolean?,
        val sbBerechtigt: Boolean?
    )
}
