/*
 * Records email invitations and turns them into friend requests between users. InvitedEmails
 * writes each invitation to Invited_emails and, for a friend invite whose address already matches
 * a user profile, sends requests right away. ReqNuserFriend later finds the earlier INVITE_FRIEND
 * rows for an email and sends a request from each inviter. Both methods log exceptions, swallow
 * them and return nothing.
 */
package com.brisano.invitedemails;

import com.brisano.general.EbeeConstantsF;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.StatusObj;
import com.brisano.nuser.NUser;
import com.brisano.nuser.NUserDb;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class InvitedEmailDB{

	public static final String CLASS_NAME="com.brisano.invitedemails.InvitedEmailDB";

	public static final String InvitedEmail_Query="insert into Invited_emails(userid,purpose,to_email,on_date,status) values(?,?,?,now(),?)";
	/**
	 * Matches the profile email joined to authentication, limited to one unit_id.
	 */
	public static final String UserProfile_Query= "select a.user_id from user_profile a,authentication b where b.unit_id=13579 and a.email=? and a.user_id=b.user_id";

	public static final String InviteFriend_Query="select userid from Invited_emails where to_email=? and purpose='INVITE_FRIEND'";

	public static void InvitedEmails(String Userid,String Purpose,String Toemail){
		String status="P";
     	Connection sqlcon=null;
		PreparedStatement stmt=null;
		ResultSet rs=null;
		boolean isReqsent=false;

		try{
				sqlcon=BrisanoConnection.getWriteConnection("invitedemail");
				// Only the INVITE_FRIEND purpose triggers the profile lookup; any other purpose
				// just inserts the row with status "P".
				if("INVITE_FRIEND".equals(Purpose)){
					stmt=sqlcon.prepareStatement(UserProfile_Query);
					stmt.setString(1,Toemail);
					rs=stmt.executeQuery();
					if(rs.next()){
						NUser obj=new NUser();
						// A do-while is used because the rs.next() call above has already moved to
						// the first row. One NUser is reused, with its fields set again before
						// each send, and users already in contact are skipped.
						do{
							StatusObj statobj=NUserDb.isUserInContact(Userid,rs.getString("user_id"));
							if(!statobj.getStatus()){
								isReqsent=true;
								obj.setUserId(Userid);
								obj.setMessage(EbeeConstantsF.get("invitefriend.request.message","Invited you to join Brisano community!"));
								obj.setNotes(EbeeConstantsF.get("invitefriend.request.notes","Invited to join Brisano community!"));
								NUserDb.sendReq(obj,rs.getString("user_id"));
							}
						}while(rs.next());
					}
					stmt.close();
				}

					stmt=sqlcon.prepareStatement(InvitedEmail_Query);
					stmt.setString(1,Userid);
					stmt.setString(2,Purpose);
					stmt.setString(3,Toemail);
					// "S" means at least one request was sent, otherwise "P"; the row is inserted
					// even when no profile matched.
					status=(isReqsent)?"S":"P";
					stmt.setString(4,status);
					stmt.executeUpdate();
					stmt.close();
					// Nulling each resource after it is closed keeps the finally block from
					// closing it a second time.
					stmt=null;
					sqlcon.close();
			          sqlcon=null;
			}catch(Exception e){
				BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"InvitedEmails(String userid,String purpose,String to_email)",e.getMessage(),e);

			}finally{
				try{
					if(stmt!=null) stmt.close();
					if(sqlcon!=null) sqlcon.close();
				}catch(Exception inp){
				}
			}


	}


	/**
	 * Userid is the user receiving the requests, and Toemail is the address at which they were
	 * invited.
	 */
	public static void ReqNuserFriend (String Userid,String Toemail){
		Connection sqlcon=null;
		PreparedStatement stmt=null;
		ResultSet rs=null;
		try{
				sqlcon=BrisanoConnection.getWriteConnection("invitedemail");

					stmt=sqlcon.prepareStatement(InviteFriend_Query);
					stmt.setString(1,Toemail);
					rs=stmt.executeQuery();
					if(rs.next()){
						NUser obj=new NUser();
						do{
							// Each past inviter becomes the sender of a request to Userid, and
							// changeStatus is then called with Userid and that inviter.
							obj.setUserId(rs.getString("userid"));
							obj.setMessage(EbeeConstantsF.get("invitefriend.becomefriend.message","Invited you to join Brisano community!"));
							obj.setNotes(EbeeConstantsF.get("invitefriend.becomefriend.notes","Accepted your Invitation, joined Brisano community!"));
							NUserDb.sendReq(obj,Userid);
							NUserDb.changeStatus(Userid,rs.getString("userid"));
						}while(rs.next());
					}
					// On the normal path the statement and connection are closed here and nulled,
					// so the finally block only closes them after an exception.
					stmt.close();
					stmt=null;
					sqlcon.close();
			          sqlcon=null;
			}catch(Exception e){
				BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"ReqNuserFriend(String userid,String to_email)",e.getMessage(),e);
			}finally{
				try{
					if(stmt!=null) stmt.close();
					if(sqlcon!=null) sqlcon.close();
		        }catch(Exception iq){
				}
			}
  }


}
