/*
 * Reads and writes the user_network_request, member_preference, invitation_pref, invitation_from
 * and invitation_to tables through static methods, one per task. Most methods open their own
 * BrisanoConnection under the name "nuser", run one or two prepared statements built from the SQL
 * constants below, and close everything before returning. Results come back as NUser objects,
 * lists, vectors or maps of column values, and no state is shared between calls apart from those
 * constants. A link between two users is a single row keyed by (user1, user2), so many pair
 * queries bind both orders to find it whichever user created it. Exceptions are logged and
 * swallowed, so callers get an empty collection, null, a default StatusObj or 0 in place of an
 * error.
 */
package com.brisano.nuser;

import com.brisano.general.DbUtil;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.StatusObj;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class NUserDb{

	/**
	 * Four-part union whose eight placeholders are all bound to the same user id by
	 * getFriendsOfMyFriends(String). The first two parts return the user's direct links with
	 * status 'A' from either column, with owner set to that id and fok and sharefreinds read
	 * through getFriendPref and getMemberPref with a default of 'Yes'. The last two parts return
	 * every 'A' row touching one of those direct friends, with owner set to that friend, so they
	 * also include each friend's link back to the user. Union drops identical rows.
	 */
	public static final String Friend_of_Freinds="select cast(? as integer) as owner, user1 as friend,getMemberName(user1) as username, getFriendPref(user1,'fok','Yes') as fok,'NA' as ffok, getMemberPref(user1,'network.sharefriends','Yes') as sharefreinds "
												+" from user_network_request where user2=? and status='A'  "
												+"union  "
												+"select cast(? as integer) as owner, user2 as friend,getMemberName(user2) as username, getFriendPref(user2,'fok','Yes') as fok,'NA' as ffok, getMemberPref(user2,'network.sharefriends','Yes') as sharefreinds "
												+" from user_network_request where user1=? and status='A'  "
												+"union "
												+" select user1,user2,getMemberName(user2) as username, 'NA' as ffok,getFriendPref(user2,'ffok','Yes') as ffok,'NA' as sharefreinds "
												+" from user_network_request where user1 in (select user1 from user_network_request where user2=? and status='A'  "
												+"union "
												+" select user2 from user_network_request where user1=? and status='A') and status='A'  " 
												+"union "
												+" select user2, user1,getMemberName(user1) as username, 'NA' as ffok,getFriendPref(user1,'ffok','Yes') as ffok,'NA' as sharefreinds "
												+" from user_network_request where user2 in (select user1 from user_network_request where user2=? and status='A'  "
												+"union "
												+" select user2 from user_network_request where user1=? and status='A') and status='A' ";
 //frnds which cud be shown
                                    
	
	static final String CLASS_NAME="com.brisano.nuser.NUserDb";
		/**
		 * Invitations received by to_id, each joined to the sender's profile for a display name
		 * and hidden once its deleted_date is set by UPDATE_INV_TO. Results come newest first by
		 * the sender's invdate, which is returned as DD/MM/YY text.
		 */
		public static final String GET_INV_FROM_LIST="select a.inv_id,from_id,first_name||' '||last_name as name,to_char(invdate,'DD/MM/YY') as invdate,subject,groupid,visit_count,deleted_date,visited_date "
											+" from invitation_from a,invitation_to b,user_profile c where a.inv_id=b.inv_id and c.user_id=from_id and to_id=? and deleted_date is null order by a.invdate desc";
		
		
		
		/**
		 * Runs before SET_INV_PREF so that a user never keeps more than one preference row from
		 * setInvPref.
		 */
		public static final String DELETE_INV_PREF="delete from invitation_pref where user_id=?";
		/**
		 * One row per invitation sent by from_id, grouped by id, subject and date, with invcount
		 * holding how many recipient rows it has.
		 */
		public static final String GET_INV_DETAILS="select count(a.inv_id) as invcount,a.inv_id,b.subject,to_char(b.invdate,'DD/MM/YY') as invdate "
											+" from invitation_to a,invitation_from b where a.inv_id=b.inv_id and a.inv_id  in (select (inv_id) from invitation_from where from_id=?)  "  
											+" group by a.inv_id,b.subject,b.invdate order by b.invdate desc";
		/**
		 * Marks only this recipient's copy as deleted instead of removing the row, which keeps it
		 * countable for the delcount query in getInvSentInfo.
		 */
		public static final String UPDATE_INV_TO="update invitation_to set deleted_date=now() where inv_id=? and to_id=?";
		public static final String INVITATION_PREF="select fok,ffok,gok from invitation_pref where user_id=?";
		
		public static final String SET_INV_PREF="insert into invitation_pref(user_id,fok,ffok,gok) values(?,?,?,?)";
		/**
		 * The counter is raised inside the statement itself, so no earlier read of visit_count is
		 * needed.
		 */
		public static final String UPDATE_VISIT_COUNT="update invitation_to set visit_count=visit_count+1 , visited_date=now()  where inv_id=? and to_id=?";
		
		/**
		 * Union of both directions of 'A' links; the notes column taken is the one on the given
		 * user's side, u1notes when that user is user1 and u2notes when that user is user2. Names
		 * are joined with two spaces.
		 */
		public static final String GET_FRIENDS="select  a.user2 as userid,b.first_name||'  '||b.last_name as name,a.u1notes as notes from user_profile b, user_network_request a where a.status='A' and a.user2=b.user_id  and a.user1=? "
									     +" union  select  a.user1 as userid,b.first_name||'  '||b.last_name as name,a.u2notes as notes from user_profile b, user_network_request a where a.status='A' and a.user1=b.user_id  and a.user2=? ";
		
		/**
		 * Same pairing as GET_FRIENDS, plus a left outer join on invitation_pref keyed by the
		 * friend, so a friend without a preference row still appears with gok, fok and ffok
		 * returned as null.
		 */
		public static final String GET_FREINDS_OF_MYFRIENDS=" select ip.gok,ip.fok,ip.ffok,a.user2 as userid,b.first_name||' '||b.last_name as name, "
							+ " a.u1notes as notes from user_profile b, user_network_request a left outer join invitation_pref ip "
							+ " on ip.user_id=a.user2 where a.status='A' and a.user2=b.user_id  and a.user1=? "
							+ " union  select  ip.gok,ip.fok,ip.ffok,a.user1 as userid,b.first_name||' '||b.last_name as name, "
							+ " a.u2notes as notes from user_profile b, user_network_request a left outer join invitation_pref ip "
							+ " on ip.user_id=a.user1 where a.status='A' and a.user1=b.user_id  and a.user2=? ";
							
		/**
		 * Only rows the given user created, as user1, whose status is 'P' or 'R'; rows where the
		 * user is user2 are not listed here.
		 */
		public static final String GET_CONTACTS="select  a.user2 as userid,b.first_name||'  '||b.last_name as name,a.u1notes as notes,a.status from user_profile b, user_network_request a where   a.user1=? and a.status in('P','R') and b.user_id=a.user2";
									
		/**
		 * Rows with status 'P' where the given user is user2, paired with the name and message of
		 * the user1 side.
		 */
		public static final String GET_REQUESTS="select  a.user1 as userid,b.first_name||'  '||b.last_name as name,a.u1message as message from user_profile b, user_network_request a where   a.user2=? and a.status='P' and b.user_id=a.user1";
										
		/**
		 * A new link starts with status 'P', and created_date and requested_date are both set to
		 * now().
		 */
		public static final String INSERT_SEND_REQ="insert into user_network_request (user1,user2,u1message, u1notes,status,created_date,requested_date) values(?,?,?,?,'P',now(),now())";
		
		/**
		 * Status 'R' row with no requested_date, written by deleteExistingFriend.
		 */
		public static final String INSERT_AFTER_DELETE="insert into user_network_request (user1,user2,u1message, u1notes,status,created_date) values(?,?,?,?,'R',now())";
		/**
		 * Matches only the exact (user1, user2) order given and writes the user2-side message,
		 * notes and the supplied status.
		 */
		public static final String UPDATE_SEND_REQ="update  user_network_request set u2message=?, u2notes=?,status=?,updated_date=now(),accepted_date=now() where user1=? and user2=? ";
		/**
		 * Both orders are bound so the row is removed whichever of the two users created it.
		 */
		public static final String DELETE_FRIEND="delete from   user_network_request where (user1=? and user2=?) or (user1=? and user2=?) ";
		public static final String CHANGE_STATUS_ACCEPTED="UPDATE  user_network_request set status='A',accepted_date=now() where (user1=? and user2=?) or  (user1=? and user2=?)";
		public static final String CHANGE_STATUS="UPDATE  user_network_request set status=?,accepted_date=now() where (user1=? and user2=?) or  (user1=? and user2=?)";
		public static final String UPDATE_REJECTED="UPDATE  user_network_request set u1notes=? where user1=? and user2=?";
		public static final String UPDATE_PENDING="UPDATE  user_network_request set u1notes=? ,  u1message=? where user1=? and user2=?";
		public static final String GET_REQUEST_INFO="select u1message,u1notes,created_date,status,u2message,u2notes,updated_date from user_network_request where user1=? and user2=?";
		/**
		 * ref is '1' when the row has the first pair order and '2' when it is stored the other way
		 * round; isUserInContact relies on this tag.
		 */
		public static final String IS_USER_INCONTACT="select '1' as ref, status from user_network_request where user1=? and user2=? union  select '2' as ref, status from user_network_request where user1=? and user2=?";
		/**
		 * Returns the 'A' row for the pair in either order, with every column, for getData.
		 */
		public static final String GET_DATA_FRIENDS="select  * from user_network_request where user1=? and user2=? and status='A'  union  select * from user_network_request where user1=? and user2=? and status='A'";
		/**
		 * Only the exact (user1, user2) order matches, and only while the status is 'A'.
		 */
		public static final String UPDATE_DATA_NOTES="update user_network_request set u1notes=? ,u2notes=? where user1=? and user2=?  and status='A'";
		
		
		/**
		 * Covers only preference names starting with "network.", so the delete in updatePref
		 * leaves every other member preference untouched.
		 */
		public static String PREF_QUERY="select pref_name,pref_value from member_preference where user_id=?  and pref_name like 'network.%'";
  	    public static String PREF_QUERY_DELETE="delete from member_preference where user_id=?  and pref_name like 'network.%'";	
		public static String PREF_QUERY_INSERT="insert into member_preference(user_id,pref_name,pref_value) values(?,?,?);";
	    
	    
	    /**
	     * Builds a name-to-value map of the user's network.* preferences; the map is empty when
	     * there are none or when the query fails. If a name appears twice, the later row's value
	     * replaces the earlier one.
	     */
	    public static Map getUserPref(String userId)
	    {
			Map userPref=new HashMap();
			Connection con=null;PreparedStatement ps=null;ResultSet rs=null;
			try{
			con=BrisanoConnection.getReadConnection("nuser");
			ps=con.prepareStatement(PREF_QUERY);
			ps.setString(1,userId);
			rs=ps.executeQuery();
			if(rs.next())
			{
				do{
					userPref.put(rs.getString("pref_name"),rs.getString("pref_value"));
				}while(rs.next());
			}
			rs.close();
			ps.close();
			ps=null;
			con.close();
			con=null;
	    }catch(Exception e) {
		   BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getUserPref(String eventid,String couponcode)",e.getMessage(),e);
		  
		} finally {
		  try{
			 if (ps !=null) ps.close();
			 if (con !=null) con.close();
		  } catch (Exception e) {}
		}
		  return userPref;
		}
	
		/**
		 * Replaces the user's whole set of network.* preferences with the map's entries by
		 * deleting them first and then inserting one row per entry. A null map does nothing, while
		 * an empty map removes them all. Entry names must start with "network." for getUserPref to
		 * read them back and for the next call's delete to remove them.
		 */
		public static void updatePref(String userId , Map pref) {
			Connection con=null;PreparedStatement ps=null;
			String prefName="";String prefVal="";
			if(pref!=null) {
				try{
					con=BrisanoConnection.getWriteConnection("nuser");
					ps=con.prepareStatement(PREF_QUERY_DELETE);
					ps.setString(1,userId);
					ps.executeUpdate();
					ps.close();
					ps=null;
					
					ps=con.prepareStatement(PREF_QUERY_INSERT);
					// The insert statement is prepared once and rebound for each entry; toString
					// on a null key or value throws, which is logged and ends the loop.
					Set set=pref.entrySet();
					for (Iterator it = set.iterator(); it.hasNext();) {
						Map.Entry entry = (Map.Entry) it.next();
						prefName=entry.getKey().toString();
						prefVal=entry.getValue().toString();
					
					ps.setString(1,userId);
					ps.setString(2,prefName);
					ps.setString(3,prefVal);					 
					ps.executeUpdate();
					}
					ps.close();
					ps=null;
					con.close();
					con=null;
					
					}catch(Exception e){
					BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getUserPref(String eventid,String couponcode)",e.getMessage(),e);
					}finally {
					try	
					{
						if (ps !=null) ps.close();
						if (con !=null) con.close();
					} catch (Exception e) {}
				}	
			}
			}
		
		
		
		/**
		 * Writes nuser's notes into u1notes and its friend's notes into u2notes on the 'A' row
		 * where nuser is user1. When the pair is stored in the other order, no row matches and
		 * nothing changes. A null nuser or friend skips the update without opening a connection.
		 */
		public static void updateNotes(NUser nuser )
		{
			if(nuser!=null){
			
			NUser friend=nuser.getFriend();
			
			if(friend!=null){
			
				String user1=nuser.getUserId();
				String user2=friend.getUserId();
			
			
				Connection con=null;PreparedStatement ps=null;
			
			
				try
				{
					con=BrisanoConnection.getWriteConnection("nuser");
					ps=con.prepareStatement(UPDATE_DATA_NOTES);
					ps.setString(1,nuser.getNotes());
				
					ps.setString(2,friend.getNotes());
				
					ps.setString(3,user1);
					ps.setString(4,user2);
				
				
					ps.executeUpdate();
					ps.close();
					ps=null;
					con.close();
					con=null;
				
				}
				catch(Exception e)
				{
					BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"updateNotes(String user1,String user2)",e.getMessage(),e);
				
				}finally{
				
					try
					{
						if (ps !=null) ps.close();
						if (con !=null) con.close();
					
					
					} catch (Exception e) {}
				
				} }
			
			}
		
		}
		
		
		
		/**
		 * Reads the 'A' row for the pair in either order and returns an NUser for that row's
		 * user1, whose friend is the row's user2. Because of the swap, the returned user may be
		 * the second argument: for getData("10","20") with a stored row (20,10), the result has id
		 * 20 and friend 10. Null message and notes become "". Returns null when no accepted row
		 * exists or on error.
		 */
		public static NUser getData(String user1 , String user2){
			NUser nuser=null;
			
			Connection con=null;PreparedStatement ps=null;ResultSet rs=null;
				try
				{
						con=BrisanoConnection.getReadConnection("nuser");
						ps=con.prepareStatement(GET_DATA_FRIENDS);
						ps.setString(1,user1);
						ps.setString(2,user2);
						ps.setString(3,user2);
						ps.setString(4,user1);
						rs=ps.executeQuery();
			
						if(rs.next()){
								 
								nuser=new NUser();
								NUser friend=new NUser();
								String notesData="";String messageData="";
								nuser.setUserId(rs.getString("user1"));
								friend.setUserId(rs.getString("user2"));
								messageData=rs.getString("u1message");
								if(messageData==null){
									messageData="";
								}
								nuser.setMessage(messageData);
								messageData="";
								notesData=rs.getString("u1notes");
								if(notesData==null){
									notesData="";
								}
								nuser.setNotes(notesData);
								notesData="";
								// created_date goes to the returned user, and updated_date is
								// stored as the friend's created date further down.
								Date created_date,updated_date;
								created_date=rs.getDate("created_date");
								updated_date=rs.getDate("updated_date");
								if(created_date!=null){
									nuser.setCreatedDate(created_date);
								}
								nuser.setStatus(rs.getString("status"));;
		
								messageData=rs.getString("u2message");
								if(messageData==null){
									messageData="";
								}
								friend.setMessage(messageData);
								messageData="";
								notesData=rs.getString("u2notes");
								if(notesData==null){
									notesData="";
								}
								friend.setNotes(notesData);
								notesData="";
								if(updated_date!=null){
									friend.setCreatedDate(updated_date);
								}
								nuser.setFriend(friend);
				
						}
						rs.close();
						ps.close();
						ps=null;
						con.close();
						con=null;
				
				
				}
				catch(Exception e)
				{
					BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getdata(String user1,String user2)",e.getMessage(),e);
				
				}finally{
				
					try
					{
						if (ps !=null) ps.close();
						if (con !=null) con.close();
					
					
					} catch (Exception e) {}
				
				}
	
			
				return nuser;
		
		}
		/**
		 * Returns StatusObj(false,"",null) unless a link row exists, in which case the first row
		 * decides the result. A row with status 'A' gives (true,"Friends",status). A row with 'P'
		 * or 'R' gives (true, ref, status), where ref tells which order matched. For example,
		 * user1=10 and user2=20 with a stored row (20,10,'P') matches the second half of the query
		 * and gives (true,"2","P"). Any other status keeps the default.
		 */
		public static StatusObj isUserInContact(String user1 , String user2){
		
		
				StatusObj iscontact=new StatusObj(false,"",null);
		
				Connection con=null;PreparedStatement ps=null;ResultSet rs=null;
				String status="",ref="";
				try
				{
					con=BrisanoConnection.getReadConnection("nuser");
					ps=con.prepareStatement(IS_USER_INCONTACT);
					ps.setString(1,user1);
					ps.setString(2,user2);
					ps.setString(3,user2);
					ps.setString(4,user1);
					rs=ps.executeQuery();
			
			
					if(rs.next()){
						ref=rs.getString("ref");
						status=rs.getString("status");
						// equalsIgnoreCase lets lower-case codes match too. A null status throws
						// here, which is logged, and the default object is returned.
						if(status.equalsIgnoreCase("A")){
							iscontact=new StatusObj(true,"Friends",status);
						}
						if(status.equalsIgnoreCase("P") && ref.equals("1")){
							iscontact=new StatusObj(true,"1",status);
						}
						
						if(status.equalsIgnoreCase("P") && ref.equals("2")){
							iscontact=new StatusObj(true,"2",status);
						}
						if(status.equalsIgnoreCase("R") && ref.equals("1")){
							iscontact=new StatusObj(true,"1",status);
						}
						if(status.equalsIgnoreCase("R") && ref.equals("2")){
							iscontact=new StatusObj(true,"2",status);
						}
					}
					
					rs.close();
					ps.close();
					ps=null;
					con.close();
					con=null;
				
				}
				catch(Exception e)
				{
					BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"isUserInContact(String user1,String user2)",e.getMessage(),e);
				
				}finally{
				
					try
					{
						if (ps !=null) ps.close();
						if (con !=null) con.close();
					
					
					} catch (Exception e) {}
				
				}
		
		
				return iscontact;
			}
		
		
		
		
		/**
		 * Lists the user's 'A' links from both directions as NUser objects holding id, name and
		 * the user's own notes about each friend, with null notes turned into "". The list is
		 * empty on no rows or on error.
		 */
		public static List getFriends(String userid) {
			List friends=new ArrayList();
		
			Connection con=null;PreparedStatement ps=null;ResultSet rs=null;
		
			try{
				con=BrisanoConnection.getReadConnection("nuser");
				ps=con.prepareStatement(GET_FRIENDS);
				ps.setString(1,userid);
				ps.setString(2,userid);
				rs=ps.executeQuery();
			
				if(rs.next()){
					do{
						NUser nuser=new NUser();
						nuser.setUserId(rs.getString("userid"));
						String friendName=rs.getString("name");
						nuser.setUserName(friendName);
						String notes=rs.getString("notes");
						if(notes==null){
							notes="";
						}
						nuser.setNotes(notes);
				
						friends.add(nuser);
					}while(rs.next());
				}
				rs.close();
				ps.close();
				ps=null;
				con.close();
				con=null;
			
			
			}
			catch(Exception e)
			{
				BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME," getFriends(String userid)",e.getMessage(),e);
			
			}finally{
			
				try
				{
					if (ps !=null) ps.close();
					if (con !=null) con.close();
				
				
				} catch (Exception e) {}
			
			}
		
		
		return friends;
		}

	
		


		/**
		 * Maps each user in the list to that user's friend list. One read connection is shared
		 * across all lookups by passing it to the two-argument overload, which leaves it open, and
		 * it is closed here at the end. Keys are the trimmed name, an underscore and the id, e.g.
		 * "Ann_42". A null list is treated as empty, and an exception stops the loop but keeps the
		 * entries already added.
		 */
		public static HashMap getFriendsOfMyFriends(List al){
			List<NUser> friends=null;
			Connection con=null;
			if(al==null)
				al=new ArrayList();
			HashMap ht=new HashMap();
			try{
				con=BrisanoConnection.getReadConnection("nuser");
				for(Iterator itrator=al.iterator();itrator.hasNext();){
					NUser nuser=(NUser)itrator.next();
					friends=getFriendsOfMyFriends(nuser.getUserId(),con);
					ht.put(nuser.getUserName().trim()+"_"+nuser.getUserId(),friends);
				}
			}
			catch(Exception e){
				System.out.println("Exception Occured at getFriendsOfMyFriends(List AL) :"+e);
			}
			finally{
				try
				{
					con.close();
					con=null;
				}
				catch(Exception e)
				{
					System.out.println("Exception Occured While closing the connections in getFriendsOfMyFriends(List AL) :"+e);
				}
			}		
			return ht;
		}	
		
		/**
		 * Lists the user's 'A' friends with their fok, ffok and gok invitation preferences, which
		 * are null when the friend has no invitation_pref row. With a null connection it opens and
		 * later closes its own; with a caller's connection it closes only the statement.
		 */
		public static List getFriendsOfMyFriends(String userid,Connection con) {
			List friends=new ArrayList();
			boolean createConnection=false;
			PreparedStatement ps=null;
			String friendName="",notes="";
		
			
			try{
				if(con==null){
					con=BrisanoConnection.getReadConnection("nuser");
					createConnection=true;
				}
				// Both placeholders take the same id, one for each direction of the union.
				ps=con.prepareStatement(GET_FREINDS_OF_MYFRIENDS);
				ps.setString(1,userid);
				ps.setString(2,userid);
						
	  
				ResultSet rs=ps.executeQuery();
				
				if(rs.next()){
					do{
						NUser nuser=new NUser();
						nuser.setUserId(rs.getString("userid"));
						friendName=rs.getString("name");
						nuser.setUserName(friendName);
						notes=rs.getString("notes");
						if(notes==null){
							notes="";
						}
						nuser.setNotes(notes);
						nuser.setFOK(rs.getString("fok"));
						nuser.setFFOK(rs.getString("ffok"));
						nuser.setGOK(rs.getString("gok"));
						friends.add(nuser);
					}while(rs.next());
				}
				rs.close();
				ps.close();
				ps=null;
				// a connection passed in by the caller stays open for its further use
				if(createConnection) con.close();
				con=null;
			
			
			}
			catch(Exception e)
			{
				BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME," getFriendsOfMyFriends(String userid)",e.getMessage(),e);
			
			}finally{
			
				try
				{
					if (ps !=null) ps.close();
					if(createConnection && con !=null) con.close();
				
				
				} catch (Exception e) {}
			
			}
		
		
		return friends;
		}

		/**
		 * Reads the row for the exact (user1, user2) order with no status filter. The returned
		 * user holds user1's id and the u1 message, notes, created date and status, and its friend
		 * holds the u2 message and notes with updated_date as its created date. The friend's id is
		 * never set. Returns null when no row matches or on error.
		 */
		public static NUser getRequestInfo(String user1,String user2){
			NUser nuser=null;
			
			Connection con=null;PreparedStatement ps=null;ResultSet rs=null;
			try
			{
				con=BrisanoConnection.getReadConnection("nuser");
				ps=con.prepareStatement(GET_REQUEST_INFO);
				ps.setString(1,user1);
				ps.setString(2,user2);
			
			
				rs=ps.executeQuery();
			
			
			
				if(rs.next()){
						 
						nuser=new NUser();
						NUser nuser_friend=new NUser();
						String notesData="";String messageData="";
						nuser.setUserId(user1);
						messageData=rs.getString("u1message");
						if(messageData==null){
							messageData="";
						}
						nuser.setMessage(messageData);
						messageData="";
						notesData=rs.getString("u1notes");
						if(notesData==null){
							notesData="";
						}
						nuser.setNotes(notesData);
						notesData="";
						Date created_date,updated_date;
						created_date=rs.getDate("created_date");
						if(created_date!=null){
							nuser.setCreatedDate(created_date);
						}
						nuser.setStatus(rs.getString("status"));;

						messageData=rs.getString("u2message");
						if(messageData==null){
							messageData="";
						}
						nuser_friend.setMessage(messageData);
						messageData="";
						notesData=rs.getString("u2notes");
						if(notesData==null){
							notesData="";
						}
						nuser_friend.setNotes(notesData);
						notesData="";
						updated_date=rs.getDate("updated_date");
						if(updated_date!=null){
							nuser_friend.setCreatedDate(updated_date);
						}
						nuser.setFriend(nuser_friend);
				
				}
				rs.close();
				ps.close();
				ps=null;
				con.close();
				con=null;
			
			
			}
			catch(Exception e)
			{
				BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getRequestInfo(String user1,String user2)",e.getMessage(),e);
			
			}finally{
			
				try
				{
					if (ps !=null) ps.close();
					if (con !=null) con.close();
				
				
				} catch (Exception e) {}
			
			}


		return nuser;

		}

		
	

	

		/**
		 * Lists the links the user created that are still 'P' or 'R', each with the other user's
		 * id, name, the user's notes ("" for null) and the status.
		 */
		public static List getContacts(String userid) {
			List contacts=new ArrayList();
		
			Connection con=null;PreparedStatement ps=null;ResultSet rs=null;
		
			try{
				con=BrisanoConnection.getReadConnection("nuser");
				ps=con.prepareStatement(GET_CONTACTS);
				ps.setString(1,userid);
		  
				rs=ps.executeQuery();
			
				if(rs.next()){
					do{
						NUser nuser=new NUser();
						nuser.setUserId(rs.getString("userid"));
						nuser.setUserName(rs.getString("name"));
						String notes=rs.getString("notes");
						if(notes==null){
							notes="";
						}
						nuser.setNotes(notes);
						nuser.setStatus(rs.getString("status"));;
						contacts.add(nuser);
					}while(rs.next());
				}
				rs.close();
				ps.close();
				ps=null;
				con.close();
				con=null;
			
			
			}
			catch(Exception e)
			{
				BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getContacts(String userid)",e.getMessage(),e);
			
			}finally{
			
				try
				{
					if (ps !=null) ps.close();
					if (con !=null) con.close();
				
				
				} catch (Exception e) {}
			
			}
		
		
		return contacts;
		}
		
		
		
	/**
	 * Lists users who sent this user a link that is still 'P', each with the sender's id, name and
	 * message ("" for null).
	 */
	public static List getMyRequests(String userid) {
		List requests=new ArrayList();
	
		Connection con=null;PreparedStatement ps=null;ResultSet rs=null;
	
		try{
			con=BrisanoConnection.getReadConnection("nuser");
			ps=con.prepareStatement(GET_REQUESTS);
			ps.setString(1,userid);
	  
			rs=ps.executeQuery();
		
			if(rs.next()){
				do{
					NUser nuser=new NUser();
					nuser.setUserId(rs.getString("userid"));
					nuser.setUserName(rs.getString("name"));
					String message=rs.getString("message");
					if(message==null){
						message="";
					}
					nuser.setMessage(message);
					requests.add(nuser);
				}while(rs.next());
			}
			rs.close();
			ps.close();
			ps=null;
			con.close();
			con=null;
		
		
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getMyRequests(String userid)",e.getMessage(),e);
		
		}finally{
		
			try
			{
				if (ps !=null) ps.close();
				if (con !=null) con.close();
			
			
			} catch (Exception e) {}
		
		}
	
	
	return requests;
	}
		
	
	


	/**
	 * Inserts a 'P' row with the sender as user1 and touserid as user2, copying the sender's
	 * message and notes. Nothing here looks for an existing row in either order; isUserInContact
	 * can report whether one exists.
	 */
	public static void sendReq(NUser nuser_from,String touserid){
		Connection con=null;PreparedStatement ps=null;
		
		try
		{
			con=BrisanoConnection.getWriteConnection("nuser");
			ps=con.prepareStatement(INSERT_SEND_REQ);
			ps.setString(1,nuser_from.getUserId());
			ps.setString(2,touserid);
			ps.setString(3,nuser_from.getMessage());
			ps.setString(4,nuser_from.getNotes());
		
			ps.executeUpdate();
			ps.close();
			ps=null;
			con.close();
			con=null;
		
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"sendReq(NUser nuserfrom, String touserid)",e.getMessage(),e);
		
		}finally{
		
			try
			{
				if (ps !=null) ps.close();
				if (con !=null) con.close();
			
			
			} catch (Exception e) {}
		
		}
	
	
	}


	
	

	/**
	 * Answers a link created by fromuserid: user2 supplies its own message, notes and the new
	 * status, and the row must be stored as (fromuserid, user2's id) to match.
	 */
	public static void updReq(String fromuserid,NUser user2){
		
		Connection con=null;PreparedStatement ps=null;

			try
			{
				con=BrisanoConnection.getWriteConnection("nuser");
				ps=con.prepareStatement(UPDATE_SEND_REQ);
				ps.setString(1,user2.getMessage());
				ps.setString(2,user2.getNotes());
				ps.setString(3,user2.getStatus());
				ps.setString(4,fromuserid);
				ps.setString(5,user2.getUserId());
			
			
				ps.executeUpdate();
				ps.close();
				ps=null;
				con.close();
				con=null;
			
			}
			catch(Exception e)
			{
				BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"updReq(String fromuserid,NUser user2)",e.getMessage(),e);
			
			}finally{
			
				try
				{
					if (ps !=null) ps.close();
					if (con !=null) con.close();
				
				
				} catch (Exception e) {}
			
			}
	
	
}


	/**
	 * Sets the pair's row to 'A' in either order and stamps accepted_date.
	 */
	public static void changeStatus(String fromuserid,String touserid){
		
		Connection con=null;PreparedStatement ps=null;

			try
			{
				con=BrisanoConnection.getWriteConnection("nuser");
				ps=con.prepareStatement(CHANGE_STATUS_ACCEPTED);
				ps.setString(1,fromuserid);
				ps.setString(2,touserid);
				ps.setString(3,touserid);
				ps.setString(4,fromuserid);
			
				ps.executeUpdate();
				ps.close();
				ps=null;
				con.close();
				con=null;
			
			}
			catch(Exception e)
			{
				BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"changeStatus(String user,String touserid)",e.getMessage(),e);
			
			}finally{
			
				try
				{
					if (ps !=null) ps.close();
					if (con !=null) con.close();
				
				
				} catch (Exception e) {}
			
			}
	
	
	}




	
	/**
	 * Same pairing as the two-argument form, but writes the caller's status code; accepted_date is
	 * stamped whatever that status is.
	 */
	public static void changeStatus(String fromuserid,String touserid, String status){
		Connection con=null;PreparedStatement ps=null;
		
		try
		{
			con=BrisanoConnection.getWriteConnection("nuser");
			ps=con.prepareStatement(CHANGE_STATUS);
			ps.setString(1,status);
			ps.setString(2,fromuserid);
			ps.setString(3,touserid);
			ps.setString(4,touserid);
			ps.setString(5,fromuserid);
		 
		
			ps.executeUpdate();
			ps.close();
			ps=null;
			con.close();
			con=null;
		
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"changeStatus(String user,String touserid, String status)",e.getMessage(),e);
		
		}finally{
		
			try
			{
				if (ps !=null) ps.close();
				if (con !=null) con.close();
			
			
			} catch (Exception e) {}
		
		}
	
	
	}

	


