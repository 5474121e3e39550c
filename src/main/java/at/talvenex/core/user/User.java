package at.talvenex.core.user;

import at.talvenex.core.CoreComponentBuilder;
import at.talvenex.core.favorites.FavoriteDelegateProvider;
import at.talvenex.core.favorites.FavoriteManagerImpl;
import at.talvenex.core.models.persistablemodel.PersistableModel;
import at.talvenex.core.networking.apiclients.msg.MSGFixDataHelper;
import at.talvenex.core.networking.apiclients.msg.MsgApiClient;
import at.talvenex.core.ottobus.BusProvider;

import com.zalroto.common.utils.Strings;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.QueryMap;

/**
 * The user class wraps a lot of user specific data and provides it in a convenient way
 * A user object contains all user related data and adds additional constraints, e.g. is the user
 * eligible to check the current schutzbrief state or use the clubcard
 */

public class User implements PersistableModel {
	
	/*
	  User Identifier
	*/
	private String mIdentifier;
	// Credentials
	private String mUsername;
	private String mPassword;
	
	// Personal information
	private String mCknr;
	private UserMembershipState mMembershipState;
	private UserSchutzbriefState mSchutzbriefState;
	private String mFirstName;
	private String mLastName;
	private String mTitle;
	private String mEmailAddress;
	private String mPhone;
	private String mPlz;
	private Date mDateJoined;
	private List<GsonUserResponse.NewsletterSubcription> mNewsletterSubcriptions;
	private UserClubcard mUserClubcard;
	private boolean isConnectedCarEligible;
	
	private String mMemberCategory;
	private GsonUserResponse.MyTalvenexLinks mMyTalvenexLinks;
	
	private List<GsonUserResponse.HouseholdPerson> mHouseholdPersons;
	
	
	// Vehicles
	private List<GsonUserResponse.Vehicle> mVehicles;
	
	// favorite support
	public static final String sFavoritesDefaultListName = "App";
	/**
	 * These three values must stay compile-time constants, because shouldFixMapItemData uses them
	 * as switch case labels.
	 */
	public static final  String sFavoriteAddressTypeString = "ADDRESS";
	public static final String sFavoriteStationTypeString = "STATION";
	public static final String sFavoritePublicTransportTypeString = "PUBLICTRANSPORT";

	/** To determine if user is Hauptmitglied members*/
	public static String sHausholdUserTypeHauptmitglied = "hauptmitglied";
	// Persistable data
	private GsonUserResponse mPersistableData;

	@Inject
	FavoriteDelegateProvider mDelegateProvider;
	
	// Interface
	private UserService mUserService;
	
	/**
	 * Builds a user from stored or fetched data. With a null response only the credentials and
	 * empty persistable containers are set, and the membership and schutzbrief states stay null.
	 */
	public User(String username, String password, GsonUserResponse userGsonResponse) {
		// Inject user object
		CoreComponentBuilder.getComponent().inject(this);
		//Init user basics
		mUsername = username;
		mPassword = password;
		
		// Initialize persistable data model
		mPersistableData = new GsonUserResponse();
		// Every section of initFromGsonResponse writes into these containers, so they must exist
		// before it runs.
		mPersistableData.user = new GsonUserResponse.User();
		mPersistableData.userUIElements = new GsonUserResponse.UserUI();
		mUserService = MsgApiClient.getInstance().createService(UserService.class);
		
		if(userGsonResponse != null) {
			// All options are applied here, including FAVORITES, so the app favorite list is
			// created if it is missing.
			initFromGsonResponse(userGsonResponse.user, userGsonResponse.userUIElements, EnumSet.allOf(UserUpdateOptions.class));
		}
	}
	
	/**
	 * Determines which information are fetched for a user
	 */
	public enum UserUpdateOptions {
		INFO,
		CLUBCARD,
		VEHICLES,
		CONNECTED_CAR,
		FAVORITE_LISTS,
		FAVORITES,
		HOUSHOLD,
		NEWSLETTER_SUBSCRIPTIONS,
		MY_TALVENEX_LINKS
	}
	
	/**
	 * User Event classes
	 */
	public static class UserInfoUpdatedEvent {
		
