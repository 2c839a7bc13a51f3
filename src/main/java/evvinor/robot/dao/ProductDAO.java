/*
 * Reads and writes products, the links between devices and products, and product details, all
 * through the connection held in Constant.conn. Queries build a new model object for each row.
 * Writes bind their values into prepared statements and pass them to Constant.executeUpdate,
 * returning what it returns. The SQL of the product delete steps sets their order: pallets are
 * found through plans and plans through device links. So deleteProductPallet has to run before
 * deleteProductPlan, and both before deleteProductDevice, or those pallets and plans can no longer
 * be reached by these queries.
 */
package evvinor.robot.dao;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

import evvinor.robot.business.Constant;
import evvinor.robot.model.dtDeviceProduct;
import evvinor.robot.model.dtProduct;
import evvinor.robot.model.dtProductDetail;
import evvinor.robot.model.structExcel;

@Repository
public class ProductDAO {
	/**
	 * Returns every product row in no set order. Each row's loaded image URL is also copied into
	 * ImageProductUrlOld, so the stored value is kept beside whatever URL the caller sets later.
	 */
	public ArrayList<dtProduct> getListProduct() throws Exception{
		ArrayList<dtProduct> list = new ArrayList<dtProduct>();
		
		Statement statement = Constant.conn.createStatement();
        String sql = "SELECT PRODUCT_ID, PRODUCT_NAME, IMAGE_PRODUCT_URL FROM DT_PRODUCT";
        ResultSet resultset = statement.executeQuery(sql);
        while (resultset.next()) {
        	dtProduct product = new dtProduct();
        	product.setProductId(resultset.getInt("PRODUCT_ID"));
        	product.setProductName(resultset.getString("PRODUCT_NAME"));
        	product.setImageProductUrl(resultset.getString("IMAGE_PRODUCT_URL"));
        	product.setImageProductUrlOld(product.getImageProductUrl());
        	list.add(product);
        }
        statement.close();
        return list;
	}
	
	/**
	 * Lists the products linked to the given device whose link has CHECK_STATUS 1; only the device
	 * id of the argument is read. The device image comes from a correlated subquery, so it is null
	 * when no DT_DEVICE row matches. Every row shares one device id, so the ordering is by product
	 * name, descending.
	 */
	public ArrayList<dtDeviceProduct> getListDeviceProductByDeviceId(dtDeviceProduct deviceProduct) throws Exception{
		ArrayList<dtDeviceProduct> list = new ArrayList<dtDeviceProduct>();
		
		Statement statement = Constant.conn.createStatement();
        // The device id is an int (it is bound with setInt elsewhere in this class), so it is
        // appended to the SQL as a numeric literal.
        String sql =
    		new StringBuilder("SELECT A.PRODUCT_ID, A.PRODUCT_NAME, A.IMAGE_PRODUCT_URL, B.DEVICE_PRODUCT_ID,  \r\n")
    		.append("       (SELECT IMAGE_DEVICE_URL FROM DT_DEVICE WHERE DEVICE_ID = B.DEVICE_ID) IMAGE_DEVICE_URL \r\n")
    		.append("  FROM DT_PRODUCT A, DT_DEVICE_PRODUCT B\r\n")
    		.append(" WHERE B.DEVICE_ID = ").append(deviceProduct.getDeviceId()).append("\r\n")
    		.append("   AND A.PRODUCT_ID = B.PRODUCT_ID\r\n")
    		.append("   AND B.CHECK_STATUS = 1\r\n")
    		.append(" ORDER BY B.DEVICE_ID, A.PRODUCT_NAME DESC").toString();
        ResultSet resultset = statement.executeQuery(sql);
        while (resultset.next()) {
        	dtDeviceProduct deviceProductResult = new dtDeviceProduct();
        	deviceProductResult.setProductId(resultset.getInt("PRODUCT_ID"));
        	deviceProductResult.setImageDeviceUrl(resultset.getString("IMAGE_DEVICE_URL"));
        	deviceProductResult.setImageProductUrl(resultset.getString("IMAGE_PRODUCT_URL"));
        	deviceProductResult.setProductName(resultset.getString("PRODUCT_NAME"));
        	deviceProductResult.setDeviceProductId(resultset.getInt("DEVICE_PRODUCT_ID"));
        	list.add(deviceProductResult);
        }
        statement.close();
        return list;
	}
	
