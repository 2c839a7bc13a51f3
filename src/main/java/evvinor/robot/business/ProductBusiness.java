/*
 * Saves, reads and deletes products and their detail rows through ProductDAO, and removes a
 * product's old image file from the web application's images folder when DeviceDAO's
 * checkImageExist returns 0 for it. Every method first opens the shared Constant.conn through
 * EditDataBaseBusiness when it is null. Read methods return the DAO list, or null after logging
 * when anything throws. Write methods hold Constant.lock, switch the shared connection to manual
 * commit, run their DAO calls, commit and return 1; any exception calls Constant.rollback() and
 * returns -1, and deletes blocked by their validation check return -2.
 */
package evvinor.robot.business;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import evvinor.robot.dao.DeviceDAO;
import evvinor.robot.dao.ProductDAO;
import evvinor.robot.model.dtDeviceProduct;
import evvinor.robot.model.dtProduct;
import evvinor.robot.model.dtProductDetail;

@Component
public class ProductBusiness {
	static final Logger logger = Logger.getLogger(ProductBusiness.class);
	@Autowired
	private ProductDAO productDAO;
	@Autowired
	private EditDataBaseBusiness editDataBaseBusiness;
	@Autowired
	private DeviceDAO deviceDAO;

	/**
	 * Deletes fileName only if it still lies inside the folder and is not the folder itself, once
	 * it is resolved against the absolute, normalized folder and normalized again. For example,
	 * with folder /app/images, "a.png" becomes /app/images/a.png and is deleted, while
	 * "../web.xml" normalizes to /app/web.xml and is skipped. Files.deleteIfExists makes a missing
	 * file a no-op; other I/O errors propagate to the caller's catch block.
	 */
	private static void deleteImageFile(String folder, String fileName) throws IOException {
		Path base = Paths.get(String.valueOf(folder)).toAbsolutePath().normalize();
		Path target = base.resolve(fileName).normalize();
		if (target.startsWith(base) && !target.equals(base)) {
			Files.deleteIfExists(target);
		}
	}

	/**
	 * Returns all products, or null if connecting or the query throws. The exception is only
	 * logged, so callers must test for null rather than catch it.
	 */
	public ArrayList<dtProduct> getListProduct() throws Exception {
		ArrayList<dtProduct> listModel = null;
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			listModel = productDAO.getListProduct();
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return listModel;
	}

	/**
	 * The argument serves only as the DAO filter; on failure this returns null, as getListProduct
	 * does.
	 */
	public ArrayList<dtDeviceProduct> getListDeviceProductByDeviceId(dtDeviceProduct deviceProduct) throws Exception {
		ArrayList<dtDeviceProduct> listModel = null;
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			listModel = productDAO.getListDeviceProductByDeviceId(deviceProduct);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return listModel;
	}

	/**
	 * Differs from getListDeviceProductByDeviceId only in the DAO query it calls; it also returns
	 * null on failure.
	 */
	public ArrayList<dtDeviceProduct> getListDeviceProductAllByDeviceId(dtDeviceProduct deviceProduct)
			throws Exception {
		ArrayList<dtDeviceProduct> listModel = null;
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			listModel = productDAO.getListDeviceProductAllByDeviceId(deviceProduct);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return listModel;
	}

	/**
	 * Uses the given detail object as the DAO filter and returns null on failure.
	 */
	public ArrayList<dtProductDetail> getListProductDetailByProductId(dtProductDetail productDetail) throws Exception {
		ArrayList<dtProductDetail> listModel = null;
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			listModel = productDAO.getListProductDetailByProductId(productDetail);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return listModel;
	}

