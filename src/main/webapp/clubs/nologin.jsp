<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Community</title></head>
<body><p class="nologin">Please sign in first.</p></body></html>
