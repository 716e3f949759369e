/*
 * Reads and writes discussion forums and their messages through JDBC. Each public static method
 * runs one or more of the SQL constants below and maps the rows into a HashMap, a Vector or
 * MessageObject results. Most methods take a connection from BrisanoConnection and close it
 * themselves. getForumStatus and insertDiscForum also accept a caller's connection and then leave
 * it open, which lets showForumMessage run two queries on one connection. Exceptions never leave a
 * method: each one prints or logs the error and returns null, 0 or the result built so far.
 * deleteDiscForum runs its deletes in one transaction, so messages and their forum are removed
 * together or not at all.
 */
package com.brisano.forum;

import com.brisano.general.DbUtil;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.messages.MessageObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

public class ForumDB {
	
	static final String GET_USERNAME_TRANS="select username as username from eventattendee where transactionid=?";
	
   static final String GET_FORUM_STATUS = "select status as status from forum where forumid=?";
   
   /**
    * Looks up a poster's display name, built from first and last name joined by a space, and their
    * role name by user id; getForumMessages runs it once per message, passing the postedby column.
    */
   static final String GET_USERROLE_AUTH="select (u.first_name || ' ' || u.last_name) as username,role_name from authentication a,user_role b,user_profile u where  a.role_id=b.role_id and u.user_id=a.user_id and a.user_id=? ";
   
   /**
    * Rows come back sorted by parentid, so messages that share a parent are adjacent; postedat is
    * formatted as month/day followed by a 12-hour time with AM or PM.
    */
   static final String GetForumMessages="select a.msgid,a.forumid,a.parentid,a.postedby,to_char(a.postedat,'MM/DD, HH12:MI AM') as postedat,a.subject,a.reply,a.postedbytype as username from forummessages a where a.forumid=? order by parentid";
   
   /**
    * The inner join on owner=auth_id means a forum whose owner has no authentication row produces
    * no result at all.
    */
   static final String GetForumInfo="select a.forumid,a.forumname,a.groupid,a.grouptype,a.description,a.owner,a.updatedat,b.login_name as username,a.status from forum a,authentication b where a.forumid=? and a.owner=b.auth_id";
   static final String FORUM_GET="select forumid,forumname,description,status from forum where groupid=?";
   /**
    * Differs from FORUM_GET only in leaving out suspended forums; since NOT IN treats a null
    * status as unknown, forums with a null status are left out too.
    */
   static final String MEMBER_FORUM_GET="select forumid,forumname,description,status from forum where groupid=? and status not in ('Suspend')";   
   static final String INSERT_FORUM="insert into forum(forumid,groupid, grouptype,forumname,owner,description,createdby,updatedby,status) values(?,?,?,?,?,?,?,?,?)";
   /**
    * msgid is taken from the seq_topic sequence inside the statement, so callers bind only the
    * seven remaining values.
    */
   static final String InsertDFMessage="insert into forummessages(msgid, forumid,parentid,postedby,subject,reply,postedbytype,topicid) values(nextval('seq_topic'),?,?,?,?,?,?,?)";
   static final String UpdateForum="update forum set forumname=?,description=?,status=?,updatedby=?,updatedat=now() where forumid=?";
   static final String DeleteAllDFMessages="delete from forummessages where forumid=?";
   static final String DeleteForum="delete from forum where forumid=?";
   static final String DeleteDFMessage="delete from forummessages where msgid=?";
   /**
    * Removes every message whose parentid names a msgid that no longer exists; rows with parentid
    * 0 are exempt, and the statement is not limited to one forum.
    */
   static final String DeleteRDFMessage="delete from forummessages where parentid not in(select msgid from forummessages) and parentid!=0";
   /**
    * Requires matching user_profile, authentication and user_role rows for the poster; a message
    * missing any of them is not found.
    */
   static final String ShowForumMsgs="select a.subject,a.reply,ur.role_name as RoleName,a.postedby as USERID,to_char(a.postedat,'MM/DD, HH12:MI AM') as postedat,(u.first_name || ' ' || u.last_name) as username, a.postedbytype from forummessages a ,user_profile u,authentication au,user_role ur where a.forumid=? and u.user_id=a.postedby  and au.user_id=u.user_id and au.role_id=ur.role_id  and msgid=?";
 	 /**
	 * This method returns the status of a forum; it opens and closes its own
	 * connection when conn is null
	 *@param String forumId
     *@param Connection conn
	 *@return String
	 */  
   
