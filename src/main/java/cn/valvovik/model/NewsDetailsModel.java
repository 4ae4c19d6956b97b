/*
 * A plain data holder: the outer object carries a ret string, one News and four lists of nested
 * records, and each class here has only fields, their getters and setters, and no constructors,
 * checks or required call order. Values go in through the setters and come out through the getters
 * with no copying either way. A caller that keeps a returned list or Date therefore shares state
 * with the model. Creating a nested record from outside needs an existing outer instance, as in
 * model.new News().
 */
package cn.valvovik.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Holds one parsed detail response: a single News plus four lists of nested records. The outer
 * class implements Serializable, as does every nested record class. Those nested classes
 * are inner, not static, so each record keeps a hidden reference to the NewsDetailsModel that
 * created it. Java serialization of a record therefore also has to write that outer object.
 */
public class NewsDetailsModel implements Serializable {
	/**
	 * There is no constructor, so a new model starts with news and all four lists null. Each
	 * getter returns null until its setter has run, and readers must check for that before
	 * dereferencing.
	 */
	private News news;
	/**
	 * The field has the same name as the nested type ZcRead. In the type argument the name
	 * resolves to the type, and in expressions it resolves to this field, so both uses compile
	 * side by side.
	 */
	private List<ZcRead> ZcRead;
	private List<Related> related;
	private List<HotRead>hotRead;
	/**
	 * Like ZcRead above, this field has the same name as its element type. In expressions the name
	 * refers to the list, and inside the angle brackets it refers to the class.
	 */
	private List<ItemInvolved> ItemInvolved;
	/**
	 * ret is public and also has accessors. Code can read or write it directly or through getRet
	 * and setRet, and both routes touch this one field, which stays null until it is assigned.
	 */
	public String ret;
	public String getRet() {
		return ret;
	}
	public void setRet(String ret) {
		this.ret = ret;
	}
	public News getNews() {
		return news;
	}
	public void setNews(News news) {
		this.news = news;
	}
	
	/**
	 * Returns the stored list itself, not a copy. Adding to or removing from the result changes
	 * what this model holds, and the result is null if setZcRead was never called.
	 */
	public List<ZcRead> getZcRead() {
		return ZcRead;
	}
	/**
	 * The unqualified ZcRead names the field because the parameter zcRead differs in case, so no
	 * this. prefix is needed. Bean introspection derives the property zcRead from these accessors,
	 * while the field is spelled ZcRead.
	 */
	public void setZcRead(List<ZcRead> zcRead) {
		ZcRead = zcRead;
	}
	/**
	 * Returns the same list object that setRelated stored, or null; changes made through the
	 * result show up in this model.
	 */
	public List<Related> getRelated() {
		return related;
	}
	/**
	 * Keeps the caller's reference. A list that the caller edits after this call is edited here
	 * too, and passing null is accepted and later returned as is.
	 */
	public void setRelated(List<Related> related) {
		this.related = related;
	}
	/**
	 * Returns the stored hotRead list without copying, or null if none was set.
	 */
	public List<HotRead> getHotRead() {
		return hotRead;
	}
	public void setHotRead(List<HotRead> hotRead) {
		this.hotRead = hotRead;
	}
	/**
	 * Returns the list held in the field ItemInvolved. The accessors form the bean property
	 * itemInvolved, with a lower-case i, unlike the field name.
	 */
	public List<ItemInvolved> getItemInvolved() {
		return ItemInvolved;
	}
	/**
	 * The assignment works without this. because the parameter itemInvolved and the field
	 * ItemInvolved differ in the case of their first letter.
	 */
	public void setItemInvolved(List<ItemInvolved> itemInvolved) {
		ItemInvolved = itemInvolved;
	}
	/**
	 * A flat record with a getter and setter pair per field and no derived values. Being an inner
	 * class, it can be created only through an enclosing NewsDetailsModel, for example outer.new
	 * ItemInvolved().
	 */
	public class ItemInvolved implements Serializable {
	    /**
	     * id, styleId, leftDay, pageViews and m_nIsCollection are primitive ints, so each reads 0
	     * until set, and a missing value cannot be told apart from a stored 0.
	     */
	    private int id;
	    private String place_id;
	    private String areaId;
	    private String source;
	    private int styleId;
	    private String type;
	    private String quarter;
	    private String  provinceName;
		private String cityName;
	    private String  systemType;
	    private String  statusText;
	    /**
	     * applyDate, finally_Apply_Time and recycle_Time are Strings, unlike the Date fields, so
	     * this class does no parsing, ordering or range checks on them.
	     */
	    private String applyDate;
	    private String applyUrl;
	    /**
	     * base_CreateTime, base_UpdateTime, startTime and endTime are java.util.Date objects,
	     * which are mutable, and they are stored and returned by reference.
	     */
	    private Date base_CreateTime;
	    private String base_Id;
	    private Date base_UpdateTime;
	    private String cityId;
	    private String competentDepartment;
	    private Date endTime;
	    private String finally_Apply_Time;
	    private String financeMeasure;
	    private String huiQiBType;
	    private String huiQiSType;
	    private String instructions;
	    private int leftDay;
	    private String logicDesc;
	    private String logicRelation;
	    /**
	     * money is kept as a String, so no numeric parsing, rounding or overflow happens in this
	     * class. Any arithmetic needs the caller to convert the value first.
	     */
	    private String money;
	    private int pageViews;
	    private String parentId;
	    private String projectType;
	    private String projectTypeName;
	    private String provinceId;
	    private String recycle_Time;
	    private String sName;
	    private Date startTime;
	    private String supportMethod;
	    private int m_nIsCollection;
	    private String zcpMethod;
		/**
		 * projectTypes sits beside projectType and projectTypeName as a separate field. The three
		 * are set on their own, and nothing here keeps them consistent with each other.
		 */
		private String projectTypes;
		/**
		 * province, provinceName and provinceId are three independent Strings, as are crity,
		 * cityName and cityId. Setting one leaves the others as they were.
		 */
		private String province;
		/**
		 * Renaming crity means renaming getCrity and setCrity as well, since bean-style tools take
		 * the property name crity from those accessors.
		 */
		private String crity;
		private String area;
		private String coreProject;
	    private String user_Id;
		private String zc_coreId;
		/**
		 * JavaBeans decapitalization turns getM_nIsCollection into the property m_nIsCollection,
		 * because the second character '_' is not upper case. The property name therefore matches
		 * the field.
		 */
		public int getM_nIsCollection() {
			return m_nIsCollection;
		}
		public void setM_nIsCollection(int m_nIsCollection) {
			this.m_nIsCollection = m_nIsCollection;
		}
		public String getZcpMethod() {
			return zcpMethod;
		}
		public void setZcpMethod(String zcpMethod) {
			this.zcpMethod = zcpMethod;
		}
		public String getProjectTypeName() {
			return projectTypeName;
		}
		public void setProjectTypeName(String projectTypeName) {
			this.projectTypeName = projectTypeName;
		}
		public String getProvinceName() {
			return provinceName;
		}
		public void setProvinceName(String provinceName) {
			this.provinceName = provinceName;
		}
		public String getCityName() {
			return cityName;
		}
		public void setCityName(String cityName) {
			this.cityName = cityName;
		}
		public String getApplyDate() {
			return applyDate;
		}
		public void setApplyDate(String applyDate) {
			this.applyDate = applyDate;
		}
		public String getApplyUrl() {
			return applyUrl;
		}
		public void setApplyUrl(String applyUrl) {
			this.applyUrl = applyUrl;
		}
		
