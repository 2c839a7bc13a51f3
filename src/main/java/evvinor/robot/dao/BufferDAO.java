/*
 * Reads and writes buffer records in DT_BUFFER, along with their device links in DT_DEVICE_BUFFER
 * and their pallets in DT_PALLET, all through the shared JDBC connection held in Constant.conn.
 * Each query method maps its result rows into new dtBuffer, dtDeviceBuffer or dtPallet objects.
 * The check methods return a COUNT(*) so a caller can decide before it writes. Inserts, updates
 * and deletes go through Constant.executeUpdate and return its int. The class holds no state of
 * its own, and no method catches exceptions, so every SQL error reaches the caller.
 */
package evvinor.robot.dao;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Repository;

import evvinor.robot.business.Constant;
import evvinor.robot.model.dtBuffer;
import evvinor.robot.model.dtDeviceBuffer;
import evvinor.robot.model.dtPallet;

/**
 * Spring registers this class as a repository bean, so it is obtained by injection; all of its
 * data access still goes through the static Constant.conn rather than through an injected data
 * source.
 */
@Repository
public class BufferDAO{

  /**
   * Returns every buffer with no filter and no ORDER BY, so the list comes back in whatever order
   * the database yields. Each Old field is seeded with the value just loaded, so it starts equal
   * to its current counterpart.
   */
  public ArrayList<dtBuffer> getListBuffer() throws Exception {
    ArrayList<dtBuffer> list = new ArrayList<dtBuffer>();

    Statement statement = Constant.conn.createStatement();
    String sql = "SELECT BUFFER_ID, BUFFER_NAME, BUFFER_CHECK_IN, MAX_ROW, MAX_BAY, BUFFER_RETURN, BUFFER_DATA FROM DT_BUFFER";
    ResultSet resultset = statement.executeQuery(sql);
    while (resultset.next()) {
      dtBuffer buffer = new dtBuffer();
      buffer.setBufferId(resultset.getInt("BUFFER_ID"));
      buffer.setBufferName(resultset.getString("BUFFER_NAME"));
      buffer.setBufferNameOld(resultset.getString("BUFFER_NAME"));
      buffer.setBufferCheckIn(resultset.getString("BUFFER_CHECK_IN"));
      buffer.setMaxRow(resultset.getInt("MAX_ROW"));
      buffer.setMaxBay(resultset.getInt("MAX_BAY"));
      buffer.setMaxBayOld(buffer.getMaxBay());
      buffer.setMaxRowOld(buffer.getMaxRow());
      // Only a stored 1 gives true. getInt reads SQL NULL as 0, so a missing flag also gives
      // false.
      buffer.setBufferReturn(resultset.getInt("BUFFER_RETURN") == 1);
      buffer.setBufferReturnOld(buffer.isBufferReturn());
      buffer.setBufferData(resultset.getString("BUFFER_DATA"));
      list.add(buffer);
    }

    // Closing the Statement also closes its ResultSet under JDBC rules, which is why the ResultSet
    // is not closed separately.
    statement.close();
    return list;
  }

