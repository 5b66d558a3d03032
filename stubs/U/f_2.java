// Stand-in for Play billing's purchase-flow parameters.
package U;

import java.util.List;

public final class f_2 {
	public final List<d> products;
	public final e_2 updateParams;

	public f_2(List<d> products, e_2 updateParams) {
		this.products = products;
		this.updateParams = updateParams;
	}
}
