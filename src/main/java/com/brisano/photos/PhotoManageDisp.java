/*
 * Serves one page of the logged-in user's photos, ten per page, following the same flow as the
 * album listing. Session authData gives the user id, .pageIndex selects the page, a DBManager runs
 * the query and is placed on the request, and a count query feeds the pageNating navigation.
 * Alongside the rows, it exposes the StatusObj as STOBJ, plus PAGEINDEX, RECORDCOUNT and
 * TOTALRECORDS as strings for the view. Missing authData forwards to nologin, and other failures
 * become a ServletException.
 */
package com.brisano.photos;

import com.brisano.authentication.Authenticate;
import com.brisano.general.DBManager;
import com.brisano.general.DbUtil;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.PageUtil;
import com.brisano.general.StatusObj;
import com.brisano.pagenating.pageNating;

import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PhotoManageDisp extends Action {

	/**
	 * Binds user id, page size and offset in that order, with the newest photos first. The count
	 * column is the comment count from the database function getPhotoCommentsCount.
	 */
	String GET_ALL_PHOTOS_USER="select encrypt_photoid,photoname, getPhotoCommentsCount(photo_id||'') as count,  photo_id,uploadurl ,caption ,absoluteurl ,onclickurl, height,width,privacylevel,tags,status from  member_photos where user_id =? order by created_at desc limit ? offset ?";

	int getRecordCount(String userid)
	{
		// Totals every photo of the user for the navigation. A null or non-numeric result makes
		// parseInt throw, and execute rethrows it as a ServletException.
		return Integer.parseInt(DbUtil.getVal(" select count(*) from member_photos where user_id =?",new String[]{userid} ));
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		Authenticate authObj=null;
		try{
			authObj=(Authenticate)request.getSession().getAttribute("authData");
			if(authObj!=null){
			String userid=authObj.getUserID();

			int pageIndex=1;
			int no_of_records=10;
			int recordcount=0;
			String link="";
			int parameters[]=new int[]{0};


			try{
				pageIndex = Integer.parseInt(request.getParameter(".pageIndex"));
			}catch(Exception e){ pageIndex = 1;}

			// Stored after the fallback, so the view sees 1 when the parameter was missing or
			// malformed.
			request.setAttribute("PAGEINDEX",Integer.toString(pageIndex));
			// Page 2 gives offset 10 * (2 - 1) = 10, fetching rows 11 to 20.
			String offset=no_of_records* (pageIndex - 1) + "";
			String limit=Integer.toString(no_of_records);


			pageNating pagenat=new pageNating();
			DBManager dbmanager = new DBManager();
			request.setAttribute("dbmanager",dbmanager);
			StatusObj statobj=dbmanager.executeSelectQuery(GET_ALL_PHOTOS_USER,new String[]{userid,limit,offset});
			request.setAttribute("STOBJ",statobj);
			if(statobj!=null)
			recordcount=statobj.getCount();

			request.setAttribute("RECORDCOUNT",Integer.toString(recordcount));

			int total_records=getRecordCount(userid);
			request.setAttribute("TOTALRECORDS",Integer.toString(total_records));

			// Navigation is built only for a non-empty page. Errors while building it are printed
			// and dropped, leaving the success forward without PAGENAV.
			if(recordcount >0){
				//——————— To Get Pagenating Elements———————//
				link="/photos/managephotos?x=y";
				try{
				pagenat.setLink(PageUtil.appendLinkWithGroup(link,(HashMap)request.getAttribute("REQMAP")));
                                BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"photomangedisp.java","no_of_records areeeeee isss---> "+no_of_records,null,null);
                                BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"photomangedisp.java","pageIndex  isss---> "+pageIndex,null,null);
                                 BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"photomangedisp.java","recordcount  isss---> "+recordcount,null,null);
				pagenat.getPagenatingElements( 0 , pageIndex, no_of_records , total_records , recordcount);


				/* ——————- To display No.of Page Index Links ———————*/
				pagenat.setNo_Of_PageIndex(10);
				request.setAttribute("PAGENAV",pagenat);
				}catch(Exception e){System.out.println(e);}
			}
			return mapping.findForward("success");
			}
			return mapping.findForward("nologin");
		}catch(Exception e){throw new ServletException(e);}
	}
}