  /**
   * Lists the buffers enabled for one device. The inner join keeps only buffers that have a
   * DT_DEVICE_BUFFER row for this device with CHECK_STATUS 1, and it drops return buffers. The
   * device id is placed in the SQL text as it stands, and the "\r\n" pieces only lay out that
   * text.
   */
  public ArrayList<dtDeviceBuffer> getListDeviceBufferByDeviceId(dtDeviceBuffer deviceBuffer) throws Exception {
    ArrayList<dtDeviceBuffer> list = new ArrayList<dtDeviceBuffer>();
    Statement statement = Constant.conn.createStatement();
    // The selected BUFFER_SORT falls back to 1 when it is NULL, but ORDER BY uses the raw
    // B.BUFFER_SORT. A NULL sort value therefore sorts wherever the database puts NULLs, not as 1.
    String sql = new StringBuilder().append("SELECT A.BUFFER_ID,").append("\r\n")
                                    .append("       A.BUFFER_NAME,").append("\r\n")
                                    .append("       B.DEVICE_BUFFER_ID,").append("\r\n")
                                    .append("       ifnull(B.BUFFER_SORT, 1) BUFFER_SORT, ").append("\r\n")
                                    .append("       A.BUFFER_DATA ").append("\r\n")
                                    .append("  FROM DT_BUFFER A, DT_DEVICE_BUFFER B").append("\r\n")
                                    .append(" WHERE B.DEVICE_ID = ")
                                    .append(deviceBuffer.getDeviceId())
                                    .append("\r\n")
                                    .append("   AND A.BUFFER_ID = B.BUFFER_ID").append("\r\n")
                                    .append("   AND B.CHECK_STATUS = 1").append("\r\n")
                                    .append("   AND A.BUFFER_RETURN = 0").append("\r\n")
                                    .append(" ORDER BY B.BUFFER_SORT  ").append("\r\n")
                                    .toString();
    
    ResultSet resultset = statement.executeQuery(sql);
    while (resultset.next()) {
      dtDeviceBuffer deviceBufferResult = new dtDeviceBuffer();
      deviceBufferResult.setBufferId(resultset.getInt("BUFFER_ID"));
      deviceBufferResult.setBufferName(resultset.getString("BUFFER_NAME"));
      deviceBufferResult.setDeviceBufferId(resultset.getInt("DEVICE_BUFFER_ID"));
      deviceBufferResult.setBufferSort(resultset.getInt("BUFFER_SORT"));
      deviceBufferResult.setBufferData(resultset.getString("BUFFER_DATA"));
      list.add(deviceBufferResult);
    }

    statement.close();
    return list;
  }

  /**
   * Lists every non-return buffer, whether or not it is linked to the device, because the device
   * filter sits in the LEFT JOIN's ON clause instead of the WHERE clause. An unlinked buffer comes
   * back with DEVICE_BUFFER_ID read as 0, BUFFER_SORT 1 and checkStatus false.
   */
  public ArrayList<dtDeviceBuffer> getListDeviceBufferAllByDeviceId(dtDeviceBuffer deviceBuffer) throws Exception {
    ArrayList<dtDeviceBuffer> list = new ArrayList<dtDeviceBuffer>();
    Statement statement = Constant.conn.createStatement();
    // Ordering puts links with CHECK_STATUS 1 before 0, then orders by sort value. For example, a
    // checked link with sort 2 comes before an unchecked link with sort 1. Unlinked rows have a
    // NULL status and fall wherever the database places NULLs in descending order.
    String sql = new StringBuilder().append("SELECT A.BUFFER_ID,").append("\r\n")
                                    .append("       A.BUFFER_NAME,").append("\r\n")
                                    .append("       B.DEVICE_BUFFER_ID,").append("\r\n")
                                    .append("       ifnull(B.BUFFER_SORT, 1) BUFFER_SORT,").append("\r\n")
                                    .append("       ifnull(B.CHECK_STATUS, 0) CHECK_STATUS, ").append("\r\n")
                                    .append("       A.MAX_ROW, ").append("\r\n")
                                    .append("       A.MAX_BAY, ").append("\r\n")
                                    .append("       A.BUFFER_DATA ").append("\r\n")
                                    .append("  FROM DT_BUFFER A").append("\r\n")
                                    .append("  LEFT JOIN DT_DEVICE_BUFFER B").append("\r\n")
                                    .append("    ON A.BUFFER_ID = B.BUFFER_ID AND B.DEVICE_ID = ")
                                    .append(deviceBuffer.getDeviceId())
                                    .append("\r\n")
                                    .append(" WHERE 1 = 1").append("\r\n")
                                    .append("   AND A.BUFFER_RETURN = 0").append("\r\n")
                                    .append(" ORDER BY B.CHECK_STATUS DESC, B.BUFFER_SORT ")
                                    .toString();
                                    
    ResultSet resultset = statement.executeQuery(sql);
    while (resultset.next()) {
      dtDeviceBuffer deviceBufferResult = new dtDeviceBuffer();
      deviceBufferResult.setBufferId(resultset.getInt("BUFFER_ID"));
      deviceBufferResult.setBufferName(resultset.getString("BUFFER_NAME"));
      deviceBufferResult.setDeviceBufferId(resultset.getInt("DEVICE_BUFFER_ID"));
      deviceBufferResult.setBufferSort(resultset.getInt("BUFFER_SORT"));
      // true only when a link row exists and its status is exactly 1, since ifnull turns a missing
      // link into 0.
      deviceBufferResult.setCheckStatus(resultset.getInt("CHECK_STATUS") == 1);
      deviceBufferResult.setMaxRow(resultset.getInt("MAX_ROW"));
      deviceBufferResult.setMaxBay(resultset.getInt("MAX_BAY"));
      deviceBufferResult.setBufferData(resultset.getString("BUFFER_DATA"));
      list.add(deviceBufferResult);
    }

    statement.close();
    return list;
  }

