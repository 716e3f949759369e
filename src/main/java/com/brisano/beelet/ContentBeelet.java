/*
 * Shows one stored block of content for a page location and a group. getData looks up the content
 * row linked to the request's contentportletid and to the groupid inside groupinfo, and returns
 * that row as a single map. DisplayContent wraps the map's desc value in a centered table. Any
 * failure or missing content leaves the rendered result empty.
 */
package com.brisano.beelet;

import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.StatusObj;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

public class ContentBeelet implements BeeletInf {
    /**
     * Starts empty, and GetTitle returns this field; getData's title entry does not change it.
     */
    public String Title="";
    public String GetTitle(){
    return Title;
    }

    public String DisplayContent(HashMap beeletRequestMap){
        StringBuffer sb = new StringBuffer();
	
	try{

            HashMap contentmaster = null;
	    String desc = null;
            StatusObj statobj = getData(beeletRequestMap);
	    if (statobj.getStatus()) {
                contentmaster = (HashMap)statobj.getData();
      		if (contentmaster != null) {
				desc = (String)contentmaster.get("desc");
				// Null or empty content produces no markup at all, so the method returns an empty
				// string.
				if (desc != null && !desc.equals("")) {
				sb.append("<table class='maintable' width='100%' align='center' cellspacing='0'>");
                           sb.append("<tr><td bgcolor='#EEEEE8'>");
                           sb.append("<table border='0' align='center' width='100%'>");                           
				sb.append("<tr><td align='center'>");
				sb.append(desc);
				sb.append("</td></tr></table></td></tr></table>");
				}
		}
	    }	
         }catch (Exception e){
            BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"beelet.ContentBeelet","DisplayContent()",e.getMessage(),e);
         }
    return sb.toString();
    }

  /**
   * Reads contentportletid and the groupid inside groupinfo from the request. A null request gives
   * session failed, and a missing groupinfo throws and returns the exception message as a failure.
   */
  public StatusObj getData(HashMap beeletRequestMap){
      StatusObj statobj=new StatusObj(false,"","");

         Connection con=null;
         HashMap rsVector = null;
         PreparedStatement pstmt=null;
         String query=null;
         boolean flag=false;

         try{
        // The subquery is compared with =, so the location table must hold at most one content id
        // per page and group, or the database rejects the query.
        query="select contentbeeletid, mgr_id,group_id,group_type, beelettitle,content from content_beelet where contentbeeletid=(select contentbeeletid from content_beelet_location where portletid=? and  group_id=?)";
                if(beeletRequestMap!=null){
                HashMap groupInfo=null;
                groupInfo=(HashMap)beeletRequestMap.get("groupinfo");
                con=(Connection)BrisanoConnection.getConnection();
                pstmt=con.prepareStatement(query);
				String pgid = (String)beeletRequestMap.get("contentportletid");
				pstmt.setString(1,pgid);
				pstmt.setString(2,(String)groupInfo.get("groupid"));
			
                ResultSet rs = pstmt.executeQuery();

			// the last matching row wins
			while (rs.next()) {
	                 HashMap attr = new HashMap();
                         // The result map renames mgr_id to manid, beelettitle to title and
                         // content to desc.
                         attr.put("contentbeeletid",rs.getString("contentbeeletid"));
                         attr.put("manid",rs.getString("mgr_id"));
                         attr.put("title",rs.getString("beelettitle"));
                         attr.put("desc",rs.getString("content"));
                         rsVector	= attr;
                         flag = true;
			}
                         rs.close();
                         pstmt.close(); pstmt=null;
                         con.close();
                         // On success the data is a single HashMap, not a Vector as in AgendaInfo.
                         if(flag){
                         statobj=new StatusObj(true,"Data retrived",rsVector);
                         }
                         else{
                         statobj=new StatusObj(false,"Data not found",null);
                         }
          }
          else{
             statobj=new StatusObj(false,"session failed",null);
	  }

       }catch(Exception e){
           statobj=new StatusObj(false,e.getMessage(),null);
       }
       finally{
       try{
           if(pstmt!=null){ pstmt.close(); pstmt=null;}
           // con is not cleared after its explicit close, so on success it is closed again here;
           // JDBC treats closing an already closed connection as a no-op.
           if(con!=null)con.close();
           }
           catch(Exception e){
            statobj=new StatusObj(false,e.getMessage(),null);
           }
        }
       return statobj;
   }
}