		public String getAreaId() {
			return areaId;
		}
		public void setAreaId(String areaId) {
			this.areaId = areaId;
		}
		/**
		 * Returns the Date object itself, so calling setTime on the result changes this record's
		 * stored value.
		 */
		public Date getBase_CreateTime() {
			return base_CreateTime;
		}
		/**
		 * Stores the caller's Date reference without copying it, so later changes to that Date
		 * show up here.
		 */
		public void setBase_CreateTime(Date base_CreateTime) {
			this.base_CreateTime = base_CreateTime;
		}
		public String getBase_Id() {
			return base_Id;
		}
		public void setBase_Id(String base_Id) {
			this.base_Id = base_Id;
		}
		public Date getBase_UpdateTime() {
			return base_UpdateTime;
		}
		public void setBase_UpdateTime(Date base_UpdateTime) {
			this.base_UpdateTime = base_UpdateTime;
		}
		public String getCityId() {
			return cityId;
		}
		public void setCityId(String cityId) {
			this.cityId = cityId;
		}
		public String getCompetentDepartment() {
			return competentDepartment;
		}
		public void setCompetentDepartment(String competentDepartment) {
			this.competentDepartment = competentDepartment;
		}
		/**
		 * Returns the stored Date reference or null. Nothing here checks that endTime falls after
		 * startTime.
		 */
		public Date getEndTime() {
			return endTime;
		}
		public void setEndTime(Date endTime) {
			this.endTime = endTime;
		}
		public String getFinally_Apply_Time() {
			return finally_Apply_Time;
		}
		public void setFinally_Apply_Time(String finally_Apply_Time) {
			this.finally_Apply_Time = finally_Apply_Time;
		}
		public String getFinanceMeasure() {
			return financeMeasure;
		}
		public void setFinanceMeasure(String financeMeasure) {
			this.financeMeasure = financeMeasure;
		}
		public String getHuiQiBType() {
			return huiQiBType;
		}
		public void setHuiQiBType(String huiQiBType) {
			this.huiQiBType = huiQiBType;
		}
		public String getHuiQiSType() {
			return huiQiSType;
		}
		public void setHuiQiSType(String huiQiSType) {
			this.huiQiSType = huiQiSType;
		}
		public int getId() {
			return id;
		}
		public void setId(int id) {
			this.id = id;
		}
		public String getInstructions() {
			return instructions;
		}
		public void setInstructions(String instructions) {
			this.instructions = instructions;
		}
		/**
		 * Returns 0 when leftDay was never set, the same result as a stored 0.
		 */
		public int getLeftDay() {
			return leftDay;
		}
		public void setLeftDay(int leftDay) {
			this.leftDay = leftDay;
		}
		public String getLogicDesc() {
			return logicDesc;
		}
		public void setLogicDesc(String logicDesc) {
			this.logicDesc = logicDesc;
		}
			public String getLogicRelation() {
				return logicRelation;
			}
			public void setLogicRelation(String logicRelation) {
				this.logicRelation = logicRelation;
			}
			public String getMoney() {
			return money;
		}
		public void setMoney(String money) {
			this.money = money;
		}
		/**
		 * pageViews is an int, so it can hold at most 2147483647; a larger count needs a wider
		 * type.
		 */
		public int getPageViews() {
			return pageViews;
		}
		public void setPageViews(int pageViews) {
			this.pageViews = pageViews;
		}
		public String getParentId() {
			return parentId;
		}
		public void setParentId(String parentId) {
			this.parentId = parentId;
		}
		/**
		 * Bean introspection maps getPlace_id to the property place_id, so the accessor and the
		 * field agree on the name.
		 */
		public String getPlace_id() {
			return place_id;
		}
		public void setPlace_id(String place_id) {
			this.place_id = place_id;
		}
		public String getProjectType() {
			return projectType;
		}
		public void setProjectType(String projectType) {
			this.projectType = projectType;
		}
	
