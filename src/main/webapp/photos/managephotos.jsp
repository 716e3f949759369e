<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>My photos</title></head>
<body>
<p class="count">Showing ${RECORDCOUNT} of ${TOTALRECORDS} photos (page ${PAGEINDEX})</p>
<p class="pages">${PAGENAV.pageNavigatorWithPageIndexs()}</p>
</body></html>
