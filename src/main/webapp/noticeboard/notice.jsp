<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Notice board</title></head>
<body>
<p class="message">${message}</p>
<p class="noticemessage">${noticemessage}</p>
<p>Group: ${GROUPID}</p>
</body></html>
