/*
 * Lets a logged-in user invite a list of email addresses to a club as passive members; the user's
 * own email serves as the manager address. execute cleans and splits the submitted address string
 * and keeps entries that look like addresses. It registers each one through
 * PassiveMemDB.AddPassiveMember with the club's approval type, read from the club's group
 * configuration. For each successful registration it fills the welcome template with fillData and
 * sends it through PassiveMemDB.SendEmail, adding the results into the count request attribute.
 */
package com.brisano.passivemember;

import com.brisano.authentication.Authenticate;
import com.brisano.general.Config;
import com.brisano.general.ConfigLoader;
import com.brisano.general.DbUtil;
import com.brisano.general.EbeeConstantsF;
import com.brisano.general.EmailTemplate;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.GenUtil;
import com.brisano.general.StatusObj;
import com.brisano.general.TemplateConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SendMails extends Action {
static final String CLASS_NAME="/passivemember/SendMails.java";
     // keeps only the entries that contain both an '@' and a '.'
     String[] getValidEmailid(String[] toidArr) {

        // This is not a full syntax check: "first.last@host" passes while "user@host" is dropped,
        // since the dot may sit anywhere. Order is kept, and an empty input gives an empty array.
        List l = new ArrayList();

        for(int i=0;i<toidArr.length;i++)
        {
          String tmppstr = toidArr[i];
              int ipos = tmppstr.indexOf('@');
              int ipos2 = tmppstr.indexOf('.');

              if((ipos!=-1)&&(ipos2!=-1))
               {
                 l.add(tmppstr);
               }
         }

         String ptoIDArr[] = new String[l.size()] ;

         // toArray fills the presized array, so the result length equals the number of kept
         // entries.
         ptoIDArr = (String[])l.toArray(ptoIDArr);

         return ptoIDArr;

     }


    /**
     * Maps each #**name**# placeholder of the welcome template to its value. firstname and
     * lastname are trimmed, so a null in either throws NullPointerException, which execute's catch
     * turns into fail.
     */
    public static HashMap fillData(String firstname,String lastname,String hubname,String mgremail,String memberbenefit,String groupid,String refid)
    {
        HashMap hm=new HashMap();
        hm.put("#**firstname**#",firstname.trim());
        hm.put("#**lastname**#",lastname.trim());
        hm.put("#**hubname**#", hubname);
        hm.put("#**mgremail**#",mgremail);
        hm.put("#**refid**#",refid);
        hm.put("#**groupid**#",groupid);
        hm.put("#**memberbenefits**#", memberbenefit);
        return hm;
    }


       

    /**
     * Forwards to fail when the session has no Authenticate object or anything throws. Otherwise
     * it forwards to success, even when no address was valid or no registration succeeded.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception {
        try {
        
            String firstname="";
            String lastname="";
            String hubname="";
            String mgremail="";
            String clubviewurl="";
            String clubsviewurl="";
            // Every link is built on the serveraddress setting, with the second argument of get as
            // the fallback host.
            String portalPath="http://"+EbeeConstantsF.get("serveraddress","www.hubsite.example");
            String groupid = request.getParameter("GROUPID");
            Authenticate au = (Authenticate)request.getSession().getAttribute("authData");
            BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"au isssssss"," au issssssss----------> "+au , null);

            if(au == null)
            return mapping.findForward("fail");

            String userid = au.getUserID();
            firstname = (String)au.UserInfo.get("FirstName");
            lastname=(String)au.UserInfo.get("LastName");
            hubname=DbUtil.getVal("select clubname from clubinfo where clubid=?",new String[]{request.getParameter("GROUPID")});
            mgremail=au.getEmail();
            clubviewurl=portalPath+"/hub/clubview.jsp?GROUPID="+request.getParameter("GROUPID");
            clubsviewurl=portalPath+"/hub/clubsview.jsp?UNITID=13579";
            String emailsstring=request.getParameter("emailsString");
            String memberbenefit=request.getParameter("memberbenefit");

            HashMap groupHash=new HashMap();
            groupHash.put("groupid",groupid);
            groupHash.put("grouptype","Club");
            // The club's config id is found from its id and type, and the loaded values are
            // attached before reading the approval type. The read passes Public as its default.
            Config conghm= ConfigLoader.getGroupConfig(groupHash);
            HashMap hmforconf=ConfigLoader.getConfig(conghm.getConfigID());
            BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"conghm isssssss"," conghm issssssss----------> "+hmforconf , null);
            conghm.setConfigHash(hmforconf);
            String clubapprovaltype=conghm.getKeyValue("club.memberapproval.type","Public");
            BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"clubapprovaltype isssssss"," clubapprovaltype issssssss----------> "+clubapprovaltype , null);
            String invid = request.getParameter("invid");

            if(emailsstring==null)
                emailsstring="";

            String emails[] = null;
            String cgurl="";
            String campurl = "/portal";
            EmailTemplate inv=new EmailTemplate("13579","WELCOME_PASSIVE_MEMBER (Manually added)");
            String subject = "";
            int result=0;
            String status="";
            // Without invid, spaces are stripped and ",," pairs collapsed to "," before splitting;
            // with invid the string is split as received.
            if (invid == null) {
                String fw1 = GenUtil.traverseString(emailsstring.trim()," ","");
                emailsstring = GenUtil.traverseString(fw1,",,",",");
            }
            emails = getValidEmailid(GenUtil.strToArrayStr(emailsstring,","));
            BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"emails "," emails ----------> "+emails, null);

            // getValidEmailid always returns an array, so this test always passes and an empty
            // list simply skips the loop.
            if (emails != null) {
                for (int i = 0; i < emails.length; ++i) {
                    String toid = emails[i];
                    StatusObj stobj=null;
                        // A false status skips the mail for that address without stopping the loop
                        // over the rest.
                        stobj=PassiveMemDB.AddPassiveMember(toid,groupid,clubapprovaltype);
                        BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"stobj.getStatus() "," stobj.getStatus() ----------> "+stobj.getStatus(), null);

                        if(stobj.getStatus()){
                            BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"Manual user creation status is: "+stobj.getStatus(),"",null);
                            HashMap hm=(HashMap)stobj.getData();
                            // encodedid is the reference id used as the refid placeholder and in
                            // the subscribe and unsubscribe links.
                            String ueid=(String)hm.get("encodedid");
                            String userId = (String)hm.get("userid");
                            String subsurl=portalPath+"/portal/passivemember/loginurl.jsp?refid="+ueid+"&GROUPID="+groupid;
                            String unsubUrl=portalPath+"/portal/passivemember/unsubscribe.jsp?UNITID=13579&refid="+ueid+"&GROUPID="+groupid;
                            // The values describe the sender and the club, not the invitee, so
                            // every recipient's body differs only in the refid placeholder.
                            HashMap hm1=fillData(firstname,lastname,hubname,mgremail,memberbenefit,groupid,ueid);
                            subject=inv.getSubjectFormat();
                            String html_body=TemplateConverter.getMessage(hm1,inv.getHtmlFormat());
                            BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"HTMLcontent "+html_body, "",null);
                            // SendEmail's return is added to a running total, so count reflects
                            // all sends so far. Example: three valid addresses with the second
                            // failing registration, and each send returning 1, leave count at "2".
                            // If no registration succeeds, count and ntype are never set.
                            result+=PassiveMemDB.SendEmail(toid,mgremail,userid,subject,html_body);
                            BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"result ","result is------------->:"+result, null);
                            request.setAttribute("count",Integer.toString(result));
                            request.setAttribute("ntype","Add Member");
                    }

                }

            }
            BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"jspservice(.."," toid= "+emailsstring, null);

            return mapping.findForward("success");
        } catch (Exception e) {
            BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"Exception in catch block is------------->:"+e, "",null);
            return mapping.findForward("fail");
        }
    }
}