		public UserInfoUpdatedEvent() { }
	}

	/**
	 * Determines user basic callback methods to handle the result of a user data fetch
	 */
	public interface UserBasicCallback {
		public void success();
		public void failure(RetrofitError error);
	}

	/**
	 * Determines callback methods to handle the result of adding a favorite
	 */
	public interface AddFavoriteCallback {
		public void success(String msg);
		public void failure(RetrofitError error);
	}
	
	/**
	 * Membership property values
	 */
	public enum UserMembershipState {
		NO_MEMBER,
		ACTIVE_MEMBER,
		INACTIVE_MEMBER
	}
	
	/**
	 * Schutzbrief property values
	 */
	public enum UserSchutzbriefState {
		UNKNOWN_STATE,
		ACTIVE_STATE,
		INACTIVE_STATE
	}
	
	/**
	 * Applies the parts of the response selected by updateOptions to this user
	 * and to its persistable data
	 */
	private void initFromGsonResponse(GsonUserResponse.User response, GsonUserResponse.UserUI uiResponse, Set<UserUpdateOptions> updateOptions) {
		// A null response changes nothing. A section runs only when its option is in the set, so
		// data for options that were not selected keeps its earlier value.
		if(response != null) {
		
			/*
			 * User info
			 */
			if(updateOptions.contains(UserUpdateOptions.INFO)) {
				if(response.info != null) {
					GsonUserResponse.UserInfo userInfo = response.info;
					GsonUserResponse.MemberInfo memberInfo;
					// The raw info block is kept as it arrived. getMembershipCategory,
					// isSBBerechtigt, hasSchutzbriefContract and isHauptmitglied read it directly.
					mPersistableData.user.info = userInfo;
					// ID
					if(userInfo.id != null) {
						mIdentifier = userInfo.id.toString();
					}
					else {
						mIdentifier = null;
					}
					
					// Contact
					if(userInfo.contact != null) {
						// A missing contact block keeps the previous e-mail, while a missing id or
						// postal address resets those fields to null.
						mEmailAddress = userInfo.contact.email;
					}

					// Postal address
					if(userInfo.postal_address != null) {
						mPlz = userInfo.postal_address.plz;
					}
					else {
						mPlz = null;
					}
					
					// Personal info
					if(userInfo.personal_info != null) {
						mTitle = userInfo.personal_info.title;
						mFirstName = userInfo.personal_info.first_name;
						mLastName = userInfo.personal_info.last_name;
					}
					
					// Membership info
					memberInfo = userInfo.member_info;
					
					// The member number alone decides NO_MEMBER, whatever the active flag says. In
					// that case the schutzbrief state is left unchanged.
					mCknr = (memberInfo != null) ? memberInfo.cknr : null;
					if(mCknr == null) {
						mMembershipState = UserMembershipState.NO_MEMBER;
					}
					// Membership state
					else if(memberInfo != null) {
						// A null active or schutzbrief flag counts as false.
						if(memberInfo.active != null && memberInfo.active) {
							mMembershipState = UserMembershipState.ACTIVE_MEMBER;
						}
						else {
							mMembershipState = UserMembershipState.INACTIVE_MEMBER;
						}
						
						// Schutzbrief state
						if(memberInfo.schutzbrief != null && memberInfo.schutzbrief == true) {
							mSchutzbriefState = UserSchutzbriefState.ACTIVE_STATE;
						}
						else {
							mSchutzbriefState = UserSchutzbriefState.INACTIVE_STATE;
						}
					}
				}
			}
			
			/*
			 * Clubcard
			 */
			if(updateOptions.contains(UserUpdateOptions.CLUBCARD)) {
				// Without a clubcard block the previous clubcard stays in place.
				if(response.clubcard != null) {
					mPersistableData.user.clubcard = response.clubcard;
					mUserClubcard = new UserClubcard(response.clubcard);
				}
			}
			
			/*
			 * Vehicles
			 */
			if(updateOptions.contains(UserUpdateOptions.VEHICLES)) {
				// Vehicles are replaced even when null, so getUserVehicles can return null
				// afterwards. The field and the persistable data share one list, so changes made
				// to a vehicle are also seen in the persisted data.
				mPersistableData.user.vehicles = response.vehicles;
				mVehicles = mPersistableData.user.vehicles;
			}
			
			/*
			 * is user eligible for connected car service
			 */
			if(updateOptions.contains(UserUpdateOptions.CONNECTED_CAR)) {
				if(response.connectedcar != null) {
					// Without a connected car block the previous eligibility is kept.
					isConnectedCarEligible = response.connectedcar.eligible;
					mPersistableData.user.connectedcar = response.connectedcar;
				}
			}
			
			
			/*
			 * Household persons
			 */
			if(updateOptions.contains(UserUpdateOptions.HOUSHOLD)) {

				// The household is replaced even when null, and then the persons are cleared too.
				mPersistableData.user.household =  response.household;
				if (mPersistableData.user.household != null){
					mHouseholdPersons = mPersistableData.user.household.getPersons();
				}else
					mHouseholdPersons = null;
				}
			
			
			/*
			 * Newsletter Subscriptions
			 */
			if(updateOptions.contains(UserUpdateOptions.NEWSLETTER_SUBSCRIPTIONS)) {
				if(response.newsletterSubcriptions != null) {
					// Only entries whose subscribed flag is true are kept, and only those are
					// persisted. A null flag counts as not subscribed.
					List<GsonUserResponse.NewsletterSubcription> newsletterList = new ArrayList<>();
					for (GsonUserResponse.NewsletterSubcription n : response.newsletterSubcriptions){
						if (n.getSubscribed() != null && n.getSubscribed()){
							newsletterList.add(n);
						}
					}
					mPersistableData.user.newsletterSubcriptions = newsletterList;
					mNewsletterSubcriptions = mPersistableData.user.newsletterSubcriptions;
				}
			}

			/*
			 * myÖAMTC links
			 */
			if(updateOptions.contains(UserUpdateOptions.MY_TALVENEX_LINKS)) {
				// updateFavorites passes a null UI response, so the links are never touched by a
				// favorites update.
				if(uiResponse != null) {
					mPersistableData.userUIElements.myTalvenexLinks = uiResponse.myTalvenexLinks;
					mMyTalvenexLinks = mPersistableData.userUIElements.myTalvenexLinks;
				}
			}
			
			/*
			 * Favorite lists 
			 */
			if(updateOptions.contains(UserUpdateOptions.FAVORITE_LISTS)) {
			}
			
			/*
			 * Favorites 
			 */
			if(updateOptions.contains(UserUpdateOptions.FAVORITES)) {
				// Favorites from every list are merged into the single app list. The order is
				// plain favorites, then entries rebuilt by MSGFixDataHelper, then routes.
				List<GsonUserResponse.ExpandedFavorite> allExpandedFavorites = new ArrayList<>();
				if(response.favoriteLists != null && !response.favoriteLists.isEmpty() && response.favoriteLists.get(0) != null) {
					
					List<GsonUserResponse.ExpandedFavorite> mapViewFavorites = new ArrayList<>();
					List<GsonUserResponse.ExpandedFavorite> fixedMSGFavorites = new ArrayList<>();
					List<GsonUserResponse.ExpandedFavorite> iteratorExpandedFavorites = new ArrayList<>();
					
					for(GsonUserResponse.FavoriteList list : response.favoriteLists) {
						// Without a delegate no list entries are collected, but routes are still
						// added below.
						if(mDelegateProvider.getDelegate() != null) {
							//Add custom iterator expanded favorites to parse
							iteratorExpandedFavorites.clear();
							iteratorExpandedFavorites.addAll(list.expanded_favorites);
							for (GsonUserResponse.ExpandedFavorite fav: iteratorExpandedFavorites ) {
								// Entries without a type are dropped, which also keeps the switch
								// in shouldFixMapItemData from getting a null.
								if (fav.type != null){//sometimes type is null
									if (shouldFixMapItemData(fav)) {
										fixedMSGFavorites.add(MSGFixDataHelper.fixMsgMapItemJSONData(fav));
									} else
										mapViewFavorites.add(fav);
								}
							}
						}
					}
					allExpandedFavorites.addAll(mapViewFavorites);
					allExpandedFavorites.addAll(fixedMSGFavorites);
				}
				
				// Routes are added as favorites too
				if(response.routes != null && response.routes.size() > 0){
					List<GsonUserResponse.ExpandedFavorite> updateDirections = new ArrayList<>();
					for(GsonUserResponse.TalvenexDirectionGson talvenexDirection : response.routes) {
						updateDirections.add(MSGFixDataHelper.fixMsgMapDirectionJSONData(talvenexDirection));
					}
					allExpandedFavorites.addAll(updateDirections);
				}
				
				// Now fill all expanded favorites to our app default list.
				boolean hasAppFavoriteList = false;

				// If not even one favorite list exists 
				if(null == response.favoriteLists) {
					response.favoriteLists = new ArrayList<>();
				}

				if(response.favoriteLists.isEmpty()){
					response.favoriteLists.add(createDefaultListWithFavorites(new ArrayList<GsonUserResponse.ExpandedFavorite>()));
				}else {
					for(GsonUserResponse.FavoriteList fav : response.favoriteLists) {
						// Check if apps favorite list exists
						if(fav.name.equalsIgnoreCase(mDelegateProvider.getDelegate() != null ? mDelegateProvider.getDelegate().getFavoritesListName() : sFavoritesDefaultListName)) {
							hasAppFavoriteList = true;
						}
					}
					// If not - create default list
					if(!hasAppFavoriteList) {
						response.favoriteLists.add(createDefaultListWithFavorites(new ArrayList<GsonUserResponse.ExpandedFavorite>()));
					}
				}
				
				// Put all expanded favorites into the first app favorite list
				if(response.favoriteLists != null && !response.favoriteLists.isEmpty()) {
					for(GsonUserResponse.FavoriteList fav : response.favoriteLists) {
						if(mDelegateProvider.getDelegate() != null) {
							if(fav.name.equalsIgnoreCase(mDelegateProvider.getDelegate().getFavoritesListName())) {
								fav.expanded_favorites = allExpandedFavorites;
								break;
							}
						}
					}
				}
				
				// The response's own list objects are persisted, including the default list added
				// above.
				if(response.favoriteLists != null && !response.favoriteLists.isEmpty()) {
					// Persist all new favorite data
					mPersistableData.user.favoriteLists = response.favoriteLists;
				}
			}
		}
	}
	
	
	/**
	 * True only for entries that have no parsed object and whose type is one of the three
	 * constants, matched case-sensitively. The caller must make sure the type is not null.
	 */
	private boolean shouldFixMapItemData(GsonUserResponse.ExpandedFavorite fav) {
		
		if(fav.object != null) {
			return false;
		}
		
		switch(fav.type) {
			case sFavoriteStationTypeString:
			case sFavoriteAddressTypeString:
			case sFavoritePublicTransportTypeString: {
				return true;
			}
			default: {
				return false;
			}
		}
	}
	
