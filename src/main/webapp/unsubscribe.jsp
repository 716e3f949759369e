<%@ page contentType="text/html; charset=UTF-8" import="com.brisano.general.EncodeNum,com.brisano.listmanagement.ListDB" %>
<% ListDB.unSubscribeMember(EncodeNum.decodeNum(request.getParameter("listid")),EncodeNum.decodeNum(request.getParameter("memberid"))); %>
<html><head><title>Unsubscribe</title></head>
<body><p class="message">You are unsubscribed from this mailing list.</p></body></html>
