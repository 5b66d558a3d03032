// Stand-in for Play billing's result: a is the response code (0 OK, 1 cancelled by the user).
package U;

public final class g_2 {
	public final int a;

	public g_2(int a) {
		this.a = a;
	}
}