	/**
	 * Helper method to get a {@link GsonUserResponse.Vehicle} object by vehicle ID.
	 * Null is returned if the vehicle was not found at all.
	 * 
	 * @param vid the vehicle ID
	 * @return the vehicle or null
	 */
	public GsonUserResponse.Vehicle getVehicleById(Integer vid) {
		// Returns the first vehicle with a matching id. The user's vehicles must already be
		// loaded. Ids are compared with equals, so boxed values above 127 still match and a null
		// id matches nothing.
		GsonUserResponse.Vehicle returnVehicle = null;
		List<GsonUserResponse.Vehicle> vehicles = this.getUserVehicles();
		
		for(int i = 0; i < vehicles.size(); i++) {
			Integer curVid = vehicles.get(i).getIdentifier();
			if(curVid.equals(vid)) {
				returnVehicle = vehicles.get(i);
				break;
			}
		}
		return returnVehicle;
	}
	
	/**
	 * Sets the setup done flag for a connected vehicle
	 * @param vid the vehicle ID
	 * @return true if operation has succeeded, otherwise false
	 */
	public boolean setSetupDoneForConnectedCar(Integer vid) {
		boolean returnValue = false;
		
		GsonUserResponse.Vehicle vehicle = getVehicleById(vid);
		if(vehicle != null && vehicle.getConnectedCar() != null) {
			// This changes the vehicle object shared with the persistable data. The method does
			// not save it.
			vehicle.getConnectedCar().isConnectedCarSetupDone = true;
			returnValue = true;
		}
		
		return returnValue;
	}
	
