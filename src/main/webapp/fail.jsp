<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Brisano</title></head>
<body><h1>The request failed</h1><p>${message}</p></body></html>
