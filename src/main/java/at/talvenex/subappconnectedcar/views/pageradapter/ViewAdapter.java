package at.talvenex.subappconnectedcar.views.pageradapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Erbt von {@link PagerAdapter} und dient als Adapter für viele View Objekte die in einem {@link androidx.viewpager.widget.ViewPager}
 * dargestellt werden.
 */
public class ViewAdapter extends PagerAdapter {

    private List<View> views = new ArrayList<>();

    /**
     * Konstruktor mit Parameter
     *
     * @param views Die Views die vom Adapter angezeigt werden sollen
     */
    public ViewAdapter(List<View> views) {
        // The list is kept by reference, so later changes to the caller's list change what the
        // adapter returns, but the ViewPager is not told until notifyDataSetChanged is called.
        this.views = views;

    }

    /**
     * Standard instantiateItem Methode, sie fügt einfach nur das View zum Container hinzu
     *
     * @param container Der container in dem alle Views angezeigt werden sollen
     * @param position  Index an welcher Stelle die View angezeigt werden soll
     * @return Gibt die View Instanz zurück
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A View can have only one parent, so each View in the list must not be attached to
        // another ViewGroup when its page is created.
        container.addView(views.get(position));
        // The page object is the View itself, which is what lets isViewFromObject compare by
        // identity and destroyItem cast it back.
        return views.get(position);

    }

    /**
     * Ersetzt die interne Liste aller Views durch die übergebenen Views
     *
     * @param views Die Views die der Adapter anzeigen soll
     */
    public void addViews(ArrayList<View> views) {
        // Despite the name, nothing is appended: the old list is dropped and the given list is
        // used by reference.
        this.views = views;

        // Tells the ViewPager that the count and pages may have changed so it asks for them again.
        notifyDataSetChanged();
    }


    /**
     * Gibt die Position bzw. den Index einer View zurück
     *
     * @param object Die View von der der Index benötigt wird
     * @return Den Index der View oder -2 wenn die View nicht gefunden wurde
     */
    public int getItemPosition(View object) {
        // indexOf matches with equals. A missing View gives -1, which is turned into -2, the value
        // of PagerAdapter.POSITION_NONE.
        int index = views.indexOf(object);
        if (index == -1)
            return -2;
        else
            return index;
    }

    @Override
    public int getItemPosition(Object object) {
        return getItemPosition((View) object);
    }

    /**
     * Gibt die Anzahl der im Adapter beinhalteten View Objekte zurück
     *
     * @return Anzahl der im Adapter beinhalteten Views
     */

    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * Standard destroyItem Methode, die die View aus dem Container entfernt
     *
     * @param container Der Container in dem die View angezeigt wird
     * @param position  An dieser Stelle ist die View im Container eingefügt
     * @param object    Das Objekt das wieder aus dem Container herausgenommen werden soll
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem always returns the View itself.
        container.removeView((View) object);


    }

    /**
     * Gibt zurück ob die View, die als Parameter übergeben wurde, dieselbe ist wie die View die im viewPager bzw. Adapter definiert wurde.
     *
     * @param view   Die zu überprüfende View
     * @param object Das dazugehörige Objekt
     * @return Gibt zurück ob die übergebene Instanz ident mit der vom Adapter ausgewählten View ist
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check: a page belongs to this View only if it is the same instance.
        return view == object;
    }

}