	public static String getForumStatus(String forumId,Connection conn) {
  
	   	PreparedStatement prepStat=null;
	   	Connection connection=null;
	   	ResultSet rs=null;
	   	String status=null;
	   	// conFlag records whether this method opened the connection, so only that connection is
	   	// closed in finally; a caller's connection stays open for later queries.
	   	boolean conFlag=false;
		try{
			if(conn==null){
				connection=BrisanoConnection.getConnection();
				conFlag=true;
			}
		    else
				connection=conn;	   	
   				prepStat=connection.prepareStatement(GET_FORUM_STATUS);
		   	 	prepStat.setString(1,forumId);
				rs=prepStat.executeQuery();	   
			    // An unknown forumId leaves status null; on any error the message is printed to
			    // standard output and null is returned.
			    if(rs.next())
			   		status=rs.getString("status");
			    rs.close();
			    prepStat.close();
			    // Nulling the statement after closing it keeps finally from closing it a second
			    // time.
			    prepStat=null;
			   
		}catch(Exception e){
		    System.out.println("FORUMDB at getForumstatus():"+e.getMessage());
		}finally{
		   	try{
		   		if(prepStat!=null)
			   		prepStat.close();
			   	if(conFlag){ 
		   			connection.close();
		   			connection=null;	
		   		}   		
			}catch(Exception e){
	            System.out.println("FORUMDB  at getForumstatus():"+e.getMessage());
			}
		}
		return status;
	}

