// Stand-in for a library type that only StoreHolder, which no job runs, names.
package app.owner;

public final class OwnerSource {
}
