<%@ page contentType="text/html; charset=UTF-8" import="com.brisano.authentication.Authenticate" %>
<% Authenticate authData=(Authenticate)session.getAttribute("authData"); %>
<html><head><title>Profile saved</title></head>
<body>
<p class="message">Profile saved: <%= authData.UserInfo.get("LoginName") %> (<%= authData.UserInfo.get("Email") %>)</p>
</body></html>
