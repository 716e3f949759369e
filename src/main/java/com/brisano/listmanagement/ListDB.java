/*
 * Keeps the SQL for mailing lists (mail_list), member profiles (member_profile) and the link table
 * (mail_list_members) that holds each member's per-list status, and runs it through static JDBC
 * methods. Each method takes its own connection from BrisanoConnection under the "listmanagement"
 * name, read or write depending on the statement. It binds parameters, maps rows into ManList or
 * MailListMember objects, and closes what it opened. Failures are logged through BrisanoLogger and
 * not rethrown, so callers see defaults instead: an empty list, null, "0", the untouched input
 * object or a StatusObj left unsuccessful. Adding members chains several methods. addMembers asks
 * isMemberExisting for a matching email in the list, draws a new id from a sequence when there is
 * none, and writes the link row through addMemberLink before it writes the profile.
 */
package com.brisano.listmanagement;

import com.brisano.general.DbUtil;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.StatusObj;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Every member is static, so the class is used without an instance. No connection or statement
 * outlives a single method call.
 */
public class ListDB {

	/**
	 * Passed to every logException call as the class argument, so log entries from all methods can
	 * be grouped under one name.
	 */
	static final String CLASS_NAME = "com.brisano.listmanagement.ListDB";

	/**
	 * Filters on unit_id and orders by list_name. It returns manager_id as well, which
	 * getManagerLists copies into each ManList.
	 */
	static final String LISTS_OF_MANAGER =	"select manager_id,list_id,list_name,list_desc,unsubmess  "+
											"from mail_list where unit_id=? order by list_name";

	/**
	 * Takes one parameter, the list id. getListById reads only the first row it returns.
	 */
	static final String LIST_BY_LISTID =	"select list_id,list_name,list_desc,unsubmess  "+
											"from mail_list where list_id=?";
	
	/**
	 * Takes two parameters, unit id then exact list name. getListByName trims the name before
	 * binding it, so " News " matches a row named "News".
	 */
	static final String LIST_BY_LISTNAME =	"select list_id,list_name,list_desc,unsubmess  "+
											"from mail_list where unit_id=? and list_name=?";	
											

	/**
	 * Selects profiles of every member linked to the list, whatever their status. It has no status
	 * column, so its rows are mapped by getMembers.
	 */
	static final String MEMBERS_OF_LIST=	"select manager_id,member_id,m_name,m_firstname,m_lastname,m_email,m_phone,m_company "+
						                    " ,m_jobtype  ,m_place  ,m_age  ,m_gender  ,m_email_type  "+
											"from member_profile where member_id in(select member_id from mail_list_members where list_id=?)";
	                                       
    
	/**
	 * A UNION of two branches. Profiles with a null userid supply their own name, email and gender
	 * columns. Profiles with a userid take first name, last name, email and gender from
	 * user_profile instead, and m_name is built as first_name||' '||last_name. It takes four
	 * parameters in the order list, status, list, status. It has no ORDER BY, so addOrderByClause
	 * appends one that sorts the whole union by the first branch's column names.
	 */
	static final String MEMBERS_OF_LIST_WITH_STAT=	"select  a.userid , manager_id,a.member_id,m_name,m_firstname,m_lastname,m_email,m_company,m_phone,m_age,m_jobtype,m_place, "+
		                                              " m_gender  ,m_email_type,b.status,b.created_at,b.created_by  "+
								                      "from member_profile a,mail_list_members b  "+
								                      "where a.member_id=b.member_id and b.list_id=? and b.status=? and a.userid is  null "+
								                      " union  select  a.userid ,  manager_id,a.member_id,c.first_name||' '||c.last_name as m_name, "+
								                      "c.first_name,c.last_name,c.email as m_email, m_company,m_phone,m_age,m_jobtype,m_place, "+
								                      "c.gender, m_email_type,b.status,b.created_at,b.created_by "+
								                      " from member_profile a,mail_list_members b, user_profile c  "+
								                      "where  a.member_id=b.member_id and b.list_id=? and b.status=? and a.userid =c.user_id "+
								                      "and a.userid is not null";
								                      
								   

    
	/**
	 * The same two-branch UNION with the status filter removed. It takes two parameters, both the
	 * list id.
	 */
	static final String ALL_MEMBERS_OF_LIST_WITH_STAT=	"select  a.userid , manager_id,a.member_id,m_name,m_firstname,m_lastname,m_email,m_company,m_phone,m_age,m_jobtype,m_place, "+
		                                              " m_gender,m_email_type,b.status,b.created_at,b.created_by  "+
								                      "from member_profile a,mail_list_members b  "+
								                      "where a.member_id=b.member_id and b.list_id=? and a.userid is  null "+
								                      " union  select  a.userid ,  manager_id,a.member_id,c.first_name||' '||c.last_name as m_name,"+
								                      "c.first_name,c.last_name,c.email as m_email,  m_company,m_phone,m_age,m_jobtype,m_place, "+
								                      "c.gender, m_email_type,b.status,b.created_at,b.created_by "+
								                      " from member_profile a,mail_list_members b, user_profile c  "+
								                      "where  a.member_id=b.member_id and b.list_id=? "+
								                      "and a.userid =c.user_id "+
								                      "and a.userid is not null";
													  

	/**
	 * Filters by link status through the subquery and returns no status column.
	 * getListMembers(listid, state) binds list id then state.
	 */
	static final String MEMBERS_OF_LIST_ACTIVE=		"select manager_id,member_id,m_name,m_firstname,m_lastname,m_email,m_phone,m_company "+
	                                                " ,m_jobtype  ,m_place  ,m_age  ,m_gender  ,m_email_type  "+
													"from member_profile  where  member_id in(select member_id from mail_list_members where list_id=? and status=?) ";
	                                                

	/**
	 * Counts profiles whose link row has the given list and status. The single column is read by
	 * position in getListMembersCount.
	 */
	static final String MEMBERS_OF_LIST_ACTIVE_COUNT="select count(*) as count  from member_profile  where "+
													" member_id in(select member_id from mail_list_members where list_id=? and status=?) ";
	

