/*
 * Keeps views removed from a pager in one SparseArray per view type, keyed by the position each
 * view was removed at. getScrapView prefers the view removed at the same position and otherwise
 * takes the one with the largest position key; putScrapView stores a view and clears its
 * accessibility delegate. setViewTypeCount must be called before the other methods, because it
 * creates the caches. reclaimScrapViews moves any views left in scrapViews into the caches and
 * then trims them.
 */
package com.lordavik.salary.module.life.ad;

import android.util.SparseArray;
import android.view.View;

/**
 * 按视图类型缓存被移除的页面View，供RecyclingPagerAdapter复用
 */
public class ViewRecycler {

    private View[] scrapViews = new View[0];
    private int[] scrapViewTypes = new int[0];
    @SuppressWarnings("unchecked")
    private SparseArray<View>[] typeCaches;
    private SparseArray<View> defaultCache;
    private int viewTypeCount;

    /**
     * Rejects counts below 1 and replaces all the caches, so any views cached before are dropped.
     */
    public void setViewTypeCount(int viewTypeCount) {
        if (viewTypeCount < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        @SuppressWarnings("unchecked") SparseArray<View>[] typeCaches = new SparseArray[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            typeCaches[i] = new SparseArray<View>();
        }
        this.viewTypeCount = viewTypeCount;
        // The single-type paths in getScrapView and putScrapView use this, which is the type-0
        // cache.
        defaultCache = typeCaches[0];
        this.typeCaches = typeCaches;
    }

    /**
     * Returns null when the cache is empty or, with several types, when viewType is out of range.
     */
    View getScrapView(int position, int viewType) {
        if (viewTypeCount == 1) {
            return pollScrapView(defaultCache, position);
        } else if (viewType >= 0 && viewType < typeCaches.length) {
            return pollScrapView(typeCaches[viewType], position);
        }
        return null;
    }

    void putScrapView(View scrap, int position, int viewType) {
        if (viewTypeCount == 1) {
            defaultCache.put(position, scrap);
        } else {
            // Indexes typeCaches directly, so viewType must be within 0 to viewTypeCount - 1, or
            // this throws ArrayIndexOutOfBoundsException.
            typeCaches[viewType].put(position, scrap);
        }

        // setAccessibilityDelegate exists only from API 14, so older platforms skip the call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            scrap.setAccessibilityDelegate(null);
        }
    }

    void reclaimScrapViews() {
        final View[] views = scrapViews;
        final int[] types = scrapViewTypes;
        final boolean multipleCaches = viewTypeCount > 1;
        final SparseArray<View> defaultCache = this.defaultCache;

        for (int i = views.length - 1; i >= 0; i--) {
            final View view = views[i];
            if (view != null) {
                final int whichCache = types[i];

                // The slot is emptied before the view moves to a cache, so a view never sits in
                // both places.
                views[i] = null;
                types[i] = -1;

                // Views with a negative type are dropped rather than cached.
                if (isValidType(whichCache)) {
                    final SparseArray<View> cache = multipleCaches ? typeCaches[whichCache] : defaultCache;
                    cache.put(i, view);

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        view.setAccessibilityDelegate(null);
                    }
                }
            }
        }

        trimCache();
    }

    /**
     * Keeps at most scrapViews.length entries per cache and removes from the highest key down;
     * e.g. 5 entries and a length of 2 removes the entries at indices 4, 3 and 2.
     */
    private void trimCache() {
        final int extraViewCount = scrapViews.length;
        final int cacheCount = viewTypeCount;
        final SparseArray<View>[] typeCaches = this.typeCaches;
        for (int i = 0; i < cacheCount; i++) {
            final SparseArray<View> cache = typeCaches[i];
            final int cacheSize = cache.size();
            final int excess = cacheSize - extraViewCount;
            for (int j = cacheSize - 1, k = 0; k < excess; j--, k++) {
                cache.remove(cache.keyAt(j));
            }
        }
    }

    /**
     * Scans keys in ascending order for an exact position match, and on a miss takes the last
     * entry, the one with the largest key. E.g. with keys {2, 5, 9}, position 5 returns the view
     * at 5 and position 4 returns the view at 9. An empty cache returns null.
     */
    static View pollScrapView(SparseArray<View> cache, int position) {
        View result = null;

        final int cacheSize = cache.size();
        if (cacheSize > 0) {
            for (int i = 0; i < cacheSize; i++) {
                int existingPosition = cache.keyAt(i);
                View view = cache.get(existingPosition);
                if (existingPosition == position) {
                    result = view;
                    cache.remove(existingPosition);
                    break;
                }
            }
            if (result == null) {
                int index = cacheSize - 1;
                result = cache.valueAt(index);
                cache.remove(cache.keyAt(index));
            }
        }

        return result;
    }

    /**
     * Protected so a subclass can narrow which types are kept.
     */
    protected boolean isValidType(int whichCache) {
        return whichCache >= 0;
    }

}
