/*
 * Validates, saves and deletes an attendee's answers, matching question i of the vector to row i
 * of the attendee's response array. Saving takes a new response id, writes one master row, then
 * writes one answer row per answer. Deleting looks up the user's earlier response ids and removes
 * the master and answer rows for each.
 */
package com.brisano.survey;

import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Utility class to do Survey DB operations
 * for Registrants 
 * 
 */
public class SurveyDBAttendeeMaster {

	static final String CLASS_NAME="com.brisano.survey.SurveyDBAttendeeMaster";

	/**
	 * A question is mandatory when its type equals "yes", ignoring case. It fails if its row is
	 * null or empty, or if any answer is null or blank after trim, so {"a", " "} fails. The error
	 * message is stored under the reference name joined to the question id, for example "b1" +
	 * "q7" gives "b1q7".
	 */
	public static void validateSurveyResponses(Vector questionvector,SurveyAttendee sa,HashMap errMap)
	{
		String[][] surveyResponse=sa.getSurveyResponse();
		for(int k=0;k<questionvector.size();k++)
		{
			boolean err=false;
			SurveyQuestion sq=(SurveyQuestion)questionvector.elementAt(k);
			if("yes".equalsIgnoreCase(sq.getMandatoryType()))
			{
				String answersVector[]=(String[])surveyResponse[k];
				if(answersVector == null || answersVector.length==0){
					err=true;
				}
				else{
					for(int p=0;p<answersVector.length;p++){
						String s=answersVector[p];
						if(s==null || "".equals(s.trim())){
							err=true;
						}
					}
				}
				if(err){
					// A map created here stays local, so only a non-null map passed in receives
					// the errors.
					if(errMap==null){
						errMap=new HashMap();
					}
					errMap.put(sa.getRefName()+sq.getQuestionId(),sq.getDisplayerrorMsg());
				}
			}
		}
	}
	/**
	 * The master row is written even when no question has an answer. A question with an empty row
	 * adds no answer rows. The response array needs at least as many rows as the vector has
	 * questions.
	 */
	public static void addSurveyResponses(Vector questionVector, SurveyAttendee sa,String userid,String locationid)
	{
		
		String responseid=SurveyDBAttendee.getSurveyResponseId();
		SurveyDBAttendee.addSurveyResponseMaster(sa.getSurveyId(),userid,locationid,responseid,sa.getGroupId());
		String[][] surveyResponse=sa.getSurveyResponse();
		for(int i=0;i<questionVector.size();i++)
		{
			String ques=((SurveyQuestion)questionVector.elementAt(i)).getQuestionId();
			String answersVector[]=(String[])surveyResponse[i];
				for(int j=0;j<answersVector.length;j++)
				{
					SurveyDBAttendee.addSurveyResponse(responseid,ques,answersVector[j]);
				}
		}
	}

	public static void deleteSurveyResponse(String surveyid,String groupid,String locationid,String userid)
	{		
		Connection con = null;
		PreparedStatement masterstmt =null;
		PreparedStatement responsestmt =null;
		String atnResponse_master="delete from survey_answer_master where responseId=?";
		String surResponse="delete from survey_response where responseId=?";
		String responseid=null;
		// Element 2 of each record is a response id. Nothing is deleted when the list is empty.
		List responselist = SurveyResDB.getResponseByUserId(userid,locationid,surveyid,groupid);
		if(responselist.size() > 0)
		{
			try
			{
				con = BrisanoConnection.getWriteConnection("survey");
				masterstmt = con.prepareStatement(atnResponse_master);
				responsestmt = con.prepareStatement(surResponse);
				// Both deletes for each response id share one connection. An error part way
				// through leaves the deletions already made in place.
				for(Iterator it=responselist.iterator();it.hasNext();)
				{
					String responseinfo[]=(String[])it.next();
					responseid=responseinfo[2];
					masterstmt.setString(1,responseid);
					responsestmt.setString(1,responseid);
					masterstmt.executeUpdate();
					responsestmt.executeUpdate();
				}
				masterstmt.close();
				masterstmt=null;
				responsestmt.close();
				responsestmt=null;
				con.close();
				con = null;
			}
			catch(Exception exp)
			{
				BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"deleteSurveyResponse(String tempsurid,String groupid,String location, String userid)",exp.getMessage(),exp);
			}
			finally{
				try
				{
					if(masterstmt != null)
					{
						masterstmt.close();
						masterstmt = null;
					}
					if(responsestmt != null)
					{
						responsestmt.close();
						responsestmt = null;
					}
					if (con!=null)
					{
						con.close();
						con.close();
					}
				}
				catch(Exception exp) {}
			}
		}
	}
}
