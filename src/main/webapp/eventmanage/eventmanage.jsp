<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Manage events</title></head>
<body><p class="message">${param.MID}</p></body></html>
