<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Photo album</title></head>
<body><p class="message">Album ${param.albumid} saved</p></body></html>
