<%@ page contentType="text/html; charset=UTF-8" import="java.util.HashMap,com.brisano.general.DbUtil" %>
<%
	// opened for an event: the form map starts with the event id and its stored start date (dbdate)
	String eventid=request.getParameter("eventid");
	if(eventid!=null)
	{
		HashMap hm=new HashMap();
		hm.put("eventid",eventid);
		String start=DbUtil.getVal("select start_date from eventinfo where eventid=?",new String[]{eventid});
		if(start!=null)
			hm.put("dbdate",java.sql.Date.valueOf(start));
		session.setAttribute("EDIT_EVENT_HASH",hm);
	}
%>
<html><head><title>Edit event</title></head>
<body>
<p class="errors">${sessionScope.EDIT_EVENT_HASH.generalERROR}</p>
<p>${sessionScope.EDIT_EVENT_HASH.eventNameERROR} ${sessionScope.EDIT_EVENT_HASH.eventCodeERROR} ${sessionScope.EDIT_EVENT_HASH.emailERROR}
 ${sessionScope.EDIT_EVENT_HASH.endtimeERROR} ${sessionScope.EDIT_EVENT_HASH.endtimeValidERROR} ${sessionScope.EDIT_EVENT_HASH.rsvpERROR}</p>
<form method="post" action="<%=request.getContextPath()%>/editevent/UpdateEvent.do">
<input type="hidden" name="eventid" value="${sessionScope.EDIT_EVENT_HASH.eventid}"/>
<p>Title <input name="/eventName" value="${sessionScope.EDIT_EVENT_HASH['/eventName']}"/></p>
<input type="submit" value="Save"/>
</form>
</body></html>
