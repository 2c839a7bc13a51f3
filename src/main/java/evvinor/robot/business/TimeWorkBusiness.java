/*
 * Reads and writes time-work records through TimeWorkDAO over the shared connection in
 * Constant.conn, opening it through editDataBaseBusiness.connect() when it is still null. The two
 * write methods hold Constant.lock for the whole batch and switch auto-commit off. They run one
 * DAO call per element and commit once, so a batch is kept or rolled back as a unit. They return 1
 * after the commit and -1 after any exception, which is logged and not rethrown. The read takes no
 * lock.
 */
package evvinor.robot.business;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import evvinor.robot.dao.TimeWorkDAO;
import evvinor.robot.model.dtTimeWork;

@Component
public class TimeWorkBusiness {

    final static Logger logger = Logger.getLogger(TimeWorkBusiness.class);

    @Autowired
    private TimeWorkDAO timeWorkDAO;

    @Autowired
    private EditDataBaseBusiness editDataBaseBusiness;

    public ArrayList<dtTimeWork> getListTimeWork() throws Exception {

        // Stays null when connecting or the query throws, so callers get null rather than an empty
        // list on failure.
        ArrayList<dtTimeWork> dtTimeWorks = null;

        try {

            // Lazy connect: the first call of any method in the class opens the shared connection
            // if no other path has done so.
            if (Constant.conn == null) {
                editDataBaseBusiness.connect();
            }

            // Get list time work
            dtTimeWorks = timeWorkDAO.getListTimeWork();

        } catch (Exception e) {

            logger.error(e.getMessage());
        }

        return dtTimeWorks;
    }

    public int insertUpdateTimeWork(ArrayList<dtTimeWork> dtTimeWorks) throws Exception {

        // -1 is kept unless the commit succeeds, so a caller can tell failure only by this value.
        int flagInsert = -1;

        // The lock is taken before the null check, so connecting, the batch and the commit run
        // while one caller holds it.
        Constant.lock.lock();
        try {

            if (Constant.conn == null) {
                editDataBaseBusiness.connect();
            }

            // Without this each DAO call would commit on its own, and a failure midway would leave
            // earlier rows written.
            Constant.conn.setAutoCommit(false);

            // An empty list commits nothing and still returns 1; a null list throws inside the try
            // and returns -1.
            for (dtTimeWork timeWork : dtTimeWorks) {

                // If TimeWorkId > 0 then update Time work
                if (timeWork.getTimeWorkId() > 0) {
                    // The id chooses the action: id 7 updates row 7, while 0 or -1 inserts a new
                    // row.
                    timeWorkDAO.updateTimeWork(timeWork);
                } else {

                    // If TimeWorkId <= 0 then insert Time work
                    timeWorkDAO.insertTimeWork(timeWork);
                }
            }

            Constant.conn.commit();
            flagInsert = 1;

        } catch (Exception e) {

            // A failure on any element discards the rows this batch already wrote, not just the
            // failing one.
            Constant.rollback();
            logger.error(e.getMessage());
        } finally {
            // Released in finally, so a thrown exception cannot leave the lock held for later
            // writers.
            Constant.lock.unlock();
        }

        return flagInsert;
    }

    public int deleteListTimeWork(ArrayList<dtTimeWork> dtTimeWorks) throws Exception {

        int flg = -1;

        Constant.lock.lock();
        try {

            if (Constant.conn == null) {
                editDataBaseBusiness.connect();
            }

            Constant.conn.setAutoCommit(false);

            for (dtTimeWork timeWork : dtTimeWorks) {
                timeWorkDAO.deleteTimeWork(timeWork);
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

}
