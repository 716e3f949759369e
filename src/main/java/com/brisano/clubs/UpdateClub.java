/*
 * Struts action that applies a submitted club update. It reads the form data saved in the session
 * and validates it with hubDB.hubValidations. On errors it sends the error list back through the
 * "updateerror" forward. Otherwise it sets the club type to premium or basic. When a Public or
 * Moderated club becomes paid, it may first set up a default "member" membership and move every
 * member onto it. Last, it saves the hub info and forwards to "success" with the new id, or to
 * "failure". Any exception is rethrown as a ServletException.
 */
package com.brisano.clubs;

import com.brisano.general.DbUtil;
import com.brisano.general.EbeeConstantsF;
import com.brisano.general.StatusObj;
import com.brisano.hub.hubDB;
import com.brisano.util.RequestSaver;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UpdateClub extends Action{

    public ActionForward execute(ActionMapping mapping,
						 ActionForm form,
						 HttpServletRequest request,
						 HttpServletResponse response)throws Exception{

		try{
			HttpSession session=request.getSession();
			// Built with the session and the key UPDATE_CLUB_DATA_HASH, which the action reads
			// back from the session just after.
			RequestSaver rs=new RequestSaver(request,response,request.getSession(),"UPDATE_CLUB_DATA_HASH","session",true);
			String errorForward="updateerror";

			String app_label = EbeeConstantsF.get("club.label", "Bee Hive");
			String unitid=request.getParameter("UNITID");
 			// The UNITID request parameter takes precedence, and the session's entryunitid is the
 			// fallback.
 			if(unitid==null)unitid=(String)session.getAttribute("entryunitid");


			// Clears errors left from an earlier attempt so they are not shown again.
			session.removeAttribute("UPDATE_CLUB_DATA_ERROR_DATA");
			HashMap data=null;
			data=(HashMap)session.getAttribute("UPDATE_CLUB_DATA_HASH");
			Vector errorVector=null;
			errorVector=hubDB.hubValidations(data,null);
			String clubid = "";


			// When validation fails, the errors are stored for the form and the action returns
			// before any database change.
			if(errorVector.size()>0){
			session.setAttribute("UPDATE_CLUB_DATA_ERROR_DATA",errorVector);
			return mapping.findForward(errorForward);
			}
			session.removeAttribute("UPDATE_CLUB_DATA_ERROR_DATA");

			// The check is case-insensitive, so "Paid" or "paid" takes the premium path. Any other
			// value, or a missing one, makes the club basic.
			if("Paid".equalsIgnoreCase(request.getParameter("type")))
			{
				clubid=(String)data.get("clubid");
				// The membership steps run only when the session's prevclubtype is exactly
				// "Public" or "Moderated".
				if("Public".equals((String)session.getAttribute("prevclubtype")) || "Moderated".equals((String)session.getAttribute("prevclubtype")))
				{
					boolean haveActPend=true;
					String strQry="select count(*) from mail_list_members b,member_profile c where b.status='available' and b.member_id=c.member_id and "+
						  " b.list_id=(select list_id from mail_list where list_name like 'Active Members%' and unit_id=?)";

					String pendQry="select count(*) from mail_list_members b,member_profile c where b.status='available' and b.member_id=c.member_id and "+
						  " b.list_id=(select list_id from mail_list where list_name like 'Passive Members%' and unit_id=?)";
						  System.out.println("clubidddd---->"+clubid);
						String accx=DbUtil.getVal(strQry,new String[]{clubid});
						String pendx=DbUtil.getVal(pendQry,new String[]{clubid});
						// haveActPend stays true unless both count lookups return null.
						if((accx==null)&&(pendx==null)){
							haveActPend=false;
						}
					if(haveActPend)
					{
						String clubmembershipname=(String)data.get("clubname");
						if(true)
						{
							//create a default membership for the free to premium user
							String memshipname="member";
							String descn=" ";
							String price="0";
							String termprice="0";
							String madebytype="Monthly";
							try
							{
							// Creates a free "member" membership: price 0, Monthly term, ACTIVE.
							// Exceptions are swallowed so the lookup below still runs.
							ClubMemberShip clmsh=new ClubMemberShip();
							clmsh.setClubId(clubid);
							clmsh.setMemberShipName(memshipname);
							clmsh.setDescription(descn);
							clmsh.setPrice(price);
							clmsh.setTermPrice(termprice);
							clmsh.setMshipTerm(madebytype);
							clmsh.setStatus("ACTIVE");
							clmsh.setCreateType(null);
							ClubsDB.CreateMembership(clmsh);
							}
							catch(Exception ex){}
						}
							//update members to defaultmembership
						String defmemshipid=DbUtil.getVal("select membership_id from club_membership_master where clubid =?"+
						  					" and membership_name='member'",new String[]{clubid});
						// Moves every club_member row of the club to the "member" membership. This
						// runs only when that membership was found.
						String updmemshipidupd="update club_member set membership_id =? where clubid=?";
						if(defmemshipid!=null)
						DbUtil.executeUpdateQuery(updmemshipidupd,new String[]{defmemshipid,clubid});
					}
				}
				//update clubtype to premium
				String updclubty="update clubinfo set clubtype='premium' where clubid=?";
				DbUtil.executeUpdateQuery(updclubty,new String[]{clubid});
			}
			else
			{
				clubid=(String)data.get("clubid");
				//update clubtype to basic
				String upclqr="update clubinfo set clubtype='basic' where clubid=?";
				DbUtil.executeUpdateQuery(upclqr,new String[]{clubid});
			}
			// A count above zero means the hub info was saved. In that case getData holds the hub
			// id, which is stored in the session and the request.
			StatusObj statbj=hubDB.updateHubInfo(data);

			// The saved form data is cleared whether the save succeeded or failed.
			session.removeAttribute("UPDATE_CLUB_DATA_HASH");


			if(statbj.getCount()>0){
			session.removeAttribute("RECENT_UPDATED_HUBID");
			session.setAttribute("RECENT_UPDATED_HUBID",(String)statbj.getData());
			request.setAttribute("GROUPID",(String)statbj.getData());

			return mapping.findForward("success");
			}
			else {
			return mapping.findForward("failure");
			}
		}catch(Exception e){ throw new ServletException(e);}
	}
}