	/**
	 * Updates all user data except favorites and notifies listeners
	 * with a {@link UserInfoUpdatedEvent}
	 */
	public void updateUserData(GsonUserResponse.User response, GsonUserResponse.UserUI uiResponse) {
		
		// Every option except FAVORITES and FAVORITE_LISTS. The event is posted after the data has
		// been applied.
		initFromGsonResponse(response, uiResponse, EnumSet.of(UserUpdateOptions.CLUBCARD,
				UserUpdateOptions.INFO, UserUpdateOptions.CONNECTED_CAR,UserUpdateOptions.HOUSHOLD, UserUpdateOptions.VEHICLES, UserUpdateOptions.NEWSLETTER_SUBSCRIPTIONS, UserUpdateOptions.MY_TALVENEX_LINKS));
		BusProvider.sApplicationBus.post(new UserInfoUpdatedEvent());
	}
	
	public String getUsername() {
		return mUsername;
	}
	
	public void updateFavorites(GsonUserResponse.User response) {
		// After the lists are rewritten, the favorite manager rebuilds its objects and ids from
		// them.
		initFromGsonResponse(response, null, EnumSet.of(UserUpdateOptions.FAVORITES, UserUpdateOptions.FAVORITE_LISTS));
		
		FavoriteManagerImpl.getInstance().invalidateAndRecreateFavoriteObjectsAndIds();
	}
	