		public String getProvinceId() {
			return provinceId;
		}
		public void setProvinceId(String provinceId) {
			this.provinceId = provinceId;
		}
		public String getQuarter() {
			return quarter;
		}
		public void setQuarter(String quarter) {
			this.quarter = quarter;
		}
		public String getRecycle_Time() {
			return recycle_Time;
		}
		public void setRecycle_Time(String recycle_Time) {
			this.recycle_Time = recycle_Time;
		}
		/**
		 * The lower-case s after get makes introspection yield the property sName, which matches
		 * the field. A method named getSName would yield SName, because a name whose first two
		 * letters are upper case keeps its case.
		 */
		public String getsName() {
			return sName;
		}
		public void setsName(String sName) {
			this.sName = sName;
		}
		public String getSource() {
			return source;
		}
		public void setSource(String source) {
			this.source = source;
		}
		/**
		 * Returns the stored start Date by reference, or null if it was never set.
		 */
		public Date getStartTime() {
			return startTime;
		}
		public void setStartTime(Date startTime) {
			this.startTime = startTime;
		}
		public String getStatusText() {
			return statusText;
		}
		public void setStatusText(String statusText) {
			this.statusText = statusText;
		}
		public int getStyleId() {
			return styleId;
		}
		public void setStyleId(int styleId) {
			this.styleId = styleId;
		}
		public String getSupportMethod() {
			return supportMethod;
		}
		public void setSupportMethod(String supportMethod) {
			this.supportMethod = supportMethod;
		}
		public String getSystemType() {
			return systemType;
		}
		public void setSystemType(String systemType) {
			this.systemType = systemType;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getUser_Id() {
			return user_Id;
		}
		public void setUser_Id(String user_Id) {
			this.user_Id = user_Id;
		}
		/**
		 * Returns the String set by setProjectTypes. Nothing splits it or joins it with
		 * projectType.
		 */
		public String getProjectTypes() {
			return projectTypes;
		}
		public void setProjectTypes(String projectTypes) {
			this.projectTypes = projectTypes;
		}
		public String getProvince() {
			return province;
		}
		public void setProvince(String province) {
			this.province = province;
		}
		public String getCrity() {
			return crity;
		}
		public void setCrity(String crity) {
			this.crity = crity;
		}
		public String getArea() {
			return area;
		}
		public void setArea(String area) {
			this.area = area;
		}
		public String getCoreProject() {
			return coreProject;
		}
		public void setCoreProject(String coreProject) {
			this.coreProject = coreProject;
		}
		/**
		 * zc_coreId is a String, while id is an int. Matching one against the other needs a
		 * conversion by the caller.
		 */
		public String getZc_coreId() {
			return zc_coreId;
		}
		public void setZc_coreId(String zc_coreId) {
			this.zc_coreId = zc_coreId;
		}
	    
	}
	/**
	 * A record of base_ bookkeeping fields, read_ content fields, a collection flag and
	 * policy_OriginId, with accessors only. It shares five field names with ZcRead but no common
	 * supertype beyond Serializable, so one cannot stand in for the other.
	 */
	public class HotRead implements Serializable {
		private String base_Id;
		/**
		 * base_CreateTime and base_UpdateTime are mutable Date objects held by reference. Nothing
		 * orders one against the other.
		 */
		private Date base_CreateTime;
		private String base_Note;
		private Date base_UpdateTime;
        /**
         * read_Content is stored as given, with no length limit or trimming in this class.
         */
        private String read_Content;
		/**
		 * read_ViewCount, m_nIsCollection and policy_OriginId are ints, so each starts at 0. For
		 * example, a fresh HotRead reports getRead_ViewCount() as 0 until setRead_ViewCount runs.
		 */
		private int  read_ViewCount;
		private int m_nIsCollection;
		private String  read_PicUrl;
		private String read_Url;
		private String  read_Title;
		private String  read_Policy;
		private int   policy_OriginId;
		/**
		 * The property derived from this getter is m_nIsCollection, since '_' after the M is not
		 * upper case. The same accessor name appears on every record class here, but each works on
		 * its own field.
		 */
		public int getM_nIsCollection() {
			return m_nIsCollection;
		}

		public void setM_nIsCollection(int m_nIsCollection) {
			this.m_nIsCollection = m_nIsCollection;
		}

		public String getBase_Id() {
			return base_Id;
		}
		public void setBase_Id(String base_Id) {
			this.base_Id = base_Id;
		}
		/**
		 * Hands back the stored Date itself; a caller that modifies it modifies this record.
		 */
		public Date getBase_CreateTime() {
			return base_CreateTime;
		}
		public void setBase_CreateTime(Date base_CreateTime) {
			this.base_CreateTime = base_CreateTime;
		}
		public String getBase_Note() {
			return base_Note;
		}
		public void setBase_Note(String base_Note) {
			this.base_Note = base_Note;
		}
		public Date getBase_UpdateTime() {
			return base_UpdateTime;
		}
		public void setBase_UpdateTime(Date base_UpdateTime) {
			this.base_UpdateTime = base_UpdateTime;
		}
		public String getRead_Content() {
			return read_Content;
		}
		public void setRead_Content(String read_Content) {
			this.read_Content = read_Content;
		}
		public int getRead_ViewCount() {
			return read_ViewCount;
		}
		public void setRead_ViewCount(int read_ViewCount) {
			this.read_ViewCount = read_ViewCount;
		}
		public String getRead_PicUrl() {
			return read_PicUrl;
		}
		public void setRead_PicUrl(String read_PicUrl) {
			this.read_PicUrl = read_PicUrl;
		}
		public String getRead_Title() {
			return read_Title;
		}
		public void setRead_Title(String read_Title) {
			this.read_Title = read_Title;
		}
		/**
		 * read_Url and read_PicUrl are plain Strings with no format check here.
		 */
		public String getRead_Url() {
			return read_Url;
		}
		public void setRead_Url(String read_Url) {
			this.read_Url = read_Url;
		}
		public String getRead_Policy() {
			return read_Policy;
		}
		public void setRead_Policy(String read_Policy) {
			this.read_Policy = read_Policy;
		}
		/**
		 * policy_OriginId is an int while base_Id is a String, so comparing the two needs a
		 * conversion by the caller.
		 */
		public int getPolicy_OriginId() {
			return policy_OriginId;
		}
		public void setPolicy_OriginId(int policy_OriginId) {
			this.policy_OriginId = policy_OriginId;
		}
	}