	/**
	 * This method returns a single forum message with its poster's details
	 * and the forum status
	 *@param String forumId 
	 *@param String msgId
	 *@return HashMap
	 */
	public static HashMap showForumMessage(String forumId,String msgId){
		
		Connection connection=null;
		PreparedStatement prepStat=null;
		ResultSet rsForumStatus=null;
		HashMap messageMap=null;
		ResultSet rs=null;
		String forumStatus;
		try{
			// One read connection serves both queries; because it is passed in non-null,
			// getForumStatus uses it without closing it.
			connection=BrisanoConnection.getReadConnection("forums");
			forumStatus=getForumStatus(forumId,connection);
			prepStat=connection.prepareStatement(ShowForumMsgs);
			prepStat.setString(1, forumId);
                        prepStat.setString(2,msgId);
			rs=prepStat.executeQuery();			
			rsForumStatus=null;
			// Only the first row is used; if none matches or an error occurs, null is returned.
			// postedby holds the poster's user id, and fstatus is the forum status fetched above.
			if(rs.next()) {
				messageMap=new HashMap();
				messageMap.put("fstatus",forumStatus);
				messageMap.put("topicname",rs.getString("subject"));
				messageMap.put("reply",rs.getString("reply"));
				messageMap.put("postedat",rs.getString("postedat"));
				messageMap.put("postedby",rs.getString("USERID"));
				messageMap.put("rolename",rs.getString("RoleName"));
				messageMap.put("username",rs.getString("username"));
				messageMap.put("postedbytype",rs.getString("postedbytype"));
				
			}
			rs=null;
			prepStat.close();
			connection.close();
			
		}catch(Exception e){
			 BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"ForumDB","showForumMessages(String forumid,String msgid)",e.getMessage(),e);
		}finally{
			try{
		   		if(prepStat!=null)
		    	    prepStat.close();
			    if(connection!=null)  
		    	    connection.close();	
		   	   	connection=null;	
		   	}catch(Exception e){}
				
		}
		return messageMap;
	}
	
	
	/**
	 * This method returns the messages of a forum, each with its poster's name and role
	 *@param String forumId for particular forumId
	 *@return Vector
	 */
	public static Vector getForumMessages(String forumId){
		
		Connection connection=null;
		PreparedStatement prepStat=null;
		PreparedStatement prepStatno=null;
		ResultSet rsForumStatus=null;
		Vector messageVct=null;
		ResultSet rs=null;
		try{
			connection=BrisanoConnection.getReadConnection("forums");
			prepStat=connection.prepareStatement(GetForumMessages);
			prepStat.setString(1, forumId);
			rs=prepStat.executeQuery();						
			String name=null;
			String role=null;
			// The first next() both tests for rows and moves to the first one, hence the do-while;
			// a forum with no messages returns null rather than an empty Vector.
			if(rs.next()) {
				messageVct=new Vector();
				
				do{	
					MessageObject messageObject=new MessageObject();
				name=null;role=null;
					
					// A fresh statement per message looks up the poster's name and role; when no
					// row is found both stay null and are still passed to setMessageData.
					prepStatno=connection.prepareStatement(GET_USERROLE_AUTH);
					prepStatno.setString(1,rs.getString("postedby"));
					rsForumStatus=prepStatno.executeQuery();
					if(rsForumStatus.next()){
						name=rsForumStatus.getString("username");
						role=rsForumStatus.getString("role_name");					
					}
					
					rsForumStatus=null;
					prepStatno.close();
					// Nulling after close keeps finally from closing this per-message statement
					// again.
					prepStatno=null;
					
					// Arguments follow setMessageData's order: message id, forum id, parent id,
					// poster id, posted time, subject, reply, then the looked-up name and role.
					messageObject.setMessageData(rs.getString("msgid"),rs.getString("forumid"),rs.getString("parentid"),rs.getString("postedby"),rs.getString("postedat"),rs.getString("subject"),rs.getString("reply"),name,role);
				    messageVct.add(messageObject);
				}while(rs.next());
			}
			
			prepStat.close();
			connection.close();
			
		}catch(Exception e){
			 BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"ForumDB","getForumMsgInfo(String forumid)",e.getMessage(),e);
		}finally{
			try{
		   		if(prepStat!=null)
		    	    prepStat.close();
				if(prepStatno!=null)
					prepStatno.close();
			    if(connection!=null)  
		    	    connection.close();	
		   	   	connection=null;	
		   	}catch(Exception e){}
				
		}
		return messageVct;
	}
	
	
	
	/**
	 * This method returns the details of a forum for particular forumId
	 *@param String forumId for particular forumId
	 *@return HashMap
	 */
	public static HashMap getForumInfoByForumID(String forumId){
		
		Connection connection=null;
		PreparedStatement prepStat=null;
		ResultSet rs=null;
		HashMap messageVct=null;
		try{
			connection=BrisanoConnection.getReadConnection("forums");
			prepStat=connection.prepareStatement(GetForumInfo);
			prepStat.setString(1, forumId);
			rs=prepStat.executeQuery();			
						
			// Returns null when the forum does not exist or its owner has no authentication row;
			// authorname carries the owner's login name.
			if(rs.next()) {
				messageVct=new HashMap();
				messageVct.put("forumname",rs.getString("forumname"));
				messageVct.put("groupid",rs.getString("groupid"));
				messageVct.put("grouptype",rs.getString("grouptype"));
				messageVct.put("description",rs.getString("description"));
				messageVct.put("owner",rs.getString("owner"));
				messageVct.put("updatedat",rs.getString("updatedat"));
				messageVct.put("forumid",rs.getString("forumid"));
				messageVct.put("authorname",rs.getString("username"));
				messageVct.put("status",rs.getString("status"));
				
			}
			rs=null;
			prepStat.close();
			connection.close();
			
		}catch(Exception e){
			 BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"ForumDB","getForumMsgInfo(String forumid)",e.getMessage(),e);
		}finally{
			try{
		   		if(prepStat!=null)
		    	    prepStat.close();
			    if(connection!=null)  
		    	    connection.close();	
		   	   	connection=null;	
		   	}catch(Exception e){}
				
		}
		return messageVct;
	}

	
	
	
	/**
	 * This method is for deleting DiscForum
	 *@param String[] deletingKeys
	 *@param String deletingModule
	 *@param String cascadeOrTree
	 *@return int
	 */
	public static int deleteDiscForum(String[] deletingKeys, String deletingModule, String cascadeOrTree)
	{
		Connection connection = null;
		PreparedStatement prepStat = null;
		int result = 0;
		try
		{
			connection = BrisanoConnection.getReadConnection("forums");
			// Auto-commit is off so the deletes below form one transaction, committed only after
			// all of them succeed and rolled back in the catch.
			connection.setAutoCommit(false);
			// In "multiple" mode only deletingKeys[0] is used, as a forumid. Its messages are
			// deleted before the forum row, and result is the number of forum rows deleted, 1 or
			// 0.
			if ("multiple".equals(deletingModule))
			{
				prepStat = connection.prepareStatement(DeleteAllDFMessages);
				prepStat.setString(1, deletingKeys[0]);
				prepStat.executeUpdate();
				prepStat.close();
				prepStat = null;
				prepStat = connection.prepareStatement(DeleteForum);
				prepStat.setString(1, deletingKeys[0]);
				result = prepStat.executeUpdate();
				
			}
			else if ("single".equals(deletingModule))
			{
				// In "single" mode each key is a msgid and result sums the rows removed; for keys
				// {"5","9","12"} where 9 no longer exists, result is 1+0+1 = 2.
				prepStat = connection.prepareStatement(DeleteDFMessage);
				for (int i = 0; i < deletingKeys.length; i++)
				{
					prepStat.setString(1, deletingKeys[i]);
					result = result + prepStat.executeUpdate();
				}
                // When cascadeOrTree is "yes" in any letter case, messages left without a parent
                // are removed as well, but those rows are not added to result.
                if ("Yes".equalsIgnoreCase(cascadeOrTree))
				{
					prepStat.close();
					prepStat = null;
					prepStat = connection.prepareStatement(DeleteRDFMessage);
					prepStat.executeUpdate();
					
				}

			}

			// Any failure before the commit reaches the catch, which sets result to 0 and rolls
			// back, so the caller sees 0 even if some deletes had run.
			connection.commit();
			prepStat.close();
			connection.close();
		}
		catch (Exception e)
		{
			result = 0;
			try
			{
				connection.rollback();			
			}
			catch (Exception ex)
			{
			}
			System.out.println("Exception Occured at deleteDiscForum:" + e);
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"ForumDB","deleteDiscForum(String[],String,String)",e.getMessage(),e);
		}
		finally
		{
			try
			{
				if (prepStat != null)
					prepStat.close();
				if (connection != null)
					connection.close();
				prepStat = null;
				connection = null;
			}
			catch (Exception e)
			{
			}
		}
		return result;
	}

	/**
	 * This method is for updating DiscForum
	 *@param HashMap updateMap
	 *@return int
	 */
	public static int updatetDiscForum(HashMap updateMap)
	{
		Connection connection = null;
		PreparedStatement prepStat = null;
		int result = 0;
		try
		{
			connection = BrisanoConnection.getReadConnection("forums");			
			// Expects String values under name, description, status, updatedby and forumid; a
			// missing key binds SQL null, and a value of another type throws ClassCastException,
			// which makes the method return 0.
			prepStat = connection.prepareStatement(UpdateForum);
			prepStat.setString(1, (String) updateMap.get("name"));
			prepStat.setString(2, (String) updateMap.get("description"));
			prepStat.setString(3, (String) updateMap.get("status"));
			prepStat.setString(4, (String) updateMap.get("updatedby"));
			prepStat.setString(5, (String) updateMap.get("forumid"));
			// result is the number of rows updated: 0 when no forum has that id. updatedat is set
			// by the database with now(), not by the caller.
			result = prepStat.executeUpdate();
			prepStat.close();
			connection.close();
		}
		catch (Exception e)
		{
			result = 0;
			System.out.println("Exception Occured at updatetDiscForum:" + e);
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"ForumDB","updatetDiscForum(HashMap updateMap)insertDiscForumMsg(HashMap insertMap)",e.getMessage(),e);
		}
		finally
		{
			try
			{
				if (prepStat != null)
					prepStat.close();
				if (connection != null)
					connection.close();
				prepStat = null;
				connection = null;
			}
			catch (Exception e)
			{
			}
		}
		return result;
	}

	/**
	 * This method is for inserting Message of DiscForum
	 *@param HashMap insertMap
	 *@return int
	 */
	public static int insertDiscForumMsg(HashMap insertMap)
	{
		Connection connection = null;
		PreparedStatement prepStat = null;
		int result = 0;
		try
		{
			connection = BrisanoConnection.getReadConnection("forums");			
			// Map values are bound in statement order: forumid, parentid, postedby, subject,
			// reply, postedbytype, topicid. A parentid of 0 marks a message that DeleteRDFMessage
			// never removes.
			prepStat = connection.prepareStatement(InsertDFMessage);
			prepStat.setString(1, (String) insertMap.get("forumid"));
			prepStat.setString(2, (String) insertMap.get("parentid"));
			prepStat.setString(3, (String) insertMap.get("postedby"));
			prepStat.setString(4, (String) insertMap.get("subject"));
			prepStat.setString(5, (String) insertMap.get("reply"));
			prepStat.setString(6, (String) insertMap.get("postedbytype"));
			prepStat.setString(7, (String) insertMap.get("topicid"));
			// result is 1 when the row is inserted and 0 on any error; the generated msgid is not
			// returned to the caller.
			result = prepStat.executeUpdate();
			prepStat.close();
			connection.close();
		}
		catch (Exception e)
		{
			result = 0;
			System.out.println("Exception Occured at insertDiscForumMsg:" + e);
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"ForumDB","insertDiscForumMsg(HashMap insertMap)",e.getMessage(),e);
		}
		finally
		{
			try
			{
				if (prepStat != null)
					prepStat.close();
				if (connection != null)
					connection.close();
				prepStat = null;
				connection = null;
			}
			catch (Exception e)
			{
			}
		}
		return result;
	}

	/**
	 * This method is for inserting DiscForum
	 *@param HashMap insertMap
	 *@return int
	 */
	public static int insertDiscForum(HashMap insertMap)
	{
		// Passing null makes the two-argument form open and close its own connection.
		return insertDiscForum(insertMap, null);
	}

	/**
	 * Inserts a forum and returns its new id, or 0 on failure; a connection
	 * is opened and closed here only when conn is null
	 */
	public static int insertDiscForum(HashMap insertMap, Connection conn)
	{
		Connection connection = null;
		PreparedStatement prepStat = null;
		int result = 0;
		boolean conFlag = false;
		try
		{
			if (conn == null)
			{
				connection = BrisanoConnection.getReadConnection("forums");
				conFlag = true;
			}
			else
				connection = conn;
			prepStat = connection.prepareStatement(INSERT_FORUM);
			// The new forumid is drawn from seq_forum before the insert, so it is known here and
			// can be returned; it is fetched through DbUtil rather than through this connection.
			String id = DbUtil.getVal("select nextVal('seq_forum')", null);

			prepStat.setString(1, id);
			prepStat.setString(2, (String) insertMap.get("groupid"));
			prepStat.setString(3, (String) insertMap.get("grouptype"));
			prepStat.setString(4, (String) insertMap.get("name"));
			prepStat.setString(5, (String) insertMap.get("owner"));
			prepStat.setString(6, (String) insertMap.get("description"));
			prepStat.setString(7, (String) insertMap.get("createdby"));
			prepStat.setString(8, (String) insertMap.get("updatedby"));
			prepStat.setString(9, (String) insertMap.get("status"));
			result = prepStat.executeUpdate();
			// On success the row count is replaced by the new id, so a sequence value of "57"
			// returns 57; a return of 0 therefore means the insert failed or threw.
			if (result > 0)
				result = Integer.parseInt(id);	
			prepStat.close();
			if (conFlag)
				connection.close();
		}
		catch (Exception e)
		{
			result = 0;
			System.out.println("Exception Occured at insertDiscForum:" + e);
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"ForumDB","insertDiscForum(HashMap insertMap)",e.getMessage(),e);
		}
		finally
		{
			try
			{
				if (prepStat != null)
					prepStat.close();
				// As in getForumStatus, only a connection opened here is closed; a connection
				// passed in by the caller is left open.
				if (conFlag && connection != null)
					{
						connection.close();
						connection = null;
				}
				
			}
			catch (Exception e)
			{
			}
		}
		return result;
	}

	/**
	 * This method is for returning all DiscForum of a group, or null if there are none
	 *@param String groupid
	 *@return HashMap
	 */
	public static HashMap getForumInfo(String groupid)
	{
		// The result is keyed by forumid, and each value is a map holding forumname, description
		// and status.
		HashMap forumsMap = new HashMap();
		Connection connection = null;
		PreparedStatement prepStat = null;
		ResultSet rs = null;
		try
		{
			connection = BrisanoConnection.getReadConnection("forums");
			prepStat = connection.prepareStatement(FORUM_GET);
			prepStat.setString(1, groupid);
			rs = prepStat.executeQuery();
			HashMap tempForum = null;
			while (rs.next())
			{
				tempForum = new HashMap();
				tempForum.put("forumname", rs.getString("forumname"));
				tempForum.put("description", rs.getString("description"));
				tempForum.put("status", rs.getString("status"));	
			    forumsMap.put(rs.getString("forumid"), tempForum);
			}
			// No forums gives null instead of an empty map. If an exception is thrown before this
			// check, the map built so far is returned as is, so an empty map can only come from a
			// failure.
			if (forumsMap.size() == 0)
				forumsMap = null;
			rs.close();
			prepStat.close();
			prepStat = null;
			connection.close();
		}
		catch (Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"ForumDB","getForumInfo(String groupid)",e.getMessage(),e);
		}
		finally
		{
			try
			{
				if (prepStat != null)
					prepStat.close();
				if (connection != null)
					connection.close();
			}
			catch (Exception e)
			{
			}
		}
		return forumsMap;
	}

	/*** This method is for returning the DiscForums of a group that are not suspended,
	 * or null if there are none
	 *@param String groupid
	 *@return HashMap
	 */
	public static HashMap getMemberForumInfo(String groupid)
	{
		HashMap forumsMap = new HashMap();
		Connection connection = null;
		PreparedStatement prepStat = null;
		ResultSet rs = null;
		try
		{
			connection = BrisanoConnection.getReadConnection("forums");
			// Same result shape and null rules as getForumInfo, but MEMBER_FORUM_GET leaves out
			// forums whose status is Suspend or null.
			prepStat = connection.prepareStatement(MEMBER_FORUM_GET);
			prepStat.setString(1, groupid);
			rs = prepStat.executeQuery();
			HashMap tempForum = null;
			while (rs.next())
			{
				tempForum = new HashMap();
				tempForum.put("forumname", rs.getString("forumname"));
				tempForum.put("description", rs.getString("description"));
				tempForum.put("status", rs.getString("status"));	
			    forumsMap.put(rs.getString("forumid"), tempForum);
			}
			// A group with no visible forums returns null; as in getForumInfo, an error before
			// this point returns the partly filled map instead.
			if (forumsMap.size() == 0)
				forumsMap = null;
			rs.close();
			prepStat.close();
			prepStat = null;
			connection.close();
		}
		catch (Exception e)
		{
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"ForumDB","getForumInfo(String groupid)",e.getMessage(),e);
		}
		finally
		{
			try
			{
				if (prepStat != null)
					prepStat.close();
				if (connection != null)
					connection.close();
			}
			catch (Exception e)
			{
			}
		}
		return forumsMap;
	}
}
