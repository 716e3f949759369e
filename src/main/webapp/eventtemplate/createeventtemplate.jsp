<%@ page contentType="text/html; charset=UTF-8" import="com.brisano.general.DBManager" %><%
/* the HTML of an event's promo campaign (CampaignDB.insertEventCampaign): name, date, place, description */
DBManager event=new DBManager();
event.executeSelectQuery("select eventname,description,to_char(start_date,'Mon DD, YYYY') as startdate,city,state from eventinfo where eventid=?",new String[]{request.getParameter("eventid")});
%><h2><%= event.getValue(0,"eventname","") %></h2>
<p><%= event.getValue(0,"startdate","") %>, <%= event.getValue(0,"city","") %> <%= event.getValue(0,"state","") %></p>
<p><%= event.getValue(0,"description","") %></p>
