/*
 * Creator callbacks for LazyViewPager.SavedState. They rebuild it from a Parcel, handing the given
 * class loader to its constructor, and allocate arrays of it.
 */
package com.zendeza.derivative.view;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class SavedStateCreator implements ParcelableCompatCreatorCallbacks {

    @Override
    public Object createFromParcel( Parcel parcel, ClassLoader classLoader ) {
        return createSavedState(parcel, classLoader);
    }

    @Override
    public Object[] newArray( int size ) {
        // The array has the runtime type SavedState[], so callers can cast the result to that
        // element type.
        return newSavedStateArray(size);
    }

    public LazyViewPager.SavedState createSavedState( Parcel parcel, ClassLoader classLoader ) {
        // The class loader is passed through unchanged, so whatever SavedState reads from the
        // parcel can be loaded with the caller's loader.
        return new LazyViewPager.SavedState(parcel, classLoader);
    }

    public LazyViewPager.SavedState[] newSavedStateArray( int size ) {
        return new LazyViewPager.SavedState[size];
    }
}