	public String getPassword() {
		return mPassword;
	}
	
	/**
	 * @return the member number
	 */
	public String getCknr() {
		return mCknr;
	}
	
	/**
	 * @return the user's date of joining
	 */
	public Date getDateJoined() {
		return mDateJoined;
	}
	
	/**
	 * @return if user is eligible for connected car
	 */
	public boolean isConnectedCarEligible() {
		return isConnectedCarEligible;
	}
	
	/**
	 * @return the e-mail address 
	 */
	public String getEmailAddress() {
		return mEmailAddress;
	}
	
	/**
	 * @return the user first name
	 */
	public String getFirstName() {
		return mFirstName;
	}
	
	/**
	 * @return user ID
	 */
	public String getIdentifier() {
		return mIdentifier;
	}
	
	/**
	 * @return the user last name
	 */
	public String getLastName() {
		return mLastName;
	}
	
	/**
	 * @return the user's membership state
	 */
	public UserMembershipState getMembershipState() {
		return mMembershipState;
	}
	
	/**
	 * @return the user's membership category
	 */
	public String getMembershipCategory() {
		// Read from the stored info block, so this reflects the last INFO update. It is null when
		// that block is missing.
		if (mPersistableData != null
				&& mPersistableData.user != null
				&& mPersistableData.user.info != null
				&& mPersistableData.user.info.member_info != null ) {
			return mPersistableData.user.info.member_info.memberCategory;
		}
		return null;
	}
	
	public List<GsonUserResponse.Vehicle> getUserVehicles() {
		return mVehicles;
	}

	/**
	 * Returns null, not an empty list, while vehicles are not loaded.
	 */
	public List<GsonUserResponse.Vehicle> getUserConnectedVehicles() {
		List<GsonUserResponse.Vehicle> userConnectedVehicles = new ArrayList<GsonUserResponse.Vehicle>();
		List<GsonUserResponse.Vehicle> vehicles = getUserVehicles();
		if (vehicles != null) {
			for (GsonUserResponse.Vehicle element : vehicles) {
				if (element.isConnectedVehicle()) {
					userConnectedVehicles.add(element);
				}
			}
			return userConnectedVehicles;
		}
		return null;
	}

