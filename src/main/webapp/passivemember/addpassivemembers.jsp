<%@ page contentType="text/html; charset=UTF-8" import="java.util.HashMap" %><%
/* the manager's form for typing in up to 4 passive members of the community GROUPID (EM-17); it names the
   community in the session's groupinfo, which CreatePassiveMemManual reads */
HashMap groupinfo=new HashMap();
groupinfo.put("groupid",request.getParameter("GROUPID"));
groupinfo.put("grouptype","Club");
session.setAttribute("groupinfo",groupinfo);
String[] fields={"firstname","lastname","email","street","city","state","zip","phone","internalid","gender","mobile","startdate","duedate","membershiptype"};
%><html><head><title>Add Members</title></head>
<body>
<form action="CreatePassiveMemManual.do" method="post">
<% for(int i=1;i<=4;i++){ %><p><% for(int f=0;f<fields.length;f++){ %><input name="<%= fields[f]+i %>" title="<%= fields[f] %>"><% } %></p>
<% } %><input type="submit" value="Add">
</form>
</body></html>
