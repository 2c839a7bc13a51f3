/*
 * Mutable holder for one robot process step. It links a robot task, gate key, plan, device,
 * product, product detail, buffer and pallet by id, and adds an integer operation type, begin and
 * end date-time text, order content, status text, robot id, work-time id and active date. Getters
 * and setters pass values straight through with no validation, no parsing and no checks between
 * ids. A no-argument constructor fills defaults and a seventeen-argument constructor copies values
 * in field order.
 */
package evvinor.robot.model;

public class dtRobotProcess extends userModel {
    private int robotProcessId;
    /**
     * The robot task id and robot id are strings while the other ids are ints, so their defaults
     * are empty strings instead of -1.
     */
    private String robotTaskId;
    private int gateKey;
    private int planId;
    private int deviceId;
    private int productId;
    private int productDetailId;
    private int bufferId;
    private int palletId;
    /**
     * The operation type is a bare int with no named constants here, and a default object holds
     * -1.
     */
    private int operationType;
    /**
     * Begin and end times are free text, with no ordering or format enforced.
     */
    private String rpBeginDatetime;
    private String rpEndDatetime;
    private String orderContent;
    /**
     * The status is free text, and this class defines no fixed set of values for it.
     */
    private String robotProcessStastus;
    private String robotId;
    private int timeWorkId;
    /**
     * The active date is kept as a string alongside timeWorkId, and neither is checked against the
     * begin or end times.
     */
    private String activeDate;

    public int getRobotProcessId() {
        return robotProcessId;
    }

    public void setRobotProcessId(int robotProcessId) {
        this.robotProcessId = robotProcessId;
    }

    public String getRobotTaskId() {
        return robotTaskId;
    }

    public void setRobotTaskId(String robotTaskId) {
        this.robotTaskId = robotTaskId;
    }

    public int getGateKey() {
        return gateKey;
    }

    public void setGateKey(int gateKey) {
        this.gateKey = gateKey;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getProductDetailId() {
        return productDetailId;
    }

    public void setProductDetailId(int productDetailId) {
        this.productDetailId = productDetailId;
    }

    public int getBufferId() {
        return bufferId;
    }

    public void setBufferId(int bufferId) {
        this.bufferId = bufferId;
    }

    public int getPalletId() {
        return palletId;
    }

    public void setPalletId(int palletId) {
        this.palletId = palletId;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public String getRpBeginDatetime() {
        return rpBeginDatetime;
    }

    public void setRpBeginDatetime(String rpBeginDatetime) {
        this.rpBeginDatetime = rpBeginDatetime;
    }

    public String getRpEndDatetime() {
        return rpEndDatetime;
    }

    public void setRpEndDatetime(String rpEndDatetime) {
        this.rpEndDatetime = rpEndDatetime;
    }

    public String getOrderContent() {
        return orderContent;
    }

    public void setOrderContent(String orderContent) {
        this.orderContent = orderContent;
    }

    public String getRobotProcessStastus() {
        return robotProcessStastus;
    }

    public void setRobotProcessStastus(String robotProcessStastus) {
        this.robotProcessStastus = robotProcessStastus;
    }

    public String getRobotId() {
        return robotId;
    }

    public void setRobotId(String robotId) {
        this.robotId = robotId;
    }

    public int getTimeWorkId() {
        return timeWorkId;
    }

    public void setTimeWorkId(int timeWorkId) {
        this.timeWorkId = timeWorkId;
    }

    public String getActiveDate() {
        return activeDate;
    }

    public void setActiveDate(String activeDate) {
        this.activeDate = activeDate;
    }

    /**
     * Every int field, timeWorkId included, starts at -1 and every string starts empty, so no
     * field is null on a default object.
     */
    public dtRobotProcess()
    {
        this.robotProcessId = -1;
        this.robotTaskId = "";
        this.gateKey = -1;
        this.planId = -1;
        this.deviceId = -1;
        this.productId = -1;
        this.productDetailId = -1;
        this.bufferId = -1;
        this.palletId = -1;
        this.operationType = -1;
        this.rpBeginDatetime = "";
        this.rpEndDatetime = "";
        this.orderContent = "";
        this.robotProcessStastus = "";
        this.robotId = "";
        this.timeWorkId = -1;
        this.activeDate = "";
    }

    /**
     * Takes seventeen parameters in the exact order the fields are declared. Many adjacent
     * parameters share a type, so swapping two ints or two strings compiles and stores values in
     * the wrong fields.
     */
    public dtRobotProcess(int robotProcessId, String robotTaskId, int gateKey, int planId, int deviceId
    , int productId, int productDetailId, int bufferId, int palletId, int operationType, String rpBeginDatetime
    , String rpEndDatetime, String orderContent, String robotProcessStastus, String robotId, int timeWorkId, String activeDate)
    {
        this.robotProcessId = robotProcessId;
        this.robotTaskId = robotTaskId;
        this.gateKey = gateKey;
        this.planId = planId;
        this.deviceId = deviceId;
        this.productId = productId;
        this.productDetailId = productDetailId;
        this.bufferId = bufferId;
        this.palletId = palletId;
        this.operationType = operationType;
        this.rpBeginDatetime = rpBeginDatetime;
        this.rpEndDatetime = rpEndDatetime;
        this.orderContent = orderContent;
        this.robotProcessStastus = robotProcessStastus;
        this.robotId = robotId;
        this.timeWorkId = timeWorkId;
        this.activeDate = activeDate;
    }

}
