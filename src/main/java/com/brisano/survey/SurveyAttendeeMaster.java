/*
 * Builds a SurveyAttendee for an event and location when constructed, loading the first survey
 * found for that location along with its questions. It then writes one attendee's answers for that
 * survey. The attendee gets no location or reference name; the location kept here is passed when
 * saving.
 */
package com.brisano.survey;

import java.util.Vector;

public class SurveyAttendeeMaster {

	String eventid=null;
	String location=null;
	private SurveyAttendee surveyatt=null;

	public SurveyAttendeeMaster(String groupid,String location) {
		this.eventid=groupid;
		this.location=location;
		surveyatt=new SurveyAttendee();
		setSurveyData();
	}

	public SurveyAttendee getSurveyAttendee() {
		return surveyatt;
	}

	public void addSurveyResponseData(String attendeeid) {
		// Answers must first be set on the object returned by getSurveyAttendee. With only empty
		// rows, just the master row is written.
		SurveyDBAttendeeMaster.addSurveyResponses((Vector)surveyatt.getQuestionObject(),surveyatt,attendeeid,location);
	}

	private void setSurveyData() {
		String[] survey_ids=SurveyDB.getSurveyAtEventLoc(location,eventid);
		String surveyid="0";
		if(survey_ids !=null){
			surveyid=survey_ids[0];
		}
		else
		{
			surveyid="0";
		}
		SurveyInfo sinfo=SurveyDB.getSurveyInfo(surveyid);
		Vector questionvector=SurveyDB.getSurveyQuestions(surveyid);
		surveyatt.setGroupId(eventid);
		surveyatt.setSurveyId(surveyid);
		surveyatt.setQuestionObject(questionvector);
		surveyatt.setSurveyObject(sinfo);
		surveyatt.setResponses();
	}
}
