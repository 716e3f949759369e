<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Community</title></head>
<body><p class="club">Community updated: ${GROUPID}</p></body></html>
