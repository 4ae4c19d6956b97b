/*
 * Project-query result with the same success flag and message as a list result, but its data is a
 * list of the inner Data type describing projects. Each project record is a flat set of string
 * properties: an id, name and code, id-and-name pairs for two related entities, location codes
 * with their names at province, city and county level, service and main types with names, a level
 * code and a creation time. All accessors read or write fields directly.
 */
package cn.valvovik.model;

import java.util.List;

/**
 * 项目
 */
public class OAProject {
    /**
     * Result : true
     * Message : 查询成功
     * Data : 项目列表
     */

    private boolean Result;
    private String Message;
    /**
     * The field is named Data and so is its element type; Java keeps type and variable names
     * apart, so List<Data> here refers to the inner class.
     */
    private List<Data> Data;

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * Hands back the stored list itself, so edits through it change this object.
     */
    public List<Data> getData() {
        return Data;
    }

    public void setData(List<Data> Data) {
        this.Data = Data;
    }

    /**
     * Data is a non-static inner class, so creating one needs an enclosing OAProject instance,
     * written as outer.new Data().
     */
    public class Data {
        private String PJID;
        private String PJName;
        private String PJNewCode;
        /**
         * CSID and CSName, like the BSPerson fields below, pair an identifier with a name; nothing
         * here keeps each pair consistent.
         */
        private String CSID;
        private String CSName;
        private String BSPersonID;
        private String BSPersonName;
        /**
         * Each location level stores a code and its name as separate strings, so updating one
         * without the other leaves them out of step.
         */
        private String PJProvince;
        private String PJProvinceName;
        private String PJCity;
        private String PJCityName;
        private String PJCounty;
        private String PJCountyName;
        /**
         * Service type and main project type follow the same code-plus-name pattern.
         */
        private String ServiceType;
        private String ServiceTypeName;
        private String PJTypeMain;
        private String PJTypeMainName;
        /**
         * LevelCode and CreateTime are kept as raw text; no parsing or format check happens here.
         */
        private String LevelCode;
        private String CreateTime;

        public String getPJID() {
            return PJID;
        }

        public void setPJID(String PJID) {
            this.PJID = PJID;
        }

        public String getPJName() {
            return PJName;
        }

        public void setPJName(String PJName) {
            this.PJName = PJName;
        }

        public String getPJNewCode() {
            return PJNewCode;
        }

        public void setPJNewCode(String PJNewCode) {
            this.PJNewCode = PJNewCode;
        }

        public String getCSID() {
            return CSID;
        }

        public void setCSID(String CSID) {
            this.CSID = CSID;
        }

        public String getCSName() {
            return CSName;
        }

        public void setCSName(String CSName) {
            this.CSName = CSName;
        }

        public String getBSPersonID() {
            return BSPersonID;
        }

        public void setBSPersonID(String BSPersonID) {
            this.BSPersonID = BSPersonID;
        }

        public String getBSPersonName() {
            return BSPersonName;
        }

        public void setBSPersonName(String BSPersonName) {
            this.BSPersonName = BSPersonName;
        }

        public String getPJProvince() {
            return PJProvince;
        }

        public void setPJProvince(String PJProvince) {
            this.PJProvince = PJProvince;
        }

        public String getPJProvinceName() {
            return PJProvinceName;
        }

        public void setPJProvinceName(String PJProvinceName) {
            this.PJProvinceName = PJProvinceName;
        }

        public String getPJCity() {
            return PJCity;
        }

        public void setPJCity(String PJCity) {
            this.PJCity = PJCity;
        }

        public String getPJCityName() {
            return PJCityName;
        }

        public void setPJCityName(String PJCityName) {
            this.PJCityName = PJCityName;
        }

        public String getPJCounty() {
            return PJCounty;
        }

        public void setPJCounty(String PJCounty) {
            this.PJCounty = PJCounty;
        }

        public String getPJCountyName() {
            return PJCountyName;
        }

        public void setPJCountyName(String PJCountyName) {
            this.PJCountyName = PJCountyName;
        }

        public String getServiceType() {
            return ServiceType;
        }

        public void setServiceType(String ServiceType) {
            this.ServiceType = ServiceType;
        }

        public String getServiceTypeName() {
            return ServiceTypeName;
        }

        public void setServiceTypeName(String ServiceTypeName) {
            this.ServiceTypeName = ServiceTypeName;
        }

        public String getPJTypeMain() {
            return PJTypeMain;
        }

        public void setPJTypeMain(String PJTypeMain) {
            this.PJTypeMain = PJTypeMain;
        }

        public String getPJTypeMainName() {
            return PJTypeMainName;
        }

        public void setPJTypeMainName(String PJTypeMainName) {
            this.PJTypeMainName = PJTypeMainName;
        }

        public String getLevelCode() {
            return LevelCode;
        }

        public void setLevelCode(String LevelCode) {
            this.LevelCode = LevelCode;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        /**
         * Setters store any value, including null, without checks.
         */
        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }
    }
}
