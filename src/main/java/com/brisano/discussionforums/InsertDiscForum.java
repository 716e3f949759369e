/*
 * Handles the add, update and delete requests for discussion forums, choosing the branch from the
 * "submit" request parameter. For Delete, execute passes forum or message ids to ForumDB and
 * forwards to success. For other purposes, validateData checks the form, copies its fields into a
 * map and saves that map and the error list in the session; once a logged-in user is found,
 * execute inserts or updates the forum from that map. When posting by mail is enabled, setDataToDb
 * asks a remote server to create a mailbox with a random password and records it in
 * custom_mail_box; on update, an existing mailbox row is set to ACTIVE or PENDING instead. The
 * session entries are removed only after a pass that reaches the success forward.
 */
package com.brisano.discussionforums;

import com.brisano.authentication.Authenticate;
import com.brisano.forum.ForumDB;
import com.brisano.general.DbUtil;
import com.brisano.general.EbeeConstantsF;
import com.brisano.general.BrisaNoValidations;
import com.brisano.general.BrisanoLogger;
import com.brisano.util.CoreConnector;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class InsertDiscForum extends Action {

    /**
     * Passed as the source name on every logger call in this class.
     */
    static final String FILE_NAME = "/discussionforums/InsertDiscForum.java";

    /**
     * Needs the map keys loginname, a_UNITID, GROUPID and forumid, and does nothing when loginname
     * is blank. Any exception is caught and printed here, so the caller cannot tell that no
     * mailbox was made, and the forum row it just saved remains.
     */
    public static void setDataToDb(HashMap hmap) {
        try {
            // With the default address, removing "support" leaves "@forum-mail.example", which is
            // appended to the login name both in the request and in the stored row.
            String domain = EbeeConstantsF.get("support.email", "support@forum-mail.example");
            // keep only the mail domain part of the support address
            domain = domain.replaceAll("support", "");
            String serverurl = EbeeConstantsF.get("email.server.url", "http://demo.ticketing.example:9090/testing/adduser.jsp");
            if ((String) hmap.get("loginname") != null && ((String) hmap.get("loginname")).trim().length() > 0) {

                CoreConnector ub = new CoreConnector(serverurl);
                // 130 random bits printed in base 32 give at most 26 characters; the same string
                // goes to the server and into the database row, so the two stay in step.
                String password = new BigInteger(130, new SecureRandom()).toString(32);
                ub.setQuery("loginname=" + (String) hmap.get("loginname") + domain + "&password=" + password);

                ub.setTimeout(30000);
                String Response = ub.MGet();
                System.out.println(Response);
                String customsql = "insert into custom_mail_box(unitid,groupid,purpose,refid,servername,password,loginname,status) values(?,?,?,?,?,?,?,?)";
                // The row is written whatever the server's response says; purpose FORUM and refid
                // set to the forum id link the mailbox to the forum, and validateData later finds
                // it by lower(loginname).
                DbUtil.executeUpdateQuery(customsql, new String[]{(String) hmap.get("a_UNITID"), (String) hmap.get("GROUPID"), "FORUM", (String) hmap.get("forumid"), EbeeConstantsF.get("email_server", "webmail.forum-mail.example"), password, (String) hmap.get("loginname") + domain, "ACTIVE"});
            }
        } catch (Exception e) {
            System.out.println("Exception in insertDiscForum.jsp setDatatoDb" + e.getMessage());
        }
    }

    /**
     * Returns true when the input is invalid, not when it is valid. The name, description and
     * status parameters must be present, because trimming a missing one throws and execute then
     * forwards to fail. The fields are copied into the map and session even when checks fail, so
     * the error pages can refill the form.
     */
    public static boolean validateData(HttpServletRequest request, HashMap hmap) {

        HttpSession session = request.getSession();

        boolean isInvalid = false;

        String loginname = null;
        Vector errors = new Vector();

        String name = request.getParameter("name").trim();
        String description = request.getParameter("description").trim();
        // Status is only trimmed; no rule is applied to it.
        String status = request.getParameter("status").trim();
        loginname = request.getParameter("loginname");
        if (loginname != null) {
            loginname = loginname.trim();
        } else {
            loginname = "";
        }

        if (name.length() == 0) {
            isInvalid = true;
            errors.add("Name should not be empty");
        }

        if (description.length() > 5000) {
            isInvalid = true;
            errors.add("Description should not exceed 5000 characters");
        }

        // Mailbox checks run only when enableposting is exactly "yes"; a blank login name is then
        // an error.
        if ("yes".equals(request.getParameter("enableposting"))) {

            if (loginname.length() > 0) {

                // On edit the name is looked up as submitted; on add it is lowercased and the
                // configured domain is appended, so "News" becomes "news@forum-mail.example" under
                // the default.
                String ql = loginname;
                if (!"yes".equals(request.getParameter("isedit"))) {
                    ql = loginname.toLowerCase() + EbeeConstantsF.get("email_domain", "@forum-mail.example");
                }
                // A null result means no mailbox row uses this name yet, so only the address
                // format is checked.
                String rfid = DbUtil.getVal("select refid from custom_mail_box where lower(loginname)=?", new String[]{ql});
                //If it is null this loginname is not assigned to anyone.
                if (rfid == null) {

                    if (!BrisaNoValidations.isStringValidForEmail(loginname, "Email Id")) {
                        errors.add("Invalid emailid");
                        isInvalid = true;
                    }

                } else if (!rfid.equals(request.getParameter("forumid"))) {
                    // A row whose refid equals the submitted forumid is accepted, so saving a
                    // forum again with its own address passes.
                    isInvalid = true;
                    errors.add("Emailid already exists ");
                }

            } else {
                isInvalid = true;
                errors.add("Invalid emailid ");
            }
        }

        // These are the raw, untrimmed parameters, not the trimmed values checked above.
        hmap.put("description", request.getParameter("description"));
        hmap.put("name", request.getParameter("name"));
        hmap.put("forumname", request.getParameter("name"));
        hmap.put("forumid", request.getParameter("forumid"));
        hmap.put("status", request.getParameter("status"));
        hmap.put("loginname", request.getParameter("loginname"));
        hmap.put("enableposting", request.getParameter("enableposting"));


        // Puts the upper-case GROUPID key that setDataToDb reads; the lower-case groupid and
        // grouptype keys below hold the same parameters for other consumers of the map.
        fillGroupData(request, hmap);

        hmap.put("groupid", request.getParameter("GROUPID"));
        hmap.put("grouptype", request.getParameter("GROUPTYPE"));
        hmap.put("createdby", "/discussionforums/InsertDiscForum.java");
        hmap.put("updatedby", "/discussionforums/InsertDiscForum.java");

        hmap.put("headertype", request.getParameter("headertype"));
        hmap.put("footertype", request.getParameter("footertype"));
        hmap.put("header1", request.getParameter("header1"));
        hmap.put("footer1", request.getParameter("footer1"));
        // Kept for the error forwards; execute removes both entries only after a successful add or
        // update.
        session.setAttribute("forumhash", hmap);
        session.setAttribute("errorvector", errors);

        return isInvalid;
    }

    /**
     * Copies the group parameters under upper-case keys and sets UNITID to a fixed value, whatever
     * the request holds.
     */
    public static void fillGroupData(HttpServletRequest request, HashMap hmap) {
        hmap.put("GROUPID", request.getParameter("GROUPID"));
        hmap.put("GROUPTYPE", request.getParameter("GROUPTYPE"));
        hmap.put("UNITID", "13579");
        hmap.put("PS", request.getParameter("PS"));
    }

    /**
     * Returns success, nologin, adderror, editerror or fail, or null when validation fails for a
     * purpose that is neither Add nor Update.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        try {

            HttpSession session = request.getSession();
            String id = "";
            String groupid = request.getParameter("GROUPID");
            int delCount = 0;
            HashMap hmap = new HashMap();

            String contextpath = request.getContextPath();
            String contextscope = "/portal";
            if ("/manager".equalsIgnoreCase(contextpath)) {
                contextscope = "/manager";

            }


            String purpose = request.getParameter("submit");
            BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, FILE_NAME, "FORUM - PURPOSE: " + purpose, "ENTERED PAGE ", null);
            // Delete skips validation and the session login lookup and always forwards to success
            // unless an exception is thrown.
            if ("Delete".equals(purpose)) {
                String deletemode = request.getParameter("mode");
                // Multiple mode deletes by the forumid values and single mode by the msgid values;
                // the mode string is passed on to ForumDB unchanged.
                if ("multiple".equals(deletemode)) {
                    String forumids[] = request.getParameterValues("forumid");
                    BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, FILE_NAME, "id is------------->:" + forumids, "", null);
                    if (forumids != null && forumids.length > 0) {
                        String message = "";
                        delCount = ForumDB.deleteDiscForum(forumids, deletemode, "No");
                        if (delCount > 0) {
                            message = EbeeConstantsF.get("hub.forum.deleted", "Forum deleted");
                        } else {
                            message = EbeeConstantsF.get("hub.forum.not.deleted", "Forum not deleted");
                        }
                        request.setAttribute("message", message);
                    }
                } else if ("single".equals(deletemode)) {
                    String messageid[] = request.getParameterValues("msgid");
                    if (messageid != null && messageid.length > 0) {
                        delCount = ForumDB.deleteDiscForum(messageid, deletemode, "No");
                    }

                    // Every "count" in the text is replaced by the number deleted, so 3 gives "3
                    // Forum Message(s) Deleted"; with no msgid values delCount stays 0.
                    String message = EbeeConstantsF.get("hub.forum.message.deleted", "count Forum Message(s) Deleted");
                    if (message.indexOf("count") != -1) {
                        message = message.replaceAll("count", delCount + "");
                    }

                    request.setAttribute("message", message);
                }

                BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, FILE_NAME, "FORUM - PURPOSE: " + purpose, "COMPLETED PAGE ", null);
                fillGroupData(request, hmap);
                return mapping.findForward("success");

            }
            // Validation runs before the login check, so an anonymous request with bad input still
            // gets the error forward rather than nologin.
            if (validateData(request, hmap)) {
                BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, FILE_NAME, "FORUM - PURPOSE: " + purpose, "Exited in ValidateData function", null);
                if ("Add".equals(purpose)) {
                    return mapping.findForward("adderror");
                } else if ("Update".equals(purpose)) {
                    return mapping.findForward("editerror");
                } else {
                    return null;
                }
            }
            Authenticate authUser = (Authenticate) session.getAttribute("authData");
            BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, FILE_NAME, "authData is------------->:" + authUser, "", null);
            if (authUser == null) {
                return mapping.findForward("nologin");
            }
            hmap.put("owner", authUser.getUserID());


            if ("Add".equals(purpose)) {
                // A positive id counts as success; it replaces the submitted forumid in the map so
                // the new mailbox row points at the new forum.
                int forumid = ForumDB.insertDiscForum(hmap);
                if (forumid > 0) {
                    hmap.put("forumid", forumid + "");
                    if ("yes".equals(request.getParameter("enableposting"))) {
                        // a_UNITID comes from the logged-in user and is kept apart from the fixed
                        // UNITID that fillGroupData sets.
                        hmap.put("a_UNITID", authUser.getUnitID());

                        setDataToDb(hmap);
                    }
                    request.setAttribute("message", EbeeConstantsF.get("hub.forum.created.message", "Forum created successfully"));
                }
            } else if ("Update".equals(purpose)) {
                // The template update below runs before the result of this call is checked, so it
                // happens even if the forum update returns zero or less.
                int forumid = ForumDB.updatetDiscForum(hmap);
                String ansr = null;
                ansr = DbUtil.getVal("select 'yes' from email_templates where purpose='FORUMS' and unitid=?  ", new String[]{authUser.getUnitID()});

                // The FORUMS template is changed only when the unit already has one and the user's
                // role code is not MEM.
                if ("yes".equals(ansr) && !"MEM".equals(authUser.getRoleCode())) {

                    DbUtil.executeUpdateQuery("update email_templates set header=?, footer=?, headertype=?, footertype=? where unitid=? and purpose='FORUMS'  ", new String[]{(String) hmap.get("header1"), (String) hmap.get("footer1"), (String) hmap.get("headertype"), (String) hmap.get("footertype"), authUser.getUnitID()});
                }
                if (forumid > 0) {

                    if ("yes".equals(request.getParameter("enableposting"))) {
                        hmap.put("a_UNITID", authUser.getUnitID());
                        System.out.println(request.getParameter("isedit"));
                        // An isedit value of "yes" means a mailbox already exists for this forum,
                        // so it is reactivated rather than created again on the server.
                        if (!"yes".equals(request.getParameter("isedit"))) {
                            setDataToDb(hmap);
                        } else {
                            DbUtil.executeUpdateQuery("update custom_mail_box set status='ACTIVE' where loginname=? and refid=? ", new String[]{(String) hmap.get("loginname"), (String) hmap.get("forumid")});
                        }

                    } else {
                        hmap.put("a_UNITID", authUser.getUnitID());
                        // Turning posting off marks the mailbox PENDING instead of deleting it, so
                        // a later edit with isedit "yes" can set it ACTIVE again.
                        DbUtil.executeUpdateQuery("update custom_mail_box set status='PENDING' where loginname=? and refid=? ", new String[]{(String) hmap.get("loginname"), (String) hmap.get("forumid")});

                    }
                    request.setAttribute("message", EbeeConstantsF.get("hub.forum.updated.message", "Forum updated"));
                }

            }

            session.removeAttribute("forumhash");
            session.removeAttribute("errorvector");
            BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, FILE_NAME, "FORUM - PURPOSE: " + purpose, "COMPLETED PAGE ", null);

            return mapping.findForward("success");


        } catch (Exception e) {
            // Exceptions are only logged at debug level, and control falls through to the fail
            // forward with the session entries left in place.
            BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, FILE_NAME, "Exception in catch block is------------->:" + e, "", null);
        }

        return mapping.findForward("fail");
    }
}
