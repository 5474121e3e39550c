package at.talvenex.core.user;

/**
 * A clubcard converts the raw clubcard flags into enums. Membership dates are kept as the strings
 * received.
 */
public class UserClubcard {
	
	/**
	 * Person type of the clubcard holder
	 */
	public enum UserClubcardPersonType {
		INDIVIDUAL,
		LEGAL_ENTITY
	}

	public enum UserClubcardEntitlementState {
		UNKNOWN,
		ENTITLED,
		NOT_ENTITLED
	}

	/** Prsnr (member number) */
	private String mPrsnr;
	
	/** Prsnr for the barcode */
	private String mPrsnrBarcode;
	
	/** Prsnr as printed */
	private String mPrsnrAndruck;

		
	// PType: "NP" individual person, "JP" legal entity
	private UserClubcardPersonType mPersonType;
	
	// Kind: child flag
	private boolean mIsChild;
	
	/** Name as printed */
	private String mNameAndruck;
	
	// Is club member
	private User.UserMembershipState mMembershipState;
	
	// Leistungsberechtigt (ja, nein, unknown)
	private UserClubcardEntitlementState mEntitlementState;

	// MitgliedSeit (von)
	private String mBeginOfMembership;

	// GtBis (bis)
	private String mMembershipValidUntil;

	/** Membership category */
	private String mMembershipCategory;
	
	/** Membership feature (Merkmal) */
	private String mMembershipFeature;
	
	/** County club (Landesverband) */
	private String mCountyClub;
	
	/**
	 * A null source leaves every field null and the child flag false. The entitlement is then
	 * null, not UNKNOWN.
	 */
	protected UserClubcard(GsonUserResponse.Clubcard userClubcard) {
		
		if(userClubcard == null) {
			return;
		}
		
		// Prsnr
		mPrsnr = userClubcard.prsnr;
		mPrsnrAndruck = userClubcard.prsnrAndruck;
		mPrsnrBarcode = userClubcard.prsnrBarcode;
		
		// PType
		if(userClubcard.ptype != null) {
			// Only "NP" and "JP" are recognised, case-sensitively. Any other value leaves the
			// person type null.
			if(userClubcard.ptype.equals("NP")) mPersonType = UserClubcardPersonType.INDIVIDUAL;
			else if(userClubcard.ptype.equals("JP")) mPersonType = UserClubcardPersonType.LEGAL_ENTITY;
		}
		
		// Kind
		mIsChild = (userClubcard.kind != null && userClubcard.kind.equals("J"));
		
		// Name
		mNameAndruck = userClubcard.name;
		
		// Membership State
		if(userClubcard.mgAktiv != null && userClubcard.mgAktiv.equals("J")) {
			mMembershipState = User.UserMembershipState.ACTIVE_MEMBER;
		}
		else {
			mMembershipState = User.UserMembershipState.INACTIVE_MEMBER;
		}
		
		// Entitlement
		if(userClubcard.leistungsberechtigt != null) {
			// "J" and "N" are mapped. Any other value, like null, gives UNKNOWN.
			if(userClubcard.leistungsberechtigt.equals("J")) {
				mEntitlementState = UserClubcardEntitlementState.ENTITLED;
			}
			else if(userClubcard.leistungsberechtigt.equals("N")) {
				mEntitlementState = UserClubcardEntitlementState.NOT_ENTITLED;
			}
			else {
				mEntitlementState = UserClubcardEntitlementState.UNKNOWN;
			}
		}
		else {
			mEntitlementState = UserClubcardEntitlementState.UNKNOWN;
		}
		
		// MitgliedSeit (von)
		mBeginOfMembership = userClubcard.mgSeit;

		// GtBis (bis)
		mMembershipValidUntil = userClubcard.gtBis;
		
		// Membership category
		mMembershipCategory = userClubcard.kategorie;
		
		// Membership feature
		mMembershipFeature = userClubcard.merkmal;

		// CountyClub
		mCountyClub = userClubcard.lv;
	}
	
	public boolean isChild() {
		return mIsChild;
	}
	
	/**
	 * @return gets the beginning of the membership
	 * this can be displayed as MitgliedSeit (von)
	 */
	public String getBeginOfMembership() {
		return mBeginOfMembership;
	}
	
	public String getCountyClub() {
		return mCountyClub;
	}
	
	public UserClubcardEntitlementState getEntitlementState() {
		return mEntitlementState;
	}
	
	public String getMembershipCategory() {
		return mMembershipCategory;
	}
	
	public String getMembershipFeature() {
		return mMembershipFeature;
	}
	
	public User.UserMembershipState getMembershipState() {
		return mMembershipState;
	}
	
	/**
	 * this can be displayed as GtBis (bis)
	 * @return gets the end of the membership
	 */
	public String getMembershipValidUntil() {
		return mMembershipValidUntil;
	}
	
	public String getNameAndruck() {
		return mNameAndruck;
	}
	
	public UserClubcardPersonType getPersonType() {
		return mPersonType;
	}
	
	public String getPrsnr() {
		return mPrsnr;
	}
	
	public String getPrsnrAndruck() {
		return mPrsnrAndruck;
	}
	
	public String getPrsnrBarcode() {
		return mPrsnrBarcode;
	}
	
}
