<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Edit event</title></head>
<body>
<p class="message">Event saved: ${param.eventid}</p>
<p>Group: ${REQMAP.GROUPID}</p>
</body></html>
