/*
 * Loads a survey whose questions come from the custom attribute set of an event and ticket, not
 * from the survey tables, and saves the answers to the custom attribute store. setSurvey fills the
 * inherited state: ids, the question vector and a SurveyInfo built locally. It then sizes the
 * response array. setResponseTODB passes the question vector, this object, the user id and the
 * ticket id kept in location to CustomAttributesDB.
 */
package com.brisano.survey;

import com.customattributes.CustomAttributes;
import com.customattributes.CustomAttributesDB;
import com.brisano.general.BrisanoLogger;

import java.util.Vector;

public class CustomAttributeSurvey extends SurveyAttendee{

static final String FILE_NAME="CustomAttributeSurvey";

	public CustomAttributeSurvey(){
		super();
	}

	@Override
	public void setSurvey(String event,String ticketid,String bookid)
	{
		// The survey id starts as "0" and stays "0" when no attribute set id or attribute array is
		// found. In that case the question object and response array are left as they were, so
		// setResponses is not called.
		setSurveyId("0");
		setGroupId(event);
		setLocation(ticketid);
		setRefName(bookid);
		String surveyid="0";

		CustomAttributes[] custom_attribs =new CustomAttributes[0];
		String attribsetid=CustomAttributesDB.getAttribSetID(event,ticketid);
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"setSurvey()","attribsetid in initialize at CustomAttributeSurvey: "+attribsetid ,null);
		if(attribsetid !=null){
			custom_attribs=CustomAttributesDB.getCustomAttributes(event,ticketid);
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"setSurvey()","attribsetid in initialize at CustomAttributeSurvey:custom_attribs " +custom_attribs ,null);
			if(custom_attribs!= null){
				Vector questionvector=CustomAttributesDB.getSurveyQuestions(custom_attribs);
				BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"setSurvey()","attribsetid in initialize at CustomAttributeSurvey:questionvector " +questionvector ,null);

				setSurveyId(attribsetid);
				setQuestionObject(questionvector);

				String titlevector[]=new String[2];
				titlevector[1]="";
				titlevector[0]=attribsetid;


				// There is no survey row to load, so the SurveyInfo is filled here. It uses the
				// attribute set id as its survey id, empty texts and a "Configured" status.
				SurveyInfo sinfo=new SurveyInfo();
				sinfo.setSurveyId(attribsetid);
				sinfo.setSurveyName("");
				sinfo.setSurveyDesc("");
				sinfo.setSurveyThankmsg("");
				sinfo.setSurveySclosemsg("");
				sinfo.setSurveySubmittext(null);
				sinfo.setSurveyStatus("Configured");
				sinfo.setSurveyPromotion("none");

				setSurveyObject(sinfo);
				// This must follow setQuestionObject, because setResponses sizes the response
				// array from the question vector.
				setResponses();

			}
		}
	}

	@Override
	public void setResponseTODB(String userid)
	{
		// getLocation() returns the ticket id stored by setSurvey.
		CustomAttributesDB.addResponses((Vector)getQuestionObject(),this,userid,getLocation());
	}

}