	public int getNonSetupVehiclesCount() {
		int notSetupVehiclesCount = 0;
		if (mVehicles != null) {
			for (int i = 0; i < mVehicles.size(); i++) {

				if (mVehicles.get(i).isConnectedVehicle() && !mVehicles.get(i).getConnectedCar().isConnectedCarSetupDone) {
					notSetupVehiclesCount++;

				}

			}
			return notSetupVehiclesCount;
		}
		return notSetupVehiclesCount;
	}

	public LinkedHashMap<Integer, GsonUserResponse.Vehicle> getUserVehiclesHashMap() {
		// The user's vehicles must already be loaded. A repeated id replaces the earlier value but
		// keeps the position where it was first inserted.
		int capacity = mVehicles.size();
		LinkedHashMap<Integer, GsonUserResponse.Vehicle> linkedHashMap = new LinkedHashMap<Integer, GsonUserResponse.Vehicle>(capacity);
		for (int i = 0; i < mVehicles.size(); i++) {
			linkedHashMap.put(mVehicles.get(i).getIdentifier(), mVehicles.get(i));
		}
		return linkedHashMap;
	}
	
	public String getPhone() {
		return mPhone;
	}
	
	public String getPlz() {
		return mPlz;
	}
	
	/**
	 * @return the user's schutzbrief state
	 */
	public UserSchutzbriefState getSchutzbriefState() {
		return mSchutzbriefState;
	}
	
	/**
	 * @return whether the user is eligible for schutzbrief admission
	 */
	public boolean isSBBerechtigt() {
		
		// A missing block or a null flag gives false.
		if(mPersistableData != null 
				&& mPersistableData.user != null 
			&& mPersistableData.user.info != null
			&& mPersistableData.user.info.member_info != null
			&& mPersistableData.user.info.member_info.sb_berechtigt != null) {
			
			return mPersistableData.user.info.member_info.sb_berechtigt;
		}
		return false;
	}
	
	/**
	 * @return whether the user has a schutzbrief contract
	 */
	public boolean hasSchutzbriefContract() {
		
		if(mPersistableData != null 
				&& mPersistableData.user != null 
			&& mPersistableData.user.info != null
			&& mPersistableData.user.info.member_info != null
			&& mPersistableData.user.info.member_info.sb_contract != null) {
			
			return mPersistableData.user.info.member_info.sb_contract;
		}
		return false;
	}
	

	
	/**
	 * @return whether the user is Hauptmitglied
	 */

	public boolean isHauptmitglied() {
		
		if(mPersistableData != null 
				&& mPersistableData.user != null 
			&& mPersistableData.user.info != null
			&& mPersistableData.user.info.member_info != null
			&& mPersistableData.user.info.member_info.isHauptmitglied != null) {
			
			return mPersistableData.user.info.member_info.isHauptmitglied;
		}
		return false;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return mTitle;
	}
	
	/**
	 * @return the user's clubcard
	 */
	public UserClubcard getUserClubcard() {
		return mUserClubcard;
	}
	
	/**
	 * The full name consists of Title, Firstname Lastname,
	 * empty parts are skipped
	 * @return full name of the user with title
	 */
	public String getFullNameWithTitle() {
		// Empty parts add no separator. For example, title "Dr." with no first name and last name
		// "X" gives "Dr. X".
		StringBuilder stringBuilder = new StringBuilder();
		
		// Append title
		if(Strings.isNeitherNullNorEmpty(mTitle)) {
			stringBuilder.append(mTitle);
		}
		
		// Append first name
		if(Strings.isNeitherNullNorEmpty(mFirstName)) {
			if(stringBuilder.length() > 0) {
				stringBuilder.append(" ");
			}
			stringBuilder.append(mFirstName);
		}
		
		// Append last name
		if(Strings.isNeitherNullNorEmpty(mLastName)) {
			if(stringBuilder.length() > 0) {
				stringBuilder.append(" ");
			}
			stringBuilder.append(mLastName);
		}
		
		return stringBuilder.toString();
	}
	
	public List<GsonUserResponse.HouseholdPerson> getHouseholdPersons() {
		return mHouseholdPersons;
	}
	
	public GsonUserResponse.MyTalvenexLinks getMyTalvenexLinks() {
		return mMyTalvenexLinks;
	}
	
	public List<GsonUserResponse.NewsletterSubcription> getNewsletterSubcriptions() {
		return mNewsletterSubcriptions;
	}
	
