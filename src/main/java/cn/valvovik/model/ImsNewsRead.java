/*
 * Groups one ImsNews, an untyped list and a list of HotRead entries behind getters and setters
 * that store and return references exactly as given, with no copying. HotRead and its two nested
 * code beans are flat value holders. Several of their fields are typed Object, so the runtime type
 * is whatever the code filling them stores. Nothing in this file builds these objects, so callers
 * populate them through setters or public fields.
 */
package cn.valvovik.model;

import java.util.List;

public class ImsNewsRead {
    private ImsNews read;
    /**
     * The element type is left open, so readers can take elements only as Object, and setReadlist
     * accepts a list of any element type.
     */
    private List<?> readlist;
    /**
     * Uses the static HotRead below, not ImsNews.Hotread, which is an inner class with only
     * base_Id and read_Title.
     */
    private List<HotRead> hotRead;

    public ImsNews getRead() {
        return read;
    }

    /**
     * Stores the caller's object itself, so later changes to it show through getRead.
     */
    public void setRead(ImsNews read) {
        this.read = read;
    }

    public List<?> getReadlist() {
        return readlist;
    }

    public void setReadlist(List<?> readlist) {
        this.readlist = readlist;
    }

    public List<HotRead> getHotRead() {
        return hotRead;
    }

    public void setHotRead(List<HotRead> hotRead) {
        this.hotRead = hotRead;
    }

    /**
     * Static nested class, so it can be created without an ImsNewsRead instance. Its fields are
     * public and also have accessors, and both routes read and write the same field.
     */
    public static class HotRead {
        public String base_Id;
        public String base_CreateTime;
        /**
         * base_Note, read_Content, read_PicUrl, read_Url, policyTitle and source are typed Object
         * and accept any value. Check the stored type before casting any of them.
         */
        public Object base_Note;
        public String base_UpdateTime;
        public Object read_Content;
        public Object read_PicUrl;
        public String read_Title;
        public Object read_Url;
        /**
         * read_ViewCount, policy_OriginId and m_nIsCollection are ints and read as 0 until set.
         */
        public int read_ViewCount;
        public String read_Policy;
        public int policy_OriginId;
        public Object policyTitle;
        /**
         * sysCode1 and sysCode2 hold two separate code records, and either can be null until
         * assigned.
         */
        public SysCode1Bean sysCode1;
        public SysCode2Bean sysCode2;
        public Object source;
        public int m_nIsCollection;

        /**
         * The accessor names keep the m_n prefix of the field.
         */
        public int getM_nIsCollection() {
            return m_nIsCollection;
        }

        public void setM_nIsCollection(int m_nIsCollection) {
            this.m_nIsCollection = m_nIsCollection;
        }

        public Object getSource() {
            return source;
        }

        public void setSource(Object source) {
            this.source = source;
        }

        /**
         * Returns Object, so text needs a cast or toString, and toString on a null value throws
         * NullPointerException.
         */
        public Object getPolicyTitle() {
            return policyTitle;
        }

        public void setPolicyTitle(Object policyTitle) {
            this.policyTitle = policyTitle;
        }

        public String getBase_Id() {
            return base_Id;
        }

        public void setBase_Id(String base_Id) {
            this.base_Id = base_Id;
        }

        public String getBase_CreateTime() {
            return base_CreateTime;
        }

        public void setBase_CreateTime(String base_CreateTime) {
            this.base_CreateTime = base_CreateTime;
        }

        public Object getBase_Note() {
            return base_Note;
        }

        public void setBase_Note(Object base_Note) {
            this.base_Note = base_Note;
        }

        public String getBase_UpdateTime() {
            return base_UpdateTime;
        }

        public void setBase_UpdateTime(String base_UpdateTime) {
            this.base_UpdateTime = base_UpdateTime;
        }

        public Object getRead_Content() {
            return read_Content;
        }

        public void setRead_Content(Object read_Content) {
            this.read_Content = read_Content;
        }

        public Object getRead_PicUrl() {
            return read_PicUrl;
        }

        public void setRead_PicUrl(Object read_PicUrl) {
            this.read_PicUrl = read_PicUrl;
        }

        public String getRead_Title() {
            return read_Title;
        }

        public void setRead_Title(String read_Title) {
            this.read_Title = read_Title;
        }

        public Object getRead_Url() {
            return read_Url;
        }

        public void setRead_Url(Object read_Url) {
            this.read_Url = read_Url;
        }

        public int getRead_ViewCount() {
            return read_ViewCount;
        }

        public void setRead_ViewCount(int read_ViewCount) {
            this.read_ViewCount = read_ViewCount;
        }

        public String getRead_Policy() {
            return read_Policy;
        }

        public void setRead_Policy(String read_Policy) {
            this.read_Policy = read_Policy;
        }

        public int getPolicy_OriginId() {
            return policy_OriginId;
        }

        public void setPolicy_OriginId(int policy_OriginId) {
            this.policy_OriginId = policy_OriginId;
        }

        public SysCode1Bean getSysCode1() {
            return sysCode1;
        }

        public void setSysCode1(SysCode1Bean sysCode1) {
            this.sysCode1 = sysCode1;
        }

        public SysCode2Bean getSysCode2() {
            return sysCode2;
        }

        public void setSysCode2(SysCode2Bean sysCode2) {
            this.sysCode2 = sysCode2;
        }

