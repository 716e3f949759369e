<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>${tasktitle}</title></head>
<body>
<p class="message">${message}</p>
</body></html>
