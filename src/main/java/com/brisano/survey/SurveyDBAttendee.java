/*
 * Provides three JDBC helpers on the "survey" write connection: take a new response id from a
 * sequence, insert one master row per response set, and insert one row per answer. Each call opens
 * and closes its own connection, so the rows of one response set are written in separate calls.
 * Exceptions are logged and not rethrown. getSurveyResponseId then returns null, and the inserts
 * write nothing.
 */
package com.brisano.survey;

import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Utility class to do Survey DB operations
 * for Registrants
 *
 */
public class SurveyDBAttendee {

	static final String CLASS_NAME="com.brisano.survey.SurveyDBAttendee";

	/**
	 * Each call advances the sequence, so a new id is drawn even if the inserts that follow fail.
	 */
	static final String SURVEY_RESPONSEID_SEQ_QUERY=" select nextval('seq_surveyresponseid') as resp";

	/**
	 * The five placeholders are, in order, surveyId, userId, locationId, responseId and groupid.
	 * Both audit user columns get a fixed literal, and all dates come from now().
	 */
	static final String SURVEY_RESPONSE_MASTER_INSERT="insert into survey_answer_master(surveyId ,userId ,locationId ,surveyDate,responseId ,created_by ,created_at ,updated_by ,updated_at,groupid )"+
					  "values(?,?,?,now(),?,'atendee',now(),'atendee',now(),?)";

	/**
	 * The placeholders are responseId, questionId and response, in that order.
	 */
	static final String SURVEY_RESPONSE_INSERT="insert into survey_response(responseId  ,questionId ,response, created_by,created_at ,updated_by ,updated_at )"+
				     "values(?,?,?,'atendee',now(),'atendee',now())";

	/**
	 * Method to get Survey Response Id
	 * @return String
	 */
	public static String getSurveyResponseId()
	{
		Connection writecon=null;
		PreparedStatement st=null;
		ResultSet res=null;
		String id=null;
		try
		{
		writecon=BrisanoConnection.getWriteConnection("survey");
		st=writecon.prepareStatement(SURVEY_RESPONSEID_SEQ_QUERY);
		res=st.executeQuery();
		// Only the first row is read. With no row, or on an error, the id stays null.
		if(res.next())
		{
			id=res.getString("resp");
		}

		// Each resource is set to null after closing, so the finally block only closes what an
		// exception left open. Errors raised while closing are ignored.
		res.close();
		res=null;
		st.close();
		st=null;
		writecon.close();
		writecon=null;
		}
		catch(Exception exp)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getSurveyResponseId()",exp.getMessage(),exp);
		}
		finally
		{
			try{
				if(st!=null){st.close();st=null;}
				if(writecon!=null){writecon.close();writecon=null;}
			}catch(Exception e){}
		}
		return id;
	}

	/**
	 * Add the surveyid, userid, locationid, responseid, groupid values to the
	 * survey_answer_master table
	 * @param surveyid String
	 * @param userid String
	 * @param locationid String
	 * @param responseid String
	 * @param groupid String
	 */
	public static void addSurveyResponseMaster(String surveyid,String userid,String locationid,String responseid,String groupid)
	{
		Connection writecon=null;
		PreparedStatement st=null;

		try
		{
		writecon=BrisanoConnection.getWriteConnection("survey");
		st=writecon.prepareStatement(SURVEY_RESPONSE_MASTER_INSERT);
		// The values are bound in the order of the column list in SURVEY_RESPONSE_MASTER_INSERT.
		st.setString(1,surveyid);
		st.setString(2,userid);
		st.setString(3,locationid);
		st.setString(4,responseid);
		st.setString(5,groupid);
		st.executeUpdate();

		st.close();
		st=null;
		writecon.close();
		writecon=null;
		}
		catch(Exception exp)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"addSurveyResponseMaster(String surveyid,String attendeeid,String locationid, String responseid,String groupid )",exp.getMessage(),exp);
		}
		finally
		{
			try{
				if(st!=null){st.close();st=null;}
				if(writecon!=null){writecon.close();writecon=null;}
			}catch(Exception e){}
		}
	}

	/**
	 * Add the response id, question id, response values to the
	 * survey_response table.
	 * @param responseid String
	 * @param quesid String
	 * @param response String
	 */
	public static void addSurveyResponse( String responseid,String quesid,String response )
	{
		Connection writecon=null;
		PreparedStatement st=null;

		try
		{
		writecon=BrisanoConnection.getWriteConnection("survey");
		st=writecon.prepareStatement(SURVEY_RESPONSE_INSERT);
		st.setString(1,responseid);
		st.setString(2,quesid);
		// A null answer is bound as SQL NULL by setString.
		st.setString(3,response);
		st.executeUpdate();

		st.close();
		st=null;
		writecon.close();
		writecon=null;
		}
		catch(Exception exp)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"addSurveyResponse( String responseid,String quesid,String response )",exp.getMessage(),exp);
		}
		finally
		{
			try{
				if(st!=null){st.close();st=null;}
				if(writecon!=null){writecon.close();writecon=null;}
			}catch(Exception e){}
		}
	}
}
