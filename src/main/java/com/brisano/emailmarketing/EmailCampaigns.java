/*
 * Lists the email campaigns created by the logged-in manager, newest campaign id first, as
 * EmailSchedule beans stored in the request attribute "CAMPMSHIPLIST". The query turns the stored
 * status code into a display label, and the scheduled date is formatted for display. With no
 * session user, a failed query or any exception the attribute is left unset, and exceptions are
 * only printed.
 */
package com.brisano.emailmarketing;

import com.brisano.authentication.Authenticate;
import com.brisano.emailschedule.EmailSchedule;
import com.brisano.general.DBManager;
import com.brisano.general.DateUtil;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.StatusObj;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class EmailCampaigns
{

	public static void emailcamps(HttpServletRequest request)
	{
		try{

			Authenticate authData=null;
			// The CASE maps status codes to labels: 'S' becomes Blasted, 'P' Scheduled, 'T'
			// Created, and any other code "other"; the bean's status is read from the aliased
			// column "status".
			String QRY_EMAIL_CAMP_LIST="SELECT camp_id,camp_name,CASE WHEN camp_status='S' THEN 'Blasted' WHEN camp_status='P' THEN 'Scheduled' WHEN camp_status='T' THEN 'Created' ELSE 'other' END as status,camp_scheddate  FROM email_campaign where manager_id=? order by camp_id desc";

			HttpSession session = request.getSession();
			authData = (Authenticate) session.getAttribute("authData");
			// The list stays null unless the query succeeds, so the attribute is only set after a
			// successful query.
			List eMembersList=null;
			if(authData==null) return;
			 DBManager dbManager = new DBManager();
			 // The only filter is manager_id, bound to the session user's id.
			 StatusObj ostatuObj = dbManager.executeSelectQuery(QRY_EMAIL_CAMP_LIST,new String[]{authData.getUserID()});
			if(ostatuObj!=null && ostatuObj.getStatus())
			 {
			 eMembersList=new ArrayList();
				int campcount=ostatuObj.getCount();
				for(int iCount=0;iCount<campcount;iCount++)
				{
				EmailSchedule p=new EmailSchedule();
					p.setCampId(dbManager.getValue(iCount,"camp_id",""));
					p.setCampName(dbManager.getValue(iCount,"camp_name",""));
					p.setCampStatus(dbManager.getValue(iCount,"status",""));
					// The raw column value is cast to Date, and a value of another type would
					// throw and be swallowed below; the pattern gives month/day/four-digit year,
					// then the hour without a leading zero, minutes and an AM/PM marker.
					p.setCampScheduledDate(DateUtil.getFormatedDate((Date)dbManager.getValueFromRecord(iCount,"camp_scheddate",null),"MM/dd/yyyy, h:mm a","").trim().trim());
						eMembersList.add(p);
				}
			// A successful query with no rows still sets an empty list.
			request.setAttribute("CAMPMSHIPLIST",eMembersList);
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"CampaignDesign.java","emailclist val isss11111111---> "+eMembersList,null,null);
			}

		}catch(Exception e)
		{
		// The exception is printed and dropped, so the caller continues without the list.
		System.out.println("Exceptoin Occured is"+e);
		}

	}

}
