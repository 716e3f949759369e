/*
 * Runs a single database insert on a separate thread, chosen by the process type. The type
 * "Signup" adds a group_partner row for the set user id. The type "listing" adds a
 * group_agent_settings row built from values in the constructor map. Callers set the type, plus
 * the user id or the map, before calling start.
 */
package com.brisano.streamer;

import com.brisano.general.DbUtil;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.StatusObj;

import java.util.HashMap;

public class SignupPartner extends Thread {
    private int timeout = 10000;

    String userid = "";
    String type = "";
    HashMap hmap = null;


    /**
     * The partnerid comes from the sequence group_partnerid, and only userid is bound. Title,
     * message and url are empty strings, and status is Active.
     */
    public static final String INSERTQ = "insert into group_partner (partnerid,title,message,userid,url,status,created_at) values (nextval('group_partnerid'),'','',?,'','Active',now())";

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public SignupPartner(HashMap hmap) {

        this.hmap = hmap;
    }

    public SignupPartner() {

    }

    public void setUserId(String userid1) {
        this.userid = userid1;
    }

    public void setProcessType(String type) {
        this.type = type;
    }


    /**
     * The update status is only logged at DEBUG level, never returned, so callers cannot tell
     * whether the insert succeeded.
     */
    public void addPartnertoGroups() {
        BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "signuppartner.java", "userid is" + userid, "", null);
        StatusObj stobj = null;
        stobj = DbUtil.executeUpdateQuery(INSERTQ, new String[]{userid});
        BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "signuppartner.java", "stobjt is" + stobj.getStatus(), "", null);
    }


    /**
     * Binds three placeholders in order: tagline, salecommission and groupid. Every other column
     * gets the fixed default written in the SQL.
     */
    final String INSERT_AGENT_SETTINGS = "insert into group_agent_settings (settingid,saleslimit,commtype,tagline,salecommission,groupid,purpose,description,showagents,approvaltype,header,terms_conditions,created_dt,enableparticipant,enablenetworkticketing,nts_approvaltype,participationtype,webshare,friendshare,socialeditable,webeditable) values((nextval('group_agent_settingid')),5000,'$',?,?,?,'event',' ','No','Yes',' ',' ',now(),'No','Yes','Auto', '3', '0', '50', 'Yes', 'Yes')";

    public void addGrouptoPartners() {
        StatusObj st = null;
        try {
            BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "SignupPartner.java", "<======hmap value iss====>" + hmap, "", null);
            // The map keys "/eventName", "commission" and "eventid" feed tagline, salecommission
            // and groupid, in that order. If hmap is null, the get call throws, and the catch
            // below prints the error.
            st = DbUtil.executeUpdateQuery(INSERT_AGENT_SETTINGS, new String[]{(String) hmap.get("/eventName"), (String) hmap.get("commission"), (String) hmap.get("eventid")});
            BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "SignupPartner.java", "st is------>" + st.getStatus(), "", null);

        } catch (Exception e) {
            System.out.println("Exception at addGrouptoPartners------" + e.getMessage());
        }
    }

    /**
     * The two checks are independent, case-sensitive comparisons. A type matching neither makes
     * the thread end without touching the database.
     */
    public void run() {
        try {
            if ("Signup".equals(type))
                addPartnertoGroups();
            if ("listing".equals(type))
                addGrouptoPartners();

        } catch (Exception e) {

            System.out.println("***** SIGNUP PARTNER ERROR :" + e.toString());
            e.printStackTrace();
        }


    }
}
