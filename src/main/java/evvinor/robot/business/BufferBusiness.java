/*
 * Buffer administration service: it reads buffers, their device links and return buffers, and it
 * creates, resizes and deletes buffers together with the grid of pallet slots (rows by bays) that
 * each buffer owns. Every method first opens the shared Constant.conn through editDataBaseBusiness
 * when it is null. Each write method holds Constant.lock and runs its validation queries before
 * turning off auto-commit. It then performs all inserts and deletes in one transaction, which is
 * committed at the end or undone by Constant.rollback() on any exception. Write methods return 1
 * on success, -1 on a logged failure and -2 or -3 for a validation rejection, while read methods
 * return null on failure.
 */
package evvinor.robot.business;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import evvinor.robot.dao.BufferDAO;
import evvinor.robot.dao.PalletDAO;
import evvinor.robot.model.dtBuffer;
import evvinor.robot.model.dtDeviceBuffer;
import evvinor.robot.model.dtPallet;

@Component
public class BufferBusiness {
	static final Logger logger = Logger.getLogger(BufferBusiness.class);
	@Autowired
	private BufferDAO bufferDAO;
	@Autowired
	private PalletDAO palletDAO;
	/**
	 * Used here only to open the shared connection when Constant.conn is null.
	 */
	@Autowired
	private EditDataBaseBusiness editDataBaseBusiness;

	/**
	 * Show list Buffer
	 */
	public ArrayList<dtBuffer> getListBuffer() throws Exception {
		// Stays null if connecting or querying throws, so callers receive null instead of an
		// exception despite the throws clause.
		ArrayList<dtBuffer> dtBuffers = null;
		try {
			// get connect from database
			if(Constant.conn==null){
				editDataBaseBusiness.connect();
			}
			dtBuffers = bufferDAO.getListBuffer();
		} catch (Exception e) {
			// Only the message is logged; the stack trace and exception type are dropped.
			logger.error(e.getMessage());
		}
		return dtBuffers;
	}
	