  /**
   * Looks up one buffer by the id carried on a dtDeviceBuffer. When nothing matches, it returns a
   * new dtBuffer with default field values instead of null, so callers must check the id. If
   * several rows matched, the last row's values would remain. Unlike the list methods, it leaves
   * the Old fields unset.
   */
  public dtBuffer getBufferByBufferId(dtDeviceBuffer deviceBuffer) throws Exception {

    String sql = "SELECT A.BUFFER_ID, A.BUFFER_NAME, A.BUFFER_CHECK_IN, A.MAX_ROW, A.MAX_BAY, A.BUFFER_RETURN, A.BUFFER_DATA FROM DT_BUFFER A WHERE A.BUFFER_ID = ? ";

    PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
    preparedStatementInsert.setInt(1, deviceBuffer.getBufferId());
    ResultSet resultset = preparedStatementInsert.executeQuery();
    dtBuffer buffer = new dtBuffer();
    while (resultset.next()) {

      buffer.setBufferId(resultset.getInt("BUFFER_ID"));
      buffer.setBufferName(resultset.getString("BUFFER_NAME"));
      buffer.setBufferCheckIn(resultset.getString("BUFFER_CHECK_IN"));
      buffer.setMaxRow(resultset.getInt("MAX_ROW"));
      buffer.setMaxBay(resultset.getInt("MAX_BAY"));
      buffer.setBufferReturn(resultset.getInt("BUFFER_RETURN") == 1);
      buffer.setBufferData(resultset.getString("BUFFER_DATA"));
    }

    preparedStatementInsert.close();
    return buffer;
  }

  /**
   * Counts names case-insensitively, so "Buf1" and "BUF1" collide, and 0 means the name is free.
   * The query does not exclude the buffer's own id, so an existing buffer that keeps its name
   * counts 1.
   */
  public int checkDuplicateBuffer(dtBuffer buffer) throws Exception {
    int flgCheck = 0;
    String sql = "SELECT COUNT(*) COUNT_NAME FROM DT_BUFFER A WHERE upper(A.BUFFER_NAME) = upper(?)";

    PreparedStatement statement = Constant.conn.prepareStatement(sql);
    statement.setString(1, buffer.getBufferName());
    ResultSet resultset = statement.executeQuery();
    while (resultset.next()) {
      flgCheck = resultset.getInt("COUNT_NAME");
    }

    statement.close();
    return flgCheck;
  }

  /**
   * Returns the highest id in use. For example, ids 1, 2 and 7 give 7. On an empty table MAX
   * yields NULL, which getInt reads as 0. insertBuffer takes its id from the object, so the id is
   * assigned outside this class.
   */
  public int getMaxBufferId() throws Exception {
    int bufferId = 0;
    String sql = "SELECT MAX(A.BUFFER_ID) BUFFER_ID FROM DT_BUFFER A";

    Statement statement = Constant.conn.createStatement();
    ResultSet resultset = statement.executeQuery(sql);
    while (resultset.next()) {
      bufferId = resultset.getInt("BUFFER_ID");
    }
    statement.close();
    return bufferId;
  }

