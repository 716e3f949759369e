<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Brisano</title></head>
<body>
<p class="user">Signed in: ${sessionScope.authData.userID} (unit ${sessionScope.authData.unitID}, role ${sessionScope.authData.roleCode})</p>
<p>Ning owner ${sessionScope.ning_oid} on ${sessionScope.domain} (${sessionScope.platform})</p>
</body></html>
