package com.brisano.survey;

import com.brisano.general.DBManager;
import com.brisano.general.DbUtil;
import com.brisano.general.StatusObj;

import java.util.List;
import java.util.Vector;

/** Looks up the survey configured for a group and page, its details and its questions. */
public class SurveyDB
{
	static final String SURVEY_AT_LOCATION="select surveyid from survey_location where locationid=? and groupid=? order by surveyid";
	static final String SURVEY_INFO="select surveyid,surveyname,surveydesc from survey_master where surveyid=?";
	static final String SURVEY_QUESTIONS="select questionid,question,questiontype,mandatorytype,errormsg,textboxsize,textrows,textcols "+
		"from survey_question_type where surveyid=? order by position,questionid";
	static final String QUESTION_OPTIONS="select optionvalue from survey_question_options where questionid=? order by position";

	/**
	 * The surveys configured for a page (location) of a group.
	 * @return the survey ids, null if none
	 */
	public static String[] getSurveyAtEventLoc(String location,String groupid)
	{
		List ids=DbUtil.getValues(SURVEY_AT_LOCATION,new String[]{location,groupid});
		if(ids.isEmpty())
			return null;
		return (String[])ids.toArray(new String[ids.size()]);
	}

	/**
	 * @return the survey, null if there is none with this id
	 */
	public static SurveyInfo getSurveyInfo(String surveyid)
	{
		SurveyInfo sinfo=null;
		DBManager dbmanager=new DBManager();
		StatusObj stobj=dbmanager.executeSelectQuery(SURVEY_INFO,new String[]{surveyid});
		if(stobj.getStatus())
		{
			sinfo=new SurveyInfo();
			sinfo.setSurveyId(dbmanager.getValue(0,"surveyid",""));
			sinfo.setSurveyName(dbmanager.getValue(0,"surveyname",""));
			sinfo.setSurveyDesc(dbmanager.getValue(0,"surveydesc",""));
		}
		return sinfo;
	}

	/**
	 * @return the questions of the survey in their order, empty if none
	 */
	public static Vector getSurveyQuestions(String surveyid)
	{
		Vector questions=new Vector();
		DBManager dbmanager=new DBManager();
		StatusObj stobj=dbmanager.executeSelectQuery(SURVEY_QUESTIONS,new String[]{surveyid});
		for(int i=0;stobj.getStatus() && i<stobj.getCount();i++)
		{
			SurveyQuestion sq=new SurveyQuestion();
			sq.setQuestionId(dbmanager.getValue(i,"questionid",""));
			sq.setQuestion(dbmanager.getValue(i,"question",""));
			sq.setQuestionType(dbmanager.getValue(i,"questiontype",""));
			sq.setMandatoryType(dbmanager.getValue(i,"mandatorytype","no"));
			sq.setDisplayerrorMsg(dbmanager.getValue(i,"errormsg",""));
			sq.setTextBoxSize(dbmanager.getValue(i,"textboxsize",""));
			sq.setRows(dbmanager.getValue(i,"textrows",""));
			sq.setCols(dbmanager.getValue(i,"textcols",""));
			List options=DbUtil.getValues(QUESTION_OPTIONS,new String[]{sq.getQuestionId()});
			sq.setOptions((String[])options.toArray(new String[options.size()]));
			questions.add(sq);
		}
		return questions;
	}
}
