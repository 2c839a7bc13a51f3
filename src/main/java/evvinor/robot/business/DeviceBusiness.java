/*
 * Service layer for devices and their product, buffer and pallet links, built on DeviceDAO over a
 * shared connection in Constant.conn, which every public method opens lazily through
 * EditDataBaseBusiness while it is still null. Read methods log any failure and return null, -1 or
 * an empty list instead of throwing. Write methods hold Constant.lock, run their duplicate or
 * dependency checks before any DAO write, do those writes in one transaction, and commit or call
 * Constant.rollback. The lock is released in finally, including on early returns. Integer results
 * use 1 for success, -1 for failure and -2 for a blocked name or delete, and dtDevice results
 * carry -1 or -2 in their id.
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
import evvinor.robot.model.dtDevice;
import evvinor.robot.model.dtDeviceBuffer;
import evvinor.robot.model.dtDevicePallet;
import evvinor.robot.model.dtDeviceProduct;
import evvinor.robot.model.dtDeviceProductPallet;

@Component
public class DeviceBusiness {
	static final Logger logger = Logger.getLogger(DeviceBusiness.class);

	@Autowired
	private DeviceDAO deviceDAO;

	@Autowired
	private EditDataBaseBusiness editDataBaseBusiness;

	/**
	 * Returns null when connecting or the query fails, so callers must handle a null list.
	 */
	public ArrayList<dtDevice> getListDevice() throws Exception {
		ArrayList<dtDevice> lstDevice = null;

		try {
			// Connect DB
			if (Constant.conn == null){
				editDataBaseBusiness.connect();
			}
			lstDevice = deviceDAO.getListDevice();
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		}

		return lstDevice;
	}

	/**
	 * Callers in this class treat a positive result as a name already in use; -1 means the
	 * connection or query failed.
	 */
	public int checkDuplicateNameDevice(dtDevice device) throws Exception {
		int flg = -1;

		try {
			// Connect DB
			if (Constant.conn == null){
				editDataBaseBusiness.connect();
			}
			flg = deviceDAO.checkDuplicateNameDevice(device);
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		}

		return flg;
	}

	/**
	 * Variant used on the update paths below, where the device already has a positive id; returns
	 * -1 on failure.
	 */
	public int checkDuplicateNameDeviceById(dtDevice device) throws Exception {
		int flg = -1;

		try {
			// Connect DB
			if (Constant.conn == null){
				editDataBaseBusiness.connect();
			}
			flg = deviceDAO.checkDuplicateNameDeviceById(device);
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		}

		return flg;
	}

	/**
	 * Returns the same device object with its id rewritten: -2 if the name is taken, which is
	 * checked before any write; -1 after a rollback on any exception; otherwise the new id.
	 */
	public dtDevice insertDevice(dtDevice device) throws Exception {
		Constant.lock.lock();
		try {
			// Connect DB
			if (Constant.conn == null){
				editDataBaseBusiness.connect();
			}
			int checkDuplicate = deviceDAO.checkDuplicateNameDevice(device);
			if (checkDuplicate > 0) {
				device.setDeviceId(-2);
				return device;
			}

			Constant.conn.setAutoCommit(false);

			// A new id is assigned only when none is set; with a current maximum of 7 the device
			// becomes 8. The maximum is read while the lock is held, so two inserts through this
			// class cannot pick the same id. A device that arrives with a positive id is returned
			// unchanged and nothing is inserted.
			if(device.getDeviceId() <=0){
				int maxDeviceId = deviceDAO.getMaxDeviceId();
				maxDeviceId = maxDeviceId + 1;
				device.setDeviceId(maxDeviceId);
				deviceDAO.insertDevice(device);
			}

			Constant.conn.commit();
		} catch (Exception ex) {
			Constant.rollback();
			logger.error(ex.getMessage());
			device.setDeviceId(-1);
		} finally {
			Constant.lock.unlock();
		}

		return device;
	}

	/**
	 * Every name is checked first, so one duplicate rejects the whole list with -2 before anything
	 * is written. Each device then gets the maximum id plus one, re-read after each insert in the
	 * same transaction, so three devices after a maximum of 7 become 8, 9 and 10. Returns the last
	 * inserted device; an empty list returns the placeholder with id -1 even though the commit
	 * succeeds.
	 */
	public dtDevice insertListDevice(ArrayList<dtDevice> lstDevice) throws Exception {
		dtDevice ret = new dtDevice();
		ret.setDeviceId(-1);

		Constant.lock.lock();
		try {
			// Connect DB
			if (Constant.conn == null){
				editDataBaseBusiness.connect();
			}

			for (dtDevice dtDevice : lstDevice) {
				int checkDuplicate = deviceDAO.checkDuplicateNameDevice(dtDevice);
				if (checkDuplicate > 0) {
					ret.setDeviceId(-2);
					return ret;
				}
			}

			Constant.conn.setAutoCommit(false);

			for (dtDevice dtDevice : lstDevice) {
				ret = dtDevice;
				int maxDeviceId = deviceDAO.getMaxDeviceId();
				maxDeviceId = maxDeviceId + 1;
				ret.setDeviceId(maxDeviceId);
				deviceDAO.insertDevice(ret);
			}


			Constant.conn.commit();
		} catch (Exception ex) {
			Constant.rollback();
			logger.error(ex.getMessage());
			ret.setDeviceId(-1);
		} finally {
			Constant.lock.unlock();
		}

		return ret;
	}

	/**
	 * Renames only devices with positive ids, after checking all of them, so one clash returns -2
	 * with nothing written. Image files are removed only after the commit, and only when
	 * checkImageExist reports no remaining use of the old image, so an update that fails before
	 * the commit never removes a file.
	 */
	public int updateListNameDevice(ArrayList<dtDevice> lstDevice, HttpServletRequest request) throws Exception {
		int flg = -1;

		Constant.lock.lock();
		try {
			// Connect DB
			if (Constant.conn == null){
				editDataBaseBusiness.connect();
			}
			for (dtDevice device : lstDevice) {
				if(device.getDeviceId() > 0){
					int checkDuplicate = deviceDAO.checkDuplicateNameDeviceById(device);
					if (checkDuplicate> 0) {
						return -2;
					}
				}
			}

			Constant.conn.setAutoCommit(false);


			for (dtDevice device : lstDevice) {
				if(device.getDeviceId() > 0){
					deviceDAO.updateNameDevice(device);
				}
			}

			Constant.conn.commit();

			// Delete images that no device uses any more
			for (dtDevice device : lstDevice) {
				if(device.getDeviceId() > 0){
					if (StringUtils.isNotEmpty(device.getImageDeviceUrlOld())){
						int checkFileImage = deviceDAO.checkImageExist(device.getImageDeviceUrlOld());
						if (checkFileImage==0){
							// Images live in the web application's images/ directory, resolved
							// through the servlet context.
							String UPLOADED_FOLDER = request.getServletContext().getRealPath("images/");
							deleteImageFile(UPLOADED_FOLDER, device.getImageDeviceUrlOld());
						}
					}
				}
		    }

			flg = 1;

		} catch (Exception ex) {
			Constant.rollback();
			logger.error(ex.getMessage());
		} finally {
			Constant.lock.unlock();
		}

		return flg;
	}

	/**
	 * For a device with a positive id, this updates the row and then rebuilds its product and
	 * buffer links. A device without a positive id skips all writes yet still returns 1.
	 */
	public int updateDevice(dtDevice device) throws Exception {
		int flg = -1;

		Constant.lock.lock();
		try {
			// Connect DB
			if (Constant.conn == null){
				editDataBaseBusiness.connect();
			}
			if(device.getDeviceId() > 0){
				int checkDuplicate = deviceDAO.checkDuplicateNameDeviceById(device);
				if (checkDuplicate> 0) {
					return -2;
				}
			}


			Constant.conn.setAutoCommit(false);

			if(device.getDeviceId() > 0){
				deviceDAO.updateDevice(device);

				//Product
				dtDeviceProduct deviceProductStatus = new dtDeviceProduct();
				deviceProductStatus.setDeviceId(device.getDeviceId());
				deviceProductStatus.setUpdUsrId(device.getUpdUsrId());
				deviceProductStatus.setCheckStatus(false);
				deviceDAO.updateStatusDeviceProductByDeviceId(deviceProductStatus);

				if (device.getDeviceProducts()!=null){
					for (dtDeviceProduct deviceProduct: device.getDeviceProducts()) {
						// Child rows take the parent's id and user ids, so callers need not fill
						// them in.
						deviceProduct.setDeviceId(device.getDeviceId());
						deviceProduct.setCreUsrId(device.getCreUsrId());
						deviceProduct.setUpdUsrId(device.getUpdUsrId());

						// A checked entry with a positive link id is updated and one without is
						// inserted; an unchecked entry is left as reset above.
						if (deviceProduct.getCheckStatus() && deviceProduct.getDeviceProductId() > 0){
							deviceDAO.updateDeviceProduct(deviceProduct);
						}else if (deviceProduct.getCheckStatus() && deviceProduct.getDeviceProductId() <=0){
							deviceDAO.insertDeviceProduct(deviceProduct);
						}
					}
				}

				//Buffer
				dtDeviceBuffer deviceBufferStatus = new dtDeviceBuffer();
				deviceBufferStatus.setDeviceId(device.getDeviceId());
				deviceBufferStatus.setUpdUsrId(device.getUpdUsrId());
				deviceBufferStatus.setCheckStatus(false);
				deviceDAO.updateStatusDeviceBufferByDeviceId(deviceBufferStatus);

				if (device.getDeviceBuffers()!=null){
					for (dtDeviceBuffer deviceBuffer: device.getDeviceBuffers()) {
						deviceBuffer.setDeviceId(device.getDeviceId());
						deviceBuffer.setCreUsrId(device.getCreUsrId());
						deviceBuffer.setUpdUsrId(device.getUpdUsrId());

						if (deviceBuffer.getCheckStatus() && deviceBuffer.getDeviceBufferId() > 0){
							deviceDAO.updateDeviceBuffer(deviceBuffer);
						}else if (deviceBuffer.getCheckStatus() && deviceBuffer.getDeviceBufferId() <=0){
							deviceDAO.insertDeviceBuffer(deviceBuffer);
						}
					}
				}
			}

			Constant.conn.commit();

			flg = 1;

		} catch (Exception ex) {
			Constant.rollback();
			logger.error(ex.getMessage());
		} finally {
			Constant.lock.unlock();
		}

		return flg;
	}

	/**
	 * Applies the rules of updateDevice to a whole list in one transaction. Duplicate checks for
	 * all devices run before the first write, so -2 leaves every device unchanged, and any failure
	 * rolls back the whole list.
	 */
	public int updateListDevice(ArrayList<dtDevice> lstDevice) throws Exception {
		int flg = -1;

		Constant.lock.lock();
		try {
			// Connect DB
			if (Constant.conn == null){
				editDataBaseBusiness.connect();
			}
			for (dtDevice device : lstDevice) {
				if(device.getDeviceId() > 0){
					int checkDuplicate = deviceDAO.checkDuplicateNameDeviceById(device);
					if (checkDuplicate> 0) {
						return -2;
					}
				}
			}

			Constant.conn.setAutoCommit(false);

			for (dtDevice device : lstDevice) {
				if(device.getDeviceId() > 0){
					deviceDAO.updateDevice(device);

					//Product
					dtDeviceProduct deviceProductStatus = new dtDeviceProduct();
					deviceProductStatus.setDeviceId(device.getDeviceId());
					deviceProductStatus.setUpdUsrId(device.getUpdUsrId());
					deviceProductStatus.setCheckStatus(false);
					deviceDAO.updateStatusDeviceProductByDeviceId(deviceProductStatus);

					if (device.getDeviceProducts()!=null){
						for (dtDeviceProduct deviceProduct: device.getDeviceProducts()) {
							deviceProduct.setDeviceId(device.getDeviceId());
							deviceProduct.setCreUsrId(device.getCreUsrId());
							deviceProduct.setUpdUsrId(device.getUpdUsrId());

							if (deviceProduct.getCheckStatus() && deviceProduct.getDeviceProductId() > 0){
								deviceDAO.updateDeviceProduct(deviceProduct);
							}else if (deviceProduct.getCheckStatus() && deviceProduct.getDeviceProductId() <=0){
								deviceDAO.insertDeviceProduct(deviceProduct);
							}
						}
					}

					//Buffer
					dtDeviceBuffer deviceBufferStatus = new dtDeviceBuffer();
					deviceBufferStatus.setDeviceId(device.getDeviceId());
					deviceBufferStatus.setUpdUsrId(device.getUpdUsrId());
					deviceBufferStatus.setCheckStatus(false);
					deviceDAO.updateStatusDeviceBufferByDeviceId(deviceBufferStatus);

					if (device.getDeviceBuffers()!=null){
						for (dtDeviceBuffer deviceBuffer: device.getDeviceBuffers()) {
							deviceBuffer.setDeviceId(device.getDeviceId());
							deviceBuffer.setCreUsrId(device.getCreUsrId());
							deviceBuffer.setUpdUsrId(device.getUpdUsrId());

							if (deviceBuffer.getCheckStatus() && deviceBuffer.getDeviceBufferId() > 0){
								deviceDAO.updateDeviceBuffer(deviceBuffer);
							}else if (deviceBuffer.getCheckStatus() && deviceBuffer.getDeviceBufferId() <=0){
								deviceDAO.insertDeviceBuffer(deviceBuffer);
							}
						}
					}

				}
		    }

			Constant.conn.commit();

			flg = 1;

		} catch (Exception ex) {
			Constant.rollback();
			logger.error(ex.getMessage());
		} finally {
			Constant.lock.unlock();
		}

		return flg;
	}

	/**
	 * Returns -2 before deleting anything if checkValidateDeviceDelete reports a positive count
	 * for any device in the list.
	 */
	public int deleteDevice(ArrayList<dtDevice> lstDevice, HttpServletRequest request) throws Exception {
		int flg = -1;

		Constant.lock.lock();
		try {
			// Connect DB
			if (Constant.conn == null){
				editDataBaseBusiness.connect();
			}

			Constant.conn.setAutoCommit(false);
			for (dtDevice device : lstDevice) {
				int countDelete = deviceDAO.checkValidateDeviceDelete(device);
				if (countDelete > 0) {
					return -2;
				}
			}

			// Pallets, buffers, plans, products and users are deleted before the device row
			// itself, so no child row is left pointing at a removed device.
			for (dtDevice dtDevice : lstDevice) {
				deviceDAO.deleteDevicePallet(dtDevice);
				deviceDAO.deleteDeviceBuffer(dtDevice);
				deviceDAO.deleteDevicePlan(dtDevice);
				deviceDAO.deleteDeviceProduct(dtDevice);
				deviceDAO.deleteDeviceUser(dtDevice);
				deviceDAO.deleteDevice(dtDevice);
			}

			Constant.conn.commit();

			// Delete images that no device uses any more
			for (dtDevice dtDevice : lstDevice) {
				if (StringUtils.isNotEmpty(dtDevice.getImageDeviceUrlOld())){
					int checkFileImage = deviceDAO.checkImageExist(dtDevice.getImageDeviceUrlOld());
					if (checkFileImage==0){
						String UPLOADED_FOLDER = request.getServletContext().getRealPath("images/");
						deleteImageFile(UPLOADED_FOLDER, dtDevice.getImageDeviceUrlOld());
					}
				}
			}
			flg = 1;
		} catch (Exception ex) {
			Constant.rollback();
			logger.error(ex.getMessage());
		} finally {
			Constant.lock.unlock();
		}

		return flg;
	}

	/**
	 * Starts from an empty list, so a connection failure yields an empty list rather than null.
	 */
	public ArrayList<dtDevicePallet> getListDevicePallet(dtDevice device) throws Exception {
		ArrayList<dtDevicePallet> lstDevicePallet = new ArrayList<dtDevicePallet>();

		try {
			// Connect DB
			if (Constant.conn == null){
				editDataBaseBusiness.connect();
			}
			lstDevicePallet = deviceDAO.getListDevicePallet(device);
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		}

		return lstDevicePallet;
	}

	/**
	 * Replaces the pallet set of every device mentioned. Distinct device ids are collected, each
	 * device's pallets are deleted once, and then all given rows are inserted. For rows belonging
	 * to devices 3, 3 and 5, the pallets of 3 and 5 are cleared and three rows are inserted.
	 * Devices absent from the list keep their pallets, and an empty list commits nothing and
	 * returns 1.
	 */
	public int insertUpdateDevicePallet(ArrayList<dtDevicePallet> lstDevicePallet) throws Exception {
		int flg = -1;

		Constant.lock.lock();
		try {
			// Connect DB
			if (Constant.conn == null){
				editDataBaseBusiness.connect();
			}

			Constant.conn.setAutoCommit(false);

			ArrayList<Integer> lstDeviceID = new ArrayList<Integer>();

			for(dtDevicePallet devicePallet : lstDevicePallet) {
				if (!lstDeviceID.contains(devicePallet.getDeviceId())){
					lstDeviceID.add(devicePallet.getDeviceId());
				}
			}

			for (Integer deviceId : lstDeviceID) {
				dtDevicePallet devicePallet = new dtDevicePallet();
				devicePallet.setDeviceId(deviceId);
				deviceDAO.deleteDevicePallet(devicePallet);
			}

			for(dtDevicePallet devicePallet : lstDevicePallet) {
				deviceDAO.insertDevicePallet(devicePallet);
			}

			Constant.conn.commit();
			flg = 1;
		} catch (Exception ex) {
			Constant.rollback();
			logger.error(ex.getMessage());
		} finally {
			Constant.lock.unlock();
		}

		return flg;
	}

	/**
	 * Returns null on failure, unlike getListDevicePallet.
	 */
	public ArrayList<dtDeviceProductPallet> getListProductDetailInBuffer(dtDeviceProductPallet deviceProductPallet) throws Exception {
		ArrayList<dtDeviceProductPallet> lstProductDetailInBuffer = null;

		try {
			// Connect DB
			if (Constant.conn == null){
				editDataBaseBusiness.connect();
			}
			lstProductDetailInBuffer = deviceDAO.getListProductDetailInBuffer(deviceProductPallet);
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		}

		return lstProductDetailInBuffer;
	}

	/**
	 * Deletes fileName only if its normalized path stays under folder and is not folder itself;
	 * for example, ../x.png resolves outside images/ and is skipped. A file that does not exist is
	 * ignored.
	 */
	private static void deleteImageFile(String folder, String fileName) throws IOException {
		Path base = Paths.get(String.valueOf(folder)).toAbsolutePath().normalize();
		Path target = base.resolve(fileName).normalize();
		if (target.startsWith(base) && !target.equals(base)) {
			Files.deleteIfExists(target);
		}
	}

}
