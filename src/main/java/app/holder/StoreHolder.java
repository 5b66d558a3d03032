/*
 * Pairs a store with an owner in two final untyped fields, built either from defaults or from the
 * two given objects.
 */
package app.holder;

import android.util.SparseIntArray;

import com.google.android.gms.internal.ads.x2;

import app.defaults.SharedDefaults;

import app.owner.OwnerSource;

public final class StoreHolder {

    public final Object store;
    public final Object owner;

    /**
     * Gives an empty SparseIntArray store owned by the shared default.
     */
    public StoreHolder() {
        SharedDefaults defaults = SharedDefaults.DEFAULT;
        this.store = new SparseIntArray();
        this.owner = defaults;
    }

    public StoreHolder(x2 store, OwnerSource owner) {
        this.store = store;
        this.owner = owner;
    }

}
