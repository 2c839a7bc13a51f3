/*
 * Mutable holder for a robot task: a string task id, a string robot id and procedure text, each
 * with a direct getter and setter.
 */
package evvinor.robot.model;

public class dtRobotTask extends userModel {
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

    public String getProcedureContent() {
        return procedureContent;
    }

    public void setProcedureContent(String procedureContent) {
        this.procedureContent = procedureContent;
    }

    private String robotTaskId;
    private String robotId;
    private String procedureContent;

    /**
     * Sets all three strings to empty, so none is null until a setter or the three-argument
     * constructor stores null.
     */
    public dtRobotTask()
    {
        this.robotTaskId = "";
        this.robotId = "";
        this.procedureContent = "";
    }

    public dtRobotTask(String robotTaskId, String robotId, String procedureContent)
    {
        this.robotTaskId = robotTaskId;
        this.robotId = robotId;
        this.procedureContent = procedureContent;
    }
}
