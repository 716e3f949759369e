<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>My page theme</title></head>
<body>
<p class="message">${sessionScope.message}</p>
<p>Module: ${param.purpose}</p>
</body></html>
