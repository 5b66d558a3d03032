// Stand-in for Play billing's fixed results.
package U;

public final class y_2 {
	public static final g_2 a = new g_2(0); // OK
	public static final g_2 b = new g_2(1); // cancelled by the user
	public static final g_2 c = new g_2(4); // product unavailable
	public static final g_2 f = new g_2(5); // developer error
	public static final g_2 k = new g_2(-1); // service disconnected
	public static final g_2 m = new g_2(-3); // service timed out
}
