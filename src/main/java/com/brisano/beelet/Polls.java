/*
 * Renders a portal poll as an HTML voting form, or an empty string when no poll should be shown.
 * DisplayContent reads the location id and the groupinfo map from the request map and proceeds
 * only if no controller is present or the controller's enabled list contains "polls". It then
 * calls getData to fetch the poll row and getPollChoices to fetch its choices, passing every
 * database text through escapeHtml before writing it. Each lookup opens and closes its own
 * connection from BrisanoConnection. DisplayContent logs any exception and returns whatever HTML
 * it had built up to that point.
 */
package com.brisano.beelet;

import com.brisano.authentication.Authenticate;
import com.brisano.event.BeeletController;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.StatusObj;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

public class Polls implements BeeletInf {
	public String Title="Polls";
	HashMap DataHash=null;
	public String GetTitle()
	{
		return Title;
	}
	/**
	 * Replaces the five HTML-special characters with entities, so a<b & "c" becomes a&lt;b &amp;
	 * &quot;c&quot;. String.valueOf turns a null value into the text "null", so a missing map
	 * entry renders as that word rather than failing.
	 */
	private static String escapeHtml(Object value)
	{
		String s=String.valueOf(value);
		StringBuffer out=new StringBuffer(s.length());
		for(int i=0;i<s.length();i++)
		{
			char c=s.charAt(i);
			switch(c)
			{
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
  /**
   * Returns an empty string when reqhash or its groupinfo map is null, when polls are not enabled
   * for the group, or when getData finds no poll row.
   */
  public String DisplayContent(HashMap reqhash){
	StringBuffer content=new StringBuffer();
	try{
		Connection con=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		String pollid="";
		String pollquestion="";
		String voteslabel="";
		String noofviewslabel="";
		String votespartail="";
		String noofviewspartial="";
		String voteurl="";
		String resulturl="";
		String resultlabel="";
		String voteslabelurl="";
		String noofviewslabelurl="";
		String choicetype="radio";
		int noofbars=0;
		int alternatecolorcount=0;
		if(reqhash!=null)
		{
			String pollLocationid=(String)reqhash.get("pollLocationid");
			HashMap hash=(HashMap)reqhash.get("groupinfo");
		StatusObj sObj=null;

		if(hash!=null)
		{	
		BeeletController BC=(BeeletController)hash.get("beeletcontroller");
		Authenticate authData=(Authenticate)reqhash.get("authData");
		String userId="";
		boolean canLoadBeelets=false;
		if(authData!=null)	
		{
			userId=authData.getUserID();

		}	
		else
		{
			// Without authentication data the hidden authid field is filled with "1".
			userId="1";
		}
		String groupId=(String)hash.get("groupid");
		String groupType=(String)hash.get("grouptype");
		// without a controller every beelet may load
		if(BC==null){canLoadBeelets=true;}else{
		   canLoadBeelets=BC.getEnabledBeeletsList().contains("polls");
		}
		if(canLoadBeelets)
		{
		sObj=getData(reqhash);
// getStatus is true only when getData found a row, and in that case the "status" key checked below
// is also "Yes".
if(sObj.getStatus()){
	HashMap pollInfo=(HashMap)sObj.getData();
	if(pollInfo!=null){
		if("Yes".equals((String)pollInfo.get("status")))
		{
		content.append("<table cellSpacing='0' class='maintable' width='100%'>");
content.append("<tr><td colSpan='2' bgcolor='#EEEEE8'>");
content.append("<table border='0' width='100%' align='center' class='portaltable'>");
// The form has no method attribute, so the browser submits authid, pollid and the selected
// choiceid as query parameters.
content.append("<form action='/portal/polls/vote_action'>");
content.append("<tr><td>");
content.append("<table border='0' width='100%' align='center'>");
content.append("<input type='hidden' name='authid' value='");
	content.append(userId+"' />");
content.append("<input type='hidden' name='pollid' value='");
	content.append(escapeHtml((String)pollInfo.get("pollid"))+"' />");
content.append("<tr><td align='center' class='subheader'>");
content.append(escapeHtml((String)pollInfo.get("pollname")));
content.append("</td></tr>");
content.append("<tr><td>");
content.append("<table border='0' width='100%' align='center'>");
content.append("<tr><td width='60%' colspan='3' class='data'>");
content.append(escapeHtml((String)pollInfo.get("pollquestion")));
content.append("</td></tr>");
content.append("</table></td></tr>");

			content.append("<tr><td>");
			content.append("<table border='0' width='100%' align='center'>");
			// getPollChoices returns null on a database error and an empty Vector when the poll
			// has no choices; either way no choice rows are written, but the submit button and
			// result link are still rendered.
			Vector choiceList = getPollChoices((String)pollInfo.get("pollid"));
			if(choiceList!=null && choiceList.size()>0)
			{
			  for(int k =0;k<choiceList.size();k++)
			   {
				 HashMap choicesHash = (HashMap)choiceList.elementAt(k);
					if(choicesHash != null)
					{
				       content.append("<tr><td align='right' width='30%' class='data'>");
				 
					   // All radios share the name choiceid, so the form submits only the one
					   // selected value.
					   content.append("<input type='radio' name='choiceid' checked='true'");
					   content.append("value='"+escapeHtml((String)choicesHash.get("choiceid"))+"' />");	
					   content.append("</td><td align='left' width='70%' class='data'>");
					   content.append(escapeHtml((String)choicesHash.get("choices")));
					   content.append("</td></tr>");
					 }
				 }
			}
			content.append("<tr><td colspan='3' width='100%' align='center'>");
			content.append("<input type='submit' name='submit' value='");
			// getData guarantees submittext is never empty, falling back to "Submit".
			content.append(escapeHtml((String)pollInfo.get("submittext"))+"' />");
			content.append("</td></tr><tr><td colspan='3' width='100%' align='center'>");
			content.append("<A basef='/portal/polls/' HREF='resultinfo?pollid=");
			content.append(escapeHtml((String)pollInfo.get("pollid")));
			content.append("'>Show Result</A></td></tr></table></td></tr>");
			content.append("</table><br></br>");
                        content.append("</td></tr></form>");
		                content.append("</table></td></tr></table>");	
	}
	  }
		  }
	  }		
	}
	}	
	}
	catch(Exception e)
	{
		BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR,
				"beelet.EventInfo", "getEvtInfo()", e.getMessage(), e);
	}
		return content.toString();
  }
  /**
   * Joins poll_location to poll_master on pollid, filtered by the request's location id and group
   * id, and reads only the first matching row. It returns true with the poll map when a row is
   * found; false with a map whose only key is status "No" when none is found; and false with null
   * data when reqhash is null or any exception occurs, for example when groupinfo is missing.
   */
  public StatusObj getData(HashMap reqhash){
	Connection con=null;
	PreparedStatement ps=null;
	ResultSet rs=null;
	String pollId="";
	String qry="select * from poll_location as a,poll_master as b where a.locationid=? and a.groupid=? and a.pollid=b.pollid";
	StatusObj retObj=null;
	boolean hasRec=false;
	try{
		if(reqhash!=null)
		{
		String pollLocationid=(String)reqhash.get("pollLocationid");
		HashMap hash=(HashMap)reqhash.get("groupinfo");
		String groupId=(String)hash.get("groupid");
		con=BrisanoConnection.getConnection();
		ps=con.prepareStatement(qry);
		ps.setString(1,pollLocationid);
		ps.setString(2,groupId);
		rs=ps.executeQuery();
		HashMap pollInfo=new HashMap();
		if(rs.next())
		{
			 pollInfo.put("pollid",rs.getString("pollid"));
			 pollInfo.put("pollname",rs.getString("pollname"));
			 pollInfo.put("pollpromotion",rs.getString("pollpromotion"));
			 pollInfo.put("pollquestion",rs.getString("pollquestion"));
			// The table's own status column goes under pollstatus, because the "status" key is
			// reserved for recording whether a row was found.
			pollInfo.put("pollstatus",rs.getString("status"));
			 pollInfo.put("startdate",rs.getString("startdate"));
			 pollInfo.put("closedate",rs.getString("closedate"));
			 pollInfo.put("pollquestion",rs.getString("pollquestion"));
			 pollInfo.put("noofchoices",rs.getString("noofchoices"));
			String submitbuttontext=rs.getString("submitbuttontext");
			// The literal-first equals call is null-safe, so both null and empty button text fall
			// back to "Submit".
			if(!"".equals(submitbuttontext) && submitbuttontext!=null){
			pollInfo.put("submittext",submitbuttontext);
			}else{
			 pollInfo.put("submittext","Submit");}
			 hasRec=true;		
		}
		
		if(hasRec)
			pollInfo.put("status","Yes");
		else
			pollInfo.put("status","No");

		// The resources are nulled after the explicit closes, so the finally block does not close
		// them a second time.
		rs.close();
		ps.close();
		rs=null;
		ps=null;
		con.close();
		con=null;
		if(hasRec==true)
		{
			retObj=new StatusObj(true,"Data retrived",pollInfo);
		}
		else
		{
			retObj=new StatusObj(false,"Data not found",pollInfo);
		}
       }
	   else
			   retObj=new StatusObj(false,"session failed",null);
		}
		catch(Exception ex){
	retObj=new StatusObj(false,ex.getMessage(),null);
	}
	finally{
	// This only runs with non-null resources when an exception skipped the explicit closes. If a
	// close fails here, its message replaces the result already built.
	try{
		if(ps!=null)
		ps.close(); 
		if(con!=null)
			con.close(); 
		}catch(Exception ex){
			retObj=new StatusObj(false,ex.getMessage(),null);
		}
	}

  	return retObj;
  }
  /**
   * Returns one map per poll row, holding the keys choices and choiceid, in the order the query
   * returns them. On any error the message is printed to standard output and null is returned
   * instead of the partial list.
   */
  Vector getPollChoices(String pollid)
  {
	String pollChoicesQry="select * from poll where pollid=?";
	Connection con=null;
	PreparedStatement ps=null;
	ResultSet rs=null;
	int k=0;
	HashMap hash=null;
	Vector infoVec=new Vector();
	try{
    con=BrisanoConnection.getConnection();
	ps=con.prepareStatement(pollChoicesQry);
	ps.setString(1,pollid);
	rs=ps.executeQuery();
	while(rs.next())
	{
		hash=new HashMap();
		hash.put("choices",rs.getString("choices"));
		hash.put("choiceid",rs.getString("choiceid"));
	    infoVec.add(hash);
	    hash=null;
	   }
		rs.close();
		ps.close();
		rs=null;
		ps=null;
		con.close();
		con=null;
	}
	catch(Exception ex){
	System.out.println("Error in getPollChoices()"+ex.getMessage());
	infoVec=null;
    }
	finally{
	try{
		if(ps!=null)
		ps.close();
		if(con!=null)
			con.close();
		}
		catch(Exception ex){}
		}
 return infoVec;
 }
 }
