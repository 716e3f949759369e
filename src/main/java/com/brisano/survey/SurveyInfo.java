/*
 * Mutable holder for one survey's settings: ids, group, texts, status, question count, promotion,
 * unit, configuration and role. groupId, groupType and surveyNoOfQues default to "0", and
 * isConfigured defaults to "Available". The other fields are null until set. equals compares only
 * managerId, surveyId and surveyName.
 */
package com.brisano.survey;

/**
 * Holds the Survey Information
 *
 */
public class SurveyInfo {
	private String managerId;
	private String surveyId ;
	private String groupId = "0";
	private String groupType = "0";
	private String surveyName;
	private String thankMsg;
	private String scloseMsg;
	private String submitText;
	private String status;
	private String surveyDesc;
	/**
	 * The question count is kept as a string.
	 */
	private String surveyNoOfQues = "0";
	private String surveyPromotion;
	private String unitId;
	/**
	 * Kept separately from status. CustomAttributeSurvey, for example, sets status to "Configured"
	 * and leaves this field as "Available".
	 */
	private String isConfigured="Available";
	private String role ;

	public String getUnitId(){
		return unitId;
	}

	public void setUnitId(String unitId){
		this.unitId=unitId;
	}

	public void setManagerId(String managerId)
	{
		this.managerId = managerId;
	}

	public String getManagerId()
	{
		return managerId;
	}

	public void setSurveyId(String surveyId)
	{
		this.surveyId = surveyId;
	}

	public String getSurveyId()
	{
		return surveyId;
	}

	public void setGroupId(String groupId)
	{
		this.groupId = groupId;
	}

	public String getGroupId()
	{
		return groupId;
	}

	public void setGroupType(String gid)
	{
		this.groupType =gid;
	}

	public String getGroupType()
	{
		return groupType;
	}

	public void setSurveyName(String name)
	{
		surveyName = name;
	}

	public String getSurveyName()
	{
		return surveyName;
	}

	public void setSurveyThankmsg(String tmsg)
	{
		thankMsg = tmsg;
	}

	public String getSurveyThankmsg()
	{
		return thankMsg;
	}

	public void setSurveyStatus(String status)
	{
		this.status = status;
	}

	public String getSurveyStatus()
	{
		return status;
	}

	public void setSurveySclosemsg(String scl)
	{
		scloseMsg = scl;
	}

	public String getSurveySclosemsg()
	{
		return scloseMsg;
	}

	public void setSurveySubmittext(String stxt)
	{
		submitText = stxt;
	}

	public String getSurveySubmittext()
	{
		return submitText;
	}

	public void setSurveyDesc(String desc)
	{
		surveyDesc = desc;
	}

	public String getSurveyDesc()
	{
		return surveyDesc;
	}

	public void setSurveyNoOfQues(String nq)
	{
		surveyNoOfQues = nq ;
	}

	public String getSurveyNoOfQues()
	{
		return surveyNoOfQues;
	}

	public void setSurveyPromotion(String sp)
	{
		surveyPromotion = sp;
	}

	public String getSurveyPromotion()
	{
		return surveyPromotion;
	}

	public String getIsConfigured(){
		return isConfigured;
	}

	public void setIsConfigured(String isConfigured){
		this.isConfigured=isConfigured;
	}

	public String getRole(){
		return role;
	}
	
	public void setRole(String role){
		this.role=role;
	}
	
	/**
	 * Two objects are equal only when they have the same class and equal managerId, surveyId and
	 * surveyName.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if(this == obj)
			return true;

		if(obj == null)
			return false;

		if(getClass() !=obj.getClass())
			return false;

		SurveyInfo s=(SurveyInfo)obj;

		// Throws NullPointerException when this object's managerId, surveyId or surveyName is
		// null. A null field in the other object only gives false. The SurveyInfo built by
		// CustomAttributeSurvey sets no managerId, so calling equals on it throws.
		return managerId.equals(s.managerId)&&surveyId.equals(s.surveyId)&& surveyName.equals(s.surveyName);
	}

	@Override
	public String toString()
	{
		// The texts, status, unit id, isConfigured and role are left out of this string.
		return getClass().getName()+"[managerId="+managerId+",surveyId="+surveyId+",groupId="+groupId
		+",groupType="+groupType+",surveyName="+surveyName+",surveyDesc="+surveyDesc
		+",surveyNoOfQues="+surveyNoOfQues+",surveyPromotion="+surveyPromotion+"]";
	}
}