	/**
	 * Updates the product when productId > 0 and inserts it otherwise, then saves its details, all
	 * in one transaction on the shared connection. Returns 1 after commit, or -1 when any step
	 * throws, including a null product.
	 */
	public int insertUpdateProduct(dtProduct product, HttpServletRequest request) throws Exception {
		int flg = -1;
		// The lock is taken before the connection check and held through commit, so no other
		// writer using Constant.lock can change auto-commit or commit partway through these steps.
		// The finally block releases it on every path.
		Constant.lock.lock();
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			// Begin transaction
			Constant.conn.setAutoCommit(false);
			if (product.getProductId() > 0) {
				productDAO.updateProduct(product);
				// Delete file
				if (StringUtils.isNotEmpty(product.getImageProductUrlOld())) {
					// The old image is removed only when checkImageExist returns 0 for its name.
					// This is a file-system action, so a later rollback does not bring the file
					// back.
					int checkFileImage = deviceDAO.checkImageExist(product.getImageProductUrlOld());
					if (checkFileImage == 0) {
						final String UPLOADED_FOLDER = request.getServletContext().getRealPath("images/");
						deleteImageFile(UPLOADED_FOLDER, product.getImageProductUrlOld());
					}
				}
				// Each detail is stamped with the product's id and its creator and updater ids
				// before it is saved. A detail whose id is > 0 is updated and any other is
				// inserted, so new detail rows can be added while a product is edited.
				if (product.getProductDetails() != null) {
					for (dtProductDetail productDetail : product.getProductDetails()) {
						productDetail.setProductId(product.getProductId());
						productDetail.setCreUsrId(product.getCreUsrId());
						productDetail.setUpdUsrId(product.getUpdUsrId());
						if (productDetail.getProductDetailId() > 0) {
							productDAO.updateProductDetail(productDetail);
						} else {
							productDAO.insertProductDetail(productDetail);
						}
					}
				}
			} else {
				// A new id is the current maximum plus one; for example, a maximum of 41 gives 42.
				// Holding Constant.lock stops two callers of these methods from reading the same
				// maximum at once. Details of a new product are always inserted, whatever their
				// own ids are.
				int productId = productDAO.getMaxProductId();
				productId = productId + 1;
				product.setProductId(productId);
				productDAO.insertProduct(product);
				if (product.getProductDetails() != null) {
					for (dtProductDetail productDetail : product.getProductDetails()) {
						productDetail.setProductId(product.getProductId());
						productDetail.setCreUsrId(product.getCreUsrId());
						productDetail.setUpdUsrId(product.getUpdUsrId());
						productDAO.insertProductDetail(productDetail);
					}
				}
			}
			// Commit all
			Constant.conn.commit();
			flg = 1;
		} catch (Exception e) {
			// Rollback
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flg;
	}

	/**
	 * Applies the insertUpdateProduct rules to each product in list order inside one transaction.
	 * A failure on any product skips the commit, calls Constant.rollback() and returns -1. An
	 * empty list commits nothing and returns 1; a null list throws inside the try block and
	 * returns -1.
	 */
	public int insertUpdateListProduct(ArrayList<dtProduct> listProduct, HttpServletRequest request) throws Exception {
		int flg = -1;
		Constant.lock.lock();
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			// Begin transaction
			Constant.conn.setAutoCommit(false);
			for (dtProduct product : listProduct) {
				if (product.getProductId() > 0) {
					productDAO.updateProduct(product);
					// Delete file
					if (StringUtils.isNotEmpty(product.getImageProductUrlOld())) {
						int checkFileImage = deviceDAO.checkImageExist(product.getImageProductUrlOld());
						if (checkFileImage == 0) {
							final String UPLOADED_FOLDER = request.getServletContext().getRealPath("images/");
							deleteImageFile(UPLOADED_FOLDER, product.getImageProductUrlOld());
						}
					}
					if (product.getProductDetails() != null) {
						for (dtProductDetail productDetail : product.getProductDetails()) {
							productDetail.setProductId(product.getProductId());
							productDetail.setCreUsrId(product.getCreUsrId());
							productDetail.setUpdUsrId(product.getUpdUsrId());
							if (productDetail.getProductDetailId() > 0) {
								productDAO.updateProductDetail(productDetail);
							} else {
								productDAO.insertProductDetail(productDetail);
							}
						}
					}
				} else {
					// Uses the same max-plus-one scheme as insertUpdateProduct, re-reading the
					// maximum for each new product in the loop.
					int productId = productDAO.getMaxProductId();
					productId = productId + 1;
					product.setProductId(productId);
					productDAO.insertProduct(product);
					if (product.getProductDetails() != null) {
						for (dtProductDetail productDetail : product.getProductDetails()) {
							productDetail.setProductId(product.getProductId());
							productDetail.setCreUsrId(product.getCreUsrId());
							productDetail.setUpdUsrId(product.getUpdUsrId());
							productDAO.insertProductDetail(productDetail);
						}
					}
				}
			}
			// Commit all
			Constant.conn.commit();
			flg = 1;
		} catch (Exception e) {
			// Rollback
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flg;
	}

	/**
	 * Saves a single detail: an id > 0 updates it and anything else inserts it. Unlike the product
	 * methods, this does not set the detail's product id or user ids, so the caller must fill them
	 * in.
	 */
	public int insertUpdateProductDetail(dtProductDetail productDetail) throws Exception {
		int flg = -1;
		Constant.lock.lock();
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			// Begin transaction
			Constant.conn.setAutoCommit(false);
			if (productDetail.getProductDetailId() > 0) {
				productDAO.updateProductDetail(productDetail);
			} else {
				productDAO.insertProductDetail(productDetail);
			}
			// Commit all
			Constant.conn.commit();
			flg = 1;
		} catch (Exception e) {
			// Rollback
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flg;
	}

