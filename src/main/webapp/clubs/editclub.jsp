<%@ page contentType="text/html; charset=UTF-8" import="java.util.HashMap,com.brisano.hub.hubDB" %>
<%
if(request.getParameter("GROUPID")!=null)
{
	HashMap hub=hubDB.getHubInfo(request.getParameter("GROUPID"));
	session.setAttribute("prevclubtype",hub.get("club.memberapproval.type"));
	request.setAttribute("hub",hub);
}
%>
<html><head><title>Edit a community</title></head>
<body>
<p class="errors">${sessionScope.UPDATE_CLUB_DATA_ERROR_DATA}</p>
<form method="post" action="UpdateClub.do">
<input type="hidden" name="clubid" value="${hub.clubid}${sessionScope.UPDATE_CLUB_DATA_HASH.clubid}">
<input type="hidden" name="hubmode" value="edit">
Name <input name="name" value="${hub.clubname}">
Category <input name="category" value="${hub.category}">
Type <select name="type"><option>Public</option><option>Moderated</option><option>Paid</option></select>
City <input name="city" value="${hub.city}"> State <input name="state" value="${hub.state}">
Country <input name="country" value="${hub.country}">
<input type="submit" value="Save">
</form>
</body></html>
