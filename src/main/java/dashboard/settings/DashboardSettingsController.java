/*
 * Keeps the dashboard's widget order as a TreeMap from integer sort keys to widget identifier
 * strings, where ascending key order is the display order. A lazily created singleton loads the
 * stored map from DashboardPreferences, fills in a default or applies one-off migrations, saves
 * it, and caches its values as an ordered list. Callers reorder the POI widgets through
 * setOrderedPOIWidgetsIdentifiers, which rewrites keys, saves, refreshes the cached list and posts
 * a WidgetsOrderChangedEvent on the application bus from the main thread. Keys are spaced by
 * sIndexOrderStepSize so that new entries can slot between existing ones with small offsets.
 */
package dashboard.settings;

import android.os.Handler;
import android.os.Looper;

import at.talvenex.core.ottobus.BusProvider;

import dashboard.DashboardComponentBuilder;
import dashboard.preferences.DashboardPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import javax.inject.Inject;

public class DashboardSettingsController {
    private static DashboardSettingsController sInstanceHolder = null;

    public final static String sDashboardWidgetIdentifierEPower = "sDashboardWidgetIdentifierEPower";
    public final static String sDashboardWidgetIdentifierError = "sDashboardWidgetIdentifierError";
    public final static String sDashboardWidgetIdentifierAssistance = "sDashboardWidgetIdentifierAssistance";
    public final static String sDashboardWidgetIdentifierAppRating = "sDashboardWidgetIdentifierAppRating";
    public final static String sDashboardWidgetIdentifierClubCard = "sDashboardWidgetIdentifierClubCard";
    public final static String sDashboardWidgetIdentifierPromotion = "sDashboardWidgetIdentifierPromotion";
    public final static String sDashboardWidgetIdentifierTutorial = "sDashboardWidgetIdentifierTutorial";
    public final static String sDashboardWidgetIdentifierMaintenance = "sDashboardWidgetIdentifierMaintenance";
    public final static String sDashboardWidgetIdentifierTrafficAlertWelcome = "sDashboardWidgetIdentifierTrafficAlertWelcome";
    public final static String sDashboardWidgetIdentifierMissingLocationAuthorization = "sDashboardWidgetIdentifierMissingLocationAuthorization";

    public final static String sDashboardWidgetIdentifierFuel = "sDashboardWidgetIdentifierFuel";
    public final static String sDashboardWidgetIdentifierElectricStations = "sDashboardWidgetIdentifierElectricStations";
    public final static String sDashboardWidgetIdentifierParking = "sDashboardWidgetIdentifierParking";
    public final static String sDashboardWidgetIdentifierPartner = "sDashboardWidgetIdentifierPartner";
    public final static String sDashboardWidgetIdentifierSites = "sDashboardWidgetIdentifierSites";
    public final static String sDashboardWidgetIdentifierTraffic = "sDashboardWidgetIdentifierTraffic";
    public final static String sDashboardWidgetIdentifierVAO = "sDashboardWidgetIdentifierVAO";
    public final static String sDashboardWidgetIdentifierTrafficAlert= "sDashboardWidgetIdentifierTrafficAlert";

    public final static String sDashboardWidgetIdentifierConnectedCar = "sDashboardWidgetIdentifierConnectedCar";
    public final static String sDashboardWidgetIdentifierFavorites = "sDashboardWidgetIdentifierFavorites";
    /**
     * Gap between sort-key groups; items inside a group use offsets +1, +2, +3 from the group
     * base, and half the step (500) places an item between two groups.
     */
    public final static int sIndexOrderStepSize = 1000;
    /**
     * The ten widgets a caller may reorder: setOrderedPOIWidgetsIdentifiers accepts only a
     * permutation of exactly these, and any of them missing from the stored map is appended at
     * load. ConnectedCar is not among them.
     */
    private  ArrayList<String> mValidPOIIdentifiers = new ArrayList<>(Arrays.asList(sDashboardWidgetIdentifierEPower, sDashboardWidgetIdentifierTrafficAlert, sDashboardWidgetIdentifierFuel,sDashboardWidgetIdentifierElectricStations, sDashboardWidgetIdentifierTraffic ,sDashboardWidgetIdentifierParking, sDashboardWidgetIdentifierSites , sDashboardWidgetIdentifierPartner, sDashboardWidgetIdentifierFavorites, sDashboardWidgetIdentifierVAO));
    /**
     * Sort key to identifier. The same map object is saved, copied into mOrderedWidgetIdentifiers
     * and handed to events, so later edits to it are visible to event receivers.
     */
    private TreeMap<Integer , String> mWidgetIndices;
    private ArrayList<String> mOrderedPOIWidgetIdentifiers;
    /**
     * Values of mWidgetIndices in key order. It must be rebuilt through updateOrderedWidgetIndices
     * after every change to the map, because getIndex and getOrderedPOIWidgetsIdentifiers read
     * only this list.
     */
    private ArrayList<String> mOrderedWidgetIdentifiers;
    @Inject
    DashboardPreferences mPreferences;


