<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Community</title></head>
<body>
<p class="club">Community: ${CLUBID} (${TYPE})</p>
<p>Last added: ${sessionScope.RECENT_ADDED_HUBID}</p>
</body></html>