	/**
	 * Lists every product for the given device, linked or not. The device filter sits in the LEFT
	 * JOIN's ON clause, not in WHERE, so unlinked products still appear, with null link columns.
	 * ifnull turns their missing status into 0. Rows are ordered by the raw link status,
	 * descending, so status 1 comes before 0.
	 */
	public ArrayList<dtDeviceProduct> getListDeviceProductAllByDeviceId(dtDeviceProduct deviceProduct) throws Exception{
		ArrayList<dtDeviceProduct> list = new ArrayList<dtDeviceProduct>();
		
		Statement statement = Constant.conn.createStatement();
        String sql =
    		new StringBuilder("SELECT A.PRODUCT_ID,\r\n")
    		.append("       A.PRODUCT_NAME,\r\n")
    		.append("       B.DEVICE_PRODUCT_ID,\r\n")
    		.append("       ifnull(B.CHECK_STATUS, 0) CHECK_STATUS, \r\n")
    		.append("       A.IMAGE_PRODUCT_URL ,  \r\n")
    		.append("       (SELECT IMAGE_DEVICE_URL FROM DT_DEVICE WHERE DEVICE_ID = B.DEVICE_ID) IMAGE_DEVICE_URL  \r\n")
    		.append("  FROM DT_PRODUCT A\r\n")
    		.append("  LEFT JOIN DT_DEVICE_PRODUCT B\r\n")
    		.append("    ON A.PRODUCT_ID = B.PRODUCT_ID AND B.DEVICE_ID =").append(deviceProduct.getDeviceId()).append("\r\n")
    		.append(" WHERE 1 = 1\r\n")
    		.append(" ORDER BY B.CHECK_STATUS DESC").toString();
        ResultSet resultset = statement.executeQuery(sql);
        while (resultset.next()) {
        	dtDeviceProduct deviceProductResult = new dtDeviceProduct();
        	deviceProductResult.setProductId(resultset.getInt("PRODUCT_ID"));
        	deviceProductResult.setProductName(resultset.getString("PRODUCT_NAME"));
        	// For an unlinked product DEVICE_PRODUCT_ID is SQL NULL, which getInt reads as 0; the
        	// device image URL is null as well.
        	deviceProductResult.setDeviceProductId(resultset.getInt("DEVICE_PRODUCT_ID"));
        	deviceProductResult.setImageDeviceUrl(resultset.getString("IMAGE_DEVICE_URL"));
        	deviceProductResult.setImageProductUrl(resultset.getString("IMAGE_PRODUCT_URL"));
        	// True only for a status of exactly 1; the ifnull default of 0 and any other value
        	// become false.
        	deviceProductResult.setCheckStatus(resultset.getInt("CHECK_STATUS") == 1);
        	list.add(deviceProductResult);
        }
        statement.close();
        return list;
	}
	
	/**
	 * Returns product details, filtered to one product when its id is positive. An id of 0 or
	 * below drops the filter and returns the details of every product.
	 */
	public ArrayList<dtProductDetail> getListProductDetailByProductId(dtProductDetail productDetail) throws Exception{
		ArrayList<dtProductDetail> list = new ArrayList<dtProductDetail>();
		
		Statement statement = Constant.conn.createStatement();
        String sql = "SELECT PRODUCT_DETAIL_ID, PRODUCT_ID, PRODUCT_DETAIL_NAME\r\n"
        		+ "  FROM DT_PRODUCT_DETAIL\r\n"
        		+ " WHERE 1 = 1\r\n";
        // For example, product id 5 appends "AND PRODUCT_ID = 5" after the always-true WHERE 1 =
        // 1, which exists so that the clause can be added without checking for a WHERE first.
        if (productDetail.getProductId() > 0) {
        	sql += "   AND PRODUCT_ID = " + productDetail.getProductId();
        }
        
        ResultSet resultset = statement.executeQuery(sql);
        while (resultset.next()) {
        	dtProductDetail detail = new dtProductDetail();
        	detail.setProductDetailId(resultset.getInt("PRODUCT_DETAIL_ID"));
        	detail.setProductId(resultset.getInt("PRODUCT_ID"));
        	detail.setProductDetailName(resultset.getString("PRODUCT_DETAIL_NAME"));
        	list.add(detail);
        }
        statement.close();
        return list;
	}
	
	/**
	 * Returns the highest PRODUCT_ID. MAX on an empty table gives one row holding NULL, which
	 * getInt reads as 0, so an empty table returns 0.
	 */
	public int getMaxProductId() throws Exception{
		int productId = 0;
		
		String sql = "SELECT MAX(A.PRODUCT_ID) PRODUCT_ID FROM DT_PRODUCT A";
		
		Statement statement = Constant.conn.createStatement();
        ResultSet resultset = statement.executeQuery(sql);
        while (resultset.next()) {
        	productId = resultset.getInt("PRODUCT_ID");
        }
        statement.close();
        return productId;
	}
	