    protected DashboardSettingsController() {
        // Injection has to come first, because loadWidgetIndices reads mPreferences.
        DashboardComponentBuilder.getComponent().inject(this);

        mWidgetIndices = loadWidgetIndices();
        // Saved unconditionally, so a freshly built default map is stored too, as is a map changed
        // only by the favorites step, which leaves pListChanged false.
        mPreferences.setWidgetsOrder(mWidgetIndices);
        updateOrderedWidgetIndices();

        postWidgetsOrderChangedEvent(mWidgetIndices);

        final Runnable r = new Runnable() {
            @Override
            public void run() {
                BusProvider.sApplicationBus.register(this);
            }
        };
        // Bus registration must run on the main looper: inline when already there, otherwise
        // posted to it and run later.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(r);
        } else {
            r.run();
        }
    }

    /**
     * Synchronized so that two threads calling at once cannot build two controllers; the whole
     * constructor, including the preference load and migrations, runs under this lock.
     */
    public static synchronized DashboardSettingsController getInstance() {
        if (sInstanceHolder == null) {
            sInstanceHolder = new DashboardSettingsController();
        }

        return sInstanceHolder;
    }

    /**
     * Posts the map reference itself rather than a copy. Off the main thread the post is deferred
     * through a Handler, so it may happen after this method returns.
     */
    private void postWidgetsOrderChangedEvent(TreeMap<Integer, String> widgetsOrder){
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                BusProvider.sApplicationBus.post(new WidgetsOrderChangedEvent(widgetsOrder));
            }
        };

        if (Looper.myLooper() != Looper.getMainLooper()){
            new Handler(Looper.getMainLooper()).post(r);
        }else{
            r.run();
        }
    }


    /**
     * Returns the stored order after a fixed series of repair steps, each of which finds a widget
     * by scanning keys in ascending order. Steps that change the map set pListChanged, so the
     * result is written back once at the end.
     */
    public TreeMap<Integer , String> loadWidgetIndices(){

        TreeMap<Integer, String> componentsOrder = mPreferences.getWidgetsOrder();
        if (componentsOrder == null){
            // Default layout, traced: Error -3000, Maintenance -2999, MissingLocationAuthorization
            // -2000, Assistance -1000, ClubCard 0, Promotion 1000, Tutorial 1001, EPower 1002,
            // AppRating 1003, then TrafficAlert 2000 and one widget per 1000 up to ConnectedCar at
            // 11000.
            componentsOrder = new TreeMap<Integer, String>();
            int currentIndex = -3000;
            componentsOrder.put(currentIndex, sDashboardWidgetIdentifierError);
            componentsOrder.put(currentIndex +1, sDashboardWidgetIdentifierMaintenance);
            currentIndex += sIndexOrderStepSize;
            componentsOrder.put(currentIndex, sDashboardWidgetIdentifierMissingLocationAuthorization);
            currentIndex += sIndexOrderStepSize;
            componentsOrder.put(currentIndex, sDashboardWidgetIdentifierAssistance);
            currentIndex += sIndexOrderStepSize;
            componentsOrder.put(currentIndex, sDashboardWidgetIdentifierClubCard);
            currentIndex += sIndexOrderStepSize;
            componentsOrder.put(currentIndex, sDashboardWidgetIdentifierPromotion);
            componentsOrder.put(currentIndex +1, sDashboardWidgetIdentifierTutorial);
            componentsOrder.put(currentIndex +2, sDashboardWidgetIdentifierEPower);
            componentsOrder.put(currentIndex +3, sDashboardWidgetIdentifierAppRating);

            currentIndex += sIndexOrderStepSize;
            componentsOrder.put(currentIndex, sDashboardWidgetIdentifierTrafficAlert);
            currentIndex += sIndexOrderStepSize;
            componentsOrder.put(currentIndex, sDashboardWidgetIdentifierFavorites);
            currentIndex += sIndexOrderStepSize;
            componentsOrder.put(currentIndex, sDashboardWidgetIdentifierTraffic);
            currentIndex += sIndexOrderStepSize;
            componentsOrder.put(currentIndex, sDashboardWidgetIdentifierFuel);
            currentIndex += sIndexOrderStepSize;
            componentsOrder.put(currentIndex, sDashboardWidgetIdentifierElectricStations);
            currentIndex += sIndexOrderStepSize;
            componentsOrder.put(currentIndex, sDashboardWidgetIdentifierParking);
            currentIndex += sIndexOrderStepSize;
            componentsOrder.put(currentIndex, sDashboardWidgetIdentifierSites);
            currentIndex += sIndexOrderStepSize;
            componentsOrder.put(currentIndex, sDashboardWidgetIdentifierPartner);
            currentIndex += sIndexOrderStepSize;
            componentsOrder.put(currentIndex, sDashboardWidgetIdentifierVAO);
            currentIndex += sIndexOrderStepSize;
            componentsOrder.put(currentIndex, sDashboardWidgetIdentifierConnectedCar);
        }

        //add favorites after app rating
        if (!componentsOrder.values().contains(sDashboardWidgetIdentifierFavorites)){
            //find app rating
            int targetIndex = 500;
            for (int index : componentsOrder.keySet()){
                if (componentsOrder.get(index).equals(sDashboardWidgetIdentifierAppRating)){
                    targetIndex = index;
                    break;
                }
            }
            // Half a step after AppRating, e.g. 1003 + 500 = 1503, which falls between the 1000
            // and 2000 groups; without AppRating the key is 500 + 500 = 1000. This step does not
            // set pListChanged.
            componentsOrder.put(targetIndex + sIndexOrderStepSize/2, sDashboardWidgetIdentifierFavorites);
        }

        // remove sDashboardWidgetIdentifierTrafficAlertWelcome widget
        Integer indexTrafficAlertWelcome = null;
        for (int index : componentsOrder.keySet()){
            if (componentsOrder.get(index).equals(sDashboardWidgetIdentifierTrafficAlertWelcome)){
                indexTrafficAlertWelcome = index;
                break;
            }
        }
        boolean pListChanged = false;
        if (indexTrafficAlertWelcome != null){
            componentsOrder.remove(indexTrafficAlertWelcome);
            pListChanged = true;
        }


        //add promotions
        if(!componentsOrder.values().contains(sDashboardWidgetIdentifierPromotion)){
            Integer clubCardOrder = null;
            for(int index : componentsOrder.keySet()){
                if (componentsOrder.get(index).equals(sDashboardWidgetIdentifierClubCard)){
                    clubCardOrder = index;
                    break;
                }
            }
            if (clubCardOrder != null){
                // Promotion goes right after ClubCard, e.g. ClubCard at key 0 gives 1; without
                // ClubCard it takes key 1 directly.
                componentsOrder.put(clubCardOrder + 1, sDashboardWidgetIdentifierPromotion);
            }else{
                componentsOrder.put(1, sDashboardWidgetIdentifierPromotion);
            }
            pListChanged = true;
        }

        //move tutorial behind promotional item
        Integer promotionsIndex = null;
        Integer tutorialsIndex = null;
        // No break here: if either identifier occurs under several keys, the highest key wins.
        for(int index : componentsOrder.keySet()){
            String identifier = componentsOrder.get(index);
            if (identifier.equals(sDashboardWidgetIdentifierTutorial)){
                tutorialsIndex = index;
            }

            if (identifier.equals(sDashboardWidgetIdentifierPromotion)){
                promotionsIndex = index;
            }
        }
        // Tutorial is moved only when its key is 2000 or above, i.e. below the top groups; it then
        // takes the key after Promotion, e.g. 1000 gives 1001.
        if (promotionsIndex != null &&
                tutorialsIndex != null &&
                tutorialsIndex >= sIndexOrderStepSize * 2){

            componentsOrder.remove(tutorialsIndex);
            componentsOrder.put(promotionsIndex + 1, sDashboardWidgetIdentifierTutorial);
            pListChanged = true;
        }

        //Move E-Power in favoured order to POI´s
        if (!mPreferences.isEPowerPositionMigrationDone()) {
            Integer ePowerOrder = null;
            Integer tutorialOrder = null;

            for (int index : componentsOrder.keySet()) {
                if (componentsOrder.get(index).equals(sDashboardWidgetIdentifierEPower)) {
                    ePowerOrder = index;
                    break;
                }
            }

            // Only the first EPower entry found is removed before it is re-inserted.
            if (ePowerOrder != null) {
                componentsOrder.remove(ePowerOrder);
            }

            for (int index : componentsOrder.keySet()) {
                if (componentsOrder.get(index).equals(sDashboardWidgetIdentifierTutorial)) {
                    tutorialOrder = index;
                    break;
                }
            }

            if (tutorialOrder != null) {
                // Right after Tutorial, so 1001 becomes 1002. Without Tutorial it gets the first
                // free key from 1.
                componentsOrder.put(tutorialOrder + 1, sDashboardWidgetIdentifierEPower);
            } else {
                int ePowerKey = 1;
                while (componentsOrder.containsKey(ePowerKey)) {
                    ePowerKey++;
                }
                componentsOrder.put(ePowerKey, sDashboardWidgetIdentifierEPower);
            }

            mPreferences.setEPowerPositionMigrationDone(true);
            pListChanged = true;
        }

        //append missing POI widgets
        int highestOrder = componentsOrder.lastKey();
        // A live view of the map, so widgets appended in this loop count for the later contains
        // checks.
        Collection<String> currentWidgetIdentifiers = componentsOrder.values();
        for (String identifier : mValidPOIIdentifiers){
            if (!currentWidgetIdentifiers.contains(identifier)){
                highestOrder += sIndexOrderStepSize;
                componentsOrder.put(highestOrder, identifier);
                pListChanged = true;
            }
        }


        if (pListChanged){
            mPreferences.setWidgetsOrder(componentsOrder);
        }

        return componentsOrder;
    }

    /**
     * Copies the values in ascending key order.
     */
    private void updateOrderedWidgetIndices() {

        mOrderedWidgetIdentifiers = new ArrayList<>(mWidgetIndices.values());
    }

    private void saveListOrder(){
        mPreferences.setWidgetsOrder(mWidgetIndices);

    }




    /**
     * Silently ignores the call unless the list holds exactly the ten POI identifiers; the size
     * check plus the containment check together rule out duplicates and extras.
     */
    public void setOrderedPOIWidgetsIdentifiers(List<String> identifiers){
        if (identifiers.size() == mValidPOIIdentifiers.size()) {

            for (String validIdentifier : mValidPOIIdentifiers){
                if (!identifiers.contains(validIdentifier)){
                    return;
                }
            }

            //first remove all old orders
            for (String identifier : mValidPOIIdentifiers){
                // values().remove drops the first entry holding this identifier, which frees its
                // key.
                mWidgetIndices.values().remove(identifier);
            }

            //then insert the POI widgets in the new order
            int currentIndex = sIndexOrderStepSize * 2;
            for (String identifier : identifiers){

                while (mWidgetIndices.containsKey(currentIndex)) {
                    currentIndex++;
                }
                mWidgetIndices.put(currentIndex, identifier);
                currentIndex += sIndexOrderStepSize;
            }

            // Save, refresh the cached list, then notify, in that order, so receivers that query
            // this controller already see the new order.
            saveListOrder();
            updateOrderedWidgetIndices();

            postWidgetsOrderChangedEvent(mWidgetIndices);
        }
    }

    /**
     * Filters the cached full order down to the POI identifiers, keeping their relative order; it
     * builds a new list on each call.
     */
    public List<String> getOrderedPOIWidgetsIdentifiers(){
        List<String> orderedPOIWidgetIdentifiers = new ArrayList<>();
        for (String identifier: mOrderedWidgetIdentifiers){
            if (mValidPOIIdentifiers.contains(identifier)){
                orderedPOIWidgetIdentifiers.add(identifier);
            }
        }
        return orderedPOIWidgetIdentifiers;
    }

    /**
     * Position in the full ordered list, with non-POI widgets counted too, rather than the sort
     * key; -1 when absent.
     */
    public int getIndex(String identifier) {
        return mOrderedWidgetIdentifiers.indexOf(identifier);
    }

    /**
     * Holds the controller's own map object, so any change a receiver makes to it would alter the
     * controller's order as well.
     */
    public static class WidgetsOrderChangedEvent {

        public WidgetsOrderChangedEvent(TreeMap<Integer, String> widgetsOrder) {
            mWidgetsOrder = widgetsOrder;
        }

        public TreeMap<Integer, String> mWidgetsOrder;
    }

}
