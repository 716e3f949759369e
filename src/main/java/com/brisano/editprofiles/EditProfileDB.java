/*
 * Runs fixed SQL against eventattendee, rsvpattendee, user_profile and authentication to read and
 * update attendee profiles. Each method opens its own connection from BrisanoConnection, read or
 * write, binds parameters, and copies each row into a HashMap keyed by column alias. Statement and
 * connection are closed in finally. Exceptions are caught inside: lookups and lists return null,
 * and the update returns 0, so callers see failure only through those values. In single-profile
 * maps the statement column is stored under "pitch", which EditAttendeeProfile.SetProfileData
 * reads.
 */
package com.brisano.editprofiles;

import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Vector;

public class EditProfileDB {

    final String FILE_NAME = "EditProfileDB";

    /**
     * Returns the thirteen columns that getAttendeeProfile copies, matched on attendeekey.
     */
    final String GET_ATTENDEE_PROFILE = "select firstname,lastname,email,phone,company,title,city,state,country,zip,statement,gender,shareprofile from eventattendee where attendeekey=?";
    /**
     * The fourteen placeholders are bound by position in UpdateAttendeeProfile, with attendeekey
     * last as the row key. Reordering columns here needs the same change there.
     */
    final String UPDATE_ATTENDEE_PROFILE = "update eventattendee set firstname=?,lastname=?,company=?,title=?,city=?,state=?,country=?,zip=?,statement=?,gender=?,email=?,phone=?,shareprofile=? where attendeekey=?";
    /**
     * The first placeholder is authid and the second is attendeeid. priattendee is always the
     * literal 'Y'.
     */
    final String MSG_ATTENDEE_PROFILE="select firstname,lastname,email,phone,statement,username,company,title,city,state,country,zip,gender,companyurl,'Y' as priattendee from eventattendee where authid=? and attendeeid=?";
    /**
     * Aliases user_profile columns to the eventattendee names so the same map-building code serves
     * both tables. username is first and last name joined by a space through SQL concatenation.
     */
    final String MSG_USER_PROFILE="select first_name as firstname,last_name as lastname,email,phone,statement,first_name || ' ' || last_name as username,company,title,city,state,country,zip,gender,companyurl,'Y' as priattendee from user_profile where user_id=?";
    /**
     * The first branch lists attendees linked to a login, joined through authentication to
     * user_profile, with totype Userid and msgto as the authid text. The second lists attendees
     * with authid '0', with totype Transactionid, msgto as the transactionid, and placeholder
     * login_name, photourl and unit_id. Both placeholders take the event id, UNION drops identical
     * rows, and results sort by attendeeid descending.
     */
    final static String VIEW_ATTENDEE_QUERY="select 'Userid' as totype,a.attendeekey,a.attendeeid,a.firstname || ' ' || a.lastname as name,b.login_name as login_name , a.statement,'Y' as priattendee,a.authid,cast(a.authid as text) as msgto,  a.username,a.eventid,a.shareprofile, k.photourl,b.unit_id from authentication b,eventattendee a, user_profile k  where a.eventid=? and a.authid=b.auth_id and b.user_id=k.user_id  union  select 'Transactionid' as totype,a.attendeekey,a.attendeeid ,a.firstname || ' ' || a.lastname as name,'yy' as login_name,  a.statement,a.priattendee,a.authid as authid,a.transactionid as msgto,username,a.eventid,a.shareprofile,'' as photourl, '0' as unit_id  from eventattendee a where a.authid='0' and a.eventid=? order by attendeeid desc";

     /**
      * Chooses totype and msgto per row from authid > 0. It yields the same fourteen leading
      * aliases as VIEW_ATTENDEE_QUERY, so getRSVPList builds maps of the same shape.
      */
     final static String VIEW_RSVP_QUERY="select case when authid>0 then 'Userid' else 'Transactionid' end as totype,attendeekey,attendeeid,firstname || ' ' || lastname as name,'' as login_name,statement,priattendee,authid,case when authid>0 then cast(authid as text) else transactionid end as msgto,'' as username,eventid,shareprofile,'' as photourl,'0' as unit_id,phone,comments,address,address1,firstname,lastname,email from rsvpattendee where eventid=?";

