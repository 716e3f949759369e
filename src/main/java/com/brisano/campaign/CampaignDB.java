/*
 * Stores campaign templates and click-through records. insertCampaignClickThrough writes one row
 * on a write connection it opens and closes itself. addCampaignTemplate takes a new id from the
 * seq_campdesignid sequence and inserts a template, while updateCampaign rewrites the content
 * columns of an existing camp_id. insertEventCampaign fills a template's HTML, content and text
 * from two local portal pages, then creates a template and records its id in the event's config
 * under event.campaign.id, or updates the template already recorded there. The template's fields
 * must be set before add or update, because both read them straight into query parameters.
 */
package com.brisano.campaign;

import com.brisano.authentication.Authenticate;
import com.brisano.general.DbUtil;
import com.brisano.general.EbeeConstantsF;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.util.CoreConnector;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class CampaignDB {
    /**
     * Twelve placeholders, bound in the order of the params array in addCampaignTemplate;
     * created_by and updated_by are fixed literals and both timestamps come from now().
     */
    public static String INSERT_QUERY = "insert into campaign_templates(camp_id,manager_id,camp_name,camp_title,camp_content," +
        "camp_img1,camp_img2,camp_template,camp_text,camp_html, created_by,created_at, updated_by, updated_at,unitid,role) " +
        " values (?,?,?,?,?,?,?,?,?,?,'campaddt3',now(),'campaddt3',now(),?,?)";
    /**
     * Nine placeholders with camp_id last, matching the params array built in updateCampaign.
     */
    public static String UPDATE_QUERY = "update campaign_templates set camp_name=?," +
        "camp_title=?,camp_content=?,camp_img1=?,camp_img2=?,camp_template=?, " +
        " camp_text=?, camp_html=?  where camp_id=?";

    public static final String CLASS_NAME = "com.brisano.campaign.CampaignDB";

    /**
     * The click date is set by the database with now(), not by the caller.
     */
    static final String query = "insert into campaign_click_through(eid,itemid,action,date) values (?,?,?,now())";

    /**
     * Passes null for actioncode and returns the four-argument result.
     */
    public static boolean insertCampaignClickThrough(String eid, String itemId, String action) {
        return insertCampaignClickThrough(eid, itemId, null, action);
    }

    /**
     * Returns true only when exactly one row was inserted. It returns false without touching the
     * database for a blank or "null" eid, and also returns false when an exception is logged.
     */
    public static boolean insertCampaignClickThrough(String eid, String itemId, String actioncode, String action) {
        // The check is case-insensitive and trims first, so "  " and "NULL" are both rejected.
        if (eid == null || "".equals(eid.trim()) || "null".equalsIgnoreCase(eid)) {
            return false;
        }
        Connection con = null;
        PreparedStatement pst = null;
        boolean retrunValue = false;
        try {

            con = BrisanoConnection.getWriteConnection();

            pst = con.prepareStatement(CampaignDB.query);
            pst.setString(1, eid);
            pst.setString(2, itemId);
            pst.setString(3, action);

            int qu = pst.executeUpdate();
            if (qu == 1){
                retrunValue = true;
            }

            // Closing here and then nulling the references keeps the finally block from closing
            // them a second time.
            pst.close();
            pst = null;
            con.close();
            con = null;


        } catch (Exception e) {
            BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.ERROR, CLASS_NAME, "insertCampaignClickThrough", e.getMessage(), e);
        } finally {
            try {
                if (pst != null) {
                    pst.close();
                }
                if (con != null) {
                    con.close();
                }
            } catch (Exception ee) {
            }
        }
        return retrunValue;
    }


    /**
     * Returns the new camp_id, or null without inserting when the template is null.
     */
    public static String addCampaignTemplate(CampaignTemplate campaignTemplate) {
        String camp_id = null;
        if (campaignTemplate != null) {
            Authenticate authentication = campaignTemplate.getAuthData();


            // With no authentication data the role stays "MGR", while the manager id and unit id
            // are inserted as null.
            String role = "MGR";
            String userId = null;
            String unitId = null;
            if (authentication != null) {
                role = authentication.getRoleCode();
                userId = authentication.getUserID();
                unitId = authentication.getUnitID();
            }
            camp_id = DbUtil.getVal("select nextval('seq_campdesignid')", null);
            // The order must match the INSERT_QUERY columns: id, manager, name, title, content,
            // two images, template, text, html, then unit id and role.
            String[] params = {camp_id,
                userId, campaignTemplate.getCampName(),
                campaignTemplate.getCampTitle(), campaignTemplate.getCampContent(),
                campaignTemplate.getCampImg1(), campaignTemplate.getCampImg2(), campaignTemplate.getCampTemplate(),
                campaignTemplate.getCampText(), campaignTemplate.getCampHtml(), unitId, role};
            DbUtil.executeUpdateQuery(INSERT_QUERY, params);
        }
        return camp_id;
    }

    /**
     * Returns "0" for a null template; otherwise it returns the template's own campId, which is
     * also the last parameter that selects the row.
     */
    public static String updateCampaign(CampaignTemplate campaignTemplate) {
        String camp_id = "0";
        if (campaignTemplate != null) {
            String[] params = {campaignTemplate.getCampName(),
                campaignTemplate.getCampTitle(), campaignTemplate.getCampContent(), campaignTemplate.getCampImg1(),
                campaignTemplate.getCampImg2(), campaignTemplate.getCampTemplate(), campaignTemplate.getCampText(),
                campaignTemplate.getCampHtml(),
                campaignTemplate.getCampId()};
            camp_id = campaignTemplate.getCampId();
            DbUtil.executeUpdateQuery(UPDATE_QUERY, params);
        }
        return camp_id;
    }

    /**
     * The template must not be null, because its HTML, content and text are set before any check.
     * The result is the new id when the event has no recorded campaign, or the existing id after
     * updating it.
     */
    public static String insertEventCampaign(String unitid, String eventID, CampaignTemplate campaignTemplate) {

        // The server address comes from the localserveraddress setting and falls back to
        // localhost:80.
        String bHref = "http://"+EbeeConstantsF.get("localserveraddress","localhost:80");

        
        CoreConnector conn = new CoreConnector(bHref+"/portal/eventtemplate/createeventtemplate.jsp");

        // GROUPID and eventid both carry the event id.
        conn.setQuery("UNITID="+unitid+"&GROUPID="+eventID+"&eventid="+eventID);
        conn.setTimeout(30000);
        // The same fetched page becomes both the HTML source and the content of the template.
        String templateloc = conn.MGet();
        campaignTemplate.setCampHtml(templateloc);
        campaignTemplate.setCampContent(templateloc);
 

            // A second connector fetches the plain-text version from texttemplate.jsp with the
            // same query.
            conn = new CoreConnector(bHref+"/portal/eventtemplate/texttemplate.jsp");
            conn.setQuery("UNITID="+unitid+"&GROUPID="+eventID+"&eventid="+eventID);

        campaignTemplate.setCampText(conn.MGet());

        // The event's config_id is looked up in eventinfo; a null result means no campaign has
        // been recorded for this event yet.
        String campid = DbUtil.getVal("select value from config where config_id=(select config_id from eventinfo where eventid=?) and name ='event.campaign.id' ", new String[]{eventID});
        if (campid == null) {
            campid = addCampaignTemplate(campaignTemplate);
            // Because the config row is built by selecting from eventinfo, nothing is inserted if
            // the event has no eventinfo row.
            DbUtil.executeUpdateQuery("insert into config(name,value,config_id) select ?,?,config_id from eventinfo where eventid=? ", new String[]{"event.campaign.id", campid,eventID});

        } else {
            // The existing id must be set first, since updateCampaign uses it as the row key.
            campaignTemplate.setCampId(campid);
            campid = updateCampaign(campaignTemplate);

        }
        return campid;
    }

}