	/**
	 * Related and News declare the same fields with the same types and accessors, but they are
	 * separate classes with no shared supertype beyond Serializable. A Related cannot be used
	 * where a News is expected, and a field added to one must be added to the other to keep them
	 * alike.
	 */
	public class Related implements Serializable {
		/**
		 * Many values come in pairs, such as m_szTitle and m_strTitle or m_szPlace and m_strPlace.
		 * Each name is its own field, and setting one leaves its partner untouched, so a reader
		 * must know which one was filled.
		 */
		private String m_szNewsID;
		private String m_strPolicyId ;
        private String m_szTitle;
		private String m_strTitle;
		/**
		 * m_ulDate, m_ulAddtime and m_ulAddTime are longs that start at 0. m_ulAddtime and
		 * m_ulAddTime differ only in the case of T and are two separate fields, so
		 * setM_ulAddTime(5) leaves getM_ulAddtime() at 0.
		 */
		private long m_ulDate;
		private long m_ulAddtime;
		private long m_ulAddTime;
		private String hotPolicy ;
		private String Zcread;
		private String hotread;
		/**
		 * m_ulViewCount is an int, unlike the long m_ul fields above, so it holds at most
		 * 2147483647.
		 */
		private int m_ulViewCount;
		private String m_szContent;
		private String m_strContent;
		private String m_szPlace;
	    private String m_strPlace;
	    private String m_szDepartment;
		private String m_strDepartment;
		private String m_szProvince;
		private String m_strProvince;
		private String m_szCity;
		private String m_strCity;
		private String m_szDistrict;
		private String m_strDistrict;
		private String m_szIndustry;
		private String m_strIndustry;
		private String m_szField;
		private String m_strField;
		private String m_szScale;
		private String m_strScale;
		private String m_szType;
		private String m_strType;
		/**
		 * isRead, m_nIsCollection and m_ulIsCollection are three separate ints. Setting
		 * m_nIsCollection to 1 leaves m_ulIsCollection at 0.
		 */
		private int isRead;
		private int m_nIsCollection;
		private int m_ulIsCollection;
		private String m_szDetail;
		private String m_strDetail;
		private String m_strPolicytitle;
		private String m_strPolicypic;
		private String m_szPolicypic;
		private String m_strSource;
		private String m_strzcPolicyTitle;

		
		public String getM_szNewsID() {
			return m_szNewsID;
		}
		public void setM_szNewsID(String m_szNewsID) {
			this.m_szNewsID = m_szNewsID;
		}
		public String getM_szTitle() {
			return m_szTitle;
		}
		public void setM_szTitle(String m_szTitle) {
			this.m_szTitle = m_szTitle;
		}
		public String getM_strTitle() {
			return m_strTitle;
		}
		public void setM_strTitle(String m_strTitle) {
			this.m_strTitle = m_strTitle;
		}
		public long getM_ulDate() {
			return m_ulDate;
		}
		public void setM_ulDate(long m_ulDate) {
			this.m_ulDate = m_ulDate;
		}
		public long getM_ulAddtime() {
			return m_ulAddtime;
		}
		public void setM_ulAddtime(long m_ulAddtime) {
			this.m_ulAddtime = m_ulAddtime;
		}
		/**
		 * Bean introspection gives this getter and getM_ulAddtime two distinct properties,
		 * m_ulAddTime and m_ulAddtime. Anything working by property name sees both and can fill
		 * them separately.
		 */
		public long getM_ulAddTime() {
			return m_ulAddTime;
		}
		public void setM_ulAddTime(long m_ulAddTime) {
			this.m_ulAddTime = m_ulAddTime;
		}
		public int getM_ulViewCount() {
			return m_ulViewCount;
		}
		public void setM_ulViewCount(int m_ulViewCount) {
			this.m_ulViewCount = m_ulViewCount;
		}
		public String getM_szContent() {
			return m_szContent;
		}
		public void setM_szContent(String m_szContent) {
			this.m_szContent = m_szContent;
		}
		public String getM_strContent() {
			return m_strContent;
		}
		public void setM_strContent(String m_strContent) {
			this.m_strContent = m_strContent;
		}
		public String getM_szPlace() {
			return m_szPlace;
		}
		public void setM_szPlace(String m_szPlace) {
			this.m_szPlace = m_szPlace;
		}
		public String getM_strPlace() {
			return m_strPlace;
		}
		public void setM_strPlace(String m_strPlace) {
			this.m_strPlace = m_strPlace;
		}
		public String getM_szDepartment() {
			return m_szDepartment;
		}
		public void setM_szDepartment(String m_szDepartment) {
			this.m_szDepartment = m_szDepartment;
		}
		public String getM_strDepartment() {
			return m_strDepartment;
		}
		public void setM_strDepartment(String m_strDepartment) {
			this.m_strDepartment = m_strDepartment;
		}
		public String getM_szProvince() {
			return m_szProvince;
		}
		public void setM_szProvince(String m_szProvince) {
			this.m_szProvince = m_szProvince;
		}
		public String getM_strProvince() {
			return m_strProvince;
		}
		public void setM_strProvince(String m_strProvince) {
			this.m_strProvince = m_strProvince;
		}
		public String getM_szCity() {
			return m_szCity;
		}
		public void setM_szCity(String m_szCity) {
			this.m_szCity = m_szCity;
		}
		public String getM_strCity() {
			return m_strCity;
		}
		public void setM_strCity(String m_strCity) {
			this.m_strCity = m_strCity;
		}
		public String getM_szDistrict() {
			return m_szDistrict;
		}
		public void setM_szDistrict(String m_szDistrict) {
			this.m_szDistrict = m_szDistrict;
		}
		public String getM_strDistrict() {
			return m_strDistrict;
		}
		public void setM_strDistrict(String m_strDistrict) {
			this.m_strDistrict = m_strDistrict;
		}
		public String getM_szIndustry() {
			return m_szIndustry;
		}
		public void setM_szIndustry(String m_szIndustry) {
			this.m_szIndustry = m_szIndustry;
		}
		public String getM_strIndustry() {
			return m_strIndustry;
		}
		public void setM_strIndustry(String m_strIndustry) {
			this.m_strIndustry = m_strIndustry;
		}
		public String getM_szField() {
			return m_szField;
		}
		public void setM_szField(String m_szField) {
			this.m_szField = m_szField;
		}
		public String getM_strField() {
			return m_strField;
		}
		public void setM_strField(String m_strField) {
			this.m_strField = m_strField;
		}
		public String getM_szScale() {
			return m_szScale;
		}
		public void setM_szScale(String m_szScale) {
			this.m_szScale = m_szScale;
		}
		public String getM_strScale() {
			return m_strScale;
		}
		public void setM_strScale(String m_strScale) {
			this.m_strScale = m_strScale;
		}
		public String getM_szType() {
			return m_szType;
		}
		public void setM_szType(String m_szType) {
			this.m_szType = m_szType;
		}
		public String getM_strType() {
			return m_strType;
		}
		public void setM_strType(String m_strType) {
			this.m_strType = m_strType;
		}
		
