<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Community</title></head>
<body><p class="count">Mails sent: ${count}</p></body></html>
