<%@ page contentType="text/html; charset=UTF-8" import="java.util.HashMap,com.brisano.passivemember.PassiveMemDB" %>
<% HashMap signup=PassiveMemDB.getPendingSignupUserDetails(request.getParameter("refid")); request.setAttribute("signup",signup); %>
<html><head><title>Your login</title></head>
<body>
<p>Login: ${signup.login_name}</p>
<p>Password: ${signup.password}</p>
<p>Email: ${signup.email}</p>
</body></html>