		public int getM_nIsCollection() {
			return m_nIsCollection;
		}
		public void setM_nIsCollection(int m_nIsCollection) {
			this.m_nIsCollection = m_nIsCollection;
		}
		public int getM_ulIsCollection() {
			return m_ulIsCollection;
		}
		public void setM_ulIsCollection(int m_ulIsCollection) {
			this.m_ulIsCollection = m_ulIsCollection;
		}
		public String getM_szDetail() {
			return m_szDetail;
		}
		public void setM_szDetail(String m_szDetail) {
			this.m_szDetail = m_szDetail;
		}
		public String getM_strDetail() {
			return m_strDetail;
		}
		public void setM_strDetail(String m_strDetail) {
			this.m_strDetail = m_strDetail;
		}
		/**
		 * m_strPolicytitle, m_strzcPolicyTitle and the two title fields are stored apart. Nothing
		 * here copies a value from one to another.
		 */
		public String getM_strPolicytitle() {
			return m_strPolicytitle;
		}
		public void setM_strPolicytitle(String m_strPolicytitle) {
			this.m_strPolicytitle = m_strPolicytitle;
		}
		public String getM_strPolicypic() {
			return m_strPolicypic;
		}
		public void setM_strPolicypic(String m_strPolicypic) {
			this.m_strPolicypic = m_strPolicypic;
		}
		public String getM_szPolicypic() {
			return m_szPolicypic;
		}
		public void setM_szPolicypic(String m_szPolicypic) {
			this.m_szPolicypic = m_szPolicypic;
		}
		public String getM_strSource() {
			return m_strSource;
		}
		public void setM_strSource(String m_strSource) {
			this.m_strSource = m_strSource;
		}
		public String getM_strPolicyId() {
			return m_strPolicyId;
		}
		public void setM_strPolicyId(String m_strPolicyId) {
			this.m_strPolicyId = m_strPolicyId;
		}
		public String getM_strzcPolicyTitle() {
			return m_strzcPolicyTitle;
		}
		public void setM_strzcPolicyTitle(String m_strzcPolicyTitle) {
			this.m_strzcPolicyTitle = m_strzcPolicyTitle;
		}
		public String getHotPolicy() {
			return hotPolicy;
		}
		public void setHotPolicy(String hotPolicy) {
			this.hotPolicy = hotPolicy;
		}
		/**
		 * The property derived here is hotread. It is separate from hotPolicy, and both are plain
		 * Strings.
		 */
		public String getHotread() {
			return hotread;
		}
		public void setHotread(String hotread) {
			this.hotread = hotread;
		}
		/**
		 * The accessors yield the bean property zcread, with a lower-case z, while the field is
		 * spelled Zcread. Code that matches by field name and code that matches by property name
		 * therefore use different spellings.
		 */
		public String getZcread() {
			return Zcread;
		}
		public void setZcread(String zcread) {
			Zcread = zcread;
		}
		/**
		 * Returns 0 when isRead was never set, the same as a stored 0.
		 */
		public int getIsRead() {
			return isRead;
		}
		public void setIsRead(int isRead) {
			this.isRead = isRead;
		}
		
	
		

	}
	/**
	 * Same fields and accessors as Related. It is the element type of the outer news field, which
	 * holds a single News, while Related objects appear only in the related list.
	 */
	public class News implements Serializable {
		private String m_szNewsID;
		private String m_strPolicyId ;
        private String m_szTitle;
		private String m_strTitle;
		private long m_ulDate;
		private long m_ulAddtime;
		private long m_ulAddTime;
		private String hotPolicy ;
		/**
		 * Zcread here is a String field of News and is unrelated to the outer list field ZcRead or
		 * to the nested class of that name.
		 */
		private String Zcread;
		private String hotread;
		private int m_ulViewCount;
		private String m_szContent;
		private String m_strContent;
		private String m_szPlace;
	    private String m_strPlace;
	    private String m_szDepartment;
		private String m_strDepartment;
		private String m_szProvince;
		private String m_strProvince;
		private String m_szCity;
		private String m_strCity;
		private String m_szDistrict;
		private String m_strDistrict;
		private String m_szIndustry;
		private String m_strIndustry;
		private String m_szField;
		private String m_strField;
		private String m_szScale;
		private String m_strScale;
		private String m_szType;
		private String m_strType;
		private int isRead;
		private int m_nIsCollection;
		private int m_ulIsCollection;
		private String m_szDetail;
		private String m_strDetail;
		private String m_strPolicytitle;
		private String m_strPolicypic;
		private String m_szPolicypic;
		private String m_strSource;
		private String m_strzcPolicyTitle;

		
		/**
		 * m_szNewsID is a String and is the only NewsID-named field. Nothing in this class checks
		 * that it is set or unique.
		 */
		public String getM_szNewsID() {
			return m_szNewsID;
		}
		public void setM_szNewsID(String m_szNewsID) {
			this.m_szNewsID = m_szNewsID;
		}
		public String getM_szTitle() {
			return m_szTitle;
		}
		public void setM_szTitle(String m_szTitle) {
			this.m_szTitle = m_szTitle;
		}
		public String getM_strTitle() {
			return m_strTitle;
		}
		public void setM_strTitle(String m_strTitle) {
			this.m_strTitle = m_strTitle;
		}
		/**
		 * Returns 0 for a News whose m_ulDate was never set. The class applies no unit or
		 * time-zone handling to the long.
		 */
		public long getM_ulDate() {
			return m_ulDate;
		}
		public void setM_ulDate(long m_ulDate) {
			this.m_ulDate = m_ulDate;
		}
		public long getM_ulAddtime() {
			return m_ulAddtime;
		}
		public void setM_ulAddtime(long m_ulAddtime) {
			this.m_ulAddtime = m_ulAddtime;
		}
		/**
		 * This getter and getM_ulAddtime read different fields, so a value set through one is not
		 * visible through the other.
		 */
		public long getM_ulAddTime() {
			return m_ulAddTime;
		}
		public void setM_ulAddTime(long m_ulAddTime) {
			this.m_ulAddTime = m_ulAddTime;
		}
		/**
		 * Reads the int view count, which defaults to 0.
		 */
		public int getM_ulViewCount() {
			return m_ulViewCount;
		}
		public void setM_ulViewCount(int m_ulViewCount) {
			this.m_ulViewCount = m_ulViewCount;
		}
		public String getM_szContent() {
			return m_szContent;
		}
		public void setM_szContent(String m_szContent) {
			this.m_szContent = m_szContent;
		}
		public String getM_strContent() {
			return m_strContent;
		}
		public void setM_strContent(String m_strContent) {
			this.m_strContent = m_strContent;
		}
		public String getM_szPlace() {
			return m_szPlace;
		}
		public void setM_szPlace(String m_szPlace) {
			this.m_szPlace = m_szPlace;
		}
		public String getM_strPlace() {
			return m_strPlace;
		}
		public void setM_strPlace(String m_strPlace) {
			this.m_strPlace = m_strPlace;
		}
		public String getM_szDepartment() {
			return m_szDepartment;
		}
		public void setM_szDepartment(String m_szDepartment) {
			this.m_szDepartment = m_szDepartment;
		}
		public String getM_strDepartment() {
			return m_strDepartment;
		}
		public void setM_strDepartment(String m_strDepartment) {
			this.m_strDepartment = m_strDepartment;
		}
		public String getM_szProvince() {
			return m_szProvince;
		}
		public void setM_szProvince(String m_szProvince) {
			this.m_szProvince = m_szProvince;
		}
		public String getM_strProvince() {
			return m_strProvince;
		}
		public void setM_strProvince(String m_strProvince) {
			this.m_strProvince = m_strProvince;
		}
		public String getM_szCity() {
			return m_szCity;
		}
		public void setM_szCity(String m_szCity) {
			this.m_szCity = m_szCity;
		}
		public String getM_strCity() {
			return m_strCity;
		}
		public void setM_strCity(String m_strCity) {
			this.m_strCity = m_strCity;
		}
		public String getM_szDistrict() {
			return m_szDistrict;
		}
		public void setM_szDistrict(String m_szDistrict) {
			this.m_szDistrict = m_szDistrict;
		}
		public String getM_strDistrict() {
			return m_strDistrict;
		}
		public void setM_strDistrict(String m_strDistrict) {
			this.m_strDistrict = m_strDistrict;
		}
		public String getM_szIndustry() {
			return m_szIndustry;
		}
		public void setM_szIndustry(String m_szIndustry) {
			this.m_szIndustry = m_szIndustry;
		}
		public String getM_strIndustry() {
			return m_strIndustry;
		}
		public void setM_strIndustry(String m_strIndustry) {
			this.m_strIndustry = m_strIndustry;
		}
		public String getM_szField() {
			return m_szField;
		}
		public void setM_szField(String m_szField) {
			this.m_szField = m_szField;
		}
		public String getM_strField() {
			return m_strField;
		}
		public void setM_strField(String m_strField) {
			this.m_strField = m_strField;
		}
		public String getM_szScale() {
			return m_szScale;
		}
		public void setM_szScale(String m_szScale) {
			this.m_szScale = m_szScale;
		}
		public String getM_strScale() {
			return m_strScale;
		}
		public void setM_strScale(String m_strScale) {
			this.m_strScale = m_strScale;
		}
		public String getM_szType() {
			return m_szType;
		}
		public void setM_szType(String m_szType) {
			this.m_szType = m_szType;
		}
		public String getM_strType() {
			return m_strType;
		}
		public void setM_strType(String m_strType) {
			this.m_strType = m_strType;
		}
		
