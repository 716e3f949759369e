<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Sign in</title></head>
<body>
<p class="errors">Please sign in to change your page theme.</p>
</body></html>
