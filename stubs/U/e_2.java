// Stand-in for Play billing's subscription-update parameters.
package U;

public final class e_2 {
	public final int mode;
	public boolean i;

	public e_2(int mode) {
		this.mode = mode;
	}
}
