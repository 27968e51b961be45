/*
 * One static Bundle shared across the package; each write replaces the one held before.
 */
package app.account;

import android.os.Bundle;

/**
 * Saved state handed to the shops map view when it is created; null means a fresh map.
 */
class LocationHolder {
    static Bundle savedState;
}