/**
 * Removes the pair's row in either order; a pair with no row is left unchanged and no error
 * arises.
 */
public static void deleteFriend(String fromuserid,String touserid){
	
	Connection con=null;PreparedStatement ps=null;
	
		try
		{
			con=BrisanoConnection.getWriteConnection("nuser");
			ps=con.prepareStatement(DELETE_FRIEND);
			ps.setString(1,fromuserid);
			ps.setString(2,touserid);
			ps.setString(3,touserid);
			ps.setString(4,fromuserid);
		
			ps.executeUpdate();
			ps.close();
			ps=null;
			con.close();
			con=null;
		
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"deleteFriend(String user,String touserid)",e.getMessage(),e);
		
		}finally{
		
			try
			{
				if (ps !=null) ps.close();
				if (con !=null) con.close();
			
			
			} catch (Exception e) {}
		
		}


}




	
	

	/**
	 * Removes the pair's row in either order and then inserts a fresh 'R' row with the roles
	 * swapped, so touserid becomes user1 and fromuserid becomes user2. The message and notes are
	 * set to a single space. Both statements run on the same write connection, delete first, so
	 * the insert does not meet the old row.
	 */
	public static void deleteExistingFriend(String fromuserid,String touserid){
			Connection con=null;PreparedStatement ps=null;
			
				try
				{
					con=BrisanoConnection.getWriteConnection("nuser");
					ps=con.prepareStatement(DELETE_FRIEND);
					ps.setString(1,fromuserid);
					ps.setString(2,touserid);
					ps.setString(3,touserid);
					ps.setString(4,fromuserid);
					ps.executeUpdate();
					ps.close();
					ps=null;
					
					ps=con.prepareStatement(INSERT_AFTER_DELETE);
					ps.setString(1,touserid);
					ps.setString(2,fromuserid);
					ps.setString(3," ");
					ps.setString(4," ");
					ps.executeUpdate();
					ps.close();
					ps=null;
					con.close();
					con=null;
				
				}
				catch(Exception e)
				{
					BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"deleteExistingFriend(String user,String touserid)",e.getMessage(),e);
				
				}
				finally{
				
					try{
							if (ps !=null) ps.close();
							if (con !=null) con.close();
					
						} catch (Exception e) {}
				}
			}




	/**
	 * Changes only u1notes, and only on the row where nuser_from is user1 and frienduserid is
	 * user2.
	 */
	public static void updateRejected(NUser nuser_from,String frienduserid){
		
		Connection con=null;PreparedStatement ps=null;
		
			try
			{
				con=BrisanoConnection.getWriteConnection("nuser");
				ps=con.prepareStatement(UPDATE_REJECTED);
				ps.setString(1,nuser_from.getNotes());
				ps.setString(2,nuser_from.getUserId());
				ps.setString(3,frienduserid);
			
			
				ps.executeUpdate();
				ps.close();
				ps=null;
				con.close();
				con=null;
			
			}
			catch(Exception e)
			{
				BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"updateRejected(NUser user, String frienduserid)",e.getMessage(),e);
			
			}finally{
			
				try
				{
					if (ps !=null) ps.close();
					if (con !=null) con.close();
				
				
				} catch (Exception e) {}
			
			}
	
	
	}


	/**
	 * Changes u1notes and u1message on the row where nuser_from is user1; the reversed order is
	 * not matched.
	 */
	public static void updatePending(NUser nuser_from,String frienduserid){
			
			Connection con=null;PreparedStatement ps=null;
			
				try
				{
					con=BrisanoConnection.getWriteConnection("nuser");
					ps=con.prepareStatement(UPDATE_PENDING);
					ps.setString(1,nuser_from.getNotes());
					ps.setString(2,nuser_from.getMessage());
					ps.setString(3,nuser_from.getUserId());
					ps.setString(4,frienduserid);
				
				
					ps.executeUpdate();
					ps.close();
					ps=null;
					con.close();
					con=null;
				
				}
				catch(Exception e)
				{
					BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"updatePending(NUser user, String frienduserid)",e.getMessage(),e);
				
				}finally{
				
					try
					{
						if (ps !=null) ps.close();
						if (con !=null) con.close();
					
					
					} catch (Exception e) {}
				
				}
		
		
		}



	/*
		Invitation Tab
	*/


