/*
 * Mutable holder for one robot charging record. It holds its own int id, the robot task and robot
 * ids as strings, a charge id, a work-time id, begin and end date-time text, battery level text, a
 * status string and procedure text. Each member is a direct getter or setter with no parsing, so
 * dates and battery values are kept exactly as given and never checked for format or order.
 */
package evvinor.robot.model;

public class dtRobotCharge extends userModel {
    private int robotChargeId;
    /**
     * The task and robot ids are strings, unlike the int ids, so their defaults are empty strings
     * rather than -1.
     */
    private String robotTaskId;
    private String robotId;
    private int chargeId;
    private int timeWorkId;
    /**
     * Begin and end times are plain strings, and nothing here checks that the end comes after the
     * begin.
     */
    private String rcBeginDatetime;
    private String rcEndDatetime;
    /**
     * The battery level is text, so any numeric comparison needs parsing by the caller.
     */
    private String currentBattery;
    private String robotChargeStatus;
    private String procedureContent;

    public int getRobotChargeId() {
        return robotChargeId;
    }

    public void setRobotChargeId(int robotChargeId) {
        this.robotChargeId = robotChargeId;
    }

    public String getRobotTaskId() {
        return robotTaskId;
    }

    public void setRobotTaskId(String robotTaskId) {
        this.robotTaskId = robotTaskId;
    }

    public String getRobotId() {
        return robotId;
    }

    public void setRobotId(String robotId) {
        this.robotId = robotId;
    }

    public int getChargeId() {
        return chargeId;
    }

    public void setChargeId(int chargeId) {
        this.chargeId = chargeId;
    }

    public int getTimeWorkId() {
        return timeWorkId;
    }

    public void setTimeWorkId(int timeWorkId) {
        this.timeWorkId = timeWorkId;
    }

    public String getRcBeginDatetime() {
        return rcBeginDatetime;
    }

    public void setRcBeginDatetime(String rcBeginDatetime) {
        this.rcBeginDatetime = rcBeginDatetime;
    }

    public String getRcEndDatetime() {
        return rcEndDatetime;
    }

    public void setRcEndDatetime(String rcEndDatetime) {
        this.rcEndDatetime = rcEndDatetime;
    }

    public String getCurrentBattery() {
        return currentBattery;
    }

    public void setCurrentBattery(String currentBattery) {
        this.currentBattery = currentBattery;
    }

    public String getRobotChargeStatus() {
        return robotChargeStatus;
    }

    public void setRobotChargeStatus(String robotChargeStatus) {
        this.robotChargeStatus = robotChargeStatus;
    }

    public String getProcedureContent() {
        return procedureContent;
    }

    public void setProcedureContent(String procedureContent) {
        this.procedureContent = procedureContent;
    }

    /**
     * Int ids, timeWorkId included, default to -1 and every string to empty, so no field is null.
     */
    public dtRobotCharge()
    {
        this.robotChargeId = -1;
        this.robotTaskId = "";
        this.robotId = "";
        this.chargeId = -1;
        this.timeWorkId = -1;
        this.rcBeginDatetime = "";
        this.rcEndDatetime = "";
        this.currentBattery = "";
        this.robotChargeStatus = "";
        this.procedureContent = "";
    }
    /**
     * Takes ten parameters in field order and stores each unchanged; the order starts int, string,
     * string, int, int, so adjacent ints or strings can be swapped and still compile.
     */
    public dtRobotCharge(int robotChargeId, String robotTaskId, String robotId, int chargeId, int timeWorkId
    , String rcBeginDatetime, String rcEndDatetime, String currentBattery, String robotChargeStatus, String procedureContent)
    {
        this.robotChargeId = robotChargeId;
        this.robotTaskId = robotTaskId;
        this.robotId = robotId;
        this.chargeId = chargeId;
        this.timeWorkId = timeWorkId;
        this.rcBeginDatetime = rcBeginDatetime;
        this.rcEndDatetime = rcEndDatetime;
        this.currentBattery = currentBattery;
        this.robotChargeStatus = robotChargeStatus;
        this.procedureContent = procedureContent;
    }

}
