/*
 * Groups map items into clusters for a given zoom, optionally limited to the visible map bounds.
 * Each added item is wrapped in an object that caches its point projected onto a 0..1 world
 * square. The wrappers are kept both in an insertion-ordered list and in a point quad tree over
 * that square, and one lock on the tree guards both. When clustering, each unvisited item in turn
 * becomes a centre, and the tree returns its neighbours within a square of the configured span. A
 * neighbour already taken by an earlier centre moves to whichever centre is nearer. Above the zoom
 * threshold no clustering happens, and each in-bounds item is returned as a cluster of its own.
 */
package at.talvenex.poi.map.clustering;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.algo.Algorithm;
import com.google.maps.android.clustering.algo.StaticCluster;
import com.google.maps.android.geometry.Bounds;
import com.google.maps.android.geometry.Point;
import com.google.maps.android.projection.SphericalMercatorProjection;
import com.google.maps.android.quadtree.PointQuadTree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NonHierarchicalDistanceBasedMapBoundsAlgorithm <T extends ClusterItem> implements Algorithm<T> {
    /**
     * Projects a coordinate to the double range 0,0 to 1.0
     */
    private static final SphericalMercatorProjection PROJECTION = new SphericalMercatorProjection(1);

    /**
     * Insertion order of this list decides which item becomes a cluster centre first; addItem does
     * not check for duplicates, so adding the same item twice stores two entries.
     */
    private final Collection<QuadItem<T>> mItems = new ArrayList<QuadItem<T>>();
    /**
     * The maximum distance in dp between two Items in a Cluster. The distance is measured at each
     * zoom interval.
     */
    private final int mClusterSpan;

    /**
     * Compared with the raw float zoom in getClusters, so with a threshold of 15 a zoom of 15.5
     * returns single items while 15.0 still clusters.
     */
    private final double mDisableClusterZoomTreshold;

    /**
     * The quad tree is used to determine which items are closest to each other.
     */
    private final PointQuadTree<QuadItem<T>> mQuadTree = new PointQuadTree<QuadItem<T>>(0, 1, 0, 1);

    /**
     * @param clusterSpan        Maximum distance in dp between two Items in a Cluster.
     * @param disableClusterZoom Above this zoom threshold, no clusters will be created.
     */
    public NonHierarchicalDistanceBasedMapBoundsAlgorithm(int clusterSpan, double disableClusterZoom) {
        mClusterSpan = clusterSpan;
        mDisableClusterZoomTreshold = disableClusterZoom;
    }

    @Override
    public boolean addItem(T item) {
        final QuadItem<T> quadItem = new QuadItem<T>(item);
        // Both collections change under the same lock that getClusters and getItems take, so a
        // reader never sees one updated without the other.
        synchronized (mQuadTree) {
            mItems.add(quadItem);
            mQuadTree.add(quadItem);
        }
        return true;
    }

    @Override
    public boolean addItems(Collection<T> items) {
        for (T item : items) {
            // Each item takes the lock on its own, so another thread can run between two items of
            // the same batch.
            addItem(item);
        }

        return true;
    }

    @Override
    public void clearItems() {
        synchronized (mQuadTree) {
            mItems.clear();
            mQuadTree.clear();
        }
    }

    @Override
    public boolean removeItem(T item) {
        throw new UnsupportedOperationException("NonHierarchicalDistanceBasedAlgorithm.removeItem not implemented");
    }

    @Override
    public boolean removeItems(Collection<T> items) {
        throw new UnsupportedOperationException("NonHierarchicalDistanceBasedAlgorithm.removeItems not implemented");
    }

    @Override
    public boolean updateItem(T item) {
        throw new UnsupportedOperationException("NonHierarchicalDistanceBasedAlgorithm: updateItem not implemented");
    }

    @Override
    public void setMaxDistanceBetweenClusteredItems(int maxDistance) {
        throw new UnsupportedOperationException("NonHierarchicalDistanceBasedAlgorithm: setMaxDistanceBetweenClusteredItems not implemented");
    }

    @Override
    public int getMaxDistanceBetweenClusteredItems() {
        throw new UnsupportedOperationException("NonHierarchicalDistanceBasedAlgorithm: getMaxDistanceBetweenClusteredItems not implemented");
    }

    @Override
    public void lock() {
        throw new UnsupportedOperationException("NonHierarchicalDistanceBasedAlgorithm: lock not implemented");
    }

    @Override
    public void unlock() {
        throw new UnsupportedOperationException("NonHierarchicalDistanceBasedAlgorithm: unlock not implemented");
    }

    @Override
    public Set<? extends Cluster<T>> getClusters(float zoom) {
        // Without bounds, every stored item is eligible as a cluster centre.
        return getClusters(zoom,null);
    }

    public Set<? extends Cluster<T>> getClusters(float zoom, LatLngBounds mapBounds) {

        // Truncation, not rounding: zoom 12.7 gives 12, so the span stays that of the lower whole
        // level.
        final int discreteZoom = (int) zoom;

        final Set<QuadItem<T>> visitedCandidates = new HashSet<QuadItem<T>>();
        final Set< Cluster<T>> results = new HashSet< Cluster<T>>();
        // Squared distance from each placed item to the centre of the cluster that currently holds
        // it; used to decide whether a later centre is nearer.
        final Map<QuadItem<T>, Double> distanceToCluster = new HashMap<QuadItem<T>, Double>();
        final Map<QuadItem<T>, StaticCluster<T>> itemToCluster = new HashMap<QuadItem<T>, StaticCluster<T>>();

        if (zoom > mDisableClusterZoomTreshold) {
            synchronized (mQuadTree) {
                for (QuadItem<T> item:mItems){
                    // Without map bounds every item is taken into account.
                    if (mapBounds == null || mapBounds.contains(item.getPosition())) {
                        // A QuadItem is itself a size-1 Cluster, so it can go straight into the
                        // results.
                        results.add(item);
                    }
                }
            }
            return results;
        }
        else {
            //Here we return clusters but still check the span.
            double span = mClusterSpan / Math.pow(2, discreteZoom) / 256;

            // The span above converts dp to world units: at zoom z the 0..1 world is 256 * 2^z dp
            // wide, so span 100 at zoom 10 gives 100 / 1024 / 256, about 0.00038.
            synchronized (mQuadTree){
                for (QuadItem<T> candidate:mItems){
                    // Only the candidate is checked against mapBounds; the tree search below is
                    // not, so a cluster around an in-bounds centre can also take items outside the
                    // bounds.
                    if (mapBounds != null && !mapBounds.contains(candidate.getPosition())){
                        continue;
                    }

                    if (visitedCandidates.contains(candidate)) {
                        // Candidate is already part of another cluster.
                        continue;
                    }

                    // A square of side span centred on the candidate, so neighbours up to span / 2
                    // away on each axis are found.
                    Bounds searchBounds = createBoundsFromSpan(candidate.getPoint(), span);
                    Collection<QuadItem<T>> clusterItems = mQuadTree.search(searchBounds);
                    // The search result includes the candidate itself, so size 1 means it has no
                    // neighbours.
                    if (clusterItems.size() == 1) {
                        // Only the current marker is in range! Just add the single item to the results.
                        results.add(candidate);
                        visitedCandidates.add(candidate);
                        // Distance 0 records the item as placed at its own position.
                        distanceToCluster.put(candidate, 0d);
                        continue;
                    }
                    // The cluster sits at the centre item's position, not at the mean of its
                    // members.
                    StaticCluster<T> cluster = new StaticCluster<T>(candidate.mClusterItem.getPosition());
                    results.add(cluster);

                    for (QuadItem<T> clusterItem : clusterItems) {
                        Double existingDistance = distanceToCluster.get(clusterItem);
                        // Squared distances are enough here because they are only compared with
                        // each other.
                        double distance = distanceSquared(clusterItem.getPoint(), candidate.getPoint());
                        if (existingDistance != null) {
                            // Item already belongs to another cluster. Check if it's closer to this cluster.
                            if (existingDistance < distance) {
                                continue;
                            }
                            // Move item to the closer cluster.
                            itemToCluster.get(clusterItem).remove(clusterItem.mClusterItem);
                        }
                        // Reached for new items and for items at equal or smaller distance, so a
                        // tie moves the item to the newer cluster; the earlier cluster stays in
                        // results with one member fewer.
                        distanceToCluster.put(clusterItem, distance);
                        cluster.add(clusterItem.mClusterItem);
                        itemToCluster.put(clusterItem, cluster);
                    }
                    // Marking every found item visited stops members from becoming centres later,
                    // including those that stayed with a nearer earlier cluster.
                    visitedCandidates.addAll(clusterItems);
                }
            }
        }

        return results;
    }

    @Override
    public Collection<T> getItems() {
        // Returns a new list, so callers can iterate it without holding the lock.
        final List<T> items = new ArrayList<T>();
        synchronized (mQuadTree) {
            for (QuadItem<T> quadItem : mItems) {
                items.add(quadItem.mClusterItem);
            }
        }
        return items;
    }

    private double distanceSquared(Point a, Point b) {
        return (a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y);
    }

    private Bounds createBoundsFromSpan(Point p, double span) {
        double halfSpan = span / 2;
        return new Bounds(
                p.x - halfSpan, p.x + halfSpan,
                p.y - halfSpan, p.y + halfSpan);
    }


    /**
     * Serves both as the quad tree entry for one item and as a single-item cluster that
     * getClusters can return unchanged.
     */
    private static class QuadItem<T extends ClusterItem> implements PointQuadTree.Item, Cluster<T> {

        private final T mClusterItem;
        private final LatLng mPosition;
        private final Point mPoint;
        private Set<T> singletonSet;

        private QuadItem(T item) {
            this.mClusterItem = item;
            mPosition = item.getPosition();
            // The position is read and projected once here, so the tree keeps the point computed
            // at insertion time.
            mPoint = PROJECTION.toPoint(mPosition);
            singletonSet = Collections.singleton(mClusterItem);
        }

        @Override
        public Point getPoint() {
            return mPoint;
        }

        @Override
        public LatLng getPosition() {
            return mPosition;
        }

        @Override
        public Set<T> getItems() {
            return singletonSet;
        }

        @Override
        public int getSize() {
            return 1;
        }

    }
}
