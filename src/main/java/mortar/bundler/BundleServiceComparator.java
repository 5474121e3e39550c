package mortar.bundler;

import java.util.Comparator;

/**
 * Orders {@link BundleService} instances first by {@link MortarScope#getPath() scope path}
 * depth, and then from root to leaf on a scope-by-scope basis.
 */
class BundleServiceComparator implements Comparator<BundleService> {
  @Override public int compare(BundleService o1, BundleService o2) {
    String[] p1 = o1.scope.getPath().split(">>>");
    String[] p2 = o2.scope.getPath().split(">>>");

    // Depth decides first, so shallower scopes always sort before deeper ones, e.g. "a" before
    // "a>>>b".
    if (p1.length != p2.length) {
      return p1.length < p2.length ? -1 : 1;
    }

    int len = p1.length;
    for (int i = 0; i < len; i++) {
      // At equal depth, the first differing segment decides by string order.
      int stringOrder = p1[i].compareTo(p2[i]);
      if (stringOrder != 0) {
        return stringOrder;
      }
    }
    return 0;
  }
}
