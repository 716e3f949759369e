<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Edit profile</title></head>
<body>
<p class="errors">${MEMBERPROFILE_EDIT_ERROR_MAP}</p>
<form method="post" action="UpdateMemberProfile.do">
<p>Login name <input name="userName" value="${param.userName}"> New password <input type="password" name="newPassword">
Again <input type="password" name="rePassword"></p>
<p>First name <input name="firstName" value="${param.firstName}"> Last name <input name="lastName" value="${param.lastName}">
Email <input name="email" value="${param.email}"></p>
<p><input type="submit" value="Save"></p>
</form>
</body></html>
