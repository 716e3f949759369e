/*
 * Reads survey data from the "survey" read connection and turns rows into plain Java collections:
 * answers to one response, response headers for a user or a whole location, the names of survey
 * locations, and the surveys attached to a group. Each method opens its own connection, runs one
 * parameterized query, copies the rows, and closes everything, so callers need no setup and no
 * call order. Errors are logged and swallowed, so callers get an empty result, or "unknown" for a
 * name, instead of an exception. The "N" variants add a person's name to each row through
 * getNameofAttendee, which opens a second connection for every row.
 */
package com.brisano.survey;

import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.StatusObj;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SurveyResDB {
/**
 * Passed to the logger as the class identifier for every logged exception.
 */
static final String CLASS_NAME="com.brisano.survey.SurveyResDB.java";
/**
 * Joins each answer with its question text. getResponseById reads only the question and response
 * columns.
 */
static final String RES_BY_RESID="select question,response,a.questionid from survey_response a,survey_question_type b " +
		" where responseid=? and a.questionid=b.questionid";
/**
 * Sorted by question id so that all answers to one question arrive together, and in the order the
 * map-building loop in getResponseById1 sees them.
 */
static final String RES_BY_RESID1="select a.questionid,response from survey_response a,survey_question_type b " +
" where responseid=? and a.questionid=b.questionid order by a.questionid ";

/**
 * Returns a StatusObj whose data is a List of String[2] {question text, response}, one per answer
 * row. With no rows, or if the query fails before any row is read, the status is false with
 * message "no response", null data and count 0.
 */
public static StatusObj getResponseById(String resid){
	Connection con=null;
	PreparedStatement pstmt=null;
	List data=null;
	try{
		con=BrisanoConnection.getReadConnection("survey");
		pstmt=con.prepareStatement(RES_BY_RESID);
		pstmt.setString(1,resid);
		ResultSet rs=pstmt.executeQuery();
		if(rs.next()){
			// The list is created only once a first row exists. The null check below uses this to
			// tell "no rows" apart from "some rows".
			data=new ArrayList();
			do{
				String[] str=new String[2];
				str[0]=rs.getString("question");
				str[1]=rs.getString("response");
				data.add(str);
			}while(rs.next());
		}
		rs.close();
		pstmt.close();
		// Setting the closed statement and connection to null stops the finally block from closing
		// them a second time on the normal path.
		pstmt=null;
		con.close();
		con=null;
	}catch(Exception e){
		BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getResponseById(String resid)",e.getMessage(),e);
	}
	finally{
		// Runs when an exception skips the normal closes. Closing the statement also closes its
		// result set under JDBC, and any error while closing is ignored.
		try{
			if(pstmt!=null)pstmt.close();
			if(con!=null)con.close();
		}catch(Exception e){}
	}
	// Starts as the failure result and is switched to success only when rows were read, so count
	// always equals the list size.
	StatusObj stobj=new StatusObj(false,"no response",null,0);

	if(data!=null){
		stobj.setStatus(true);
		stobj.setData(data);
		stobj.setCount(data.size());
	}
	return stobj;
}

/**
 * Groups the answers to one response by question id. The map key is the question id string and the
 * value is a Vector of every response given for that question. For example, rows (q1,"A"),
 * (q1,"B"), (q2,"C") give {q1=[A,B], q2=[C]}. When there are no rows or the query fails, the map
 * is empty, never null.
 */
public static Map getResponseById1(String resid){
	Connection con=null;
	PreparedStatement pstmt=null;
	Map myMap=new HashMap();
	try{
		con=BrisanoConnection.getReadConnection("survey");
		pstmt=con.prepareStatement(RES_BY_RESID1);
		pstmt.setString(1,resid);
		ResultSet rs=pstmt.executeQuery();
		if(rs.next()){			
			do{
				String questid=rs.getString("questionid");
				String response=rs.getString("response");
				// The first answer to a question creates its Vector, and later answers to the same
				// question are appended, so questions with several answers keep all of them.
				if(myMap.get(questid)!=null){
					((Vector)(myMap.get(questid))).add(response);
				}
				else{	
				myMap.put(questid,new Vector());	
				((Vector)(myMap.get(questid))).add(response);
				}
			}while(rs.next());
		   		 
		}
		rs.close();
		pstmt.close();
		pstmt=null;
		con.close();
		con=null;
	}catch(Exception e){
		BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getResponseById1(String resid)",e.getMessage(),e);
	}
	finally{
		try{
			if(pstmt!=null)pstmt.close();
			if(con!=null)con.close();
		}catch(Exception e){}
	}	


	return myMap;
}


/**
 * Lists the answer headers for one user at one location, survey and group. Each entry is a
 * String[3] {userid, survey date as mm/dd/yyyy, responseid}. The list is empty when nothing
 * matches or the query fails.
 */
public static List getResponseByUserId(String userid,String locationid,String surveyid,String groupid){
	Connection con=null;
	PreparedStatement pstmt=null;
	List data=new ArrayList();
	try{
		con=BrisanoConnection.getReadConnection("survey");
		// to_char formats the date inside the query, so callers receive text in mm/dd/yyyy form
		// and never a date object.
		pstmt=con.prepareStatement("select surveyid,userid,locationid,to_char(surveydate,'mm/dd/yyyy') as surveydate,responseid from survey_answer_master " +
		" where userid=? and  locationid=? and surveyid=? and groupid=?");
		pstmt.setString(1,userid);
		pstmt.setString(2,locationid);
		pstmt.setString(3,surveyid);
		pstmt.setString(4,groupid);
		ResultSet rs=pstmt.executeQuery();
		if(rs.next()){
			
			do{
				String str0[]=new String[0];
				String str[]=new String[3];
				str[0]=rs.getString("userid");
				str[1]=rs.getString("surveydate");
				str[2]=rs.getString("responseid");				
				data.add(str);
				}while(rs.next());
			}	
		
		rs.close();
		pstmt.close();
		pstmt=null;
		con.close();
		con=null;
	}catch(Exception e){
		BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getResponseByUserId(String userid,String locationid,String surveyid,String groupid)",e.getMessage(),e);
	}
	finally{
		try{
			if(pstmt!=null)pstmt.close();
			if(con!=null)con.close();
		}catch(Exception e){}
	}

	return data;
}

/**
 * Same query and row order as getResponseByUserId, but each entry is a String[4] whose fourth slot
 * holds the name returned by getNameofAttendee.
 */
public static List getResponseByUserIdN(String userid,String locationid,String surveyid,String groupid){
	Connection con=null;
	PreparedStatement pstmt=null;
	List data=new ArrayList();
	try{
		con=BrisanoConnection.getReadConnection("survey");
		pstmt=con.prepareStatement("select surveyid,userid,locationid,to_char(surveydate,'mm/dd/yyyy') as surveydate,responseid from survey_answer_master " +
		" where userid=? and  locationid=? and surveyid=? and groupid=?");
		pstmt.setString(1,userid);
		pstmt.setString(2,locationid);
		pstmt.setString(3,surveyid);
		pstmt.setString(4,groupid);
		ResultSet rs=pstmt.executeQuery();
		if(rs.next()){
			
			do{
				String str[]=new String[4];
				str[0]=rs.getString("userid");
				str[1]=rs.getString("surveydate");
				str[2]=rs.getString("responseid");
				// The location id is passed as getNameofAttendee's page-type argument, so the name
				// query chosen depends on what that id equals. The lookup runs on its own
				// connection while this method's connection stays open.
				str[3]=getNameofAttendee(str[0],locationid);
				data.add(str);
				}while(rs.next());
			}	
		
		rs.close();
		pstmt.close();
		pstmt=null;
		con.close();
		con=null;
	}catch(Exception e){
		BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getResponseByUserIdN(String userid,String locationid,String surveyid,String groupid)",e.getMessage(),e);
	}
	finally{
		try{
			if(pstmt!=null)pstmt.close();
			if(con!=null)con.close();
		}catch(Exception e){}
	}

	return data;
}


/**
 * Lists answer headers from every respondent for one survey, location and group. Entries use the
 * same String[3] layout as getResponseByUserId.
 */
public static List getResponsesByAllRespondants(String surveyid,String locationid,String groupid){
	Connection con=null;
	PreparedStatement pstmt=null;
	List data=new ArrayList();
	try{
		con=BrisanoConnection.getReadConnection("survey");
		pstmt=con.prepareStatement("select surveyid,userid,locationid,to_char(surveydate,'mm/dd/yyyy') as " +
		"surveydate,responseid from survey_answer_master " +
		" where   locationid=? and surveyid=? and groupid=?");
		pstmt.setString(1,locationid);	
		pstmt.setString(2,surveyid);
		pstmt.setString(3,groupid);		
		ResultSet rs=pstmt.executeQuery();
		if(rs.next()){
			do{
			String str[]=new String[3];
			str[0]=rs.getString("userid");
			str[1]=rs.getString("surveydate");
			str[2]=rs.getString("responseid");					
			data.add(str);
			}while(rs.next());
			
		}
		rs.close();
		pstmt.close();
		pstmt=null;
		con.close();
		con=null;
	}catch(Exception e){
		BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getResponsesByAllRespondants(String surveyid,String locationid,String groupid)",e.getMessage(),e);
	}
	finally{
		try{
			if(pstmt!=null)pstmt.close();
			if(con!=null)con.close();
		}catch(Exception e){}
	}

	return data;
}

/**
 * Like getResponsesByAllRespondants, with each row's name added in a fourth slot in the same way
 * as getResponseByUserIdN.
 */
public static List getResponsesByAllRespondantsN(String surveyid,String locationid,String groupid){
	Connection con=null;
	PreparedStatement pstmt=null;
	List data=new ArrayList();
	try{
		con=BrisanoConnection.getReadConnection("survey");
		pstmt=con.prepareStatement("select surveyid,userid,locationid,to_char(surveydate,'mm/dd/yyyy') as " +
		"surveydate,responseid from survey_answer_master " +
		" where   locationid=? and surveyid=? and groupid=?");
		pstmt.setString(1,locationid);	
		pstmt.setString(2,surveyid);
		pstmt.setString(3,groupid);		
		ResultSet rs=pstmt.executeQuery();
		if(rs.next()){
			do{
			String str[]=new String[4];
			str[0]=rs.getString("userid");
			str[1]=rs.getString("surveydate");
			str[2]=rs.getString("responseid");
			str[3]=getNameofAttendee(str[0],locationid);
			data.add(str);
			}while(rs.next());
			
		}
		rs.close();
		pstmt.close();
		pstmt=null;
		con.close();
		con=null;
	}catch(Exception e){
		BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getResponsesByAllRespondants(String surveyid,String locationid,String groupid)",e.getMessage(),e);
	}
	finally{
		try{
			if(pstmt!=null)pstmt.close();
			if(con!=null)con.close();
		}catch(Exception e){}
	}

	return data;
}

/**
 * All four lookups return a single "name" column built as first name, a space, and last name. They
 * differ only in the table and key column they read.
 */
static final String EVENT_TICKET_REG_PAGE_QUERY="select firstname||' '||lastname as name from eventattendee where transactionid=? and priattendee='Y'";
static final String POST_EVENT_PAGE_QUERY="select firstname||' '||lastname as name from eventattendee where attendeekey=? ";
static final String EVENT_ATTENDEE_QUESTIONAIRE_QUERY="select firstname||' '||lastname as name from eventattendee where attendeekey=? ";
static final String CLUB_MEMBER_SIGNUP_PAGE_QUERY="select first_name||' '||last_name as name from user_profile where user_id=? ";

/**
 * Looks up a person's full name, with pageType choosing which query and key column apply. The
 * result is "unknown" when either argument is null, when no row matches, when the name column is
 * null, or when the lookup fails. Only the first matching row is used.
 */
public static String getNameofAttendee(String userid,String pageType){
String name="unknown";
Connection con=null;
PreparedStatement pstmt = null;
	if(pageType!=null&&userid!=null){
			try{
				con=BrisanoConnection.getReadConnection("survey");
				
				String finalQuery="";
				
				// The four page-type strings are distinct, so at most one of these checks assigns
				// finalQuery.
				if(pageType.equals("CLUB_MEMBER_SIGNUP_PAGE")){
					finalQuery=CLUB_MEMBER_SIGNUP_PAGE_QUERY;
					}
				if(pageType.equals("EVENT_TICKET_REG_PAGE")){
					finalQuery=EVENT_TICKET_REG_PAGE_QUERY;
					}
				if(pageType.equals("POST_EVENT_PAGE")){
					finalQuery=POST_EVENT_PAGE_QUERY;}
				if(pageType.equals("EVENT_ATTENDEE_QUESTIONAIRE")){
					finalQuery=EVENT_ATTENDEE_QUESTIONAIRE_QUERY;}		
				pstmt=con.prepareStatement(finalQuery);
				pstmt.setString(1,userid);
				ResultSet rs=pstmt.executeQuery();
				if(rs.next()){
				name=rs.getString("name");
				if(name==null)name="unknown";
				}
				rs.close();
				pstmt.close();
				pstmt=null;
				con.close();
				con=null;
			}catch(Exception e){
			        BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getattendeename..",e.getMessage(),e);
			}finally{
		try{
			if(pstmt!=null)pstmt.close();
			if(con!=null)con.close();
		}catch(Exception e){}
	}		
	}
	return name;
}

/**
 * Maps each location configured for a survey to a display label. The key is "groupid-locationid"
 * and the value is "<club or event name>-locationid". For example, group G1 at location L2 gives
 * key "G1-L2". A later row with the same key replaces the earlier one, and the map is empty when
 * nothing matches.
 */
public static Map getConfigLoc(String surveyid){
	Connection con=null;
	PreparedStatement pstmt=null;
	Map map=new HashMap();
	// The nested scalar subquery takes the group's name from clubinfo or eventinfo via a union, so
	// a group id can belong to either table. The result column is aliased "caalue", and the loop
	// reads it under that name.
	String QUERY="select surveyid, ( select (select clubname as name from clubinfo where " +
	"clubid=a.groupid union select eventname as name from eventinfo where eventid=a.groupid)  )||'-'|" +
	"|locationid as name, groupid||'-'||locationid as caalue  from survey_location a where surveyid=?";	
	try{
		con=BrisanoConnection.getReadConnection("survey");
		pstmt=con.prepareStatement(QUERY);
		pstmt.setString(1,surveyid);
		ResultSet rs=null;
		rs=pstmt.executeQuery();
		if(rs.next()){
			do{
				String name=rs.getString("name");
				String key=rs.getString("caalue");
				map.put(key,name);
				
			}while(rs.next());
		}
		rs.close();
		rs=null;
		pstmt.close();
		pstmt=null;
		con.close();
		con=null;
	}catch(Exception e){
		BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getConfigLoc(String surveyid)",e.getMessage(),e);
	}finally{
		try{
			if(pstmt!=null)pstmt.close();
			if(con!=null)con.close();
		}catch(Exception e){}
	}
	return map;
}
/**
 * Same keys as getConfigLoc, but the label ends with the location's displayname from
 * survey_location_map and not with the raw location id.
 */
public static Map getConfigLocMap(String surveyid){
	Connection con=null;
	PreparedStatement pstmt=null;
	Map map=new HashMap();
	String QUERY="select surveyid, ( select (select clubname as name from clubinfo where " +
	"clubid=a.groupid union select eventname as name from eventinfo where eventid=a.groupid)  )||'-'|" +
	"|(select displayname from survey_location_map b where b.locationid=a.locationid) as name, groupid||'-'||a.locationid as caalue  from survey_location a where surveyid=?";	
	try{
		con=BrisanoConnection.getReadConnection("survey");
		pstmt=con.prepareStatement(QUERY);
		pstmt.setString(1,surveyid);
		ResultSet rs=null;
		rs=pstmt.executeQuery();
		if(rs.next()){
			do{
				String name=rs.getString("name");
				String key=rs.getString("caalue");
				map.put(key,name);
				
			}while(rs.next());
		}
		rs.close();
		rs=null;
		pstmt.close();
		pstmt=null;
		con.close();
		con=null;
	}catch(Exception e){
		BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getConfigLoc(String surveyid)",e.getMessage(),e);
	}finally{
		try{
			if(pstmt!=null)pstmt.close();
			if(con!=null)con.close();
		}catch(Exception e){}
	}
	return map;
}
/**
 * getConfigLoc narrowed to a single survey, location and group. The map therefore holds at most
 * the entries for that one key.
 */
public static Map getConfigLocOfGroup(String surveyid,String locationid,String groupid){
	Connection con=null;
	PreparedStatement pstmt=null;
	Map map=new HashMap();
	String QUERY="select surveyid,( select (select clubname as name from clubinfo where clubid=a.groupid union select eventname as name from eventinfo where eventid=a.groupid)  )||'-'||locationid as name, groupid||'-'||locationid as caalue  from survey_location a where surveyid=? and locationid=? and groupid=?";
	try{
		con=BrisanoConnection.getReadConnection("survey");
		pstmt=con.prepareStatement(QUERY);
		pstmt.setString(1,surveyid);
		pstmt.setString(2,locationid);
		pstmt.setString(3,groupid);
		ResultSet rs=null;
		rs=pstmt.executeQuery();
		if(rs.next()){
			do{
				String name=rs.getString("name");
				String key=rs.getString("caalue");
				map.put(key,name);
				
			}while(rs.next());
		}
		rs.close();
		rs=null;
		pstmt.close();
		pstmt=null;
		con.close();
		con=null;
	}catch(Exception e){
		BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getConfigLocOfGroup(String surveyid,String locationid,String groupid)",e.getMessage(),e);
	}finally{
		try{
			if(pstmt!=null)pstmt.close();
			if(con!=null)con.close();
		}catch(Exception e){}
	}
	return map;
}

/**
 * getConfigLocOfGroup with the location's displayname in the label, as in getConfigLocMap.
 */
public static Map getConfigLocOfGroupN(String surveyid,String locationid,String groupid){
	Connection con=null;
	PreparedStatement pstmt=null;
	Map map=new HashMap();
	String QUERY="select surveyid,( select (select clubname as name from clubinfo where clubid=a.groupid union select eventname as name from eventinfo where eventid=a.groupid)  )||'-'||(select displayname from survey_location_map b where b.locationid=a.locationid) as name, groupid||'-'||a.locationid as caalue  from survey_location a where surveyid=? and locationid=? and groupid=?";
	try{
		con=BrisanoConnection.getReadConnection("survey");
		pstmt=con.prepareStatement(QUERY);
		pstmt.setString(1,surveyid);
		pstmt.setString(2,locationid);
		pstmt.setString(3,groupid);
		ResultSet rs=null;
		rs=pstmt.executeQuery();
		if(rs.next()){
			do{
				String name=rs.getString("name");
				String key=rs.getString("caalue");
				map.put(key,name);
				
			}while(rs.next());
		}
		rs.close();
		rs=null;
		pstmt.close();
		pstmt=null;
		con.close();
		con=null;
	}catch(Exception e){
		BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getConfigLocOfGroup(String surveyid,String locationid,String groupid)",e.getMessage(),e);
	}finally{
		try{
			if(pstmt!=null)pstmt.close();
			if(con!=null)con.close();
		}catch(Exception e){}
	}
	return map;
}

/**
 * Returns one row for each survey and location attached to a group, ordered by survey id. The
 * location name is a scalar subquery on survey_location_map.
 */
public static final String SURVEYS_OF_GROUPID="select a.surveyid,a.locationid,c.surveyname,c.surveydesc, "+ 
 	" (select displayname from survey_location_map b where a.locationid=b.locationid ) as locationname "+

	" from survey_location a,survey_master c where  " +
	" a.surveyid= c.surveyid "+
	" and a.groupid=? order by a.surveyid ";

/**
 * Returns a List of Maps with the keys surveyid, surveyname, surveydesc, locationid and
 * locationname. Unlike the other list methods, it returns null, not an empty list, when the group
 * has no surveys or the query fails before any row is read.
 */
public static List getSurveysOfGroup(String groupid){
		Connection con=null;
		PreparedStatement pstmt=null;		
		
		List surveys=null;
		try{
				con=BrisanoConnection.getReadConnection("survey");
		 pstmt=con.prepareStatement(SURVEYS_OF_GROUPID);	
		 pstmt.setString(1,groupid);
				
				ResultSet rs=pstmt.executeQuery();
				if(rs.next()){
					surveys=new ArrayList();
					do{
						Map surv=new HashMap();							
						surv.put("surveyid",rs.getString("surveyid"));
						surv.put("surveyname",rs.getString("surveyname"));
						// A null description is stored as an empty string, while the other values
						// are stored as read and may be null.
						surv.put("surveydesc",rs.getString("surveydesc")==null?"":rs.getString("surveydesc"));
						surv.put("locationid",rs.getString("locationid"));
						surv.put("locationname",rs.getString("locationname"));																										
						surveys.add(surv);
					}while(rs.next());		
				}		
				rs.close();
				pstmt.close();
				pstmt=null;
				con.close();
				con=null;
		}catch(Exception e){

         BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getSurveyOfGroup",e.getMessage(),e);
         
		}finally{

			try{
				if(pstmt!=null)pstmt.close();
				if(con!=null)con.close();

			}catch(Exception e){}

		}
		
		return surveys;		
}

}
