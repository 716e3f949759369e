/*
 * Handles the unsubscribe link. It decodes refid into a user id, chooses the club's passive or
 * active members mail list from the user's membership status, suspends the user's club_member row
 * and marks their row on that list unsubscribed. Any exception forwards to fail; otherwise it
 * reaches success whether or not any rows matched.
 */
package com.brisano.passivemember;

import com.brisano.general.DbUtil;
import com.brisano.general.EncodeNum;
import com.brisano.general.BrisanoLogger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UnsubscribeMem extends Action {
    String CLASS_NAME = "UnsubscribeMem.java";

    /**
     * Both updates stamp updated_at from the database clock; this one binds user id first, then
     * club id.
     */
    String UPDATE_CLUBPASSIVEMEM_STATUS="update club_member set status='SUSPENDED',updated_at=now() where userid=? and clubid=?" ;
    String UPDATE_MAIL_LIST_MEMBER="update mail_list_members set status='unsubscribed',updated_at=now() where member_id=?" ;


    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        try {
            String refid = request.getParameter("refid");
            String groupid = request.getParameter("GROUPID");
            String listid="";
            // The decoded refid serves as the user id in authentication, member_profile and
            // club_member alike.
            String memshipstatus=DbUtil.getVal("select membership_status from authentication where user_id=?",new String[]{EncodeNum.decodeNum(refid)});
            BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"memshipstatus  is: "+memshipstatus, "",null);

            // passive (INDIRECT) members sit on the passive list, all others on the active list
            if("INDIRECT".equals(memshipstatus))
            listid=DbUtil.getVal("select list_id from mail_list where list_name like 'Passive Members%' and unit_id=?",new String[]{groupid});
            else
            listid=DbUtil.getVal("select list_id from mail_list where list_name like 'Active Members%' and unit_id=?",new String[]{groupid});

            BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"listid  is: "+listid, "",null);

            // If no list or no list row matches, member_id is null and the later update binds
            // null, which matches no row, while the club suspension still runs.
            String member_id=DbUtil.getVal("select a.member_id from mail_list_members a,member_profile b where a.member_id=b.member_id and list_id=? and b.userid=?",new String[]{listid,EncodeNum.decodeNum(refid)});
            BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"memberid  is: "+member_id, "",null);

            // The suspension runs before the list update, both run unconditionally, and neither
            // result is checked.
            DbUtil.executeUpdateQuery(UPDATE_CLUBPASSIVEMEM_STATUS,new String[]{EncodeNum.decodeNum(refid),groupid});

            DbUtil.executeUpdateQuery(UPDATE_MAIL_LIST_MEMBER,new String[]{member_id});

            
            return mapping.findForward("success");
        } catch (Exception e) {
             BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,CLASS_NAME,"Exception in catch block is------------->:"+e, "",null);
            return mapping.findForward("fail");
        }
    }
}
