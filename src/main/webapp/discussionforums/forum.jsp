<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Discussion forums</title></head>
<body>
<p class="message">${message}</p>
<p>Group: ${param.GROUPID}</p>
</body></html>