	/**
	 * Get list Buffer by deviceId
	 */
	public ArrayList<dtDeviceBuffer> getListDeviceBufferByDeviceId(dtDeviceBuffer dtDeviceBuffer) throws Exception {
		ArrayList<dtDeviceBuffer> dtDeviceBuffers=null;
		try {
			// Get connect from database
			if(Constant.conn==null){
				editDataBaseBusiness.connect();
			}
			dtDeviceBuffers = bufferDAO.getListDeviceBufferByDeviceId(dtDeviceBuffer);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return dtDeviceBuffers;
	}
	
	/**
	 * Get list of all Buffer by deviceId
	 */
	public ArrayList<dtDeviceBuffer> getListDeviceBufferAllByDeviceId(dtDeviceBuffer dtDeviceBuffer) throws Exception {
		ArrayList<dtDeviceBuffer> dtDeviceBuffers=null;
		try {
			// Get connect from database
			if(Constant.conn==null){
				editDataBaseBusiness.connect();
			}
			dtDeviceBuffers = bufferDAO.getListDeviceBufferAllByDeviceId(dtDeviceBuffer);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return dtDeviceBuffers;
	}

	/**
	 * insert Buffer and Pallet
	 */
	public int insertBuffer(dtBuffer dtbuffer) throws Exception {
		// Returned unchanged when any step in the try block throws.
		int flg = -1;
		// Held for the whole method and released in finally, also on the early -2 return, so code
		// sharing Constant.lock cannot interleave between reading the max id and inserting.
		Constant.lock.lock();
		try {
			// get connect from database
			if(Constant.conn==null){
				editDataBaseBusiness.connect();
			}	
			//check duplicate
			int checkDuplicate=bufferDAO.checkDuplicateBuffer(dtbuffer);
			if (checkDuplicate>0) {
				return -2;//error duplicate
			}
			Constant.conn.setAutoCommit(false);
			// The new id is the current maximum plus one, e.g. max 7 gives 8.
			int bufferId= bufferDAO.getMaxBufferId();
			bufferId++;
			dtbuffer.setBufferId(bufferId);
			// Normalisation happens after the duplicate check, so checkDuplicateBuffer receives
			// the name as the caller gave it.
			dtbuffer.setBufferName(dtbuffer.getBufferName().trim().toUpperCase());//Trim spaces and uppercase
			bufferDAO.insertBuffer(dtbuffer);
			// Creates one free pallet per zero-based cell, e.g. maxRow 3 and maxBay 4 give 12
			// pallets from (0,0) to (2,3); a zero or negative size creates none.
			for (int i = 0; i < dtbuffer.getMaxRow(); i++) {
				for (int j = 0; j < dtbuffer.getMaxBay(); j++) {
					dtPallet dtPallet= new dtPallet();
					dtPallet.setBufferId(dtbuffer.getBufferId());
					dtPallet.setRow(i);
					dtPallet.setBay(j);
					dtPallet.setPalletStatus("F");
					dtPallet.setCreUsrId(dtbuffer.getCreUsrId());
					dtPallet.setUpdUsrId(dtbuffer.getUpdUsrId());
					palletDAO.insertPallet(dtPallet);
				}
			}
			// Committed only after the buffer and all its pallets are inserted, so a failure part
			// way leaves no partial grid.
			Constant.conn.commit();
			flg=1;
		} catch (Exception e) {
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flg;
	}
	
	/**
	 * insert Buffer and Pallet List
	 */
	public int insertListBuffer(ArrayList<dtBuffer> dtbuffers) throws Exception {
		int flg = -1;
		Constant.lock.lock();
		try {
			// get connect from database
			if(Constant.conn==null){
				editDataBaseBusiness.connect();
			}	
			//check duplicate
			for(dtBuffer dtbuffer:dtbuffers){
				int checkDuplicate=bufferDAO.checkDuplicateBuffer(dtbuffer);
				if (checkDuplicate>0) {
					return -2;//error duplicate
				}
			}
			Constant.conn.setAutoCommit(false);
			// Ids are handed out consecutively from max plus one, e.g. max 7 and three buffers
			// give 8, 9 and 10.
			int bufferId= bufferDAO.getMaxBufferId();
			bufferId++;
			for(dtBuffer dtbuffer:dtbuffers){
				dtbuffer.setBufferId(bufferId);
				bufferId++;//next buffer gets its own id
				dtbuffer.setBufferName(dtbuffer.getBufferName().trim().toUpperCase());//Trim spaces and uppercase
				bufferDAO.insertBuffer(dtbuffer);
				for (int i = 0; i < dtbuffer.getMaxRow(); i++) {
					for (int j = 0; j < dtbuffer.getMaxBay(); j++) {
						dtPallet dtPallet= new dtPallet();
						dtPallet.setBufferId(dtbuffer.getBufferId());
						dtPallet.setRow(i);
						dtPallet.setBay(j);
						dtPallet.setPalletStatus("F");
						dtPallet.setCreUsrId(dtbuffer.getCreUsrId());
						dtPallet.setUpdUsrId(dtbuffer.getUpdUsrId());
						palletDAO.insertPallet(dtPallet);
					}
				}
			}		
			// One commit covers every buffer and pallet in the list, so any failure rolls back the
			// entire batch.
			Constant.conn.commit();
			flg=1;
		} catch (Exception e) {
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flg;
	}
	
	/**
	 * Delete list Buffer
	 */
	public int deleteListBuffer(ArrayList<dtBuffer> dtBuffers) throws Exception {
		int flg = -1;
		Constant.lock.lock();
		try {
			// Get connect from database
			if(Constant.conn==null){
				editDataBaseBusiness.connect();
			}
			//Check validate
			for(dtBuffer dtBuffer:dtBuffers){
				int checkDelete=bufferDAO.checkValidateBufferDelete(dtBuffer);
				if (checkDelete>0) {
					return -2;//error validate delete
				}
			}
			Constant.conn.setAutoCommit(false);
			// For each buffer the pallets and device links are deleted before the buffer row
			// itself.
			for(dtBuffer dtBuffer:dtBuffers){		
				bufferDAO.deleteBufferPallet(dtBuffer);
				bufferDAO.deleteBufferDevice(dtBuffer);
				bufferDAO.deleteBuffer(dtBuffer);
			}		
			Constant.conn.commit();
			flg=1;
		} catch (Exception e) {	
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flg;
	}

	/**
	 * Update list Buffer
	 */
	public int updateListBuffer(ArrayList<dtBuffer> dtBuffers) throws Exception {
		int flg = -1;
		Constant.lock.lock();
		try {
			// Get connect from database
			if(Constant.conn==null){
				editDataBaseBusiness.connect();
			}
			//Check validate update
			for(dtBuffer dtBuffer:dtBuffers){
				// Validation only runs when a dimension shrinks; the probe pallet sits at the new
				// last row and bay, e.g. resizing 5x6 to 4x6 probes row 3, bay 5.
				if(dtBuffer.getMaxBay()<dtBuffer.getMaxBayOld()||dtBuffer.getMaxRow()<dtBuffer.getMaxRowOld()){
					dtPallet dtPallet= new dtPallet();
					dtPallet.setBufferId(dtBuffer.getBufferId());
					dtPallet.setRow(dtBuffer.getMaxRow()-1);//Set Row Update
					dtPallet.setBay(dtBuffer.getMaxBay()-1);//Set Bay Update
					
					int checkUpdate=bufferDAO.checkValidateBufferUpdate(dtPallet);
					if (checkUpdate>0) {
						return -2;//error validate Update
					}
				}
				// Checked after the shrink validation, so a buffer failing both reports -2, not
				// -3.
				if(dtBuffer.isBufferReturn()){
					int checkUpdate=bufferDAO.checkValidateBufferReturnUpdate(dtBuffer);
					if (checkUpdate>0) {
						return -3;//error validate Buffer Return Update
					}
				}
			}
			
			Constant.conn.setAutoCommit(false);
			// Per buffer, rows are compared first and bays second: shrinking deletes whole rows at
			// index maxRow and above and whole bays at index maxBay and above, then every cell of
			// the new grid lacking a pallet gets a free one. Existing pallets are left as they
			// are.
			for(dtBuffer dtBuffer:dtBuffers){
				if(dtBuffer.getMaxRow()<dtBuffer.getMaxRowOld()){
					if(dtBuffer.getMaxBay()<dtBuffer.getMaxBayOld()){
						//Remove Row
						for (int i = dtBuffer.getMaxRow(); i < dtBuffer.getMaxRowOld(); i++) {
							dtPallet dtPallet= new dtPallet();
							dtPallet.setBufferId(dtBuffer.getBufferId());
							dtPallet.setRow(i);
							palletDAO.deletePalletBufferRow(dtPallet);
						}
						//Remove Bay
						for (int i = dtBuffer.getMaxBay(); i < dtBuffer.getMaxBayOld(); i++) {
							dtPallet dtPallet= new dtPallet();
							dtPallet.setBufferId(dtBuffer.getBufferId());
							dtPallet.setBay(i);
							palletDAO.deletePalletBufferBay(dtPallet);
						}
						// The existence check keeps this fill from duplicating pallets that
						// survived the deletes; only cells left empty are inserted.
						for (int i = 0; i < dtBuffer.getMaxRow(); i++) {
							for (int j = 0; j < dtBuffer.getMaxBay(); j++) {
								dtPallet dtPallet = new dtPallet();
								dtPallet.setBufferId(dtBuffer.getBufferId());
								dtPallet.setRow(i);
								dtPallet.setBay(j);							
								int checkInsert=palletDAO.checkPalletBufferBayRowExist(dtPallet);
								if (checkInsert==0) {
									dtPallet.setPalletStatus("F");
									// The updating user is also recorded as the creator, since the
									// pallet is first created during this update.
									dtPallet.setCreUsrId(dtBuffer.getUpdUsrId());
									dtPallet.setUpdUsrId(dtBuffer.getUpdUsrId());
									palletDAO.insertPallet(dtPallet);
								}
							}
						}
					}else if (dtBuffer.getMaxBay()>dtBuffer.getMaxBayOld()) {
						//Remove Row
						for (int i = dtBuffer.getMaxRow(); i < dtBuffer.getMaxRowOld(); i++) {
							dtPallet dtPallet= new dtPallet();
							dtPallet.setBufferId(dtBuffer.getBufferId());
							dtPallet.setRow(i);
							palletDAO.deletePalletBufferRow(dtPallet);
						}
						for (int i = 0; i < dtBuffer.getMaxRow(); i++) {
							for (int j = 0; j < dtBuffer.getMaxBay(); j++) {
								dtPallet dtPallet = new dtPallet();
								dtPallet.setBufferId(dtBuffer.getBufferId());
								dtPallet.setRow(i);
								dtPallet.setBay(j);								
								int checkInsert=palletDAO.checkPalletBufferBayRowExist(dtPallet);
								if (checkInsert==0) {
									dtPallet.setPalletStatus("F");
									dtPallet.setCreUsrId(dtBuffer.getUpdUsrId());
									dtPallet.setUpdUsrId(dtBuffer.getUpdUsrId());
									palletDAO.insertPallet(dtPallet);
								}								
							}
						}
					}else if (dtBuffer.getMaxBay()==dtBuffer.getMaxBayOld()) {
						//Remove Row
						for (int i = dtBuffer.getMaxRow(); i < dtBuffer.getMaxRowOld(); i++) {
							dtPallet dtPallet= new dtPallet();
							dtPallet.setBufferId(dtBuffer.getBufferId());
							dtPallet.setRow(i);
							palletDAO.deletePalletBufferRow(dtPallet);
						}
						for (int i = 0; i < dtBuffer.getMaxRow(); i++) {
							for (int j = 0; j < dtBuffer.getMaxBay(); j++) {
								dtPallet dtPallet = new dtPallet();
								dtPallet.setBufferId(dtBuffer.getBufferId());
								dtPallet.setRow(i);
								dtPallet.setBay(j);							
								int checkInsert=palletDAO.checkPalletBufferBayRowExist(dtPallet);
								if (checkInsert==0) {
									dtPallet.setPalletStatus("F");
									dtPallet.setCreUsrId(dtBuffer.getUpdUsrId());
									dtPallet.setUpdUsrId(dtBuffer.getUpdUsrId());
									palletDAO.insertPallet(dtPallet);
								}
							}
						}
					}
				}else if (dtBuffer.getMaxRow()>dtBuffer.getMaxRowOld()) {
					// More rows but fewer bays: only bays are deleted, and the fill then adds the
					// cells of the new rows.
					if(dtBuffer.getMaxBay()<dtBuffer.getMaxBayOld()){
						//Remove Bay
						for (int i = dtBuffer.getMaxBay(); i < dtBuffer.getMaxBayOld(); i++) {
							dtPallet dtPallet= new dtPallet();
							dtPallet.setBufferId(dtBuffer.getBufferId());
							dtPallet.setBay(i);
							palletDAO.deletePalletBufferBay(dtPallet);
						}
						for (int i = 0; i < dtBuffer.getMaxRow(); i++) {
							for (int j = 0; j < dtBuffer.getMaxBay(); j++) {
								dtPallet dtPallet = new dtPallet();
								dtPallet.setBufferId(dtBuffer.getBufferId());
								dtPallet.setRow(i);
								dtPallet.setBay(j);								
								int checkInsert=palletDAO.checkPalletBufferBayRowExist(dtPallet);
								if (checkInsert==0) {
									dtPallet.setPalletStatus("F");
									dtPallet.setCreUsrId(dtBuffer.getUpdUsrId());
									dtPallet.setUpdUsrId(dtBuffer.getUpdUsrId());
									palletDAO.insertPallet(dtPallet);
								}								
							}
						}
					}else if (dtBuffer.getMaxBay()>dtBuffer.getMaxBayOld()) {					
						// Both dimensions grow, so nothing is deleted and only missing cells are
						// added.
						for (int i = 0; i < dtBuffer.getMaxRow(); i++) {
							for (int j = 0; j < dtBuffer.getMaxBay(); j++) {
								dtPallet dtPallet = new dtPallet();
								dtPallet.setBufferId(dtBuffer.getBufferId());
								dtPallet.setRow(i);
								dtPallet.setBay(j);								
								int checkInsert=palletDAO.checkPalletBufferBayRowExist(dtPallet);
								if (checkInsert==0) {
									dtPallet.setPalletStatus("F");
									dtPallet.setCreUsrId(dtBuffer.getUpdUsrId());
									dtPallet.setUpdUsrId(dtBuffer.getUpdUsrId());
									palletDAO.insertPallet(dtPallet);
								}								
							}
						}
					}else if (dtBuffer.getMaxBay()==dtBuffer.getMaxBayOld()) {					
						for (int i = 0; i < dtBuffer.getMaxRow(); i++) {
							for (int j = 0; j < dtBuffer.getMaxBay(); j++) {
								dtPallet dtPallet = new dtPallet();
								dtPallet.setBufferId(dtBuffer.getBufferId());
								dtPallet.setRow(i);
								dtPallet.setBay(j);								
								int checkInsert=palletDAO.checkPalletBufferBayRowExist(dtPallet);
								if (checkInsert==0) {
									dtPallet.setPalletStatus("F");
									dtPallet.setCreUsrId(dtBuffer.getUpdUsrId());
									dtPallet.setUpdUsrId(dtBuffer.getUpdUsrId());
									palletDAO.insertPallet(dtPallet);
								}								
							}
						}
					}
				}else if (dtBuffer.getMaxRow()==dtBuffer.getMaxRowOld()) {
					// Rows unchanged, so maxRowOld equals maxRow in the loops below; when bays are
					// also unchanged no branch runs and only the buffer row is updated.
					if(dtBuffer.getMaxBay()<dtBuffer.getMaxBayOld()){
						//Remove Bay
						for (int i = dtBuffer.getMaxBay(); i < dtBuffer.getMaxBayOld(); i++) {
							dtPallet dtPallet= new dtPallet();
							dtPallet.setBufferId(dtBuffer.getBufferId());
							dtPallet.setBay(i);
							palletDAO.deletePalletBufferBay(dtPallet);
						}
						for (int i = 0; i < dtBuffer.getMaxRowOld(); i++) {
							for (int j = 0; j < dtBuffer.getMaxBay(); j++) {
								dtPallet dtPallet = new dtPallet();
								dtPallet.setBufferId(dtBuffer.getBufferId());
								dtPallet.setRow(i);
								dtPallet.setBay(j);								
								int checkInsert=palletDAO.checkPalletBufferBayRowExist(dtPallet);
								if (checkInsert==0) {
									dtPallet.setPalletStatus("F");
									dtPallet.setCreUsrId(dtBuffer.getUpdUsrId());
									dtPallet.setUpdUsrId(dtBuffer.getUpdUsrId());
									palletDAO.insertPallet(dtPallet);
								}								
							}
						}
					}else if (dtBuffer.getMaxBay()>dtBuffer.getMaxBayOld()) {	
						for (int i = 0; i < dtBuffer.getMaxRowOld(); i++) {
							for (int j = 0; j < dtBuffer.getMaxBay(); j++) {
								dtPallet dtPallet = new dtPallet();
								dtPallet.setBufferId(dtBuffer.getBufferId());
								dtPallet.setRow(i);
								dtPallet.setBay(j);								
								int checkInsert=palletDAO.checkPalletBufferBayRowExist(dtPallet);
								if (checkInsert==0) {
									dtPallet.setPalletStatus("F");
									dtPallet.setCreUsrId(dtBuffer.getUpdUsrId());
									dtPallet.setUpdUsrId(dtBuffer.getUpdUsrId());
									palletDAO.insertPallet(dtPallet);
								}								
							}
						}
					}
				}	
				// Runs for every buffer after its pallet changes, even when the dimensions did not
				// change.
				bufferDAO.updateBuffer(dtBuffer);
			}
			// Single commit for all buffers in the list; an exception in any of them rolls back
			// every resize.
			Constant.conn.commit();
			flg=1;
		} catch (Exception e) {
			Constant.rollback();
			logger.error(e.getMessage());
		} finally {
			Constant.lock.unlock();
		}
		return flg;
	}
	
	/**
	 * Show list Buffer Return with their pallets
	 */
	public ArrayList<dtBuffer> getListBufferReturn(dtPallet dtPalletSearch) throws Exception {
		ArrayList<dtBuffer> dtBuffers = null;
		try {
			// get connect from database
			if(Constant.conn==null){
				editDataBaseBusiness.connect();
			}
			dtBuffers = bufferDAO.getListBufferReturn(dtPalletSearch);
			// Issues one extra pallet query per returned buffer.
			for (dtBuffer dtBuffer:dtBuffers) {
				// The caller's search object is overwritten on each pass, so after the call it
				// holds the last buffer's id.
				dtPalletSearch.setBufferId(dtBuffer.getBufferId());
				ArrayList<dtPallet> dtPallets=bufferDAO.getListPalletReturn(dtPalletSearch);
				dtBuffer.setPallets(dtPallets);
			}
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return dtBuffers;
	}
}
