/*
 * Saves an album from a submitted form. With ismanage set, it replaces the album's photo list and
 * cover. Otherwise it creates or edits the album from the field map held in the session under the
 * album id plus _CREATEALBUM, then adds the album's tags and photos. Photo URLs arrive as one
 * comma-separated parameter, and each is matched to a member photo by upload URL. Every write
 * after the album row names the session user, so an album id the user doesn't own changes nothing;
 * the session map is cleared on each logged-in path, and any exception leads to the failure
 * forward.
 */
package com.brisano.photoalbum;

import com.brisano.authentication.Authenticate;
import com.brisano.general.DbUtil;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.GenUtil;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class insertAlbumPhotos extends Action {

	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,	HttpServletResponse response) throws Exception {
		String submit=null;String photourls=null;
		String albumid=null;
		String thumbnail=null;
		String pvtpubtagval="";
		String[] pictures={};
		String ismanage=null;
		Authenticate authData=null;

		try{
			submit=request.getParameter("submit");
			photourls=request.getParameter("photourls");
			albumid=request.getParameter("albumid");
			thumbnail=request.getParameter("defaultphoto");
			System.out.println("thumbnailphoto: "+thumbnail);
			ismanage=request.getParameter("ismanage");
			String[] tags={};
			HashMap createAlbumMap=null;
			HttpSession session=request.getSession();
			authData=(Authenticate)session.getAttribute("authData");
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"ConfirmSettings.java","authData is------------->:"+authData,"",null);
			if(authData!=null){
			String userid=authData.getUserID();
			createAlbumMap=(HashMap)session.getAttribute(albumid+"_CREATEALBUM");
				String[] ritupics={};
				// Writes happen only for a Submit button value or an edit. Any other request just
				// clears the session map and returns success.
				if ("Submit".equals(submit)||"yes".equals(request.getParameter("isedit"))) {
			if(photourls!=null  && "".equals(photourls.trim())==false)
				{
			ritupics=GenUtil.strToArrayStr(photourls,",");
				}
			if("yes".equals(request.getParameter("ismanage")))
			{
				// The old photo list is deleted before the new one is inserted, so the result is
				// exactly the submitted URLs rather than a merge.
				DbUtil.executeUpdateQuery("delete from album_photos where albumid=? and albumid in (select albumid from album_master where userid=?) ",new String[]{albumid,userid});
				DbUtil.executeUpdateQuery("update album_master set photourl=? where albumid=? and userid=? ",new String[]{thumbnail,albumid,userid});
					if(ritupics!=null  && ritupics.length >0 )
					{
					 for(int i=0;i<ritupics.length ;i++)
		   		        {

		   			   // A URL with no matching member photo inserts nothing, and a URL matching
		   			   // several rows inserts one album row for each.
		   			   DbUtil.executeUpdateQuery("insert into album_photos(albumid,photoid) select ?,encrypt_photoid from member_photos where uploadurl=? and exists (select 1 from album_master where albumid=? and userid=?) ",new String[]{albumid,ritupics[i],albumid,userid});

		   		        }

					}
			}

			else
				{
			// Without the session map, nothing is written here, but the map key is still cleared
			// below.
			if(createAlbumMap!=null)
		        {
				String name=GenUtil.getHMvalue(createAlbumMap,"name","",true);
				String tagsval=GenUtil.getHMvalue(createAlbumMap,"tags","",true);
				System.out.println("tags: "+tagsval);
				String showfriends=GenUtil.getHMvalue(createAlbumMap,"showfriends","",true);
				if(tagsval!=null && "".equals(tagsval.trim())==false){
				tags=GenUtil.strToArrayStr(tagsval,",");}

				String privacylevel=GenUtil.getHMvalue(createAlbumMap,"privacylevel","",true);
				// A private album with showfriends chosen is stored as protected.
				if("showfriends".equals(showfriends) && "private".equals(privacylevel))
						privacylevel="protected";
				if("yes".equals(request.getParameter("isedit")))
				{

        		DbUtil.executeUpdateQuery("update album_master set name=?,privacylevel=?, tags=? where albumid=? and userid=? ",new String[]{name,privacylevel,tagsval,albumid,userid});
    			// Old tags are cleared so the loop below re-creates the set from the edited tag
    			// list.
    			DbUtil.executeUpdateQuery("delete from   album_tags where albumid=? and albumid in (select albumid from album_master where userid=?) ",new String[]{albumid,userid});
    		}
    		else
    		{
        		// New albums start in pending status, with created_at set by the database.
        		DbUtil.executeUpdateQuery("insert into album_master(userid,name,albumid,privacylevel,tags,created_at,status) values(?,?,?,?,?,now(),'pending')",new String[]{userid,name,albumid,privacylevel,tagsval});
    		}

		      if(tags!=null && tags.length>0)
		        {
				for(int i=0;i<tags.length ;i++)
		   		{
		   			DbUtil.executeUpdateQuery("insert into album_tags(albumid,tags) select ?,? where exists (select 1 from album_master where albumid=? and userid=?)",new String[]{albumid,tags[i],albumid,userid});
		   		}

		  	}

		if(ritupics!=null  && ritupics.length >0 )
		       {
					 for(int i=0;i<ritupics.length ;i++)
		   		{

		   			DbUtil.executeUpdateQuery("insert into album_photos(albumid,photoid) select ?,encrypt_photoid from member_photos where uploadurl=? and exists (select 1 from album_master where albumid=? and userid=?) ",new String[]{albumid,ritupics[i],albumid,userid});

		   	 	}
					   // The cover is updated here only when at least one photo URL was submitted.
					   DbUtil.executeUpdateQuery("update album_master set photourl=? where albumid=? and userid=? ",new String[]{thumbnail,albumid,userid});
		      }

				}


			}
			session.setAttribute(albumid+"_CREATEALBUM",null);

			}
			else
			{
				session.setAttribute(albumid+"_CREATEALBUM",null);
				return mapping.findForward("success");
			}
			}
			else
			return mapping.findForward("nologin");
		}catch(Exception e)
		{ System.out.println("Exceptoin Occured is"+e);return mapping.findForward("failure");}

	return mapping.findForward("success");
	}
}