   /**
    * Like MSG_ATTENDEE_PROFILE but limited to rows with authid '0', with the single placeholder
    * bound to attendeeid.
    */
   final String MSG_ATTENDEE_PROFILE1= "select firstname,lastname,email,phone,statement,username,company,title,city,state,country,zip,gender,companyurl,'Y' as priattendee from eventattendee where authid='0' and attendeeid=?";
    public EditProfileDB() {

    }
/**
 * Returns one fourteen-key HashMap per row in query order. An event with no rows gives an empty
 * Vector, and any exception gives null.
 */
public Vector getAttendeeList(String eventid){
 Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rst = null;
        HashMap hmKeyData = null;
        Vector attendees=null;
        attendees=new Vector();

    try {
            con = BrisanoConnection.getReadConnection();
          pstmt = con.prepareStatement(VIEW_ATTENDEE_QUERY);


           // Both UNION branches filter on the event, so the same id is bound twice.
           pstmt.setString(1,eventid);
           pstmt.setString(2,eventid);
           rst = pstmt.executeQuery();

        while(rst.next()) {
            hmKeyData=new HashMap();

            hmKeyData.put("totype",rst.getString("totype"));
            hmKeyData.put("attendeekey",rst.getString("attendeekey"));
            hmKeyData.put("attendeeid",rst.getString("attendeeid"));
            hmKeyData.put("name",rst.getString("name"));
            hmKeyData.put("login_name",rst.getString("login_name"));
            hmKeyData.put("statement",rst.getString("statement"));
            hmKeyData.put("priattendee",rst.getString("priattendee"));
            hmKeyData.put("authid",rst.getString("authid"));
            hmKeyData.put("msgto",rst.getString("msgto"));
            hmKeyData.put("username",rst.getString("username"));
            hmKeyData.put("eventid",rst.getString("eventid"));
            hmKeyData.put("shareprofile",rst.getString("shareprofile"));
            hmKeyData.put("photourl",rst.getString("photourl"));
            hmKeyData.put("unit_id",rst.getString("unit_id"));
            attendees.addElement(hmKeyData);
            hmKeyData=null;



            }

          // Closing here and nulling pstmt stops the finally block from closing the statement a
          // second time.
          rst.close();

            pstmt.close();
            pstmt = null;
        }


        catch (Exception e) {
            System.out.println("Exception occured at getAttendeeList():"+e);
            // Null, unlike the empty Vector, tells the caller the query failed rather than found
            // nothing.
            attendees=null;
        }
        finally {
            // Errors while closing are swallowed so they never replace the result already
            // computed.
            try {
                if (pstmt != null) {
                    pstmt.close();
                }

                if (con != null) {
                    con.close();
                }

            } catch (Exception ignore) {
            }
        }
return attendees;
}

/**
 * Same flow and map keys as getAttendeeList, read from rsvpattendee with one event-id parameter.
 */
public Vector getRSVPList(String eventid){
 Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rst = null;
        HashMap hmKeyData = null;
        Vector attendees=null;
        attendees=new Vector();

    try {
            con = BrisanoConnection.getReadConnection();
          pstmt = con.prepareStatement(VIEW_RSVP_QUERY);


           // Only one placeholder here, unlike the two in the attendee union query.
           pstmt.setString(1,eventid);
           rst = pstmt.executeQuery();

        while(rst.next()) {
            hmKeyData=new HashMap();

            hmKeyData.put("totype",rst.getString("totype"));
            hmKeyData.put("attendeekey",rst.getString("attendeekey"));
            hmKeyData.put("attendeeid",rst.getString("attendeeid"));
            hmKeyData.put("name",rst.getString("name"));
            hmKeyData.put("login_name",rst.getString("login_name"));
            hmKeyData.put("statement",rst.getString("statement"));
            hmKeyData.put("priattendee",rst.getString("priattendee"));
            hmKeyData.put("authid",rst.getString("authid"));
            hmKeyData.put("msgto",rst.getString("msgto"));
            hmKeyData.put("username",rst.getString("username"));
            hmKeyData.put("eventid",rst.getString("eventid"));
            hmKeyData.put("shareprofile",rst.getString("shareprofile"));
            hmKeyData.put("photourl",rst.getString("photourl"));
            hmKeyData.put("unit_id",rst.getString("unit_id"));
            attendees.addElement(hmKeyData);
            hmKeyData=null;



            }

          rst.close();

            pstmt.close();
            pstmt = null;
        }


        catch (Exception e) {
            System.out.println("Exception occured at getRSVPList():"+e);
            attendees=null;
        }
        finally {
            try {
                if (pstmt != null) {
                    pstmt.close();
                }

                if (con != null) {
                    con.close();
                }

            } catch (Exception ignore) {
            }
        }
return attendees;
}


