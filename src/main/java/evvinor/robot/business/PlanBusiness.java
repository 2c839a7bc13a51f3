/*
 * Reads, saves, deletes and imports production plans and reserves pallets for them, all through
 * the single shared JDBC connection in Constant.conn. Each writing method takes Constant.lock,
 * connects through editDataBaseBusiness when the connection is null, and turns off auto-commit. It
 * then runs its DAO calls and commits, or calls Constant.rollback on an exception, releasing the
 * lock in finally. Writers report an int instead of throwing: 1 for success, -1 for a logged
 * failure (or an empty import), and -2 for a request the code refuses. importPlan creates missing
 * device, product, product detail and device-product rows with max id plus one before it writes
 * each plan.
 */
package evvinor.robot.business;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import evvinor.robot.dao.BufferDAO;
import evvinor.robot.dao.DeviceDAO;
import evvinor.robot.dao.PalletDAO;
import evvinor.robot.dao.PlanDAO;
import evvinor.robot.dao.ProductDAO;
import evvinor.robot.model.clImportPlan;
import evvinor.robot.model.dtBuffer;
import evvinor.robot.model.dtDevice;
import evvinor.robot.model.dtDeviceBuffer;
import evvinor.robot.model.dtDeviceProduct;
import evvinor.robot.model.dtPallet;
import evvinor.robot.model.dtPlan;
import evvinor.robot.model.dtProduct;
import evvinor.robot.model.dtProductDetail;
import evvinor.robot.model.structExcel;

@Component
public class PlanBusiness {
	static final Logger logger = Logger.getLogger(PlanBusiness.class);

	@Autowired
	private PlanDAO planDAO;

	@Autowired
	private PalletDAO palletDAO;

	@Autowired
	private BufferDAO bufferDAO;

	@Autowired
	private EditDataBaseBusiness editDataBaseBusiness;

	@Autowired
	private ProductDAO productDAO;

	@Autowired
	private DeviceDAO deviceDAO;

	/**
	 * Loads the plans for the input's shift, then attaches to each plan the buffers that palletDAO
	 * lists for that plan. It takes no lock and, unlike the writers, rethrows the exception after
	 * logging it, so callers must handle failures themselves.
	 */
	public ArrayList<dtPlan> getPlanByShift(dtPlan input) throws Exception {
		ArrayList<dtPlan> lstDtPlan = new ArrayList<dtPlan>();

		try {

			// Opens the shared connection on first use; later calls reuse Constant.conn.
			if (Constant.conn == null)
				editDataBaseBusiness.connect();

			lstDtPlan = planDAO.getPlanByShift(input);

			for (dtPlan dtPlan : lstDtPlan) {

				ArrayList<dtBuffer> dtBuffers = palletDAO.getListBufferByDeviceId(dtPlan);

				dtPlan.setBuffers(dtBuffers);
			}

		} catch (Exception e) {
			logger.error(e.getMessage());
			throw e;
		}
		return lstDtPlan;
	}

