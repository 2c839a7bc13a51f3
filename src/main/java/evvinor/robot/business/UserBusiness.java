package evvinor.robot.business;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import evvinor.robot.dao.UserDAO;
import evvinor.robot.model.dtUser;
import evvinor.robot.model.dtUserDevice;

@Component
public class UserBusiness {

    final static Logger logger = Logger.getLogger(UserBusiness.class);

    @Autowired
    private UserDAO userDAO;

    @Autowired
    private EditDataBaseBusiness editDataBaseBusiness;

    /**
     * Author is preset to -2 so a result still at -2 can be told apart from a real author.
     * changPasswordUser treats -2 as a failed check.
     */
    public dtUser getUserInfo(dtUser user) throws Exception {

        try {

            user.setUserAuthor(-2);

            if (Constant.conn == null) {
                editDataBaseBusiness.connect();
            }

            // Get user info into database
            user = userDAO.getUserInfo(user);

            // Authors 0, 1 and 2 get every device, and author 3 gets only its own devices. For any
            // other value, including -2, the device list is not set here.
            if (user.getUserAuthor() == 0 || user.getUserAuthor() == 1 || user.getUserAuthor() == 2) {

                // Get all devices into database for user author 0, 1, 2
                ArrayList<dtUserDevice> userDevices = userDAO.getAllListDevices(user);
                user.setUserDevices(userDevices);

            } else if (user.getUserAuthor() == 3) {

                // Get list device by user id into database for user author 3
                ArrayList<dtUserDevice> userDevices = userDAO.getListDevicesByUserId(user);
                user.setUserDevices(userDevices);
            }

        } catch (Exception e) {

            // Errors are only logged. The caller gets back the user object as it stood when the
            // error happened.
            logger.error(e.getMessage());
        }

        return user;
    }

    public ArrayList<dtUser> getListUser(dtUser user) throws Exception {

        ArrayList<dtUser> users = new ArrayList<>();

        try {

            if (Constant.conn == null) {
                editDataBaseBusiness.connect();
            }

            // Get list user information
            users = userDAO.getListUser(user);

        } catch (Exception e) {

            logger.error(e.getMessage());
            // Unlike the other reads, this one rethrows after logging, so the caller sees the
            // failure.
            throw e;
        }

        return users;
    }

    /**
     * Result is in flagModify: 1 when saved, -2 when the user name is taken, -1 on any other
     * failure (with changes rolled back).
     */
    public dtUser insertUpdateUserInfo(dtUser user) throws Exception {

        user.setFlagModify(-1);

        Constant.lock.lock();
        try {

            if (Constant.conn == null) {
                editDataBaseBusiness.connect();
            }

            // If user has userId > 0 then update user information
            if (user.getUserId() > 0) {

                // The update, device delete and device insert below commit together or not at all.
                Constant.conn.setAutoCommit(false);

                // Update user information into database
                userDAO.updateUserInfo(user);

                // Delete list device by user id into database
                userDAO.deleteUserDevice(user);

                // DeviceId > 0 then insert into database
                if (user.getDeviceId() > 0) {

                    // Insert user device into database
                    userDAO.insertUserDevice(user);
                }

            } else {

                // If user has userId <= 0 then insert user information

                // Check user name is exited in database
                dtUser userCheck = userDAO.checkUserNameExist(user);

                // If user name is duplicate then set flag -2
                if (userCheck.getFlagModify() > 0 && userCheck.getUserAuthor() >= 0) {

                    // Only a name held by a row with author >= 0 counts as taken. A row with a
                    // negative author is reused below instead.
                    user.setFlagModify(-2);
                    // Returns before auto-commit is switched off, so nothing has been written. The
                    // finally block still releases the lock.
                    return user;
                }

                Constant.conn.setAutoCommit(false);

                // If user name exists in database with user author < 0
                if (userCheck.getFlagModify() > 0) {

                    // The existing row's id is reused, so that row is overwritten and no second
                    // row with the same name is added.
                    user.setUserId(userCheck.getUserId());
                    // Update user information into database
                    userDAO.updateUserInfo(user);

                } else {

                    // Get max userId in database
                    int userId = userDAO.getMaxUserId();
                    // Update user Id > max userId in database
                    userId++;
                    // The new id is the highest id plus one. For example, a max of 41 gives 42.
                    // Reading the max and inserting both happen under Constant.lock, so two calls
                    // through this method cannot pick the same id.
                    user.setUserId(userId);
                    // Insert user information into database
                    userDAO.insertUserInfo(user);
                }

                // Delete list device by user id into database
                userDAO.deleteUserDevice(user);

                // DeviceId > 0 then insert info device into database
                if (user.getDeviceId() > 0) {

                    // Insert info device into database
                    userDAO.insertUserDevice(user);
                }
            }

            Constant.conn.commit();
            user.setFlagModify(1);

        } catch (Exception e) {

            Constant.rollback();
            logger.error(e.getMessage());
        } finally {
            Constant.lock.unlock();
        }

        return user;
    }

    public int deleteListUser(ArrayList<dtUser> users) throws Exception {

        int flg = -1;

        Constant.lock.lock();
        try {

            if (Constant.conn == null) {
                editDataBaseBusiness.connect();
            }

            Constant.conn.setAutoCommit(false);

            // Each user's devices are deleted before the user row. The whole list is one
            // transaction.
            for (dtUser user : users) {

                // Delete list device by user id into database
                userDAO.deleteUserDevice(user);

                // Delete list user by user id into database
                userDAO.deleteUser(user);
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

    public int changPasswordUser(dtUser user) throws Exception {

        int flg = -1;

        Constant.lock.lock();
        try {

            if (Constant.conn == null) {
                editDataBaseBusiness.connect();
            }

            // The lookup is given the old password and user name, with author preset to -2 as the
            // marker for a failed check.
            dtUser userCheck = new dtUser();
            userCheck.setUserId(user.getUserId());
            userCheck.setUserAuthor(-2);
            userCheck.setUserPassword(user.getUserPasswordOld());
            userCheck.setUserName(user.getUserName());

            // Check user into database
            userCheck = userDAO.getUserInfo(userCheck);

            if (userCheck.getUserAuthor() == -2) {
                // Returns -2 before anything is written. The finally block still releases the
                // lock.
                return -2;
            }

            Constant.conn.setAutoCommit(false);

            // Update user information into database
            userDAO.updateUserInfo(user);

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
