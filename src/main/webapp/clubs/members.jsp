<%@ page contentType="text/html; charset=UTF-8" import="java.util.List,com.brisano.clubs.ClubMemberProfile,com.brisano.clubs.MemberSearchDB,com.brisano.clubs.MemAccountStatus,com.customattributes.CustomAttributesDB" %><%
/* the members of the community GROUPID; it leaves in the session what the members PDF (PO-17, communityReport) prints */
String clubid=request.getParameter("GROUPID");
List memlist=MemberSearchDB.getMembersAll(clubid);
session.setAttribute("clubid",clubid);
session.setAttribute("custom_setid",CustomAttributesDB.getAttribSetID(clubid,"CLUB_MEMBER_SIGNUP_PAGE"));
session.setAttribute("memlist",memlist);
session.setAttribute("mshipmap",MemAccountStatus.getMemberships(clubid,"select membership_id,membership_name from club_membership_master where clubid=?"));
%><html><head><title>Community members</title></head>
<body>
<% for(int i=0;i<memlist.size();i++){ ClubMemberProfile member=(ClubMemberProfile)memlist.get(i); %><p><%= member.getFirstName() %> <%= member.getEmail() %></p>
<% } %><a href="../pdfgen/communityReport.do">Members PDF</a>
</body></html>
