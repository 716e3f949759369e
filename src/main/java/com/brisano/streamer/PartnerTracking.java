/*
 * Keeps daily impression and click tallies per event and partner in two summary tables, running
 * each update on its own thread. A caller chooses the routine with setInsertionType, supplies ids
 * through setters or a constructor argument, then starts the thread. run calls one routine while
 * holding a class-wide lock. Each routine selects today's row for the key, then either adds one to
 * the count and the cost to the running total, or inserts a new row with count 1. An impression
 * costs the configured cpm divided by 1000, and a click costs the cpc value itself.
 */
package com.brisano.streamer;

import com.brisano.general.DBManager;
import com.brisano.general.DbUtil;
import com.brisano.general.StatusObj;

import java.util.HashMap;
import java.util.Vector;

public class PartnerTracking extends Thread {
    private int timeout = 10000;

    private String message;
    private Vector events;
    private String query;
    /**
     * Static, so every instance in the JVM shares it. run holds it across each select-then-update
     * or select-then-insert sequence, so two threads cannot read the same count and both write the
     * same incremented value, or both insert a first row for the same key on the same day.
     */
    private static final Object SUMMARY_LOCK = new Object();

    /**
     * These fields are overwritten for each event in insertStreamerImpressions. partnerid is also
     * set by setPartnerId and read by the other routines, so one instance should run only one
     * routine at a time.
     */
    String refid = "";
    String cpm = "";
    String purpose = "";
    double cpmcost = 0.00;
    String partnerid = "";
    String eventid = "";
    String type = "";
    /**
     * Used only by insertHomeImpressions, which reads ids from it under the keys eventid0,
     * eventid1 and so on.
     */
    HashMap hmap;
    DBManager dbmanager = new DBManager();

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Expects a Vector of Vectors of HashMaps, each map carrying the keys eventid, cpm, purpose
     * and partnerid as Strings.
     */
    public PartnerTracking(Vector events) {
        this.events = events;
    }

    public PartnerTracking(HashMap hma) {
        this.hmap = hma;
    }

    public PartnerTracking() {

    }

    public void setPartnerId(String partnerid) {
        this.partnerid = partnerid;
    }

    public void setGroupId(String eventid) {
        this.eventid = eventid;
    }

    public void setInsertionType(String type) {
        this.type = type;
    }

    /**
     * Walks every map in every inner Vector. For each one it looks up today's summary row keyed by
     * refid, the literal EVENT, partnerid and purpose, then updates that row or inserts a new one.
     * Unlike the other routines, this one takes purpose and cpm from the map rather than from
     * settings.
     */
    public void insertStreamerImpressions() {
        for (int i = 0; i < events.size(); i++) {
            Vector vec = (Vector) events.get(i);
            for (int j = 0; j < vec.size(); j++) {
                HashMap eventHash = (HashMap) vec.elementAt(j);
                if (eventHash != null && eventHash.size() > 0) {
                    refid = (String) eventHash.get("eventid");
                }
                cpm = (String) eventHash.get("cpm");
                purpose = (String) eventHash.get("purpose");
                partnerid = (String) eventHash.get("partnerid");

                StatusObj stobj = dbmanager.executeSelectQuery("select impressioncount,total from impressions_summary where refid=? and ref_type=? and partnerid=? and purpose=? and date=current_date", new String[]{refid, "EVENT", partnerid, purpose});
                HashMap summMap = new HashMap();
                String count = "";
                String total = "";
                if (stobj.getStatus()) {

                    summMap.put("count", (dbmanager.getValue(0, "impressioncount", "0")));
                    summMap.put("total", (dbmanager.getValue(0, "total", "0")));
                    // Worked example: a stored impressioncount of "4" becomes "5". With cpm "2.50"
                    // the added cost is 2.50 / 1000 = 0.0025, so a stored total of 1.0 becomes
                    // 1.0025.
                    count = (Integer.parseInt((String) summMap.get("count")) + 1) + "";
                    double sum1 = Double.parseDouble((String) summMap.get("total"));
                    // Only NETWORK_ADVERTISING accrues cost. Any other purpose writes a total of
                    // 0.0, replacing whatever total was stored.
                    if ("NETWORK_ADVERTISING".equals(purpose)) {
                        cpmcost = ((Double.parseDouble(cpm)) * 1.00) / 1000;
                        sum1 = sum1 + cpmcost;
                    } else {
                        sum1 = 0.0;
                    }
                    total = sum1 + "";

                    DbUtil.executeUpdateQuery("update impressions_summary set impressioncount=?,total=? where refid=? and ref_type=? and partnerid=? and purpose=? and date=current_date", new String[]{count, total, refid, "EVENT", partnerid, purpose});

                } else {

                    count = "0";
                    if ("NETWORK_ADVERTISING".equals(purpose)) {
                        cpmcost = ((Double.parseDouble(cpm)) * 1.00) / 1000;
                        total = cpmcost + "";
                    } else {
                        total = "0";
                    }

                    // The first impression of the day is written as a literal 1 in the SQL, and
                    // the date is written with now().
                    DbUtil.executeUpdateQuery("insert into impressions_summary (refid, ref_type,partnerid,purpose,impressioncount,date,total) values(?,?,?,?,1,now(),?)", new String[]{refid, "EVENT", partnerid, purpose, total});
                }
            }
        }
    }

