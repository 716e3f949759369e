<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Forum messages</title></head>
<body><p>Messages of topic ${param.topicid} in forum ${param.forumid}</p></body></html>
