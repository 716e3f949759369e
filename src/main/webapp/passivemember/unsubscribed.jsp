<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Unsubscribe</title></head>
<body>
<p class="message">You are unsubscribed from the mailings of community ${param.GROUPID}.</p>
</body></html>
