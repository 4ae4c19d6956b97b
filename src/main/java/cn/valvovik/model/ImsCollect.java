/*
 * One favourite entry whose nested Value merges the fields of all collectable kinds, so readers
 * pick fields by category.
 */
package cn.valvovik.model;

/**
 * 我的收藏：category 是分类文字（如 "政策服务-政策资讯"），value 是被收藏的内容
 */
public class ImsCollect {
    /**
     * Id of the favourite record itself, distinct from any id held inside value.
     */
    public String relId;        // 收藏记录ID
    public String category;     // 分类
    public String createtime;   // 收藏时间
    public int isdelete;        // 1：内容已被删除
    public Value value;
    /**
     * Starts false for each new entry.
     */
    public boolean m_bSelected; // 编辑时是否选中

    /**
     * 被收藏的内容，按分类只填其中一部分
     */
    public static class Value {
        public String base_Id;
        public String base_Name;
        public String image;
        public String banner;
        public int meetingType;
        public String m_szNewsID;
        public String m_szTitle;
        public String m_strReadId;
        public String m_strPolicytitle;
        public String m_szPolicypic;
        public String m_szSpaceId;
        public String m_szSpaceName;
        public String m_szSpacePicture;
        public String sName;
    }
}