    /**
     * Uses eventid both as the group id for the settings lookup and as the refid of the summary
     * row, with purpose fixed to NETWORK_ADVERTISING. If no ACTIVE cpm exists, nothing is
     * recorded. Any exception, such as a cpm that will not parse, is printed and swallowed here.
     */
    public void insertImpressions() {
        String cpm = DbUtil.getVal("select cpm from  network_adv_listing_settings where groupid=? and status='ACTIVE'", new String[]{eventid});
        if (cpm != null && !"".equals(cpm))
            try {
                StatusObj stobj = dbmanager.executeSelectQuery("select impressioncount,total from impressions_summary where refid=? and ref_type=? and partnerid=? and purpose=? and date=current_date", new String[]{eventid, "EVENT", partnerid, "NETWORK_ADVERTISING"});
                HashMap summMap = new HashMap();
                String count = "";
                String total = "";
                if (stobj.getStatus()) {

                    summMap.put("count", (dbmanager.getValue(0, "impressioncount", "0")));
                    summMap.put("total", (dbmanager.getValue(0, "total", "0")));
                    count = (Integer.parseInt((String) summMap.get("count")) + 1) + "";
                    double sum1 = Double.parseDouble((String) summMap.get("total"));
                    // The cost is computed the same way in both branches. For example, a cpm of
                    // "4" adds 0.004 to the total.
                    cpmcost = ((Double.parseDouble(cpm)) * 1.00) / 1000;
                    sum1 = sum1 + cpmcost;
                    total = sum1 + "";

                    DbUtil.executeUpdateQuery("update impressions_summary set impressioncount=?,total=? where refid=? and ref_type=? and partnerid=? and purpose=? and date=current_date", new String[]{count, total, eventid, "EVENT", partnerid, "NETWORK_ADVERTISING"});

                } else {

                    count = "0";

                    cpmcost = ((Double.parseDouble(cpm)) * 1.00) / 1000;
                    total = cpmcost + "";

                    DbUtil.executeUpdateQuery("insert into impressions_summary (refid, ref_type,partnerid,purpose,impressioncount,date,total) values(?,?,?,?,1,now(),?)", new String[]{eventid, "EVENT", partnerid, "NETWORK_ADVERTISING", total});
                }

            } catch (Exception e) {
                System.out.println("Exception occured while inserting impressions  -----------" + e.getMessage());
            }

    }