	/**
	 * Interface to {@link at.talvenex.core.models.persistablemodel.PersistableModel}
	 */
	@Override
	public GsonUserResponse getPersistableData() {
		return mPersistableData;
	}
	
	/**
	 * The actual user fetch which can be parameterized through updateOptions
	 * @param updateOptions the parts of the user data to fetch
	 * @param callback notified about the result, may be null
	 */
	public void fetchUserData(final Set<UserUpdateOptions> updateOptions, final UserBasicCallback callback) {

		// Each selected option becomes a query flag. FAVORITES asks for expanded favorites and
		// routes in version 2.
		Map<String, String> options = new HashMap<>();
		
		if(updateOptions.contains(UserUpdateOptions.INFO)) {
			options.put("info", "1");
		}
		
		if(updateOptions.contains(UserUpdateOptions.CLUBCARD)) {
			options.put("clubcard", "1");
		}
		
		if(updateOptions.contains(UserUpdateOptions.VEHICLES)) {
			options.put("vehicles_v2", "1");
		}
		
		if(updateOptions.contains(UserUpdateOptions.FAVORITE_LISTS)) {
			options.put("favorites-lists", "1");
		}
		
		if(updateOptions.contains(UserUpdateOptions.FAVORITES)) {
			options.put("favorites-expanded_version", "2");
			options.put("routes_version", "2");
		}
		
		if(updateOptions.contains(UserUpdateOptions.CONNECTED_CAR)) {
			options.put("connectedcar", "1");
		}
		
		if(updateOptions.contains(UserUpdateOptions.HOUSHOLD)) {
			options.put("haushalt", "1");
		}
		
		if(updateOptions.contains(UserUpdateOptions.NEWSLETTER_SUBSCRIPTIONS)) {
			options.put("newsletter-subscriptions", "1");
		}
		
		if(updateOptions.contains(UserUpdateOptions.MY_TALVENEX_LINKS)) {
			options.put("myoeamtc-links", "1");
		}

		// Runs asynchronously, and the callback fires later.
		mUserService.refresh(options, new Callback<GsonUserResponse>() {

			@Override
			public void success(GsonUserResponse response, Response arg1) {
				
				if(response != null) {
					// The same options that were requested are applied, so data that was not
					// fetched keeps its local values.
					initFromGsonResponse(response.user, response.userUIElements, updateOptions);
				}

				// Persist update
				UserEngine userEngine = UserEngine.getInstance();
				// The whole persistable data is saved after every success, including parts that
				// were not part of this fetch.
				userEngine.saveUserData(User.this.getUsername(), User.this.getPersistableData());
				// Persist myÖAMTC update
				if(response != null) {
					userEngine.saveMyTalvenexUpdateTimestamp(response.user, response.userUIElements);
				}

				// The favorites timestamp moves only when favorites were fetched.
				if(updateOptions.contains(UserUpdateOptions.FAVORITES)) {
					FavoriteManagerImpl.getInstance().setLastFavoriteUpdateTimestamp(new Date());
				}

				// Callback success
				if(callback != null) {
					callback.success();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				// On failure no local data changes and nothing is saved.
				if(callback != null) {
					callback.failure(error);
				}
			}
		});

	}


	/**
	 * The name falls back to "App" when there is no delegate. The given list is used as it is, not
	 * copied.
	 */
	private GsonUserResponse.FavoriteList createDefaultListWithFavorites(List<GsonUserResponse.ExpandedFavorite> favoritesList) {
		GsonUserResponse.FavoriteList fav = new GsonUserResponse.FavoriteList();
		fav.name = sFavoritesDefaultListName;
		if(mDelegateProvider.getDelegate() != null) {
			fav.name = mDelegateProvider.getDelegate().getFavoritesListName();
		}
		fav.expanded_favorites = favoritesList;
		return fav;
	}


	/**
	 * Retrofit asynchronous form: a void return plus a Callback parameter.
	 */
	private interface UserService {
		@GET("/msg/user/v3")
		void refresh(@QueryMap Map<String, String> options, Callback<GsonUserResponse> callback);
	}


}