		public int getM_nIsCollection() {
			return m_nIsCollection;
		}
		public void setM_nIsCollection(int m_nIsCollection) {
			this.m_nIsCollection = m_nIsCollection;
		}
		/**
		 * m_ulIsCollection is independent of m_nIsCollection above; each getter returns only its
		 * own field.
		 */
		public int getM_ulIsCollection() {
			return m_ulIsCollection;
		}
		public void setM_ulIsCollection(int m_ulIsCollection) {
			this.m_ulIsCollection = m_ulIsCollection;
		}
		public String getM_szDetail() {
			return m_szDetail;
		}
		public void setM_szDetail(String m_szDetail) {
			this.m_szDetail = m_szDetail;
		}
		public String getM_strDetail() {
			return m_strDetail;
		}
		public void setM_strDetail(String m_strDetail) {
			this.m_strDetail = m_strDetail;
		}
		public String getM_strPolicytitle() {
			return m_strPolicytitle;
		}
		public void setM_strPolicytitle(String m_strPolicytitle) {
			this.m_strPolicytitle = m_strPolicytitle;
		}
		public String getM_strPolicypic() {
			return m_strPolicypic;
		}
		public void setM_strPolicypic(String m_strPolicypic) {
			this.m_strPolicypic = m_strPolicypic;
		}
		public String getM_szPolicypic() {
			return m_szPolicypic;
		}
		public void setM_szPolicypic(String m_szPolicypic) {
			this.m_szPolicypic = m_szPolicypic;
		}
		public String getM_strSource() {
			return m_strSource;
		}
		public void setM_strSource(String m_strSource) {
			this.m_strSource = m_strSource;
		}
		public String getM_strPolicyId() {
			return m_strPolicyId;
		}
		public void setM_strPolicyId(String m_strPolicyId) {
			this.m_strPolicyId = m_strPolicyId;
		}
		public String getM_strzcPolicyTitle() {
			return m_strzcPolicyTitle;
		}
		public void setM_strzcPolicyTitle(String m_strzcPolicyTitle) {
			this.m_strzcPolicyTitle = m_strzcPolicyTitle;
		}
		public String getHotPolicy() {
			return hotPolicy;
		}
		public void setHotPolicy(String hotPolicy) {
			this.hotPolicy = hotPolicy;
		}
		public String getHotread() {
			return hotread;
		}
		public void setHotread(String hotread) {
			this.hotread = hotread;
		}
		public String getZcread() {
			return Zcread;
		}
		/**
		 * Assigns without this. because the parameter zcread and the field Zcread differ in case.
		 */
		public void setZcread(String zcread) {
			Zcread = zcread;
		}
		public int getIsRead() {
			return isRead;
		}
		public void setIsRead(int isRead) {
			this.isRead = isRead;
		}
		
	
		

	}
	/**
	 * Carries the News field list minus hotread, plus read_Title, read_PicUrl and the base_Id,
	 * base_CreateTime and base_UpdateTime fields also found on HotRead. It shares no supertype
	 * with News or HotRead beyond Serializable, so code written for those types cannot take a
	 * ZcRead without conversion.
	 */
	public class ZcRead implements Serializable {
		/**
		 * read_Title is kept apart from m_szTitle and m_strTitle, and setting it changes neither
		 * of them.
		 */
		private String read_Title;
		private String read_PicUrl;
		private String base_Id;
		/**
		 * Both Date fields are stored and returned by reference and stay null until set.
		 */
		private Date base_CreateTime;
		private Date base_UpdateTime;
		private String m_szNewsID;
		private String m_strPolicyId ;
        private String m_szTitle;
		private String m_strTitle;
		private long m_ulDate;
		private long m_ulAddtime;
		private long m_ulAddTime;
		private String hotPolicy ;
		/**
		 * Inside this class the simple name Zcread is this String field. The outer list field
		 * ZcRead is a different member, spelled with a capital R.
		 */
		private String Zcread;
		private int m_ulViewCount;
		private String m_szContent;
		private String m_strContent;
		private String m_szPlace;
	    private String m_strPlace;
	    private String m_szDepartment;
		private String m_strDepartment;
		private String m_szProvince;
		private String m_strProvince;
		private String m_szCity;
		private String m_strCity;
		private String m_szDistrict;
		private String m_strDistrict;
		private String m_szIndustry;
		private String m_strIndustry;
		private String m_szField;
		private String m_strField;
		private String m_szScale;
		private String m_strScale;
		private String m_szType;
		private String m_strType;
		private int isRead;
		private int m_nIsCollection;
		private int m_ulIsCollection;
		private String m_szDetail;
		private String m_strDetail;
		private String m_strPolicytitle;
		private String m_strPolicypic;
		private String m_szPolicypic;
		private String m_strSource;
		private String m_strzcPolicyTitle;
		