public static Map getInvPref(String userid){
			// Holds the keys "fok", "ffok" and "gok" when the user has a preference row, and stays
			// empty otherwise or on error.
			Map ht=new HashMap();
			Connection con=null;
			                                                                   															  	 
			 PreparedStatement ps=null;
			  ResultSet rs=null;
			  try{
				     con=BrisanoConnection.getWriteConnection("nuser");
				     ps=con.prepareStatement(INVITATION_PREF);
				      ps.setString(1,userid);
				      rs=ps.executeQuery();
				      if(rs.next())
						 {
							  ht.put("fok",rs.getString("fok"));
							  ht.put("ffok",rs.getString("ffok"));
							  ht.put("gok",rs.getString("gok"));
							}
				      rs.close();
				      ps.close();
					  ps=null;
					  con.close();
					  con=null;
			  }catch (Exception e){
					BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getInvPref(String userid)",e.getMessage(),e);
			   }finally{
					try{
						  if(ps!=null) ps.close();
				          if(con!=null) con.close();
			           } catch (Exception e) {}
			   }

				return ht;
	  }
	  
/**
 * Replaces the user's invitation preference row by deleting it and inserting the three given
 * values. Returns the insert's row count, which is 1 when the new row is written and stays 0 when
 * an exception occurs.
 */