    /**
     * Records one click for eventid and partnerid. The cost is the raw cpc, not divided by 1000.
     * This routine has no try/catch, so a parse failure propagates to run's catch.
     */
    public void insertClicks() {
        double cost;
        String cpc = DbUtil.getVal("select cpc from network_adv_listing_settings where groupid=? and status='ACTIVE' ", new String[]{eventid});
        if (cpc != null && !"".equals(cpc)) {
            cost = Double.parseDouble(cpc);
            StatusObj stobj = dbmanager.executeSelectQuery("select clickcount,total from clicks_summary where refid=? and ref_type=? and partnerid=? and purpose=? and date=current_date", new String[]{eventid, "EVENT", partnerid, "NETWORK_ADVERTISING"});
            HashMap summMap = new HashMap();
            String count = "";
            String total = "";
            if (stobj.getStatus()) {

                // The defaults here are empty strings, not "0". A missing value therefore makes
                // the parse calls below throw NumberFormatException, which run catches and prints.
                summMap.put("count", (dbmanager.getValue(0, "clickcount", "")));
                summMap.put("total", (dbmanager.getValue(0, "total", "")));

                int count1 = (Integer.parseInt((String) summMap.get("count"))) + 1;
                double sum = Double.parseDouble((String) summMap.get("total"));
                // Worked example: a stored clickcount of "2" and a total of "3.5" with cpc "0.75"
                // become "3" and "4.25".
                total = (sum + cost) + "";
                count = count1 + "";

                DbUtil.executeUpdateQuery("update clicks_summary set clickcount=?,total=? where refid=? and ref_type=? and partnerid=? and purpose=? and date=current_date", new String[]{count, total, eventid, "EVENT", partnerid, "NETWORK_ADVERTISING"});

            } else {

                // The first click of the day stores the cpc string exactly as it was read, as the
                // total.
                DbUtil.executeUpdateQuery("insert into clicks_summary (refid, ref_type,partnerid,purpose,clickcount,date,total) values(?,?,?,?,1,now(),?)", new String[]{eventid, "EVENT", partnerid, "NETWORK_ADVERTISING", cpc});


            }
        }
    }

    /**
     * Reads ids from hmap under the keys eventid0 through eventid(n-1), where n is the map size.
     * Each id with an ACTIVE cpm gets one NETWORK_ADVERTISING impression for the shared partnerid.
     * A failure on one id is printed, and the loop moves on to the next.
     */
    public void insertHomeImpressions() {
        String count = "";
        String total = "";
        String eid = "";
        if (hmap != null && hmap.size() > 0) {
            for (int i = 0; i < hmap.size(); i++) {
                eid = (String) hmap.get("eventid" + i);

                cpm = DbUtil.getVal("select cpm from network_adv_listing_settings where groupid=? and status='ACTIVE'", new String[]{eid});
                if (cpm != null && !"".equals(cpm)) {
                    try {
                        StatusObj stobj = dbmanager.executeSelectQuery("select impressioncount,total from impressions_summary where refid=? and ref_type=? and partnerid=? and purpose=? and date=current_date", new String[]{eid, "EVENT", partnerid, "NETWORK_ADVERTISING"});
                        HashMap summMap = new HashMap();

                        if (stobj.getStatus()) {

                            summMap.put("count", (dbmanager.getValue(0, "impressioncount", "0")));
                            summMap.put("total", (dbmanager.getValue(0, "total", "0")));
                            count = (Integer.parseInt((String) summMap.get("count")) + 1) + "";
                            double sum1 = Double.parseDouble((String) summMap.get("total"));
                            cpmcost = ((Double.parseDouble(cpm)) * 1.00) / 1000;
                            sum1 = sum1 + cpmcost;
                            total = sum1 + "";

                            DbUtil.executeUpdateQuery("update impressions_summary set impressioncount=?,total=? where refid=? and ref_type=? and partnerid=? and purpose=? and date=current_date", new String[]{count, total, eid, "EVENT", partnerid, "NETWORK_ADVERTISING"});

                        } else {

                            count = "0";
                            cpmcost = ((Double.parseDouble(cpm)) * 1.00) / 1000;
                            total = cpmcost + "";

                            DbUtil.executeUpdateQuery("insert into impressions_summary (refid, ref_type,partnerid,purpose,impressioncount,date,total) values(?,?,?,?,1,now(),?)", new String[]{eid, "EVENT", partnerid, "NETWORK_ADVERTISING", total});
                        }


                    } catch (Exception e) {
                        System.out.println("Exception occured while inserting impressions  --ffffff---------" + e.getMessage());
                    }
                }

            }
        }
    }

    /**
     * An exact, case-sensitive match on type selects the routine. Any other value, including the
     * default empty string, falls through to insertClicks. The lock covers the whole routine, so
     * summary writes from all instances run one after another.
     */
    public void run() {
        try {
            synchronized (SUMMARY_LOCK) {
            if ("impressions".equals(type)) {
                insertImpressions();
            } else if ("streamerimpressions".equals(type)) {
                insertStreamerImpressions();
            } else if ("homepageimpressions".equals(type)) {
                insertHomeImpressions();
            } else {
                insertClicks();
            }
            }

        } catch (Exception e) {

            System.out.println("***** NETWORK ERROR FROM Partner TRACKING :" + e.toString());
            e.printStackTrace();
        }


    }

}
