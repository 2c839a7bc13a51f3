/*
 * Exposes product and product-detail operations under /product, delegating each call to
 * ProductService and returning its result as the response body. The unfiltered list uses GET.
 * Lookups post a device-product or product-detail object as the filter. Writes and deletes for
 * products, single or listed, also forward the raw HttpServletRequest, while the product-detail
 * writes pass only the body. Every write returns the service's int status unchanged.
 */
package evvinor.robot.controller;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import evvinor.robot.model.dtDeviceProduct;
import evvinor.robot.model.dtProduct;
import evvinor.robot.model.dtProductDetail;
import evvinor.robot.server.ProductService;

/**
 * All paths below are relative to /product.
 */
@Controller
@RequestMapping("/product")
public class ProductController {

    /**
     * Injected by Spring; every handler below depends on it being set.
     */
    @Autowired
    private ProductService productService;

    // Get list product
    @RequestMapping(value = "/getListProduct", method = RequestMethod.GET)
    public @ResponseBody
    ArrayList<dtProduct> getListProduct() throws Exception {
        // No input, so all products the service returns are sent back.
        return this.productService.getListProduct();
    }

    // Get list device product by device Id
    @RequestMapping(value = "/getListDeviceProductByDeviceId", method = RequestMethod.POST)
    public @ResponseBody
    ArrayList<dtDeviceProduct> getListDeviceProductByDeviceId(@RequestBody dtDeviceProduct dtDeviceProduct) throws Exception {
        // The posted object's device id selects the device's products.
        return this.productService.getListDeviceProductByDeviceId(dtDeviceProduct);
    }

    // Get list all device product by device Id
    @RequestMapping(value = "/getListDeviceProductAllByDeviceId", method = RequestMethod.POST)
    public @ResponseBody
    ArrayList<dtDeviceProduct> getListDeviceProductAllByDeviceId(@RequestBody dtDeviceProduct dtDeviceProduct) throws Exception {
        // Same filter object as above, routed to the service method for the full list.
        return this.productService.getListDeviceProductAllByDeviceId(dtDeviceProduct);
    }

    // Get list product detail by product Id
    @RequestMapping(value = "/getListProductDetailByProductId", method = RequestMethod.POST)
    public @ResponseBody
    ArrayList<dtProductDetail> getListProductDetailByProductId(@RequestBody dtProductDetail dtProductDetail) throws Exception {
        // The product id in the posted detail selects its detail rows.
        return this.productService.getListProductDetailByProductId(dtProductDetail);
    }

    // Insert Update Product
    @RequestMapping(value = "/insertUpdateProduct", method = RequestMethod.POST)
    public @ResponseBody
    int insertUpdateProduct(@RequestBody dtProduct dtProduct, HttpServletRequest request) throws Exception {
        // One endpoint serves both insert and update, and the servlet request is forwarded
        // alongside the product.
        return this.productService.insertUpdateProduct(dtProduct, request);
    }

    // Insert Update List Product
    @RequestMapping(value = "/insertUpdateListProduct", method = RequestMethod.POST)
    public @ResponseBody
    int insertUpdateListProduct(@RequestBody ArrayList<dtProduct> dtProducts, HttpServletRequest request) throws Exception {
        // List form: the whole array and the servlet request go to the service in one call.
        return this.productService.insertUpdateListProduct(dtProducts, request);
    }

    // Insert Update ProductDetail
    @RequestMapping(value = "/insertUpdateProductDetail", method = RequestMethod.POST)
    public @ResponseBody
    int insertUpdateProductDetail(@RequestBody dtProductDetail dtProductDetail) throws Exception {
        // Product details get their own insert-or-update path, without the servlet request.
        return this.productService.insertUpdateProductDetail(dtProductDetail);
    }

    // Delete Product
    @RequestMapping(value = "/deleteProduct", method = RequestMethod.DELETE)
    public @ResponseBody
    int deleteProduct(@RequestBody dtProduct dtProduct, HttpServletRequest request) throws Exception {
        // DELETE with a single product in the body plus the servlet request.
        return this.productService.deleteProduct(dtProduct, request);
    }

    // Delete List Product
    @RequestMapping(value = "/deleteListProduct", method = RequestMethod.DELETE)
    public @ResponseBody
    int deleteListProduct(@RequestBody ArrayList<dtProduct> dtProducts, HttpServletRequest request) throws Exception {
        // Same as the single delete, but the body is a JSON array.
        return this.productService.deleteListProduct(dtProducts, request);
    }

    // Delete Product Detail
    @RequestMapping(value = "/deleteProductDetail", method = RequestMethod.DELETE)
    public @ResponseBody
    int deleteProductDetail(@RequestBody dtProductDetail dtProductDetail) throws Exception {
        // Removes one product detail; no servlet request is passed for details.
        return this.productService.deleteProductDetail(dtProductDetail);
    }

    // Delete List Product Detail
    @RequestMapping(value = "/deleteListProductDetail", method = RequestMethod.DELETE)
    public @ResponseBody
    int deleteListProductDetail(@RequestBody ArrayList<dtProductDetail> dtProductDetails) throws Exception {
        // List form of the detail delete; the service's int result comes back unchanged.
        return this.productService.deleteListProductDetail(dtProductDetails);
    }

}