	/**
	 * Inserts a product with a PRODUCT_ID chosen by the caller. Both the creation and update
	 * timestamps come from the database's datetime('now').
	 */
	public int insertProduct(dtProduct product) throws Exception {
		String sql = "INSERT INTO DT_PRODUCT (PRODUCT_ID, PRODUCT_NAME, IMAGE_PRODUCT_URL, CRE_USR_ID, CRE_DT, UPD_USR_ID, UPD_DT) VALUES(?, ?, ?, ?, datetime('now'), ?, datetime('now'))";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
	    preparedStatementInsert.setInt(1, product.getProductId());
	    preparedStatementInsert.setString(2, product.getProductName());
	    preparedStatementInsert.setString(3,  product.getImageProductUrl());
	    preparedStatementInsert.setInt(4, product.getCreUsrId());
	    preparedStatementInsert.setInt(5, product.getUpdUsrId());
	    return Constant.executeUpdate(preparedStatementInsert);
	}
	
	/**
	 * Changes the name, image URL and updater of the row with the product's id; the creator
	 * columns keep their values. The id is bound last, as parameter 4, because it belongs to the
	 * WHERE clause.
	 */
	public int updateProduct(dtProduct product) throws Exception {
		String sql = "UPDATE DT_PRODUCT SET PRODUCT_NAME = ?, IMAGE_PRODUCT_URL = ?, UPD_USR_ID = ?, UPD_DT = datetime('now') WHERE PRODUCT_ID = ?";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setString(1, product.getProductName());
	    preparedStatementInsert.setString(2,  product.getImageProductUrl());
	    preparedStatementInsert.setInt(3, product.getUpdUsrId());
	    preparedStatementInsert.setInt(4, product.getProductId());
	    return Constant.executeUpdate(preparedStatementInsert);
	}
	
	/**
	 * Leaves PRODUCT_DETAIL_ID out of the column list, so its value comes from the table
	 * definition; insertProductDetailWithId writes it explicitly.
	 */
	public int insertProductDetail(dtProductDetail productDetail) throws Exception {
		String sql = "INSERT INTO DT_PRODUCT_DETAIL (PRODUCT_ID, PRODUCT_DETAIL_NAME, CRE_USR_ID, CRE_DT, UPD_USR_ID, UPD_DT) VALUES(?, ?, ?, datetime('now'), ?, datetime('now'))";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
	    preparedStatementInsert.setInt(1, productDetail.getProductId());
	    preparedStatementInsert.setString(2, productDetail.getProductDetailName());
	    preparedStatementInsert.setInt(3,  productDetail.getCreUsrId());
	    preparedStatementInsert.setInt(4, productDetail.getUpdUsrId());
	    return Constant.executeUpdate(preparedStatementInsert);
	}
	