	/**
	 * Yields one row and one column from a database sequence. getId reads that value as a string
	 * to use as a new list id.
	 */
	static final String LIST_SEQ_ID=				"select  nextval('seq_list') as seqlist";

	/**
	 * Sequence for new member ids, read through getId by getNewMemberId.
	 */
	static final String MEMBER_SEQ_ID=				"select  nextval('seq_maillist') as memberid";

	/**
	 * Its second parameter is used as a LIKE pattern, so any % wildcards must already be in the
	 * bound value.
	 */
	static final String MEMBER_BY_NAME=				"select manager_id,member_id,m_name,m_firstname,m_lastname,m_email,m_phone,m_company "+
                                                	" ,m_jobtype  ,m_place  ,m_age  ,m_gender  ,m_email_type  "+
                                                	"from member_profile where member_id in(select member_id from mail_list_members where list_id=?)"+
                                                	"and m_name like ?";

	/**
	 * Matches on email across all profiles with no list filter. isMemberExisting runs its own
	 * list-scoped query instead of this one.
	 */
	static final String IS_MEMBER_EXISTING=			"select member_id from member_profile where  m_email=?";

	/**
	 * Returns one profile by member_id with no link or status data.
	 */
	static final String MEMBER_BY_ID=				"select manager_id,member_id,m_name,m_firstname,m_lastname,m_email,m_phone,m_company "+
                                                	" ,m_jobtype  ,m_place  ,m_age  ,m_gender  ,m_email_type "+
                                                	"from member_profile where member_id=? ";

	/**
	 * Joins the profile to its link row for one list to add the status column. It takes member id
	 * first, then list id.
	 */
	static final String MEMBER_BY_ID_WITH_STAT=		"select manager_id,a.member_id,m_name,m_firstname,m_lastname,m_email,m_phone,m_company "+
                                                	" ,m_jobtype  ,m_place  ,m_age  ,m_gender  ,m_email_type, status  "+
                                                	"from member_profile a,mail_list_members b where a.member_id=b.member_id and a.member_id=? "+
                                                	"and b.list_id=?";                                               
	
	/**
	 * Fourteen placeholders, in the same order as ps.setString(1..14) in addMembers; the last one
	 * is userid.
	 */
	static final String INSERT_MEMBER=				"insert into member_profile(manager_id,member_id,m_name,m_firstname,m_lastname,m_email,m_phone,m_company "+
	                                                " ,m_jobtype  ,m_place  ,m_age  ,m_gender  ,m_email_type,userid) "+
											        "\tvalues (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

	/**
	 * Seven placeholders; created_at is filled by the database's now().
	 */
	static final String INSERT_LIST=				"insert into mail_list(manager_id,list_id,list_name,list_desc,unit_id,unsubmess,role,created_at) "+
											        "values(?,?,?,?,?,?,?,now())";

	/**
	 * Every new link starts with status 'available'. Only member id, list id and created_by are
	 * bound.
	 */
	static final String INSERT_LIST_MEMBER=			"insert into mail_list_members(member_id,list_id,status,created_at,created_by) "+
											        "values(?,?,'available',now(),?)";

	/**
	 * Changes name, description and unsubscribe message. The list is picked by list_id alone.
	 */
	static final String UPDATE_LIST=				"update mail_list set list_name=?,  list_desc=?,unsubmess=?  "+
													"where list_id=?";

	/**
	 * Updates first and last name but not m_name. A member shown through m_name keeps the old
	 * combined name after this update.
	 */
	static final String UPDATE_MEMBER=				"update member_profile set m_firstname=?,m_lastname=?,m_email=?,m_phone=?,m_company=?  "+
													",m_jobtype=?  ,m_place=?  ,m_age=?  ,m_gender=?  ,m_email_type=? where  member_id=?";


	/**
	 * Deletes only when both manager_id and list_id match, so the wrong manager id deletes
	 * nothing.
	 */
	static final String DELETE_LIST=				"delete from mail_list where manager_id=? and list_id=?";

	/**
	 * Removes only the link row, so the member_profile row stays.
	 */
	static final String DELETE_MEMBER_FROM_LIST=	"delete from mail_list_members where list_id=? and member_id=?";

	/**
	 * Keeps the link row and changes only its status. The member still appears in status-filtered
	 * queries for 'unsubscribed'.
	 */
	static final String UNSUBSCRIBE_MEMBER_FROM_LIST="update mail_list_members set status='unsubscribed' where member_id=? and list_id=?";

	/**
	 * Sets an arbitrary status value. It takes the new status, then member id, then list id.
	 */
	static final String CHG_MEMBER_MBR_STAT="update mail_list_members set status=? where member_id=? and list_id=?";
	
	/**
	 * Deletes the links in one list for every profile tied to a user id. The profiles themselves
	 * are kept.
	 */
	public static final String REMOVE_MEM_FROM_LIST_USERID="delete from mail_list_members where member_id in (select member_id from  member_profile where userid=?) and list_id=?";
	



	/**
	 * Draws the next list id over a write connection and returns it as a string. It returns "0"
	 * when the query or connection fails, and addManagerList then uses that value as the id.
	 */
	public static String getNewListId(){
		Connection conn =null;
		PreparedStatement ps =null;
		ResultSet rs=null;
		String listid = "0";

		try{
			conn=BrisanoConnection.getWriteConnection("listmanagement");
			ps=conn.prepareStatement(LIST_SEQ_ID);
			rs=ps.executeQuery();
			// getId closes the result set itself, so it is not closed here.
			listid=getId(rs);
			// Closing on the success path and then nulling the references lets the finally block
			// skip them. The finally block closes them only when an exception left them open.
			if(ps!=null)
				ps.close();
			ps=null;
			if(conn!=null)
				conn.close();
			conn=null;

		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, CLASS_NAME, "getNewListId()", e.getMessage(), e);
		}
		finally {
			try {
				if (ps != null) ps.close();
				if (conn != null) conn.close(); 
			} catch (Exception ex) {  }
		}

