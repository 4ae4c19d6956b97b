/*
 * Mutable bean for one calendar entry, exposing mostly private fields through plain getters and
 * setters that store and return values unchanged. Several fields are typed Object, so callers must
 * cast what they read. Reference fields are null and numeric ones 0 until set. Two fields are
 * public, and there is no equals or hashCode override, so instances compare by identity.
 */
package cn.valvovik.model;

public class ProCalendar {

	/**
	 * Public and also reachable through getFavotiteTime and setFavotiteTime; both paths read and
	 * write this same field.
	 */
	public String favotiteTime;
	/**
	 * Public long with no accessor pair, so it is only read or written directly.
	 */
	public long m_ulAddTime;
	private String place;
	private String applyDate;
	/**
	 * Stored as a plain string without validation.
	 */
	private String applyUrl;
	private String areaId;
	private String base_CreateTime;
	/**
	 * base_Id is a String kept apart from the int id below; setting one never changes the other.
	 */
	private String base_Id;
	private String base_UpdateTime;
	private String cityId;
	private String competentDepartment;
	/**
	 * startTime and endTime are plain strings; no date parsing or ordering check happens here.
	 */
	private String endTime;
	/**
	 * Typed Object, so any value can be stored here and readers must cast it themselves.
	 */
	private Object finally_Apply_Time;
	private String financeMeasure;
	private Object huiQiBType;
	private Object huiQiSType;
	private int id;
	private String instructions;
	/**
	 * leftDay is an int, so an unset value and a real 0 read the same.
	 */
	private int leftDay;
	private Object logicDesc;
	private Object logicRelation;
	private Object money;
	private int pageViews;
	private int parentId;
	/**
	 * place_id is separate from place above, and each has its own accessors.
	 */
	private String place_id;
	private String projectType;
	private String provinceId;
	private Object quarter;
	private Object recycle_Time;
	/**
	 * Accessed through getSName and setSName.
	 */
	private String sName;
	private String source;
	private String startTime;
	private String statusText;
	private int styleId;
	private Object supportMethod;
	private String systemType;
	private String type;
	private Object user_Id;
	private Object zc_coreId;

	public String getFavotiteTime() {
		return favotiteTime;
	}

	public void setFavotiteTime(String favotiteTime) {
		this.favotiteTime = favotiteTime;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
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

	public String getBase_CreateTime() {
		return base_CreateTime;
	}

	public void setBase_CreateTime(String base_CreateTime) {
		this.base_CreateTime = base_CreateTime;
	}

	public String getBase_Id() {
		return base_Id;
	}

	public void setBase_Id(String base_Id) {
		this.base_Id = base_Id;
	}

	public String getBase_UpdateTime() {
		return base_UpdateTime;
	}

	public void setBase_UpdateTime(String base_UpdateTime) {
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

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * Returns the stored reference as is, with no conversion or copy.
	 */
	public Object getFinally_Apply_Time() {
		return finally_Apply_Time;
	}

	public void setFinally_Apply_Time(Object finally_Apply_Time) {
		this.finally_Apply_Time = finally_Apply_Time;
	}

	public String getFinanceMeasure() {
		return financeMeasure;
	}

	public void setFinanceMeasure(String financeMeasure) {
		this.financeMeasure = financeMeasure;
	}

	public Object getHuiQiBType() {
		return huiQiBType;
	}

	public void setHuiQiBType(Object huiQiBType) {
		this.huiQiBType = huiQiBType;
	}

	public Object getHuiQiSType() {
		return huiQiSType;
	}

	public void setHuiQiSType(Object huiQiSType) {
		this.huiQiSType = huiQiSType;
	}

	/**
	 * Returns the int id, not base_Id.
	 */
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

	public int getLeftDay() {
		return leftDay;
	}

	/**
	 * Accepts any int, including negative values.
	 */
	public void setLeftDay(int leftDay) {
		this.leftDay = leftDay;
	}

	public Object getLogicDesc() {
		return logicDesc;
	}

	public void setLogicDesc(Object logicDesc) {
		this.logicDesc = logicDesc;
	}

	public Object getLogicRelation() {
		return logicRelation;
	}

	public void setLogicRelation(Object logicRelation) {
		this.logicRelation = logicRelation;
	}

	public Object getMoney() {
		return money;
	}

	public void setMoney(Object money) {
		this.money = money;
	}

	public int getPageViews() {
		return pageViews;
	}

	/**
	 * No check is made, so negative counts are stored as given.
	 */
	public void setPageViews(int pageViews) {
		this.pageViews = pageViews;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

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

	public Object getQuarter() {
		return quarter;
	}

	public void setQuarter(Object quarter) {
		this.quarter = quarter;
	}

	public Object getRecycle_Time() {
		return recycle_Time;
	}

	public void setRecycle_Time(Object recycle_Time) {
		this.recycle_Time = recycle_Time;
	}

	public String getSName() {
		return sName;
	}

	public void setSName(String sName) {
		this.sName = sName;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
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

	public Object getSupportMethod() {
		return supportMethod;
	}

	public void setSupportMethod(Object supportMethod) {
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

	public Object getUser_Id() {
		return user_Id;
	}

	public void setUser_Id(Object user_Id) {
		this.user_Id = user_Id;
	}

	/**
	 * Like the other Object-typed getters, this returns whatever was last set, or null.
	 */
	public Object getZc_coreId() {
		return zc_coreId;
	}

	public void setZc_coreId(Object zc_coreId) {
		this.zc_coreId = zc_coreId;
	}

}
