/*
 * Static data-access helpers for logs and their comments in log_master and log_comments, with
 * photo variants that reuse the same methods on photo_master and photo_comments by passing
 * different SQL. Searches go through buildQuery, which appends a where clause to a base select and
 * pushes each bind value onto a caller-supplied list in placeholder order; getlogs and
 * getRecordCount therefore filter identically. Every other method opens its own BrisanoConnection,
 * closes statement and connection on success and again in finally, and on exception prints the
 * message and returns a default such as 0, an empty map or vector, or null.
 */
package com.brisano.comments;

import com.brisano.general.DBManager;
import com.brisano.general.DbUtil;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.GenUtil;
import com.brisano.general.StatusObj;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class LogDb
{

	/**
	 * Returns one page of matching logs as a Vector of HashMaps, one map per row keyed by column
	 * label, or null when executeSelectQuery reports failure.
	 */
	public static Vector getlogs(java.util.HashMap rmap)
	{
		Vector logs=null;
		List bindList=new ArrayList();
		String getlogsQ="select getCommentsCount(logid||'') as count,rating,logid,"+ 
        "type,title,userid,  getMemberName(userid||'') as username,description,category,  "+ 
        "trim(to_char(posted_dt,'dd Mon')) as posted_dt1,isAny from log_master ";


		// Both paging values default to "0"; with no_of_records missing the query ends in limit 0,
		// which returns no rows.
		String initPresent=GenUtil.getHMvalue(rmap,"startfrom","0");
		String noOfRecords=GenUtil.getHMvalue(rmap,"no_of_records","0");
		// limit and offset are concatenated into the query, so only plain numbers are accepted
		if(initPresent==null || !initPresent.matches("\\d+"))
		{
			// Example: startfrom "20" passes unchanged, while "20abc" or "-5" becomes "0".
			initPresent="0";
		}
		if(noOfRecords==null || !noOfRecords.matches("\\d+"))
		{
			noOfRecords="0";
		}

		DBManager dbm=new DBManager();

		// The where clause and bind list must be built before order by and limit are appended,
		// because SQL requires that clause order.
		getlogsQ = buildQuery(getlogsQ,rmap,bindList);
		getlogsQ+=" order by posted_dt desc limit "+noOfRecords+" offset "+initPresent;
		// Bind values are passed as a String array in the order buildQuery added them, matching
		// the ? placeholders left to right.
		StatusObj statobj=dbm.executeSelectQuery(getlogsQ,(String [])bindList.toArray(new String[bindList.size()]));
		if(statobj.getStatus())
		{
			logs=new Vector();
			// Keys are the select's labels, so the date is under posted_dt1, not posted_dt.
			String columns[]=dbm.getColumnNames();
			HashMap logCommentsMap;
			for(int i=0;i<statobj.getCount();i++)
			{
				logCommentsMap=new HashMap();
				for(int j=0;j<columns.length;j++)
				{
					// A missing value is stored as "" rather than left out.
					logCommentsMap.put(columns[j],dbm.getValue(i,columns[j],""));
				}
				logs.addElement(logCommentsMap);

			}
		}

		return logs;
	}
	
    /**
     * Appends a where clause to query, which must end with a space. It always adds the date
     * window, then one "and" condition per supplied filter, adding the bind value in the same
     * order. An empty string skips a filter; for type, category, state and country the word All in
     * any case also skips it, but not for keyword.
     */
    public static String buildQuery(String query,java.util.HashMap rmap,List bindList)
    { 
        String keyword=GenUtil.getHMvalue(rmap,"keyword");
        String type=GenUtil.getHMvalue(rmap,"type");
        String category=GenUtil.getHMvalue(rmap,"category");
        // reqdate defaults to "5". parseInt lets only an integer reach the concatenated SQL, and
        // non-numeric text throws NumberFormatException to the caller.
        int reqdate=Integer.parseInt(GenUtil.getHMvalue(rmap,"reqdate","5",true));
        String state=GenUtil.getHMvalue(rmap,"state");
        String country=GenUtil.getHMvalue(rmap,"country");
        
        // Example: with reqdate 5 on the 10th, now()::date-5 is the 5th, so only posts dated from
        // the 6th onward match.
        query+="where posted_dt::date > now()::date-"+reqdate;
        if(!"".equals(keyword))
        {
            query=query+" and lower(title) like ? ";
            // The keyword is lowercased and wrapped in %, giving a case-insensitive substring
            // match on title; "Cat" binds as "%cat%". Any % or _ typed by the user also acts as a
            // wildcard.
            bindList.add("%"+keyword.toLowerCase()+"%");
        }
        if(!"".equals(type) && !"All".equalsIgnoreCase(type))
        {
            query=query+" and type=? ";
            bindList.add(type);
        }
        if(!"".equals(category) && !"All".equalsIgnoreCase(category))
        {
            query=query+" and category=? ";
            bindList.add(category);
        }
        if(!"".equals(state)&& !"All".equalsIgnoreCase(state))
        {
            query=query+" and state=? ";
            bindList.add(state);
        }
        if(!"".equals(country)&& !"All".equalsIgnoreCase(country))
        {
            query=query+" and country=? ";
            bindList.add(country);
        }
        // tag is read straight from the map, so null is checked here. Blank text after trimming is
        // skipped, but the untrimmed value is what gets bound.
        String tag=(String) rmap.get("tag");
        if(tag!=null && !"".equals(tag.trim()))
        {
            query+=" and lower(tags) like ? ";
            bindList.add("%"+tag.toLowerCase()+"%");
        }
        
        return query;        
    }
    
    
    
    
    /**
     * Counts all rows matching the same filters as getlogs but without limit or offset, giving the
     * total that paging needs.
     */
    public static int  getRecordCount(java.util.HashMap rmap){
     int LogsRecordCount=0;
        
        String query="select count(*) from log_master ";
       
        List bindList=new ArrayList();
    
       // DbUtil.getVal returns the count as text, and parseInt converts it.
       LogsRecordCount=Integer.parseInt(DbUtil.getVal(buildQuery(query,rmap,bindList),(String [])bindList.toArray(new String[bindList.size()])));
    
        return LogsRecordCount;
    }

	/**
	 * Overwrites eleven columns of the row whose logid is in the map, and stamps updated_dt with
	 * the database clock. Returns the number of rows updated, or 0 when an exception occurs.
	 */
	public static int updatelogs(HashMap logInfoMap)
	{
		Connection con=null;PreparedStatement ps=null;
		int i=0;
		String updateQ="update log_master set title=? ,updated_dt=current_timestamp,type=?,category=?,description=?,city=?,state=?,country=?,isANY=?,desctype=?,tags=?,rating=? where logid=?";
		try{
			con=BrisanoConnection.getReadConnection("comments");
			ps=con.prepareStatement(updateQ);
			ps.setString(1,(String) logInfoMap.get("title"));
			ps.setString(2,(String) logInfoMap.get("type"));
			ps.setString(3,(String) logInfoMap.get("category"));
			ps.setString(4,(String) logInfoMap.get("description"));
			ps.setString(5,(String) logInfoMap.get("city"));
			ps.setString(6,(String) logInfoMap.get("state"));
			ps.setString(7,(String) logInfoMap.get("country"));
			// The map key is lowercase isany, although the column is written isANY.
			ps.setString(8,(String) logInfoMap.get("isany"));
			ps.setString(9,(String) logInfoMap.get("desctype"));
			ps.setString(10,(String) logInfoMap.get("tags"));
			ps.setString(11,(String) logInfoMap.get("rating"));
			ps.setString(12,(String) logInfoMap.get("logid"));

			i=ps.executeUpdate();
			// Each resource is nulled right after it is closed, so the finally block does not
			// close it a second time.
			ps.close();ps=null;
			con.close();con=null;
		}catch(Exception ex){
				i=0;
			System.out.println("Error in updateClassifieds"+ex);
		}
		finally{
			try{
			if(ps!=null)ps.close();
			if(con!=null)con.close();
			}catch(Exception ex){}
		}
		return i;
	}


	 /**
	  * getLogInfo(String,String) reads fifteen fixed labels, so this select fills rating, desctype
	  * and tags with the letters a, b and c. Callers get those letters back in the map.
	  */
	 public static HashMap getPhotoLogInfo(String logId)
	 {
		String getLogInfoQPhoto="select userid,type,category,'a' as rating,'b' as desctype,'c' as tags,getMemberName(userid||'') as username, title,description,"+
		"to_char(posted_dt,'Month dd, yyyy  HH12:MI AM') as posted_dt1,city,state,country,isAny,photurl from photo_master where logid=?";
		 return getLogInfo(logId,getLogInfoQPhoto);

	}

	public static HashMap getLogInfo(String logId)
	{
		// The select names the photo column photurl as a fixed letter, so the shared reader finds
		// every label it expects.
		String getLogInfoQ="select userid,type,category,tags,rating,getMemberName(userid||'') as username, title,desctype,description,to_char(posted_dt,'Month dd, yyyy  HH12:MI AM') as posted_dt1,city,state,country,isAny,'a' as photurl from log_master where logid=?";
		return getLogInfo(logId,getLogInfoQ);
	}

	 /**
	  * Runs the given select with logId as its only bind value and copies the first row into a
	  * map. The map is never null: it stays empty when no row matches, and on an exception it
	  * keeps whatever keys were put before the failure.
	  */
	 public static HashMap getLogInfo(String logId,String getLogInfoQ)
	 {
		HashMap log=null;
		Connection con=null;PreparedStatement ps=null;ResultSet rs=null;
		log=new HashMap();
		try{
				con=BrisanoConnection.getReadConnection("comments");

		 		ps=con.prepareStatement(getLogInfoQ);
		 		ps.setString(1,logId);
		 		rs=ps.executeQuery();

			 	if(rs.next())
			 	{

					log.put("userid",rs.getString("userid"));
					log.put("type",rs.getString("type"));
					log.put("category",rs.getString("category"));
					log.put("tags",rs.getString("tags"));
					log.put("rating",rs.getString("rating"));
					log.put("desctype",rs.getString("desctype"));
					log.put("description",rs.getString("description").trim());
					log.put("title",rs.getString("title"));
					// Result labels are renamed for callers: posted_dt1 becomes posted_dt, isANY
					// becomes isany and photurl becomes photourl. JDBC matches column labels
					// case-insensitively.
					log.put("posted_dt",rs.getString("posted_dt1"));
					log.put("username",rs.getString("username"));
					log.put("city",rs.getString("city"));
					log.put("state",rs.getString("state"));
					log.put("country",rs.getString("country"));
					log.put("isany",rs.getString("isANY"));
					log.put("photourl",rs.getString("photurl"));
					
			 }
			ps.close();ps=null;
			con.close();con=null;

		 }catch(Exception e){
			System.out.println("exception in getLogInfo(String logid)"+e.getMessage());
		 }
		 finally{
		 	try{
			if(ps!=null)ps.close();
			if(con!=null)con.close();
			}catch(Exception ex){}
		}
		return log;
	}

	/**
	 * Inserts a new log and returns its generated id, or 0 if the insert fails or throws.
	 */
	public static int insertLogComments(HashMap logInfoMap)
	{
		String insertQ="insert into log_master(logid,type,rating,tags,  title,userid,desctype,description,category,posted_dt,city,state,country,isANY,review_logid) "+
	" values(?,?,?,?,?,?,?,?,?,current_timestamp,?,?,?,?,?)";
		Connection con=null;PreparedStatement ps=null;
		int i=0;int logid=0;
		try{
				con=BrisanoConnection.getReadConnection("comments");
			 	// The id comes from seq_logid before the insert. A sequence value is not returned
			 	// when the insert then fails, so ids can have gaps.
			 	String nextval=DbUtil.getVal("select nextval('seq_logid')",new String[]{});
			 	logid=Integer.parseInt(nextval);
				ps=con.prepareStatement(insertQ);
				ps.setString(1,nextval);
				ps.setString(2,(String) logInfoMap.get("type"));
				ps.setString(3,(String) logInfoMap.get("rating"));
				ps.setString(4,(String) logInfoMap.get("tags"));
				ps.setString(5,(String) logInfoMap.get("title"));
				ps.setString(6,(String) logInfoMap.get("userid"));
				ps.setString(7,(String) logInfoMap.get("desctype"));
				ps.setString(8,(String) logInfoMap.get("description"));
				ps.setString(9,(String) logInfoMap.get("category"));
				ps.setString(10,(String) logInfoMap.get("city"));
				ps.setString(11,(String) logInfoMap.get("state"));
				ps.setString(12,(String) logInfoMap.get("country"));
				ps.setString(13,(String) logInfoMap.get("isany"));
				// The same sequence value is stored as both logid and review_logid.
				ps.setString(14,nextval);
				i=ps.executeUpdate();
				ps.close();ps=null;
				con.close();con=null;

		}catch(Exception ex){
			System.out.println("Exception Occured in insertLogComments(HashMap): "+ex.getMessage());
		}finally{
			try{
			if(ps!=null)ps.close();
			if(con!=null)con.close();
			}catch(Exception ex){}
		}
		// Example: nextval 42 and one inserted row return 42; zero rows return 0.
		return i>0?logid:0;
	}

	public static Vector getAllCommentsToLog(String logId)
	{
		// There is no order by, so comments come back in whatever order the database returns them.
		String getMyLogQ1="select comment,userid,getMemberName(userid||'') as username,"+
		"trim(to_char(posted_dt,'Month dd, yyyy  HH12:MI AM')) as posted_dt1,isANY "+
		"from log_comments where logid=?";
		return getAllCommentsToLog(logId,getMyLogQ1);
	}

	/**
	 * Gets all the comments for the given log id
	 *@param logId
	 *@param getMyLogQ1 query selecting the comments
	 *@return all the comments for that log id
	 */
	public static Vector getAllCommentsToLog(String logId,String getMyLogQ1)
	{
		Connection con=null;PreparedStatement ps=null;
		ResultSet rs=null;
		HashMap comments=null;
		// The vector starts empty, so the result is never null; on an exception it still holds the
		// rows read before the failure.
		Vector allComments=new Vector();
		try{
			con=BrisanoConnection.getReadConnection("comments");
			ps=con.prepareStatement(getMyLogQ1);
			ps.setString(1,logId);
			rs=ps.executeQuery();
			while(rs.next())
			{
				comments=new HashMap();
				comments.put("comment",rs.getString("comment"));
				comments.put("userid",rs.getString("userid"));
				comments.put("username",rs.getString("username"));
				comments.put("posted_dt",rs.getString("posted_dt1"));
				comments.put("isany",rs.getString("isANY"));
				allComments.addElement(comments);
			}
			rs.close();
			ps.close();ps=null;
			con.close();
		}catch(Exception ex){
			System.out.println("Exception Occured in getAllCommentsToLog(String): "+ex.getMessage());
		}
		finally{
			try{
			if(ps!=null)ps.close();
			if(con!=null)con.close();
			}catch(Exception ex){}
		}
		return allComments;
	}

	/**
	 * Reuses the three-argument delete with the photo tables.
	 */
	public static int deleteFromPhotoLogMaster(String [] logIds)
	{
		String deleteLog="delete from photo_master where logid=?";
		String deleteLogComments="delete from photo_comments where logid=?";
		int deleted=0;
		deleted=deleteFromLogMaster(logIds,deleteLog,deleteLogComments);
		return deleted;

	}
	/**
	 * Deletes the given logs and their comments.
	 * @param logIds
	 *@return number of deleted logs
	 */
	public static int deleteFromLogMaster(String [] logIds)
	{
		int deleted=0;
		String deleteLog="delete from log_master where logid=?";
		String deleteLogComments="delete from log_comments where logid=?";

		deleted=deleteFromLogMaster(logIds,deleteLog,deleteLogComments);

		return deleted;
	}

	/**
	 * Works through each id in turn, deleting the master row first and then its comments. Only
	 * master rows add to the count. Example: for ids {"7","8"} where only 7 exists, the result is
	 * 1. On an exception partway, deletions already run stay done, and the count so far is
	 * returned.
	 */
	public static int deleteFromLogMaster(String [] logIds,String deleteLog,String deleteLogComments)
	{
		int deleted=0;
		Connection con=null;PreparedStatement ps=null;
		PreparedStatement ps1=null;

		try{
				con=BrisanoConnection.getReadConnection("comments");

			ps=con.prepareStatement(deleteLog);
			ps1=con.prepareStatement(deleteLogComments);

			for(int i=0;i<logIds.length;i++)
			{
				ps.setString(1,logIds[i]);
				ps1.setString(1,logIds[i]);

				deleted+=ps.executeUpdate();
				// The comment delete count is ignored, because the result counts logs only.
				ps1.executeUpdate();
			}

			ps.close();ps=null;
			ps1.close();ps1=null;
			con.close();con=null;
		}catch(Exception ex){

			System.out.println("error in deleteFromLogMaster(String [])"+ex.getMessage());
		}
		finally{
			try{
				if(ps!=null)ps.close();
				if(ps1!=null)ps1.close();
				if(con!=null)con.close();
			}catch(Exception ex){}
		}
		return deleted;
	}

	/**
	 *
	 *@param userId
	 *@return all the logs posted by that user id
	 */
	public static Vector getMyLogs(String userId)
	{
		// Returns every log of the user with no paging, newest first; the vector is empty when
		// none match.
		String getMyLogQ="select logid,type,title,userid,getMemberName(userid||'') as username,description,category,"+
			"trim(to_char(posted_dt,'dd Mon')) as posted_dt1 from log_master where userid=? order by posted_dt desc";
			Connection con=null;PreparedStatement ps=null;
			ResultSet rs=null;
			HashMap log=null;
			Vector logs=new Vector();
			try{
				con=BrisanoConnection.getReadConnection("comments");

				ps=con.prepareStatement(getMyLogQ);

				ps.setString(1,userId);
				rs=ps.executeQuery();

				 while(rs.next())
				 {
					 log=new HashMap();
					 log.put("logid",rs.getString("logid"));
					 log.put("title",rs.getString("title"));
					 log.put("userid",rs.getString("userid"));
					 log.put("type",rs.getString("type"));
					 log.put("username",rs.getString("username"));
					 log.put("category",rs.getString("category"));
					 log.put("posted_dt",rs.getString("posted_dt1"));
					 log.put("description",rs.getString("description"));
					 logs.addElement(log);

				 }
				rs.close();
				ps.close();ps=null;
				con.close();

			}catch(Exception ex){
			 	System.out.println("error in getMyLogs(String)"+ex.getMessage());
			}
			finally{
				try{
					if(ps!=null)ps.close();
					if(con!=null)con.close();
				}catch(Exception ex){}
			}
			return logs;
	}

	/**
	 *
	 *@param commentsHmap
	 *@return inserted comments, 0 when error, 1 in case of success
	 *
	 */
	public static int insertComments(HashMap commentsHmap)
	{
		// Map keys differ from the columns: authid fills userid and description fills comment.
		String insertCommentQ="insert into log_comments(logid,userid,commentid,comment,posted_dt,isANY) "+
" values(?,?,?,?,current_timestamp,?)";
		return insertComments(commentsHmap,insertCommentQ);
	}
	/**
	 * The comment id comes from seq_logcommentid. The given insert must have five placeholders in
	 * the order logid, userid, comment id, comment text, isANY. The return value is the number of
	 * rows inserted, or 0 on an exception.
	 */
	public static int insertComments(HashMap commentsHmap,String insertCommentQ)
	{
		Connection con=null;PreparedStatement ps=null;
		int i=0;

		try{
				con=BrisanoConnection.getReadConnection("comments");
				String nextval=DbUtil.getVal("select nextval('seq_logcommentid')",new String[]{});

			ps=con.prepareStatement(insertCommentQ);
			ps.setString(1,(String) commentsHmap.get("logid"));
			ps.setString(2,(String) commentsHmap.get("authid"));
			ps.setString(3,nextval);
			ps.setString(4,(String) commentsHmap.get("description"));
			ps.setString(5,(String) commentsHmap.get("isany"));


			i=ps.executeUpdate();
			ps.close();ps=null;
			con.close();con=null;
		}catch(Exception ex){
			System.out.println(ex.getMessage());
		}
		finally{
			try{
			if(ps!=null)ps.close();
			if(con!=null)con.close();
			}catch(Exception ex){}
		}
		return i;
	}


	/**
	 * @param rmap search values, "reqdate" and "type"
	 * @return the photo logs, or null when none are found or on error
	 */
	public static Vector getPhotologs(HashMap rmap)
	{
		Connection con=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		Vector logs=null;
		HashMap log=null;
		List bindList= new ArrayList();
		
		// The join keeps only photo logs whose photurl equals an uploadurl in member_photos. The
		// where clause begins here, which is why every later filter starts with "and".
		String getLogsPhotoQ="select getPhotoCommentsCount(logid||'') as count,logid, "+
		" type,title,userid, getMemberName(userid||'') as username, "+
		" description,category, trim(to_char(posted_dt,'dd Mon')) as posted_dt1,isAny, "+ 
		"  photurl from photo_master a,member_photos b where a.photurl=b.uploadurl  ";
		


		// This is the same day window as buildQuery, with reqdate again defaulting to 5.
		getLogsPhotoQ+=" and posted_dt::date > now()::date-"+Integer.parseInt(GenUtil.getHMvalue(rmap,"reqdate","5",true));
		String type=GenUtil.getHMvalue(rmap,"type");
		try{

			// Unlike the other methods, this one takes the connection named classifieds.
			con=BrisanoConnection.getReadConnection("classifieds");
			
			 // The type filter follows the same rule as buildQuery: empty or All in any case adds
			 // no condition.
			 if(!"".equals(type) && !"All".equalsIgnoreCase(type))
		        {
		           getLogsPhotoQ=getLogsPhotoQ+" and type=? ";
		            bindList.add(type);
		        }
			ps=con.prepareStatement(getLogsPhotoQ+" order by posted_dt desc");
			// JDBC parameter indexes start at 1, hence i+1.
			for(int i=0;i<bindList.size();i++)
			{
			  ps.setString((i+1),(String)bindList.get(i));
			}
	

			rs=ps.executeQuery();
			// logs stays null when nothing matches. The do/while loop is needed because rs.next()
			// has already moved onto the first row.
			if(rs.next())
			{

				logs=new Vector();
				do{
					log=new HashMap();
					log.put("logid",rs.getString("logid"));
					log.put("title",rs.getString("title"));
					log.put("userid",rs.getString("userid"));
					log.put("type",rs.getString("type"));
					log.put("username",rs.getString("username"));
					log.put("category",rs.getString("category"));
					log.put("posted_dt",rs.getString("posted_dt1"));
					log.put("description",rs.getString("description"));
					log.put("count",rs.getString("count"));
					log.put("isany",rs.getString("isANY"));
					log.put("photourl",rs.getString("photurl"));
					
					logs.add(log);
				}while(rs.next());
			}
			
			ps.close();ps=null;
			con.close();con=null;
		}catch(Exception ex){
			System.out.println("Exception Occured in getlogs(HashMap): "+ex);
			// After an exception the result is forced to null, discarding any rows already read.
			logs=null;
		}
		finally{
			try{
				if(ps!=null)ps.close();
				if(con!=null)con.close();
			}catch(Exception ex){}
		}
		return logs;
	}
}
