/*
 * Holds four strings and a nested parameter object, exposed both as public fields and through
 * accessors. m_mapParamaters is created along with each HomeAD, so getMapParamaters returns
 * non-null unless null is set explicitly.
 */
package cn.valvovik.model;

/**
 * 亮屏页数据对象
 *
 */


public class HomeAD {

    public String m_strType;
    public String m_strImage;
    public String m_strPacket;
    public String m_strTarget;
    /**
     * Replacing this through setMapParamaters keeps whatever reference is passed, including null.
     */
    public MapParamaters m_mapParamaters = new MapParamaters();

    public String getStrType() {
        return m_strType;
    }

    public void setStrType(String strType) {
        this.m_strType = strType;
    }

    public String getStrImage() {
        return m_strImage;
    }

    public void setStrImage(String strImage) {
        this.m_strImage = strImage;
    }

    public String getStrPacket() {
        return m_strPacket;
    }

    public void setStrPacket(String strPacket) {
        this.m_strPacket = strPacket;
    }

    public String getStrTarget() {
        return m_strTarget;
    }

    public void setStrTarget(String strTarget) {
        this.m_strTarget = strTarget;
    }

    public MapParamaters getMapParamaters() {
        return m_mapParamaters;
    }

    public void setMapParamaters(MapParamaters mapParamaters) {
        this.m_mapParamaters = mapParamaters;
    }

    /**
     * An inner, non-static class, so each instance holds a hidden reference to a HomeAD. Code
     * outside HomeAD must create one as homeAD.new MapParamaters().
     */
    public class MapParamaters {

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