		public String getBase_Id() {
			return base_Id;
		}
		public void setBase_Id(String base_Id) {
			this.base_Id = base_Id;
		}
		/**
		 * Returns the Date object itself, so setTime on the result alters this record.
		 */
		public Date getBase_CreateTime() {
			return base_CreateTime;
		}
		public void setBase_CreateTime(Date base_CreateTime) {
			this.base_CreateTime = base_CreateTime;
		}
		public Date getBase_UpdateTime() {
			return base_UpdateTime;
		}
		public void setBase_UpdateTime(Date base_UpdateTime) {
			this.base_UpdateTime = base_UpdateTime;
		}
		public String getRead_PicUrl() {
			return read_PicUrl;
		}
		public void setRead_PicUrl(String read_PicUrl) {
			this.read_PicUrl = read_PicUrl;
		}

		public String getRead_Title() {
			return read_Title;
		}
		public void setRead_Title(String read_Title) {
			this.read_Title = read_Title;
		}
		public String getM_szNewsID() {
			return m_szNewsID;
		}
		public void setM_szNewsID(String m_szNewsID) {
			this.m_szNewsID = m_szNewsID;
		}
		public String getM_szTitle() {
			return m_szTitle;
		}
		public void setM_szTitle(String m_szTitle) {
			this.m_szTitle = m_szTitle;
		}
		public String getM_strTitle() {
			return m_strTitle;
		}
		public void setM_strTitle(String m_strTitle) {
			this.m_strTitle = m_strTitle;
		}
		/**
		 * Returns the long m_ulDate as stored, or 0 if it was never set.
		 */
		public long getM_ulDate() {
			return m_ulDate;
		}
		public void setM_ulDate(long m_ulDate) {
			this.m_ulDate = m_ulDate;
		}
		public long getM_ulAddtime() {
			return m_ulAddtime;
		}
		public void setM_ulAddtime(long m_ulAddtime) {
			this.m_ulAddtime = m_ulAddtime;
		}
		/**
		 * Separate from getM_ulAddtime, which reads the field spelled with a lower-case t.
		 */
		public long getM_ulAddTime() {
			return m_ulAddTime;
		}
		public void setM_ulAddTime(long m_ulAddTime) {
			this.m_ulAddTime = m_ulAddTime;
		}
		public int getM_ulViewCount() {
			return m_ulViewCount;
		}
		public void setM_ulViewCount(int m_ulViewCount) {
			this.m_ulViewCount = m_ulViewCount;
		}
		public String getM_szContent() {
			return m_szContent;
		}
		public void setM_szContent(String m_szContent) {
			this.m_szContent = m_szContent;
		}
		public String getM_strContent() {
			return m_strContent;
		}
		public void setM_strContent(String m_strContent) {
			this.m_strContent = m_strContent;
		}
		public String getM_szPlace() {
			return m_szPlace;
		}
		public void setM_szPlace(String m_szPlace) {
			this.m_szPlace = m_szPlace;
		}
		public String getM_strPlace() {
			return m_strPlace;
		}
		public void setM_strPlace(String m_strPlace) {
			this.m_strPlace = m_strPlace;
		}
		public String getM_szDepartment() {
			return m_szDepartment;
		}
		public void setM_szDepartment(String m_szDepartment) {
			this.m_szDepartment = m_szDepartment;
		}
		public String getM_strDepartment() {
			return m_strDepartment;
		}
		public void setM_strDepartment(String m_strDepartment) {
			this.m_strDepartment = m_strDepartment;
		}
		public String getM_szProvince() {
			return m_szProvince;
		}
		public void setM_szProvince(String m_szProvince) {
			this.m_szProvince = m_szProvince;
		}
		public String getM_strProvince() {
			return m_strProvince;
		}
		public void setM_strProvince(String m_strProvince) {
			this.m_strProvince = m_strProvince;
		}
		public String getM_szCity() {
			return m_szCity;
		}
		public void setM_szCity(String m_szCity) {
			this.m_szCity = m_szCity;
		}
		public String getM_strCity() {
			return m_strCity;
		}
		public void setM_strCity(String m_strCity) {
			this.m_strCity = m_strCity;
		}
		public String getM_szDistrict() {
			return m_szDistrict;
		}
		public void setM_szDistrict(String m_szDistrict) {
			this.m_szDistrict = m_szDistrict;
		}
		public String getM_strDistrict() {
			return m_strDistrict;
		}
		public void setM_strDistrict(String m_strDistrict) {
			this.m_strDistrict = m_strDistrict;
		}
		public String getM_szIndustry() {
			return m_szIndustry;
		}
		public void setM_szIndustry(String m_szIndustry) {
			this.m_szIndustry = m_szIndustry;
		}
		public String getM_strIndustry() {
			return m_strIndustry;
		}
		public void setM_strIndustry(String m_strIndustry) {
			this.m_strIndustry = m_strIndustry;
		}
		public String getM_szField() {
			return m_szField;
		}
		public void setM_szField(String m_szField) {
			this.m_szField = m_szField;
		}
		public String getM_strField() {
			return m_strField;
		}
		public void setM_strField(String m_strField) {
			this.m_strField = m_strField;
		}
		public String getM_szScale() {
			return m_szScale;
		}
		public void setM_szScale(String m_szScale) {
			this.m_szScale = m_szScale;
		}
		public String getM_strScale() {
			return m_strScale;
		}
		public void setM_strScale(String m_strScale) {
			this.m_strScale = m_strScale;
		}
		public String getM_szType() {
			return m_szType;
		}
		public void setM_szType(String m_szType) {
			this.m_szType = m_szType;
		}
		public String getM_strType() {
			return m_strType;
		}
		public void setM_strType(String m_strType) {
			this.m_strType = m_strType;
		}
		
