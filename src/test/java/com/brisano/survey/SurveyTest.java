/*
 * Seeds a club, two users and a three-question survey: a mandatory textbox, a checkbox and an
 * option question. The survey is placed on group 2500030's member sign-up page, and one earlier
 * response by user 2500032 is stored. One test validates, stores, reloads and edits answers, one
 * renders the survey, and one reads the reports. Answers are a String[][] with one inner array per
 * question in position order, holding several entries for a checkbox and none for a blank answer.
 */
package com.brisano.survey;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brisano.Portal;
import com.brisano.general.DbUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** CL-20 survey-capture (SurveyAttendee, SurveyAttendeeMaster), CL-21 survey-render (SurveyPresentor), CL-22 survey-report (SurveyResDB). */
public class SurveyTest
{
	static final String PAGE="CLUB_MEMBER_SIGNUP_PAGE";

	@BeforeClass
	public static void start() throws Exception
	{
		Portal.start();
		Portal.sql("insert into clubinfo(clubid,unitid,clubname) values(2500030,13579,'Striders')");
		Portal.sql("insert into user_profile(user_id,first_name,last_name) values(2500031,'Ria','Runner'),(2500032,'Rex','Racer')");
		Portal.sql("insert into survey_master(surveyid,surveyname,surveydesc) values(2500030,'Fit survey','About you')");
		Portal.sql("insert into survey_question_type(questionid,surveyid,question,questiontype,mandatorytype,errormsg,textboxsize,position) values"
			+"(2500030,2500030,'Shirt size','textbox','yes','Enter shirt size',5,1),(2500031,2500030,'Sports','checkbox','no','',null,2),"
			+"(2500032,2500030,'Level','opt','no','',null,3)");
		Portal.sql("insert into survey_question_options(questionid,optionvalue,position) values(2500031,'Run',1),(2500031,'Swim',2),(2500032,'Low',1),(2500032,'High',2)");
		// survey_location ties the survey to the group and page; survey_location_map supplies the
		// page's display name used in reports.
		Portal.sql("insert into survey_location(surveyid,groupid,locationid) values(2500030,2500030,'"+PAGE+"')");
		Portal.sql("insert into survey_location_map(locationid,displayname) values('"+PAGE+"','Member sign up')");
		Portal.sql("insert into survey_answer_master(responseid,surveyid,userid,groupid,locationid,surveydate) values(2500040,2500030,'2500032',2500030,'"+PAGE+"',now())");
		// Each chosen checkbox option is stored as its own response row.
		Portal.sql("insert into survey_response(responseid,questionid,response) values(2500040,2500030,'XL'),(2500040,2500031,'Run'),(2500040,2500031,'Swim')");
	}

	static SurveyAttendee survey()
	{
		SurveyAttendee sa=new SurveyAttendee();
		sa.setSurvey("2500030",PAGE,"survey");
		return sa;
	}

	@Test
	public void answersAreValidatedStoredReloadedAndEdited() throws Exception
	{
		SurveyAttendee sa=survey();
		// A freshly loaded attendee has one empty answer slot per question, three here.
		assertEquals("2500030|Fit survey|3",sa.getSurveyId()+"|"+((SurveyInfo)sa.getSurveyObject()).getSurveyName()+"|"+sa.getSurveyResponse().length);
		HashMap errors=new HashMap();
		sa.validateSurvey(errors);
		// With no answers, only the mandatory textbox fails, under a key starting with the
		// "survey" prefix given to setSurvey and carrying its errormsg.
		assertEquals("{survey2500030=Enter shirt size}",errors.toString());
		sa.setSurveyResponse(new String[][]{{"M"},{"Run","Swim"},{"High"}});
		errors.clear();
		sa.validateSurvey(errors);
		assertEquals(0,errors.size());
		// false stores a new answer set for user 2500031.
		sa.setResponseTODB("2500031",false);
		SurveyAttendee again=survey();
		again.setResponsesFromDB("2500031");
		// Checkbox answers reload in no fixed order, so they are sorted before comparing.
		Arrays.sort(again.getSurveyResponse()[1]);
		assertArrayEquals(new String[][]{{"M"},{"Run","Swim"},{"High"}},again.getSurveyResponse());
		again.setSurveyResponse(new String[][]{{"L"},{"Swim"},{}});
		// true edits the existing set: the master row count stays 1, and the blank option answer
		// reloads as an empty array.
		again.setResponseTODB("2500031",true);
		assertEquals("1",DbUtil.getVal("select count(*)||'' from survey_answer_master where userid='2500031'",null));
		SurveyAttendee edited=survey();
		edited.setResponsesFromDB("2500031");
		assertArrayEquals(new String[][]{{"L"},{"Swim"},{}},edited.getSurveyResponse());
		SurveyAttendeeMaster master=new SurveyAttendeeMaster("2500030",PAGE);
		master.getSurveyAttendee().setSurveyResponse(new String[][]{{"S"},{},{"Low"}});
		master.addSurveyResponseData("AT2500033");
		// The empty checkbox answer leaves no row, so the answers joined in question order read
		// "S,Low".
		assertEquals("S,Low",DbUtil.getVal("select string_agg(response,',' order by questionid) from survey_response r,survey_answer_master m where m.responseid=r.responseid and m.userid='AT2500033'",null));
		SurveyAttendee none=new SurveyAttendee();
		none.setSurvey("2500030","EVENT_TICKET_REG_PAGE","survey");
		// A page with no survey gives id "0" and no answer slots.
		assertEquals("0|0",none.getSurveyId()+"|"+none.getSurveyResponse().length);
	}