  /**
   * The id comes from the caller. CRE_DT and UPD_DT are both filled from the database clock by
   * datetime('now'), so they start equal, and only the user ids are bound from the object.
   */
  public int insertBuffer(dtBuffer buffer) throws Exception {

    String sql = "INSERT INTO DT_BUFFER (BUFFER_ID, BUFFER_NAME, BUFFER_CHECK_IN, MAX_ROW, MAX_BAY, CRE_USR_ID, CRE_DT, UPD_USR_ID, UPD_DT, BUFFER_RETURN, BUFFER_DATA) VALUES (?, ?, ?, ?, ? , ?, datetime('now'), ?, datetime('now'), ?, ? )";
    PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
    preparedStatementInsert.setInt(1, buffer.getBufferId());
    preparedStatementInsert.setString(2, buffer.getBufferName());
    preparedStatementInsert.setString(3, buffer.getBufferCheckIn());
    preparedStatementInsert.setInt(4, buffer.getMaxRow());
    preparedStatementInsert.setInt(5, buffer.getMaxBay());
    preparedStatementInsert.setInt(6, buffer.getCreUsrId());
    preparedStatementInsert.setInt(7, buffer.getUpdUsrId());
    // The boolean goes back to the same 1/0 form that the read methods decode.
    preparedStatementInsert.setInt(8, buffer.isBufferReturn() ? 1 : 0);
    preparedStatementInsert.setString(9, buffer.getBufferData());
    return Constant.executeUpdate(preparedStatementInsert);
  }

  /**
   * Overwrites every editable column of the row matching the id bound last. It leaves the CRE
   * columns alone and refreshes UPD_DT from the database clock.
   */
  public int updateBuffer(dtBuffer buffer) throws Exception {
    
      String sql = "UPDATE DT_BUFFER SET BUFFER_NAME = ?, BUFFER_CHECK_IN = ?, MAX_ROW = ? , MAX_BAY = ? , UPD_USR_ID = ? , UPD_DT = datetime('now'), BUFFER_RETURN = ?, BUFFER_DATA = ?  WHERE BUFFER_ID = ? ";
      PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
      preparedStatementInsert.setString(1, buffer.getBufferName());
      preparedStatementInsert.setString(2, buffer.getBufferCheckIn());
      preparedStatementInsert.setInt(3, buffer.getMaxRow());
      preparedStatementInsert.setInt(4, buffer.getMaxBay());
      preparedStatementInsert.setInt(5, buffer.getUpdUsrId());
      preparedStatementInsert.setInt(6, buffer.isBufferReturn() ? 1 : 0);
      preparedStatementInsert.setString(7, buffer.getBufferData());
      preparedStatementInsert.setInt(8, buffer.getBufferId());
      return Constant.executeUpdate(preparedStatementInsert);
  
  }

  /**
   * Counts the buffer's pallets whose status is not 'F', so a result above 0 means such pallets
   * remain. Because NULL <> 'F' is not true in SQL, pallets with a NULL status are not counted.
   */
  public  int checkValidateBufferDelete(dtBuffer buffer) throws Exception {

    int flgCheck = 0;
    String sql = "SELECT COUNT(*) COUNT_CHECK FROM DT_PALLET A WHERE A.BUFFER_ID = ? AND A.PALLET_STATUS <> 'F' ";
    PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
    preparedStatementInsert.setInt(1, buffer.getBufferId());
    ResultSet resultset = preparedStatementInsert.executeQuery();
    while (resultset.next()) {
      flgCheck = resultset.getInt("COUNT_CHECK");
    }

    preparedStatementInsert.close();
    return flgCheck;
  }

  /**
   * Removes every pallet of the buffer regardless of status, unlike the check above, which ignores
   * 'F' pallets.
   */
  public int deleteBufferPallet(dtBuffer buffer) throws Exception {
    String sql = "DELETE FROM DT_PALLET WHERE BUFFER_ID = ?";
    PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
    preparedStatementInsert.setInt(1, buffer.getBufferId());
    return Constant.executeUpdate(preparedStatementInsert);
  }

  /**
   * Removes every device link to the buffer, checked or not.
   */
  public int deleteBufferDevice(dtBuffer buffer) throws Exception {
    String sql = "DELETE FROM DT_DEVICE_BUFFER WHERE BUFFER_ID = ?";
    PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
    preparedStatementInsert.setInt(1, buffer.getBufferId());
    return Constant.executeUpdate(preparedStatementInsert);
  }