	/**
	 * Upserts every plan in one transaction: an id above 0 is updated, and 0 or below is inserted.
	 * For ids 5 and 0 it updates 5 and then inserts; if that insert throws, the rollback also
	 * discards the update and the call returns -1.
	 */
	public int insertUpdatePlan(ArrayList<dtPlan> lstDtPlan) throws Exception {
		int flagInsert = -1;

		Constant.lock.lock();
		try {

			if (Constant.conn == null)
				editDataBaseBusiness.connect();

			// With auto-commit off, no row is committed until the commit after the loop, so the
			// list is saved all or nothing.
			Constant.conn.setAutoCommit(false);
			for (dtPlan dtPlan : lstDtPlan) {

				if (dtPlan.getPlanId() > 0) {
					planDAO.updatePlan(dtPlan);
				} else {
					planDAO.insertPlan(dtPlan);
				}
			}

			Constant.conn.commit();
			flagInsert = 1;

		} catch (Exception e) {
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flagInsert;
	}

	/**
	 * Reserves the input's palletAmount of free pallets for the plans returned by
	 * getListPlanByTime. It walks each plan's device buffers bay by bay, flipping pallets from
	 * status F to P, and keeps the updates only if the full amount is reached.
	 */
	public int createPlanPallet(dtPlan dtPlan) throws Exception {
		int flagInsert = -1;

		Constant.lock.lock();
		try {

			if (Constant.conn == null)
				editDataBaseBusiness.connect();

			int palletAmountPlan = dtPlan.getPalletAmount();

			// Rejects a non-positive amount or a missing product detail with -2 before any
			// transaction starts; the return still runs finally, so the lock is released.
			if (palletAmountPlan <= 0 || dtPlan.getProductDetailId() <= 0) {
				flagInsert = -2;
				return flagInsert; // pallet khong the bang khong
			}

			Constant.conn.setAutoCommit(false);

			ArrayList<dtPlan> lstDtPlan = planDAO.getListPlanByTime(dtPlan);

			for (dtPlan dtPlanI : lstDtPlan) {

				dtDeviceBuffer dtDeviceBuffer = new dtDeviceBuffer();
				dtDeviceBuffer.setDeviceId(dtPlanI.getDeviceId());

				ArrayList<dtDeviceBuffer> lstDtDeviceBuffers = bufferDAO
						.getListDeviceBufferByDeviceId(dtDeviceBuffer);

				for (dtDeviceBuffer dtDeviceBufferI : lstDtDeviceBuffers) {

					dtBuffer dtBuffer = bufferDAO.getBufferByBufferId(dtDeviceBufferI);

					// For each bay, builds an OR of (ROW, BAY) pairs covering every row from 0 to
					// maxRow-1; the isNotEmpty check keeps the first pair from getting a leading
					// OR. With maxRow 2 and bay 1 this gives "(ROW, BAY) = (0 , 1 ) OR (ROW, BAY)
					// = (1 , 1 )".
					for (int bayPlan = 0; bayPlan < dtBuffer.getMaxBay(); bayPlan++) {

						StringBuilder sqlBay = new StringBuilder();
						for (int rowPlan = 0; rowPlan < dtBuffer.getMaxRow(); rowPlan++) {

							if (StringUtils.isNotEmpty(sqlBay.toString())) {
								sqlBay.append(" OR ");
							}
							sqlBay.append("(ROW, BAY) = (");
							sqlBay.append(rowPlan);
							sqlBay.append(" , ");
							sqlBay.append(bayPlan);
							sqlBay.append(" ) ");
						}

						StringBuilder sqlWhere = new StringBuilder();

						sqlWhere.append(" WHERE BUFFER_ID = ");
						sqlWhere.append(dtBuffer.getBufferId());

						sqlWhere.append(" AND ( ");
						sqlWhere.append(sqlBay.toString());
						sqlWhere.append(" ) ");

						// Matches pallets that are free (F), or in status P or W with a PLAN_ID
						// returned by a DT_PLAN subquery filtered on the current plan's product
						// detail.
						sqlWhere.append(" AND ( PALLET_STATUS = '");
						sqlWhere.append("F");
						sqlWhere.append("'  OR ( ");
						sqlWhere.append(" PALLET_STATUS  IN ('");
						sqlWhere.append("P");
						sqlWhere.append("', '");
						sqlWhere.append("W");
						sqlWhere.append("')  ");
						sqlWhere.append(
								" AND PLAN_ID IN  (SELECT PLAN_ID FROM DT_PLAN A WHERE A.PLAN_ID = PLAN_ID AND A.PRODUCT_DETAIL_ID = ");
						sqlWhere.append(dtPlanI.getProductDetailId());
						sqlWhere.append(" ) )  ");
						sqlWhere.append(" )  ");

						// Within a bay the highest row comes first, so the highest free rows are
						// filled before lower ones.
						sqlWhere.append(" ORDER BY BAY ASC, ROW DESC  ");

						ArrayList<dtPallet> lstDtPallets = palletDAO.getListPalletByPlan(sqlWhere.toString());
						// A bay is used only when the query returns as many pallets as the buffer
						// has rows; a bay with fewer matches is skipped entirely.
						if (lstDtPallets.size() == dtBuffer.getMaxRow()) {

							for (dtPallet dtPallet : lstDtPallets) {

								// Only free pallets are claimed; matching P or W pallets are
								// passed over without using up the amount. For example, with
								// amount 2 and statuses F, P, F, the first and third pallets are
								// assigned to dtPlanI and the count reaches 0.
								if ("F".equals(dtPallet.getPalletStatus())) {

									dtPallet.setDeviceBufferId(dtDeviceBufferI.getDeviceBufferId());
									dtPallet.setPlanId(dtPlanI.getPlanId());
									dtPallet.setPalletStatus("P");
									dtPallet.setUpdUsrId(dtPlan.getUpdUsrId());

									palletDAO.updatePallet(dtPallet);

									palletAmountPlan--;
								}

								// A Java break leaves only one loop, so the zero check is repeated
								// at each of the four loop levels to stop the whole search.
								if (palletAmountPlan == 0) {
									break;
								}
							}

							if (palletAmountPlan == 0) {
								break;
							}
						}
					}
					if (palletAmountPlan == 0) {
						break;
					}
				}
				if (palletAmountPlan == 0) {
					break;
				}
			}

			// Set to 1 first, then overwritten with -2 when the pallets found fall short. In that
			// case every pallet update made above is rolled back, so a partial reservation is
			// never kept.
			flagInsert = 1;

			if (palletAmountPlan == 0) {
				Constant.conn.commit();
			} else {
				Constant.rollback();
				flagInsert = -2;
			}

		} catch (Exception e) {
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flagInsert;
	}

	/**
	 * Validates the whole list before deleting anything. If any plan gets a positive result from
	 * checkValidatePlanDelete, the call returns -2 with nothing deleted; otherwise all plans are
	 * deleted in one transaction.
	 */
	public int deleteListPlan(ArrayList<dtPlan> lstDtPlan) throws Exception {
		int flg = -1;

		Constant.lock.lock();
		try {

			if (Constant.conn == null)
				editDataBaseBusiness.connect();

			for (dtPlan dtPlan : lstDtPlan) {

				int checkDelete = planDAO.checkValidatePlanDelete(dtPlan);
				// This early return leaves auto-commit untouched and still releases the lock in
				// finally.
				if (checkDelete > 0)
					return -2;
			}
			Constant.conn.setAutoCommit(false);
			for (dtPlan dtPlan : lstDtPlan) {

				planDAO.deletePlan(dtPlan);
			}
			Constant.conn.commit();
			flg = 1;
		} catch (Exception e) {
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flg;
	}

	/**
	 * Writes each plan's amount through updateAmountPlan in one transaction, returning 1, or -1
	 * after a rollback.
	 */
	public int updateListAmountPlan(ArrayList<dtPlan> lstDtPlan) throws Exception {
		int flagInsert = -1;

		Constant.lock.lock();
		try {

			if (Constant.conn == null)
				editDataBaseBusiness.connect();

			Constant.conn.setAutoCommit(false);
			for (dtPlan dtPlan : lstDtPlan) {

				planDAO.updateAmountPlan(dtPlan);
			}

			Constant.conn.commit();
			flagInsert = 1;

		} catch (Exception e) {
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flagInsert;
	}

	/**
	 * flgDeleteInsert chooses the mode. Mode 0 deletes the active date's plans and then inserts or
	 * adds; mode 1 adds the sheet amount to an existing plan; mode 2 overwrites it. Any other
	 * value still creates missing master data but writes no plan.
	 */
	public int importPlan(clImportPlan clImportPlan) throws Exception {
		int flagInsert = -1;
		Constant.lock.lock();
		try {
			if (Constant.conn == null)
				editDataBaseBusiness.connect();
			ArrayList<structExcel> lstStructExcels = clImportPlan.getStructExcels();
			// A null or empty sheet returns -1 before auto-commit is changed.
			if (lstStructExcels == null || lstStructExcels.size() == 0)
				return flagInsert;
			Constant.conn.setAutoCommit(false);

			dtPlan dtPlan = new dtPlan();

			// delete toan bo
			if (clImportPlan.getFlgDeleteInsert() == 0) {
				dtPlan.setActiveDate(clImportPlan.getActveDate());
				// This delete happens inside the same uncommitted transaction as the rows that
				// follow.
				planDAO.deletePlanActiveDate(dtPlan);
			}

			for (structExcel structExcel : lstStructExcels) {

				dtPlan = new dtPlan();

				dtDevice dtDevice = new dtDevice();

				dtDevice.setDeviceName(structExcel.getDeviceName());

				dtDevice = deviceDAO.getDeviceByName(dtDevice);

				// neu khong ton tai device
				if (dtDevice == null) {

					// A new id is the current max plus one, so max 7 gives 8. Holding
					// Constant.lock keeps the methods of this class from computing the same id at
					// the same time.
					int maxDeviceId = deviceDAO.getMaxDeviceId();

					maxDeviceId++;

					dtDevice = new dtDevice();
					dtDevice.setDeviceId(maxDeviceId);
					dtDevice.setDeviceName(structExcel.getDeviceName());
					dtDevice.setCreUsrId(clImportPlan.getCreUsrId());
					dtDevice.setUpdUsrId(clImportPlan.getUpdUsrId());

					deviceDAO.insertDevice(dtDevice);
				}

				// get productDetailId
				dtProduct dtProduct = productDAO.getProduct(structExcel);
				dtProductDetail dtProductDetail = new dtProductDetail();
				dtDeviceProduct dtDeviceProduct = new dtDeviceProduct();

				// A new product needs a new product detail and a new device-product link, so all
				// three are inserted without any lookup.
				if (dtProduct == null) {
					// new product
					dtProduct = new dtProduct();
					int productId = productDAO.getMaxProductId();
					productId++;
					dtProduct.setProductId(productId);
					dtProduct.setProductName(structExcel.getProductName());
					dtProduct.setCreUsrId(clImportPlan.getCreUsrId());
					dtProduct.setUpdUsrId(clImportPlan.getUpdUsrId());
					dtProduct.setImageProductUrl(structExcel.getImageProductUrl());
					productDAO.insertProduct(dtProduct);

					// insert product detail
					dtProductDetail.setProductId(dtProduct.getProductId());
					dtProductDetail.setProductDetailName(structExcel.getProductDetailName());
					dtProductDetail.setCreUsrId(clImportPlan.getCreUsrId());
					dtProductDetail.setUpdUsrId(clImportPlan.getUpdUsrId());

					int productDetailId = productDAO.getMaxProductDetailId();
					productDetailId++;
					dtProductDetail.setProductDetailId(productDetailId);
					productDAO.insertProductDetailWithId(dtProductDetail);

					// get max device_product_id

					int deviceProductId = deviceDAO.getMaxDeviceProductId();
					deviceProductId++;

					// insert device_product
					dtDeviceProduct.setDeviceProductId(deviceProductId);
					dtDeviceProduct.setDeviceId(dtDevice.getDeviceId());
					dtDeviceProduct.setProductId(dtProduct.getProductId());
					dtDeviceProduct.setCheckStatus(true);
					dtDeviceProduct.setCreUsrId(clImportPlan.getCreUsrId());
					dtDeviceProduct.setUpdUsrId(clImportPlan.getUpdUsrId());

					deviceDAO.insertDeviceProductWithId(dtDeviceProduct);

				} else {

					// get product detail
					dtProductDetail.setProductId(dtProduct.getProductId());
					dtProductDetail.setProductDetailName(structExcel.getProductDetailName());
					// For an existing product, the detail is looked up by product id and name and
					// created only if missing. The device-product link is then found or created in
					// the same way.
					dtProductDetail = productDAO.getProductDetailByProductIdAndName(dtProductDetail);
					if (dtProductDetail == null) {
						dtProductDetail = new dtProductDetail();
						dtProductDetail.setProductId(dtProduct.getProductId());
						dtProductDetail.setProductDetailName(structExcel.getProductDetailName());
						dtProductDetail.setCreUsrId(clImportPlan.getCreUsrId());
						dtProductDetail.setUpdUsrId(clImportPlan.getUpdUsrId());

						int productDetailId = productDAO.getMaxProductDetailId();
						productDetailId++;
						dtProductDetail.setProductDetailId(productDetailId);
						productDAO.insertProductDetailWithId(dtProductDetail);
					}

					// get device_product

					dtDeviceProduct.setProductId(dtProduct.getProductId());
					dtDeviceProduct.setDeviceId(dtDevice.getDeviceId());

					dtDeviceProduct = productDAO.getDeviceProductByDeviceIdProductId(dtDeviceProduct);
					if (dtDeviceProduct == null) {
						int deviceProductId = deviceDAO.getMaxDeviceProductId();
						deviceProductId++;

						// insert device_product
						dtDeviceProduct = new dtDeviceProduct();
						dtDeviceProduct.setDeviceProductId(deviceProductId);
						dtDeviceProduct.setDeviceId(dtDevice.getDeviceId());
						dtDeviceProduct.setProductId(dtProduct.getProductId());
						dtDeviceProduct.setCheckStatus(true);
						dtDeviceProduct.setCreUsrId(clImportPlan.getCreUsrId());
						dtDeviceProduct.setUpdUsrId(clImportPlan.getUpdUsrId());

						deviceDAO.insertDeviceProductWithId(dtDeviceProduct);
					}
				}

				// Looks up the plan by device-product, product detail and active date, then
				// inserts it with the sheet amount or overwrites the amount on the existing plan.
				// Every imported plan gets time work id 1.
				if (clImportPlan.getFlgDeleteInsert() == 2) {
					// get plan
					dtPlan.setDeviceProductId(dtDeviceProduct.getDeviceProductId());
					dtPlan.setProductDetailId(dtProductDetail.getProductDetailId());
					dtPlan.setActiveDate(clImportPlan.getActveDate());
					dtPlan = planDAO.getPlanByDeviceProduct(dtPlan);

					if (dtPlan == null) {
						dtPlan = new dtPlan();
						dtPlan.setDeviceProductId(dtDeviceProduct.getDeviceProductId());
						dtPlan.setTimeWorkId(1);
						dtPlan.setProductDetailId(dtProductDetail.getProductDetailId());
						dtPlan.setPalletAmount(structExcel.getPalletAmount());
						dtPlan.setActiveDate(clImportPlan.getActveDate());
						dtPlan.setCreUsrId(clImportPlan.getCreUsrId());
						dtPlan.setUpdUsrId(clImportPlan.getUpdUsrId());
						planDAO.insertPlan(dtPlan);
					} else {
						dtPlan.setDeviceProductId(dtDeviceProduct.getDeviceProductId());
						dtPlan.setTimeWorkId(1);
						dtPlan.setProductDetailId(dtProductDetail.getProductDetailId());
						dtPlan.setPalletAmount(structExcel.getPalletAmount());
						dtPlan.setActiveDate(clImportPlan.getActveDate());
						dtPlan.setCreUsrId(clImportPlan.getCreUsrId());
						dtPlan.setUpdUsrId(clImportPlan.getUpdUsrId());
						planDAO.updatePlan(dtPlan);
					}

				} else if (clImportPlan.getFlgDeleteInsert() == 1) {
					// get plan
					dtPlan.setDeviceProductId(dtDeviceProduct.getDeviceProductId());
					// Same lookup as mode 2, but an existing plan keeps its amount plus the
					// sheet's, so 10 existing plus 4 from the sheet saves 14.
					dtPlan.setProductDetailId(dtProductDetail.getProductDetailId());
					dtPlan.setActiveDate(clImportPlan.getActveDate());
					dtPlan = planDAO.getPlanByDeviceProduct(dtPlan);

					if (dtPlan == null) {
						dtPlan = new dtPlan();
						dtPlan.setDeviceProductId(dtDeviceProduct.getDeviceProductId());
						dtPlan.setTimeWorkId(1);
						dtPlan.setProductDetailId(dtProductDetail.getProductDetailId());
						dtPlan.setPalletAmount(structExcel.getPalletAmount());
						dtPlan.setActiveDate(clImportPlan.getActveDate());
						dtPlan.setCreUsrId(clImportPlan.getCreUsrId());
						dtPlan.setUpdUsrId(clImportPlan.getUpdUsrId());
						planDAO.insertPlan(dtPlan);
					} else {
						dtPlan.setDeviceProductId(dtDeviceProduct.getDeviceProductId());
						dtPlan.setTimeWorkId(1);
						dtPlan.setProductDetailId(dtProductDetail.getProductDetailId());
						dtPlan.setPalletAmount(dtPlan.getPalletAmount() + structExcel.getPalletAmount());
						dtPlan.setActiveDate(clImportPlan.getActveDate());
						dtPlan.setCreUsrId(clImportPlan.getCreUsrId());
						dtPlan.setUpdUsrId(clImportPlan.getUpdUsrId());
						planDAO.updatePlan(dtPlan);
					}

				} else if (clImportPlan.getFlgDeleteInsert() == 0) {
					// get plan
					dtPlan = new dtPlan();
					// Uses the same insert-or-add logic as mode 1, applied after the delete by
					// active date at the start.
					dtPlan.setDeviceProductId(dtDeviceProduct.getDeviceProductId());
					dtPlan.setProductDetailId(dtProductDetail.getProductDetailId());
					dtPlan.setActiveDate(clImportPlan.getActveDate());
					dtPlan = planDAO.getPlanByDeviceProduct(dtPlan);

					if (dtPlan == null) {
						dtPlan = new dtPlan();
						dtPlan.setDeviceProductId(dtDeviceProduct.getDeviceProductId());
						dtPlan.setTimeWorkId(1);
						dtPlan.setProductDetailId(dtProductDetail.getProductDetailId());
						dtPlan.setPalletAmount(structExcel.getPalletAmount());
						dtPlan.setActiveDate(clImportPlan.getActveDate());
						dtPlan.setCreUsrId(clImportPlan.getCreUsrId());
						dtPlan.setUpdUsrId(clImportPlan.getUpdUsrId());
						planDAO.insertPlan(dtPlan);
					} else {
						dtPlan.setDeviceProductId(dtDeviceProduct.getDeviceProductId());
						dtPlan.setTimeWorkId(1);
						dtPlan.setProductDetailId(dtProductDetail.getProductDetailId());
						dtPlan.setPalletAmount(dtPlan.getPalletAmount() + structExcel.getPalletAmount());
						dtPlan.setActiveDate(clImportPlan.getActveDate());
						dtPlan.setCreUsrId(clImportPlan.getCreUsrId());
						dtPlan.setUpdUsrId(clImportPlan.getUpdUsrId());
						planDAO.updatePlan(dtPlan);
					}
				}
			}

			// One commit covers the whole sheet; any exception on any row rolls everything back
			// and returns -1.
			Constant.conn.commit();
			flagInsert = 1;
		} catch (Exception e) {
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flagInsert;
	}
}
