/*
 * Reads and writes pallet data through PalletDAO and the product, device and plan DAOs, all
 * sharing the static connection and lock held by Constant. The two read methods open the
 * connection on first use and return plans with their buffers and pallets, or pallets for a
 * buffer. Every write method takes Constant.lock, turns auto-commit off, runs its DAO calls, then
 * commits, or rolls back and returns -1 on any exception instead of rethrowing. setDataPallet also
 * finds or creates the device-product, plan and device-buffer rows before updating the pallet, all
 * in one transaction.
 */
package evvinor.robot.business;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import evvinor.robot.dao.DeviceDAO;
import evvinor.robot.dao.PalletDAO;
import evvinor.robot.dao.PlanDAO;
import evvinor.robot.dao.ProductDAO;
import evvinor.robot.model.dtBuffer;
import evvinor.robot.model.dtDeviceBuffer;
import evvinor.robot.model.dtDeviceProduct;
import evvinor.robot.model.dtPallet;
import evvinor.robot.model.dtPlan;
import evvinor.robot.model.dtSetDataPallet;

@Component
public class PalletBusiness {
	static final Logger logger = Logger.getLogger(PalletBusiness.class);
	@Autowired
	private EditDataBaseBusiness editDataBaseBusiness;
	@Autowired
	private PalletDAO palletDAO;
	@Autowired
	private ProductDAO productDAO;
	@Autowired
	private DeviceDAO deviceDAO;
	@Autowired
	private PlanDAO planDAO;

	/**
	 *get ListPallet
	 *@param planSearch
	 *@return ArrayList<dtPlan>
	 * @throws Exception
	 */
	public ArrayList<dtPlan> getListPlanPallet(dtPlan planSearch) throws Exception{
		ArrayList<dtPlan> listPlan = new ArrayList<dtPlan>();
		try {
			// The shared static connection is opened lazily; every method here repeats this check
			// before touching a DAO.
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			// get plan
			listPlan = palletDAO.getListPlanByTimeWork(planSearch);

			// set buffer
			for (dtPlan plan : listPlan) {
				ArrayList<dtBuffer> listBuffer = palletDAO.getListBufferByPlanId(plan);
				
				// set pallet
				for (dtBuffer buffer : listBuffer) {
					dtPallet pallet = new dtPallet();
					pallet.setPlanId(plan.getPlanId());
					pallet.setBufferId(buffer.getBufferId());
					// The status filter comes from the search criteria, not from the plan, so
					// every buffer's pallets are filtered the same way.
					pallet.setPalletStatus(planSearch.getPalletStatus());
					ArrayList<dtPallet> listPallet = palletDAO.getListPalletByPlanIdBufferId(pallet);
					buffer.setPallets(listPallet);
				}
				
				// When the plan has no buffers, it falls back to the buffers of the plan's device;
				// these fallback buffers get no pallets from this method.
				if(listBuffer.size() <= 0){
					listBuffer = palletDAO.getListBufferByDeviceId(plan);
				}
				
				plan.setBuffers(listBuffer);
			}

		} catch (Exception e) {
			// Logged and rethrown here, unlike getListPalletBufferId, which swallows the error.
			logger.error(e.getMessage());
			throw e;
		}
		return listPlan;
	}
	
