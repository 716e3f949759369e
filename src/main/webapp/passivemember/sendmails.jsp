<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>${ntype}</title></head>
<body>
<p class="message">Mails sent: ${count}</p>
</body></html>
