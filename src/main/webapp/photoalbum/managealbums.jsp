<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>My albums</title></head>
<body>
<p class="count">Showing ${RECORDCOUNT} albums of ${LOGINNAME}</p>
<p class="pages">${PAGENAV.pageNavigatorWithPageIndexs()}</p>
</body></html>