		return listid;
	}

	/**
	 * Looks for a profile with the member's email that is already linked to the member's list. A
	 * match sets the status to true and the data to the found member id. With no match the status
	 * stays false and the data stays "0".
	 */
	public static StatusObj isMemberExisting(MailListMember mlm){
		String memberid=null;
		StatusObj statusObj=new com.brisano.general.StatusObj(false, null, "0");
		
		// The match is scoped to one list. For example, an email already present only in list 7 is
		// not found when adding to list 9, so addMembers creates a second profile for it.
		memberid=DbUtil.getVal("select mp.member_id from member_profile mp, mail_list_members mlm where  m_email=? and  mp.member_id=mlm.member_id and list_id=? ", new String[]{mlm.getEmail(),mlm.getListId()});
		if(memberid!=null){
			statusObj.setStatus(true);
			statusObj.setData(memberid);
		}
		return statusObj;
	}

	/**
	 * Same flow as getNewListId, using the member sequence. On failure it also prints the message
	 * to standard output and returns "0".
	 */
	private static String getNewMemberId(){
		Connection conn =null;
		PreparedStatement ps =null;
		ResultSet rs=null;
		String memid="0";

		try{
			conn=BrisanoConnection.getWriteConnection("listmanagement");			
			ps=conn.prepareStatement(MEMBER_SEQ_ID);
			rs=ps.executeQuery();
			memid=getId(rs);
			if(ps!=null)
				ps.close();
			ps=null;
			if(conn!=null)
				conn.close();
			conn=null;

		}catch(Exception e){
			System.out.println("Error in getNewMemberId()"+e.getMessage());
			BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, CLASS_NAME, "getNewMemberId()", e.getMessage(), e);
		}
		finally {
			try {
				if (ps != null) ps.close();
				if (conn != null) conn.close(); 
			} catch (Exception ex) {  }
		}

		return memid;
	}

	/**
	 * Returns the first column of the first row as a string, or "0" when there is no row. It
	 * closes the result set on both paths.
	 */
	private static String getId(ResultSet rs){
		String id="0";
		try {
			if(rs.next()){
				id=rs.getString(1);
			}
			rs.close();

		}catch(Exception e){
			// The catch covers failures from next() and getString() as well as from close().
			// Whatever id was read before the failure is still returned.
			BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, CLASS_NAME, "getId()", "unable to close result set", e);
		}

		return id;
	}
	
	/**
	 * Removes a user's links from one list using REMOVE_MEM_FROM_LIST_USERID. Nothing is returned,
	 * and a failure is only logged.
	 */
	public static void removeMemFromList(String listid, String userid){
		
		Connection conn =null;
		PreparedStatement ps =null;
		
		try{
			conn=BrisanoConnection.getWriteConnection("listmanagement");
			ps=conn.prepareStatement(REMOVE_MEM_FROM_LIST_USERID);
			// The user id is bound first because the subquery placeholder comes before list_id in
			// the SQL.
			ps.setString(1,userid);
			ps.setString(2, listid);
			ps.executeUpdate();
					
			if(ps!=null){
				ps.close();
			}
			ps=null;
			if(conn!=null){
				conn.close();
			}
			conn=null;
	
		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, CLASS_NAME, "removeMemFromList(String listid,String userid)", e.getMessage(), e);
		}
		finally {
			try {
				if (ps != null) ps.close();
				if (conn != null) conn.close(); 
			} catch (Exception ex) { }
		}
		
		
	}
	
	
	
	/**
	 * Returns null when either argument is null, when no row matches, or on failure. When a row
	 * matches, description and unsubscribe message are normalised from null to "". Only the first
	 * row is used.
	 */
	public static ManList getListByName(String unitId,String listName){
		
		ManList manlist=null;

		// Checked before any connection is opened, so a null argument costs no database call.
		if(unitId == null || listName == null ) return manlist;
		
		Connection conn =null;
		PreparedStatement ps =null;
		ResultSet rs =null;
		String listid=null;
		String name=null;
		String desc=null;
		String unSubMessage=null;
		
		try{
			conn=BrisanoConnection.getReadConnection("listmanagement");
		
			ps=conn.prepareStatement(LIST_BY_LISTNAME);
			ps.setString(1,unitId);
			ps.setString(2,listName.trim());
		
			rs=ps.executeQuery();
			if(rs.next()){

				manlist=new ManList();
				manlist.setUnitId(unitId);
				
				listid=rs.getString("list_id");
				name=rs.getString("list_name");
				desc=rs.getString("list_desc");

				if(desc==null)
					desc="";
				
				manlist.setListId(listid);
				manlist.setListName(name);
				manlist.setListDesc(desc);
				
				unSubMessage=rs.getString("unsubmess");
				if(unSubMessage==null)
					unSubMessage="";
				manlist.setUnSubMessage(unSubMessage);
			}
			if(rs!=null)
			 rs.close();
			if(ps!=null)
				ps.close();
			ps=null;
			if(conn!=null)
				conn.close();
			conn=null;

		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, CLASS_NAME, "getListById(ManList manlist)", e.getMessage(), e);
		}
		finally {
			try {
				if (ps != null) ps.close();
				if (conn != null) conn.close(); 
			} catch (Exception ex) {  }
		}

		return manlist;
	}
	

	/**
	 * Runs getListByName once per name, each on its own connection. Names with no match, including
	 * null elements, are skipped. For example, ["A","missing","B"] gives a list of two ManList
	 * objects in input order.
	 */
	public static List getListByNames(String unitId,String[] listNames){

		List lists = new ArrayList();

		if(unitId == null || listNames == null ) return lists;

		for(int i = 0 ; i<listNames.length;i++){

			ManList manlist=null;
			
			manlist = getListByName(unitId,listNames[i]);

			if(manlist != null) lists.add(manlist);

		}

		return lists;
	}
	
	
	/**
	 * Fills name, description and unsubscribe message into the ManList passed in and returns that
	 * same object. When no row matches it comes back unchanged. Unlike getListByName, a null
	 * unsubsubscribe message is left null here.
	 */
	public static ManList getListById(ManList manlist){

		Connection conn =null;
		PreparedStatement ps =null;
		ResultSet rs =null;


		String name=null;
		String desc=null;
		
		try{
			conn=BrisanoConnection.getReadConnection("listmanagement");
		
			ps=conn.prepareStatement(LIST_BY_LISTID);
			// A null manlist throws here inside the try. The exception is logged and null is
			// returned.
			ps.setString(1,manlist.getListId());
			rs=ps.executeQuery();
			if(rs.next()){

				name=rs.getString("list_name");
				desc=rs.getString("list_desc");

				if(desc==null)
					desc="";
				manlist.setListName(name);
				manlist.setListDesc(desc);
				
				manlist.setUnSubMessage(rs.getString("unsubmess"));
			}
			if(rs!=null)
		     rs.close();
			if(ps!=null)
				ps.close();
			ps=null;
			if(conn!=null)
				conn.close();
			conn=null;

		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, CLASS_NAME, "getListById(ManList manlist)", e.getMessage(), e);
		}
		finally {
			try {
				if (ps != null) ps.close();
				if (conn != null) conn.close(); 
			} catch (Exception ex) {  }
		}

		return manlist;
	}

	/**
	 * Builds one ManList per list of the unit, in list_name order, including the manager id. The
	 * result is empty when there are no lists or the query fails.
	 */
	public static List getManagerLists(String unitId){

		List lists= new ArrayList();

		Connection conn =null;
		PreparedStatement ps =null;
		ResultSet rs =null;
		String listid=null;
		String name=null;
		String desc=null;
		
		try{
			conn=BrisanoConnection.getReadConnection("listmanagement");
			ps=conn.prepareStatement(LISTS_OF_MANAGER);

			ps.setString(1,unitId);

			rs=ps.executeQuery();
			while(rs.next()){

				ManList manlist=new ManList();
				manlist.setUnitId(unitId);
				manlist.setManagerId(rs.getString("manager_id"));
				
				listid=rs.getString("list_id");
				name=rs.getString("list_name");
				desc=rs.getString("list_desc");

				if(desc==null)
					desc="";
				manlist.setListId(listid);
				manlist.setListName(name);
				manlist.setListDesc(desc);
				
				manlist.setUnSubMessage(rs.getString("unsubmess"));
				lists.add(manlist);
			}
			if(rs!=null)
		    rs.close();
			if(ps!=null)
				ps.close();
			ps=null;
			if(conn!=null)
				conn.close();
			conn=null;

		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, CLASS_NAME, "getManagerLists(String unitId)", e.getMessage(), e);
		}
		finally {
			try {
				if (ps != null) ps.close();
				if (conn != null) conn.close(); 
			} catch (Exception ex) {  }
		}

		return lists;
	}


	/**
	 * Returns every member linked to the list, regardless of status, with fields mapped by
	 * getMembers. getMembers also closes the result set.
	 */
	public static List getListMembers(String listid){
		List members= new ArrayList();
		Connection conn =null;
		PreparedStatement ps =null;
		ResultSet rs=null;

		try{
			conn=BrisanoConnection.getReadConnection("listmanagement");
			ps=conn.prepareStatement(MEMBERS_OF_LIST);
			ps.setString(1,listid);
			rs=ps.executeQuery();
			members=getMembers(rs);
			if(ps!=null)
				ps.close();
			ps=null;
			if(conn!=null)
				conn.close();
			conn=null;

		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, CLASS_NAME, "getListMembers(String listId)", e.getMessage(), e);
		}
		finally {
			try {
				if (ps != null) ps.close();
				if (conn != null) conn.close(); 
			} catch (Exception ex) { }
		}

		return members;
	}

	/**
	 * Turns a sort code into an ORDER BY suffix with a leading space so it can be appended
	 * directly. FA and FD sort by first name ascending and descending, and LA and LD do the same
	 * for last name. Any other value, including null and "", sorts by email. For example, "LD"
	 * gives " order by m_lastname desc".
	 */
	private static String addOrderByClause(String lsortorder){
		String resp=null;
		if("FA".equals(lsortorder)){
			resp=" order by m_firstname";
		 	BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG,"ListDB.java", "getListMembersWithStatus()"," lsortorder"+lsortorder, null);
		}
		else if("FD".equals(lsortorder)){
			resp= " order by m_firstname desc";
		 	BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG,"ListDB.java", "getListMembersWithStatus()"," lsortorder2"+lsortorder, null);
		}
		else if("LA".equals(lsortorder)){
			resp=" order by m_lastname";
		 	BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG,"ListDB.java", "getListMembersWithStatus()"," lsortorder3"+lsortorder, null);
		}
		else if("LD".equals(lsortorder)){
			resp=" order by m_lastname desc";
		 	BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG,"ListDB.java", "getListMembersWithStatus()"," lsortorder4"+lsortorder, null);
		}
		else{
			resp=" order by m_email";
		 	BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG,"ListDB.java", "getListMembersWithStatus()"," lsortorderdef"+lsortorder, null);
		}
		return resp;

	}

	/**
	 * Passes "" as the sort code, which addOrderByClause maps to email order.
	 */
	public static List getListMembersWithStatus(String listid, String status){
		return getListMembersWithStatus(listid,status,"");
	}

	/**
	 * Returns members of a list together with link status, creation data and userid. The status
	 * "ALL", matched case-insensitively, drops the status filter. Any other value is bound as an
	 * exact status, so "available" binds list, available, list, available.
	 */
	public static List getListMembersWithStatus(String listid, String status,String sortorder){
		List members=new ArrayList();
		Connection conn =null;
		PreparedStatement ps =null;
		ResultSet rs=null;
		BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG,"ListDB.java", "List id issss--->"," list id iss"+listid, null);
		try{
			String MEMBERSOFLIST="";
			conn=BrisanoConnection.getReadConnection("listmanagement");
			if("ALL".equalsIgnoreCase(status)){
				MEMBERSOFLIST			=ALL_MEMBERS_OF_LIST_WITH_STAT;
				MEMBERSOFLIST+=addOrderByClause(sortorder);
				ps=conn.prepareStatement(MEMBERSOFLIST);
				ps.setString(1,listid);
				ps.setString(2,listid);
			}else{
				MEMBERSOFLIST			=MEMBERS_OF_LIST_WITH_STAT;
				MEMBERSOFLIST+=addOrderByClause(sortorder);
				ps=conn.prepareStatement(MEMBERSOFLIST);
				ps.setString(1,listid);
				ps.setString(2,status);
				ps.setString(3,listid);
				ps.setString(4,status);
			}

			rs=ps.executeQuery();
			String mem_id="";
			// The if around the do-while is equivalent to a plain while loop; the body runs once
			// per row.
			if(rs.next()){
				do{
				MailListMember mem=new MailListMember();
				// Null for profiles without a linked user. Those rows come from the first UNION
				// branch.
				mem.setUserId(rs.getString("userid"));
				mem.setManagerId(rs.getString("manager_id"));
				mem_id=rs.getString("member_id");
				mem.setMemberId(mem_id);
				String name=rs.getString("m_name");
				if(name==null)
					name="";
				mem.setName(name);
				String fname=rs.getString("m_firstname");
				if(fname==null)
					fname="";
				mem.setFirstName(fname);
				String lname=rs.getString("m_lastname");
				if(lname==null)
					lname="";
				mem.setLastName(lname);
				String email=rs.getString("m_email");
				if(email==null)
					email="";
				mem.setEmail(email);
				String gender=rs.getString("m_gender");
				if(gender==null)
					gender="";
				mem.setGender(gender);
				// Here a missing email type defaults to "HTML". getMembers and
				// getMembersWithStatus default the same field to "".
				String emailtype=rs.getString("m_email_type");
				if(emailtype==null)
					emailtype="HTML";
				mem.setEmailType(emailtype);
				// Defaults to "available" when null, matching the value INSERT_LIST_MEMBER writes
				// for new links.
				String mstat=rs.getString("status");
				if(mstat==null)
					mstat="available";
				mem.setStatus(mstat);
				String age=rs.getString("m_age");
				if(age==null)
					age="";
				mem.setAge(age);
				String phone=rs.getString("m_phone");

				if(phone==null)
					phone="";
				mem.setPhone(phone);

 			    String jobtype=rs.getString("m_jobtype");

				if(jobtype==null)
						jobtype="";
				mem.setJobType(jobtype);

			    String place=rs.getString("m_place");

				if(place==null)
						place="";
				mem.setPlace(place);

			    String company=rs.getString("m_company");

				if(company==null)
						company="";
				mem.setCompany(company);
				
				mem.setCreatedDate(rs.getDate("created_at"));
				// Calls getString twice; a null created_by becomes "".
				mem.setCreatedBy(rs.getString("created_by")==null?"":rs.getString("created_by"));
				


				members.add(mem);
				}while(rs.next());
			}
			if(ps!=null)
				ps.close();
			ps=null;
			if(conn!=null)
				conn.close();
			conn=null;

		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, CLASS_NAME, "getListMembersWithStatus(String listId)", e.getMessage(), e);
		}
		finally {
			try {
				if (ps != null) ps.close();
				if (conn != null) conn.close(); 
			} catch (Exception ex) {  }
		}
		BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG,"ListDB.java", "List id issss--->"," list id iss1111111"+listid, null);

		return members;
	}

	// This method returns the members of the particular  given 'state' of a mailing list identified by its id.

	public static List getListMembers(String listid,String state){
		// The state is bound as the exact link status. "ALL" has no special meaning here, and the
		// returned members carry no status.
		List members= new ArrayList();
		Connection conn =null;
		PreparedStatement ps =null;
		ResultSet rs=null;
	
		try{
			conn=BrisanoConnection.getReadConnection("listmanagement");
			ps=conn.prepareStatement(MEMBERS_OF_LIST_ACTIVE);
            
			ps.setString(1,listid);
			ps.setString(2,state);
			rs=ps.executeQuery();
			members=getMembers(rs);
			if(ps!=null)
				ps.close();
			ps=null;
			if(conn!=null)
				conn.close();
			conn=null;

		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, CLASS_NAME, "getListMembers(String listId,String state)", e.getMessage(), e);
		}
		finally {
			try {
				if (ps != null) ps.close();
				if (conn != null) conn.close(); 
			} catch (Exception ex) { }
		}

		return members;
	}

	/**
	 * Returns the number of profiles linked to the list with the given status. It returns 0 when
	 * no row comes back or the query fails.
	 */
	public static int getListMembersCount(String listid,String state){
		
		int count=0;
		Connection conn =null;
		PreparedStatement ps =null;
		ResultSet rs=null;
	
		try{
			conn=BrisanoConnection.getReadConnection("listmanagement");
			ps=conn.prepareStatement(MEMBERS_OF_LIST_ACTIVE_COUNT);
            
			ps.setString(1,listid);
			ps.setString(2,state);
			rs=ps.executeQuery();

			if(rs.next()){
				count=rs.getInt(1);
			}

			if(ps!=null)
				ps.close();
			ps=null;
			if(conn!=null)
				conn.close();
			conn=null;

		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, CLASS_NAME, "getListMembersCount(String listId,String state)", e.getMessage(), e);
		}
		finally {
			try {
				if (ps != null) ps.close();
				if (conn != null) conn.close(); 
			} catch (Exception ex){  }
		}

		return count;
}

	/**
	 * Looks up a profile by the member id of the object passed in. When found it returns a new
	 * object built by getMembers, which does not carry the input's list id or status. When nothing
	 * is found, or on failure, the input object is returned as it was, so callers must use the
	 * return value.
	 */
	public static MailListMember getMemberById(MailListMember mem){
		List members=null;
		Connection conn =null;
		PreparedStatement ps =null;
		ResultSet rs=null;
		try{
			conn=BrisanoConnection.getReadConnection("listmanagement");

			ps=conn.prepareStatement(MEMBER_BY_ID);
			ps.setString(1,mem.getMemberId());
			rs=ps.executeQuery();
			members=getMembers(rs);
			if(!members.isEmpty())
				mem=(MailListMember)members.get(0);

			if(ps!=null)
				ps.close();
			ps=null;
			if(conn!=null)
				conn.close();
			conn=null;

		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, CLASS_NAME, "getMemberById(MailListMember member)", e.getMessage(), e);
		}
		finally {
			try {
				if (ps != null) ps.close();
				if (conn != null) conn.close(); 
			} catch (Exception ex) { }
		}

		return mem;
	}

	/**
	 * Returns the member's profile plus its status in the given list, or null when the member is
	 * not linked to that list or the query fails.
	 */
	public static MailListMember getMemberByIdWithStatus(String memberid, String listid){

		List members=null;
		MailListMember mem=null;
		Connection conn =null;
		PreparedStatement ps =null;
		ResultSet rs=null;
		try{
			conn=BrisanoConnection.getReadConnection("listmanagement");

			ps=conn.prepareStatement(MEMBER_BY_ID_WITH_STAT);
			ps.setString(1,memberid);
			ps.setString(2,listid);
			rs=ps.executeQuery();
			members=getMembersWithStatus(rs);
			if(!members.isEmpty())
				mem=(MailListMember)members.get(0);

			if(ps!=null)
				ps.close();
			ps=null;
			if(conn!=null)
				conn.close();
			conn=null;

		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, CLASS_NAME, "getMemberByIdWithStatus(String memberid,String listid)", e.getMessage(), e);
		}
		finally {
			try {
				if (ps != null) ps.close();
				if (conn != null) conn.close(); 
			} catch (Exception ex) {  }
		}

		return mem;
}

	/**
	 * Maps each row like getMembers and also reads the status column, defaulting it to
	 * "available". Null text columns become "", including email type. The result set is closed
	 * after the loop. If an exception occurs partway, the members mapped so far are returned.
	 */
	private static List getMembersWithStatus(ResultSet rs){
		List members= new ArrayList();

		try {
			if(rs.next()){
				do{
					MailListMember mem=new MailListMember();
					mem.setManagerId(rs.getString("manager_id"));
					String mem_id=rs.getString("member_id");
					mem.setMemberId(mem_id);
					String name=rs.getString("m_name");
					if(name==null)
						name="";
					mem.setName(name);
					String fname=rs.getString("m_firstname");
					if(fname==null)
						fname="";
					mem.setFirstName(fname);
					String lname=rs.getString("m_lastname");
					if(lname==null)
						lname="";
					mem.setLastName(lname);
					String email=rs.getString("m_email");
					if(email==null)
						email="";
					mem.setEmail(email);
					String phone=rs.getString("m_phone");

					if(phone==null)
						phone="";
					mem.setPhone(phone);

 			        String company=rs.getString("m_company");


					if(company==null)
						company="";
					mem.setCompany(company);

 			        String jobtype=rs.getString("m_jobtype");


					if(jobtype==null)
						jobtype="";
					mem.setJobType(jobtype);

			           String place=rs.getString("m_place");

					if(place==null)
						place="";
					mem.setPlace(place);


 			        String age=rs.getString("m_age");

					if(age==null)
						age="";
					mem.setAge(age);

  					
					String gender=rs.getString("m_gender");
					if(gender==null)
						gender="";
					mem.setGender(gender);

					String emailtype=rs.getString("m_email_type");
					if(emailtype==null)
						emailtype="";
					mem.setEmailType(emailtype);
					
					String mstat=rs.getString("status");
					if(mstat==null)
						mstat="available";
					mem.setStatus(mstat);
				
					members.add(mem);
				}while(rs.next());
			}

			rs.close();

		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, CLASS_NAME, "getMembersWithStatus(ResultSet rs)", e.getMessage(), e);

		}


		return members;

	}


	/**
	 * Maps each row into a MailListMember with null text columns turned into "". It does not read
	 * status, userid or creation columns, so callers must use a query that selects the thirteen
	 * profile columns used here. The result set is closed after the loop.
	 */
	private static List getMembers(ResultSet rs){
		List members= new ArrayList();

		try {
			if(rs.next()){
				do{
					MailListMember mem=new MailListMember();
					mem.setManagerId(rs.getString("manager_id"));
					String mem_id=rs.getString("member_id");
					mem.setMemberId(mem_id);
					String name=rs.getString("m_name");
					if(name==null)
						name="";
					mem.setName(name);
					String fname=rs.getString("m_firstname");
					if(fname==null)
						fname="";
					mem.setFirstName(fname);
					String lname=rs.getString("m_lastname");
					if(lname==null)
						lname="";
					mem.setLastName(lname);
					String email=rs.getString("m_email");
					if(email==null)
						email="";
					mem.setEmail(email);
					String phone=rs.getString("m_phone");

					if(phone==null)
						phone="";
					mem.setPhone(phone);

 			        String company=rs.getString("m_company");


					if(company==null)
						company="";
					mem.setCompany(company);

 			        String jobtype=rs.getString("m_jobtype");


					if(jobtype==null)
						jobtype="";
					mem.setJobType(jobtype);

			           String place=rs.getString("m_place");

					if(place==null)
						place="";
					mem.setPlace(place);


 			        String age=rs.getString("m_age");

					if(age==null)
						age="";
					mem.setAge(age);

  					
					String gender=rs.getString("m_gender");
					if(gender==null)
						gender="";
					mem.setGender(gender);

					String emailtype=rs.getString("m_email_type");
					if(emailtype==null)
						emailtype="";
					mem.setEmailType(emailtype);
					

					members.add(mem);
				}while(rs.next());
			}

			rs.close();

		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, CLASS_NAME, "getMembersWithStatus(ResultSet rs)", e.getMessage(), e);

		}


		return members;

	}


	/**
	 * An empty list returns at once without opening a connection. For each member, the list id and
	 * created_by label are set, then the member is either linked under an existing id or given a
	 * new id, linked and inserted as a profile. isMemberExisting, getNewMemberId and addMemberLink
	 * each open their own connection, so rows are written independently, not as one unit.
	 */
	public static void addMembers(List members, String listid){

		Connection conn =null;
		PreparedStatement ps =null;

		try{
			if(!members.isEmpty()){
				conn=BrisanoConnection.getWriteConnection("listmanagement");
			ps=conn.prepareStatement(INSERT_MEMBER);
			// Reassigned for every member, so this starting value is never carried over from one
			// member to the next.
			String  createdBy="Auto Subscription";
			for(Iterator it=members.iterator();it.hasNext();){
				MailListMember mem=(MailListMember)it.next();
				mem.setListId(listid);
				// Manager id "0" gives "Auto Subscription", or "Auto Subscription ( Member)" when
				// a user id is present. "1" gives "Self", and any other value gives "Manager". For
				// example, manager id "42" is stored as "Manager".
				if("0".equals(mem.getManagerId())){
					if(mem.getUserId()==null)
						createdBy="Auto Subscription";
					else
						createdBy="Auto Subscription ( Member)";
				}else if("1".equals(mem.getManagerId())){
					createdBy="Self";
				}else{
					createdBy="Manager";
				}
				mem.setCreatedBy(createdBy);
				// A match reuses the existing member id and adds only the link row; no profile row
				// is inserted.
				StatusObj statobj= isMemberExisting(mem);
				if(statobj.getStatus()){
					String memid=statobj.getData().toString();
					mem.setMemberId(memid);
					addMemberLink(mem);

				}else{
				// If the sequence query fails, the id is "0" and both the link and the profile are
				// written with that id.
				String memid=getNewMemberId();
				mem.setMemberId(memid);
				// The link row is inserted before the profile row, each on its own connection.
				addMemberLink(mem);
				ps.setString(1,mem.getManagerId());
				ps.setString(2,mem.getMemberId());
				ps.setString(3,mem.getName());
				ps.setString(4,mem.getFirstName());

				ps.setString(5,mem.getLastName());
				ps.setString(6,mem.getEmail());
				ps.setString(7,mem.getPhone());


				ps.setString(8,mem.getCompany());
				ps.setString(9,mem.getJobType());
 			    ps.setString(10,mem.getPlace());
 			    ps.setString(11,mem.getAge());

				ps.setString(12,mem.getGender());
				ps.setString(13,mem.getEmailType());
				ps.setString(14,mem.getUserId());
				// The inner catch logs a failed profile insert and moves on, so the remaining
				// members are still processed.
				try {
					ps.executeUpdate();
				}catch (Exception e) {
					BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, CLASS_NAME, "addMembers(List members,String listId)", e.getMessage(), e);
				}
				}
             }
			ps.setString(1,listid);
			if(ps!=null)
				ps.close();
			ps=null;
			if(conn!=null)
				conn.close();
			conn=null;
			}

		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, CLASS_NAME, "addMembers(List members,String listId)", e.getMessage(), e);
		}
		finally {
			try {
				if (ps != null) ps.close();
				if (conn != null) conn.close(); 
			} catch (Exception ex) { }
		}
	}

	/**
	 * Inserts one 'available' link row for the member's id and list id, with created_by taken from
	 * the object. An SQLException from the insert is dropped without logging, and the method
	 * returns normally.
	 */
	private static void addMemberLink(MailListMember mlm){

		Connection conn =null;
		PreparedStatement ps =null;

		try{
			conn=BrisanoConnection.getWriteConnection("listmanagement");

			ps=conn.prepareStatement(INSERT_LIST_MEMBER);
			ps.setString(1,mlm.getMemberId());
			ps.setString(2,mlm.getListId());
			ps.setString(3,mlm.getCreatedBy());
			try {
				ps.executeUpdate();
			} catch (java.sql.SQLException sqle) {

			}
			if(ps!=null)
				ps.close();
			ps=null;
			if(conn!=null)
				conn.close();
			conn=null;

		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, CLASS_NAME, "addMemberLink(String listId,String memberId)", e.getMessage(), e);
		}
		finally {
			try {
				if (ps != null) ps.close();
				if (conn != null) conn.close(); 
			} catch (Exception ex) { }
		}
	}

	/**
	 * Marks the member as unsubscribed in one list and keeps the link row. When no row matches,
	 * nothing changes and nothing is reported. Binding is member id first, then list id, following
	 * UNSUBSCRIBE_MEMBER_FROM_LIST.
	 */
	public static void unSubscribeMember(String listid, String memberid){


		Connection conn =null;
		PreparedStatement ps =null;
		try{
			conn=BrisanoConnection.getWriteConnection("listmanagement");

			ps=conn.prepareStatement(UNSUBSCRIBE_MEMBER_FROM_LIST);
			ps.setString(1,memberid);
			ps.setString(2,listid);

			try {
				ps.executeUpdate();
			} catch (java.sql.SQLException sqle) {
				BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, CLASS_NAME, "unSubscribeMember(String listId,String memberId)", sqle.getMessage(), sqle);
			}

			if(ps!=null)
				ps.close();
			ps=null;
			if(conn!=null)
				conn.close();
			conn=null;

		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, CLASS_NAME, "unSubscribeMember(String listId,String memberId)", e.getMessage(), e);
		}
		finally {
			try {
				if (ps != null) ps.close();
				if (conn != null) conn.close(); 
			} catch (Exception ex) {  }
		}

		return ;
	}


	/**
	 * Writes mlm's status to its link row in the list given by the listid argument; mlm's own list
	 * id is not used. An SQLException from the update is dropped without logging.
	 */
	public static void changeMemberstatus(MailListMember mlm,String listid){


		Connection conn =null;
		PreparedStatement ps =null;
		try{
			conn=BrisanoConnection.getWriteConnection("listmanagement");


			ps=conn.prepareStatement(CHG_MEMBER_MBR_STAT);

			ps.setString(1,mlm.getStatus());
			ps.setString(2,mlm.getMemberId());
			ps.setString(3,listid);

			try {
				ps.executeUpdate();
				
			} catch (java.sql.SQLException sqle) {

			}

			if(ps!=null)
				ps.close();
			ps=null;
			if(conn!=null)
				conn.close();
			conn=null;

		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, CLASS_NAME, "changeMemberstatus(MailListMember member,String listId)", e.getMessage(), e);
		}
		finally {
			try {
				if (ps != null) ps.close();
				if (conn != null) conn.close(); 
			} catch (Exception ex) {  }
		}

		return ;
	}

	/**
	 * Draws a list id on a separate connection, stores it in the ManList and then inserts the row.
	 * On success the status is true and the data is replaced by the new id string; until then the
	 * data is the ManList. The id stays set on the ManList even when the insert fails.
	 */
	public static StatusObj addManagerList(ManList manlist){
		
		Connection conn =null;
		PreparedStatement ps =null;
		StatusObj statobj=new com.brisano.general.StatusObj(false, null, manlist);
		String listid=null;
		try{
			conn=BrisanoConnection.getWriteConnection("listmanagement");

			ps=conn.prepareStatement(INSERT_LIST);
			listid=getNewListId();
			manlist.setListId(listid);
		
			ps.setString(1,manlist.getManagerId());
			ps.setString(2,manlist.getListId());
			ps.setString(3,manlist.getListName());
			ps.setString(4,manlist.getListDesc());
			ps.setString(5,manlist.getUnitId());
			ps.setString(6,manlist.getUnSubMessage());
			ps.setString(7,manlist.getAuthRole());

			
			try {
				ps.executeUpdate();
				statobj.setStatus(true);
				statobj.setData(listid);
			} catch (java.sql.SQLException sqle) {
				// Any SQLException from the insert is reported with this message, whatever its
				// cause.
				statobj.setErrorMsg("Name already exists");

			}
		
			if(ps!=null)
				ps.close();
			ps=null;
			if(conn!=null)
				conn.close();
			conn=null;

		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, CLASS_NAME, "addManagerList(ManList manlist)", e.getMessage(), e);
		}
		finally {
			try {
				if (ps != null) ps.close();
				if (conn != null) conn.close(); 
			} catch (Exception ex) { }
		}

		return statobj;
	}

	/**
	 * Sets the status to true once the update runs, even if no row had the given list id, because
	 * the update count is not checked. Any SQLException gives the "Name already exists" message.
	 */
	public static StatusObj updateManagerList(ManList manlist){

	
		Connection conn =null;
		PreparedStatement ps =null;
		StatusObj statobj=new com.brisano.general.StatusObj(false, null, manlist);
		try{
			conn=BrisanoConnection.getWriteConnection("listmanagement");


			ps=conn.prepareStatement(UPDATE_LIST);

			ps.setString(1,manlist.getListName());
			ps.setString(2,manlist.getListDesc());
			ps.setString(3,manlist.getUnSubMessage());
			ps.setString(4,manlist.getListId());
			
			try {
				ps.executeUpdate();
				statobj.setStatus(true);
			} catch (java.sql.SQLException sqle) {
				statobj.setErrorMsg("Name already exists");
			}
			if(ps!=null)
				ps.close();
			ps=null;
			if(conn!=null)
				conn.close();
			conn=null;

		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, CLASS_NAME, "updateManagerList(ManList manlist)", e.getMessage(), e);
		}
		finally {
			try {
				if (ps != null) ps.close();
				if (conn != null) conn.close(); 
			} catch (Exception ex) {  }
		}

		return statobj;
	}

	/**
	 * Writes the editable profile fields for one member id. The status becomes true whenever the
	 * statement runs, even if no row matches. Any SQLException sets the "Name already exists"
	 * message, and m_name is left as it was.
	 */
	public static StatusObj updateMember(MailListMember mailmember){
		Connection conn =null;
		PreparedStatement ps =null;
		StatusObj statobj=new com.brisano.general.StatusObj(false, null, mailmember);
		try{
			conn=BrisanoConnection.getWriteConnection("listmanagement");

			ps=conn.prepareStatement(UPDATE_MEMBER);
			ps.setString(1,mailmember.getFirstName());
			ps.setString(2,mailmember.getLastName());
			ps.setString(3,mailmember.getEmail());
			ps.setString(4,mailmember.getPhone());
			ps.setString(5,mailmember.getCompany());
			ps.setString(6,mailmember.getJobType());
 			ps.setString(7,mailmember.getPlace());
 			ps.setString(8,mailmember.getAge());
			ps.setString(9,mailmember.getGender());
			ps.setString(10,mailmember.getEmailType());
			ps.setString(11,mailmember.getMemberId());

			try {
				ps.executeUpdate();
				statobj.setStatus(true);
			} catch (java.sql.SQLException sqle) {
				
				statobj.setErrorMsg("Name already exists");
			}
			if(ps!=null)
				ps.close();
			ps=null;
			if(conn!=null)
				conn.close();
			conn=null;

		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, CLASS_NAME, " updateMember(MailListMember member)", e.getMessage(), e);
		}
		finally {
			try {
				if (ps != null) ps.close();
				if (conn != null) conn.close(); 
			} catch (Exception ex) { }
		}

		return statobj;
	}

}
