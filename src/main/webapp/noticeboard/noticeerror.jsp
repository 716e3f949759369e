<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Notice board</title></head>
<body>
<p class="errors">${sessionScope.noticeerrorvector}</p>
<p class="noticemessage">${noticemessage}</p>
<p>Notice: ${sessionScope.noticehash.notice}</p>
</body></html>
