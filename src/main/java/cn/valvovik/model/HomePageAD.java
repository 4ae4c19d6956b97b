/*
 * Holds the same four strings and two-string parameter object as HomeAD, but with private fields
 * and a static nested bean.
 */
package cn.valvovik.model;

public class HomePageAD {

    private String strType;
    private String strImage;
    private String strPacket;
    private String strTarget;
    /**
     * Null until setMapParameters is called, unlike HomeAD, which creates its parameter object up
     * front.
     */
    private MapParametersBean mapParameters;

    public String getStrType() {
        return strType;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public String getStrImage() {
        return strImage;
    }

    public void setStrImage(String strImage) {
        this.strImage = strImage;
    }

    public String getStrPacket() {
        return strPacket;
    }

    public void setStrPacket(String strPacket) {
        this.strPacket = strPacket;
    }

    public String getStrTarget() {
        return strTarget;
    }

    public void setStrTarget(String strTarget) {
        this.strTarget = strTarget;
    }

    public MapParametersBean getMapParameters() {
        return mapParameters;
    }

    public void setMapParameters(MapParametersBean mapParameters) {
        this.mapParameters = mapParameters;
    }

    /**
     * Static, so it can be built as new HomePageAD.MapParametersBean() without a HomePageAD
     * instance; its two fields are public as well as having accessors.
     */
    public static class MapParametersBean {

        public String idName;
        public String meetingid;

        public String getIdName() {
            return idName;
        }

        public void setIdName(String idName) {
            this.idName = idName;
        }

        public String getMeetingid() {
            return meetingid;
        }

        public void setMeetingid(String meetingid) {
            this.meetingid = meetingid;
        }
    }
}
