/*
 * Serves product and product-detail operations as the Spring service ProductService. Each method
 * forwards directly to the injected ProductBusiness bean and returns its int or list result
 * unchanged. Product-level writes also pass on the HttpServletRequest, while detail-level writes
 * do not, so only the product-level calls hand the request to the business layer.
 */
package evvinor.robot.server;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import evvinor.robot.business.ProductBusiness;
import evvinor.robot.model.dtDeviceProduct;
import evvinor.robot.model.dtProduct;
import evvinor.robot.model.dtProductDetail;

@Service("ProductService")
public class ProductService 
{
	@Autowired
	private ProductBusiness objBusiness;
	
	public ArrayList<dtProduct> getListProduct() throws Exception
	{
		return objBusiness.getListProduct();
	}
	
	/**
	 * The ByDeviceId and AllByDeviceId reads take the same dtDeviceProduct input and differ only
	 * in which business method runs.
	 */
	public ArrayList<dtDeviceProduct> getListDeviceProductByDeviceId(dtDeviceProduct objData) throws Exception
	{
		return objBusiness.getListDeviceProductByDeviceId(objData);
	}
	
	public ArrayList<dtDeviceProduct> getListDeviceProductAllByDeviceId(dtDeviceProduct objData) throws Exception
	{
		return objBusiness.getListDeviceProductAllByDeviceId(objData);
	}
	
	public ArrayList<dtProductDetail> getListProductDetailByProductId(dtProductDetail objData) throws Exception
	{
		return objBusiness.getListProductDetailByProductId(objData);
	}
	
	/**
	 * Single-object and list versions of insert/update and delete exist side by side. Each
	 * forwards to its own business method, so the list forms are not built on these.
	 */
	public int insertUpdateProduct(dtProduct objData, HttpServletRequest request) throws Exception
	{
		return objBusiness.insertUpdateProduct(objData, request);
	}
	
	public int insertUpdateListProduct(ArrayList<dtProduct> lstProduct, HttpServletRequest request) throws Exception
	{
		return objBusiness.insertUpdateListProduct(lstProduct, request);
	}
	
	public int insertUpdateProductDetail(dtProductDetail objData) throws Exception
	{
		return objBusiness.insertUpdateProductDetail(objData);
	}
	
	public int deleteProduct(dtProduct objData, HttpServletRequest request) throws Exception
	{
		return objBusiness.deleteProduct(objData, request);
	}
	
	public int deleteListProduct(ArrayList<dtProduct> lstProduct, HttpServletRequest request) throws Exception
	{
		return objBusiness.deleteListProduct(lstProduct, request);
	}
	
	public int deleteProductDetail(dtProductDetail objData) throws Exception
	{
		return objBusiness.deleteProductDetail(objData);
	}
	
	public int deleteListProductDetail(ArrayList<dtProductDetail> lstProductDetail) throws Exception
	{
		return objBusiness.deleteListProductDetail(lstProductDetail);
	}
	
}