	/**
	 *getListPalletBufferId
	 *@param pallet
	 *@return ArrayList<dtPallet>
	 * @throws Exception
	 */
	public ArrayList<dtPallet> getListPalletBufferId(dtPallet pallet) throws Exception{
		ArrayList<dtPallet> listPallet = new ArrayList<dtPallet>();
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			// get pallets
			listPallet = palletDAO.getListPalletBufferId(pallet);
		} catch (Exception e) {
			// The exception is swallowed, so callers get an empty list and cannot tell an error
			// from a buffer with no pallets.
			logger.error(e.getMessage());
		}
		return listPallet;
	}
	
	/**
	 * update list pallet
	 *@param listPallet
	 *@return 1 on success, -1 on error
	 * @throws Exception
	 */
	public int updateListPallet(ArrayList<dtPallet> listPallet) throws Exception{
		// Stays -1 unless the commit below succeeds.
		int flg = -1;
		// Serialises use of the shared connection and its auto-commit mode across writers; the
		// finally block releases it even when an update fails.
		Constant.lock.lock();
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			// With auto-commit off, all pallets are updated as one unit: if the third update
			// throws, the first two are rolled back. An empty list commits nothing and still
			// returns 1.
			Constant.conn.setAutoCommit(false);
			
			for(dtPallet pallet : listPallet){
				palletDAO.updatePallet(pallet);
			}
			Constant.conn.commit();
			flg = 1;
		} catch (Exception e) {
			// The error is logged and -1 returned; nothing is rethrown despite the throws clause.
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flg;
	}
	
	/**
	 * update pallet status
	 *@param pallet
	 *@return 1 on success, -1 on error
	 * @throws Exception
	 */
	public int updatePalletStatus(dtPallet pallet) throws Exception{
		int flg = -1;
		Constant.lock.lock();
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			Constant.conn.setAutoCommit(false);
			palletDAO.updatePalletStatus(pallet);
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
	 * update list pallet status
	 *@param listPallet
	 *@return 1 on success, -1 on error
	 * @throws Exception
	 */
	public int updateListPalletStatus(ArrayList<dtPallet> listPallet) throws Exception{
		int flg = -1;
		Constant.lock.lock();
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			Constant.conn.setAutoCommit(false);
			// Same all-or-nothing batch as updateListPallet, but only the status is written per
			// pallet.
			for(dtPallet pallet : listPallet){
				palletDAO.updatePalletStatus(pallet);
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
	 * update list pallet data
	 *@param listPallet
	 *@return 1 on success, -1 on error
	 * @throws Exception
	 */
	public int updateListPalletData(ArrayList<dtPallet> listPallet) throws Exception{
		int flg = -1;
		Constant.lock.lock();
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			Constant.conn.setAutoCommit(false);
			for(dtPallet pallet : listPallet){
				palletDAO.updateDataPallet(pallet);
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
	 * Update Data Pallet
	 * @param param
	 * @return 1 on success, -2 if the pallet is not found, -1 on error
	 * @throws Exception
	 */
	public int setDataPallet(dtSetDataPallet param) throws Exception {
		// 1 on success, -2 when no pallet matches, -1 when any step throws.
		int flg = -1;
		Constant.lock.lock();
		try {
			if (Constant.conn == null) {
				editDataBaseBusiness.connect();
			}
			Constant.conn.setAutoCommit(false);
			
			dtDeviceProduct deviceProduct = new dtDeviceProduct();
			dtPlan plan = new dtPlan();
			dtDeviceBuffer deviceBuffer = new dtDeviceBuffer();
			dtPallet pallet = new dtPallet();
			
			// 最初にPalletTableへアクセスする
			pallet.setBufferId(param.getBufferId());
			pallet.setRow(param.getRow());
			pallet.setBay(param.getBay());
			// Looks up the pallet by buffer, row and bay; the result replaces the probe object, so
			// the setters below change the fetched pallet.
			pallet = palletDAO.getPallet(pallet);
			// This early return skips commit and rollback; nothing has been written yet, and
			// finally still unlocks.
			if (pallet == null) {
				// エラーコードをセット
				return -2;
			}
			
			// Palletステータス != "F" の時のみ、他やる
			if (!"F".equals(param.getPalletStatus())) {
				// A missing active date defaults to the database's system date and is written back
				// into param, so the plan lookup and insert below use the same value.
				if (StringUtils.isEmpty(param.getActiveDate())) {
					// Init activeDate
					param.setActiveDate(palletDAO.getDateSys());
				}
				
				deviceProduct.setDeviceId(param.getDeviceId());
				deviceProduct.setProductId(param.getProductId());
				dtDeviceProduct tempDeviceProduct = productDAO.getDeviceProductByDeviceIdProductId(deviceProduct);
				if (tempDeviceProduct == null) {
					// 新しい
					int deviceProductId = deviceDAO.getMaxDeviceProductId() + 1;
					tempDeviceProduct = new dtDeviceProduct();
					tempDeviceProduct.setDeviceProductId(deviceProductId);
					tempDeviceProduct.setDeviceId(param.getDeviceId());
					tempDeviceProduct.setProductId(param.getProductId());
					tempDeviceProduct.setCreUsrId(param.getCreUsrId());
					tempDeviceProduct.setUpdUsrId(param.getUpdUsrId());
					deviceDAO.insertDeviceProductWithId(tempDeviceProduct);
				}
				
				plan.setDeviceProductId(tempDeviceProduct.getDeviceProductId());
				plan.setProductDetailId(param.getProductDetailId());
				plan.setActiveDate(param.getActiveDate());
				dtPlan tempPlan = planDAO.getPlanByDeviceProduct(plan);
				if (tempPlan == null) {
					// ゼロから
					int maxPlanId = planDAO.getMaxPlanId() + 1;
					tempPlan = new dtPlan();
					tempPlan.setPlanId(maxPlanId);
					tempPlan.setDeviceProductId(tempDeviceProduct.getDeviceProductId());
					// A new plan starts with time work id 1 and a pallet amount of 1 for this
					// pallet.
					tempPlan.setTimeWorkId(1);
					tempPlan.setProductDetailId(param.getProductDetailId());
					tempPlan.setPalletAmount(1);
					tempPlan.setActiveDate(param.getActiveDate());
					tempPlan.setCreUsrId(param.getCreUsrId());
					tempPlan.setUpdUsrId(param.getUpdUsrId());
					planDAO.insertPlanWithId(tempPlan);
				} else {
					// An existing plan gains one pallet, for example 3 becomes 4, and both user
					// ids are overwritten from param.
					int palletAmount = tempPlan.getPalletAmount();
					palletAmount += 1;
					tempPlan.setPalletAmount(palletAmount);
					tempPlan.setCreUsrId(param.getCreUsrId());
					tempPlan.setUpdUsrId(param.getUpdUsrId());
					planDAO.updatePlan(tempPlan);
				}
				
				plan = tempPlan;
				
				deviceBuffer.setDeviceId(param.getDeviceId());
				deviceBuffer.setBufferId(param.getBufferId());
				dtDeviceBuffer tempDeviceBuffer = deviceDAO.getDeviceBuffer(deviceBuffer);
				// Same find-or-create pattern, with the new id again being the max plus one.
				if (tempDeviceBuffer == null) {
					// ゼロから
					int maxDeviceBuffer = deviceDAO.getMaxDeviceBufferId() + 1;
					tempDeviceBuffer = new dtDeviceBuffer();
					tempDeviceBuffer.setDeviceBufferId(maxDeviceBuffer);
					tempDeviceBuffer.setDeviceId(param.getDeviceId());
					tempDeviceBuffer.setBufferId(param.getBufferId());
					// A new device-buffer gets sort order 1 and check status true; an existing one
					// is only re-marked true with new user ids.
					tempDeviceBuffer.setBufferSort(1);
					tempDeviceBuffer.setCheckStatus(true);
					tempDeviceBuffer.setCreUsrId(param.getCreUsrId());
					tempDeviceBuffer.setUpdUsrId(param.getUpdUsrId());
					deviceDAO.insertDeviceBufferWithId(tempDeviceBuffer);
				} else {
					tempDeviceBuffer.setCheckStatus(true);
					tempDeviceBuffer.setCreUsrId(param.getCreUsrId());
					tempDeviceBuffer.setUpdUsrId(param.getUpdUsrId());
					deviceDAO.updateDeviceBuffer(tempDeviceBuffer);
				}
				
				deviceBuffer = tempDeviceBuffer;
			}
			


			// The pallet is linked to the resolved device buffer and plan, then updatePalletMan
			// writes it; the commit covers every insert and update above.
			pallet.setDeviceBufferId(deviceBuffer.getDeviceBufferId());
			pallet.setPlanId(plan.getPlanId());
			pallet.setPalletStatus(param.getPalletStatus());
			pallet.setCreUsrId(param.getCreUsrId());
			pallet.setUpdUsrId(param.getUpdUsrId());
			
			palletDAO.updatePalletMan(pallet);
			Constant.conn.commit();
			flg = 1;
		} catch (Exception e) {
			// The rollback also undoes any device-product, plan or device-buffer rows inserted
			// earlier in this call.
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flg;
	}
}