public static int setInvPref(String userid,String fok,String ffok,String gok)
	{
			int rec=0;
			
			Connection con=null;
			PreparedStatement ps=null;
			try{	
				 con=BrisanoConnection.getWriteConnection("nuser");
				   
				   ps=con.prepareStatement(DELETE_INV_PREF);
				   ps.setString(1,userid);
				   ps.executeUpdate();
				   ps.close();
				   ps=null;
				   ps=con.prepareStatement(SET_INV_PREF);
				   ps.setString(1,userid);
				   ps.setString(2,fok);
				   ps.setString(3,ffok);
				   ps.setString(4,gok);
				   rec=ps.executeUpdate();
				   ps.close();
				   ps=null;
				   con.close();
				   con=null;
			}
			catch (Exception e){
				BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"setInvPref(String userid,String fok,String ffok,String gok)",e.getMessage(),e);
			}finally{
				try{
				     if(ps!=null) ps.close();
		            if(con!=null) con.close();
			}catch (Exception e) {}
			}

			return rec;
}
	 
	/**
	 * Lists the invitations this user received and has not deleted, newest first, each as a map of
	 * inv_id, from_id, name, invdate, subject and groupid. All values are read as strings, and the
	 * list is empty on no rows or on error.
	 */
	public static List getInvInfo(String userid)
	{
			Connection con=null;PreparedStatement ps=null;ResultSet rs=null;
		
		
			List grouplist=new ArrayList();
		
		
		
		
				try{
					con=BrisanoConnection.getWriteConnection("nuser");    
					
				    ps=con.prepareStatement(GET_INV_FROM_LIST); 
					ps.setString(1,userid);
					rs=ps.executeQuery();
					if(rs.next()){
							do{
								Map ht=new HashMap();
								ht.put("inv_id",rs.getString("inv_id"));
								ht.put("from_id",rs.getString("from_id"));
								ht.put("name",rs.getString("name"));
								ht.put("invdate",rs.getString("invdate"));
							    ht.put("subject",rs.getString("subject"));
							    ht.put("groupid",rs.getString("groupid"));
								
								
								grouplist.add(ht);
							}while(rs.next());
						}
						rs.close();
						ps.close();
						ps=null;
						con.close();
						con=null;
				}catch (Exception e){
					BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getInvInfo(String userid)",e.getMessage(),e);
			    }finally{
					try{
						if(ps!=null) ps.close();
			    		if(con!=null) con.close();
			        }catch (Exception e) {}
				}
			
            return grouplist;
      }
		
		/**
		 * Lists the invitations this user sent, one map per invitation, and runs two extra count
		 * queries through DbUtil.getVal for each row. no_ofvisits counts recipients whose
		 * visit_count is not '0', and delcount counts recipients with a deleted_date. For example,
		 * an invitation with five recipients, two of whom opened it and one of whom deleted it,
		 * gives invcount 5, no_ofvisits 2 and delcount 1.
		 */
		public static List getInvSentInfo(String userid)
	{
			Connection con=null;PreparedStatement ps=null;ResultSet rs=null;
		
		
			List grouplist=new ArrayList();
		
		
		
		
				try{
					con=BrisanoConnection.getWriteConnection("nuser");    
				    ps=con.prepareStatement(GET_INV_DETAILS); 
					ps.setString(1,userid);
					rs=ps.executeQuery();
					if(rs.next()){
							do{
								Map ht=new HashMap();
							    ht.put("subject",rs.getString("subject"));
								ht.put("invdate",rs.getString("invdate"));
								ht.put("inv_id",rs.getString("inv_id"));
								ht.put("invcount",rs.getString("invcount"));
								String invid=rs.getString("inv_id");
								
								// Both counts also filter on from_id, so they only cover
								// invitations this user sent.
								ht.put("no_ofvisits",DbUtil.getVal("select count(visit_count) from "
                    			+ " invitation_to it,invitation_from if where it.inv_id=if.inv_id and "
                    			+ "visit_count<>'0' and it.inv_id=? and if.from_id=?",new String[]{invid,userid}));
								
								ht.put("delcount",DbUtil.getVal("select count(*) from "
									+ " invitation_to it,invitation_from if where it.inv_id=if.inv_id and "
									+ "deleted_date IS NOT NULL and it.inv_id=? and if.from_id=?",new String[]{invid,userid}));
								
							  
								grouplist.add(ht);
							}while(rs.next());
						}
						rs.close();
						ps.close();
						ps=null;
						con.close();
						con=null;
				}catch (Exception e){
					BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"getInvSentInfo(String userid)",e.getMessage(),e);
				    System.out.println("exception:"+e.getMessage());
					}finally{
					try{
						if(ps!=null) ps.close();
			    		if(con!=null) con.close();
			        }catch (Exception e) {}
				}
		
		
		
            return grouplist;

	}
	
		/**
		 * Hides one received invitation for this recipient by setting its deleted_date; the
		 * sender's view keeps counting it through delcount.
		 */
		public static void updateInv(String inv_id,String userid)
	{
		int rec=0;
		Connection con=null;
		PreparedStatement ps=null;
		try{
			
		   con=BrisanoConnection.getWriteConnection("nuser");
		   ps=con.prepareStatement(UPDATE_INV_TO);
		   ps.setString(1,inv_id);
		   ps.setString(2,userid);
		   ps.executeUpdate();
		   System.out.println("record updated");
		   ps.close();
		   ps=null;
		   con.close();
		   con=null;
		}catch (Exception e){
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"updateInv(String inv_id,String userid)",e.getMessage(),e);
		}finally{
			try{
				if(ps!=null) ps.close();
		        if(con!=null) con.close();
			}catch (Exception e) {}
		}
		
		
	}
	
	
	
	/**
	 * Adds one to this recipient's visit_count for the invitation and sets visited_date to now();
	 * no_ofvisits in getInvSentInfo counts recipients whose count is not '0'.
	 */
	public static void updateInvVisitedCount(String inv_id,String userid)
	{
		int rec=0;
		Connection con=null;
		PreparedStatement ps=null;
		try{
			
		   con=BrisanoConnection.getWriteConnection("nuser");
		   ps=con.prepareStatement(UPDATE_VISIT_COUNT);
		   ps.setString(1,inv_id);
		   ps.setString(2,userid);
		   ps.executeUpdate();
		   System.out.println("record updated");
		   ps.close();
		   ps=null;
		   con.close();
		   con=null;
		}catch (Exception e){
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"updateInvVisitedCount(String inv_id,String userid)",e.getMessage(),e);
		}finally{
			try{
				if(ps!=null) ps.close();
		        if(con!=null) con.close();
			}catch (Exception e) {}
		}
		
		
	}
	
	/**
	 * Runs the Friend_of_Freinds query and returns direct and second-degree links together in one
	 * Vector of NUser objects. Rows are told apart by owner: it equals the given id for direct
	 * friends and holds the friend's id for second-degree rows. Direct rows carry ffok as 'NA',
	 * and second-degree rows carry fok and sharefreinds as 'NA'.
	 */
	public static Vector getFriendsOfMyFriends(String userid) {
		Vector vec=new Vector();
		Connection con=null;
		boolean createConnection=false;
		PreparedStatement ps=null;
		
		try{
			// con is always null at this point, so the method always opens and later closes its
			// own read connection.
			if(con==null){
				createConnection=true;
				con=BrisanoConnection.getReadConnection("nuser");
			}
			ps=con.prepareStatement(Friend_of_Freinds);
			// The query has eight placeholders, and every one takes the same user id.
			for(int i=1;i<=8;i++){
				ps.setString(i,userid);
			}
	  
			ResultSet rs=ps.executeQuery();
		
			if(rs.next()){
				do{
					NUser nuser=new NUser();
					nuser.setOwner(rs.getString("owner"));
					nuser.setUserId(rs.getString("friend"));
					nuser.setUserName(rs.getString("username"));
					nuser.setShareFriends(rs.getString("sharefreinds"));
					nuser.setFFOK(rs.getString("ffok"));
					nuser.setFOK(rs.getString("fok"));
					vec.add(nuser);
				}while(rs.next());
			}
			rs.close();
			ps.close();
			ps=null;
			con.close();
			con=null;
		
		
		}
		catch(Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME," getFriendsOfMyFriends(String userid)",e.getMessage(),e);
		
		}finally{
		
			try
			{
				if (ps !=null) ps.close();
				if (createConnection && con !=null) con.close();
			
			
			} catch (Exception e) {}
		
		}
		return vec;
	}
	
}
