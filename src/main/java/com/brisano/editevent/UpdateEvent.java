/*
 * Handles the submit of an edited event. It gathers group-link parameters into a request map,
 * reads the edit form's field map from the session, converts and checks it, then updates the
 * event, its tags and a calendar file. On validation errors it puts the map back in the session
 * and redirects to the edit page so the form can be shown again; a reload request goes there at
 * once. The update runs only when the event row's mgr_id matches the user ID from the session's
 * authData. Exceptions are logged and end in the fail forward.
 */
package com.brisano.editevent;

import com.brisano.authentication.Authenticate;
import com.brisano.event.DateTime;
import com.brisano.general.DbUtil;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.GenUtil;
import com.brisano.general.PageUtil;
import com.brisano.general.VCal;
import com.brisano.util.RequestSaver;

import java.util.Date;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UpdateEvent extends Action
{


/**
 * Passed as the source tag on every log call in this class.
 */
static final String CLASS_NAME="editevent/UpdateEvent.java";

	/**
	 * Turns null into an empty string and trims, so a missing rsvp_limit reaches the integer parse
	 * as "".
	 */
	private static String verifyStr(String str) {
		if (str == null) {
			str = "";
		}
		return (str.trim());
	}
	/**
	 * Checks the limit only when rsvpType is "1". There the limit must parse to a positive int:
	 * "5" passes, while "0", "-3", "" or "abc" all add generalERROR and rsvpERROR to the same map,
	 * which is returned.
	 */
	private static HashMap validateRSVP(String rsvpType, String rsvpLimit,
			HashMap hm) {

		if ("1".equals(rsvpType)) {
			try {
				if (Integer.parseInt(rsvpLimit) <= 0) {
					throw (new Exception());
				}
			} catch (Exception ex) {
				hm.put("generalERROR", "There is an error");
				hm.put("rsvpERROR", "RSVP Limit is not valid");

			}
		}

		return hm;
	}

    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws Exception
    {
  
   try{

                HashMap  hm=null;
			// Reuses a REQMAP left by earlier request handling, so the group keys below are added
			// to it rather than replacing it.
			if(request.getAttribute("REQMAP")==null)
				{
				hm=new HashMap();
				}
				else
				{
					hm=(HashMap) request.getAttribute("REQMAP");
				}
				if(request.getParameter("GROUPID")!=null)
				hm.put("GROUPID",request.getParameter("GROUPID"));
				if(request.getParameter("GROUPTYPE")!=null)
				hm.put("GROUPTYPE",request.getParameter("GROUPTYPE"));
				if(request.getParameter("PS")!=null)
				hm.put("PS",request.getParameter("PS"));

				// Every redirect below builds its group link from this request attribute, not from
				// the session map.
				request.setAttribute("REQMAP",hm);

				new RequestSaver(request,response,request.getSession(),"EDIT_EVENT_HASH","session",true); 

				// Context path "/manager" in any letter case picks the manager pages; any other
				// context path picks "/portal".
				String modulePath=("/manager").equalsIgnoreCase(request.getContextPath())?"/manager":"/portal";

				HttpSession session=request.getSession();
				Authenticate authData=(Authenticate)session.getAttribute("authData");
				BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"authData is------------->:"+authData,"",null);
				String role=null;
				String status="ACTIVE";
				String event_id=request.getParameter("eventid");



				if(authData!=null)
				{

					authData.getUserID();
					role=authData.getRoleName();
					authData.getUnitID();

				}



try{
   String listAtbeeRadioVal=request.getParameter("listatebee");
  
			// From here hm is the form map read under the key that was passed to RequestSaver. It
			// may be null, which leads to the final else branch.
			hm=(HashMap)session.getAttribute("EDIT_EVENT_HASH");
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"hm is------------->:"+hm,"",null);
			if("yes".equals( request.getParameter("reload")) )
			  {

				response.sendRedirect(PageUtil.appendLinkWithGroup(modulePath+"/createevent/editevent.jsp",(HashMap)request.getAttribute("REQMAP")));

				return null;
			}
			else
			{

		if(hm!=null  )
			{
			String[]	tags=null;
			String strTags=(String)hm.get("tags");
			// A blank or missing tags value leaves tags null, so the tag delete below clears the
			// event's tags and inserts none.
			if( strTags!=null && !"".equals(strTags.trim()) )
				tags=GenUtil.strToArrayStr(strTags,",");

		      hm.put("role",role.toLowerCase());
			   hm.put("source","createevent/updateevent.jsp");
			   Date dbDate=(Date)hm.get("dbdate");
			// Hour conversion and both validations run only when the form map carries dbdate.
			if(dbDate!=null  )
			{
		 EditValidations editValidations=new EditValidations();
		String stampm=(String)hm.get("stampm");
		// convert 12-hour clock values to 24-hour, zero padded
		int evstartt=Integer.parseInt((String)hm.get("/startHour"));
		// 12 counts as hour 0 before the PM offset. So "12" PM gives "12", "12" AM gives "00", "3"
		// PM gives "15" and "9" AM gives "09".
		if(evstartt==12)
		{
			evstartt=0;
		}
		 if("PM".equals(stampm))
		{

			int time=evstartt+12;
			hm.put("/startHour",""+time);
		}
		else
		{
			hm.put("/startHour",""+evstartt);
		}
		if(hm.get("/startHour").toString().length()==1)
		{
			hm.put("/startHour","0"+hm.get("/startHour").toString());
		}
	
	   // Same conversion for the end hour, using endampm instead of stampm.
	   String ampm=(String)hm.get("endampm");
	  int evendt=Integer.parseInt((String)hm.get("/endHour"));
		if(evendt==12)
		{
			evendt=0;
		}
	    if("PM".equals(ampm))
	    {
	      int time=evendt+12;
		hm.put("/endHour",""+time);
	    }else
		{
		hm.put("/endHour",""+evendt);
	    }
	    if(hm.get("/endHour").toString().length()==1)
		{
			hm.put("/endHour","0"+hm.get("/endHour").toString());
		}

			 editValidations.validateData(hm);

			String rsvpType=request.getParameter("rsvp_type");
			String rsvpLimit=verifyStr(request.getParameter("rsvp_limit"));
			 hm=validateRSVP(rsvpType,rsvpLimit,hm);
			}
			// Either validator may have set generalERROR. The map, errors included, goes back to
			// the session so the edit page can show them.
			if(hm.get("generalERROR")!=null)
			{
		 session.setAttribute("EDIT_EVENT_HASH",hm);
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"hm111111 is------------->:"+hm,"",null);

				response.sendRedirect(PageUtil.appendLinkWithGroup(modulePath+"/createevent/editevent.jsp",(HashMap)request.getAttribute("REQMAP")));

				return null;
			}else
			{
			 String rsvpType=GenUtil.getHMvalue(hm,"rsvp_type");
			// RSVP types "-1" and "0" carry no limit, so the stored limit is forced to "0".
			if("-1".equals(rsvpType) || "0".equals(rsvpType) ){
			 hm.put("rsvp_limit","0");		
			}



		String eventid= request.getParameter("eventid");
		String[] groupIds=request.getParameterValues("/groupids");
		// A null result means there is no event with this ID whose mgr_id is the session user, so
		// nothing is changed.
		if(DbUtil.getVal("select eventid from eventinfo where eventid=? and mgr_id=?",new String[]{eventid,authData.getUserID()})==null)
			return mapping.findForward("fail");
 		
		int status1=new EditEventDB().updateEventInfo(hm);

		// Tags are replaced by delete-then-insert, one row per comma-separated value. This runs
		// whatever updateEventInfo returned.
		DbUtil.executeUpdateQuery("delete from event_tags where eventid=?",new String[]{eventid});
		if(tags!=null && tags.length>0)
		{
			for(int t=0;t<tags.length;t++)
			{
				DbUtil.executeUpdateQuery("insert into event_tags(eventid,tags) values(?,?)",new String[]{eventid,tags[t]});
			}
		}



	    // The calendar file is written only when the update reported a positive count. Both
	    // branches clear the session map and forward to success.
	    if(status1>0)
	    {
			HashMap vcalHash=new HashMap();
			vcalHash.put("ID",eventid);
			vcalHash.put("PURPOSE","event");
			vcalHash.put("DESCRIPTION",(String)hm.get("/description"));
			vcalHash.put("NAME",(String)hm.get("/eventName"));
			vcalHash.put("LOCATION",(String)hm.get("/city"));

			// Start and end share one offset. The timezone value is used only when formatting for
			// the calendar.
			DateTime dateTime=new DateTime((String)hm.get("/startYear"),(String)hm.get("/startMonth"),(String)hm.get("/startDay"),(String)hm.get("/startHour"),(String)hm.get("/startMinute"),(String)hm.get("/offSet"));
				DateTime dateTime1=new DateTime((String)hm.get("/endYear"),(String)hm.get("/endMonth"),(String)hm.get("/endDay"),(String)hm.get("/endHour"),(String)hm.get("/endMinute"),(String)hm.get("/offSet"));
			vcalHash.put("STARTTIME",dateTime.getDateTimeForVCal(DateTime.getTimeZoneVal((String)hm.get("/timezone"))));
			vcalHash.put("ENDTIME",dateTime1.getDateTimeForVCal(DateTime.getTimeZoneVal((String)hm.get("/timezone"))));

			VCal.createFile(vcalHash);

		


					session.removeAttribute("EDIT_EVENT_HASH");
		  			return mapping.findForward("success");
		 }else{
			 session.removeAttribute("EDIT_EVENT_HASH");
			return mapping.findForward("success");
		 }
			}
			}
			else
			{

				// Reached when the session holds no form map. It sends a redirect and also returns
				// the success forward.
				response.sendRedirect(PageUtil.appendLinkWithGroup((modulePath+"/eventmanage/eventmanage.jsp?MID=event.update.done"),(HashMap)request.getAttribute("REQMAP")));
				return mapping.findForward("success");
			}
			}
        }
        catch(Exception e)
        {
           // Any failure after the session map is read ends here with the fail forward.
           BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"exception at /editevent/UpdatEvent.java:="+e,"",null);
           return mapping.findForward("fail");
        }         

	}
	catch(Exception e)
	{
	    // Failures in the setup above fall through to the fail forward at the end.
	    BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"Exception in catch block is------------->:"+e,"",null);
	}
	return mapping.findForward("fail");


    }
   
 }
