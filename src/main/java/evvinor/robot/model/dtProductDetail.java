/*
 * Mutable data holder for one detail of a product, keyed by its own id and the owning product id,
 * with the user ids inherited from userModel.
 */
package evvinor.robot.model;

public class dtProductDetail extends userModel {
	
	private int productDetailId;
	private int productId;
	private String productDetailName;
	
	/**
	 * Both ids default to -1 and the name to an empty string.
	 */
	public dtProductDetail() {
		this.productDetailId = -1;
		this.productId = -1;
		this.productDetailName = "";
	}

	public int getProductDetailId() {
		return productDetailId;
	}

	public void setProductDetailId(int productDetailId) {
		this.productDetailId = productDetailId;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getProductDetailName() {
		return productDetailName;
	}

	public void setProductDetailName(String productDetailName) {
		this.productDetailName = productDetailName;
	}
	
}
