<%@ page contentType="text/html; charset=UTF-8" import="java.util.HashMap" %>
<%-- the album details step: keeps name, tags, privacy as <albumid>_CREATEALBUM for insertAlbumPhotos --%>
<%
	HashMap album=new HashMap();
	album.put("name",request.getParameter("name"));
	album.put("tags",request.getParameter("tags"));
	album.put("privacylevel",request.getParameter("privacylevel"));
	album.put("showfriends",request.getParameter("showfriends"));
	session.setAttribute(request.getParameter("albumid")+"_CREATEALBUM",album);
%>
<html><head><title>Photo album</title></head>
<body>
<form method="post" action="insertAlbumPhotos.do">
<input type="hidden" name="albumid" value="${param.albumid}"/>
Photos: <input name="photourls"/> Cover: <input name="defaultphoto"/>
<input type="submit" name="submit" value="Submit"/>
</form>
</body></html>