	/**
	 * PRODUCT_ID is rewritten together with the name, so this update can move a detail to a
	 * different product.
	 */
	public int updateProductDetail(dtProductDetail productDetail) throws Exception {
		String sql = "UPDATE DT_PRODUCT_DETAIL SET PRODUCT_ID = ?, PRODUCT_DETAIL_NAME = ?, UPD_USR_ID = ?, UPD_DT = datetime('now') WHERE PRODUCT_DETAIL_ID = ?";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, productDetail.getProductId());
		preparedStatementInsert.setString(2, productDetail.getProductDetailName());
	    preparedStatementInsert.setInt(3,  productDetail.getUpdUsrId());
	    preparedStatementInsert.setInt(4, productDetail.getProductDetailId());
	    return Constant.executeUpdate(preparedStatementInsert);
	}
	
	/**
	 * Counts the references to the product; 0 means neither kind was found. The first branch
	 * counts pallets whose status is not "F" under plans of any of the product's device links. The
	 * second counts the product's plans whose ACTIVE_DATE is today or later. UNION ALL keeps
	 * duplicates, so the result is the sum of both counts: two such pallets and one current plan
	 * give 3.
	 */
	public int checkValidateDeleteProduct(dtProduct product) throws Exception {
		int flgCheck = 0;
		
		String sql = 
			"SELECT COUNT(*) COUNT_CHECK\r\n"
			+ "  FROM (SELECT C.PRODUCT_ID\r\n"
			+ "          FROM DT_PALLET A, DT_PLAN B, DT_DEVICE_PRODUCT C\r\n"
			+ "         WHERE C.PRODUCT_ID = ?\r\n"
			+ "           AND B.DEVICE_PRODUCT_ID = C.DEVICE_PRODUCT_ID\r\n"
			+ "           AND A.PLAN_ID = B.PLAN_ID\r\n"
			+ "           AND A.PALLET_STATUS <> ? \r\n"
			+ "        UNION ALL\r\n"
			+ "        SELECT B.DEVICE_ID\r\n"
			+ "          FROM DT_PLAN A, DT_DEVICE_PRODUCT B\r\n"
			+ "         WHERE B.PRODUCT_ID = ?\r\n"
			+ "           AND A.DEVICE_PRODUCT_ID = B.DEVICE_PRODUCT_ID\r\n"
			+ "           AND A.ACTIVE_DATE >= DATE('NOW'))\r\n"
		;
		
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
        preparedStatementInsert.setInt(1, product.getProductId());
        // Parameter 2 is the pallet status left out of the count; pallets in status "F" are not
        // counted.
        preparedStatementInsert.setString(2, "F");
        preparedStatementInsert.setInt(3, product.getProductId());
        
        ResultSet resultset = preparedStatementInsert.executeQuery();
        // COUNT(*) always returns exactly one row, so this loop runs once.
        while (resultset.next()) {
        	flgCheck = resultset.getInt("COUNT_CHECK");
        }
        preparedStatementInsert.close();
        return flgCheck;
	}
	
	/**
	 * Deletes every pallet, whatever its status, under every plan of every device link of this
	 * product. It reaches the pallets through DT_PLAN and DT_DEVICE_PRODUCT, so it must run while
	 * both still hold those rows.
	 */
	public int deleteProductPallet(dtProduct product) throws Exception {
		String sql = "DELETE FROM DT_PALLET\r\n"
				+ " WHERE PLAN_ID IN\r\n"
				+ "       (SELECT A.PLAN_ID\r\n"
				+ "          FROM DT_PLAN A, DT_DEVICE_PRODUCT B\r\n"
				+ "         WHERE B.PRODUCT_ID = ?\r\n"
				+ "           AND A.DEVICE_PRODUCT_ID = B.DEVICE_PRODUCT_ID)";
		
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
			
        preparedStatementInsert.setInt(1, product.getProductId());
		return Constant.executeUpdate(preparedStatementInsert);
	}
	
	/**
	 * Deletes every plan tied to this product's device links. It reads DT_DEVICE_PRODUCT, so it
	 * must run before deleteProductDevice.
	 */
	public int deleteProductPlan(dtProduct product) throws Exception {
		String sql = "DELETE FROM DT_PLAN\r\n"
				+ " WHERE DEVICE_PRODUCT_ID IN (SELECT B.DEVICE_PRODUCT_ID\r\n"
				+ "                               FROM DT_DEVICE_PRODUCT B\r\n"
				+ "                              WHERE B.PRODUCT_ID = ?)";
		
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
			
        preparedStatementInsert.setInt(1, product.getProductId());
		return Constant.executeUpdate(preparedStatementInsert);
	}
	
	/**
	 * Removes every device link of the product; plans that pointed at these links are no longer
	 * found by the product-based deletes after this step.
	 */
	public int deleteProductDevice(dtProduct product) throws Exception {
		String sql = "DELETE FROM DT_DEVICE_PRODUCT WHERE PRODUCT_ID = ?";
		
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
			
        preparedStatementInsert.setInt(1, product.getProductId());
		return Constant.executeUpdate(preparedStatementInsert);
	}
	
	/**
	 * This overload takes a product and removes all of that product's details, unlike the
	 * dtProductDetail overload, which removes a single detail by its id.
	 */
	public int deleteProductDetail(dtProduct product) throws Exception {
		String sql = "DELETE FROM DT_PRODUCT_DETAIL WHERE PRODUCT_ID = ?";
		
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
			
        preparedStatementInsert.setInt(1, product.getProductId());
		return Constant.executeUpdate(preparedStatementInsert);
	}
	
	/**
	 * Removes the product row itself; rows in other tables that still refer to its id are not
	 * touched here.
	 */
	public int deleteProduct(dtProduct product) throws Exception {
		String sql = "DELETE FROM DT_PRODUCT WHERE PRODUCT_ID = ?";
		
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
			
        preparedStatementInsert.setInt(1, product.getProductId());
		return Constant.executeUpdate(preparedStatementInsert);
	}
	
	/**
	 * Uses the same counting rule as checkValidateDeleteProduct, except that plans are matched on
	 * their own PRODUCT_DETAIL_ID, without a join through device links.
	 */
	public int checkValidateDeleteProductDetail(dtProductDetail productDetail) throws Exception {
		int flgCheck = 0;
		
		String sql = 
			"SELECT COUNT(*) COUNT_CHECK\r\n"
			+ "  FROM (SELECT B.PRODUCT_DETAIL_ID\r\n"
			+ "          FROM DT_PALLET A, DT_PLAN B\r\n"
			+ "         WHERE B.PRODUCT_DETAIL_ID = ? \r\n"
			+ "           AND A.PLAN_ID = B.PLAN_ID\r\n"
			+ "           AND A.PALLET_STATUS <> ? \r\n"
			+ "        UNION ALL\r\n"
			+ "        SELECT A.PRODUCT_DETAIL_ID\r\n"
			+ "          FROM DT_PLAN A\r\n"
			+ "         WHERE A.PRODUCT_DETAIL_ID = ? \r\n"
			+ "           AND A.ACTIVE_DATE >= DATE('NOW'))\r\n"
		;
		
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
        preparedStatementInsert.setInt(1, productDetail.getProductDetailId());
        preparedStatementInsert.setString(2, "F");
        preparedStatementInsert.setInt(3, productDetail.getProductDetailId());
        
        ResultSet resultset = preparedStatementInsert.executeQuery();
        while (resultset.next()) {
        	flgCheck = resultset.getInt("COUNT_CHECK");
        }
        preparedStatementInsert.close();
        return flgCheck;
	}
	
	/**
	 * Deletes the pallets of every plan that refers to this detail. The plans are its only path to
	 * those pallets, so it must run before deleteProductDetailPlan.
	 */
	public int deleteProductDetailPallet(dtProductDetail productDetail) throws Exception {
		String sql = "DELETE FROM DT_PALLET\r\n"
				+ " WHERE PLAN_ID IN\r\n"
				+ "       (SELECT A.PLAN_ID FROM DT_PLAN A WHERE A.PRODUCT_DETAIL_ID = ? )";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
        preparedStatementInsert.setInt(1, productDetail.getProductDetailId());
		return Constant.executeUpdate(preparedStatementInsert);
	}
	
	public int deleteProductDetailPlan(dtProductDetail productDetail) throws Exception {
		String sql = "DELETE FROM DT_PLAN WHERE PRODUCT_DETAIL_ID = ? ";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
        preparedStatementInsert.setInt(1, productDetail.getProductDetailId());
		return Constant.executeUpdate(preparedStatementInsert);
	}
	
	/**
	 * Removes one detail row by its id; the product it belongs to is untouched.
	 */
	public int deleteProductDetail(dtProductDetail productDetail) throws Exception {
		String sql = "DELETE FROM DT_PRODUCT_DETAIL WHERE PRODUCT_DETAIL_ID = ? ";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
        preparedStatementInsert.setInt(1, productDetail.getProductDetailId());
		return Constant.executeUpdate(preparedStatementInsert);
	}
	
	/**
	 * Returns the highest PRODUCT_DETAIL_ID. As with getMaxProductId, an empty table yields NULL,
	 * read as 0.
	 */
	public int getMaxProductDetailId() throws Exception{
		int productDetailId = 0;
		
		String sql = "SELECT MAX(A.PRODUCT_DETAIL_ID) PRODUCT_DETAIL_ID FROM DT_PRODUCT_DETAIL A";
		
		Statement statement = Constant.conn.createStatement();
        ResultSet resultset = statement.executeQuery(sql);
        while (resultset.next()) {
        	productDetailId = resultset.getInt("PRODUCT_DETAIL_ID");
        }
        statement.close();
        return productDetailId;
	}
	
	/**
	 * Works like insertProductDetail, but also writes PRODUCT_DETAIL_ID, binding five values in
	 * the order of the column list.
	 */
	public int insertProductDetailWithId(dtProductDetail productDetail) throws Exception {
		String sql = "INSERT INTO DT_PRODUCT_DETAIL (PRODUCT_DETAIL_ID, PRODUCT_ID, PRODUCT_DETAIL_NAME, CRE_USR_ID, CRE_DT, UPD_USR_ID, UPD_DT) VALUES(?, ?, ?, ?, datetime('now'), ?, datetime('now'))";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, productDetail.getProductDetailId());
	    preparedStatementInsert.setInt(2, productDetail.getProductId());
	    preparedStatementInsert.setString(3,  productDetail.getProductDetailName());
	    preparedStatementInsert.setInt(4, productDetail.getCreUsrId());
	    preparedStatementInsert.setInt(5, productDetail.getUpdUsrId());
	    return Constant.executeUpdate(preparedStatementInsert);
	}
	
	/**
	 * Finds a product by name, ignoring case because upper is applied to both sides; only the
	 * product name is read from the structExcel argument. Returns null when no row matches. When
	 * several match, each row overwrites product, so the last row read is returned.
	 */
	public dtProduct getProduct(structExcel structExcel) throws Exception {
		dtProduct product = null;

		String sql = "SELECT PRODUCT_ID, PRODUCT_NAME, IMAGE_PRODUCT_URL FROM DT_PRODUCT WHERE upper(PRODUCT_NAME) = upper(?)";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
        preparedStatementInsert.setString(1, structExcel.getProductName());
        ResultSet resultset = preparedStatementInsert.executeQuery();
        while (resultset.next()) {
        	product = new dtProduct();
        	product.setProductId(resultset.getInt("PRODUCT_ID"));
        	product.setProductName(resultset.getString("PRODUCT_NAME"));
        	product.setImageProductUrl(resultset.getString("IMAGE_PRODUCT_URL"));
        	product.setImageProductUrlOld(product.getImageProductUrl());
        }
        preparedStatementInsert.close();
        return product;
	}
	
	/**
	 * Looks up one detail of the given product by name, ignoring case. The product id is appended
	 * as a number, while the name goes through a bound parameter. Returns null when nothing
	 * matches, and the last row read when several do.
	 */
	public dtProductDetail getProductDetailByProductIdAndName(dtProductDetail productDetail) throws Exception{
		dtProductDetail detail = null;

        String sql = "SELECT PRODUCT_DETAIL_ID, PRODUCT_ID, PRODUCT_DETAIL_NAME\r\n"
        		+ "  FROM DT_PRODUCT_DETAIL\r\n"
        		+ " WHERE 1 = 1\r\n";
        // Each appended clause starts with spaces, which keeps it apart from the text before it.
        sql += "   AND PRODUCT_ID = " + productDetail.getProductId();
        sql += "   AND upper(PRODUCT_DETAIL_NAME) = upper(?)";
        PreparedStatement preparedStatement = Constant.conn.prepareStatement(sql);
        preparedStatement.setString(1, productDetail.getProductDetailName());
        ResultSet resultset = preparedStatement.executeQuery();
        while (resultset.next()) {
        	detail = new dtProductDetail();
        	detail.setProductDetailId(resultset.getInt("PRODUCT_DETAIL_ID"));
        	detail.setProductId(resultset.getInt("PRODUCT_ID"));
        	detail.setProductDetailName(resultset.getString("PRODUCT_DETAIL_NAME"));
        }
        preparedStatement.close();
        return detail;
	}
	
	/**
	 * Returns the link row for this device and product, or null if there is none. The parameter
	 * variable is reused: it is set to null after the query has run, so the caller's object is
	 * never changed and any result is a new object.
	 */
	public dtDeviceProduct getDeviceProductByDeviceIdProductId(dtDeviceProduct deviceProduct) throws Exception {
		String sql = "SELECT A.DEVICE_PRODUCT_ID, A.DEVICE_ID, A.PRODUCT_ID, A.CHECK_STATUS  FROM DT_DEVICE_PRODUCT A WHERE A.DEVICE_ID = ? AND PRODUCT_ID = ?";
		PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
		preparedStatementInsert.setInt(1, deviceProduct.getDeviceId());
		preparedStatementInsert.setInt(2, deviceProduct.getProductId());
        ResultSet resultset = preparedStatementInsert.executeQuery();
        deviceProduct = null;
        while (resultset.next()) {
        	deviceProduct = new dtDeviceProduct();
        	deviceProduct.setDeviceProductId(resultset.getInt("DEVICE_PRODUCT_ID"));
        	deviceProduct.setProductId(resultset.getInt("PRODUCT_ID"));
        	deviceProduct.setDeviceId(resultset.getInt("DEVICE_ID"));
        	// True only when the stored status is exactly 1.
        	deviceProduct.setCheckStatus(resultset.getInt("CHECK_STATUS") == 1);
        }
        preparedStatementInsert.close();
        return deviceProduct;
	}
}
