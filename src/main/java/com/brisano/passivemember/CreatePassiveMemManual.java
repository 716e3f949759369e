/*
 * Turns up to four manually entered rows of a passive-member form into club member profiles and
 * creates them through ClubDB. The session must hold the logged-in manager ("authData") and the
 * current group ("groupinfo"). Validation errors go into a map that is stored in the session as
 * "errorMap". If any row has an error, the request forwards to "success" and nobody is created.
 * Otherwise each profile is created, the number of successes is published as the request attribute
 * "added", and "CLUB_HASH" is cleared. Any exception forwards to "fail".
 */
package com.brisano.passivemember;

import com.brisano.authentication.AuthDB;
import com.brisano.authentication.Authenticate;
import com.brisano.clubmember.ClubDB;
import com.brisano.clubs.ClubMemberProfile;
import com.brisano.general.EbeeConstantsF;
import com.brisano.general.BrisaNoValidations;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.StatusObj;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CreatePassiveMemManual extends Action 
{
	/**
	 * Tag passed to every log call from this class.
	 */
	static final String CLASS_NAME = "/passivemember/CreatePassiveMemManual.java";

     
	/**
	 * Validates all filled rows before creating any member, so a bad row in any position blocks
	 * the whole batch.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm actionform, HttpServletRequest request, HttpServletResponse response)throws Exception
	{		
		
		try
		{
			HttpSession session = request.getSession();

			Authenticate authData = (Authenticate)session.getAttribute("authData");
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"authData is---------->:"+authData,"",null);

			// Without a logged-in manager in the session, no form data is read.
			if(authData == null)
			{
				return mapping.findForward("fail");
			}

			String mgrID = authData.getUserID();
			String unitID=authData.getUnitID();
			
			Map clubhash = null;
			ClubMemberProfile cmp=null;
			
				
			clubhash = (Map)(session.getAttribute("CLUB_HASH"));
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"clubhash is :"+clubhash,"",null);

			// A fresh map is stored in the session before it is filled, so the page sees errors
			// added later through the same reference, and errors from an earlier submit are
			// dropped.
			Map errormap = new HashMap();
			session.setAttribute("errorMap",errormap);

					
			HashMap groupinfo = (HashMap)session.getAttribute("groupinfo");
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"groupinfo is :"+groupinfo,"",null);

			// This club id is used only to load membership info; each profile's own club id comes
			// from its membershiptype token.
			String clubId = (String) groupinfo.get("groupid");
		
			Map mshipidnamemap=(Map)session.getAttribute("mshipidnamemap");
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"mshipidnamemap is :"+mshipidnamemap,"",null);				
			
			String serverAddress = "", clubUrl="";
			serverAddress = EbeeConstantsF.get("serveraddress", "http://www.hubsite.example");
			String httpAddress = serverAddress;
			if(!serverAddress.startsWith("http://")) httpAddress = "http://"+serverAddress;				
			

			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"cluburl is :"+clubUrl,"",null);				
				
			String mshipid = null; 	
			String stDate = ""; 
			String dueDate = ""; 
			String editid = "";
			String vals  = "";
			String refsource="";
			
			List<ClubMemberProfile> members =new ArrayList<ClubMemberProfile>();
			Map member = null;
			Map memberhash = null;
		
			String firstName = "";
			String lastName = "";
			String mobile = "";
			String email = "";
			String internalId = "";
			String street = "";
			String city = "";
			String state = "";
			String zip = "";
			String phone = "";

			editid="";
			List memberlist=null;
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"","",null);				

			Date currDate = new Date(); 

			AuthDB authdb = null;

			authdb = new AuthDB(); 				
						
			// The form has four fixed rows with numbered fields, e.g. row 2 reads firstname2,
			// lastname2, email2 and so on.
			for(int i = 1; i <=4; i++)
			{
				firstName = request.getParameter("firstname"+i).trim();
				lastName = request.getParameter("lastname"+i).trim();
				email = request.getParameter("email"+i).trim();
				street = request.getParameter("street"+i);
				city = request.getParameter("city"+i);
				state = request.getParameter("state"+i);
				zip = request.getParameter("zip"+i);
				phone = request.getParameter("phone"+i);
				internalId=request.getParameter("internalid"+i);
				String gender=request.getParameter("gender"+i);
				mobile=request.getParameter("mobile"+i);
				stDate = request.getParameter("startdate"+i);
				dueDate = request.getParameter("duedate"+i);

				// "<clubid>~<membershipid>"
				vals = request.getParameter("membershiptype"+i);
				// Tokens are consumed only for rows that pass the blank check below.
				StringTokenizer st = new StringTokenizer(vals,"~");
				
				// A row is skipped only when first name, last name and email are all empty;
				// filling any one of them validates all three.
				if(!("".equals(firstName) && "".equals(lastName) && "".equals(email))) 
				{

					StatusObj stObj=BrisaNoValidations.isValidStr(firstName, "First Name "+i);
								
					if(!stObj.getStatus())
					{
						// Errors are keyed by field name plus row number, e.g. "email3", so the
						// page can show each one next to its field.
						errormap.put("firstname"+i,stObj); 
					}

							
					stObj=BrisaNoValidations.isValidStr(lastName, "Last Name "+i);
					if(!stObj.getStatus())
					{
						errormap.put("lastname"+i,stObj); 
					}
					
					stObj=BrisaNoValidations.isValidEmail(email, "Email "+i);
					if(!stObj.getStatus())
					{
						errormap.put("email"+i,stObj); 
					}					
				

					java.util.Date now = null;
					cmp= new ClubMemberProfile();

					// On success isValidDate1 returns the parsed Date in getData. A start date
					// later than now reuses that status object with a new message and is recorded
					// as an error.
					stObj=BrisaNoValidations.isValidDate1(stDate, "Start Date"+i);
					if(!stObj.getStatus())
					{
						errormap.put("startdate"+i,stObj); 
					}
					else
					{
						now = new Date();
						if(now.before((Date) stObj.getData()))
						{
							stObj.setErrorMsg("Invalid Start Date "+i+". Start Date is after Current Date");
							errormap.put("startdate"+i,stObj); 
						}
					}		
					// an already passed due date marks the member with status 9

					Date enddate=null;
					// A blank due date is stored as null and skips validation and the status
					// check.
					if("".equals(dueDate.trim()))
					{
						dueDate=null;
					}
					else
					{					
						stObj=BrisaNoValidations.isValidDate1(dueDate, "Payment Due Date "+i);
						if(!stObj.getStatus())
						{
							errormap.put("duedate"+i,stObj); 
						}
						else
						{
							enddate=(Date)stObj.getData();
						}

						// enddate stays null when the due date failed to parse, so only a valid
						// past date sets the status. The date is compared with currDate, which is
						// taken once before the loop.
						if(enddate != null && enddate.before(currDate))
						{
							cmp.setStatus("9");
						}
					}
										

					// The value holds club id then membership id, e.g. "12~7" gives club 12 and
					// membership 7.
					String tokenClubId = st.nextToken();
					mshipid = st.nextToken();
					cmp.setClubId(tokenClubId);
					cmp.setManagerId(mgrID);
					cmp.setMemberShipId(mshipid);
					cmp.setFirstName(firstName);
					cmp.setLastName(lastName);
					cmp.setEmail(email);
					cmp.setStreet(street);
					cmp.setCity(city);
					cmp.setState(state);
					cmp.setZip(zip);
					cmp.setPhoneNo(phone);
					cmp.setInternalId(internalId);
					cmp.setMobile(mobile);
					cmp.setGender(gender);
					refsource="";
					// Records the manual origin and the manager, e.g. "Manual,manager id=m42".
					refsource="Manual,manager id="+mgrID;
					

					
					cmp.setRefSource(refsource);
					cmp.setStartDate(stDate);
					cmp.setDueDate(dueDate);
					cmp.setMembershipStatus("INDIRECT");
					// Rows with errors are still added here, but the list is used only when
					// errormap is empty.
					members.add(cmp);

				}
			}			
				
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"members "+members,"",null);				

			// The error case uses the same "success" forward as the normal case; the page tells
			// them apart by the contents of errorMap.
			if(!errormap.isEmpty())
			{
				BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"errorMap-------------> "+errormap,"",null);				
				return mapping.findForward("success");
			}
			else
			{
				BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"no errors","",null);				
				StatusObj stObj=null;
				int membercount=0;
				ClubMemberProfile currentmember=null;

				if(!members.isEmpty())
				{
					BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"there are members","",null);				


					ClubDB clubdb = new ClubDB();

					// Membership info is loaded once per request and shared by every
					// createPassiveMember call below.
					Vector memshipvec=clubdb.getClubMemShipInfo(clubId, authData.getUnitID());
					BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"memshipvec isss--------> "+memshipvec,"",null);					


					for(Iterator it = members.iterator(); it.hasNext();)
					{
						currentmember=(ClubMemberProfile)it.next();
						// Each member has its own try block, so one failure is logged and the
						// remaining members are still attempted.
						try
						{
							stObj = ClubDB.createPassiveMember(currentmember,authData,memshipvec);						
							BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"clubdb.createPassiveMember, stobj is :"+stObj.getStatus(),"",null);						
			
							if(stObj.getStatus())
							{							
								// Only members whose status came back true are counted.
								membercount=membercount+1;
							}
						}catch(Exception e)
						{
							
							BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"jsp service",e.getMessage(),e);
						}
					}
				}
				
				// Cleared only on the creation path, not when validation fails.
				session.setAttribute("CLUB_HASH",null);

				// E.g. 3 of 4 rows created gives "3"; when no row is filled the value is "0".
				request.setAttribute("added",Integer.toString(membercount));

				return mapping.findForward("success");
				
					
			}
			
		}catch(Exception e){
			// Any exception, including from a missing session attribute or form parameter, ends in
			// "fail".
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"UpdatePassiveMem.java","Exception in catch block is------------->:"+e,"",null);
			return mapping.findForward("fail");
		}//end of  catch block

				
	}// end of execute();

			
	
}//End of class CreatePassiveMemManual
