/*
 * Maps the user reply's JSON through Gson into nested plain classes. The reply holds a status
 * block, a user block and a user-config block of link sections for the UI. The user block carries
 * vehicles, favorite lists, routes, newsletters, household, club card and connected-car
 * permission. Keys that differ from field names, or that are not legal Java identifiers such as
 * hyphenated ones, are bound with @SerializedName; fields without it use their own name as the
 * key. Boxed fields stay null when a key is missing, while primitive booleans default to false, so
 * boxed values need null checks. Vehicle is the only class with logic: equality by id and two
 * lazily cached display strings.
 */
package at.talvenex.core.user;

import at.talvenex.core.networking.apiclients.msg.MsgStatusGsonResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GsonUserResponse {

    /**
     * Six link lists, one per section key; any list whose key is absent stays null rather than
     * empty.
     */
    public static class MyTalvenexLinks {
        @SerializedName("membership_section")
        private List<UILinkElement> mMembershipLinks;

        @SerializedName("myvehicles_section")
        private List<UILinkElement> mMyVehiclesLinks;

        @SerializedName("mydata_section")
        private List<UILinkElement> mMyDataLinks;

        @SerializedName("myfamily_section")
        private List<UILinkElement> mMyFamilyLinks;

        @SerializedName("mynewsletters_section")
        private List<UILinkElement> mMyNewsletterLinks;

        @SerializedName("schutzbrief_section")
        private List<UILinkElement> mSchutzbriefLinks;

        public List<UILinkElement> getMembershipLinks() {
            return mMembershipLinks;
        }

        public List<UILinkElement> getMyDataLinks() {
            return mMyDataLinks;
        }

        public List<UILinkElement> getMyFamilyLinks() {
            return mMyFamilyLinks;
        }

        public List<UILinkElement> getMyNewsletterLinks() {
            return mMyNewsletterLinks;
        }

        public List<UILinkElement> getMyVehiclesLinks() {
            return mMyVehiclesLinks;
        }

        public List<UILinkElement> getSchutzbriefLinks() {
            return mSchutzbriefLinks;
        }
    }

    /**
     * One title and url pair exactly as sent; neither field is checked or normalized here.
     */
    public static class UILinkElement {
        @SerializedName("title")
        private String mTitle;

        @SerializedName("url")
        private String mUrl;

        public String getTitle() {
            return mTitle;
        }

        public String getUrl() {
            return mUrl;
        }
    }

    /**
     * Holds the user-config block; its single field binds to a hyphenated key.
     */
    public static class UserUI {
        @SerializedName("myoeamtc-links")
        public MyTalvenexLinks myTalvenexLinks;
    }

    /**
     * One vehicle record. Category, make, model and transmission each appear both as a nested
     * object and as a bare key string, and each form is bound to its own key and field.
     */
    public static class Vehicle {

        /**
         * Only its single text field is read, by isP57aReminderActive.
         */
        public static class P57aReminder {

            @SerializedName("art")
            private String mArt;

            public String getArt() {
                return mArt;
            }
        }

        public static class Model {
            @SerializedName("key")
            private String mModelKey;

            @SerializedName("name")
            private String mModelName;

            public String getModelKey() {
                return mModelKey;
            }

            public String getModelName() {
                return mModelName;
            }
        }

        public static class Make {
            @SerializedName("key")
            private String mMakeKey;

            @SerializedName("name")
            private String mMakeName;

            public String getMakeKey() {
                return mMakeKey;
            }

            public String getMakeName() {
                return mMakeName;
            }
        }

        public static class TransmissionType {
            @SerializedName("key")
            private String mTransmissionTypeKey;

            @SerializedName("description")
            private String mDescription;
        }

        /**
         * The two parts of a plate, which getNumberPlateString joins with a hyphen.
         */
        public static class LicensePlate {

            @SerializedName("districtCode")
            private String mDistrictCode;

            @SerializedName("number")
            private String mRegistrationNumber;

            public String getDistrictCode() {
                return mDistrictCode;
            }

            public String getRegistrationNumber() {
                return mRegistrationNumber;
            }
        }

        /**
         * Also binds group and groupDesc; the JSON value key lands in mDescription.
         */
        public static class Category {
            @SerializedName("key")
            private String mCategoryKey;

            @SerializedName("group")
            private String mGroupKey;

            @SerializedName("groupDesc")
            private String mGroupDescription;

            @SerializedName("value")
            private String mDescription;

            public String getCategoryKey() {
                return mCategoryKey;
            }

            public String getDescription() {
                return mDescription;
            }
        }

        /**
         * Boxed, so a missing id stays null; equals and hashCode switch to identity rules in that
         * case.
         */
        @SerializedName("id")
        private Integer mIdentifier;

        @SerializedName("category")
        private Category mCategory;

        @SerializedName("categoryKey")
        private String mCategoryKey;

        @SerializedName("allWheel")
        private Boolean mIsAllWheel;

        @SerializedName("make")
        private Make mMake;

        @SerializedName("makeKey")
        private String mMakeKey;

        @SerializedName("model")
        private Model mCarModel;

        @SerializedName("modelKey")
        private String modelKey;

        /**
         * Bound to the key farbe; setCarColor is the only setter among the vehicle fields, so
         * color alone can be changed locally.
         */
        @SerializedName("farbe")
        private String mCarColor;

        /**
         * Boxed, so absent weights stay null instead of 0.0.
         */
        @SerializedName("totalWeight")
        private Double mTotalWeight;

        @SerializedName("curbWeight")
        private Double mCurbWeight;

        @SerializedName("transmissionType")
        private TransmissionType mTransmissionType;

        @SerializedName("transmissionTypeKey")
        private String mTransmissionTypeKey;

        @SerializedName("yearOfManufacture")
        private String mYearOfManufacture;

        @SerializedName("registrationDate")
        private String mFirstRegistrationDate;

        @SerializedName("vin")
        private String mVin;

        @SerializedName("licensePlate")
        private LicensePlate mLicensePlate;

        @SerializedName("p57a_reminder")
        private P57aReminder mP57aReminder;

        @SerializedName("selfservice_url")
        private String mSelfserviceUrl;

        /**
         * Public as well as exposed by a getter; null when the key is absent.
         */
        @SerializedName("connectedcar")
        public ConnectedCar mConnectedCar;

        /**
         * transient keeps Gson from reading or writing these caches; they start null and are
         * filled on first use.
         */
        private transient String mMakeModelString;
        private transient String mNumberPlateString;

        public Integer getIdentifier() {
            return mIdentifier;
        }

        public ConnectedCar getConnectedCar() {
            return mConnectedCar;
        }

        public Category getCategory() {
            return mCategory;
        }

        public Make getMake() {
            return mMake;
        }

        public Model getCarModel() {
            return mCarModel;
        }

        public String getCarColor() {
            return mCarColor;
        }

        public void setCarColor(String carColor) {
            mCarColor = carColor;
        }

        public String getFirstRegistrationDate() {
            return mFirstRegistrationDate;
        }

        public String getVin() {
            return mVin;
        }

        public LicensePlate getLicensePlate() {
            return mLicensePlate;
        }

        public boolean isP57aReminderActive() {
            // Needs both the reminder object and its text. The result is true only for text
            // starting with lowercase yes, such as yes or yesX, so Yes or null give false.
            return mP57aReminder != null && mP57aReminder.getArt() != null && mP57aReminder.getArt().startsWith("yes");
        }

        public boolean isConnectedVehicle() {
            // A missing connectedcar block counts as not connected; otherwise the enabled flag
            // decides.
            return mConnectedCar != null ? mConnectedCar.isConnectedCarVehicle : false;
        }

        public String getSelfserviceUrl() {
            return mSelfserviceUrl;
        }

        @Override
        public boolean equals(Object o) {
            // With an id, two vehicles are equal when their ids match, even if other fields
            // differ; with no id, a vehicle equals only itself. Example: two records with id 7 are
            // equal, but two records with null ids are not.
            return o instanceof Vehicle && (mIdentifier == null ? o == this : mIdentifier.equals(((Vehicle) o).getIdentifier()));
        }

        @Override
        public int hashCode() {
            // A null id hashes to 0. This matches equals, since equal vehicles share an id or are
            // the same object.
            return mIdentifier != null ? mIdentifier.hashCode() : 0;
        }

        public String getMakeModelFormatted() {
            // Built once and cached; even an empty result is cached, because it is an empty string
            // and not null.
            if (mMakeModelString == null) {
                StringBuilder makeModelStringBuilder = new StringBuilder();

                if (mMake != null && mMake.getMakeName() != null) {
                    // The space is added together with the make, so make A with model B gives A B,
                    // and make A alone gives A followed by a trailing space.
                    makeModelStringBuilder.append(mMake.getMakeName()).append(" ");
                }

                if (mCarModel != null && mCarModel.getModelName() != null) {
                    makeModelStringBuilder.append(mCarModel.getModelName());
                }

                mMakeModelString = makeModelStringBuilder.toString();
            }

            return mMakeModelString;
        }

        public String getNumberPlateString() {
            // Caches only when plate, district code and number are all present; otherwise it
            // returns null and tries again on the next call.
            if (mNumberPlateString == null && mLicensePlate != null && mLicensePlate.mDistrictCode != null && mLicensePlate.mRegistrationNumber != null) {
                // Example: district W and number 123 give W-123.
                mNumberPlateString = String.format("%s-%s", mLicensePlate.mDistrictCode, mLicensePlate.mRegistrationNumber);
            }

            return mNumberPlateString;
        }
    }

    /**
     * The snake-case field names double as the JSON keys, so no annotation is needed.
     */
    public static class UserInfo {
        public MemberInfo member_info;
        public String username;
        public PostalAddress postal_address;
        public Contact contact;
        public PersonalInfo personal_info;
        public Integer id;
    }

    /**
     * Every flag is a boxed Boolean, so each can be null as well as true or false.
     */
    public static class MemberInfo {
        public String date_joined;
        public String cknr;
        public Boolean schutzbrief;
        public Boolean active;
        @SerializedName(value = "is-hauptmitglied")
        public Boolean isHauptmitglied;
        @SerializedName(value = "sb-berechtigt")
        public Boolean sb_berechtigt;
        @SerializedName(value = "sb-contract")
        public Boolean sb_contract;
        @SerializedName(value = "category")
        public String memberCategory;
    }

    public static class PostalAddress {
        public String plz;
    }

    public static class Contact {
        public String email;
    }

    public static class PersonalInfo {
        public String last_name;
        public String first_name;
        public String title;
    }

    /**
     * The user field has no annotation and binds to the key user.
     */
    public static class Household {

        @SerializedName("persons")
        private List<HouseholdPerson> mPersons;

        private HausholdUser user;

        public HausholdUser getHausholdUser() {
            return user;
        }

        public List<HouseholdPerson> getPersons() {
            return mPersons;
        }

    }

    public static class HouseholdPerson {

        @SerializedName("cknr")
        public String mCknr;
        @SerializedName("nachname")
        public String mNachname;
        @SerializedName("haushaltPersonType")
        public String mHaushaltPersonType;
        @SerializedName("vorname")
        public String mVorname;
        @SerializedName("geburtsdatum")
        public String mGeburtstag;
        @SerializedName("isMember")
        public Boolean mIsMember;
        @SerializedName("mgBerechtigt")
        public Boolean mMgBerechtigt;
        @SerializedName("sbBerechtigt")
        public Boolean mSbBerechtigt;

        public String getCknr() {
            return mCknr;
        }

        public String getGeburtstag() {
            return mGeburtstag;
        }

        public String getHaushaltPersonType() {
            return mHaushaltPersonType;
        }

        public Boolean getMember() {
            return mIsMember;
        }

        public Boolean getMgBerechtigt() {
            return mMgBerechtigt;
        }

        public String getNachname() {
            return mNachname;
        }

        public Boolean getSbBerechtigt() {
            return mSbBerechtigt;
        }

        public String getVorname() {
            return mVorname;
        }
    }

    public static class HausholdUser {
        public String membershipType;
    }

    /**
     * Every field is a String with a key equal to its name; no value is converted here.
     */
    public static class Clubcard {
        public String kind;
        public String mgAktiv;
        public String ptype;
        public String merkmal;
        public String lv;
        public String name;
        public String mgSeit;
        public String prsnr;
        public String prsnrAndruck;
        public String gtBis;
        public String prsnrBarcode;
        public String kategorie;
        public String leistungsberechtigt;
    }

    /**
     * Same fields as `TalvenexPointGson`; a separate type only so favorites can be typed apart from
     * route points.
     */
    public static class ExpandedFavorite extends TalvenexPointGson {
    }

    /**
     * The favorites come from the key expanded-favorites; the list is null if that key is absent.
     */
    public static class FavoriteList {
        public String id;
        public String name;

        @SerializedName(value = "expanded-favorites")
        public List<ExpandedFavorite> expanded_favorites;
    }

    public static class ConnectedCarPermission {
        public boolean eligible;
    }

    /**
     * Primitive flags, so a missing enabled or setup_done key reads as false, never null.
     */
    public static class ConnectedCar {
        @SerializedName(value = "enabled")
        public boolean isConnectedCarVehicle;
        @SerializedName(value = "setup_done")
        public boolean isConnectedCarSetupDone;
        public String abonnementId;
        public String deviceId;
        public boolean alarmActive;
    }

    public static class NewsletterSubcription {
        @SerializedName("title")
        private String mTitle;

        @SerializedName("subscribed")
        private Boolean mSubscribed;

        public Boolean getSubscribed() {
            return mSubscribed;
        }

        public String getTitle() {
            return mTitle;
        }
    }

    /**
     * Shared point shape for favorites and route ends. object is typed as Object, so Gson fills it
     * with generic values such as maps, lists, numbers or strings, not a typed class.
     */
    public static class TalvenexPointGson {
        public String title;
        public Double lat;
        public Double lon;
        public String objectId;
        public String poicat;
        public String type;
        public Object object;
        public String id;
        public String tupelId;
        public String name;
    }

    /**
     * A route with an origin, a destination and a via list in JSON order, each one a point.
     */
    public static class TalvenexDirectionGson {
        public String id;
        public String title;
        public TalvenexPointGson origin;
        public TalvenexPointGson destination;
        public List<TalvenexPointGson> vias;
    }

    /**
     * The lists bind only to the keys shown, so a reply without those exact keys leaves them null.
     */
    public static class User {
        public Integer id;
        public UserInfo info;

        @SerializedName("vehicles_v2")
        public List<Vehicle> vehicles;

        @SerializedName("favorites-expanded_v2")
        public List<FavoriteList> favoriteLists;

        @SerializedName("routes_v2")
        public List<TalvenexDirectionGson> routes;

        @SerializedName("newsletter-subscriptions")
        public List<NewsletterSubcription> newsletterSubcriptions;

        @SerializedName("haushalt")
        public Household household;

        public Clubcard clubcard;
        public ConnectedCarPermission connectedcar;
    }

    /**
     * Status block of the reply; it can be checked with MsgStatusGsonResponse.isStatusCodeOK, as
     * SoloMsgStatusResponse does.
     */
    public MsgStatusGsonResponse _status;
    public User user;

    @SerializedName(value = "user-config")
    public UserUI userUIElements;
}
