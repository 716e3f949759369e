/*
 * Holds one attendee's survey state: survey id, group (event), location (ticket), reference name,
 * question vector, survey info object and a response array with one row of answer strings per
 * question. setSurvey loads the survey id, info and questions from SurveyDB, then sizes the
 * responses. The save, validate and reload methods pass the question vector and this object to
 * SurveyDBAttendeeMaster and SurveyResDB, which match question i to response row i. So the
 * question vector must be set before setResponses, and the rows must stay in question order.
 */
package com.brisano.survey;

import com.brisano.general.DbUtil;
import com.brisano.general.BrisanoLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SurveyAttendee {
	private String surveyId ="";
	private String groupId ="";
	private String refName ="";
	private String location ="";
	private Object surveyObject = null;
	private Object questionObject = null;
	private SurveyInfo surveyInfo=null;

	/**
	 * Row i holds the answers to question i of the question vector. An empty row means no answer.
	 */
	private String[][] surveyResponse = null;

public SurveyAttendee() {
		super();
		// Holds 25 empty rows until setResponses resizes it to the question count.
		surveyResponse = new String[25][0];
	}

public void setResponses()
	{
		Vector v=(Vector)getQuestionObject();
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"SurveyAttendee.java","setResponses()","v is-----------> :"+v, null);
		// Replaces any earlier answers with one empty row per question. This throws
		// NullPointerException if no question vector has been set.
		surveyResponse = new String[v.size()][0];
	}

	public void setSurveyId(String id)
	{
		surveyId = id;
	}

	public String getSurveyId()
	{
		return surveyId;
	}
	public void setSurveyInfo(SurveyInfo surveyInfo)
	{
		this.surveyInfo = surveyInfo;
	}
	public SurveyInfo getSurveyInfo()
	{
		return surveyInfo;
	}

	public void setSurveyObject(Object sinfo)
	{
		surveyObject = sinfo;
	}

	public Object getSurveyObject()
	{
		return surveyObject;
	}

	public void setQuestionObject(Object qids)
	{
		questionObject = qids;
	}
	public Object getQuestionObject()
	{
		return questionObject;
	}
	public String[][] getSurveyResponse() {
		return surveyResponse;
	}
	public void setSurveyResponse(String[][] surveyResponse) {
		this.surveyResponse = surveyResponse;
	}
	public void setGroupId(String gid)
	{
		groupId = gid;
	}

	public String getGroupId()
	{
		return groupId;
	}

	public void setRefName(String name)
	{
		refName = name;
	}

	public String getRefName()
	{
		return refName;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	public String getLocation()
	{
		return location;
	}

	/**
	 * The argument is used as the user id. It is the lookup key in the custom response master
	 * table and is passed as the user id to addSurveyResponses. If an earlier response id is
	 * found, its rows are deleted from both custom attribute response tables before a new response
	 * set is added.
	 */
	public void setResponseTODB(String surveyid){
		String responseid=DbUtil.getVal("select responseid  from custom_response_master where userid=?",new String[]{surveyid});
		if(responseid !=null){
			DbUtil.executeUpdateQuery("delete from custom_attrib_response where responseid=?",new String[]{responseid});
			DbUtil.executeUpdateQuery("delete from custom_attrib_response_master where responseid=?",new String[]{responseid});
		}
		SurveyDBAttendeeMaster.addSurveyResponses((Vector)getQuestionObject(),this,surveyid,location);
	}

	public void validateSurvey(HashMap errMap)
	{
		SurveyDBAttendeeMaster.validateSurveyResponses((Vector)getQuestionObject(),this,errMap);
	}

	public void setResponsesFromDB(String location)
	{

		// Requires surveyObject to be a SurveyInfo and surveyResponse to have at least one row per
		// question.
		Vector v=(Vector)getQuestionObject();
		String surveyid=((SurveyInfo)getSurveyObject()).getSurveyId();
		// The parameter goes first, in the position where deleteSurveyResponse passes the user id,
		// and the stored ticket location goes second.
		List mainlist = SurveyResDB.getResponseByUserId(location,getLocation(),surveyid,getGroupId());
		Iterator iter = mainlist.iterator();
		String[] eachvec=null;
		// Only the first matching record is used. Element 2 of that record is the response id.
		if(iter.hasNext()){
			eachvec=(String[])iter.next();
			// The map is keyed by question id. Each value is a Vector of answer strings, copied
			// into the row at the question's position. A question without a value gets an empty
			// row.
			Map m=SurveyResDB.getResponseById1(eachvec[2]);
			Object vector;
			for(int i=0;i<v.size();i++){
		    vector=m.get(((SurveyQuestion)v.elementAt(i)).getQuestionId());
			    if(vector == null){
					surveyResponse[i] = new String[0];
				}
				else{
					  Vector temp=(Vector)vector;
					  surveyResponse[i] = new String[temp.size()];
					  temp.copyInto(surveyResponse[i]);
				}
		    }
		}
	}

	public void setResponseTODB(String userid,boolean editTrue)
	{
		// When editing, all earlier responses of this user for the same survey, group and location
		// are deleted first. The save then replaces them instead of adding a second set.
		if(editTrue)
		{
			SurveyDBAttendeeMaster.deleteSurveyResponse(((SurveyInfo)getSurveyObject()).getSurveyId(),getGroupId(),getLocation(),userid);
		}
		SurveyDBAttendeeMaster.addSurveyResponses((Vector)getQuestionObject(),this,userid,location);
	}

	public void setSurvey(String event,String ticketid,String bookid){
		setGroupId(event);
		setLocation(ticketid);
		setRefName(bookid);
		String surveyid="0";
		// Only the first survey id is used. When none is found, "0" is used for both the info and
		// the question lookups.
		String[] survey_ids=SurveyDB.getSurveyAtEventLoc(ticketid,event);
		if(survey_ids !=null){
			surveyid=survey_ids[0];
		}
		else
		{
			surveyid="0";
		}
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"SurveyAttendee.java","setSurvey()","surveyid is-----------> :"+surveyid, null);

		SurveyInfo sinfo=SurveyDB.getSurveyInfo(surveyid);

		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"SurveyAttendee.java","setSurvey()","sinfo is-----------> :"+sinfo, null);
		Vector questionvector=SurveyDB.getSurveyQuestions(surveyid);
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"SurveyAttendee.java","setSurvey()","questionvector is----> :"+questionvector, null);

		setSurveyId(surveyid);
		setQuestionObject(questionvector);
		setSurveyObject(sinfo);
		// Must run after setQuestionObject so there is one response row per loaded question.
		setResponses();
	}
}
