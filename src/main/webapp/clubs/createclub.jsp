<%@ page contentType="text/html; charset=UTF-8" %>
<% session.setAttribute("ADD_NEW_CLUB","Y"); %>
<html><head><title>Create a community</title></head>
<body>
<p class="errors">${sessionScope.CREATE_CLUB_DATA_ERROR_DATA}</p>
<form method="post" action="CreateClub.do">
<input type="hidden" name="user_id" value="${sessionScope.authData.userID}">
Name <input name="name" value="${sessionScope.CREATE_CLUB_DATA_HASH.name}">
URL <input name="code" value="${sessionScope.CREATE_CLUB_DATA_HASH.code}">
Category <input name="category" value="${sessionScope.CREATE_CLUB_DATA_HASH.category}">
Type <select name="type"><option>Public</option><option>Moderated</option><option>Paid</option></select>
City <input name="city"> State <input name="state"> Country <input name="country">
Description <textarea name="clubdescription1"></textarea><input type="hidden" name="desctype" value="text">
<input type="hidden" name="themetype" value="DEFAULT"><input type="hidden" name="theme" value="balloons_one">
<input type="submit" value="Create">
</form>
</body></html>
