// Stand-in for the user-messaging consent SDK: gives the consent information.
package consent;

public final class ConsentHelper {
	private final ConsentInfo info;

	public ConsentHelper(ConsentInfo info) {
		this.info = info;
	}

	public ConsentInfo get() {
		return info;
	}
}