  /**
   * Removes the buffer row itself. If the pallet and link deletes run before it, no pallet or link
   * rows are left naming a buffer id that no longer exists.
   */
  public  int deleteBuffer(dtBuffer buffer) throws Exception {

    String sql = "DELETE FROM DT_BUFFER WHERE BUFFER_ID = ?";
    PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
    preparedStatementInsert.setInt(1, buffer.getBufferId());
    return Constant.executeUpdate(preparedStatementInsert);

  }

  /**
   * The pallet carries the buffer id and the proposed new row and bay limits. The query counts
   * non-'F' pallets lying past either limit. For example, with new limits row 4 and bay 6, a
   * pallet at row 5 bay 2 counts, while one at row 4 bay 6 does not, because the comparisons are
   * strict.
   */
  public int checkValidateBufferUpdate(dtPallet pallet) throws Exception {

    int flgCheck = 0;
    String sql = "SELECT COUNT(*) COUNT_CHECK FROM DT_PALLET A WHERE A.BUFFER_ID = ? AND (A.ROW > ? OR A.BAY > ?) AND  A.PALLET_STATUS <> 'F' ";
    PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
    preparedStatementInsert.setInt(1, pallet.getBufferId());
    preparedStatementInsert.setInt(2, pallet.getRow());
    preparedStatementInsert.setInt(3, pallet.getBay());
    ResultSet resultset = preparedStatementInsert.executeQuery();
    while (resultset.next()) {
      flgCheck = resultset.getInt("COUNT_CHECK");
    }

    preparedStatementInsert.close();
    return flgCheck;

  }

  /**
   * Counts all device links for the buffer, whatever their CHECK_STATUS, so any link at all gives
   * a nonzero result.
   */
  public int checkValidateBufferReturnUpdate(dtBuffer buffer) throws Exception {
    
    int flgCheck = 0;
    String sql = "SELECT COUNT(*) COUNT_CHECK FROM DT_DEVICE_BUFFER A WHERE A.BUFFER_ID = ? ";
    PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
    preparedStatementInsert.setInt(1, buffer.getBufferId());
    ResultSet resultset = preparedStatementInsert.executeQuery();
    while (resultset.next()) {
      flgCheck = resultset.getInt("COUNT_CHECK");
    }

  preparedStatementInsert.close();
  return flgCheck;
    
  }

  /**
   * Lists return buffers only. When the pallet carries a status, it keeps just the buffers that
   * hold at least one pallet with exactly that status.
   */
  public ArrayList<dtBuffer> getListBufferReturn(dtPallet pallet) throws Exception {
    ArrayList<dtBuffer> list = new ArrayList<dtBuffer>();
    String sql = "SELECT A.BUFFER_ID,\r\n" + 
      "       A.BUFFER_NAME,\r\n" + 
      "       A.BUFFER_CHECK_IN,\r\n"+
      "       A.BUFFER_DATA,\r\n" +       
      "       A.MAX_ROW,\r\n" +
      "       A.MAX_BAY,\r\n" +
      "       A.BUFFER_RETURN \r\n" + 
      "  FROM DT_BUFFER A \r\n" +
      " WHERE 1=1 \r\n" +
      "   AND A.BUFFER_RETURN = 1";

    // isNotEmpty treats both null and "" as no filter. The same flag decides both whether the
    // placeholder is appended and whether it is bound, which keeps the count of placeholders and
    // parameters equal.
    boolean filterByStatus = StringUtils.isNotEmpty(pallet.getPalletStatus());
    if (filterByStatus) {
      sql += " AND A.BUFFER_ID IN (SELECT  B.BUFFER_ID  FROM DT_PALLET B WHERE 1=1 AND B.PALLET_STATUS = ? AND B.BUFFER_ID = A.BUFFER_ID )";
    }

    PreparedStatement statement = Constant.conn.prepareStatement(sql);
    if (filterByStatus) {
      statement.setString(1, pallet.getPalletStatus());
    }
    ResultSet resultset = statement.executeQuery();
    while (resultset.next()) {
      dtBuffer buffer = new dtBuffer();
      buffer.setBufferId(resultset.getInt("BUFFER_ID"));
      buffer.setBufferName(resultset.getString("BUFFER_NAME"));
      buffer.setBufferNameOld(resultset.getString("BUFFER_NAME"));
      buffer.setBufferCheckIn(resultset.getString("BUFFER_CHECK_IN"));
      buffer.setMaxRow(resultset.getInt("MAX_ROW"));
      buffer.setMaxBay(resultset.getInt("MAX_BAY"));
      buffer.setMaxBayOld(buffer.getMaxBay());
      buffer.setMaxRowOld(buffer.getMaxRow());
      buffer.setBufferReturn(resultset.getInt("BUFFER_RETURN") == 1);
      buffer.setBufferReturnOld(buffer.isBufferReturn());
      buffer.setBufferData(resultset.getString("BUFFER_DATA"));
      list.add(buffer);
    }
    statement.close();
    return list;
  }