	/**
	 * Deletes one product and its dependent rows, then possibly its image. The early return of -2
	 * still passes through the finally block, which releases the lock.
	 */
	public int deleteProduct(dtProduct product, HttpServletRequest request) throws Exception {
		int flg = -1;
		Constant.lock.lock();
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			// Begin transaction
			Constant.conn.setAutoCommit(false);
			// Check valid
			int checkDelete = productDAO.checkValidateDeleteProduct(product);
			// A count above 0 from checkValidateDeleteProduct blocks the delete before any row is
			// touched.
			if (checkDelete > 0) {
				return -2;
			}
			// The product row is deleted last, after its pallet, plan, device and detail rows, and
			// all of these are covered by the single commit below.
			productDAO.deleteProductPallet(product);
			productDAO.deleteProductPlan(product);
			productDAO.deleteProductDevice(product);
			productDAO.deleteProductDetail(product);
			productDAO.deleteProduct(product);
			// Commit all
			Constant.conn.commit();
			// Delete file
			if (StringUtils.isNotEmpty(product.getImageProductUrlOld())) {
				int checkFileImage = deviceDAO.checkImageExist(product.getImageProductUrlOld());
				if (checkFileImage == 0) {
					final String UPLOADED_FOLDER = request.getServletContext().getRealPath("images/");
					deleteImageFile(UPLOADED_FOLDER, product.getImageProductUrlOld());
				}
			}
			flg = 1;
		} catch (Exception e) {
			// Rollback
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flg;
	}

	/**
	 * Deletes several products in one transaction, in three passes: validate all, delete all, then
	 * clean up their images.
	 */
	public int deleteListProduct(ArrayList<dtProduct> listProduct, HttpServletRequest request) throws Exception {
		int flg = -1;
		Constant.lock.lock();
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			// Begin transaction
			Constant.conn.setAutoCommit(false);
			// Check Validate
			for (dtProduct product : listProduct) {
				int checkDelete = productDAO.checkValidateDeleteProduct(product);
				if (checkDelete > 0) {
					return -2;
				}
			}
			for (dtProduct product : listProduct) {
				productDAO.deleteProductPallet(product);
				productDAO.deleteProductPlan(product);
				productDAO.deleteProductDevice(product);
				productDAO.deleteProductDetail(product);
				productDAO.deleteProduct(product);
			}
			// Commit all
			Constant.conn.commit();
			// Delete files that no product uses any more
			for (dtProduct product : listProduct) {
				// Delete file
				if (StringUtils.isNotEmpty(product.getImageProductUrlOld())) {
					int checkFileImage = deviceDAO.checkImageExist(product.getImageProductUrlOld());
					if (checkFileImage == 0) {
						final String UPLOADED_FOLDER = request.getServletContext().getRealPath("images/");
						deleteImageFile(UPLOADED_FOLDER, product.getImageProductUrlOld());
					}
				}
			}
			flg = 1;
		} catch (Exception e) {
			// Rollback
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flg;
	}

	/**
	 * Deletes one detail when checkValidateDeleteProductDetail reports 0; a count above 0 returns
	 * -2 before any delete. The detail's pallet and plan rows are removed before the detail row
	 * itself.
	 */
	public int deleteProductDetail(dtProductDetail productDetail) throws Exception {
		int flg = -1;
		Constant.lock.lock();
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			// Begin transaction
			Constant.conn.setAutoCommit(false);
			// Check valid
			int checkDelete = productDAO.checkValidateDeleteProductDetail(productDetail);
			if (checkDelete > 0) {
				return -2;
			}
			productDAO.deleteProductDetailPallet(productDetail);
			productDAO.deleteProductDetailPlan(productDetail);
			productDAO.deleteProductDetail(productDetail);
			// Commit all
			Constant.conn.commit();
			flg = 1;
		} catch (Exception e) {
			// Rollback
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flg;
	}

	/**
	 * Validates every detail first, then deletes them all and commits once, so the result of 1, -1
	 * or -2 applies to the whole list.
	 */
	public int deleteListProductDetail(ArrayList<dtProductDetail> listProductDetail) throws Exception {
		int flg = -1;
		Constant.lock.lock();
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			// Begin transaction
			Constant.conn.setAutoCommit(false);
			// Check valid
			for (dtProductDetail productDetail : listProductDetail) {
				int checkDelete = productDAO.checkValidateDeleteProductDetail(productDetail);
				if (checkDelete > 0) {
					return -2;
				}
			}
			for (dtProductDetail productDetail : listProductDetail) {
				productDAO.deleteProductDetailPallet(productDetail);
				productDAO.deleteProductDetailPlan(productDetail);
				productDAO.deleteProductDetail(productDetail);
			}
			// Commit all
			Constant.conn.commit();
			flg = 1;
		} catch (Exception e) {
			// Rollback
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flg;
	}
}
