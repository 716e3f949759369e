<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Forum topics</title></head>
<body><p>Topics of forum ${param.forumid}</p></body></html>
