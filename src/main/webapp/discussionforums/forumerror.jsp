<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Discussion forums</title></head>
<body>
<p class="errors">${sessionScope.errorvector}</p>
<p>Forum: ${sessionScope.forumhash.name}</p>
<p>Description: ${sessionScope.forumhash.description}</p>
</body></html>
