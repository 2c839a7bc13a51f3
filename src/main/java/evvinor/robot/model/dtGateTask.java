/*
 * Mutable holder that pairs an integer gate key with a status string and procedure text, exposed
 * through plain getters and setters.
 */
package evvinor.robot.model;

public class dtGateTask extends userModel {
    public int getGateKey() {
        return gateKey;
    }

    public void setGateKey(int gateKey) {
        this.gateKey = gateKey;
    }

    public String getGateTaskStastus() {
        return gateTaskStastus;
    }

    public void setGateTaskStastus(String gateTaskStastus) {
        this.gateTaskStastus = gateTaskStastus;
    }

    public String getGtProcedureContent() {
        return gtProcedureContent;
    }

    public void setGtProcedureContent(String gtProcedureContent) {
        this.gtProcedureContent = gtProcedureContent;
    }

    private int gateKey;
    private String gateTaskStastus;
    private String gtProcedureContent;

    /**
     * Sets the key to -1 and both strings to empty, so the getters return non-null values until a
     * setter or the three-argument constructor stores null.
     */
    public dtGateTask() {
        this.gateKey = -1;
        this.gateTaskStastus = "";
        this.gtProcedureContent = "";
    }

    public  dtGateTask(int gateKey, String gateTaskStastus, String gtProcedureContent)
    {
        this.gateKey = gateKey;
        this.gateTaskStastus = gateTaskStastus;
        this.gtProcedureContent = gtProcedureContent;
    }
}
