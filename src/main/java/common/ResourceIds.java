/*
 * Immutable holder for one int value set at construction.
 */
package common;

public final class ResourceIds {
	public final int value;

	public ResourceIds(int value) {
		this.value = value;
	}
}
