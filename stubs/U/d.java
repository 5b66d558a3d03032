// Stand-in for Play billing's product-details parameters of a purchase flow.
package U;

public final class d {
	public final i_2 product;
	public final String offerToken;

	public d(H.b_2 builder) {
		product = (i_2) builder.i;
		offerToken = (String) builder.j;
	}
}
