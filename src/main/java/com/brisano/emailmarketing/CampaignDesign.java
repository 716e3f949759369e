/*
 * Loads the campaign templates that belong to the logged-in manager within the manager's unit and
 * role, newest first, and exposes them to the view as a list of CampaignTemplate beans under the
 * request attribute "MSHIPLIST". Nothing is set when the session has no authData or the query
 * reports failure, and exceptions are printed and swallowed, so the view must allow the attribute
 * to be absent.
 */
package com.brisano.emailmarketing;

import com.brisano.authentication.Authenticate;
import com.brisano.campaign.CampaignTemplate;
import com.brisano.general.DBManager;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.StatusObj;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class CampaignDesign

 {

	public static void camplist(HttpServletRequest request)
	{
	try{
	String QRY_MEMBER_CAMP_LIST="select camp_id,camp_name,camp_title from campaign_templates where unitid=? and role=? and manager_id =? order by created_at desc";

		List iMembersList=new ArrayList();

		Authenticate authData=null;

		 HttpSession session = request.getSession();

		 authData = (Authenticate) session.getAttribute("authData");
		 if(authData==null) return;
		 DBManager dbManager = new DBManager();
		 // The array order must follow the placeholders: unit id, role code, then user id as
		 // manager_id.
		 StatusObj ostatuObj = dbManager.executeSelectQuery(QRY_MEMBER_CAMP_LIST,new String[] {authData.getUnitID(),authData.getRoleCode(),authData.getUserID()});
		 if(ostatuObj!=null && ostatuObj.getStatus())
			 {
				// getValue reads row by row from the result this same DBManager instance just
				// loaded, so the query must run on it first; each call passes "" as the third
				// argument for a column.
				int campcount=ostatuObj.getCount();
				for(int iCount=0;iCount<campcount;iCount++)
				{

				CampaignTemplate camp=new CampaignTemplate();

				camp.setCampId(dbManager.getValue(iCount,"camp_id",""));
				camp.setCampName(dbManager.getValue(iCount,"camp_name",""));
				camp.setCampTitle(dbManager.getValue(iCount,"camp_title",""));

					iMembersList.add(camp);

				}
				// On a successful query with zero rows the attribute is still set, to an empty
				// list, which the view can tell apart from a missing attribute after a failure.
				request.setAttribute("MSHIPLIST",iMembersList);

				BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"CampaignDesign.java","camplist val isss11111111---> "+iMembersList,null,null);

			}

	}catch(Exception e)
	{
	System.out.println("Exceptoin Occured is"+e);
	}


	}

}