	@Test
	public void surveyIsRenderedAsXFormsFormAndAnswers() throws Exception
	{
		SurveyAttendee sa=survey();
		String xf=SurveyPresentor.getSurveyDisplay(sa,true,false);
		// The XForms output marks the mandatory question with " *" and refers to answers by
		// 1-based position.
		assertTrue(xf,xf.contains("Fit survey")&&xf.contains("Shirt size *")&&xf.contains("ref='/survey/surveyResponse[1]'")&&xf.contains("ref='/survey/surveyResponse[3]'"));
		sa.setSurveyResponse(new String[][]{{"M"},{"Swim"},{"High"}});
		String form=SurveyPresentor.getSurveyFormDetails((SurveyInfo)sa.getSurveyObject(),sa,true,"40%");
		// Fields are named by question id, the textbox size comes from textboxsize, chosen options
		// get checked='true', and the unchosen "Run" has no attribute, leaving two spaces.
		assertTrue(form,form.contains("<input type='text' name='2500030' size='5' value='M' />")&&form.contains("name='2500031' value='Swim' checked='true'")
			&&form.contains("name='2500032' value='High' checked='true'")&&form.contains("name='2500031' value='Run'  />"));
		assertTrue(SurveyPresentor.DisplayResponses(sa,false,true).contains("Sports</td><td class='inform' width='50%' align='left'>Swim<br/>"));
		// Without questions, the form shrinks to the description row and an empty row.
		sa.setQuestionObject(null);
		assertEquals("<table align=\"center\" width=\"100%\" cellspacing=\"0\" ><tr><td colspan='2'>About you</td></tr><tr><td></td></tr></table>",
			SurveyPresentor.getSurveyFormDetails((SurveyInfo)sa.getSurveyObject(),sa));
	}

	@Test
	public void responsesAreReportedWithNamesAndLocations() throws Exception
	{
		List qa=(List)SurveyResDB.getResponseById("2500040").getData();
		assertEquals(3,qa.size());
		// getResponseById1 maps each question id to a Vector of its answers; the TreeSet sorts
		// them.
		assertEquals("[Run, Swim]",new TreeSet((Vector)SurveyResDB.getResponseById1("2500040").get("2500031")).toString());
		assertEquals(0,SurveyResDB.getResponseById("2500049").getCount());
		List all=SurveyResDB.getResponsesByAllRespondantsN("2500030",PAGE,"2500030");
		// The last row is read because answers from other tests may share this survey and page;
		// field 0 is the user id, 2 the response id and 3 the full name.
		String[] row=(String[])all.get(all.size()-1);
		assertEquals("2500032|2500040|Rex Racer",row[0]+"|"+row[2]+"|"+row[3]);
		assertEquals("Rex Racer",((String[])SurveyResDB.getResponseByUserIdN("2500032",PAGE,"2500030","2500030").get(0))[3]);
		Map loc=SurveyResDB.getConfigLocOfGroupN("2500030",PAGE,"2500030");
		assertEquals("{2500030-"+PAGE+"=Striders-Member sign up}",loc.toString());
		// getConfigLocOfGroupN pairs the club name with the page's display name, while
		// getConfigLoc keeps the raw page id.
		assertEquals("{2500030-"+PAGE+"=Striders-"+PAGE+"}",SurveyResDB.getConfigLoc("2500030").toString());
		Map s=(Map)SurveyResDB.getSurveysOfGroup("2500030").get(0);
		assertEquals("Fit survey|Member sign up",s.get("surveyname")+"|"+s.get("locationname"));
	}
}
