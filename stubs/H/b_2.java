// Stand-in for Play billing's parameter builders: mode 11 builds a product's parameters, mode 10 a purchase flow's.
package H;

import java.util.List;

public final class b_2 {
	public final int mode;
	public Object i;
	public Object j;

	public b_2(int mode, boolean unused) {
		this.mode = mode;
	}

	public final U.f_2 d() {
		return new U.f_2((List<U.d>) i, (U.e_2) j);
	}
}
