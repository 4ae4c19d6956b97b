/*
 * Bean for one sign-in project: id, project name, the adding user's numeric id and name, province
 * and city names, and contnctUnit, all reached through getter and setter pairs.
 */
package cn.valvovik.model;

/** 签到项目实体类*/
   public class SignProject {

    private String base_Id;
    private String projectName;
    /**
     * Primitive int, so an unset user id reads as 0 and cannot be null.
     */
    private int AddUserId;
    private String pJProvinceName;
    private String pJCityName;
    private String contnctUnit;
    private String addUserName;

    public String getBase_Id() {
        return base_Id;
    }

    public void setBase_Id(String base_Id) {
        this.base_Id = base_Id;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public int getAddUserId() {
        return AddUserId;
    }

    public void setAddUserId(int AddUserId) {
        this.AddUserId = AddUserId;
    }

    /**
     * The field names differ in case from their accessors, for example pJProvinceName behind
     * getPJProvinceName, so a rename must keep both in step.
     */
    public String getPJProvinceName() {
        return pJProvinceName;
    }

    public void setPJProvinceName(String PJProvinceName) {
        this.pJProvinceName = PJProvinceName;
    }

    public String getPJCityName() {
        return pJCityName;
    }

    public void setPJCityName(String PJCityName) {
        this.pJCityName = PJCityName;
    }

    public String getContnctUnit() {
        return contnctUnit;
    }

    public void setContnctUnit(String ContnctUnit) {
        this.contnctUnit = ContnctUnit;
    }

    public String getAddUserName() {
        return addUserName;
    }

    public void setAddUserName(String AddUserName) {
        this.addUserName = AddUserName;
    }
}
