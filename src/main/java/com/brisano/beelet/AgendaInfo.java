/*
 * Renders a group's agendas as HTML tables read from the database. DisplayContent first calls
 * getAgendaMasterInfo, which reads the groupid inside the request's groupinfo map and returns one
 * map per agenda linked to that group, holding its id, name and row and column counts. For each
 * agenda it then calls getData, which loads that agenda's rows ordered by row position. It writes
 * each agenda as a titled sub-table whose cells are HTML-escaped. Both lookups report through a
 * StatusObj whose data is a Vector of maps on success and null otherwise, and DisplayContent
 * returns an empty string when the first lookup finds nothing.
 */
package com.brisano.beelet;

import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.StatusObj;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

public class AgendaInfo implements BeeletInf {
     /**
      * Public and mutable; GetTitle returns whatever is stored here, which is Agenda Info unless a
      * caller replaces it.
      */
     public String Title="Agenda Info";//default name for bee.

    public String GetTitle(){

    return Title;
    }

    /**
     * Replaces the five HTML-special characters with entities and copies every other character, so
     * a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. Null comes back as null, which
     * StringBuffer.append then writes as the text null.
     */
    private static String escapeHtml(String s){
        if (s == null) return null;
        StringBuffer out = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++){
            char c = s.charAt(i);
            switch (c){
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '&': out.append("&amp;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    /**
     * Builds the markup in one buffer. Any exception is logged, and the HTML appended before it is
     * still returned, so callers can receive a partly built table.
     */
    public String DisplayContent(HashMap beeletRequest ){

        StringBuffer sb = new StringBuffer();

        try{

            Vector rsVector = null;
            StatusObj statobj = getAgendaMasterInfo(beeletRequest);
             if (statobj.getStatus())
                  {
                    rsVector = (Vector)statobj.getData();
                    // The outer table and form are opened only when at least one agenda came back,
                    // so a group with none yields an empty string.
                    if (rsVector != null && rsVector.size() > 0)
                      {
                           sb.append("<body><table BORDER='0' width='100%' ALIGN='center' cellspacing='0'>");
                           sb.append("<tr><td bgcolor='#EEEEE8'><form action='msg_action'>");
                           sb.append("<table border='0' width='100%' align='center' class='maintable'>");
                            for(int j=0;j<rsVector.size();j++)
                              {
                                HashMap agmap=(HashMap)rsVector.elementAt(j);
                                // getAgendaMasterInfo sets status to Yes on every map it builds,
                                // so each agenda from it passes this check.
                                if (("Yes").equals((String)agmap.get("status")))
                                  {
                                  StatusObj objstatus1=getData(agmap);
                                      if (objstatus1.getStatus())
                                        {
                                              Vector resultant = (Vector)objstatus1.getData();
                                              // An agenda with no rows, or whose row query failed,
                                              // is left out entirely, title included.
                                              if (resultant != null && resultant.size() > 0)
                                                {
                                                        sb.append("<tr><td class='subheader' align='center'>");
                                                        sb.append(escapeHtml((String)agmap.get("agendaname")));
                                                        sb.append("</td></tr><tr><td width='100%'>");
                                                        sb.append("<table border='0' width='100%' align='center'  cellspacing='1'>");
                                                        // Row styling depends on both the list index and the
                                                        // stored row position. For positions 0, 1 and 2 the
                                                        // index runs 0, 1, 2, which gives a colheader row,
                                                        // an oddbase row and then an evenbase row.
                                                        for (int i = 0; i < resultant.size(); i++ )
                                                          {
                                                            HashMap rowMap = (HashMap)resultant.elementAt(i);
                                                             // The header position is checked only at even
                                                             // indexes, so a position-0 row that lands at an odd
                                                             // index is styled as oddbase.
                                                             if (i % 2 == 0)
                                                              {
                                                                if (rowMap != null)
                                                                {
                                                                  // row position 0 is the column header row
                                                                  if (("0").equals((String)rowMap.get("row")))
                                                                   {
                                                                   sb.append("<tr class='colheader'>");
                                                                    int l=1;
                                                                      // ncols is parsed again on each pass. A missing or
                                                                      // non-numeric value throws NumberFormatException,
                                                                      // and the outer catch then returns the partial
                                                                      // result.
                                                                      for (int k=0;k<Integer.parseInt((String)agmap.get("ncols"));k++)
                                                                      {

                                                                        sb.append("<td class='data'>");
                                                                        // Cells are read as cols1 to colsN, matching the
                                                                        // keys getData writes. l runs one ahead of k because
                                                                        // those names start at 1.
                                                                        sb.append(escapeHtml((String)rowMap.get("cols" + l)));
                                                                        sb.append("</td>");
                                                                        l++;
                                                                   }
                                                                   sb.append("</tr>");
                                                                  }
                                                                  else
                                                                    {
                                                                        sb.append("<tr class='evenbase'>");
                                                                        int l=1;
                                                                             for (int k=0;k<Integer.parseInt((String)agmap.get("ncols"));k++)
                                                                              {
                                                                                sb.append("<td class='data'>");
                                                                                sb.append(escapeHtml((String)rowMap.get("cols" + l)));
                                                                                sb.append("</td>");
                                                                                l++;
                                                                              }
                                                                        sb.append("</tr>");

                                                                    }
                                                                }
                                                              }
                                                              else
                                                                {
                                                                  sb.append("<tr class='oddbase'>");
                                                                  int l=1;
                                                                        for (int k=0;k<Integer.parseInt((String)agmap.get("ncols"));k++)
                                                                         {
                                                                           sb.append("<td class='data'>");
                                                                           sb.append(escapeHtml((String)rowMap.get("cols" + l)));
                                                                          sb.append("</td>");
                                                                          l++;
                                                                         }
                                                                sb.append("</tr>");
                                                              }
                                                          }

                                                         // Closes this agenda's sub-table and its enclosing
                                                         // row before the next agenda starts.
                                                         sb.append("</table></td></tr>");

                                                 }
                                        }
                                    }
                                }
                       // Closes the outer table, form and body that were opened before the agenda
                       // loop.
                       sb.append("</table></form></td></tr></table></body>");
           }
        }
    }catch (Exception e)
     {
     BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"beelet.EventInfo","getEvtInfo()",e.getMessage(),e);
     }
    return sb.toString();
}

/**
 * Expects the request map to hold a groupinfo map with a groupid. A null request map gives a
 * session failed status. A missing groupinfo throws inside the try and comes back as a failure
 * that carries the exception message.
 */
public StatusObj getAgendaMasterInfo(HashMap beeletRequestMap){
    Connection con=null;
    Vector rsVector = new Vector();
    String query = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    boolean flag = false;
    StatusObj statobj=null;

    try {
        // The subquery keeps only the agendas linked to the group through group_agenda.
        query="select * from agenda_master where agendaid in (select agendaid from group_agenda where groupid=?)";
        if (beeletRequestMap!=null){
            String groupid=(String)((HashMap)beeletRequestMap.get("groupinfo")).get("groupid");
            con=(Connection)BrisanoConnection.getConnection();
            pstmt=con.prepareStatement(query);
            pstmt.setString(1,groupid);
            rs = pstmt.executeQuery();
            while(rs.next()){
                HashMap attr=new HashMap();
                attr.put("agendaid",rs.getString("agendaid"));
                attr.put("agendaname",rs.getString("agendaname"));
                // Counts are kept as the strings the database returns; getData and DisplayContent
                // parse ncols themselves.
                attr.put("rows",rs.getString("noofrows"));
                attr.put("ncols",rs.getString("noofcols"));
                attr.put("status","Yes");
               rsVector.add(attr);
               attr=null;
               flag=true;
            }
            // On success everything is closed here and the references cleared, so the finally
            // block closes only what an exception left open.
            rs.close();
            pstmt.close();
            pstmt=null;
            con.close();
            con=null;
           // flag is set by any fetched row, so no rows means a failure status with null data
           // rather than an empty Vector.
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
    }
    catch(Exception e){
        statobj=new StatusObj(false,e.getMessage(),null);
    }
    finally{
           try{
               if(pstmt != null){ pstmt.close(); pstmt=null;}
               if(con != null){ con.close(); con=null;}
           }
           catch(Exception e){
               // A close error here replaces whatever status was set in the try or catch.
               statobj=new StatusObj(false,e.getMessage(),null);
           }
    }
return statobj;
}

   /**
    * Needs agendaid and ncols in the map. Each result row becomes a map of cols1 to colsN plus
    * row, which holds the rowposition as a string that DisplayContent compares with 0.
    */
   public StatusObj getData(HashMap reqMap){
       Connection con=null;
       Vector rsVector = new Vector();
       String query = null;
       PreparedStatement pstmt = null;
       ResultSet rs = null;
       boolean flag = false;
       StatusObj statobj=null;

         try{
            // Rows come back in rowposition order, and DisplayContent alternates row styles by
            // their index in this list.
            query="select * from agenda where agendaid=? order by rowposition";
            if (reqMap !=null){
                 String agid=(String)reqMap.get("agendaid");
                con=(Connection)BrisanoConnection.getConnection();
                pstmt=con.prepareStatement(query);
                pstmt.setString(1,agid);
                rs = pstmt.executeQuery();
                while (rs.next()){
                    // With ncols 3 the loop reads the columns cols1, cols2 and cols3 by name. If
                    // the agenda table lacks any of them, getString throws and the call returns a
                    // failure status.
                    int coundptr=Integer.parseInt((String)reqMap.get("ncols"));
                    HashMap attr=new HashMap();
                    for(int l=1;l<=coundptr;l++){
                    String colstr="cols"+ l;
                    attr.put("cols"+ l,rs.getString(colstr));
                    }
                                attr.put("row",rs.getString("rowposition"));
                                rsVector.add(attr);
                                 attr = null;
                                 flag = true;
                }
                rs.close();
                pstmt.close();
                pstmt=null;
                con.close();
                con=null;
                // No rows gives a failure status with null data, which DisplayContent treats as an
                // agenda to skip.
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
    }
         catch(Exception e){
         statobj=new StatusObj(false,e.getMessage(),null);
         }
         finally{
                     try{
                        if(pstmt != null){ pstmt.close(); pstmt=null;}
                        if(con != null){ con.close(); con=null;}
                     }
                     catch(Exception e){
                        statobj=new StatusObj(false,e.getMessage(),null);
                    }
                 }
return statobj;
}

}