		/**
		 * A ZcRead has its own m_nIsCollection, distinct from the same-named fields on the other
		 * record classes.
		 */
		public int getM_nIsCollection() {
			return m_nIsCollection;
		}
		public void setM_nIsCollection(int m_nIsCollection) {
			this.m_nIsCollection = m_nIsCollection;
		}
		public int getM_ulIsCollection() {
			return m_ulIsCollection;
		}
		public void setM_ulIsCollection(int m_ulIsCollection) {
			this.m_ulIsCollection = m_ulIsCollection;
		}
		public String getM_szDetail() {
			return m_szDetail;
		}
		public void setM_szDetail(String m_szDetail) {
			this.m_szDetail = m_szDetail;
		}
		public String getM_strDetail() {
			return m_strDetail;
		}
		public void setM_strDetail(String m_strDetail) {
			this.m_strDetail = m_strDetail;
		}
		public String getM_strPolicytitle() {
			return m_strPolicytitle;
		}
		public void setM_strPolicytitle(String m_strPolicytitle) {
			this.m_strPolicytitle = m_strPolicytitle;
		}
		public String getM_strPolicypic() {
			return m_strPolicypic;
		}
		public void setM_strPolicypic(String m_strPolicypic) {
			this.m_strPolicypic = m_strPolicypic;
		}
		public String getM_szPolicypic() {
			return m_szPolicypic;
		}
		public void setM_szPolicypic(String m_szPolicypic) {
			this.m_szPolicypic = m_szPolicypic;
		}
		public String getM_strSource() {
			return m_strSource;
		}
		public void setM_strSource(String m_strSource) {
			this.m_strSource = m_strSource;
		}
		public String getM_strPolicyId() {
			return m_strPolicyId;
		}
		public void setM_strPolicyId(String m_strPolicyId) {
			this.m_strPolicyId = m_strPolicyId;
		}
		public String getM_strzcPolicyTitle() {
			return m_strzcPolicyTitle;
		}
		public void setM_strzcPolicyTitle(String m_strzcPolicyTitle) {
			this.m_strzcPolicyTitle = m_strzcPolicyTitle;
		}
		public String getHotPolicy() {
			return hotPolicy;
		}
		public void setHotPolicy(String hotPolicy) {
			this.hotPolicy = hotPolicy;
		}
		/**
		 * The bean property is zcread, while the field is Zcread. As on News and Related, these
		 * accessors read and write only the String on this record.
		 */
		public String getZcread() {
			return Zcread;
		}
		public void setZcread(String zcread) {
			Zcread = zcread;
		}
		/**
		 * Returns 0 until setIsRead stores a different value.
		 */
		public int getIsRead() {
			return isRead;
		}
		public void setIsRead(int isRead) {
			this.isRead = isRead;
		}
	
		

	}


}
