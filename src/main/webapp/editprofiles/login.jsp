<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Sign in</title></head>
<body><p class="message">Please sign in to edit your profile.</p></body></html>
