<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Discussion forums</title></head>
<body>
<p class="subject">${sessionScope.fmsghash.subject}</p>
<div class="reply">${sessionScope.fmsghash.reply}</div>
<p>Forum: ${sessionScope.fmsghash.forumid}</p>
</body></html>
