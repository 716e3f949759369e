<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Page theme</title></head>
<body>
<p class="message">${sessionScope.message}</p>
<p>Module: ${param.purpose}</p>
<p>Group: ${param.GROUPID}</p>
</body></html>
