// Stand-in for a library type that only StoreHolder, which no job runs, names.
package app.defaults;

public final class SharedDefaults {
	public static final SharedDefaults DEFAULT = new SharedDefaults();
}
