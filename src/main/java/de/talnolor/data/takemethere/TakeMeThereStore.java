/*
 * Keeps a small, ordered list of named take-me-there items. Each item is persisted across four
 * key-value stores keyed by its name (location, icon, position and id), and any bitmap icon is
 * held in a separate bitmap store. The in-memory itemNames list fixes the order, and fixPositions
 * keeps each stored position equal to the item's index. Each add, change or delete writes the
 * stores, informs TakeMeThereSync when background execution is enabled, posts the full list to
 * liveItems from a background thread and records a tracking event.
 */
package de.talnolor.data.takemethere;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import shared.app.config.AppConfig;
import shared.app.storage.BitmapStore;
import shared.app.storage.KeyValueStore;
import shared.app.storage.StorageFactory;
import shared.app.util.AppExecutors;
import shared.app.util.BackgroundExecutor;
import shared.app.sync.TakeMeThereSync;

import de.talnolor.data.Location;
import de.talnolor.tracking.Webbug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TakeMeThereStore {

    /**
     * Used when the app configuration has no TAKEMETHERE_MAX_ITEM_COUNT.
     */
    public static final int DEFAULT_MAX_ITEM_COUNT = 5;
    public static TakeMeThereStore instance;
    public final BitmapStore storage = StorageFactory.getBitmapStore();
    public final MutableLiveData<List<TakeMeThereItem>> liveItems = new MutableLiveData<>();
    public final int maxItemCount;
    public final KeyValueStore locationStore;
    public final KeyValueStore iconStore;
    public final KeyValueStore positionStore;
    public final KeyValueStore idStore;
    /**
     * Names in display order; once fixPositions has run, the item at index i has position i.
     */
    public List<String> itemNames;

    public TakeMeThereStore() {
        maxItemCount = AppConfig.get().getInt("TAKEMETHERE_MAX_ITEM_COUNT", DEFAULT_MAX_ITEM_COUNT);
        locationStore = StorageFactory.getStore("takemethere_location");
        iconStore = StorageFactory.getStore("takemethere_icon");
        positionStore = StorageFactory.getStore("takemethere_position");
        idStore = StorageFactory.getStore("takemethere_id");
        loadItems();
    }

    private void postAllItems() {
        liveItems.postValue(getAll());
    }

    public static void createInstance() {
        instance = new TakeMeThereStore();
    }

    public static synchronized TakeMeThereStore getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    public final synchronized void loadItems() {
        ArrayList<TakeMeThereItem> items = new ArrayList<>();
        // The location store's keys decide which items exist; id, icon and position fall back to
        // defaults in getItem.
        for (String name : locationStore.keys()) {
            items.add(getItem(name));
        }
        // Sorts by stored position, with missing positions (-1) first, then renumbers from zero:
        // stored positions 2, -1 and 0 become 2, 0 and 1.
        Collections.sort(items, (item1, item2) -> item1.getPosition() - item2.getPosition());
        itemNames = new ArrayList<>();
        for (TakeMeThereItem item : items) {
            item.setPosition(itemNames.size());
            itemNames.add(item.getName());
        }

        // The renumbering above happens in memory only. fixPositions reloads each item from the
        // stores and persists those whose stored position differs.
        fixPositions();

        liveItems.postValue(items);
    }

    public final void postUpdateAsync() {
        // getAll runs on the background executor, and its list is posted to liveItems.
        Runnable runnable = () -> this.postAllItems();
        AppExecutors.background.execute(runnable);
    }

    public synchronized void deleteItem(String name) {
        removeStored(name, true);
        itemNames.remove(name);

        // Closes the gap left by the deletion: with three items, deleting index 1 moves the last
        // item to index 1 and rewrites its stored position from 2 to 1.
        fixPositions();

        postUpdateAsync();
        Webbug.trackEvent("takemethere-deleted");
    }

    public synchronized List<TakeMeThereItem> getAll() {
        ArrayList<TakeMeThereItem> items = new ArrayList<>();
        for (int i = 0; i < getItemCount(); i++) {
            items.add(getItem(i));
        }
        return items;
    }

    public LiveData<List<TakeMeThereItem>> getAllLive() {
        return liveItems;
    }

    public TakeMeThereItem getItem(String name) {
        if (!locationStore.contains(name)) {
            return null;
        }
        TakeMeThereItem item = new TakeMeThereItem();
        item.setName(name);

        // parseInt throws NumberFormatException on a missing or non-numeric id, which leaves -1;
        // assignId then gives the item a new id and stores it.
        int itemId = -1;
        try {
            itemId = Integer.parseInt(idStore.get(item.getName()));
        } catch (NumberFormatException ignored) {
        }
        if (itemId == -1) {
            assignId(item);
        } else {
            item.id = itemId;
        }

        item.setLocation(Location.createLocation(locationStore.get(name)));

        String icon = iconStore.get(item.getName());
        int bitmapId = parseBitmapResource(icon);
        String initials = null;
        // Icons are stored as text. "@" plus a hex number names a bitmap in the bitmap store, and
        // "$" plus text gives initials. Anything that yields neither, null included, is kept as an
        // icon key.
        if (icon != null && icon.startsWith("$")) {
            initials = icon.substring(1);
        }

        if (bitmapId > 0) {
            item.setBitmap(storage.getBitmap(bitmapId));
        } else if (initials != null) {
            item.setInitials(initials);
        } else {
            item.setIconKey(icon);
        }

        String positionValue = positionStore.get(name);
        int position = positionValue != null ? Integer.parseInt(positionValue) : -1;
        item.setPosition(position);

        return item;
    }

    public int getItemCount() {
        return itemNames.size();
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    public synchronized void overwriteItem(String name, TakeMeThereItem item) {
        int position = itemNames.indexOf(name);
        String oldIcon = iconStore.get(name);
        // An unknown name is treated as a new item, so storeItem's duplicate and size checks
        // apply.
        if (position < 0) {
            storeItem(item);
            return;
        }
        if (!name.equals(item.getName()) && itemNames.contains(item.getName())) {
            // Names are unique; renaming onto another existing item is rejected.
            throw new IllegalArgumentException("Item " + item.getName() + " already stored.");
        }

        // The new item keeps the old slot and id. If the stored id is missing or unparseable, id
        // stays -1 and persistItem assigns a fresh one.
        int id = -1;
        try {
            id = Integer.parseInt(idStore.get(name));
        } catch (NumberFormatException ignored) {
        }
        item.id = id;
        // The removal is not reported here; instead, the icon read before removal is reported
        // below under the old name.
        removeStored(name, false);
        item.setPosition(position);
        itemNames.set(position, item.getName());
        if (BackgroundExecutor.isEnabled()) {
            TakeMeThereSync.instance.removeItem(name, oldIcon, null);
        }
        persistItem(item);
        postUpdateAsync();
        Webbug.trackEvent("takemethere-changed");
    }

    public void reload() {
        loadItems();
    }

    public synchronized void storeItem(TakeMeThereItem item) {
        String name = item.getName();
        int index = itemNames.indexOf(name);
        if (index >= 0) {
            throw new IllegalArgumentException("Item " + name + " already stored.");
        }
        // With the default limit of 5, a sixth item is rejected.
        if (itemNames.size() >= maxItemCount) {
            throw new IllegalArgumentException("Item storage exceeded.");
        }

        // New items are appended, so their position equals the previous count.
        item.setPosition(itemNames.size());

        itemNames.add(name);
        persistItem(item);
        postUpdateAsync();
        Webbug.trackEvent("takemethere-added");
    }

    public final void fixPositions() {
        // make sure positions are in order
        for (int i = 0; i < itemNames.size(); i++) {
            TakeMeThereItem item = getItem(i);
            if (item.getPosition() != i) {
                item.setPosition(i);
                persistItem(item);
            }
        }
    }

    /**
     * Draws ids from a counter kept in idStore under TakeMeThereStore.current_id. A missing
     * counter gives 0, and a stored "4" gives 5 and advances the counter to "5". Either way, the
     * item's id is written under its name.
     */
    public final void assignId(TakeMeThereItem item) {
        if (item.getId() == -1) {
            synchronized (this) {
                String idValue = idStore.get("TakeMeThereStore.current_id");
                int id = 0;
                try {
                    id = Integer.parseInt(idValue) + 1;
                } catch (NumberFormatException ignored) {
                }
                idStore.put("TakeMeThereStore.current_id", String.valueOf(id));
                item.id = id;
            }
        }
        idStore.put(item.getName(), String.valueOf(item.getId()));
    }

    public final void persistItem(TakeMeThereItem item) {
        String name = item.getName();
        locationStore.put(name, item.getLocation().getLocationAsString());
        positionStore.put(name, String.valueOf(item.getPosition()));

        String iconName = item.getName();

        // Any bitmap this name already refers to is removed before the icon entry is rewritten.
        int existingBitmapId = parseBitmapResource(iconStore.get(iconName));
        if (existingBitmapId > 0) {
            storage.removeBitmap(existingBitmapId);
        }

        iconStore.remove(iconName);
        // An icon key wins over a bitmap, and a bitmap wins over initials. A bitmap stored under
        // id 26 is written as "@1a", which parseBitmapResource reads back as 26.
        if (item.getIconKey() != null) {
            iconStore.put(iconName, item.getIconKey());
        } else if (item.getBitmap() != null) {
            int id = storage.addBitmap(item.getBitmap());
            iconStore.put(iconName, "@" + Integer.toHexString(id));
        } else if (item.getInitials() != null) {
            iconStore.put(iconName, "$" + item.getInitials());
        }

        assignId(item);

        if (BackgroundExecutor.isEnabled()) {
            TakeMeThereSync.instance.addItem(item, null);
        }
    }

    public TakeMeThereItem getItem(int index) {
        return getItem(itemNames.get(index));
    }

    public final void removeStored(String name, boolean reportDeletion) {
        // The deletion is reported before the icon entry is removed, so the sync call still
        // receives the stored icon value.
        if (BackgroundExecutor.isEnabled() && reportDeletion) {
            TakeMeThereSync.instance.removeItem(name, iconStore.get(name), null);
        }

        locationStore.remove(name);

        int bitmapId = parseBitmapResource(iconStore.get(name));
        if (bitmapId > 0) {
            storage.removeBitmap(bitmapId);
        }

        iconStore.remove(name);
        positionStore.remove(name);
        idStore.remove(name);
    }

    public static int parseBitmapResource(String value) {
        // Returns 0 for null, for values not starting with "@" and for unparseable hex, so callers
        // treat only values above 0 as bitmap ids; "@ff" gives 255.
        if (value != null && value.startsWith("@")) {
            try {
                return Integer.parseInt(value.substring(1), 16);
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }
}
