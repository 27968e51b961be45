/*
 * Orders LazyViewPager.ItemInfo entries by ascending position. The raw Comparator casts both
 * arguments, so passing any other type throws ClassCastException.
 */
package com.zendeza.derivative.view;

import java.util.Comparator;

class PageComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs)
    {
        return compareByPosition((LazyViewPager.ItemInfo)lhs, (LazyViewPager.ItemInfo)rhs);
    }

    public int compareByPosition(LazyViewPager.ItemInfo lhs, LazyViewPager.ItemInfo rhs) {
        // The difference gives the sign: positions 2 and 5 give -3, so position 2 sorts first.
        return lhs.position - rhs.position;
    }
}
