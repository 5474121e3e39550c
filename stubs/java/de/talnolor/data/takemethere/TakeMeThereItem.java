// Stand-in for the public transport SDK (not served by any registry): de.talnolor.data.takemethere.TakeMeThereItem, a "take me there" shortcut (name, place, icon, position).
package de.talnolor.data.takemethere;

import android.graphics.Bitmap;

import de.talnolor.data.Location;

public class TakeMeThereItem {
    public int id = -1;
    private String name;
    private Location location;
    private Bitmap bitmap;
    private String initials;
    private String iconKey;
    private int position;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public String getIconKey() {
        return iconKey;
    }

    public void setIconKey(String iconKey) {
        this.iconKey = iconKey;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