  /**
   * Lists the pallets of one buffer. Statuses 'F' and 'P' sort by bay ascending, then row
   * descending. For example, (bay 1, row 1), (bay 1, row 3) and (bay 2, row 1) come out as (1,3),
   * (1,1), (2,1). Statuses 'W' and 'H' sort both ascending. Any other status, including null, adds
   * no status filter and no ORDER BY, so every pallet of the buffer returns in database order.
   */
  public ArrayList<dtPallet> getListPalletReturn(dtPallet pallet) throws Exception {
    ArrayList<dtPallet> pallets = new ArrayList<dtPallet>();
    String sql = "SELECT A.PALLET_ID,\r\n"+
                  "       A.DEVICE_BUFFER_ID,\r\n"+
                  "       A.BUFFER_ID,\r\n"+
                  "       A.PLAN_ID,\r\n"+
                  "       A.ROW,\r\n"+
                  "       A.BAY,\r\n"+
                  "       A.DATA_PALLET,\r\n"+
                  "       A.PALLET_STATUS \r\n"+
                  "  FROM DT_PALLET A\r\n"+
                  " WHERE A.BUFFER_ID = ? \r\n";

    // The status text is placed in the SQL only after it has matched one of the four fixed letters
    // checked here.
    if ("F".equals(pallet.getPalletStatus()) || "P".equals(pallet.getPalletStatus())) {
      sql += "  AND A.PALLET_STATUS = '" + pallet.getPalletStatus() + "'";
      sql += " ORDER BY A.BAY ASC, A.ROW DESC  ";
    }else if ("W".equals(pallet.getPalletStatus()) || "H".equals(pallet.getPalletStatus())) {
      sql += "  AND A.PALLET_STATUS = '" + pallet.getPalletStatus() + "'";
      sql += " ORDER BY A.BAY ASC,  A.ROW ASC  ";
    }
    PreparedStatement preparedStatementInsert = Constant.conn.prepareStatement(sql);
    // Every branch leaves exactly one placeholder, the buffer id, so index 1 is always the right
    // one to bind.
    preparedStatementInsert.setInt(1, pallet.getBufferId());
    ResultSet resultset = preparedStatementInsert.executeQuery();
    while (resultset.next()) {
      dtPallet palletSelect = new dtPallet();
      palletSelect.setPalletId(resultset.getInt("PALLET_ID"));
      palletSelect.setDeviceBufferId(resultset.getInt("DEVICE_BUFFER_ID"));
      palletSelect.setBufferId(resultset.getInt("BUFFER_ID"));
      palletSelect.setPlanId(resultset.getInt("PLAN_ID"));
      palletSelect.setRow(resultset.getInt("ROW"));
      palletSelect.setBay(resultset.getInt("BAY"));
      palletSelect.setDataPallet(resultset.getString("DATA_PALLET"));
      palletSelect.setPalletStatus(resultset.getString("PALLET_STATUS"));
      pallets.add(palletSelect);
    }
    preparedStatementInsert.close();
    return pallets;
  }
}
