<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Add Members</title></head>
<body>
<p class="errors">${sessionScope.errorMap}</p>
<p class="message">Members added: ${added}</p>
</body></html>
