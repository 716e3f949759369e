/*
 * Completes a hub join for a user whose details were placed in the session as a passive member,
 * and is invoked as a Struts action. It reads the user id and email from the session map and sets
 * the member status to ACTIVE or PENDING from the hub's approval type. If the user has no
 * club_member row yet, it takes a member id from a sequence, adds the hub membership, inserts a
 * member_profile row and a row on the manager's Passive Members mail list, and emails the hub
 * manager. It then clears the session markers and forwards to success with a message key, or
 * forwards to fail on any exception.
 */
package com.brisano.passivemember;

import com.brisano.general.DBManager;
import com.brisano.general.DbUtil;
import com.brisano.general.EmailObj;
import com.brisano.general.EmailTemplate;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.BrisanoMail;
import com.brisano.general.GenUtil;
import com.brisano.general.SendMailStatus;
import com.brisano.general.StatusObj;
import com.brisano.general.TemplateConverter;
import com.brisano.hub.HubMaster;
import com.brisano.hub.hubDB;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PassiveMemJoinCtrl extends Action {
    static final String CLASS_NAME = "PassiveMemJoinCtrl.java";
   

   /**
    * Ties the new member id to the hub manager, with the creation time taken from the database
    * clock.
    */
   static final String INSERT_MEMBER="insert into member_profile(manager_id,member_id,m_email,userid,created_at)"+
                             "	values (?,?,?,?,now())";
   /**
    * Every list membership inserted here starts with status 'available'.
    */
   static  final String INSERT_LIST_MEMBER="insert into mail_list_members(member_id,list_id,status,created_at) values(?,?,'available',now())";

   /**
    * Renders the manager alert's text and HTML bodies from the same placeholder map, so both carry
    * the same hub and manager names.
    */
   private static void sendEmail(String groupid){

         HashMap hm = null;
         hm=fillData(groupid);
         EmailTemplate infoObj=new EmailTemplate("13579","MEMBER_JOINED_ALERT_TO_MGR");
         String text_msg=TemplateConverter.getMessage(hm,infoObj.getTextFormat());
         String html_msg=TemplateConverter.getMessage(hm,infoObj.getHtmlFormat());
         BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"sendmail(groupid) for New Hub Member Joined " , " enetered the SendMail ", null);
         // Any mail failure is logged and swallowed, so a join that has already been written to
         // the database still reaches the success forward.
         try{
            EmailObj emailobj=BrisanoMail.getEmailObj();
            final String MAIL_CODE="MEMBER_JOINED_ALERT_TO_MGR";
            emailobj.setTo(GenUtil.getHMvalue(hm,"db_own_email"));
            emailobj.setFrom(infoObj.getFromMail());
            emailobj.setReplyTo(infoObj.getReplyToMail());
            emailobj.setSubject(infoObj.getSubjectFormat());
            emailobj.setTextMessage(text_msg);
            emailobj.setHtmlMessage(html_msg);
            emailobj.setSendMailStatus(new SendMailStatus("13579", MAIL_CODE, groupid, "1"));
            BrisanoMail.sendHtmlMail(emailobj);
          }catch(Exception e){
               System.out.println(" There is an error in send mail:"+e.getMessage());
              BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"sendmail(groupid) for New Hub Member Joined " , " Exception Occured ", new Object[]{e});
          }
        BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"sendmail(groupid) for New Hub Member Joined " , " ENDED the SendMail ", null);
    }

    /**
     * Joins user_profile to clubinfo on the manager id and reads only the first row; when the hub
     * has no match the map comes back empty.
     */
    private static HashMap fillData(String groupid){
        HashMap hm=new HashMap();       
        DBManager db=new DBManager();
        String sql="select clubname,email,first_name from user_profile,clubinfo where clubid=? and mgr_id=user_id;";
        String[] str={groupid};
        StatusObj statobj=db.executeSelectQuery(sql,str);
        if(statobj.getCount()>0){
              hm.put("#**TO_FIRST_NAME**#",db.getValue(0,"first_name",""));
              hm.put("#**HUB_NAME**#",db.getValue(0,"clubname",""));
              hm.put("db_own_email",db.getValue(0,"email",""));
        }
        return hm;
    }


    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
           HttpSession session = request.getSession();
           request.setAttribute("tasktitle","Join Hub");
           String listId="";
           String userid="";
           String email="";
           String groupid = request.getParameter("GROUPID");
           String unitid = request.getParameter("UNITID");
           String statement = request.getParameter("statement");
           String memberid="";
           // Only a session flagged as passive member goes on; any other request forwards to fail
           // before any query runs.
           if("passivemember".equals((String)session.getAttribute("PASSIVE_MEMBER"))){
                HashMap hm= (HashMap)session.getAttribute("PASSIVE_MEMBER_HASH");
                BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"hm is------------->:"+hm, "",null);
                // The flag alone is not enough, because the user id and email come from this map.
                if(hm == null)
                    return mapping.findForward("fail");
                userid=(String) hm.get("userid");
                email=(String) hm.get("email");

            }else{
                return mapping.findForward("fail");
            }
            // Missing approval data falls back to "Public". The match ignores case, so "public"
            // gives ACTIVE while a value such as "Moderated" gives PENDING.
            String clubapproval=GenUtil.getHMvalue(hubDB.getHubInfo(groupid),"club.memberapproval.type","Public");
            BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"clubapprovaltype is------------->:"+clubapproval, "",null);

            String status = "Public".equalsIgnoreCase(clubapproval)?"ACTIVE":"PENDING";           
            Map memberMap =  new HashMap();
            memberMap.put("clubid",groupid);
            memberMap.put("userid",userid);
            memberMap.put("isMgr","false");
            memberMap.put("status",status);
            memberMap.put("statement",statement);
            memberMap.put("created_by","Manual");
            memberMap.put("updated_by","Manual");
             // A null result means no club_member row exists for this hub and user, so a repeat
             // join skips every insert and the mail.
             String memberidcheck=DbUtil.getVal("select userid from club_member where clubid=? and userid=?",new String[]{groupid,userid});
             String mgrid=DbUtil.getVal("select mgr_id from clubinfo where clubid=?",new String[]{groupid});
             BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"mgrid is------------->:"+mgrid, "",null);
             // only users not yet in the hub are added and put on the passive members list
             if(memberidcheck==null){
             // One sequence value serves as the id for the hub membership, the profile row and the
             // list row, so all three stay linked.
             memberid=DbUtil.getVal("select nextval('seq_maillist') as memberid",new String[]{});
             memberMap.put("memberid",memberid);
             HubMaster.addMember(memberMap, null);
             // The list is found by its name prefix together with this hub as unit and its
             // manager, so mgrid must be read first.
             listId = DbUtil.getVal("select list_id from mail_list where list_name like 'Passive Members%' and unit_id=? and manager_id=?",new String[]{groupid,mgrid});
             BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"listid is------------->:"+listId, "",null);
             // The returned statuses are only logged, so a failed insert does not stop the later
             // steps or the mail.
             StatusObj stobj=DbUtil.executeUpdateQuery(INSERT_MEMBER,new String[]{mgrid,memberid,email,userid});

            BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"statusobj is------------->:"+stobj.getStatus(), "",null);


             StatusObj stb=DbUtil.executeUpdateQuery(INSERT_LIST_MEMBER,new String[]{memberid,listId});

            BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"statusobj isssssss------------->:"+stb.getStatus(), "",null);
            sendEmail(groupid);
             }

             // These markers are removed only on this path, so an exception earlier leaves them in
             // place and the same session can try again.
             session.removeAttribute("PASSIVE_MEMBER_HASH");
             session.removeAttribute("PASSIVE_MEMBER");
             // The message key follows the same approval test as the status, so the page tells
             // public joins from moderated ones.
             String message=("Public".equalsIgnoreCase(clubapproval) ? "publichubmember.join.done" : "moderatedhubmember.join.done");
             request.setAttribute("message",message);
            return mapping.findForward("success");
        } catch (Exception e) {
            BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"Exception in catch block is------------->:"+e, "",null);
            return mapping.findForward("fail");
        }

    }

}