    /**
     * A null type selects the user_profile query.
     */
    public HashMap getUserProfileMSG(String userId)
    {
      return getUserProfileMSG(null,userId);
    }
    /**
     * "Transactionid", the totype value the list queries produce for attendees without a login,
     * switches to the eventattendee query on attendeeid. Any other value, null included, reads
     * user_profile by user_id. For example, ("Transactionid", "42") binds 42 as attendeeid.
     * Returns a map for the first row, or null when no row matches or an error occurs.
     */
    public HashMap getUserProfileMSG(String transType,String userId){
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet resultSet = null;
        HashMap hmAttendee=null;
        String profileQuery=MSG_USER_PROFILE;
        // transaction-only attendees have no user profile, so look them up in eventattendee
        if("Transactionid".equals(transType))
         profileQuery=MSG_ATTENDEE_PROFILE1;
        try {
            con = BrisanoConnection.getReadConnection();

                pstmt = con.prepareStatement(profileQuery);
                pstmt.setString(1,userId);
                resultSet = pstmt.executeQuery();

                // Only the first matching row is used.
                if(resultSet.next()){
                     hmAttendee= new HashMap();
                    hmAttendee.put("firstname",resultSet.getString("firstname"));
                    hmAttendee.put("lastname",resultSet.getString("lastname"));
                    hmAttendee.put("email",resultSet.getString("email"));
                    hmAttendee.put("phone",resultSet.getString("phone"));
                    hmAttendee.put("company",resultSet.getString("company"));
                    hmAttendee.put("title",resultSet.getString("title"));
                    hmAttendee.put("city",resultSet.getString("city"));
                    hmAttendee.put("state",resultSet.getString("state"));
                    hmAttendee.put("country",resultSet.getString("country"));
                    hmAttendee.put("zip",resultSet.getString("zip"));
                    // Stored as "pitch" to match the key SetProfileData reads.
                    hmAttendee.put("pitch",resultSet.getString("statement"));
                    hmAttendee.put("gender",resultSet.getString("gender"));

                    hmAttendee.put("username",resultSet.getString("username"));
                    hmAttendee.put("priattendee",resultSet.getString("priattendee"));
                    hmAttendee.put("companyurl",resultSet.getString("companyurl"));


                }

                resultSet.close();

                pstmt.close();
                pstmt = null;
        } catch (Exception e) {
            System.out.println("Exception occured at getUserProfileMSG:"+e);
            hmAttendee=null;
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();

                }

                if (con != null) {
                    con.close();
                }
            } catch (Exception ignore) {
            }
        }
        return hmAttendee;
    }
    /**
     * userId is bound to authid and transactionId to attendeeid, following the placeholder order
     * in MSG_ATTENDEE_PROFILE. Returns the first row as a map, or null when nothing matches or on
     * error.
     */
    public HashMap getAttendeeProfileMSG(String transactionId, String userId){
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet resultSet = null;
        HashMap hmAttendee=null;
        try {
            con = BrisanoConnection.getReadConnection();

                pstmt = con.prepareStatement(MSG_ATTENDEE_PROFILE);
                pstmt.setString(1,userId);
                pstmt.setString(2,transactionId);

                resultSet = pstmt.executeQuery();

                if(resultSet.next()){
                     hmAttendee= new HashMap();
                    hmAttendee.put("firstname",resultSet.getString("firstname"));
                    hmAttendee.put("lastname",resultSet.getString("lastname"));
                    hmAttendee.put("email",resultSet.getString("email"));
                    hmAttendee.put("phone",resultSet.getString("phone"));
                    hmAttendee.put("company",resultSet.getString("company"));
                    hmAttendee.put("title",resultSet.getString("title"));
                    hmAttendee.put("city",resultSet.getString("city"));
                    hmAttendee.put("state",resultSet.getString("state"));
                    hmAttendee.put("country",resultSet.getString("country"));
                    hmAttendee.put("zip",resultSet.getString("zip"));
                    hmAttendee.put("pitch",resultSet.getString("statement"));
                    hmAttendee.put("gender",resultSet.getString("gender"));

                    hmAttendee.put("username",resultSet.getString("username"));
                    hmAttendee.put("priattendee",resultSet.getString("priattendee"));
                    hmAttendee.put("companyurl",resultSet.getString("companyurl"));


                }

                resultSet.close();

                pstmt.close();
                pstmt = null;
        } catch (Exception e) {
            System.out.println("Exception occured at getAttendeeProfileMSG():"+e);
            hmAttendee=null;
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();

                }

                if (con != null) {
                    con.close();
                }
            } catch (Exception ignore) {
            }
        }
        return hmAttendee;
    }

    /**
     * Source for EditAttendeeProfile.initializer, whose result is true only when this map is
     * non-null. Errors are logged through BrisanoLogger and yield null, the same as a missing key.
     */
    public HashMap getAttendeeProfile(String attendeekey){
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet resultSet = null;
        HashMap hmAttendee = null;
        try {
            con = BrisanoConnection.getReadConnection();

                pstmt = con.prepareStatement(GET_ATTENDEE_PROFILE);
                pstmt.setString(1,attendeekey);
                resultSet = pstmt.executeQuery();

                if(resultSet.next()){
                     hmAttendee= new HashMap();
                    hmAttendee.put("firstname",resultSet.getString("firstname"));
                    hmAttendee.put("lastname",resultSet.getString("lastname"));
                    hmAttendee.put("email",resultSet.getString("email"));
                    hmAttendee.put("phone",resultSet.getString("phone"));
                    hmAttendee.put("company",resultSet.getString("company"));
                    hmAttendee.put("title",resultSet.getString("title"));
                    hmAttendee.put("city",resultSet.getString("city"));
                    hmAttendee.put("state",resultSet.getString("state"));
                    hmAttendee.put("country",resultSet.getString("country"));
                    hmAttendee.put("zip",resultSet.getString("zip"));
                    hmAttendee.put("pitch",resultSet.getString("statement"));
                    hmAttendee.put("gender",resultSet.getString("gender"));
                    // Unlike the MSG lookups, this map carries shareprofile, which SetProfileData
                    // copies into ProfileData.
                    hmAttendee.put("shareprofile",resultSet.getString("shareprofile"));

                }

                resultSet.close();

                pstmt.close();
                pstmt = null;
        } catch (Exception e) {
            BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.INFO,"EditProfileDB",
                "getAttendeeProfile()","There is an error in getAttendeeProfile():",e);
            hmAttendee = null;
        } finally {
            try {
                if (pstmt != null) {
                    pstmt.close();

                }

                if (con != null) {
                    con.close();
                }
            } catch (Exception ignore) {
            }
        }
        return hmAttendee;
    }

    /**
     * Uses a write connection and returns the row count from executeUpdate. It returns 0 when no
     * row has the key or when an exception is caught and logged. UpdateProfile treats any count
     * above 0 as success.
     */
    public int UpdateAttendeeProfile(EditAttendeeProfile editAttendeeProfile){
        Connection con = null;
        PreparedStatement pstmt = null;
        int updateStatus = 0;

        try {
            con = BrisanoConnection.getWriteConnection();
                    pstmt = con.prepareStatement(UPDATE_ATTENDEE_PROFILE);

                    // Binding order follows the UPDATE_ATTENDEE_PROFILE column list. The pitch
                    // value lands in the statement column at position 9.
                    pstmt.setString(1,editAttendeeProfile.getProfileData().getFirstName());
                    pstmt.setString(2,editAttendeeProfile.getProfileData().getLastName());
                    pstmt.setString(3,editAttendeeProfile.getProfileData().getCompany());
                    pstmt.setString(4,editAttendeeProfile.getProfileData().getTitle());
                    pstmt.setString(5,editAttendeeProfile.getProfileData().getCity());
                    pstmt.setString(6,editAttendeeProfile.getProfileData().getState());
                    pstmt.setString(7,editAttendeeProfile.getProfileData().getCountry());
                    pstmt.setString(8,editAttendeeProfile.getProfileData().getZip());
                    pstmt.setString(9,editAttendeeProfile.getProfileData().getPitch());
                    pstmt.setString(10,editAttendeeProfile.getProfileData().getGender());
                    pstmt.setString(11,editAttendeeProfile.getProfileData().getEmail());
                    pstmt.setString(12,editAttendeeProfile.getProfileData().getPhone());
                    pstmt.setString(13,editAttendeeProfile.getProfileData().getShareProfile());
                    // The attendee key fills the WHERE placeholder, so only that row changes.
                    pstmt.setString(14,editAttendeeProfile.getAttendeeKey());

                    // A key matching one row yields 1 here. A key matching none yields 0.
                    updateStatus = pstmt.executeUpdate();

                    pstmt.close();
                    pstmt = null;

        }
        catch (Exception e){
            BrisanoLogger.logException("com.brisano.exception", BrisanoLogger.INFO,"EditProfileDB",
                "UpdateAttendeeProfile()","There is an error in UpdateAttendeeProfile():",e);
        }finally{
            try{
                if (pstmt != null) {
                    pstmt.close();

                }

                if (con != null) {
                    con.close();
                }
            }catch(Exception e){       }

        }
        return updateStatus;
    }
}
