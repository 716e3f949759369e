package com.customattributes;

import com.brisano.general.DBManager;
import com.brisano.general.DbUtil;
import com.brisano.general.StatusObj;
import com.brisano.survey.SurveyAttendee;
import com.brisano.survey.SurveyDBAttendee;
import com.brisano.survey.SurveyQuestion;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/** The custom-attribute set a group asks on a page, its attributes as survey questions, and the answers given to it. */
public class CustomAttributesDB
{
	static final String ATTRIB_SET_ID="select attrib_setid from custom_attrib_master where groupid=? and location=?";
	static final String ATTRIBUTES="select b.attribid,b.attribname,b.attribtype,b.isrequired,b.errormsg,b.textboxsize,b.textrows,b.textcols "+
		"from custom_attrib_master a,custom_attribs b where a.attrib_setid=b.attrib_setid and a.groupid=? and a.location=? order by b.position,b.attribid";
	static final String ATTRIB_OPTIONS="select optionvalue from custom_attrib_options where attribid=? order by position";
	static final String ATTRIB_NAMES="select attribname from custom_attribs where attrib_setid=? order by position,attribid";
	static final String INSERT_RESPONSE_MASTER="insert into custom_attrib_response_master(responseid,attrib_setid,userid,location,created_at) values (?,?,?,?,now())";
	static final String INSERT_RESPONSE="insert into custom_attrib_response(responseid,attribid,response) values (?,?,?)";
	static final String SET_RESPONSES="select m.userid,b.attribname,r.response from custom_attrib_response_master m,custom_attrib_response r,custom_attribs b "+
		"where m.responseid=r.responseid and r.attribid=b.attribid and m.attrib_setid=? order by m.responseid";

	/**
	 * @return the attribute set the group asks on the page (location), null if none
	 */
	public static String getAttribSetID(String groupid,String location)
	{
		return DbUtil.getVal(ATTRIB_SET_ID,new String[]{groupid,location});
	}

	/**
	 * @return the attributes of the set the group asks on the page, in their order
	 */
	public static CustomAttributes[] getCustomAttributes(String groupid,String location)
	{
		DBManager dbmanager=new DBManager();
		StatusObj stobj=dbmanager.executeSelectQuery(ATTRIBUTES,new String[]{groupid,location});
		CustomAttributes[] attribs=new CustomAttributes[stobj.getCount()];
		for(int i=0;i<attribs.length;i++)
		{
			attribs[i]=new CustomAttributes();
			attribs[i].setQuestionId(dbmanager.getValue(i,"attribid",""));
			attribs[i].setQuestion(dbmanager.getValue(i,"attribname",""));
			attribs[i].setQuestionType(dbmanager.getValue(i,"attribtype",""));
			attribs[i].setMandatoryType(dbmanager.getValue(i,"isrequired","no"));
			attribs[i].setDisplayerrorMsg(dbmanager.getValue(i,"errormsg",""));
			attribs[i].setTextBoxSize(dbmanager.getValue(i,"textboxsize",""));
			attribs[i].setRows(dbmanager.getValue(i,"textrows",""));
			attribs[i].setCols(dbmanager.getValue(i,"textcols",""));
			List options=DbUtil.getValues(ATTRIB_OPTIONS,new String[]{attribs[i].getQuestionId()});
			attribs[i].setOptions((String[])options.toArray(new String[options.size()]));
		}
		return attribs;
	}

	/**
	 * @return Vector of SurveyQuestion: the attributes themselves
	 */
	public static Vector getSurveyQuestions(CustomAttributes[] attribs)
	{
		return new Vector(Arrays.asList(attribs));
	}

	/**
	 * Stores the answers of the survey (its survey id is the attribute set) for the user on the page;
	 * the answers to one attribute are joined with "##".
	 */
	public static void addResponses(Vector questions,SurveyAttendee survey,String userid,String location)
	{
		String responseid=SurveyDBAttendee.getSurveyResponseId();
		DbUtil.executeUpdateQuery(INSERT_RESPONSE_MASTER,new String[]{responseid,survey.getSurveyId(),userid,location});
		String[][] responses=survey.getSurveyResponse();
		for(int i=0;i<questions.size();i++)
		{
			String attribid=((SurveyQuestion)questions.elementAt(i)).getQuestionId();
			StringBuffer response=new StringBuffer();
			for(int j=0;j<responses[i].length;j++)
				response.append((j>0)?"##":"").append(responses[i][j]);
			DbUtil.executeUpdateQuery(INSERT_RESPONSE,new String[]{responseid,attribid,response.toString()});
		}
	}

	/**
	 * @return the attribute names of the set, in their order
	 */
	public static List getAttributes(String attribSetId)
	{
		return DbUtil.getValues(ATTRIB_NAMES,new String[]{attribSetId});
	}

	/**
	 * The answers given to the set.
	 * @return HashMap user id to HashMap attribute name to answer
	 */
	public static HashMap getCommunityResponses(String attribSetId)
	{
		HashMap responses=new HashMap();
		DBManager dbmanager=new DBManager();
		StatusObj stobj=dbmanager.executeSelectQuery(SET_RESPONSES,new String[]{attribSetId});
		for(int i=0;stobj.getStatus() && i<stobj.getCount();i++)
		{
			String userid=dbmanager.getValue(i,"userid","");
			HashMap answers=(HashMap)responses.get(userid);
			if(answers==null)
			{
				answers=new HashMap();
				responses.put(userid,answers);
			}
			answers.put(dbmanager.getValue(i,"attribname",""),dbmanager.getValue(i,"response",""));
		}
		return responses;
	}
}