        /**
         * Fields are private and reachable only through the accessors. The field set is the same
         * as SysCode2Bean's, except that code_Type is Object here and String there.
         */
        public static class SysCode1Bean {
            private String base_Id;
            private Object base_CreateTime;
            private String base_Name;
            private Object base_Note;
            /**
             * base_ParentId is Object while base_Id is String, so a parent link cannot be compared
             * to an id without conversion.
             */
            private Object base_ParentId;
            private Object base_UpdateTime;
            private Object code_ID;
            private String code_No;
            private String code_ParentNo;
            /**
             * Object here and String in SysCode2Bean, so moving this value between the two beans
             * needs a conversion.
             */
            private Object code_Type;
            private String code_TypeNo;
            /**
             * sort is Object, so ordering by it needs the stored type to be known first.
             */
            private Object sort;

            public String getBase_Id() {
                return base_Id;
            }

            public void setBase_Id(String base_Id) {
                this.base_Id = base_Id;
            }

            public Object getBase_CreateTime() {
                return base_CreateTime;
            }

            public void setBase_CreateTime(Object base_CreateTime) {
                this.base_CreateTime = base_CreateTime;
            }

            public String getBase_Name() {
                return base_Name;
            }

            public void setBase_Name(String base_Name) {
                this.base_Name = base_Name;
            }

            public Object getBase_Note() {
                return base_Note;
            }

            public void setBase_Note(Object base_Note) {
                this.base_Note = base_Note;
            }

            public Object getBase_ParentId() {
                return base_ParentId;
            }

            public void setBase_ParentId(Object base_ParentId) {
                this.base_ParentId = base_ParentId;
            }

            public Object getBase_UpdateTime() {
                return base_UpdateTime;
            }

            public void setBase_UpdateTime(Object base_UpdateTime) {
                this.base_UpdateTime = base_UpdateTime;
            }

            public Object getCode_ID() {
                return code_ID;
            }

            public void setCode_ID(Object code_ID) {
                this.code_ID = code_ID;
            }

            public String getCode_No() {
                return code_No;
            }

            public void setCode_No(String code_No) {
                this.code_No = code_No;
            }

            public String getCode_ParentNo() {
                return code_ParentNo;
            }

            public void setCode_ParentNo(String code_ParentNo) {
                this.code_ParentNo = code_ParentNo;
            }

            public String getCode_TypeNo() {
                return code_TypeNo;
            }

            public void setCode_TypeNo(String code_TypeNo) {
                this.code_TypeNo = code_TypeNo;
            }

            /**
             * Returns Object, unlike SysCode2Bean.getCode_Type, which returns String.
             */
            public Object getCode_Type() {
                return code_Type;
            }

            public void setCode_Type(Object code_Type) {
                this.code_Type = code_Type;
            }

            public Object getSort() {
                return sort;
            }

            public void setSort(Object sort) {
                this.sort = sort;
            }
        }

        /**
         * Same shape as SysCode1Bean, with private fields reached only through the accessors.
         */
        public static class SysCode2Bean {
            private String base_Id;
            private Object base_CreateTime;
            private String base_Name;
            private Object base_Note;
            private Object base_ParentId;
            private Object base_UpdateTime;
            private Object code_ID;
            private String code_No;
            private String code_ParentNo;
            /**
             * Typed String here, so setCode_Type accepts only strings.
             */
            private String code_Type;
            private String code_TypeNo;
            private Object sort;

            public String getBase_Id() {
                return base_Id;
            }

            public void setBase_Id(String base_Id) {
                this.base_Id = base_Id;
            }

            public Object getBase_CreateTime() {
                return base_CreateTime;
            }

            public void setBase_CreateTime(Object base_CreateTime) {
                this.base_CreateTime = base_CreateTime;
            }

            public String getBase_Name() {
                return base_Name;
            }

            public void setBase_Name(String base_Name) {
                this.base_Name = base_Name;
            }

            public Object getBase_Note() {
                return base_Note;
            }

            public void setBase_Note(Object base_Note) {
                this.base_Note = base_Note;
            }

            public Object getBase_ParentId() {
                return base_ParentId;
            }

            public void setBase_ParentId(Object base_ParentId) {
                this.base_ParentId = base_ParentId;
            }

            public Object getBase_UpdateTime() {
                return base_UpdateTime;
            }

            public void setBase_UpdateTime(Object base_UpdateTime) {
                this.base_UpdateTime = base_UpdateTime;
            }

            public Object getCode_ID() {
                return code_ID;
            }

            public void setCode_ID(Object code_ID) {
                this.code_ID = code_ID;
            }

            public String getCode_No() {
                return code_No;
            }

            public void setCode_No(String code_No) {
                this.code_No = code_No;
            }

            public String getCode_ParentNo() {
                return code_ParentNo;
            }

            public void setCode_ParentNo(String code_ParentNo) {
                this.code_ParentNo = code_ParentNo;
            }

            public String getCode_TypeNo() {
                return code_TypeNo;
            }

            public void setCode_TypeNo(String code_TypeNo) {
                this.code_TypeNo = code_TypeNo;
            }

            /**
             * Returns String, so callers need no cast, unlike the Object returned by the
             * SysCode1Bean version.
             */
            public String getCode_Type() {
                return code_Type;
            }

            public void setCode_Type(String code_Type) {
                this.code_Type = code_Type;
            }

            public Object getSort() {
                return sort;
            }

            public void setSort(Object sort) {
                this.sort = sort;
            }
        }
    }
}
