<%@ page contentType="text/html; charset=UTF-8" import="java.util.HashMap,com.brisano.passivemember.PassiveMemDB,com.brisano.general.EncodeNum" %>
<% HashMap signup=PassiveMemDB.getPendingSignupUserDetails(request.getParameter("refid")); request.setAttribute("signup",signup);
/* the pending sign-up of refid joins the hub GROUPID as this passive member (EM-18, PassiveMemJoinCtrl) */
if(signup.get("email")!=null){
	HashMap member=new HashMap();
	member.put("userid",EncodeNum.decodeNum(request.getParameter("refid")));
	member.put("email",signup.get("email"));
	session.setAttribute("PASSIVE_MEMBER","passivemember");
	session.setAttribute("PASSIVE_MEMBER_HASH",member);
} %>
<html><head><title>Your login</title></head>
<body>
<p>Login: ${signup.login_name}</p>
<p>Password: ${signup.password}</p>
<p>Email: ${signup.email}</p>
<form method="post" action="PassiveMemJoinCtrl.do">
<input type="hidden" name="GROUPID" value="${param.GROUPID}">
Statement <textarea name="statement"></textarea>
<input type="submit" value="Join">
</form>
</body></html>
