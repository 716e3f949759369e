/*
 * Handles a member's profile edit form submission as a Struts action. It reads the logged-in user
 * from the session attribute "authData" and forwards to "nologin" if there is none. Otherwise it
 * loads that user's profile into a MemProfileModel and overlays the submitted form values. It then
 * validates the model: problems send the user back to "validate" with an error map, and a clean
 * result is saved through setMemProfile. A successful save also refreshes the login name, password
 * and email cached in the session's authData before forwarding to "success". A failed save, or any
 * exception, forwards to "failure".
 */
package com.brisano.editprofiles;

import com.brisano.authentication.Authenticate;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.GenUtil;
import com.brisano.general.StatusObj;
import com.brisano.useraccount.AuthInfo;
import com.brisano.useraccount.UserInfo;
import com.brisano.util.RequestSaver;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UpdateMemberProfile extends Action
{
	/**
	 * Returns one of four forwards: "nologin" when the session has no authData, "validate" when
	 * validation reports problems, "success" or "failure" from the save, and "failure" for any
	 * exception, which the catch below absorbs so none reaches the caller.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception
	{
		
		try{
		String userId = null;
		String acctStatus = null;
		RequestSaver saver = null;
		Map reqMap = new HashMap();
		StatusObj sobj = null;
		Authenticate authData = null;	
		// getSession() creates a session when none exists, so a new visitor gets an empty session
		// without authData and ends at the "nologin" forward.
		HttpSession session = request.getSession();
		authData = (Authenticate) session.getAttribute("authData");
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"updatememberprofile.java","authData is------------->:" +authData,"",null);
		if(authData!= null){
			// The session user's id, not any request value, chooses whose profile is loaded and
			// saved.
			userId = authData.getUserID();
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"updatememberprofile.java","UserId is------------->:" +userId,"",null);
			acctStatus = authData.getAcctStatusID();
		// The RequestSaver's map is the source of every single-valued field copied below; the
		// initial empty HashMap is replaced here.
		saver = new RequestSaver(request,response,session);
		reqMap = saver.getReqMap();
		// only the keys are logged, the values hold the submitted passwords
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"updatememberprofile.java","reqMap is------------->:" +(reqMap==null?null:reqMap.keySet()),"",null);
		MemProfileModel mmodel=new MemProfileModel();

		// The stored profile is loaded first and the form values are laid over it, so the model
		// carries the member's existing data, such as the database password read back after the
		// save.
		mmodel.getMemProfile(userId);  
		// Each value is looked up by its exact form field name, and the keys do not always match
		// the setter names ("companyurl", "favorite_stars", "Keywords"), so renaming a form field
		// means changing the key here too.
		mmodel.getAuthInfo().setUserName(GenUtil.getHMvalue(reqMap,"userName"));
		mmodel.getAuthInfo().setNewPassword(GenUtil.getHMvalue(reqMap,"newPassword"));
		mmodel.getAuthInfo().setRePassword(GenUtil.getHMvalue(reqMap,"rePassword"));
		mmodel.getUserInfo().setFirstName(GenUtil.getHMvalue(reqMap,"firstName"));
		mmodel.getUserInfo().setLastName(GenUtil.getHMvalue(reqMap,"lastName"));
		mmodel.getUserInfo().setGender(GenUtil.getHMvalue(reqMap,"gender"));
		mmodel.getUserInfo().setEmail(GenUtil.getHMvalue(reqMap,"email"));
		mmodel.getUserInfo().setPhone(GenUtil.getHMvalue(reqMap,"phone"));
		mmodel.getUserInfo().setCompany(GenUtil.getHMvalue(reqMap,"company"));
		mmodel.getUserInfo().setTitle(GenUtil.getHMvalue(reqMap,"title"));
		mmodel.getUserInfo().setIndustry(GenUtil.getHMvalue(reqMap,"industry"));
		mmodel.getUserInfo().setStreet(GenUtil.getHMvalue(reqMap,"street"));
		mmodel.getUserInfo().setCity(GenUtil.getHMvalue(reqMap,"city"));
		mmodel.getUserInfo().setCountry(GenUtil.getHMvalue(reqMap,"country"));
		mmodel.getUserInfo().setState(GenUtil.getHMvalue(reqMap,"state"));
		mmodel.getUserInfo().setZip(GenUtil.getHMvalue(reqMap,"zip"));

		mmodel.getUserInfo().setShareProfile(GenUtil.getHMvalue(reqMap,"shareProfile"));
		mmodel.getUserInfo().setCompanyURL(GenUtil.getHMvalue(reqMap,"companyurl"));
		mmodel.getUserInfo().setPersonalURL(GenUtil.getHMvalue(reqMap,"personalURL"));	

		// The birth date arrives as three separate fields and is set on the nested object returned
		// by getBirthDate.
		mmodel.getUserInfo().getBirthDate().setMonth(GenUtil.getHMvalue(reqMap,"month"));
		mmodel.getUserInfo().getBirthDate().setDay(GenUtil.getHMvalue(reqMap,"day"));
		mmodel.getUserInfo().getBirthDate().setYear(GenUtil.getHMvalue(reqMap,"year"));
		mmodel.getUserInfo().setEducation(GenUtil.getHMvalue(reqMap,"education"));
		mmodel.getUserInfo().setEduArea(GenUtil.getHMvalue(reqMap,"eduArea"));

		// Education history has five fixed numbered slots (university and year), and work history
		// below has five more (company, from year, to year).
		mmodel.getUserInfo().setUniversity1(GenUtil.getHMvalue(reqMap,"university1"));
		mmodel.getUserInfo().setUnivyear1(GenUtil.getHMvalue(reqMap,"univyear1"));
		
		mmodel.getUserInfo().setUniversity2(GenUtil.getHMvalue(reqMap,"university2"));
		mmodel.getUserInfo().setUnivyear2(GenUtil.getHMvalue(reqMap,"univyear2"));

		mmodel.getUserInfo().setUniversity3(GenUtil.getHMvalue(reqMap,"university3"));
		mmodel.getUserInfo().setUnivyear3(GenUtil.getHMvalue(reqMap,"univyear3"));

		mmodel.getUserInfo().setUniversity4(GenUtil.getHMvalue(reqMap,"university4"));
		mmodel.getUserInfo().setUnivyear4(GenUtil.getHMvalue(reqMap,"univyear4"));

		mmodel.getUserInfo().setUniversity5(GenUtil.getHMvalue(reqMap,"university5"));
		mmodel.getUserInfo().setUnivyear5(GenUtil.getHMvalue(reqMap,"univyear5"));

		mmodel.getUserInfo().setCompany1(GenUtil.getHMvalue(reqMap,"company1"));
		mmodel.getUserInfo().setFromyear1(GenUtil.getHMvalue(reqMap,"fromyear1"));
		mmodel.getUserInfo().setToyear1(GenUtil.getHMvalue(reqMap,"toyear1"));		

		mmodel.getUserInfo().setCompany2(GenUtil.getHMvalue(reqMap,"company2"));
		mmodel.getUserInfo().setFromyear2(GenUtil.getHMvalue(reqMap,"fromyear2"));
		mmodel.getUserInfo().setToyear2(GenUtil.getHMvalue(reqMap,"toyear2"));

		mmodel.getUserInfo().setCompany3(GenUtil.getHMvalue(reqMap,"company3"));
		mmodel.getUserInfo().setFromyear3(GenUtil.getHMvalue(reqMap,"fromyear3"));
		mmodel.getUserInfo().setToyear3(GenUtil.getHMvalue(reqMap,"toyear3"));	

		mmodel.getUserInfo().setCompany4(GenUtil.getHMvalue(reqMap,"company4"));
		mmodel.getUserInfo().setFromyear4(GenUtil.getHMvalue(reqMap,"fromyear4"));
		mmodel.getUserInfo().setToyear4(GenUtil.getHMvalue(reqMap,"toyear4"));

		mmodel.getUserInfo().setCompany5(GenUtil.getHMvalue(reqMap,"company5"));
		mmodel.getUserInfo().setFromyear5(GenUtil.getHMvalue(reqMap,"fromyear5"));
		mmodel.getUserInfo().setToyear5(GenUtil.getHMvalue(reqMap,"toyear5"));

		mmodel.getUserInfo().setNatvcity(GenUtil.getHMvalue(reqMap,"natvcity"));
		mmodel.getUserInfo().setNatvstate(GenUtil.getHMvalue(reqMap,"natvstate"));
		mmodel.getUserInfo().setNatvcountry(GenUtil.getHMvalue(reqMap,"natvcountry"));
		mmodel.getUserInfo().setInterests(GenUtil.getHMvalue(reqMap,"interests"));
		mmodel.getUserInfo().setFavoriteStars(GenUtil.getHMvalue(reqMap,"favorite_stars"));
		mmodel.setKeywords(GenUtil.getHMvalue(reqMap,"Keywords"));
		mmodel.getPrefInfo().setWeeklyNews(GenUtil.getHMvalue(reqMap,"weeklyNews"));

		// pref can hold several checked values, so it is read as an array straight from the
		// request instead of as a single map value; the array is null when no box was checked.
		String[] temp=request.getParameterValues("pref");
	    	mmodel.getPrefInfo().setPref(temp);
		
		mmodel.getPrefInfo().setFullTimeJob(GenUtil.getHMvalue(reqMap,"fullTimeJob"));
		mmodel.getPrefInfo().setPartTimeJob(GenUtil.getHMvalue(reqMap,"partTimeJob"));
		mmodel.getPrefInfo().setVolunteer(GenUtil.getHMvalue(reqMap,"volunteer"));
		
		// Validation must run on the fully populated model before setMemProfile; the save is
		// reached only when this status is false.
		sobj = mmodel.validateMemInfo(); 
		
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"updatememberprofile.java","sobj.getData() is------------->:" +sobj.getData(),"",null);
		if (sobj.getStatus() == true)
		{
			// A true status is treated as "errors found": its data is cast to HashMap and exposed
			// to the form page, and data of another type would throw and end at "failure".
			request.setAttribute("MEMBERPROFILE_EDIT_ERROR_MAP",(HashMap)sobj.getData());		
			return mapping.findForward("validate");
		}
		else
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"updatememberprofile.java","else alfter if loop is","",null);
		sobj = mmodel.setMemProfile();
		
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"updatememberprofile.java","status obj val "+sobj.getStatus(),"",null);
		// For the save, a true status means the profile was stored.
		if (sobj.getStatus() == true)
		{
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"updatememberprofile.java","sobj.getData() is------------->:" +sobj.getStatus(),"",null);
			AuthInfo authinfo= mmodel.getAuthInfo();
			UserInfo usrinfo= mmodel.getUserInfo();
			// The session copy is updated so later pages in this session see the new login name
			// without reading the database again.
			authData.UserInfo.put("LoginName",authinfo.getUserName());
			
				// A blank new password, for example "   " which trims to "", means the password
				// was not changed, so the session keeps the stored password from getDBPassword
				// instead.
				if(!(authinfo.getNewPassword()).trim().equals(""))
				{
					
					authData.UserInfo.put("Password",authinfo.getNewPassword());
				}
			
			else
			 authData.UserInfo.put("Password",authinfo.getDBPassword());
			// The email cached in the session is the one just submitted and saved.
			authData.UserInfo.put("Email",usrinfo.getEmail());
			
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"updatememberprofile.java","successs loop is","",null);
			
			return mapping.findForward("success");
		}
		else
		{
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"updatememberprofile.java","error loop is","",null);
			return mapping.findForward("failure");
		}



		}
		// Reached only when the session has no authData.
		return mapping.findForward("nologin");

		}
		catch(Exception e){
			// Every exception from the model, the database or the casts above is printed to
			// standard output and turned into the "failure" forward.
			System.out.println("Exception occured :"+ e);
			return mapping.findForward("failure");
			}

	}
}
