/*
 * Reads and writes account data for managers, club members, sponsors and event attendees through
 * JDBC. It covers the authentication, user_profile, mgr_profile, sponsor_profile, org_unit,
 * organization, member_preference, club and event tables. The signup methods insertMgrData,
 * insertMemberData and insertSponsorData turn off autocommit on a write connection and run a chain
 * of Insert* helpers that share it; each helper returns an update count, and the method rolls back
 * when the chain ends at zero. Most helpers catch their own exceptions, print them and return 0,
 * false, null or an empty collection, so callers see failure only through these return values.
 * Read methods either fill model objects passed in by the caller or return HashMap rows, often
 * inside a Vector, keyed by column-like names. Methods handed a Connection leave it open for their
 * caller; most others open one from BrisanoConnection and close it before returning.
 */
package com.brisano.useraccount;

import com.brisano.authentication.ProfileData;
import com.brisano.clubmember.ClubDB;
import com.brisano.clubmember.ClubMemberSignUp;
import com.brisano.clubs.ClubInfo;
import com.brisano.clubs.ClubMemberShip;
import com.brisano.clubs.ClubsDB;
import com.brisano.editprofiles.MemProfileModel;
import com.brisano.editprofiles.MgrProfileModel;
import com.brisano.editprofiles.SponsorProfileModel;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.Config;
import com.brisano.general.ConfigLoader;
import com.brisano.general.DbUtil;
import com.brisano.general.EbeeConstantsF;
import com.brisano.general.StatusObj;
import com.brisano.general.StringEncrypter;
import com.brisano.listmanagement.ListDB;
import com.brisano.listmanagement.MailListMember;
import com.brisano.listmanagement.ManList;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * SQL string constants used for reading and writing account, profile, club and event data.
 */
public class AccountDB{

    /**
     * Removes every education row of one user, so the list can be replaced as a whole by the
     * insert below rather than edited row by row.
     */
    static final String DELETE_UNIVERSITY = "delete from member_university where userid=? ";
    /**
     * Four placeholders in order: university, year, userid, position_number; position_number holds
     * the form slot, 1 to 5, that the row came from.
     */
    static final String INSERT_INTO_UNIVERSITY = "insert into member_university(university,year,userid,position_number) "+
    "values(?,?,?,?) ";
    /**
     * Removes every work history row of one user before the up to five company slots are written
     * again.
     */
    static final String DELETE_COMPANY = "delete from member_company where userid=? ";
    /**
     * Five placeholders: company, from_dt, to_dt, userid, position_number; the dates are bound as
     * plain strings.
     */
    static final String INSERT_INTO_COMPANY = "insert into member_company(company,from_dt,to_dt,userid,position_number) "+
    "values(?,?,?,?,?) ";
    /**
     * Ordered by position_number, so the first row read back fills slot 1, the second fills slot
     * 2, and so on, even when a slot was skipped on insert.
     */
    static final String GET_MEMBER_COMPANY = "select company,from_dt,to_dt,position_number from member_company "+
    "where userid=? order by position_number";
    /**
     * Same ordering rule as the company query, so a saved university in slot 3 with slots 1 and 2
     * empty comes back as the first entry.
     */
    static final String GET_MEMBER_UNIVERSITY = "select university,year,position_number from member_university "+
    "where userid=? order by position_number";

    /**
     * The scalar subquery has to yield at most one authentication row with role_code 'MGR' and
     * role_type '1' for the unit; the database rejects the whole statement when the subquery
     * returns two or more rows.
     */
    public static final String MGR_DATA_OF_UNIT = "select first_name, last_name, email, b.org_url,b.org_add, b.org_addr"+
    "\t, b.org_phone, b.fax,b.city, b.state, b.country"+
    "\t, b.zip  from user_profile a,mgr_profile b "+
    " where a.user_id= "+
    " (select c.user_id "+
    " from authentication c,user_role d where c.unit_id=? and c.role_id=d.role_id"+
    " and d.role_code='MGR' and d.role_type='1' ) "+
    " and a.user_id=b.user_id ";


    /**
     * Six bound values in order: role_id, org_id, unit_id, role_code, role_name, role_type;
     * created_by is fixed to the class name and created_at comes from now().
     */
    final String  USER_ROLE_INSERT    =" insert into user_role(role_id,org_id,  unit_id,role_code,role_name,role_type, "+
    " created_by, created_at)  values (?,?,?,?,?,?, "+
    " 'com.brisano.useraccount.AccountDB', now()) ";

    /**
     * Takes authid then unitid. The attendee key is returned under the alias transactionid and the
     * attendee's own transactionid under orgtransactionid, so readers keyed by "transactionid"
     * receive the attendee key. username comes from getMemberPref on mgr_id concatenated with ''
     * to make it text, with '' as the default.
     */
    static final String GET_MY_CLUBEVENTS = "select a.eventid,c.transactionid as orgtransactionid, c.attendeekey as transactionid,a.status,to_char(a.start_date,'MM/DD/YYYY') "+
    " as start_date,a.city,a.state,a.country,a.evt_level,a.eventname,a.unitid,getMemberPref(mgr_id||'','pref:myurl','') as username"+
    " from  eventinfo a,eventattendee c where a.eventid=c.eventid " +
    " and c.authid=? and a.unitid=? order by created_at desc";

    /**
     * Same columns as the club variant but without the unit filter, and cancelled events are left
     * out; one placeholder, the attendee's authid.
     */
    static final String GET_MY_EVENTS = "select a.eventid,c.transactionid as orgtransactionid, c.attendeekey as transactionid,a.status,to_char(a.start_date,'MM/DD/YYYY') "+
    " as start_date,a.city,a.state,a.country,a.evt_level,a.eventname,a.unitid,getMemberPref(mgr_id||'','pref:myurl','') as username"+
    " from  eventinfo a,eventattendee c where a.eventid=c.eventid  " +
    " and c.authid=?  and a.status not in ('CANCEL') order by created_at desc";

    /**
     * The literals 'A' and 'B' fill the two transaction columns, so rows have the same shape as
     * GET_MY_EVENTS without carrying real transaction ids. Only publicly listed ('PBL') ACTIVE or
     * CLOSED events appear, and only for attendee rows whose pblview_ok is null or 'Yes'.
     */
    static final String GET_MEM_EVENTS = "select distinct a.eventid,'A' as orgtransactionid, 'B' as transactionid,a.status,to_char(a.start_date,'MM/DD/YYYY') "+
    " as start_date,a.city,a.state,a.country,a.evt_level,a.eventname,a.unitid,getMemberPref(mgr_id||'','pref:myurl','') as username"+
    " from  eventinfo a,eventattendee c where a.eventid=c.eventid and a.listtype='PBL'"+
    " and c.authid=? and a.status in ('ACTIVE','CLOSED')  and (c.pblview_ok is null or c.pblview_ok='Yes') ";

    /**
     * Lists a manager's public ACTIVE or CLOSED events; pblview_ok also accepts the literal text
     * 'null' besides SQL null and 'Yes'.
     */
    static final String GET_MEM_LISTED_EVENTS = "select eventid,status,to_char(start_date,'MM/DD/YYYY') "+
    " as start_date,city,state,country,evt_level,eventname,unitid,listebee,listtype,getMemberPref(mgr_id||'','pref:myurl','') as username"+
    " from  eventinfo where  mgr_id=? and listtype='PBL' and status in ('ACTIVE','CLOSED') "+
    " and (pblview_ok is null or pblview_ok='Yes'  or pblview_ok='null') ";
    
    /**
     * Three placeholders: mgr_id, an upper-cased name pattern and a status pattern. Callers wrap
     * both patterns in %, so a search for "gala" with no status becomes "%GALA%" and "%%", which
     * matches every status.
     */
    static final String GET_MY_LISTED_EVENTS = "select eventid,status,to_char(start_date,'MM/DD/YYYY') "+
		    " as start_date,city,state,country,evt_level,eventname,unitid,listebee,listtype,getMemberPref(mgr_id||'','pref:myurl','') as username"+
		    " from  eventinfo where  mgr_id=? and upper(eventname) like ? and status not in ('CANCEL','INACTIVE') and status like ? order by created_at desc";
    
    /**
     * RSVP counterpart of GET_MEM_EVENTS, joined through rsvpattendee instead of eventattendee,
     * with the same public listing and pblview_ok rules.
     */
    static final String GET_MEM_RSVP_EVENTS = "select distinct a.eventid,a.listtype,a.status,to_char(a.start_date,'MM/DD/YYYY') "+
    " as start_date,a.city,a.state,a.country,a.evt_level,a.eventname,a.unitid,getMemberPref(mgr_id||'','pref:myurl','') as username"+
    " from  eventinfo a,rsvpattendee c where a.eventid=c.eventid and a.listtype='PBL'"+
    " and a.status in ('ACTIVE','CLOSED')  and c.authid=? and (c.pblview_ok is null or c.pblview_ok='Yes') ";
    
    /**
     * created_at is in the select list because PostgreSQL requires ORDER BY expressions of a
     * SELECT DISTINCT query to appear among the selected columns.
     */
    static final String GET_MY_RSVP_EVENTS = "select distinct a.eventid,a.created_at,a.listtype,a.status,to_char(a.start_date,'MM/DD/YYYY') "+
    " as start_date,a.city,a.state,a.country,a.evt_level,a.eventname,a.unitid,getMemberPref(mgr_id||'','pref:myurl','') as username"+
    " from  eventinfo a,rsvpattendee c where a.eventid=c.eventid"+
    " and a.status in ('ACTIVE','CLOSED')  and c.authid=? order by created_at desc";

    /**
     * 27 placeholders, user_id first and interests last; the audit columns are filled by the
     * statement itself.
     */
    final String  USER_PROFILE_INSERT =" insert into user_profile(user_id,first_name, "+
    " last_name,email,phone,mobile,gender,ref_source,ref_by,street,city,state,zip, "+
    " country,title,company,blogurl,companyurl,personalurl,shareprofile,industry,favorite_stars, "+
    " birthdate,native_country,native_state,native_city,interests, "+
    " created_by,created_at) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, "+
    "'com.brisano.useraccount.AccountDB',now()) ";

    /**
     * Ten placeholders: the first eight fill auth_id through acct_status, and the last two,
     * description and membership_status, follow the fixed created_by and created_at values.
     */
    final String  AUTHENTICATION_INSERT=" insert into authentication(auth_id, "+
    " org_id,unit_id,role_id,user_id, "+
    " login_name,password,acct_status, "+
    " created_by,created_at,description,membership_status)  values (?,?,?,?,?,?,?,?, "+
    " 'com.brisano.useraccount.AccountDB', now(),?,?) ";
    
    /**
     * Adds requestuserpass between description and membership_status, giving eleven placeholders.
     */
    final String  AUTHENTICATION_INSERT_REQUP=" insert into authentication(auth_id, "+
    " org_id,unit_id,role_id,user_id, "+
    " login_name,password,acct_status, "+
    " created_by,created_at,description,requestuserpass,membership_status)  values (?,?,?,?,?,?,?,?, "+
    " 'com.brisano.useraccount.AccountDB', now(),?,?,?) ";

    /**
     * Nineteen placeholders: user_id, the nine organisation address and contact columns, then
     * pay_email and the eight payment columns.
     */
    final String  MGR_PROFILE_INSERT  = "insert into mgr_profile(user_id,org_url,org_add,"+
    "org_addr, org_phone,fax,city,state,country,zip,check_pay,pay_add,pay_addr, "+
    "pay_phone,pay_city,pay_state,pay_country,pay_zip,pay_email, "+
    "created_by,created_at) "+
    "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, "
    +"'AccountDB',now()) ";

    /**
     * Six placeholders: org_id, org_code, org_name, org_type, orgpkg_type, acct_status.
     */
    final String  ORG_INSERT = "insert into organization(org_id,org_code,org_name,org_type,created_by, "+
    "created_at,orgpkg_type,acct_status) values (?,?,?,?,'AccountDB',now(),?,?)";

    /**
     * Eight placeholders; unit_type, unitpkg_type, acct_status and signuptype are bound by the
     * caller.
     */
    final String  ORG_UNIT_INSERT ="insert into org_unit(unit_id,org_id,unit_code,unit_name,unit_type, "+
    "created_by, created_at,unitpkg_type,acct_status,signuptype) values (?,?,?,?,?,'AccountDB', "+
    "now(),?,?,?)";

    /**
     * config_id, org_id, unit_id and user_id are literals here; only role_id is bound.
     */
    final String  MEM_PORTAL_CONFIG_MASTER_INSERT = " insert into portal_config_master( "+
    " config_id,org_id,unit_id,role_id, "+
    " user_id,app_name,created_by,created_at)  values (310,0,0,?,0,'HOME_PAGE',"+
    "'AccountDB', now()) ";

    /**
     * config_id is a literal; org_id, unit_id, role_id and user_id are bound in that order.
     */
    final String SPR_PORTAL_CONFIG_MASTER_INSERT = "  insert into portal_config_master( "+
    " config_id,org_id,unit_id,role_id,user_id,app_name,created_by,created_at)  values "+
    "(309,?,?,?,?,'HOME_PAGE','AccountDB', now()) ";

    /**
     * Insert-select that copies one row per role_configuration entry for role 'MGR' and the bound
     * package; a package with no entries inserts nothing and gives an update count of 0.
     */
    final String  MGR_PORTAL_CONFIG_MASTER_INSERT ="insert into portal_config_master(config_id,  "+
    "org_id,unit_id,role_id,user_id,app_name,created_by,created_at)  "+
    "select config_id, 0, 0, ?, 0, app_name, 'AccountDB', now() from  "+
    "role_configuration where role='MGR' and package=? ";
    
    /**
     * Three placeholders: user_id, pref_name, pref_value; nothing in the statement prevents two
     * rows with the same name.
     */
    final String  MEM_PREFERENCE_INSERT = " insert into member_preference( "+
    " user_id, pref_name, pref_value) values (?,?,?) ";

    /**
     * Twelve placeholders, ending with email and org_name.
     */
    final String SPR_PROFILE_INSERT = " insert into sponsor_profile(user_id,org_url,org_add,org_addr,org_phone, "+
    " fax,city,state,country,zip,email,org_name)  values (?,?,?,?,?,?,?,?,?,?,?,?) ";

    /**
     * Insert-select from clubinfo copies clubid and mgr_id and draws member_id from
     * seq_clubmemberid. A clubid that matches no club inserts nothing and gives a count of 0.
     * Placeholders in order: membership_id, userid, internalid, start_date, pay_next_due_date,
     * clubid.
     */
    final String CLUB_MEM_INSERT = " insert into club_member_profile ( "+
    " clubid,mgr_id,member_id, membership_id, "+
    " userid,created_by,created_at,internalid,start_date,pay_next_due_date) "+
    " select clubid,mgr_id, "+
    " nextval('seq_clubmemberid'),?,?, "+
    " 'com.brisano.useraccount.AccountDB', now() ,?,?,? "+
    "  from clubinfo where clubid=?";

    /**
     * Same six placeholders in the same order as CLUB_MEM_INSERT but targets club_member and fixes
     * status to 'ACTIVE', so one binder can serve both.
     */
    final String CLUB_MEM_INSERT_NEW = " insert into club_member ( "+
    " clubid,mgr_id,member_id, membership_id, "+
    " userid,created_by,created_at,internalid,start_date,pay_next_due_date,status) "+
    " select clubid,mgr_id, "+
    " nextval('seq_clubmemberid'),?,?, "+
    " 'com.brisano.useraccount.AccountDB', now() ,?,?,?,'ACTIVE'  "+
    " from clubinfo where clubid=?";


    /**
     * Like CLUB_MEM_INSERT but without internalid, leaving five placeholders: membership_id,
     * userid, start_date, pay_next_due_date, clubid.
     */
    final String CLUB_MEM_DUE_INSERT = " insert into club_member_profile ( "+
    " clubid,mgr_id,member_id, membership_id, "+
    " userid,created_by,created_at,start_date,pay_next_due_date) "+
    " select clubid,mgr_id,nextval('seq_clubmemberid'), " +
    " ?,?,'AccountDB', now() ,?,? from clubinfo where clubid=? ";

    /**
     * Seven placeholders: isMgr, status, membership_id, userid, start_date, pay_next_due_date,
     * clubid; both audit pairs are stamped by the statement.
     */
    final String CLUB_MEM_DUE_INSERT_NEW = "insert into club_member ( "+
    " clubid,mgr_id,member_id,isMgr,status, membership_id, "+
    " userid,created_by,created_at,updated_by,updated_at,start_date,pay_next_due_date) "+
    " select clubid,mgr_id,nextval('seq_clubmemberid'),?,?, " +
    " ?,?,'AccountDB', now() ,'AccountDB',now(),?,? from clubinfo where clubid=? ";
    
    /**
     * Inner join with org_unit, so a user whose unit has no org_unit row yields no row at all.
     */
    static final String  AUTHENTICATION_GET="select login_name, password,a.unit_id as unitid,b.org_id as orgid,unit_name,unitpkg_type"+
    " from authentication a,org_unit b"+
    " where a.unit_id=b.unit_id and a.user_id=?";

    /**
     * The birthdate is split into year, month and day text columns so a three-field date form can
     * be filled; a null birthdate gives three nulls.
     */
    static final String  USR_PROFILE_GET  ="select first_name,last_name,email,phone,mobile,gender,street,city,state, "+
    " country,zip,statement,title,company,education,eduarea,industry,interests,favorite_stars,university, "+
    " to_char(birthdate,'yyyy') as byear,to_char(birthdate,'mm') as bmonth, "+
    " to_char(birthdate,'dd') as bday, blogurl,companyurl,personalurl,shareprofile, "+
    " native_city,native_state,native_country  from user_profile where user_id=?";

    /**
     * The b. aliases pick the mgr_profile copies of fax, city, state, country and zip, since
     * user_profile has columns with the same names.
     */
    static final String  MGR_PROFILE_GET  ="select org_url,org_add,org_addr, org_phone,b.fax as fax,"+
    " b.city as city,b.state as state,b.country as country,b.zip as zip ,"+
    "pay_email, check_pay,pay_add, "+
    " pay_addr, pay_city,pay_state, pay_country,pay_zip, pay_phone"+
    " from user_profile as a, mgr_profile as b where"+
    " a.user_id=b.user_id and a.user_id=?";

    /**
     * Requires a mgr_profile row; users without one get no row from this query.
     */
    static final String PROFILE_GET ="select a.first_name,a.last_name,a.email,a.phone,b.org_add,b.org_addr,b.city as city,"+
    "b.state as state,b.country as country,b.zip as zip,d.unit_name from user_profile as a,mgr_profile as b, "+
    "authentication as c,org_unit as d where"+
    " a.user_id=b.user_id and a.user_id=c.user_id  and c.unit_id=d.unit_id and a.user_id=?";

    /**
     * Drops the mgr_profile join and returns '' for org_add and org_addr, so the result has the
     * same columns as PROFILE_GET and one row mapper fits both.
     */
    static final String PROFILE_GET_NEW ="select a.first_name,a.last_name,a.email,a.phone,'' as org_add,'' as org_addr,a.city as city,"+
    "a.state as state,a.country as country,a.zip as zip,d.unit_name from user_profile as a, "+
    " authentication as c,org_unit as d where "+
    " a.user_id=c.user_id  and c.unit_id=d.unit_id and a.user_id=?";


    /**
     * Joins authentication to add login_name and unit_id to the user_profile columns.
     */
    static final String MEM_PROFILE_GET = "select a.first_name,a.last_name,a.email,a.phone,a.street,a.city as city,a.state as state,a.zip,a.country,"+
    "a.gender,a.statement,a.process_statement,a.autoprocess,a.company,a.title,a.photourl,a.photo_caption,a.education,a.eduarea,a.university,a.industry,"+
    "b.unit_id,a.interests,a.personalurl,a.blogurl,a.companyurl,a.shareprofile,"+
    "a.native_city,a.native_state,a.native_country,"+
    "b.login_name from user_profile as a,authentication as b where a.user_id=b.user_id and a.user_id=?";

    /**
     * Returns every sponsor_profile column; readers pick columns by name.
     */
    static final String SPR_PROFILE_GET ="select * from sponsor_profile "+
    " where user_id=?";

    /**
     * Returns every preference row of one user, with no particular order.
     */
    static final String PREFERENCES_GET ="select * from member_preference where user_id=? ";

    /**
     * One status value per user, read as an int by getAccountStatus(String, Connection).
     */
    static final String ACCT_STATUS_GET = "select acct_status from authentication where user_id=?";

    /**
     * Instance field read by getAttendeeProfile; the lookup key is attendeekey, not the attendee's
     * authid.
     */
    String ATTENDEE_PROFILE_GET ="select authid,firstname,lastname,gender,company,title,city,state,country,zip,statement, "+
    "shareprofile,email,phone from eventattendee where attendeekey=? ";

    /**
     * Five placeholders: login_name, password, acct_status, updated_by, user_id.
     */
    static final String ACCSTATUS_UPDATE ="update authentication set login_name=?,password=?,acct_status=?,updated_by=?,updated_at=now() where user_id=?";

    /**
     * Four placeholders; acct_status is left as it is.
     */
    static final String AUTHENTICATION_UPDATE ="update authentication set login_name=?,password=?," +
    "updated_by=?,updated_at=now() where user_id=?";

    /**
     * 28 placeholders, with user_id last; updated_at is set by the statement.
     */
    static final String USR_PROFILE_UPDATE = "update user_profile set first_name=?,last_name=?,email=?,phone=?,"+
    "mobile=?,gender=?,street=?,city=?,state=?,country=?,zip=?, "+
    "title=?,company=?,companyurl=?,personalurl=?,shareprofile=?, "+
    " birthdate=?,education=?,eduarea=?,university=?,native_city=?,native_state=?, "+
    " native_country=?,industry=?,interests=?,favorite_stars=?,updated_by=?, "+
    "updated_at=now() where user_id=?";

    /**
     * Three placeholders: photourl, photo_caption, user_id.
     */
    static final String USR_PHOTO_UPDATE ="update user_profile set photourl=?,photo_caption=? "+
    "where user_id=?";

    /**
     * 20 placeholders, with updated_by 19th and user_id 20th.
     */
    static final String MGR_PROFILE_UPDATE = "update mgr_profile set org_url=?,org_add=?,org_addr=?,org_phone=?,"+
    "fax=?,city=?,state=?,country=?,zip=?,pay_email=?,check_pay=?,pay_add=?,pay_addr=?,"+
    "pay_phone=?,pay_city=?,pay_state=?,pay_country=?,pay_zip=?,updated_by=?,updated_at=now() where "+
    "user_id=?";

    /**
     * Three placeholders: unit_name, updated_by, unit_id.
     */
    static final String ORG_UNIT_UPDATE = "update org_unit set unit_name=?,updated_by=?,updated_at=now() where unit_id=?";

    /**
     * Three placeholders: org_name, updated_by, org_id.
     */
    static final String ORGANIZATION_UPDATE = "update organization set org_name=?,updated_by=?,updated_at=now() where org_id=?";
    /**
     * Twelve placeholders; the sponsor table has no audit columns here.
     */
    static final String SPR_PROFILE_UPDATE = "update sponsor_profile set org_url=?,org_add=?,org_addr=?,org_phone=?,"+
    "fax=?,city=?,state=?,country=?,zip=?,email=?, "+
    "org_name=? where user_id=?";

    /**
     * Nine placeholders, ending with attendeekey.
     */
    static final String ATTENDEE_PROFILE_UPDATE = "update eventattendee set firstname=?,lastname=?,company=?,title=?,"+
    "city=?,state=?,country=?,zip=? where attendeekey=?";

    /**
     * Links an attendee record to an account by writing the account id into authid.
     */
    static final String ATTENDEE_AUTHID_UPDATE = "update eventattendee set authid=? where attendeekey=?";
    /**
     * The config_id comes from the club of the bound unit; the subquery must find at most one club
     * for the unit, and finding none leaves config_id null.
     */
    final String INSERT_CLUBURL_QUERY = "insert into config (config_id,name,value) values  " +
    "((select config_id from clubinfo where unitid=?),'club.url',?)";

    /**
     * Updates only rows that already exist; it creates no row when the name is missing.
     */
    static final String MEM_PREFERENCE_UPDATE = "update member_preference set "+
    " pref_value=? where user_id=? and pref_name=?";

    /**
     * Uses LIKE, so a name containing % matches many rows; for example "profile.%" removes every
     * profile preference of the user.
     */
    static final String MEM_PREFERENCE_DELETE ="delete from member_preference where pref_name like ? and user_id=?";
    /**
     * Copies org_id and unit_id from an existing unit and draws new user and transaction ids.
     * roleid is the constant -100, so such users get no role row of their own.
     */
    static final String MEM_SEQ_GET ="select org_id as orgid,unit_id as unitid, "+
    "-100 as roleid, nextval('seq_userid') as userid, nextval('seq_transactionid') as transactionid "+
    "from org_unit where unit_id=?";
    /**
     * Draws five sequence values in one round trip, for a new organisation, unit, role, user and
     * transaction.
     */
    static final String MGR_SEQ_GET = "select nextval('seq_orgid') as orgid,nextval('seq_groupid') as unitid, "+
    " nextval('seq_roleid') as roleid,nextval('seq_userid') as userid, nextval('seq_transactionid') as transactionid";

    /**
     * One new transaction id per call; a value drawn and never used is not returned to the
     * sequence.
     */
    static final String TRANSACTION_SEQ_GET = "select nextval('seq_transactionid') as transactionid ";

    /**
     * One placeholder, the package code; the price comes through the shared id of the two package
     * tables.
     */
    static final String ACC_PRICE_GET = "select price from accountpkg_price as a, accountpkg_type as b where"+
    " a.id=b.id and b.acc_code=?";
    /**
     * Audit text written by methods that record who last changed a row.
     */
    static final String updated_by = "AccountDB.java";
    /**
     * Three placeholders: itemtype, itemid, keywords.
     */
    static final String KEYWORDS_INSERT ="insert into keywordmatch (itemtype,itemid,keywords) values(?,?,?)";
    /**
     * Clears every keyword row of an item before it is written again.
     */
    static final String KEYWORDS_DELETE ="delete from keywordmatch where itemid=?";
    /**
     * Returns every column; readers use only the keywords value of the first row.
     */
    static final String KEYWORDS_GET ="select * from keywordmatch where itemid=?";
    /**
     * Three placeholders: transactionid, refid, purpose; trandate is set by the statement.
     */
    final String  MGR_TRANSACTION_INSERT = "insert into transaction(transactionid,refid,purpose, "+
    " trandate) values (?,?,?,now()) ";

    /**
     * clubid and config_id both come from sequences inside the statement, so the caller does not
     * learn them from the insert itself.
     */
    final String  MGR_CLUBINFO_INSERT =" insert into clubinfo(clubid,mgr_id, "+
    " unitid,category,clubname,description,clublogo,config_id,created_by,created_at,"+
    " updated_by,updated_at) "+
    " values (nextval('seq_groupid'),?,?,'Club',?,?,'none', nextval('seq_configid'),'MGR_SIGNUP',now(),'MGR_SIGNUP',now())";

    /**
     * Three placeholders: userid, description, status; descdate is set by the statement.
     */
    final String  MGR_NONPROFITORG_INSERT = " insert into non_profit_org(userid,description, "+
    " status,descdate)  values (?,?,?,now()) ";

    /**
     * Replaces the description text of one authentication row.
     */
    final String  AUTHENTICATION_NONPROFIT_DESC = " update authentication set description=? "+
    " where user_id=?";

    /**
     * Returns the stored password as written, which getPwd then decrypts.
     */
    static final String PWD_GET = "select password from authentication where user_id=?";

    /**
     * No filter: one row per package code that has a price.
     */
    final String MGR_ACCOUNT_PRICE = " select acc_code,price from accountpkg_type a,accountpkg_price b "+
    " where a.id=b.id ";

    /**
     * The DELETE_* statements below mirror the rows a manager signup creates; removeMemberData
     * runs the same texts inline.
     */
    final String DELETE_USERPROFILE = " delete from user_profile where user_id=? ";
    final String DELETE_MGRPROFILE = " delete from mgr_profile where user_id=? ";
    final String DELETE_USERROLE = " delete from user_role where unit_id=? ";
    final String DELETE_ORGUNIT = " delete from org_unit where unit_id=? ";
    final String DELETE_AUTHENTICATION = " delete from authentication where user_id=? ";
    final String DELETE_ORGANIZATION = " delete from organization where org_id=? ";
    final String DELETE_TRANSACTION = " delete from transaction where transactionid=? ";
    final String DELETE_PREFERENCES = " delete from member_preference where user_id=? ";
    /**
     * Matches by role_id, so it clears every portal configuration row of the role, not only those
     * of one user.
     */
    final String DELETE_PORTAL_CONFIG_MASTER = "delete from portal_config_master where role_id=?";
    final String DELETE_CLUB_INFO = "delete from clubinfo where unitid=?";
    final String DELETE_CLUBUSERROLE=" delete from user_role where role_id=? ";
    final String DELETE_CLUBMEMBERSHIP=" delete from club_membership_master where clubid=?";
    final String DELETE_MAILLIST = " delete from mail_list where unit_id=? ";
    /**
     * Must run before DELETE_CONFIG_MASTER, because its subquery finds the config rows through
     * config_master.
     */
    final String DELETE_CONFIG = " delete from config where config_id in (select config_id from config_master where ref_id=?) ";
    final String DELETE_CONFIG_MASTER = " delete from config_master where ref_id=? ";
    /**
     * Removes a member's rows from the older club_member_profile table; the NEW variant below
     * targets club_member.
     */
    final String DELETE_CLUB_MEMBER = " delete from club_member_profile where userid=? ";
    final String DELETE_CLUB_MEMBER_NEW = " delete from club_member where userid=? ";
    /**
     * Returns the free-text description of an account, such as the notice written by
     * InsertNonProfitOrg.
     */
    static final String GET_ACCOUNT_DESCRIPTION ="select description from authentication where user_id=?";
    /**
     * Two placeholders: userid and status; due_date is returned as MM/DD/YYYY text.
     */
    static final String DUE_DESCRIPTION ="select to_char(due_date,'MM/DD/YYYY') as due_date,amountdue  from subscriptiondue where userid=? "+
    "and status=? order by due_date";

    /**
     * Five placeholders: userid, unitid, amountdue, due_date, purpose; entry_date is set by the
     * statement.
     */
    public static final String SUBSCRIPTION_DUE_INSERT = " insert into subscriptiondue"+
    " ( userid,unitid,amountdue, due_date,entry_date,purpose) "+
    "values(?,?,?,?,now(),?)";

    /**
     * Five placeholders: statement, process_statement, autoprocess, updated_by, user_id.
     */
    static final String PITCH_UPDATE = "update user_profile set statement=?,process_statement=?,autoprocess=?,"+
    "updated_by=?,updated_at=now() where user_id=?";

    /**
     * daysleft is 30 minus the days since the account was created: an account created 12 days ago
     * gives 18, one created 45 days ago gives -15.
     */
    static final String MGR_ACCOUNT_SINCE = "select acct_status,to_char(created_at,'mm/dd/yyyy') as date,30-(date 'today' - to_date(created_at,'yyyy-mm-dd')) as daysleft "+
    "from authentication where user_id=?";

    /**
     * Maps the numeric account status to its text description.
     */
    static final String MGR_ACCOUNT_STATUS = "select type_desc from account_type where type_id=?";

    /**
     * DISTINCT applies to the whole selected row, so one custom role name with two role_ids is
     * returned twice.
     */
    static final String MGR_CUSTOM_ROLES= "select distinct(custom_rolename),role_id,description from user_role where unit_id=? and custom_rolename is not null order by custom_rolename";

    /**
     * Two placeholders: unit_id and one auth_id to exclude; the IN list holds a single bound
     * value, so exactly one account is left out.
     */
    static final String GET_CUSTOM_MANAGERS = "select a.auth_id,a.login_name,c.first_name ,a.acct_status,b.custom_rolename from authentication a,user_role b, "+
    " user_profile c where a.unit_id=? and auth_id not in(?) and acct_status in('1','6', '3') "+
    " and a.role_id=b.role_id and a.user_id=c.user_id and b.role_name='Manager' order by a.login_name ";

    /**
     * One placeholder, clubid; config_id is returned so the club URL can be read from config.
     */
    static final String GET_CLUB_INFO = "select a.clublogo,a.config_id,a.clubid,a.clubname,a.unitid,a.category,a.description,a.city,a.state,a.country,a.mgr_id, "+
    " a.created_at from clubinfo a where clubid=? ";

    /**
     * Lists every membership type defined for a club.
     */
    static final String CLUB_MEMBERSHIP_QUERY = " select membership_name,description,price, mship_term,term_fee "+
    "from club_membership_master where clubid=? ";

    /**
     * Returns every config name and value of the club, not only the URL entry.
     */
    static final String CLUB_LINK_URL = " select name,value from config where config_id = "+
    "(select config_id from clubinfo where clubid=?)";

    /**
     * Returns the 'club.url' config value of the club that belongs to the unit.
     */
    static final String GET_CLUB_URL = "select b.value as url from clubinfo a,config b where "+
    " a.unitid=? and a.config_id=b.config_id and b.name='club.url'";

    /**
     * Lists sponsorship opportunities posted by any manager of the club's unit; reservedby is
     * returned under the alias status.
     */
    static final String GET_CLUB_SPONSORS = "select d.locationname,c.description as cdescription, "+
    " a.groupid,c.clubname,a.opperid,a.location,a.name,a.type,to_char(a.cutoffdate,'MM/DD') as "+
    " cutoffdate,a.expiration, "+
    " a.description,a.price,a.reservedby as status from oppertunity_master a, "+
    " authentication b,clubinfo c,oppertunity_location_master d where "+
    " b.unit_id=(select unitid from clubinfo where clubid=?) and a.managerid=b.auth_id "+
    " and a.groupid=c.clubid and a.location=d.locationid";

    /**
     * Upcoming ACTIVE events created by any account of the club's unit; start_date is compared
     * with today's date formatted as YYYY-MM-DD text.
     */
    static final String GET_CLUB_EVENTS = "select a.unitid,a.evt_level,a.eventid,a.eventname,a.city, "+
    " a.state,a.country,a.description,to_char(a.start_date,'MM/DD/YYYY') as start_date, "+
    " a.end_date,a.category,getMemberPref(mgr_id||'','pref:myurl','') as username from eventinfo a,authentication b,clubinfo c "+
    " where  b.unit_id=c.unitid and c.clubid=? and a.mgr_id=b.auth_id and "+
    " a.start_date>=to_char(now(),'YYYY-MM-DD') and a.status='ACTIVE'";

    /**
     * ACTIVE events of one unit whose end_date has not yet passed.
     */
    static final String GET_UNIT_EVENTS = "select a.unitid,a.evt_level,a.eventid,a.eventname,a.city, "+
    " a.state,a.country,a.description,to_char(a.start_date,'MM/DD/YYYY') as start_date, "+
    " a.end_date,a.category,getMemberPref(mgr_id||'','pref:myurl','') as username from eventinfo a "+
    " where  a.unitid=?  and  a.end_date>=now() and a.status='ACTIVE'";

    /**
     * One placeholder, the unit id.
     */
    static final String GET_UNITCODE = "select unit_code from org_unit where unit_id=?";

    /**
     * Two placeholders, both the unit code; the result has the unit id in one column, followed by
     * the ids of clubs of units with that code.
     */
    static final String GET_UNITCODE_INFO = "select a.unit_id from org_unit as a where a.unit_code=? "+
    " UNION select b.clubid from clubinfo as b where b.unitid in (select unit_id from org_unit "+
    " where unit_code=?)";

    /**
     * Finds a club through its clublogo column, which getUnitInfo uses as a lookup code.
     */
    static final String GET_DESI_CODE_INFO = "select unitid,clubid from clubinfo where clublogo=? ";

    /**
     * Three placeholders: unit_id, org_id, user_id; a row exists only when the user belongs to
     * both the unit and the organisation.
     */
    static final String UNIT_FAMILY_GET = "select user_id from authentication where unit_id=? and org_id=? and user_id=?";

	 /**
	  * Stores one preference by deleting any existing rows that match the name and then inserting
	  * the new value, so at most one row with that name remains. Returns true only when the insert
	  * reports a row.
	  */
	 public boolean updateUserPreference(String userid,String paramName,String paramValue)
	 {
	 // Stays 0 when any step throws, which makes the method return false.
	 int success=0;
		Connection con=null;
		PreparedStatement ps=null;
		try
		{
		con=BrisanoConnection.getReadConnection("authenticate");
		// The name is matched with LIKE; a name containing % or _ removes every preference it
		// matches, not just one.
		ps=con.prepareStatement("delete from member_preference where pref_name like ? and user_id=?");
		ps.setString(1,paramName);

		ps.setString(2,userid);

		ps.execute();
		ps.close();
		ps=null;
			// Runs only after the delete succeeds; if the delete throws, no new row is written.
			ps=con.prepareStatement(" insert into member_preference( "+
			 " user_id, pref_name, pref_value) values (?,?,?) ");
			 ps.setString(1,userid);
			 ps.setString(2,paramName);
			 ps.setString(3,paramValue);
			 success=ps.executeUpdate();
			 ps.close();
			 ps=null;
			 con.close();
			 con=null;
		}catch (Exception e) { System.out.println("Error in updateUserPreference()"+e.getMessage());
		}finally{
		try{if(ps !=null)ps.close();if(con !=null)con.close();}catch(Exception e){}

		}
		// executeUpdate reports 1 for a successful single-row insert; 0 means nothing was stored
		// or an exception was caught.
		if(success>0)
		return true;
		else return false;

	}


	 /**
	  * Inserts the role row for a new unit using the keys roleid, orgid, unitid, rolecode,
	  * rolename and roletype from props. Returns 1 on success and 0 when anything throws. The
	  * caller's connection is left open so the insert stays in the signup transaction.
	  */
	 public int InsertUserRoleEntry(HashMap props,Connection conn)
	 {
		 PreparedStatement ps=null;
		 int status=0;
		  String sql =" insert into user_role(role_id,org_id, "+
		 " unit_id,role_code,role_name,role_type, "+
		 " created_by, created_at) "+
		 " values (?,?,?,?,?,?, "+
		 " 'com.brisano.useraccount.AccountDB', now()) ";
		 try{
		 ps=conn.prepareStatement(sql);
		 // Map values are cast to String; a non-String value makes the cast throw, which is caught
		 // and returns 0.
		 ps.setString(1,(String)props.get("roleid"));
		 ps.setString(2,(String)props.get("orgid"));
		 ps.setString(3,(String)props.get("unitid"));
		 ps.setString(4,(String)props.get("rolecode"));
		 ps.setString(5,(String)props.get("rolename"));
		 ps.setString(6,(String)props.get("roletype"));
		 status=ps.executeUpdate();
		  ps.close();ps=null;
		 }
		 catch(Exception ex){System.out.println("Error in InsertUserRoleEntry:"+ex.getMessage());}
		 finally{
		 try{if(ps !=null)ps.close();}catch(Exception e){}
		 }
		return status;
	 }
	 /**
	  * Writes the user_profile row, then up to five university and five company rows, then adds
	  * the user to the unit's member mailing list when the unit config names one. Any exception in
	  * these steps resets status to 0, so a failing history or list step makes the caller's chain
	  * roll back even after the profile row was written.
	  */
	 public int InsertUserProfileEntry(HashMap props,Connection conn)
	 {
	    PreparedStatement ps=null;
		 int status=0;
		 // The same user id keys the profile row and the history rows below.
		 String userid=(String)props.get("userid");
		 String sql=" insert into user_profile(user_id,first_name, "+
		 " last_name,email,phone,mobile,gender,ref_source,ref_by,street,city,state,zip, "+
		 " country,title,company,blogurl,companyurl,personalurl,shareprofile,industry,favorite_stars, "+
		 " birthdate,native_country,native_state,native_city,interests, "+
		 " created_by,created_at) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, "+
		 " 'com.brisano.useraccount.AccountDB',now()) ";

		 try{
		 ps=conn.prepareStatement(sql);
		 // Parameter order follows the column list of the insert; birthdate is passed as text and
		 // converted by the database.
		 ps.setString(1,userid);
		 ps.setString(2,(String)props.get("firstname"));
		 ps.setString(3,(String)props.get("lastname"));
		 ps.setString(4,(String)props.get("email"));
		 ps.setString(5,(String)props.get("phone"));
		 ps.setString(6,(String)props.get("mobile"));
		 ps.setString(7,(String)props.get("gender"));
		 ps.setString(8,(String)props.get("refsource"));
		 ps.setString(9,(String)props.get("refby"));
		 ps.setString(10,(String)props.get("street"));
		 ps.setString(11,(String)props.get("city"));
		 ps.setString(12,(String)props.get("state"));
		 ps.setString(13,(String)props.get("zip"));
		 ps.setString(14,(String)props.get("country"));
		 ps.setString(15,(String)props.get("title"));
		 ps.setString(16,(String)props.get("company"));
		 ps.setString(17,(String)props.get("blogurl"));
		 ps.setString(18,(String)props.get("companyurl"));
		 ps.setString(19,(String)props.get("personalurl"));
		 ps.setString(20,(String)props.get("shareprofile"));
		 ps.setString(21,(String)props.get("industry"));
		 ps.setString(22,(String)props.get("favorite_stars"));
		 ps.setString(23,(String)props.get("birthdate"));
		 ps.setString(24,(String)props.get("natcountry"));
		 ps.setString(25,(String)props.get("natstate"));
		 ps.setString(26,(String)props.get("natcity"));
		 ps.setString(27,(String)props.get("interests"));
		 status=ps.executeUpdate();
		 ps.close();ps=null;

		 // Slots 1 to 5 become position_number; the helper skips slots with a null or empty name,
		 // so saving universities only in slots 2 and 4 stores positions 2 and 4.
		 insertMemUniversity((String)props.get("university1"),(String)props.get("univyear1"),userid,"1",conn);
		 insertMemUniversity((String)props.get("university2"),(String)props.get("univyear2"),userid,"2",conn);
		 insertMemUniversity((String)props.get("university3"),(String)props.get("univyear3"),userid,"3",conn);
		 insertMemUniversity((String)props.get("university4"),(String)props.get("univyear4"),userid,"4",conn);
		 insertMemUniversity((String)props.get("university5"),(String)props.get("univyear5"),userid,"5",conn);
		 // Same slot rule for companies; the from and to years are stored as given, even when
		 // empty.
		 insertMemCompany((String)props.get("company1"),(String)props.get("fromyear1"),(String)props.get("toyear1"),userid,"1",conn);
		 insertMemCompany((String)props.get("company2"),(String)props.get("fromyear2"),(String)props.get("toyear2"),userid,"2",conn);
		 insertMemCompany((String)props.get("company3"),(String)props.get("fromyear3"),(String)props.get("toyear3"),userid,"3",conn);
		 insertMemCompany((String)props.get("company4"),(String)props.get("fromyear4"),(String)props.get("toyear4"),userid,"4",conn);
		 insertMemCompany((String)props.get("company5"),(String)props.get("fromyear5"),(String)props.get("toyear5"),userid,"5",conn);
		// A one-element list because ListDB.addMembers takes a list of members.
		List<MailListMember> allMembers=new ArrayList<MailListMember>();
		MailListMember mem=new MailListMember();
		// The member is keyed by the user id, used both as its email value and as its user id.
		mem.setEmail((String)props.get("userid"));
		mem.setManagerId((String)props.get("unitid"));
		mem.setUserId((String)props.get("userid"));
		allMembers.add(mem);
		// The unit config is read after the profile insert; createMailList stored the list id
		// under unit.maillist.id when the unit was created.
		Config unitConfig=ConfigLoader.getConfig((String)props.get("unitid"),"UNIT_BASE_CONFIG");
		if(unitConfig!=null){
		String listId=unitConfig.getKeyValue("unit.maillist.id","none");
		// "none" is the default when the key is missing, so units without a list skip this step.
		if(!listId.equals("none"))
		ListDB.addMembers(allMembers,listId);
		}

		 } catch(Exception ex){ System.out.println("Error in InsertUserProfileEntry:"+ex.getMessage()); status=0;}
		finally{
		try{if(ps !=null)ps.close();}catch(Exception e){}
		}
		return status;
	 }
	 /**
	  * Creates the login row for a new account. auth_id and user_id are both bound from the
	  * "userid" key, so the two ids of an account are equal. Returns 1 on success and 0 on any
	  * exception.
	  */
	 public int InsertAuthenticationEntry(HashMap props,Connection conn)
	 {
	 PreparedStatement ps=null;
		 int status=0;
		 String sql=" insert into authentication(auth_id, "+
		 " org_id,unit_id,role_id,user_id, "+
		 " login_name,password,acct_status, "+
		 " created_by,created_at,description,membership_status) "+
		 " values (?,?,?,?,?,?,?,?, "+
		 " 'com.brisano.useraccount.AccountDB', now(),?,?) ";
		 try{
		 ps=conn.prepareStatement(sql);
		 ps.setString(1,(String)props.get("userid"));
		 ps.setString(2,(String)props.get("orgid"));
		 ps.setString(3,(String)props.get("unitid"));
		 ps.setString(4,(String)props.get("roleid"));
		 ps.setString(5,(String)props.get("userid"));
		 ps.setString(6,(String)props.get("loginname"));

		 // A null password reaches the encrypter as is; whatever it throws is caught and the
		 // method returns 0.
		 String rawPwd=(String)props.get("password");
		 // The stored value is the encrypted text; getAuthenticationInfo and getPwd reverse it
		 // with a StringEncrypter built the same way.
		 StringEncrypter pen = new StringEncrypter("DES");
		 String encrPwd=pen.encrypt(rawPwd);
		 ps.setString(7,encrPwd);

		 ps.setString(8,(String)props.get("acctstatus"));
		 // The description column takes the non-profit description; for other accounts this key
		 // may be absent, which binds null.
		 ps.setString(9,(String)props.get("nonprofitdesc"));
		 ps.setString(10,(String)props.get("membershipstatus"));
		 status=ps.executeUpdate();
		 ps.close();ps=null;
		 } catch(Exception ex){
		 System.out.println("InsertAuthenticationEntry:"+ex.getMessage()); }
		finally{
		try{if(ps !=null)ps.close();}catch(Exception e){}
		}
		return status;
	 }

	  /**
	   * Same as InsertAuthenticationEntry but also fills requestuserpass from the "requestup" key.
	   */
	  public int InsertAuthenticationEntryWithReqUP(HashMap props,Connection conn)
	 {
	 PreparedStatement ps=null;
		 int status=0;
		 String sql=" insert into authentication(auth_id, "+
		 " org_id,unit_id,role_id,user_id, "+
		 " login_name,password,acct_status, "+
		 " created_by,created_at,description,requestuserpass,membership_status) "+
		 " values (?,?,?,?,?,?,?,?, "+
		 " 'com.brisano.useraccount.AccountDB', now(),?,?,?) ";
		 try{
		 ps=conn.prepareStatement(sql);
		 ps.setString(1,(String)props.get("userid"));
		 ps.setString(2,(String)props.get("orgid"));
		 ps.setString(3,(String)props.get("unitid"));
		 ps.setString(4,(String)props.get("roleid"));
		 ps.setString(5,(String)props.get("userid"));
		 ps.setString(6,(String)props.get("loginname"));

		 String rawPwd=(String)props.get("password");
		 StringEncrypter pen = new StringEncrypter("DES");
		 String encrPwd=pen.encrypt(rawPwd);
		 ps.setString(7,encrPwd);

		 ps.setString(8,(String)props.get("acctstatus"));
		 ps.setString(9,(String)props.get("nonprofitdesc"));

		 // Bound between description and membership_status, matching the column order in the
		 // insert.
		 ps.setString(10,(String)props.get("requestup"));

		 ps.setString(11,(String)props.get("membershipstatus"));
		 status=ps.executeUpdate();
		 ps.close();ps=null;
		 } catch(Exception ex){
		 System.out.println("InsertAuthenticationEntry:"+ex.getMessage()); }
		finally{
		try{if(ps !=null)ps.close();}catch(Exception e){}
		}
		return status;
	 }
     /**
      * Adds the member home page portal entry for a role; only "roleid" is read from props.
      */
     public int InsertMemPortalConfigEntry(HashMap props,Connection conn)
	 {
	 PreparedStatement ps=null;
		 int status=0;
		 String sql=" insert into portal_config_master( "+
		 " config_id,org_id,unit_id,role_id, "+
		 " user_id,app_name,created_by,created_at) "+
		 " values (310,0,0,?,0,'HOME_PAGE','AccountDB', now()) ";
		 try{
		 ps=conn.prepareStatement(sql);
		 ps.setString(1,(String)props.get("roleid"));
		 status=ps.executeUpdate();
		 ps.close();ps=null;
		 } catch (Exception e){System.out.println("InsertMemPortalConfigEntry:"+e.getMessage());}
		 finally
		{
		try{if(ps !=null)ps.close();}catch(Exception e){}
		}
		 return status;
	 }


	   /**
	    * Adds the sponsor home page portal entry, binding orgid, unitid, roleid and userid from
	    * props in that order.
	    */
	   public int InsertSprPortalConfigEntry(HashMap props,Connection conn)
	 {
	 PreparedStatement ps=null;
		 int status=0;
		 String sql=" "+
		 " insert into portal_config_master("+
		 " config_id,org_id,unit_id,role_id,user_id,app_name,created_by,created_at)"+
		 " values (309,?,?,?,?,'HOME_PAGE','AccountDB', now()) ";
		 try{
		 ps=conn.prepareStatement(sql);

		 ps.setString(1,(String)props.get("orgid"));
		 ps.setString(2,(String)props.get("unitid"));
		 ps.setString(3,(String)props.get("roleid"));
		 ps.setString(4,(String)props.get("userid"));
		 status=ps.executeUpdate();
		 ps.close();ps=null;
		 } catch (Exception e){System.out.println("InsertMemPortalConfigEntry:"+e.getMessage());}
		 finally
		{
		try{if(ps !=null)ps.close();}catch(Exception e){}
		}
		 return status;
	 }

	 /**
	  * Builds a ClubInfo from the manager's signup form and the unit and user ids in props, then
	  * passes it to ClubDB.createClub. Returns its result as the club id; insertMgrData treats a
	  * value above 0 as success. Returns 0 when anything throws.
	  */
	 public int InsertClubInfo(MgrProfileModel ogpr,HashMap props,Connection conn){
	 int clubId=0;
		PreparedStatement ps=null;
		try{
			ClubInfo clubInfo=new ClubInfo();
			clubInfo.setUnitId((String)props.get("unitid"));
			clubInfo.setManagerId((String)props.get("userid"));
			clubInfo.setCategory(ogpr.getMgrInfo().getClubType());
			clubInfo.setClubName(ogpr.getMgrInfo().getClubName());
			clubInfo.setDescription(ogpr.getMgrInfo().getClubDesc());
			// A new club starts with clublogo "none".
			clubInfo.setClubLogo("none");
			clubInfo.setClubURL(ogpr.getMgrInfo().getClubUrl());
			clubInfo.setClubCity(ogpr.getMgrInfo().getCity());
			clubInfo.setClubState(ogpr.getMgrInfo().getState());
		  clubInfo.setListAtBrisano(ogpr.getMgrInfo().getListatBrisano());
			clubId=ClubDB.createClub(clubInfo);

		}catch(Exception e){
			System.out.println("InsertClubInfoEntry:"+e.getMessage());
		}finally{try{if(ps !=null)ps.close();}catch(Exception e){}}
		return clubId;
	}
	 /**
	  * Stores the club URL as a 'club.url' config row under the config_id of the unit's club.
	  * Returns the insert count, 1 on success, not a config id.
	  */
	 public int InsertConfigInfo(MgrProfileModel ogpr,HashMap props,Connection conn){
	 int configId=0;
		PreparedStatement ps=null;
		try{
			// The club must already exist, because config_id is taken from its clubinfo row.
			ps=conn.prepareStatement("insert into config (config_id,name,value) values  ((select config_id from clubinfo where unitid=?),'club.url',?)");
			ps.setString(1,(String)props.get("unitid"));
			ps.setString(2,ogpr.getMgrInfo().getClubUrl());
			configId=ps.executeUpdate();
			ps.close();ps=null;

		}catch(Exception e){
			System.out.println("InsertConfigEntry:"+e.getMessage());
		}finally{try{if(ps !=null)ps.close();}catch(Exception e){}}
		return configId;
	}


	 /**
	  * Copies the portal configuration defined for manager accounts of the chosen package onto the
	  * new role. The count equals the number of rows copied, so a package with no
	  * role_configuration rows returns 0 and fails the signup chain.
	  */
	 public int InsertMgrPortalConfigEntry(HashMap props,Connection conn)
	 {
		 PreparedStatement ps=null;
		 int status=0;
		 String sql =
		 "insert into portal_config_master(config_id, "+
		 " org_id,unit_id,role_id,user_id,app_name,created_by,created_at) "+
		 " select config_id, 0, 0, ?, 0, app_name, 'AccountDB', now() from "+
		 " role_configuration where role='MGR' and package=? ";
		 try{
		 ps=conn.prepareStatement(sql);
		 ps.setString(1,(String)props.get("roleid"));
		 // "pkgtype" is set by insertMgrData from getPkgType, so it holds the package name in
		 // upper case, or "BASIC" when none was chosen.
		 ps.setString(2,(String)props.get("pkgtype"));
		 status=ps.executeUpdate();
		 ps.close();ps=null;
		 }
		 catch(Exception ex){System.out.println("InsertMgrPortalConfigEntry:"+ex.getMessage());}
		 finally{
		 try{if(ps !=null)ps.close();}catch(Exception e){}
		 }
		return status;
	 }

	// All about setting up mailing list for unit members

	 public int createMailList(HashMap props,Connection conn,int status) throws Exception
	 {

	   // Only "gold" or "network" packages, in any letter case, get a list; for any other package
	   // the incoming status is returned unchanged. For example, package "Gold" and unit name
	   // "Chess" give a list named "Member List-Chess".
	   String pkg=(String)props.get("package");
	   if(pkg!=null && (pkg.equalsIgnoreCase("gold") || pkg.equalsIgnoreCase("network"))){
	   String listName="Member List-";
	   ManList manList=new ManList();
	   listName+=(String)props.get("unitname");
	    manList.setUnitId((String)props.get("unitid"));
		String userId=(String)props.get("userid");
		// A missing user id is stored as manager "0".
		if(userId==null)userId="0";
	    manList.setManagerId(userId);
	    manList.setListName(listName);
	    manList.setListDesc("Auto generated mailing list for unit members");
		StatusObj statusObj=ListDB.addManagerList(manList);
		// On success the new list id is saved under unit.maillist.id in the unit's
		// UNIT_BASE_CONFIG, which InsertUserProfileEntry reads when later users join the unit.
		if(statusObj.getStatus()){
		HashMap configRecs=new HashMap();
		configRecs.put("unit.maillist.id",(String)statusObj.getData());
		// The returned status replaces the org_unit insert count, so the caller sees the config
		// write's result for gold and network units.
		status=ConfigLoader.setConfig((String)props.get("unitid"),"UNIT_BASE_CONFIG",configRecs,true,true,conn);
		 }else status=0;
		 }
		 return status;
	  }

	 /**
	  * Inserts the unit row and then runs createMailList, whose result becomes the return value.
	  * unit_name comes from the "orgname" key and unitpkg_type from "package". Returns 0 when
	  * anything throws.
	  */
	 public int InsertOrgUnitEntry(HashMap props,Connection conn)
	 {
		PreparedStatement ps=null;
		int status=0;
		try{
		 String sql="insert into org_unit(unit_id,org_id,unit_code,unit_name,unit_type, "+
		 " created_by, created_at,unitpkg_type,acct_status,signuptype) values (?,?,?,?,?,'AccountDB', now(),?,?,?)";
		 ps=conn.prepareStatement(sql);
		 ps.setString(1,(String)props.get("unitid"));
		 ps.setString(2,(String)props.get("orgid"));
		 ps.setString(3,(String)props.get("unitcode"));
		 ps.setString(4,(String)props.get("orgname"));
		 ps.setString(5,(String)props.get("orgtype"));
		 ps.setString(6,(String)props.get("package"));
		 ps.setString(7,(String)props.get("acctstatus"));
		 ps.setString(8,(String)props.get("signtype"));
		 status=ps.executeUpdate();
		 ps.close();ps=null;
		 // Runs in the same connection, so the list config is part of the caller's transaction
		 // when the caller turned autocommit off.
		 status=createMailList(props,conn,status);
		 }catch(Exception e){System.out.println("Error in InsertOrgUnitEntry:"+e.getMessage());}
		finally{
		try{if(ps !=null)ps.close();}catch(Exception e){}
		}
		return status;

	}

	 /**
	  * Inserts the organisation row, using the "orgname" value as both its code and its name, and
	  * then creates its ORG_BASE_CONFIG. Returns the insert count; the config call's return value
	  * does not change it.
	  */
	 public int  InsertOrgEntry(HashMap props,Connection conn)
	 {
	 PreparedStatement ps=null;
		int status=0;
		try{
		String sql="insert into organization(org_id,org_code,org_name,org_type,created_by, "+
		" created_at,orgpkg_type,acct_status) values (?,?,?,?,'AccountDB',now(),?,?)";
		 ps=conn.prepareStatement(sql);
		 ps.setString(1,(String)props.get("orgid"));
		 ps.setString(2,(String)props.get("orgname"));
		 ps.setString(3,(String)props.get("orgname"));
		 ps.setString(4,(String)props.get("orgtype"));
		 ps.setString(5,(String)props.get("package"));
		 ps.setString(6,(String)props.get("acctstatus"));
		 status=ps.executeUpdate();
		 ps.close();ps=null;
		 ConfigLoader.createConfig((String)props.get("orgid"),"ORG_BASE_CONFIG",conn);


		 }catch(Exception e){ System.out.println("Error in InsertOrganizationEntry:"+e.getMessage());}
		finally{
		try{if(ps !=null)ps.close();}catch(Exception e){}
		}
		return status;

	}

/**
 * Writes the sponsor_profile row of a sponsor signup from the SponsorInfo fields. Returns 1 on
 * success and 0 on any exception.
 */
public int InsertSponsorEntry(SponsorInfo accinfo,String userid,Connection con)
	{
		  PreparedStatement st=null;
                 int count=0;
               try
		{
				st=con.prepareStatement(" insert into sponsor_profile(user_id,org_url,org_add,org_addr,org_phone, "
				+" fax,city,state,country,zip,email,org_name) "
				+" values (?,?,?,?,?,?,?,?,?,?,?,?) ");
				st.setString(1,userid);
				st.setString(2,accinfo.getOrgUrl());
				st.setString(3,accinfo.getOrgAddr1());
				st.setString(4,accinfo.getOrgAddr2());
				st.setString(5,accinfo.getOrgPhone());
				st.setString(6,accinfo.getFax());
				st.setString(7,accinfo.getCity());
				st.setString(8,accinfo.getState());
				st.setString(9,accinfo.getCountry());
				st.setString(10,accinfo.getZip());
				st.setString(11,accinfo.getEmail());
				st.setString(12,accinfo.getOrgName());
				count=st.executeUpdate();
				st.close(); 
                                   st=null;

		} catch(Exception e){System.out.println("Error in InsertSponsorEntry:"+e.getMessage());}

                   finally{

                   try{   if(st!=null){st.close();} } catch(Exception e){}}

				return count;
	}

	/**
	 * Writes the mgr_profile row of a manager signup. Returns 1 on success and 0 on any exception,
	 * which stops insertMgrData's chain.
	 */
	public int InsertManagerEntry(MgrInfo mgraccinfo,String userid,Connection con)
	{
            PreparedStatement st=null;
                  int count=0;
               try
		{
				st=con.prepareStatement("insert into mgr_profile(user_id,org_url,org_add,org_addr, "
				+"org_phone,fax,city,state,country,zip,pay_email,check_pay,pay_add,pay_addr, "
				+"pay_phone,pay_city,pay_state,pay_country,pay_zip, "
				+"created_by,created_at) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, 'AccountDB',now()) ");

				st.setString(1,userid);
				st.setString(2,mgraccinfo.getOrgUrl());
				st.setString(3,mgraccinfo.getOrgAddr1());
				st.setString(4,mgraccinfo.getOrgAddr2());
				st.setString(5,mgraccinfo.getOrgPhone());
				st.setString(6,mgraccinfo.getFax());
				st.setString(7,mgraccinfo.getCity());
				st.setString(8,mgraccinfo.getState());
				st.setString(9,mgraccinfo.getCountry());
				st.setString(10,mgraccinfo.getZip());
				// pay_email takes the organisation email from the form.
				st.setString(11, mgraccinfo.getOrgEmail());
				st.setString(12,mgraccinfo.getCheckPay());
				st.setString(13,mgraccinfo.getPayAddr1());
				st.setString(14,mgraccinfo.getPayAddr2());
				st.setString(15,mgraccinfo.getPayPhone());
				st.setString(16,mgraccinfo.getPayCity());
				st.setString(17,mgraccinfo.getPayState());
				st.setString(18,mgraccinfo.getPayCountry());
				st.setString(19,mgraccinfo.getPayZip());
				count=st.executeUpdate();
				st.close(); 
                st=null;
		} catch(Exception e){System.out.println("Error in InsertManagerEntry:"+e.getMessage());} 

                   finally{

                   try{ if(st!=null){st.close();} } catch(Exception e){}}   

		
		return count;
	}
	    			
	/**
	 * Inserts one preference using the "userid", "prefname" and "prefvalue" keys of infomap;
	 * returns 1 on success, 0 on failure.
	 */
	public int InsertMemberPreferences(HashMap infomap,Connection con) {
		
                 PreparedStatement st=null;
                 int count=0;
                 try
		{
				
				st=con.prepareStatement(" insert into member_preference( "+
						" user_id, pref_name, pref_value) values (?,?,?) ");
				st.setString(1,(String) infomap.get("userid"));
				st.setString(2,(String) infomap.get("prefname"));
				st.setString(3, (String) infomap.get("prefvalue"));
			count=st.executeUpdate();
				st.close(); 
				st=null;
		} catch(Exception e){System.out.println("InsertMemberPreferences:"+e.getMessage());} 

                   finally{

                   try{   if(st!=null){st.close();} } catch(Exception e){}}
		return count;
	}
    	
	/**
	 * Records the signup transaction with purpose "MGR_SIGNUP". insertMgrData passes the model's
	 * transaction id as rid and the user id as the billing reference.
	 */
	public int InsertTransactionEntry(String rid,String userBillingId,Connection con)
	{
               PreparedStatement st=null;
                 int count=0;
                try
			{
					st=con.prepareStatement("insert into transaction(transactionid,refid,purpose, "+
					" trandate) values (?,?,?,now()) ");
					st.setString(1,rid);
					st.setString(2,userBillingId);
					st.setString(3, "MGR_SIGNUP");
					count=st.executeUpdate();
					st.close(); st=null;
			} catch(Exception e){System.out.println("InsertTransactionEntry:"+e.getMessage());}   

                   finally{

                   try{   if(st!=null){st.close();} } catch(Exception e){}}

			return count;
	}

	
	/**
	 * Files a non-profit request with status "PENDING" and then replaces the account description
	 * with a notice that the request is being reviewed. Returns the count of the description
	 * update, so a missing authentication row gives 0 even when the request row was written.
	 * insertMgrData calls it after the authentication insert, so the row exists at that point.
	 */
	public int InsertNonProfitOrg(String userid,String desc,Connection con)
	{
            PreparedStatement st=null;
                 int count=0;
               try
		{
				st=con.prepareStatement(" insert into non_profit_org(userid,description, "+
				" status,descdate) "+
				" values (?,?,?,now()) ");
				st.setString(1,userid);
				st.setString(2,desc);
				st.setString(3,"PENDING");
				count=st.executeUpdate();

					// The statement is replaced here without closing the first one; only the
					// second is closed below.
					st=con.prepareStatement(" update authentication set description=? "+
					" where user_id=?");
					st.setString(1," Your signup form is under process you will get an email confirmation about acceptance in 24 hours.");
					st.setString(2,userid);
					count=st.executeUpdate();

				st.close();
                                st=null;

		} catch(Exception e){System.out.println("Error in InsertNonProfileOrg:"+e.getMessage());}   	

                   finally{

                   try{   if(st!=null){st.close();} } catch(Exception e){}}

			return count;
	}
	
	/**
	 * Binds a member into the club_member table, which gets status ACTIVE, using the shared
	 * six-value binder.
	 */
	public int InsertClubMemberEntryNew(HashMap membermap,Connection con)
 {
	 System.out.println("in InsertClubMemberEntryNew");
	 String insrtquery=
     " insert into club_member ("+
     "  clubid,mgr_id,member_id, membership_id,  userid,created_by,created_at,internalid,start_date,pay_next_due_date,status)" +
             "  select clubid,mgr_id, "+
     " nextval('seq_clubmemberid'),?,?,  'com.brisano.useraccount.AccountDB', now() ,?,?,?,'ACTIVE' "+
     "  from clubinfo where clubid=?";
	 return InsertClubMemberEntry(membermap,con,insrtquery);
 }
 /**
  * Binds a member into club_member_profile using the shared six-value binder.
  */
 public int InsertClubMemberEntry(HashMap membermap,Connection con)
 {
     String insrtquery=
     " insert into club_member_profile ("+
     "  clubid,mgr_id,member_id, membership_id,  userid,created_by,created_at,internalid,start_date,pay_next_due_date)" +
             "  select clubid,mgr_id, "+
     " nextval('seq_clubmemberid'),?,?,  'com.brisano.useraccount.AccountDB', now() ,?,?,? "+
     "  from clubinfo where clubid=?";
 return InsertClubMemberEntry(membermap,con,insrtquery);
 }

 /**
  * Binds membershipid, userid, internalid, memberstartdate, memberduedate and clubid in that
  * order, which both insert texts expect. Returns 1 when the club exists and the row is added, 0
  * when the clubid matches no club or anything throws.
  */
 public int InsertClubMemberEntry(HashMap membermap,Connection con,String insrtquery)
 {
     PreparedStatement st=null;
              int count=0;
             try
     {
         st=con.prepareStatement(insrtquery);
         st.setString(1,(String)membermap.get("membershipid"));
         st.setString(2,(String)membermap.get("userid"));
         st.setString(3,(String)membermap.get("internalid"));
         st.setString(4,(String)membermap.get("memberstartdate"));

         st.setString(5,(String)membermap.get("memberduedate"));
         st.setString(6,(String)membermap.get("clubid"));
         count=st.executeUpdate();
         st.close();
     st=null;

     }
     catch (Exception e) {System.out.println("Error in InsertClubMemberEntry:"+e.getMessage());}
     finally{

        try{   if(st!=null){st.close();} } catch(Exception e){}}   

     return count;
 }
 

	 /**
	  * Adds a paying member to club_member_profile without an internal id. The keys read are
	  * membershipid, userid, memberstartdate, nextpaydate and clubid. Returns 0 when the club is
	  * not found or on error.
	  */
	 public int InsertClubMemberDueEntry(HashMap dueatilsmap,Connection con)
		 {
			 PreparedStatement st=null;
			 
			 int count=0;
			      try
				  {
					  st=con.prepareStatement(" insert into club_member_profile ("+
							  "  clubid,mgr_id,member_id, membership_id,  userid,created_by,created_at,start_date,pay_next_due_date)" +
							  "  select clubid,mgr_id,nextval('seq_clubmemberid'), "+
							  " ?,?,'AccountDB', now() ,?,? from clubinfo where clubid=? ");

					  st.setString(1,(String)dueatilsmap.get("membershipid"));
					  st.setString(2,(String)dueatilsmap.get("userid"));
					  st.setString(3,(String)dueatilsmap.get("memberstartdate"));
					  st.setString(4,(String)dueatilsmap.get("nextpaydate"));
					  st.setString(5,(String)dueatilsmap.get("clubid"));
					  count=st.executeUpdate();
					  st.close();
			          st=null;
					  
				 }catch(Exception e){System.out.println("Error in InsertClubMemDueEntryEntry:"+e.getMessage());}

				finally{

                   try{   if(st!=null){st.close();} } catch(Exception e){}}   

				 return count;
		 }
		 
		 /**
		  * Adds a paying member to club_member with isMgr "false" and status "ACTIVE". The same
		  * five keys are read from the map as in the older variant. Errors are printed and also
		  * sent to BrisanoLogger.
		  */
		 public int InsertClubMemberDueEntryNew(HashMap dueatilsmap,Connection con)
		 {
			 PreparedStatement st=null;
			 
			 int count=0;

			      try
				  {
					  st=con.prepareStatement("insert into club_member ("+
								"  clubid,mgr_id,member_id,isMgr,status, membership_id,  "+
								"userid,created_by,created_at,updated_by,updated_at,start_date,pay_next_due_date)" +
							  "  select clubid,mgr_id,nextval('seq_clubmemberid'),"+
							  "?,?,  ?,?,'AccountDB', now() ,'AccountDB',now(),?,? from clubinfo where clubid=? ");

					  // isMgr is bound as the text "false"; the database converts it to the column
					  // type.
					  st.setString(1,"false");
					  st.setString(2,"ACTIVE");
					  st.setString(3,(String)dueatilsmap.get("membershipid"));
					  st.setString(4,(String)dueatilsmap.get("userid"));
					  st.setString(5,(String)dueatilsmap.get("memberstartdate"));
					  st.setString(6,(String)dueatilsmap.get("nextpaydate"));
					  st.setString(7,(String)dueatilsmap.get("clubid"));
					  count=st.executeUpdate();
					  st.close();
			          st=null;
					  
				 }catch(Exception e){
					 System.out.println("Error in InsertClubMemDueEntryEntry:"+e.getMessage());
BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"AccountDB.java","InsertClubMemberDueEntryNew",e.getMessage(),e);
				 
					 }

				finally{

                   try{   if(st!=null){st.close();} } catch(Exception e){}}   

				 return count;
		 }

	  /**
	   * Stores each entry of pref.getAllPreferences() as its own preference row, reusing one map
	   * for every call. Returns only the count of the last insert, so an earlier failed insert is
	   * not reported; an empty preference set returns 0.
	   */
	  public int InsertPreferencesEntry(Preferences pref,String userid,Connection con) {
	 
		  int count=0;
		  HashMap infomap=new HashMap();
      try{							
		 Set prefset=pref.getAllPreferences();
		 String prefvals[]=pref.getPref();
		 Arrays.asList(prefvals);
		 
		    Iterator it=prefset.iterator();
		    while(it.hasNext()) {
					 	Map.Entry item=(Map.Entry)it.next();
					    String prefname=(String) item.getKey();
					    String prefvalue=(String)item.getValue();
						// The same three keys are overwritten each pass; the map is read by
						// InsertMemberPreferences before the next pass changes it.
						infomap.put("userid",userid);
						infomap.put("prefname",prefname);
						infomap.put("prefvalue",prefvalue);
						count=InsertMemberPreferences(infomap,con);
			}		
		} catch(Exception e){System.out.println("Error in InsertPreferencesEntry:"+e.getMessage());}   

		
		return count;
	}

	/**
	 * Creates the default membership type for the club of the given unit: "members", price and
	 * term fee 0.00, annual term, ACTIVE, created as "AUTO". Returns the result of
	 * ClubsDB.CreateMembership, or 0 when anything throws.
	 */
	public  int InsertMembershipInfo(HashMap infomap,Connection con)
 {
 
     PreparedStatement st = null;
     int count = 0;
     try{
       ClubDB  clubDB=new ClubDB();
		 // The club must already exist for the unit; insertMgrData calls this only after
		 // InsertClubInfo returned a value above 0.
		 String clubid=clubDB.getClubID((String)infomap.get("unitid"));
		 ClubMemberShip clubShip=new ClubMemberShip();
		 clubShip.setClubId(clubid);
		 clubShip.setMemberShipName("members");
		 clubShip.setDescription("members");
		 clubShip.setPrice("0.00");
		 clubShip.setTermPrice("0.00");
		 clubShip.setMshipTerm("Annual");
		 clubShip.setStatus("ACTIVE");
		 clubShip.setCreateType("AUTO");
		  count=ClubsDB.CreateMembership(clubShip);

	}catch(Exception e){System.out.println("InsertClubInfoEntry:"+e.getMessage());}   

	                   finally{

                   try{   if(st!=null){st.close();} } catch(Exception e){}}   

		return count;
}
   
	public int insertKeywords(HashMap keywordsmap, Connection con) {
		PreparedStatement st=null;
		
		int count=0;
		try {
			st=con.prepareStatement("insert into keywordmatch (itemtype,itemid,keywords) values(?,?,?)");
			
		   	st.setString(1, (String)keywordsmap.get("itemtype"));
			st.setString(2, (String)keywordsmap.get("itemid"));
			st.setString(3, (String)keywordsmap.get("keywords"));
			count=st.executeUpdate();
			st.close(); st=null;
		} catch(Exception e){System.out.println("Error in insertKeywords():"+e.getMessage());}

		    		  
                   finally{

                   try{   if(st!=null){st.close();} } catch(Exception e){}}   

		    		  return count;
	}
	public int InsertSubscriptionDue(HashMap devatils,Connection con){
		PreparedStatement pst=null;
		  int rows=0;
		try{
	     pst=con.prepareStatement(" insert into subscriptiondue ( userid,unitid,amountdue, "+
	      " due_date,entry_date,purpose) values(?,?,?,?,now(),?)");
	     pst.setString(1,(String)devatils.get("userid"));
	     pst.setString(2,(String)devatils.get("unitid"));
	     pst.setString(3,(String)devatils.get("termamount"));
	     pst.setString(4,(String)devatils.get("nextpaydate"));
	     pst.setString(5,(String)devatils.get("purpose"));
	     rows=pst.executeUpdate();
	     pst.close(); pst=null;
		
		
		}catch (Exception e) {
			System.out.println("Error in InsertSubscriptionDue:"+e.getMessage());
		}

		    		  
                   finally{

                   try{   if(pst!=null){pst.close();} } catch(Exception e){}}   
		return rows;
		
	}	

	
    
    /***********Code For Sign Up Start **************************/

    public StatusObj insertMgrData(MgrProfileModel mgrModel){
        // Manager signup in one transaction: derive the unit type from the package, enrich the
        // auth hash with package, unit and status values, run the insert chain for that type, and
        // roll back when the chain ends at 0. On success the returned StatusObj carries the
        // enriched auth hash.
        Connection con=null;int res=0;StatusObj statobj=null;
        try{
        con=BrisanoConnection.getWriteConnection("account");
        // Autocommit is turned off so all rows of the chain can be rolled back together.
        con.setAutoCommit(false);
        // Gives 2 for the "platinum" package and 1 for any other, including none; the switch below
        // picks the insert chain from it.
        int insType=getInsertType(mgrModel.getMgrInfo());
        HashMap hmap=mgrModel.getAuthInfo().getDataHash();

        HashMap uhmap=mgrModel.getUserInfo().getDataHash();
        String userid=(String)hmap.get("userid");
        // Example: package "gold" gives pkgtype "GOLD", and no package gives "BASIC".
        hmap.put("pkgtype",getPkgType(mgrModel.getMgrInfo()));
        hmap.put("package",mgrModel.getMgrInfo().getPackage());
        hmap.put("unitcode",mgrModel.getMgrInfo().getShortNameUrl());
        hmap.put("unitname",mgrModel.getMgrInfo().getClubName());
        // Type 1 gives org_type "2" and type 2 gives "3".
        hmap.put("orgtype",getOrgType(insType));
        hmap.put("signtype",(String)mgrModel.getObject("signtype"));
        // Non-profit signups get status "7" and paid packages other than "silver" get "4"; a
        // silver signup keeps whatever acctstatus the auth hash already held. Each case below then
        // overwrites the value partway through its chain.
        if(mgrModel.getMgrInfo().getNonProfitOrg())
            hmap.put("acctstatus","7");
        else if(!"silver".equals(mgrModel.getMgrInfo().getPackage()))
            hmap.put("acctstatus","4");

        // Stored as the text "true" or "false".
        hmap.put("nonprofit",""+mgrModel.getMgrInfo().getNonProfitOrg());
        hmap.put("nonprofitdesc",mgrModel.getMgrInfo().getNonProfitDesc());
	    mgrModel.getMgrInfo().getPackage();
       
	   if(insType==1){
	       	// Single-unit signups attach to the fixed organisation id "3467" instead of the
	       	// sequence value, so no organisation row is inserted for them.
	       	hmap.put("orgid","3467");
	   } 
       switch(insType){
            // Type 1 chain: unit, role, profile, authentication, portal config, manager profile,
            // transaction. Each step runs only when the previous one returned more than 0, so res
            // ends at the first 0.
            case 1: res=InsertOrgUnitEntry(hmap,con);
		    // Set after the unit insert, so org_unit keeps the status derived above while the
		    // authentication row gets "7". Example: a gold signup writes "4" to org_unit and "7"
		    // to authentication.
		    hmap.put("acctstatus","7");
                    if(res>0){if((res=InsertUserRoleEntry(hmap,con))>0){if((res=InsertUserProfileEntry(uhmap,con))>0){
                              if((res=InsertAuthenticationEntry(hmap,con))>0){if((res=InsertMgrPortalConfigEntry(hmap,con))>0){
                              if((res=InsertManagerEntry(mgrModel.getMgrInfo(),userid,con))>0){
                        if((res=InsertTransactionEntry(mgrModel.getTransactionid(),userid,con))>0){
                        // Non-profit signups file a review request; others with a positive grand
                        // total get a subscription due row; when neither branch runs, res keeps
                        // the transaction insert's 1.
                        if(mgrModel.getMgrInfo().getNonProfitOrg())
                            res=InsertNonProfitOrg(userid,mgrModel.getMgrInfo().getNonProfitDesc(),con);
                        else if(mgrModel.getGrandTotal()>0)
                            res=InsertSubscriptionDue(hmap,con);
                      }
                              }}}}}}
                             // A club is created only when the form carried a club name;
                             // InsertClubInfo reads "unitid" and "userid" from the user hash.
                             if((res>0) && (mgrModel.getMgrInfo().getClubName()!=null)){                              
                                 res=InsertClubInfo(mgrModel,uhmap,con);
                             }

                    // Gold and network units also get the default free membership type, the same
                    // packages for which createMailList builds a member list.
                    if(res>0)
                    if("network".equals(mgrModel.getMgrInfo().getPackage()) || "gold".equals(mgrModel.getMgrInfo().getPackage()))
                              res=InsertMembershipInfo(uhmap,con);
		    	   break;
            // Type 2 chain: an organisation row is inserted first, then the same steps as type 1.
            case 2:res=InsertOrgEntry(hmap,con); 
		     // Set after the organisation insert, so the unit and authentication rows get "1"
		     // while the organisation keeps the earlier status.
		     hmap.put("acctstatus","1");
                    if(res>0)
                   if((res=InsertOrgUnitEntry(hmap,con))>0)if((res=InsertUserRoleEntry(hmap,con))>0)if((res=InsertUserProfileEntry(uhmap,con))>0)
                     if((res=InsertAuthenticationEntry(hmap,con))>0)if((res=InsertMgrPortalConfigEntry(hmap,con))>0)
              if((res=InsertManagerEntry(mgrModel.getMgrInfo(),userid,con))>0)
                        if((res=InsertTransactionEntry(mgrModel.getTransactionid(),userid,con))>0){
                        // From here res comes only from the non-profit insert or the subscription
                        // due insert; when neither branch runs it stays 0.
                        res=0;
                        if(mgrModel.getMgrInfo().getNonProfitOrg())
                            res=InsertNonProfitOrg(userid,mgrModel.getMgrInfo().getNonProfitDesc(),con);
                            else if(mgrModel.getGrandTotal()>0)
                            res=InsertSubscriptionDue(hmap,con);}
                    
					// Type 2 creates a club when one is named but no default membership type.
					if((res>0) && (mgrModel.getMgrInfo().getClubName()!=null))
                              res=InsertClubInfo(mgrModel,uhmap,con);
					break;
            // getInsertType returns only 1 or 2, so this branch would leave res at 0 and lead to a
            // rollback.
            default:
					break;


	   }
           // On success the transaction is left open; the finally block's setAutoCommit(true)
           // commits it, as JDBC commits pending work when autocommit is switched back on.
           if(res>0)
           statobj=new StatusObj(true,"success",hmap);
           else{
           con.rollback();
           statobj=new StatusObj(false,"member insertion failed",null);}
       }catch(SQLException e){statobj=new StatusObj(false,e.getMessage(),null);
       }catch(Exception e){statobj=new StatusObj(false,e.getMessage(),null);
       }finally { try{con.setAutoCommit(true); con.close();}catch(Exception e){statobj=new StatusObj(false,e.getMessage(),null); }} return statobj;
                }
     
       /**
        * Deletes the rows a manager signup created, reading user and unit ids from the user hash
        * and org and role ids from the auth hash. Each delete runs as its own statement on a fresh
        * write connection, with no explicit transaction or commit. The first exception stops the
        * remaining deletes and is only printed.
        */
       public void removeMemberData(MgrProfileModel mgrModel){HashMap hmap=null;
        HashMap uhmap=mgrModel.getUserInfo().getDataHash();
        String userid=(String)uhmap.get("userid");
        String unitid=(String)uhmap.get("unitid");
        hmap=mgrModel.getAuthInfo().getDataHash();
        String orgid=(String)hmap.get("orgid");
	String roleid=(String)hmap.get("roleid");

        
        // The transaction row is found by the model's transaction id, the same value insertMgrData
        // passed to InsertTransactionEntry.
        String transactionid = mgrModel.getTransactionid();
        Connection con=null;
        int res=0;
        PreparedStatement pst=null;
        try{
        con=BrisanoConnection.getWriteConnection("account");
         
        pst=con.prepareStatement(" delete from transaction where transactionid=? ");
        pst.setString(1,transactionid);
        pst.executeUpdate();
        pst.close();

        pst=con.prepareStatement(" delete from user_profile where user_id=? ");
        pst.setString(1,userid);
        pst.executeUpdate();
        pst.close();

        pst=con.prepareStatement(" delete from mgr_profile where user_id=? ");
        pst.setString(1,userid);
        pst.executeUpdate();
        pst.close();
        // Matches by role id, which removes the portal rows InsertMgrPortalConfigEntry copied for
        // the new role.
        pst=con.prepareStatement("delete from portal_config_master where role_id=?");
        pst.setString(1,roleid);
        pst.executeUpdate();
        pst.close();

        pst=con.prepareStatement(" delete from authentication where user_id=? ");
        pst.setString(1,userid);
        pst.executeUpdate();
        pst.close();

        pst=con.prepareStatement(" delete from user_role where unit_id=? ");
        pst.setString(1,unitid);
        pst.executeUpdate();
        pst.close();
        
        pst=con.prepareStatement(" delete from org_unit where unit_id=? ");
        pst.setString(1,unitid);
        pst.executeUpdate();
        pst.close();

        pst=con.prepareStatement(" delete from mail_list where unit_id=? ");
        pst.setString(1,unitid);
        pst.executeUpdate();
        pst.close();

        // Config rows are deleted before config_master, since this subquery finds them through
        // config_master by the unit id.
        pst=con.prepareStatement(" delete from config where config_id in (select config_id from config_master where ref_id=?) ");
        pst.setString(1,unitid);
        pst.executeUpdate();
        pst.close();

        pst=con.prepareStatement(" delete from config_master where ref_id=? ");
        pst.setString(1,unitid);
        pst.executeUpdate();
        pst.close();
         
        // Only platinum signups take the type 2 path that inserts an organisation row; other units
        // share a fixed organisation id, which must not be deleted.
        if("platinum".equals(mgrModel.getMgrInfo().getPackage())){
            pst=con.prepareStatement(" delete from organization where org_id=? ");
            pst.setString(1,orgid);
            pst.executeUpdate();
            pst.close();
        }
        

                       // removeClub throws on failure, which ends up in this method's catch after
                       // the earlier deletes have already run.
                       if((mgrModel.getMgrInfo().getClubName()!=null))  removeClub(unitid,con); 
        pst=null;

    }catch(Exception e){System.out.println("Error in removeMemberData()"+e.getMessage());
     }finally{ 
     try { 
            if(pst != null) pst.close();
              if(con !=null) con.close();
            } catch(Exception ignored) {} 
        }
    }

    /**
     * Deletes a unit's club: first its membership types, found through the club id resolved from
     * the unit, then the clubinfo row. Runs on the caller's connection and passes any SQLException
     * to the caller.
     */
    public void removeClub(String unitid,Connection con)throws Exception{PreparedStatement pst=null;int res=0;String sql="";
           String clubid=new ClubDB().getClubID(unitid);
           sql=" delete from club_membership_master where clubid=?";
           pst=con.prepareStatement(sql);
           pst.setString(1,clubid);
           pst.executeUpdate();
           pst.close();

         sql="delete from clubinfo where unitid=?";
           pst=con.prepareStatement(sql);
           pst.setString(1,unitid);
           pst.executeUpdate();
           pst.close();

pst=null;

    }


     /**
      * Deletes the rows of a club member signup: profile, login, club_member_profile row,
      * "pref:myurl" preference and signup transaction. Each delete runs as its own statement; the
      * first exception stops the rest and is only printed.
      */
     public void removeClubMember(ClubMemberSignUp mgrModel){
        String userid=(String)mgrModel.getObject("userid");
        String transactionId = mgrModel.getTransactionId();
        Connection con=null;
        int res=0;
        PreparedStatement pst=null;
        try{
        con=BrisanoConnection.getWriteConnection("account");
         
        pst=con.prepareStatement(" delete from user_profile where user_id=? ");
        pst.setString(1,userid);
        pst.executeUpdate();
        pst.close();

        pst=con.prepareStatement(" delete from authentication where user_id=? ");
        pst.setString(1,userid);
        pst.executeUpdate();
        pst.close();

        pst=con.prepareStatement(" delete from club_member_profile where userid=? ");
        pst.setString(1,userid);
        pst.executeUpdate();
        pst.close();


        // The pattern "pref:myurl" has no wildcard, so LIKE matches only that exact preference
        // name.
        pst=con.prepareStatement("delete from member_preference where pref_name like ? and user_id=?");
        pst.setString(1,"pref:myurl");
        pst.setString(2,userid);
        pst.executeUpdate();
        pst.close();

        pst=con.prepareStatement(" delete from transaction where transactionid=? ");
        pst.setString(1,transactionId);
        pst.executeUpdate();
        pst.close();
        pst=null;

    }
    catch(Exception e){System.out.println("Error in removeClubMember()"+e.getMessage());}
    finally{ 
        try { 
            if(pst != null) pst.close();
              if(con !=null) con.close();
            } catch(Exception e) {} 
        }
    }
     
     /**
      * Variant for members stored in club_member; it removes the membership row, the "pref:myurl"
      * preference and the transaction, but leaves the user's profile and login rows. Each step is
      * logged at DEBUG level after it runs.
      */
     public void removeClubMemberNew(ClubMemberSignUp mgrModel){
        String userid=(String)mgrModel.getObject("userid");
        
        BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "AccountDB.java", "removeClubMemberNew()", "Enterd remove for userid: "+userid, null);
        
        String transactionId = mgrModel.getTransactionId();
        Connection con=null;
        int res=0;
        PreparedStatement pst=null;
        try{
        con=BrisanoConnection.getWriteConnection("account");
         
        pst=con.prepareStatement(" delete from club_member where userid=? ");
        pst.setString(1,userid);
        pst.executeUpdate();
        
        BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "AccountDB.java", "removeClubMemberNew()", "deleted entry from club_member for userid: "+userid, null);
        
        pst.close();


        pst=con.prepareStatement("delete from member_preference where pref_name like ? and user_id=?");
        pst.setString(1,"pref:myurl");
        pst.setString(2,userid);
        pst.executeUpdate();
        
        BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "AccountDB.java", "removeClubMemberNew()", "deleted entry from member_preference for userid: "+userid, null);
        
        pst.close();

        pst=con.prepareStatement(" delete from transaction where transactionid=? ");
        pst.setString(1,transactionId);
        pst.executeUpdate();
        
        BrisanoLogger.log("com.brisano.main", BrisanoLogger.DEBUG, "AccountDB.java", "removeClubMemberNew()", "deleted entry from transaction for userid: "+userid, null);
        
        pst.close();
        pst=null;

    }
    catch(Exception e){System.out.println("Error in removeClubMember()"+e.getMessage());}
    finally{ 
        try { 
            if(pst != null) pst.close();
              if(con !=null) con.close();
            } catch(Exception e) {} 
        }
    }
   
      /************Code For Member Signup Start***************************/

    	public StatusObj insertMemberData(MemProfileModel memModel){
    	// Splits the member model into its auth hash, user hash and preferences and runs the
    	// own-connection variant below.
    	return insertMemberData(memModel.getAuthInfo().getDataHash(),memModel.getUserInfo().getDataHash(),memModel.getPrefInfo());
        }		

    	/**
    	 * Member signup on a connection owned by the caller: profile row, then login row, then the
    	 * "pref:myurl" preference set to the screen name. Rolls back the caller's connection when
    	 * a step returns 0 but neither closes it nor restores autocommit. On success it returns
    	 * the auth hash.
    	 */
    	public StatusObj insertMemberData(HashMap authData,HashMap memData,Preferences prefInfo,Connection con){
    	        StatusObj statobj=null;
    	        int result=0;
    	        try{
    	            result=InsertUserProfileEntry(memData,con);
    	            if(result>0)if((result=InsertAuthenticationEntry(authData,con))>0){
    	            // updateUserPreference opens its own connection, so this preference write is
    	            // outside the caller's transaction and survives a later rollback; its boolean
    	            // result is ignored.
    	            updateUserPreference((String)authData.get("userid"),"pref:myurl",(String)memData.get("scrname"));
    	                }
    	            if(result>0)statobj=new StatusObj(true,"success",authData);
    	            else{con.rollback();statobj=new StatusObj(false,"member insertion failed",null);}         
    	        }catch(SQLException e){statobj=new StatusObj(false,e.getMessage(),null);
    	        }catch(Exception e){statobj=new StatusObj(false,e.getMessage(),null);
    	        } return statobj; 	        }		
    		
    	/**
    	 * Member signup in its own transaction: profile row, then login row, rolled back when
    	 * either returns 0. No preference is written here.
    	 */
    	public StatusObj insertMemberData(HashMap authData,HashMap memData,Preferences prefInfo){
    	        Connection con=null;StatusObj statobj=null;int result=0;
    	        try{
    	            con=BrisanoConnection.getWriteConnection("account");
    	        	// Autocommit off keeps the profile row undoable if the authentication insert
    	        	// fails.
    	        	con.setAutoCommit(false);
    	            result=InsertUserProfileEntry(memData,con);
    	            if(result>0)result=InsertAuthenticationEntry(authData,con);
    	            if(result>0)statobj=new StatusObj(true,"success",authData);
    	            else{con.rollback();statobj=new StatusObj(false,"member insertion failed",null);}         
    	        }catch(SQLException e){statobj=new StatusObj(false,e.getMessage(),null);
    	        }catch(Exception e){statobj=new StatusObj(false,e.getMessage(),null);
    	        }finally { try{con.setAutoCommit(true); con.close();}catch(Exception e){statobj=new StatusObj(false,e.getMessage(),null); }} return statobj; 	        }		
    		
    		
    		
    		/**
    		 * Creates an account for an event attendee from one map that serves as both the auth
    		 * data and the profile data. When the map holds "updateAttd", the attendee record is
    		 * linked to the new user id; without it the signup counts as successful as soon as the
    		 * member rows exist.
    		 */
    		public StatusObj insertAttendeeData(HashMap attdData){
    			StatusObj statobj = new StatusObj(false,"","");
    			Connection con=null;int result=0;
    			try{
    				con=BrisanoConnection.getWriteConnection("account");
    				con.setAutoCommit(false);
    				// Runs on this method's connection, so a later rollback here also removes the
    				// profile and login rows.
    				statobj=insertMemberData(attdData,attdData,null,con);
    				// When the member insert fails, result stays 0 and the rollback below runs.
    				if(statobj.getStatus()){
    					//Link the attendee record to the new account when requested
    					if(attdData.containsKey("updateAttd"))
    						result=updateAttendeeAuthId(attdData);
    					else
    						result=1;
    				}
    				
    				// updateAttendeeAuthId uses its own write connection, so the attendee link is
    				// not part of this transaction.
    				if(result>0)statobj=new StatusObj(true,"success",attdData);
            else{con.rollback();statobj=new StatusObj(false,"member insertion failed",null);}         
            }catch(SQLException e){statobj=new StatusObj(false,e.getMessage(),null);
            }catch(Exception e){statobj=new StatusObj(false,e.getMessage(),null);
            }finally { try{con.setAutoCommit(true); con.close();}catch(Exception e){statobj=new StatusObj(false,e.getMessage(),null); }} return statobj; 
            		}		
        
        
    	
/**
 * Sponsor signup in one transaction: role, profile, login and portal rows must each return at
 * least 1, and && stops at the first 0. The sponsor_profile insert then decides success; the
 * result of storing preferences is ignored.
 */
public StatusObj insertSponsorData(SponsorProfileModel sprModel){
        Connection con=null;StatusObj statobj=null;int res=0;
        try{
           HashMap hmap=sprModel.getAuthInfo().getDataHash();
           HashMap uhmap=sprModel.getUserInfo().getDataHash();
           con=BrisanoConnection.getWriteConnection("account");con.setAutoCommit(false);
           // res keeps the value of the last step evaluated, so a break in the chain leaves it at
           // 0 and leads to the rollback below.
           if(((res=InsertUserRoleEntry(hmap,con))>=1)&&
               ((res=InsertUserProfileEntry(uhmap,con))>=1)&&
               ((res=InsertAuthenticationEntry(hmap,con))>=1)&&
               ((res=InsertSprPortalConfigEntry(hmap,con))>=1))
          {
              res=InsertSponsorEntry(sprModel.getSponsorInfo(),(String)hmap.get("userid"),con);
              InsertPreferencesEntry(sprModel.getPrefInfo(),(String)hmap.get("userid"),con);
          }if(res>=1)statobj=new StatusObj(true,"success",hmap);           
           else{con.rollback();statobj=new StatusObj(false,"member insertion failed",null);}          
        }catch(SQLException e){statobj=new StatusObj(false,e.getMessage(),null);
        }catch(Exception e){statobj=new StatusObj(false,e.getMessage(),null);
        }finally { try{con.setAutoCommit(true); con.close();}catch(Exception e){statobj=new StatusObj(false,e.getMessage(),null); }} return statobj;
    }    

	/**
	 * Fills userInfo for userId from a fresh read connection and wraps it in a StatusObj. Returns
	 * a failed status when no profile row or history row is found, or when anything throws.
	 */
	public StatusObj getUserData(UserInfo userInfo, String userId)
	{
		StatusObj statusObj=null;
		Connection con=null;
		try
		{
			con=BrisanoConnection.getReadConnection();
			if(getUserInfo(userInfo, userId,con))
			{
				statusObj=new StatusObj(true,"user data found",userInfo);
			}else
			{
				statusObj=new StatusObj(false,"failed",null);
			}
			// getUserInfo leaves a connection it was given open, so it is closed here; the second
			// close in finally has no effect, since JDBC ignores close on a closed connection.
			con.close();
		}catch(SQLException se)
		{
			statusObj=new StatusObj(false,se.getMessage(),null);
		}
		catch(Exception e)
		{
			statusObj=new StatusObj(false,e.getMessage(),null);
		}
		finally
		{
			try
			{
				if(con!=null)
					con.close();
			}
			catch(Exception e) {}
		}
		return statusObj;
	}
	/**
	 * Maps each package code to its price text. When two price rows share a code, the last one
	 * read wins. Returns an empty map when nothing matches or anything throws.
	 */
	public HashMap getAccountPrice()
	{
		Connection con=null;
		PreparedStatement pstmt=null;
		HashMap accPkgType=new HashMap();
		try
		{
	        con=BrisanoConnection.getReadConnection();
    		pstmt=con.prepareStatement(" select acc_code,price from accountpkg_type a,accountpkg_price b "+
    		" where a.id=b.id ");
    		ResultSet rs1=pstmt.executeQuery();
    		while(rs1.next())
    		{
    			accPkgType.put(rs1.getString("acc_code"),rs1.getString("price"));
    		}
    		rs1.close();
            pstmt.close();pstmt=null;
		}
		catch(Exception e) {System.out.println("Error in getAccountPrice():"+e.getMessage());}
		finally
		{
			try
			{
				if(pstmt!=null)
					pstmt.close();
				if(con!=null)
					con.close();
			}
			catch(Exception e) {}
		}
		return accPkgType;
	}



	/**
	 * Looks up the org and unit of an existing unit and draws new user and transaction ids for a
	 * member joining it. The argument is matched against unit_id. Returns an empty map when the
	 * unit is unknown or anything throws; roleid is always "-100" when a row is found.
	 */
	public HashMap getSequenceID(String emailId)
	{

		Connection con=null;
		PreparedStatement pstmt=null;
		HashMap hMap=new HashMap();

		try
		{
			con=BrisanoConnection.getReadConnection();
			pstmt=con.prepareStatement("select "+
			"org_id as orgid,"+
			"unit_id as unitid, "+
			"-100 as roleid, "+
			"nextval('seq_userid') as userid, "+
			"nextval('seq_transactionid') as transactionid "+
			"from org_unit where unit_id=?");

			pstmt.setString(1,emailId);
			ResultSet rs1=pstmt.executeQuery();
			if(rs1.next())
			{
				hMap.put("orgid",rs1.getString("orgid"));
				hMap.put("unitid",rs1.getString("unitid"));
				hMap.put("roleid",rs1.getString("roleid"));
				hMap.put("userid",rs1.getString("userid"));
				hMap.put("transactionid",rs1.getString("transactionid"));
			}
			rs1.close();
            pstmt.close();pstmt=null;
		}
		catch(Exception e) {System.out.println("Error in getSequenceID:"+e.getMessage());}
		finally
		{
			try
			{
				if(pstmt!=null)
					pstmt.close();
				if(con!=null)
					con.close();
			}
			catch(Exception e) {}
		}
		return hMap;
	}


	/**
	 * Draws a fresh organisation, unit, role, user and transaction id for a new manager signup.
	 * Returns an empty map on failure. Values drawn here are used up even when the signup later
	 * fails.
	 */
	public HashMap getMgrSequenceID()
	{
		Connection con=null;
		PreparedStatement pstmt=null;
		HashMap hMap=new HashMap();

		try
		{
			con=BrisanoConnection.getReadConnection("account");
			pstmt=con.prepareStatement("select "+
			"nextval('seq_orgid') as orgid,"+
			"nextval('seq_groupid') as unitid,  "+
			"nextval('seq_roleid') as roleid,"+
			"nextval('seq_userid') as userid, "+
			"nextval('seq_transactionid') as transactionid");

			ResultSet rs1=pstmt.executeQuery();
			if(rs1.next())
			{
				hMap.put("orgid",rs1.getString("orgid"));
				hMap.put("unitid",rs1.getString("unitid"));
				hMap.put("roleid",rs1.getString("roleid"));
				hMap.put("userid",rs1.getString("userid"));
				hMap.put("transactionid",rs1.getString("transactionid"));
			}
			rs1.close();
            pstmt.close();pstmt=null;
		}

		catch(Exception e) {System.out.println("Error in getMgrSequenceID:"+e.getMessage());}
		finally
		{
			try
			{
				if(pstmt!=null)
					pstmt.close();
				if(con!=null)
					con.close();
			}
			catch(Exception e) {System.out.println("Exception in getMgrSequenceID:"+e.getMessage());}
		}
		return hMap;
	}

	/** This  method is the method that is executed for setting any type of user(Attendee,Organizer,Sponsor)
	 */
	public StatusObj setProfileToDB(AuthInfo authInfo, UserInfo userInfo, MgrInfo mgrInfo, SponsorInfo sprInfo,Preferences preferences,HashMap keywordsMap,String userId)
	{
		// Updates a user's profile in one transaction: login row, profile row, then either the
		// manager or the sponsor profile, then preferences and keywords. Every counted step must
		// return exactly 1; anything else rolls back and reports no matching record.
		Connection con=null;
		StatusObj statusObj=null;
		try
		{
			con=BrisanoConnection.getWriteConnection("account");
			con.setAutoCommit(false);
			// Updates by user_id, so a row count other than 1 means no login row exists for the
			// user, or more than one.
			int status=updateAuthenticationEntry(authInfo,userId,con);
			if(status==1)
			{
				status=updateUserProfileEntry(userInfo,userId,con);
				// When both mgrInfo and sprInfo are given, only the manager profile is updated.
				if(mgrInfo!=null && status==1)
				{
					status=updateMgrProfileEntry(mgrInfo,authInfo,userId,con);
				}
				else if(sprInfo!=null && status==1)
				{
					status=updateSprProfileEntry(sprInfo,userId,con);
				}
				// The count from updatePreferencesEntry is ignored, so preference problems never
				// cause a rollback.
				if (preferences!=null && status==1){
					updatePreferencesEntry(preferences,userId,con);
				}
				if (keywordsMap!=null && status==1){
					// Keywords of a person are stored with their user id as itemid and type
					// "Person".
					keywordsMap.put("itemid",userId);
					keywordsMap.put("itemtype","Person");
					status=updateKeywords(keywordsMap,con);
				}

			}
			// On success the transaction is left open; the finally block's setAutoCommit(true)
			// commits it under JDBC rules.
			if(status==1)
			{
				 statusObj=new StatusObj(true,"success",null);
			}
			else
			{
				con.rollback();
				statusObj=new StatusObj(false,"No matching record for userid="+userId,null);
			}
		}
		catch(SQLException se)
		{
			statusObj=new StatusObj(false,se.getMessage(),null);
		}
		catch(Exception e)
		{
			statusObj=new StatusObj(false,e.getMessage(),null);
		}
		finally
		{
			try
			{
				con.setAutoCommit(true);
				con.close();
			}
			catch(Exception e1)
			{
				statusObj=new StatusObj(false,e1.getMessage(),null);
			}
		}
		return statusObj;
	}

	/** This  method is the method that is executed for getting the profile of any user  from the database.
	 */
	public StatusObj getProfileFromDB(AuthInfo authInfo, UserInfo userInfo, MgrInfo mgrInfo,SponsorInfo sprInfo,Preferences preferences,HashMap keywordsMap,String userId)
	{
		// Fills the passed models for userId from one read connection: login data first, then the
		// profile, then either the manager or the sponsor details, preferences and keywords. A
		// null model skips its part. Success depends on the login, profile and chosen role
		// lookups; preferences and keywords do not affect it.
		Connection con=null;
		boolean status=false;
		StatusObj statusObj=null;
		try
		{
			con=BrisanoConnection.getReadConnection("account");
			status=getAuthenticationInfo(authInfo,userId,con);
			if(status)
			{
				status=getUserInfo(userInfo,userId,con);
				if(mgrInfo!=null && status)
				{
					status=getMgrInfo(mgrInfo,userId,con);
				}
				else if(sprInfo!=null && status)
				{
					status=getSponsorInfo(sprInfo,userId,con);
				}
				if (preferences!=null && status){
					getPreferencesInfo(preferences,userId,con);
				}
				if (keywordsMap!=null && status){
					// The keywords text is stored under "keywords" in the caller's map, as "" when
					// the user has none.
					keywordsMap.put("keywords",getKeywords(userId,con));
				}

			}
			if(status)
			{
				 statusObj=new StatusObj(true,"data retrieved",null);
			}
			else
			{
				statusObj=new StatusObj(false,"failed",null);
			}
			con.close();
		}
		catch(SQLException se)
		{
			statusObj=new StatusObj(false,se.getMessage(),null);
		}
		catch(Exception e)
		{
			statusObj=new StatusObj(false,e.getMessage(),null);
		}
		finally
		{
			try
			{
				if(con!=null)
					con.close();
			}
			catch(Exception e) {}
		}
		return statusObj;
	}

	/**
	 * Returns the keywords text of the first keywordmatch row for the id, or "" when there is none
	 * or the query throws.
	 */
	public String getKeywords(String userId,Connection con){
		PreparedStatement pstmt=null;
		String keywords="";
		try {
			pstmt=con.prepareStatement("select * from keywordmatch where itemid=?");
			pstmt.setString(1,userId);
			ResultSet rs1=pstmt.executeQuery();
			if(rs1.next()){
				keywords=rs1.getString("keywords");
			}
			rs1.close();
			pstmt.close();
pstmt=null;
		}catch(Exception e){
			System.out.println("Error in getKeywords:"+e.getMessage());
		}finally{
			try{
				if(pstmt!=null)
					pstmt.close();
			}catch(Exception e){}
		}
		return keywords;
	}

	/**
	 * Fills authInfo from the user's login row and the unit it belongs to. Returns false when no
	 * row matches or anything throws, including a failure to decrypt the stored password.
	 */
	public boolean getAuthenticationInfo(AuthInfo authInfo, String userId,Connection con)
	{
		PreparedStatement pstmt=null;
		boolean status=false;
		try
		{
			pstmt=con.prepareStatement("select login_name, password,"+
			"a.unit_id as unitid,b.org_id as orgid,unit_name,unitpkg_type "+
			"from authentication a,org_unit b where a.unit_id=b.unit_id and a.user_id=?");
			pstmt.setString(1,userId);
			ResultSet rs1=pstmt.executeQuery();
			if(rs1.next())
			{
				// The login name fills both the editable user name and the copy read from the
				// database.
				authInfo.setUserName(rs1.getString("login_name"));
				authInfo.setDBUserName(rs1.getString("login_name"));
				// The stored password is decrypted here, so authInfo holds the plain text.
				authInfo.setDBPassword(new StringEncrypter("DES").decrypt(rs1.getString("password")));
				authInfo.setOrgId(rs1.getString("orgid"));
				authInfo.setUnitId(rs1.getString("unitid"));
				authInfo.setOrgName(rs1.getString("unit_name"));
				authInfo.setUnitPackage(rs1.getString("unitpkg_type"));
				status=true;
			}
			rs1.close();
            pstmt.close();pstmt=null;
		}
		catch(Exception e) {System.out.println("Error in getAuthenticationEntry:"+e.getMessage());}
		finally
		{
			try
			{
				if(pstmt!=null)
					pstmt.close();
			}
			catch(Exception e) {}
		}
		return status;
	}
	/**
	 * Fills userInfo from user_profile and then from the ordered university and company rows. A
	 * null connection makes the method open a read connection and close it before returning; a
	 * given connection stays open. Returns true when the profile row exists, and also when any
	 * company row exists.
	 */
	public boolean getUserInfo(UserInfo userInfo, String userId,Connection con)
	{
		PreparedStatement pstmt=null;
		boolean status=false;
        boolean t_conn=false;
		try
		{
        if(con==null)
		{
			con=BrisanoConnection.getReadConnection("account");
			t_conn=true;
		}
		pstmt=con.prepareStatement("select first_name,last_name,email,phone,mobile,gender,"+
		"street,city,state,  country,zip,statement,"+
		"title,company,education,eduarea,industry,interests,favorite_stars,university, "+
		" to_char(birthdate,'yyyy') as byear,"+
		"to_char(birthdate,'mm') as bmonth, "+
		" to_char(birthdate,'dd') as bday, "+
		"blogurl,companyurl,personalurl,shareprofile, "+
		" native_city,native_state,native_country "+
		" from user_profile where user_id=?");
		pstmt.setString(1,userId);
		ResultSet rs1=pstmt.executeQuery();
		if(rs1.next())
		{
			userInfo.setFirstName(rs1.getString("first_name"));
			userInfo.setLastName(rs1.getString("last_name"));
			userInfo.setEmail(rs1.getString("email"));
			userInfo.setPhone(rs1.getString("phone"));
			userInfo.setMobilePhone(rs1.getString("mobile"));
			userInfo.setGender(rs1.getString("gender"));

			userInfo.setStreet(rs1.getString("street"));
			userInfo.setCity(rs1.getString("city"));
			userInfo.setState(rs1.getString("state"));
			userInfo.setCountry(rs1.getString("country"));
			userInfo.setZip(rs1.getString("zip"));

			userInfo.setStatement(rs1.getString("statement"));
			userInfo.setTitle(rs1.getString("title"));
			userInfo.setCompany(rs1.getString("company"));
			userInfo.setEducation(rs1.getString("education"));
			userInfo.setEduArea(rs1.getString("eduarea"));
			userInfo.setIndustry(rs1.getString("industry"));
			userInfo.setInterests(rs1.getString("interests"));
			userInfo.setFavoriteStars(rs1.getString("favorite_stars"));
			userInfo.setUniversity(rs1.getString("university"));
			userInfo.setNatvcity(rs1.getString("native_city"));
			userInfo.setNatvstate(rs1.getString("native_state"));
			userInfo.setNatvcountry(rs1.getString("native_country"));
			userInfo.getBirthDate().setDay(rs1.getString("bday"));
			userInfo.getBirthDate().setMonth(rs1.getString("bmonth"));
			userInfo.getBirthDate().setYear(rs1.getString("byear"));
			userInfo.setBlogURL(rs1.getString("blogurl"));
			userInfo.setCompanyURL(rs1.getString("companyurl"));
			userInfo.setPersonalURL(rs1.getString("personalurl"));
			// Null, the text "null" and blank values all become "No"; any other value, such as
			// "Yes", is kept as read.
			userInfo.setShareProfile((rs1.getString("shareprofile")!= null  && ! "null".equals(rs1.getString("shareprofile")) && ! "".equals((rs1.getString("shareprofile")).trim()))? rs1.getString("shareprofile"):"No");

			status=true;

		}

		// Rows are read in position order; rows after the fifth are not copied into userInfo.
		Vector universityInfo=getMemUniversity(userId,con);
		HashMap universityMap=null;
		for(int i=0;i<universityInfo.size();i++)
		{
			universityMap=(HashMap)universityInfo.elementAt(i);
			if (i==0){
				userInfo.setUniversity1((String)universityMap.get("university"));
				userInfo.setUnivyear1((String)universityMap.get("year"));
			}
			if (i==1){
				userInfo.setUniversity2((String)universityMap.get("university"));
				userInfo.setUnivyear2((String)universityMap.get("year"));
			}
			if (i==2){
				userInfo.setUniversity3((String)universityMap.get("university"));
				userInfo.setUnivyear3((String)universityMap.get("year"));
			}
			if (i==3){
				userInfo.setUniversity4((String)universityMap.get("university"));
				userInfo.setUnivyear4((String)universityMap.get("year"));
			}
			if (i==4){
				userInfo.setUniversity5((String)universityMap.get("university"));
				userInfo.setUnivyear5((String)universityMap.get("year"));
			}
		}
		Vector memCompanyInfo=getMemCompany(userId,con);
		HashMap companyMap=null;
		for(int i=0;i<memCompanyInfo.size();i++)
		{
			companyMap=(HashMap)memCompanyInfo.elementAt(i);
			if (i==0){
				userInfo.setCompany1((String)companyMap.get("company"));
				userInfo.setFromyear1((String)companyMap.get("from_dt"));
				userInfo.setToyear1((String)companyMap.get("to_dt"));
			}
			if (i==1){
				userInfo.setCompany2((String)companyMap.get("company"));
				userInfo.setFromyear2((String)companyMap.get("from_dt"));
				userInfo.setToyear2((String)companyMap.get("to_dt"));
			}
			if (i==2){
				userInfo.setCompany3((String)companyMap.get("company"));
				userInfo.setFromyear3((String)companyMap.get("from_dt"));
				userInfo.setToyear3((String)companyMap.get("to_dt"));
			}
			if (i==3){
				userInfo.setCompany4((String)companyMap.get("company"));
				userInfo.setFromyear4((String)companyMap.get("from_dt"));
				userInfo.setToyear4((String)companyMap.get("to_dt"));
			}
			if (i==4){
				userInfo.setCompany5((String)companyMap.get("company"));
				userInfo.setFromyear5((String)companyMap.get("from_dt"));
				userInfo.setToyear5((String)companyMap.get("to_dt"));
			}
			// Set inside the company loop, so company rows alone are enough to make the method
			// report success.
			status=true;
		}
		rs1.close();
            pstmt.close();pstmt=null;
		}
		catch(Exception e) {System.out.println("Error in getUserInfo:"+e.getMessage());}
		finally
		{
			try
			{
				if(pstmt!=null)
					pstmt.close();
				if(t_conn && con!=null)
					con.close();
			}
			catch(Exception e) {}
		}
		return status;
	}
	/**
	 * Fills mgrInfo from the manager's profile; the join needs both user_profile and mgr_profile
	 * rows, and false is returned when either is missing or anything throws.
	 */
	public boolean getMgrInfo(MgrInfo mgrInfo, String userId,Connection con)
	{
		PreparedStatement pstmt=null;
		boolean status=false;
		try
		{
			pstmt=con.prepareStatement("select org_url,org_add,org_addr, "+
			"org_phone,b.fax as fax, b.city as city,b.state as state,b.country as country,b.zip as zip ,pay_email, "+
			"check_pay,pay_add,  pay_addr, pay_city,pay_state, pay_country,pay_zip, pay_phone "+
			"from user_profile as a, mgr_profile as b where a.user_id=b.user_id and a.user_id=?");
			pstmt.setString(1,userId);
			ResultSet rs1=pstmt.executeQuery();
			if(rs1.next())
			{
				mgrInfo.setOrgUrl(rs1.getString("org_url"));
				mgrInfo.setOrgAddr1(rs1.getString("org_add"));
				mgrInfo.setOrgAddr2(rs1.getString("org_addr"));
				mgrInfo.setOrgPhone(rs1.getString("org_phone"));
				mgrInfo.setFax(rs1.getString("fax"));
				mgrInfo.setCity(rs1.getString("city"));
				mgrInfo.setState(rs1.getString("state"));
				mgrInfo.setCountry(rs1.getString("country"));
				mgrInfo.setZip(rs1.getString("zip"));
				mgrInfo.setOrgEmail(rs1.getString("pay_email"));
				mgrInfo.setCheckPay(rs1.getString("check_pay"));
				mgrInfo.setPayAddr1(rs1.getString("pay_add"));
				mgrInfo.setPayAddr2(rs1.getString("pay_addr"));
				mgrInfo.setPayCity(rs1.getString("pay_city"));
				mgrInfo.setPayState(rs1.getString("pay_state"));
				mgrInfo.setPayCountry(rs1.getString("pay_country"));
				mgrInfo.setPayZip(rs1.getString("pay_zip"));
				mgrInfo.setPayPhone(rs1.getString("pay_phone"));
				status=true;
			}
			rs1.close();
            pstmt.close();pstmt=null;
		}
		catch(Exception e) {System.out.println("Error in getMgrInfo:"+e.getMessage());}
		finally
		{
			try
			{
				if(pstmt!=null)
					pstmt.close();
			}
			catch(Exception e) {}
		}
		return status;
	}

// Database access methods for reading and updating sponsor, preference, attendee, account,
// profile and manager data.
  public boolean getSponsorInfo(SponsorInfo sprInfo,String userID,Connection con){
    // Fills sprInfo from the sponsor_profile row and returns true when one exists, false when none
    // does or the query throws.
    boolean found=false;PreparedStatement ps=null;ResultSet rs=null;
    try{
	 ps=con.prepareStatement("select * from sponsor_profile  where user_id=?");
	 ps.setString(1,userID);
	 rs=ps.executeQuery();
	 if(rs.next())
	 {
	  sprInfo.setOrgName(rs.getString("org_name"));
	  sprInfo.setOrgUrl(rs.getString("org_url"));
	  sprInfo.setOrgAddr1(rs.getString("org_add"));
	  sprInfo.setOrgAddr2(rs.getString("org_addr"));
	  sprInfo.setOrgPhone(rs.getString("org_phone"));
	  sprInfo.setEmail(rs.getString("email"));
	  sprInfo.setFax(rs.getString("fax"));
	  sprInfo.setCity(rs.getString("city"));
	  sprInfo.setState(rs.getString("state"));
	  sprInfo.setCountry(rs.getString("country"));
	  sprInfo.setZip(rs.getString("zip"));
	  found=true;
	 }
	 rs.close();
	 ps.close();
	 ps=null;
     }catch(Exception e){
       System.out.println("Error in getSponsorInfo:"+e.getMessage());
     }
     finally{
       try{ if(ps!=null) ps.close(); }
       catch(Exception e){}
     }
    return found;
  }

    /**
     * Splits the user's preferences in two: names starting with "profile.evtcategory." whose value
     * trims to "yes" go into the selected-category array, and every other row goes into the hash.
     * For example, ("profile.evtcategory.music", "yes") is selected, while the same name with "no"
     * lands in the hash. The four profile flags are then copied from the hash.
     */
    public void getPreferencesInfo(Preferences pref,String userid,Connection con)
    {
      PreparedStatement ps=null;
      ResultSet rs=null;
      Vector<String> vrtemp=new Vector<String>();
      String [] tempvstring={""};
      HashMap <String, String>prefHash=new HashMap<String, String>();
      try
      {
        ps=con.prepareStatement("select * from member_preference where user_id=? ");
        ps.setString(1,userid);
        rs=ps.executeQuery();
        while(rs.next())
        {
          if(rs.getString("pref_name").startsWith("profile.evtcategory.")&&"yes".equals(rs.getString("pref_value").trim())){
          vrtemp.add(rs.getString("pref_name"));
          }
          else{
          prefHash.put(rs.getString("pref_name"),rs.getString("pref_value"));
          }
        }
        rs.close();
        ps.close();
        ps=null;
        // Sized after the loop so the array holds exactly the selected category names, and is
        // empty when none were selected.
        tempvstring=new String[vrtemp.size()];

        for(int i=0;i<vrtemp.size();i++){
          tempvstring[i]=(String)vrtemp.elementAt(i);
        }
        pref.setPref(tempvstring);
        pref.setVolunteer((String)prefHash.get("profile.volunteer.nonprofit"));
        pref.setWeeklyNews((String)prefHash.get("profile.weeklynews"));
        pref.setFullTimeJob((String)prefHash.get("profile.fulltime.job"));
        pref.setPartTimeJob((String)prefHash.get("profile.parttime.job"));
        pref.setDBHash(prefHash);
      }
      catch(Exception e)
      {
        System.out.println("Error in getPreferencesInfo:"+e.getMessage());
      }
      finally
      {
        try
        {
          if(ps!=null)
          ps.close();
        }
        catch(Exception e){}
      }
    }


    /**
     * Returns the numeric account status of the user, 0 when no row exists or the query throws.
     * The caller's connection stays open.
     */
    public int getAccountStatus(String userid,Connection con){

      PreparedStatement ps=null;ResultSet rs=null;
      int acctstatus=0;
         try
         {

            ps=con.prepareStatement("select acct_status from authentication where user_id=?");
            ps.setString(1,userid);
            rs=ps.executeQuery();
            if(rs.next()){
              acctstatus=rs.getInt("acct_status");
            }
            rs.close();
            ps.close();
            return acctstatus;
        }catch(Exception e){
         System.out.println("Exception occured "+e.getMessage());
         return 0;
        }
    }

 /**
  * Reads one attendee record by attendee key into a map. The statement column is stored under the
  * key "pitch". The StatusObj carries the map only when a row was found.
  */
 public StatusObj getAttendeeProfile(String attendeekey)
 {
  PreparedStatement ps=null;
  ResultSet rs=null;
  Connection con=null;
  HashMap attendeeprofile=null;
  StatusObj stObj=null;
  boolean result=false;

  try
  {
   con=com.brisano.general.BrisanoConnection.getReadConnection();
   ps=con.prepareStatement(ATTENDEE_PROFILE_GET);
   ps.setString(1,attendeekey);
   rs=ps.executeQuery();
   if(rs.next())
   {
    attendeeprofile=new HashMap();
    attendeeprofile.put("authid",rs.getString("authid"));
    attendeeprofile.put("firstname",rs.getString("firstname"));
    attendeeprofile.put("lastname",rs.getString("lastname"));
    attendeeprofile.put("gender",rs.getString("gender"));
    attendeeprofile.put("email",rs.getString("email"));
    attendeeprofile.put("phone",rs.getString("phone"));
    attendeeprofile.put("company",rs.getString("company"));
    attendeeprofile.put("title",rs.getString("title"));
    attendeeprofile.put("city",rs.getString("city"));
    attendeeprofile.put("state",rs.getString("state"));
    attendeeprofile.put("country",rs.getString("country"));
    attendeeprofile.put("zip",rs.getString("zip"));
    attendeeprofile.put("pitch",rs.getString("statement"));
    attendeeprofile.put("shareprofile",rs.getString("shareprofile"));
    result=true;
   }
   rs.close();
   ps.close();ps=null;
   con.close();con=null;

      if(result)
       stObj=new StatusObj(true,"Data Found",attendeeprofile);
      else
       stObj=new StatusObj(false,"Data Found",null);
  }
  catch(Exception e)
  {
   System.out.println("There is an error in getAttendeeProfile():"+e.getMessage());
   stObj=new StatusObj(false,"Data Found",null);
  }
  finally
  {
   try
   {
    if(ps!=null)
    ps.close();
    if(con!=null)
    con.close();
   }catch(Exception e){}
  }
 return stObj;
 }


    /**
     * Replaces an item's keywords: all rows of the itemid are deleted, then one row is inserted
     * from the map. Returns the insert count, so the number of deleted rows is not reported.
     */
    public int updateKeywords(HashMap hash,Connection con)
    {
     int str=0;
     PreparedStatement ps=null;
     try
     {
      ps=con.prepareStatement("delete from keywordmatch where itemid=?");
      ps.setString(1,(String)hash.get("itemid"));
     str=ps.executeUpdate();
     ps.close();
     ps=null;
     str=insertKeywords(hash,con);
    }
    catch(Exception e)
    {
       System.out.println("Error in updateAccStatusInfo"+e.getMessage());
    }
    finally
    {
      try
      {
        if(ps!=null)
        ps.close();

      }
      catch(Exception e){}
    }
      return str;
    }



    /**
     * Changes login name, password and account status of one user on its own write connection. The
     * keys read are userName, newPwd, accStatusID and userID. The new password is encrypted before
     * it is stored. Returns the number of rows changed, 0 on error.
     */
    public int updateAccStatusInfo(HashMap hash)
    {

        int str=0;
        Connection con=null;
        PreparedStatement ps=null;
        try
        {
           con=com.brisano.general.BrisanoConnection.getWriteConnection("account");
           ps=con.prepareStatement("update authentication set login_name=?,password=?,acct_status=?,"+
	         "updated_by=?,updated_at=now() where user_id=?");
    	  ps.setString(1,(String)hash.get("userName"));
	  ps.setString(2,(new com.brisano.general.StringEncrypter("DES")).encrypt((String)hash.get("newPwd")));
	  ps.setString(3,(String)hash.get("accStatusID"));
	  ps.setString(4,"AccountDB.java");
  	  ps.setString(5,(String)hash.get("userID"));
          str=ps.executeUpdate();
    	  ps.close();
          ps=null;
          con.close();
          con=null;
     }
      catch(Exception e)
      {
         System.out.println("Error in updateAccStatusInfo"+e.getMessage());
      }
      finally
      {
         try
         {
          if(ps!=null)
          ps.close();
          if(con!=null)
          con.close();
         }
         catch(Exception e){}
      }
      return str;
  }




  /**
   * Updates login name and encrypted password of the user on the caller's connection;
   * setProfileToDB treats any count other than 1 as failure.
   */
  public int updateAuthenticationEntry(AuthInfo authInfo,String userID,Connection con){
    int str=0;PreparedStatement ps=null;
    try{

        ps=con.prepareStatement("update authentication set login_name=?,password=?,"+
	   "updated_by=?,updated_at=now() where user_id=?");
    	ps.setString(1,authInfo.getUserName());
	// The password is encrypted the same way as at signup, so getAuthenticationInfo can decrypt it
	// again.
	ps.setString(2,(new com.brisano.general.StringEncrypter("DES")).encrypt(authInfo.getPassword()));
	ps.setString(3,"AccountDB.java");
  	ps.setString(4,userID);
        str=ps.executeUpdate();
    	ps.close();
        ps=null;

    }catch(Exception e){
      System.out.println("Error in updateAuthenticationEntry:"+e.getMessage());
    }
    finally{
       try{if(ps!=null)ps.close();}
       catch(Exception e){}
    }
    return str;
  }

  /**
   * Updates the profile row, then replaces the university and company rows by deleting all of them
   * and inserting the up to five filled slots. Returns the profile update count, or 0 when any
   * step throws.
   */
  public int updateUserProfileEntry(UserInfo userInfo,String userID, Connection con){
    int count=0;PreparedStatement ps=null;

    try{
        ps=con.prepareStatement("update user_profile set first_name=?,last_name=?,email=?,phone=?,mobile=?,gender=?,"+
	   "street=?,city=?,state=?,country=?,zip=?, title=?,company=?,companyurl=?,personalurl=?,shareprofile=?, " +
	   " birthdate=?,education=?,eduarea=?,university=?,native_city=?,native_state=?, "+
	   " native_country=?,industry=?,interests=?,favorite_stars=?,updated_by=?, updated_at=now() where user_id=?");

	ps.setString(1,userInfo.getFirstName());  ps.setString(2,userInfo.getLastName());
	ps.setString(3,userInfo.getEmail());  ps.setString(4,userInfo.getPhone());
	ps.setString(5,userInfo.getMobilePhone());  ps.setString(6,userInfo.getGender());
	ps.setString(7,userInfo.getStreet());  ps.setString(8,userInfo.getCity());
	ps.setString(9,userInfo.getState());  ps.setString(10,userInfo.getCountry());
	ps.setString(11,userInfo.getZip());  ps.setString(12,userInfo.getTitle());
	ps.setString(13,userInfo.getCompany());  ps.setString(14,userInfo.getCompanyURL());
	ps.setString(15,userInfo.getPersonalURL());  ps.setString(16,userInfo.getShareProfile());

	// A birthdate is written only when month, day and year are all present. For example, month
	// "05" with an empty day, or a null month, stores null; "05", "12" and "1980" are stored
	// through getDateForDB.
	if(!("".equals(userInfo.getBirthDate().getMonth()))&&userInfo.getBirthDate().getMonth()!=null)
	{
	 if("".equals(userInfo.getBirthDate().getDay())||"".equals(userInfo.getBirthDate().getYear()))
	  ps.setString(17,null);
	 else
	  ps.setString(17,userInfo.getBirthDate().getDateForDB(""));
	}
	else
	{
	  ps.setString(17,null);
	}
	ps.setString(18,userInfo.getEducation());  ps.setString(19,userInfo.getEduArea());
	ps.setString(20,userInfo.getUniversity());  ps.setString(21,userInfo.getNatvcity());
	ps.setString(22,userInfo.getNatvstate());  ps.setString(23,userInfo.getNatvcountry());
	ps.setString(24,userInfo.getIndustry());  ps.setString(25,userInfo.getInterests());
	ps.setString(26,userInfo.getFavoriteStars());
 	ps.setString(27,"AccountDB.java");
  	ps.setString(28,userID);
        count=ps.executeUpdate();
	ps.close();
	ps=null;
	// The old rows go first, so slots cleared on the form disappear instead of staying behind.
	ps=con.prepareStatement("delete from member_university where userid=? ");
	ps.setString(1,userID);
	ps.executeUpdate();
	ps.close();
	ps=null;
	insertMemUniversity(userInfo.getUniversity1(),userInfo.getUnivyear1(),userID,"1",con);
	insertMemUniversity(userInfo.getUniversity2(),userInfo.getUnivyear2(),userID,"2",con);
	insertMemUniversity(userInfo.getUniversity3(),userInfo.getUnivyear3(),userID,"3",con);
	insertMemUniversity(userInfo.getUniversity4(),userInfo.getUnivyear4(),userID,"4",con);
	insertMemUniversity(userInfo.getUniversity5(),userInfo.getUnivyear5(),userID,"5",con);

	ps=con.prepareStatement("delete from member_company where userid=? ");
	ps.setString(1,userID);
	ps.executeUpdate();
	ps.close();
	ps=null;

	 insertMemCompany(userInfo.getCompany1(),userInfo.getFromyear1(),userInfo.getToyear1(),userID,"1",con);
	 insertMemCompany(userInfo.getCompany2(),userInfo.getFromyear2(),userInfo.getToyear2(),userID,"2",con);
	 insertMemCompany(userInfo.getCompany3(),userInfo.getFromyear3(),userInfo.getToyear3(),userID,"3",con);
	 insertMemCompany(userInfo.getCompany4(),userInfo.getFromyear4(),userInfo.getToyear4(),userID,"4",con);
	 insertMemCompany(userInfo.getCompany5(),userInfo.getFromyear5(),userInfo.getToyear5(),userID,"5",con);

    }catch(Exception e){
       System.out.println("Error in updateUserProfileEntry:"+e.getMessage());
       count=0;
    }
    finally{
       try{ if(ps!=null) ps.close(); }
       catch(Exception e){}
    }
    return count;
  }

  /**
   * Inserts one education row for a slot and skips the slot when the name is null or empty.
   * Exceptions go to the caller, whose catch then reports the whole profile update as failed.
   */
  public void insertMemUniversity(String university,String year,String userid,String posno,Connection con)
  throws Exception{
     PreparedStatement ps=null;int str=0;
      if(university!=null&&!("".equals(university)))
      {
	 ps=con.prepareStatement("insert into member_university(university,year,userid,position_number) values(?,?,?,?) ");
	 ps.setString(1,university);ps.setString(2,year);ps.setString(3,userid);ps.setString(4,posno);
	 str=ps.executeUpdate();
	 ps.close();
      }
      ps=null;
  }

  /**
   * Inserts one work history row for a slot, skipping null or empty company names; exceptions go
   * to the caller.
   */
  public void insertMemCompany(String company,String fromdt,String todt,String userid,String posno,Connection con)
  throws Exception{
    PreparedStatement ps=null;int str=0;
      if(company!=null&&!("".equals(company)))
      {
	 ps=con.prepareStatement("insert into member_company(company,from_dt,to_dt,userid,position_number) values(?,?,?,?,?) ");
	 ps.setString(1,company);ps.setString(2,fromdt);ps.setString(3,todt);ps.setString(4,userid);ps.setString(5,posno);
	 str=ps.executeUpdate();
	 ps.close();
      }
      ps=null;
  }



  /**
   * Updates the manager profile and, only when exactly one mgr_profile row changed, renames the
   * unit to the org name held in authInfo. Platinum units also rename their organisation row. The
   * return value is the count of the last statement run.
   */
  public int updateMgrProfileEntry(MgrInfo mgrInfo,AuthInfo authInfo,String userID, Connection con){

    int count=0;PreparedStatement ps=null;
    try{

	 ps=con.prepareStatement("update mgr_profile set org_url=?,org_add=?,org_addr=?,org_phone=?,fax=?,city=?,"+
	    "state=?,country=?,zip=?,pay_email=?,check_pay=?,pay_add=?,pay_addr=?,pay_phone=?,pay_city=?,"+
	    "pay_state=?,pay_country=?,pay_zip=?,updated_by=?,updated_at=now() where user_id=?");
	 ps.setString(1,mgrInfo.getOrgUrl());ps.setString(2,mgrInfo.getOrgAddr1());
	 ps.setString(3,mgrInfo.getOrgAddr2());ps.setString(4,mgrInfo.getOrgPhone());
	 ps.setString(5,mgrInfo.getFax());ps.setString(6,mgrInfo.getCity());
	 ps.setString(7,mgrInfo.getState());ps.setString(8,mgrInfo.getCountry());
	 ps.setString(9,mgrInfo.getZip());ps.setString(10,mgrInfo.getOrgEmail());
	 ps.setString(11,mgrInfo.getCheckPay());ps.setString(12,mgrInfo.getPayAddr1());
	 ps.setString(13,mgrInfo.getPayAddr2());ps.setString(14,mgrInfo.getPayPhone());
	 ps.setString(15,mgrInfo.getPayCity());ps.setString(16,mgrInfo.getPayState());
	 ps.setString(17,mgrInfo.getPayCountry());ps.setString(18,mgrInfo.getPayZip());
	 ps.setString(19,"AccountDB.java");ps.setString(20,userID);
	 count=ps.executeUpdate();
	 ps.close();
	 if(count==1)
	 {
	 count=0;
	 ps=con.prepareStatement("update org_unit set unit_name=?,updated_by=?,"+
	 "updated_at=now() where unit_id=?");
	 ps.setString(1,authInfo.getOrgName());ps.setString(2,"AccountDB.java");
         ps.setString(3,authInfo.getUnitId());
	 count=ps.executeUpdate();
	 ps.close();

	 // Only platinum units have an organisation row of their own; other units share one and keep
	 // its name.
	 if(authInfo.getUnitPackage().equals("platinum"))
	 {
	 count=0;
	 ps=con.prepareStatement("update organization set org_name=?,updated_by=?,"+
	 "updated_at=now() where org_id=?");
	 ps.setString(1,authInfo.getOrgName());
	 ps.setString(2,"AccountDB.java");ps.setString(3,authInfo.getOrgId());
	 count=ps.executeUpdate();
	 ps.close();
	 }
	 }
	 ps=null;
     }catch(Exception e){
       System.out.println("Error in updateMgrProfileEntry:"+e.getMessage());
     }
     finally{
       try{ if(ps!=null) ps.close(); }
       catch(Exception e){}
     }
    return count;
  }

  /**
   * Updates the sponsor profile from sprInfo and returns the number of rows changed, 0 on error.
   */
  public int updateSprProfileEntry(SponsorInfo sprInfo,String userID, Connection con){
    int count=0;

    PreparedStatement ps=null;
     try{
         ps=con.prepareStatement("update sponsor_profile set org_url=?,org_add=?,org_addr=?,org_phone=?,"+
 	    "fax=?,city=?,state=?,country=?,zip=?,email=?, org_name=? where user_id=?");
	 ps.setString(1,sprInfo.getOrgUrl());ps.setString(2,sprInfo.getOrgAddr1());
	 ps.setString(3,sprInfo.getOrgAddr2());ps.setString(4,sprInfo.getOrgPhone());
	 ps.setString(5,sprInfo.getFax());ps.setString(6,sprInfo.getCity());
	 ps.setString(7,sprInfo.getState());ps.setString(8,sprInfo.getCountry());
	 ps.setString(9,sprInfo.getZip());ps.setString(10,sprInfo.getEmail());
	 ps.setString(11,sprInfo.getOrgName());ps.setString(12,userID);
	 count=ps.executeUpdate();
    	 ps.close();
         ps=null;

     }catch(Exception e){
       System.out.println("Error in updateSprProfileEntry:"+e.getMessage());
     }
     finally{
       try{ if(ps!=null) ps.close(); }
       catch(Exception e){}
     }
       return count;
  }


  /**
   * Writes the new account id from "userid" into the attendee row named by "attendeekey", on its
   * own write connection. Returns the number of rows changed, 0 on error.
   */
  public int updateAttendeeAuthId(HashMap attendeehash)
  {
   Connection con=null;
   PreparedStatement ps=null;
   int count=0;
   try
   {
    con=com.brisano.general.BrisanoConnection.getWriteConnection();
    ps=con.prepareStatement("update eventattendee set authid=? where attendeekey=?");
    ps.setString(1,(String)attendeehash.get("userid"));
    ps.setString(2,(String)attendeehash.get("attendeekey"));
    count=ps.executeUpdate();
    ps.close();
    ps=null;
    con.close();
    con=null;
   }
   catch(Exception e)
   {
    System.out.println("There is an error in UpdateAttendeeAuthId():"+e.getMessage());
   }
   finally
   {
    try
    {
     if(ps!=null)
     ps.close();
     if(con!=null)
     con.close();
    }
    catch(Exception e){}
   }
  return count;
  }

  

    /**
     * Updates name, company, title and location of the attendee row named by "attendeekey", on its
     * own write connection. Returns the number of rows changed, 0 on error.
     */
    public int updateAttendeeProfile(HashMap hash)
    {
     int count=0;
     Connection con = null;
     PreparedStatement pstmt2 = null;
      try
          {
             con = BrisanoConnection.getWriteConnection();
             pstmt2 = con.prepareStatement("update eventattendee set firstname=?,lastname=?,company=?,title=?,city=?,state=?,country=?,zip=? where attendeekey=?");
             pstmt2.setString(1,(String)hash.get("firstname"));
             pstmt2.setString(2,(String)hash.get("lastname"));
             pstmt2.setString(3,(String)hash.get("company"));
             pstmt2.setString(4,(String)hash.get("title"));
             pstmt2.setString(5,(String)hash.get("city"));
             pstmt2.setString(6,(String)hash.get("state"));
             pstmt2.setString(7,(String)hash.get("country"));
             pstmt2.setString(8,(String)hash.get("zip"));
             pstmt2.setString(9,(String)hash.get("attendeekey"));
            count=pstmt2.executeUpdate();
            pstmt2.close();
            pstmt2 = null;
            con.close();
            con = null;
          }
       catch(Exception e)
       {
           System.out.println("There is an error in UpdateAttendeeProfile():"+e.getMessage());

       }
       finally
       {
           try
           {
               if(pstmt2 != null)
                 pstmt2.close();
               if(con != null)
                 con.close();
           }
           catch(Exception e)
           {
               
           }
       }// end of finally
       return count;
    }//end of UpdateAttendeeProfile
    

  /**
   * Rewrites the user's profile preferences and event category mailing lists. All "profile." rows
   * are deleted and the hash values inserted again. When weekly news is "yes", a yes or no row is
   * added for every category. The user is then taken off every category list and put back on the
   * lists of the selected categories. Returns the count of the last insert.
   */
  public int updatePreferencesEntry(Preferences pref, String userId, Connection conn){
    int count =0;
    
    PreparedStatement ppst= null;
    
    try {
    
    /* delete the profile.% entries of the user from member_preference */
    ppst = conn.prepareStatement("delete from member_preference where pref_name like ? and user_id=?");
    // The pattern "profile.%" removes every preference whose name starts with "profile.",
    // including the category rows written below.
    ppst.setString(1, "profile.%");
    ppst.setString(2, userId);
    count = ppst.executeUpdate();
    ppst.close();
    ppst=null;
    //inserting into member_preference
    Iterator it =pref.getDataHash().entrySet().iterator();
    // One insert per hash entry; a failed insert throws and ends the whole method.
    while (it.hasNext()){
        Map.Entry pairs = (Map.Entry)it.next();
      
        ppst = conn.prepareStatement(" insert into member_preference("+
        " user_id, pref_name, pref_value)"+
        " values (?,?,?) ");
        ppst.setString(1, userId);
        ppst.setString(2, (String)pairs.getKey());
        ppst.setString(3, (String)pairs.getValue());
        count = ppst.executeUpdate();
        ppst.close();
    }

  // pick up all the selected categories (the ones sent by the preferences form)
  Vector catlist = new Vector(); 
  // Category rows are written only when weekly news is "yes"; otherwise none are stored and no
  // list is rejoined below.
  if("yes".equals(pref.getWeeklyNews())){
    Set allpref = pref.getAllPreferences();
    List selpref= Arrays.asList(pref.getPref());
    it =allpref.iterator();
    while(it.hasNext()){
      String data =(String)((Map.Entry)it.next()).getValue();
      ppst = conn.prepareStatement(" insert into member_preference("+
      " user_id, pref_name, pref_value)"+
      " values (?,?,?) ");
      ppst.setString(1, userId);
      ppst.setString(2, (String)data);
      // A category gets "yes" when its name is among the submitted selections; for example, with
      // music selected and sports not, music is stored as "yes" and sports as "no".
      ppst.setString(3, (selpref.contains(data))?"yes":"no");
      count = ppst.executeUpdate();
      ppst.close();

      if(selpref.contains(data)){
        catlist.add(data);
      }
    }

  }
  ppst=null;
  String profilevtallstr="profile.evtcategory.all";
  // Choosing "all" replaces every other choice. For example, the selections music and all leave
  // only the all list to join.
  if(catlist.contains(profilevtallstr)){
    catlist.clear();
    catlist.add(profilevtallstr);
  }


 HashMap listhash= new HashMap();
 it =pref.listHash().entrySet().iterator();
  while (it.hasNext()){
    Map.Entry pairs = (Map.Entry)it.next();
    // Each list is looked up by name under the fixed unit id "13579"; a name with no list makes
    // the next call throw, which ends the method.
    ManList manList = ListDB.getListByName("13579",(String)pairs.getValue());
    manList.getManagerId();
    // The user is removed from every category list first, so lists whose category was cleared no
    // longer hold them.
    ListDB.removeMemFromList(manList.getListId(),userId);
    listhash.put((String)pairs.getValue(),manList);
  }

  HashMap<String,String> valuelistmap=pref.listHash();
  for(int cati=0;cati<catlist.size(); cati++){

        // The category name maps through listHash to a list name and then to the ManList found
        // above.
        ManList manList = (ManList)listhash.get(valuelistmap.get((String)catlist.elementAt(cati)));
           manList.getManagerId();
           String listid=manList.getListId();

          MailListMember member = new MailListMember();
          member.setListId(listid);
          // Members are added with manager id "0", and the user id also fills the email field.
          member.setManagerId("0");
          member.setEmail(userId);
          member.setUserId(userId);
         List memberobjects = new ArrayList();
         memberobjects.add(member);
         ListDB.addMembers(memberobjects,listid);
         
        }
  
    
   
  }catch(Exception e){System.out.println("Error in updatePreferenceEntry:"+e.getMessage());}
  finally{
      try{
          if (ppst != null)ppst.close();
      }
      catch(Exception e){}
  }
    return count;
  }//end of updatePrefernces method
  
    /**
     * Returns the price text of a package code, or "" when the code is unknown or the query
     * throws.
     */
    public  String setPackageCost(String accesscode)
    {
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs =null;
        String price="";
        try
        {
            con = BrisanoConnection.getReadConnection();
        pstmt = con.prepareStatement("select price from accountpkg_price as a, accountpkg_type as b where "+
                                       "a.id=b.id and b.acc_code=?");
        pstmt.setString(1,accesscode);
        rs =  pstmt.executeQuery();
        if(rs.next())
        {
           price=rs.getString("price");
        }
        rs.close();
        pstmt.close();
        con.close();
        }
          
        catch(Exception e)
        {
            System.out.println("Exception in setPackageCost()"+e.getMessage());
        }
        return price;
    }//end of setPackageCost()
    
    /**
     * Example: "gold" becomes "GOLD", and a missing package becomes "BASIC".
     */
    private String getPkgType(MgrInfo mgrinfo) {
        String pkgType = mgrinfo.getPackage();
        if (pkgType == null)
            pkgType = "BASIC";
        else
            pkgType = pkgType.toUpperCase();
        return pkgType;
    }

    /**
     * Type 1 gives "2", type 2 gives "3", and any other type also gives "2".
     */
    private String getOrgType(int type) {
        String orgtype = "2";
        if (type == 1)
            orgtype = "2";
        else if (type == 2)
            orgtype = "3";
        return orgtype;
    }

    /**
     * The user and org types are fixed to "MGR" and "HOST", so only the package decides:
     * "platinum" gives 2 (multiple units) and any other value, including null, gives 1 (single
     * unit).
     */
    private int getInsertType(MgrInfo mgrinfo) {
        String user_type = "MGR";
        String org_type = "HOST";
        String pkg_type = null;
        int insert_type = 0;
        if ("platinum".equals(mgrinfo.getPackage())) {
            pkg_type = "MULTIPLE";
        } else {
            pkg_type = "SINGLE";
        }
        if (user_type.equals("MGR") && org_type.equals("HOST") && pkg_type.equals("SINGLE")) {
            insert_type = 1;  // single host mgr
        } else if (user_type.equals("MGR") && org_type.equals("HOST") && pkg_type.equals("MULTIPLE")) {
            insert_type = 2; // multihost mgr
        }
        return insert_type;
    }
    
    
    /**
     * Returns the description text of the account, or null when no row exists or the query throws.
     */
    public static String getDescription(String auth_id){
        Connection con = null;
        PreparedStatement pstmt =null;
        ResultSet rs =null;
       String description =null;

       try{
      con = BrisanoConnection.getReadConnection();
      pstmt = con.prepareStatement("select description from authentication where user_id=?");
      pstmt.setString(1,auth_id);
      rs =  pstmt.executeQuery();

      if(rs.next())
      {
       description  = rs.getString("description");
     }
        rs.close();
        pstmt.close();
        pstmt = null;
        con.close();
        con = null;
       }catch(Exception e){
        System.out.println("Error in getDescription()"+e.getMessage());
    }finally{
        try{
            if(pstmt!=null)pstmt.close();
            if(con!=null)con.close();
        }
        catch(Exception e){}
    }
        return description;
    }
    
    /**
     * Lists the due dates and amounts of a user's subscription dues in the given status. Each row
     * becomes a map with "due_date" and "amountdue". The list is empty when nothing matches.
     */
    public static Vector getDueDescription(String auth_id, String acc_status){
        Connection con = null;
        PreparedStatement pstmt =null;
        ResultSet rs =null;
      HashMap due_hash =null;
      Vector dues = null;

       try{
           due_hash = new HashMap();
           dues = new Vector();
      con = BrisanoConnection.getReadConnection();
      pstmt = con.prepareStatement("select to_char(due_date,'MM/DD/YYYY') as due_date,amountdue  from subscriptiondue where userid=? and status=? order by due_date");
      pstmt.setString(1,auth_id);
      pstmt.setString(2,acc_status);
      rs =  pstmt.executeQuery();
      while(rs.next())
      {
       due_hash = new HashMap();
       due_hash.put("due_date",rs.getString("due_date"));
       due_hash.put("amountdue",rs.getString("amountdue"));
       dues.add(due_hash);
          
      }
        
        rs.close();
        pstmt.close();
        pstmt = null;
        con.close();
        con = null;
       }catch(Exception e){
        System.out.println("Error in getDueDescription()"+e.getMessage());
    }finally{
        try{
            if(pstmt!=null)pstmt.close();
            if(con!=null)con.close();
        }
        catch(Exception e){}
    }
        return dues;
    }
    /**
     * Draws one new transaction id, returned as text; "" when the query throws.
     */
    public String getTransSeqID()
    {
       String trans_seq_id = "";
       Connection con = null;
       PreparedStatement pstmt = null;
       ResultSet rs =null;
        try
         {
           con = BrisanoConnection.getReadConnection();
           pstmt = con.prepareStatement("select nextval('seq_transactionid') as transactionid ");
           rs =  pstmt.executeQuery();
           if(rs.next())
           {
             trans_seq_id = rs.getString("transactionid");
           }
           rs.close();
           pstmt.close();
           pstmt = null;
           con.close();
           con = null;
         }
        catch(Exception e)
        {
             System.out.println("Error in getTransSeqID:"+e.getMessage());
        }
        finally
        {

         try
          {
            if(pstmt!=null)
                pstmt.close();
            if(con!=null)
                con.close();
          }
       catch(Exception e)
        {
            System.out.println("Exception in getTransSeqID:"+e.getMessage());
        }

        }//end of finally

       return trans_seq_id;
     }


       /**
        * Returns the decrypted password of the account, or "" when no row exists or reading or
        * decrypting fails.
        */
       public static String getPwd(String auth_id){
        Connection con = null;
        PreparedStatement pstmt =null;
        ResultSet rs =null;
       String password ="";

      try{
      con = BrisanoConnection.getReadConnection("account");
      pstmt = con.prepareStatement("select password from authentication where user_id=?");
      pstmt.setString(1,auth_id);
      rs =  pstmt.executeQuery();
      if(rs.next()){
       password  = rs.getString("password");
       StringEncrypter encrypter=new StringEncrypter("DES");
       password =encrypter.decrypt(password);

     }
      
        rs.close();
        pstmt.close();
        pstmt = null;
        con.close();
        con = null;
       }catch(Exception e)
      {
          password ="";
          System.out.println("Error in getPwd:"+e.getMessage());
          }
     finally{
        try
        {
            if(pstmt!=null)pstmt.close();
            if(con!=null)con.close();
        }
        catch(Exception e){System.out.println("Exception in getPwd:"+e.getMessage());}
    }
     return password;
   }//end of getPwd


   /**
    * Profile summary for a manager; the query needs a mgr_profile row for the user.
    */
   public StatusObj setProfileData(String userid)
   {
      String sql="select a.first_name,a.last_name,a.email,a.phone,b.org_add,b.org_addr,"+
                        "b.city as city,b.state as state,b.country as country,b.zip as zip,d.unit_name "+
                        "from user_profile as a,mgr_profile as b, authentication as c,org_unit as d "+
                        "where a.user_id=b.user_id and a.user_id=c.user_id "+
                        " and c.unit_id=d.unit_id and a.user_id=?";
      return setProfileData( userid, sql);
   }

   /**
    * Profile summary for users without a manager profile; the street fields come back empty.
    */
   public StatusObj setProfileDataNew(String userid)
   {
      String sql="select a.first_name,a.last_name,a.email,a.phone,'' as org_add,'' as org_addr,"+
      "a.city as city,a.state as state,a.country as country,a.zip as zip,d.unit_name "+
      "from user_profile as a,  authentication as c,org_unit as d "+
      "where  a.user_id=c.user_id "+
      " and c.unit_id=d.unit_id and a.user_id=?";
      return setProfileData( userid, sql);

   }


   /**
    * Runs either profile query and maps its single row into a ProfileData. unit_name fills the
    * company field. Returns a failed StatusObj when no row exists or the query throws.
    */
   public StatusObj setProfileData(String userid,String sql)
   {

    Connection con = null;
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    StatusObj statobj = null;
    boolean flag =false;
    ProfileData prof = null;
	    try
            {
             con = BrisanoConnection.getReadConnection();
	     pstmt=con.prepareStatement(sql);
             pstmt.setString(1,userid);
	     rs=pstmt.executeQuery();
	     if(rs.next())
             {
              prof = new ProfileData();
              prof.setFirstName(rs.getString("first_name"));
              prof.setLastName(rs.getString("last_name"));
              prof.setEmail(rs.getString("email"));
	      prof.setPhone(rs.getString("phone"));
              prof.setCompany(rs.getString("unit_name"));
              prof.setStreet1(rs.getString("org_add"));
              prof.setStreet2(rs.getString("org_addr"));
              prof.setCity(rs.getString("city"));
              prof.setState(rs.getString("state"));
              prof.setCountry(rs.getString("country"));
              prof.setZip(rs.getString("zip"));
               flag =true;

             }
             rs.close();
             pstmt.close();
             pstmt = null;
             con.close();

             if(flag)
                 statobj = new StatusObj(true,"Data Found",prof);
             else
                 statobj = new StatusObj(false,"Data not Found",null);
	    }
	    catch(Exception e)
	    {
            System.out.println("There is an error in setProfileData():"+e.getMessage());
            statobj = new StatusObj(false,"Data Found",null);
            }
	    finally
            {
	      try
                {
                 if(pstmt!=null)
                 pstmt.close();
                 if(con!=null)
                 con.close();
                }
               catch(Exception e) { }
            }

	    return statobj;
    }

    
    /**
     * Returns true when the login row with user id "authid" belongs to both "unitid" and "orgid"
     * in the map, false otherwise or on error.
     */
    public boolean getUnitFamily(HashMap unithash)
    {
    	Connection con = null;
    	PreparedStatement pstmt = null;
    	ResultSet rs = null;
    	boolean flag = false;
    	try
        {
    	    con = BrisanoConnection.getReadConnection();
            pstmt = con.prepareStatement("select user_id from authentication where unit_id=? and org_id=? and user_id=?");
            pstmt.setString(1,(String)unithash.get("unitid"));
            pstmt.setString(2,(String)unithash.get("orgid"));
            pstmt.setString(3,(String)unithash.get("authid"));
            rs = pstmt.executeQuery(); 
            if(rs.next())
            {
            	rs.getString("user_id");
            	flag = true;
            }
            rs.close();
            pstmt.close();
            pstmt = null;
            con.close();
            con = null;
    	}
        catch(Exception e)
    	{
            System.out.println("There is an error in getUnitFamily():"+e.getMessage());

    	}
    	finally
    	{
            try
            {
            	if(pstmt != null)
            		pstmt.close();
            	if(con != null)
                    con.close();
            }
            catch(Exception e)
            {
                
            }	
    	}
       return flag;
    }
     /**
      * Copies the contact fields of getUserProfile's result into a ProfileData, with street into
      * street1. Returns null when getUserProfile returned null after an error.
      */
     public static ProfileData getUserProfileData(String userid)
    {
        ProfileData profiledata=null;
      UserInfo ui=  AccountDB.getUserProfile(userid);
      if(ui!=null)
      {
          profiledata=new ProfileData();
          profiledata.setFirstName(ui.getFirstName());
          profiledata.setLastName(ui.getLastName());
          profiledata.setEmail(ui.getEmail());
          profiledata.setPhone(ui.getPhone());
          profiledata.setCompany(ui.getCompany());
          profiledata.setStreet1(ui.getStreet());
          profiledata.setCity(ui.getCity());
          profiledata.setState(ui.getState());
          profiledata.setCountry(ui.getCountry());
          profiledata.setZip(ui.getZip());
      }

        return profiledata;
    }

	 /**
	  * Reads a user's profile and login data into a new UserInfo, turning every null column into
	  * "". The object is returned even when no row matches, with those fields left unset. Only the
	  * first two universities and first three companies are copied. Returns null when anything
	  * throws.
	  */
	 public static UserInfo getUserProfile(String userid)
	{
	 UserInfo userInfo=null;
	 Connection conn=null;
	 PreparedStatement ps = null;
	 ResultSet rs =null;
	 try
	 {
	    conn=BrisanoConnection.getReadConnection();
		String qry="select a.first_name,a.last_name,a.email,a.phone,a.street,a.city as city,a.state as state,a.zip,a.country," +
				"a.gender,a.statement,a.process_statement,a.autoprocess,a.company,a.title,a.photourl,a.photo_caption,a.education," +
				"a.eduarea,a.university,a.industry,b.unit_id,a.interests,a.personalurl,a.blogurl,a.companyurl,a.shareprofile,a.native_city," +
				"a.native_state,a.native_country,b.login_name from user_profile as a,authentication as b "+
				"where a.user_id=b.user_id and a.user_id=?";

	    ps=conn.prepareStatement(qry);
	    ps.setString(1,userid);
	    rs = ps.executeQuery();
	    userInfo=new UserInfo();
		String temp=null;
		if(rs.next())
		{
			temp=rs.getString("login_name");
			userInfo.setLoginName(temp==null?"":temp);
			temp=rs.getString("first_name");
			userInfo.setFirstName(temp==null?"":temp);
			temp=rs.getString("last_name");
			userInfo.setLastName(temp==null?"":temp);
			temp=rs.getString("gender");
			userInfo.setGender(temp==null?"":temp);
			temp=rs.getString("email");
			userInfo.setEmail(temp==null?"":temp);
			temp=rs.getString("phone");
			userInfo.setPhone(temp==null?"":temp);
			temp=rs.getString("street");
			userInfo.setStreet(temp==null?"":temp);
			temp=rs.getString("city");
			userInfo.setCity(temp==null?"":temp);
			temp=rs.getString("state");
			userInfo.setState(temp==null?"":temp);
			temp=rs.getString("country");
			userInfo.setCountry(temp==null?"":temp);
			temp=rs.getString("zip");
			userInfo.setZip(temp==null?"":temp);
			temp=rs.getString("statement");
			userInfo.setStatement(temp==null?"":temp);
			temp=rs.getString("process_statement");
			userInfo.setProcessedStatement(temp==null?"":temp);
			temp=rs.getString("autoprocess");
			userInfo.setAutoProcess(temp==null?"":temp);
			temp=rs.getString("title");
			userInfo.setTitle(temp==null?"":temp);
			temp=rs.getString("company");
			userInfo.setCompany(temp==null?"":temp);
			temp=rs.getString("education");
			userInfo.setEducation(temp==null?"":temp);
			temp=rs.getString("eduarea");
			userInfo.setEduArea(temp==null?"":temp);
			temp=rs.getString("university");
			userInfo.setUniversity(temp==null?"":temp);
			temp=rs.getString("native_city");
			userInfo.setNatvcity(temp==null?"":temp);
			temp=rs.getString("native_state");
			userInfo.setNatvstate(temp==null?"":temp);
			temp=rs.getString("native_country");
			userInfo.setNatvcountry(temp==null?"":temp);
			temp=rs.getString("industry");
			userInfo.setIndustry(temp==null?"":temp);
			temp=rs.getString("interests");
			userInfo.setInterests(temp==null?"":temp);
			temp=rs.getString("blogurl");
			userInfo.setBlogURL(temp==null?"":temp);
			temp=rs.getString("companyurl");
			userInfo.setCompanyURL(temp==null?"":temp);
			temp=rs.getString("personalurl");
			userInfo.setPersonalURL(temp==null?"":temp);
			temp=rs.getString("photourl");
			userInfo.setPhotoURL(temp==null?"":temp);
			temp=rs.getString("photo_caption");
			userInfo.setPhotoCaption(temp==null?"":temp);
			temp=rs.getString("shareprofile");
			userInfo.setShareProfile(temp==null?"":temp);
			temp=rs.getString("unit_id");
			userInfo.setUnitId(temp==null?"":temp);

		}


		// Read on the same connection before it is closed below.
		Vector memUniversities=getMemUniversity(userid,conn);

		for(int j=0;j<memUniversities.size();j++)
		{
		 HashMap hMap=(HashMap)memUniversities.elementAt(j);
		 if(j==0) {
		   userInfo.setUniversity1((String)(hMap.get("university")));
		   userInfo.setUnivyear1((String)(hMap.get("year")));
			}
		  if(j==1) {
		   userInfo.setUniversity2((String)(hMap.get("university")));
		   userInfo.setUnivyear2((String)(hMap.get("year")));
		  }
		}



		Vector memCompanies=getMemCompany(userid,conn);

		for(int j=0;j<memCompanies.size();j++)
		{
		 HashMap hMap=(HashMap)memCompanies.elementAt(j);
		 if(j==0) {
		   userInfo.setCompany1((String)(hMap.get("company")));
		   userInfo.setFromyear1((String)(hMap.get("from_dt")));
		   userInfo.setToyear1((String)(hMap.get("to_dt")));
			}
		  if(j==1) {
		   userInfo.setCompany2((String)(hMap.get("company")));
		   userInfo.setFromyear2((String)(hMap.get("from_dt")));
		   userInfo.setToyear2((String)(hMap.get("to_dt")));
		  }
		   if(j==2) {
		   userInfo.setCompany3((String)(hMap.get("company")));
		   userInfo.setFromyear3((String)(hMap.get("from_dt")));
		   userInfo.setToyear3((String)(hMap.get("to_dt")));
		  }
		}



		rs.close();
		ps.close();
		ps=null;
		conn.close();
		conn=null;
	 }
	 catch(Exception e)
	 {
	 userInfo=null;
	 System.out.println("There is an error in getUserProfile():"+e.getMessage());
	 }
	 finally
	 {
	  try
	  {
		if(ps!=null)
		  ps.close();
		if(conn!=null)
		  conn.close();
	  }
	  catch(Exception e){}
	 }
	 return userInfo;
	}



	 /**
	  * Returns the user's work history as maps with "company", "from_dt" and "to_dt", in position
	  * order. The list is empty when there is none or the query throws. The caller's connection
	  * stays open.
	  */
	 public static Vector getMemCompany(String memberid,Connection conn)
	{
	 PreparedStatement ps = null;
	 ResultSet rs =null;
	 Vector companies=new Vector();
	   try
	   {
	    String qry="select company,from_dt,to_dt,position_number from member_company where userid=? order by position_number";
	    ps=conn.prepareStatement(qry);
		ps.setString(1,memberid);
		rs = ps.executeQuery();

		// The if followed by do-while visits every row once, the same as a plain while loop.
		if(rs.next())
		{
			do
			{
		 	 HashMap hMap=new HashMap();
		 	 hMap.put("company",rs.getString("company"));
		 	 hMap.put("from_dt",rs.getString("from_dt"));
		 	 hMap.put("to_dt",rs.getString("to_dt"));
		 	 companies.add(hMap);
		 	}while(rs.next());
		}

		rs.close();
		ps.close();
	  }
	  catch(Exception e)
	  {
	  System.out.println(e.getMessage());
	  }
	  finally
      {
        try
        {
          if(ps!=null) ps.close();
        }
        catch(Exception e){}
      }
	 return companies;
   }



	 /**
	  * Returns the user's education as maps with "university" and "year", in position order; empty
	  * when none are found or on error.
	  */
	 public static Vector getMemUniversity(String memberid,Connection conn)
	{
	 PreparedStatement ps = null;
	 ResultSet rs =null;
	 Vector universities=new Vector();
	   try
	   {
	    String qry="select university,year,position_number from member_university where userid=? order by position_number";
	    ps=conn.prepareStatement(qry);
		ps.setString(1,memberid);
		rs = ps.executeQuery();
		if(rs.next())
		{
		  do
		  {
		 	HashMap hMap=new HashMap();
		 	hMap.put("university",rs.getString("university"));
		 	hMap.put("year",rs.getString("year"));
		 	universities.add(hMap);
		  }
		  while(rs.next());
		}
		rs.close();
		ps.close();
	  }
	  catch(Exception e)
	  {
	  System.out.println(e.getMessage());
	  }
	  finally
      {
        try
        {
          if(ps!=null) ps.close();

        }
        catch(Exception e){}
      }
	 return universities;
   }



		/**
		 * Saves the pitch statement, its processed form and the autoprocess flag of the user in
		 * its own transaction, with "PAGECONTENT" as updater. Returns the number of rows changed,
		 * 0 on any error.
		 */
		public static int setPitch(HashMap hmap)
		{

		int s=0;
		 Connection conn=null;
		 PreparedStatement ps = null;
		 try
		{
		 conn=BrisanoConnection.getWriteConnection();
		 conn.setAutoCommit(false);
		 String qry="update user_profile set statement=?,process_statement=?,autoprocess=?,updated_by=?,updated_at=now() where user_id=?";
		 ps=conn.prepareStatement(qry);
		 ps.setString(1,(String)hmap.get("statement"));
		 ps.setString(2,(String)hmap.get("processStatement"));
		 ps.setString(3,(String)hmap.get("autoProcess"));
		 ps.setString(4,"PAGECONTENT");
		 ps.setString(5,(String)hmap.get("userid"));
		 s= ps.executeUpdate();
		 ps.close();
		 ps=null;
		 // Committed explicitly because autocommit was turned off above.
		 conn.commit();
		 conn.close();
		 conn=null;
	  }
	  catch(SQLException e)
	  {
	    s=0;
	  }
	  catch(Exception e)
	  {
	   s=0;
	  }
	  finally
	  {
       try
       {
		if(ps!=null)
		{
	      ps.close();
		  ps=null;
		}
		if(conn!=null)
		{
		 conn.close();
		 conn=null;
		}
      }
      catch(Exception e){}
	 }

   return s;
}


 /**
  * Returns a map with "since", the creation date as mm/dd/yyyy, "daysleft" and "status", the text
  * of the account type. daysleft is 30 minus the days since creation; an account created 10 days
  * ago gives 20. Returns null when no login row exists or anything throws.
  */
 public static HashMap getAccountStatus(String userid)
	{
	 HashMap userInfo=null;
	 String temp="";
	 Connection conn=null;
	 PreparedStatement ps = null;
	 ResultSet rs =null;
	 try
	 {
	    conn=BrisanoConnection.getReadConnection();
		String qry="select acct_status,to_char(created_at,'mm/dd/yyyy') as date,30-(date 'today' - created_at::date) as daysleft from authentication where user_id=?";

	    ps=conn.prepareStatement(qry);
	    ps.setString(1,userid);
	    rs = ps.executeQuery();

		if(rs.next())
		{
			userInfo=new HashMap();
		    temp=rs.getString("acct_status");
			userInfo.put("since",rs.getString("date"));
			userInfo.put("daysleft",rs.getString("daysleft"));
		}

		rs.close();
		ps.close();

		// The numeric status found above selects the account type text.
		qry="select type_desc from account_type where type_id=?";
		ps=conn.prepareStatement(qry);
		ps.setString(1,temp);
		rs = ps.executeQuery();

		if(rs.next())
		{
		  userInfo.put("status",rs.getString("type_desc"));
		}

		rs.close();
		ps.close();


		ps=null;
		conn.close();
		conn=null;
	 }
	 catch(Exception e)
	 {
	 userInfo=null;
	 System.out.println("Error in getAccountStatus()"+e.getMessage());
	 }
	 finally
	 {
	  try
	  {
		if(ps!=null)
		  ps.close();
		if(conn!=null)
		  conn.close();
	  }
	  catch(Exception e){}
	 }
	 return userInfo;
	}


  /**
   * Stores the photo path from "myimage" and the caption of the user in its own transaction;
   * returns the number of rows changed, 0 on error.
   */
  public static int updatePhotoInfo(HashMap map)
	{

	int s=0;
	 Connection conn=null;
	 PreparedStatement ps = null;
	 try
	{
	 conn=BrisanoConnection.getWriteConnection();
	 conn.setAutoCommit(false);
	 String qry="update user_profile set photourl=?,photo_caption=? where user_id=?";
	 ps=conn.prepareStatement(qry);
	 ps.setString(1,(String)map.get("myimage"));
	 ps.setString(2,(String)map.get("caption"));
	 ps.setString(3,(String)map.get("userid"));
	 s= ps.executeUpdate();
	 ps.close();
	 ps=null;
	 conn.commit();
	 conn.close();
	 conn=null;
  }
  catch(SQLException e)
  {
    s=0;
  }
  catch(Exception e)
  {
   s=0;
  }
  finally
  {
       try
      {
		if(ps!=null)
		{
	      ps.close();
		  ps=null;
		}
		if(conn!=null)
		{
		 conn.close();
		 conn=null;
		}
      }
      catch(Exception e){}
	 }
	   return s;
}

/**
 * Lists the unit's custom roles as maps with "Role", "Roleid" and "description", ordered by role
 * name. Empty when there are none; null when the query throws.
 */
public static  Vector getRoleInfo(String unitid){

	Connection conn=null;
	PreparedStatement ps=null;
	ResultSet rs = null;
	Vector vec=new Vector();
	try{


		 conn=BrisanoConnection.getReadConnection();
		 String sql = "select distinct(custom_rolename),role_id,description from user_role where unit_id=? and custom_rolename is not null order by custom_rolename";
		 ps = conn.prepareStatement(sql);
		 ps.setString(1,unitid);
		 rs = ps.executeQuery();

		 while(rs.next()){
		   HashMap map = new HashMap();
		   map.put("Role",rs.getString("custom_rolename"));
		   map.put("Roleid",rs.getString("role_id"));
		   map.put("description",rs.getString("description"));
		   vec.addElement(map);
		}
		rs.close();
		ps.close();
		ps=null;
		conn.close();
		conn=null;

	}
      catch(Exception e){
		  vec=null;
		  System.out.println("EXCEPTION IN AccountDB.getRoleInfo(String unitid)"+e.getMessage());
	   }
	   finally{
		   try{
				if(ps!=null){
					ps.close();
				}
				if(conn!=null){
					conn.close();
				}
		   }catch(Exception e){}
		}
		return vec;
}

/**
 * Sorts the unit's other manager accounts into two caller-supplied vectors: accounts in status "3"
 * go into s_pend, those in "1" or "6" into s_vec. The auth id of the excluded caller is bound as
 * authid. Returns false on error; rows added before the error stay in the vectors.
 */
public static boolean getUsersInfo(String unitid,String authid,Vector s_vec,Vector s_pend){
   boolean flag = true;
   Connection conn=null;
   PreparedStatement ps=null;
   ResultSet rs = null;
   try{
      conn=BrisanoConnection.getReadConnection();
	  String sql="select a.auth_id,a.login_name,c.first_name ,a.acct_status,b.custom_rolename from authentication a,user_role b,  user_profile c where a.unit_id=? and auth_id not in(?) and acct_status in('1','6', '3')  and a.role_id=b.role_id and a.user_id=c.user_id and b.role_name='Manager' order by a.login_name ";
	   ps = conn.prepareStatement(sql);
	 ps.setString(1,unitid);
	 ps.setString(2,authid);
	 rs = ps.executeQuery();

		while(rs.next()){

		    HashMap map = new HashMap();
			map.put("login_name",rs.getString("login_name"));
		    map.put("auth_id",rs.getString("auth_id"));
			map.put("user",rs.getString("first_name"));

			// The auth id is stored under both "auth_id" and "userId", so readers using either key
			// find it.
			map.put("userId",rs.getString("auth_id"));
	         map.put("rolename",rs.getString("custom_rolename"));

			if("3".equals(rs.getString("acct_status")))
			{
			 s_pend.addElement(map);
			}
			else
			{
		      s_vec.addElement(map);
			}


		}

	  rs.close();
	  ps.close();
	  ps=null;
	  conn.close();
	  conn=null;


  }
  catch(Exception e){
     System.out.println("error in getUsersInfo()"+e.getMessage());
	  flag =false;
  }
  finally{

		 try{
			if(ps!=null){
				ps.close();
			}
			if(conn!=null)
			{
			    conn.close();
			}
	    }
	   catch(Exception e){}

	}

	return flag;

}

	/**
	 * Reads the club's details into a map, plus its URL from the 'club.url' config entry. The map
	 * is empty when the club does not exist or the query throws.
	 */
	public static HashMap getClubInfo(String clubid){
          HashMap map=new HashMap();

          Connection conn=null;
          PreparedStatement ps=null;
 		  ResultSet rs = null;
 		  try{
		  conn=BrisanoConnection.getReadConnection();
		  String clubinfo="select a.clublogo,a.config_id,a.clubid,a.clubname,a.unitid,a.category,a.description,a.city,a.state,a.country,a.mgr_id,  a.created_at from clubinfo a where clubid=? ";
		  ps=conn.prepareStatement(clubinfo);
		  ps.setString(1,clubid);
		  rs=ps.executeQuery();
		  while(rs.next()){

				   map.put("clubname",rs.getString("clubname"));
				   map.put("unitid",rs.getString("unitid"));
				   map.put("city",rs.getString("city"));
				   map.put("state",rs.getString("state"));
				   map.put("country",rs.getString("country"));
				   map.put("description",rs.getString("description"));
				   map.put("created_at",rs.getString("created_at"));
				   map.put("code",rs.getString("clublogo"));
				   map.put("mgr_id",rs.getString("mgr_id"));

			       // One config lookup per club row; a missing value becomes "".
			       String club=DbUtil.getVal("select value from config where config_id=? and name=?",new String[]{rs.getString("config_id"),"club.url"});
			       club=(club==null)?"":club;

	              if(!"".equals(club.trim()) && (!club.startsWith("http")) ){club="http://"+club;}

			       map.put("cluburl",club);


		    }

			rs.close();
			ps.close();
			ps=null;
			conn.close();

		}
		catch(Exception e){

			System.out.println(" Error in getClubInfo: " + e.getMessage());
		}
		finally{
					     try {
							 if(ps!=null){
								 ps.close();

							 }
							  if(conn!=null){
								conn.close();

							}

					     }
					     catch(Exception e1){

						 }


		}
		return map;
	}

	/**
	 * Runs the default membership type query for the club.
	 */
	public static Vector getMemberShipInfo(String clubId){
		return getMemberShipInfo(clubId," select membership_name,description,price, mship_term,term_fee from club_membership_master where clubid=? ");
	}

	/**
	 * Lists the club's membership types as maps, each also carrying a URL. That URL is the value
	 * of the first config row returned for the club's config id, whatever its name. Returns null
	 * when the club has no membership types or anything throws.
	 */
	public static Vector getMemberShipInfo(String clubId,String str_sql){
	 Connection conn=null;
          PreparedStatement ps=null;
		  ResultSet rs=null;
		  String  s="";
		  Vector vec=null;
		  try{
			conn=BrisanoConnection.getReadConnection();
			String ss=" select name,value from config where config_id = (select config_id from clubinfo where clubid=?)";
			ps=conn.prepareStatement(ss);
        	ps.setString(1,clubId);
			rs=ps.executeQuery();
			if(rs.next()){
				s=rs.getString("value");
			}
			rs.close();
			ps.close();
				ps=conn.prepareStatement(str_sql);
				ps.setString(1,clubId);
				rs=ps.executeQuery();
				if(rs.next()){
				  vec=new Vector();
				  do{
					 HashMap m=new HashMap();

					 m.put("cluburl",s);
					 m.put("name",rs.getString("membership_name"));
					 m.put("description",rs.getString("description"));
					 m.put("price",rs.getString("price"));
		             m.put("memberterm",rs.getString("mship_term"));
					 m.put("termfee",rs.getString("term_fee"));
					 vec.addElement(m);
					}while(rs.next());

				}
			rs.close();
			ps.close();
			ps=null;
		}
		catch(Exception e){
			System.out.println("There is an error in getMemberShipInfo:" + e.getMessage());
			vec=null;
		}
		finally{
					     try {
							 if(ps!=null){
								 ps.close();

							 }
							  if(conn!=null){
								conn.close();

							}

					     }
					     catch(Exception e1){

						 }
		}
		return vec;
	}

	/**
	 * Searches a manager's own events by name and status; null arguments count as "". For example,
	 * name "gala" with type "" gives the patterns "%GALA%" and "%%".
	 */
	public static Vector getMgrListedEvents(String unitid,String name,String type){


		Connection conn=null;

		if(name==null) name="";
		if(type==null) type="";

		String sql="select eventid,status,to_char(start_date,'MM/DD/YYYY')  as start_date,city,state,country,evt_level,eventname,unitid,listebee,listtype,getMemberPref(mgr_id||'','pref:myurl','') as username from  eventinfo where  mgr_id=? and upper(eventname) like ? and status not in ('CANCEL','INACTIVE') and status like ? order by created_at desc";

		// A null connection makes the callee open a connection and close it again.
		return getMyListedEvents(new String[]{unitid,"%"+name.toUpperCase()+"%","%"+type+"%"},sql,conn);



	}

   public static Vector getMyListedEvents(String authid)
   {
      // Same text as GET_MY_LISTED_EVENTS.
      String sql="select eventid,status,to_char(start_date,'MM/DD/YYYY')  as start_date,city,state,country,evt_level,eventname,unitid,listebee,listtype,getMemberPref(mgr_id||'','pref:myurl','') as username from  eventinfo where  mgr_id=? and upper(eventname) like ? and status not in ('CANCEL','INACTIVE') and status like ? order by created_at desc";
      // "%%" lets the name and status filters match every event
      return getMyListedEvents(new String[]{authid,"%%","%%"},sql,null);
   }
   /**
    * Public ACTIVE or CLOSED events of the manager that are allowed on public pages.
    */
   public static Vector getMemListedEvents(String authid)
   {
      return  getMyListedEvents(authid,"select eventid,status,to_char(start_date,'MM/DD/YYYY')  as start_date,city,state,country,evt_level,eventname,unitid,listebee,listtype,getMemberPref(mgr_id||'','pref:myurl','') as username from  eventinfo where  mgr_id=? and listtype='PBL' and status in ('ACTIVE','CLOSED')  and (pblview_ok is null or pblview_ok='Yes'  or pblview_ok='null') ",null);
   }
      /**
       * Wraps the single id in an array so the shared loader binds it as the only parameter.
       */
      public static Vector getMyListedEvents(String authid,String sql,java.sql.Connection con)
      {

        return getMyListedEvents(new String[]{authid},sql,con);
      }
  /**
   * Runs the query with parms bound in order as parameters 1, 2 and so on, and turns each row into
   * a map. evt_level maps to "basic", "premium" or "deluxe". Returns an empty Vector when no rows
   * match and null when anything throws.
   */
  public static Vector getMyListedEvents(String parms[],String sql,java.sql.Connection con)
  {
        java.sql.PreparedStatement pstmt = null;
        java.sql.ResultSet rset = null;

        // keeps the previous row's type when the level is not 1, 2 or 3
        String evtType=null;
        // the connection is closed only when it was opened here
	boolean closeCon=false;

        Vector vec =null;
        HashMap map=null;
        try
        {
            vec =new Vector(5,2);
            map=new HashMap();
            if(con==null)
            {
                 con=BrisanoConnection.getReadConnection();
		closeCon=true;
	    }        
	    pstmt = con.prepareStatement(sql);
	    		
             for(int i=0;i<parms.length;i++)
                pstmt.setString(i+1,parms[i]);   
		
            rset = pstmt.executeQuery();

            while(rset.next())
            {

                 map=new HashMap();
                 String evt_l=rset.getString("evt_level");
                 // Example: level "2" gives "premium"; when the first row's level is not 1, 2 or
                 // 3, its type is null.
                 if("1".equals(evt_l))
                 evtType="basic";
               else if("2".equals(evt_l))
                 evtType="premium";
               else if("3".equals(evt_l))
                 evtType="deluxe";
               map.put("evt_type",evtType);
               map.put("evt_level",evt_l);

               map.put("unitid",rset.getString("unitid"));
               map.put("eventname",rset.getString("eventname"));
               map.put("start_date",rset.getString("start_date"));
               map.put("city",rset.getString("city"));
               map.put("state",rset.getString("state"));
               map.put("country",rset.getString("country"));
               map.put("status",rset.getString("status"));
               map.put("eventid",rset.getString("eventid"));
               map.put("listtype",rset.getString("listtype"));
               map.put("listebee",rset.getString("listebee"));
               map.put("username",rset.getString("username"));

               vec.add(map);
               }
               rset.close();
               pstmt.close();
               rset = null;
               pstmt = null;
        }
        catch(Exception e)
        {

            System.out.println("Error in getMyListedEvents(): "+e.getMessage());
              vec =null;
        }
        finally
        {

            try
            {
                if (pstmt != null)
                       pstmt.close();
                if(closeCon && con != null)
                {
                    con.close();
                }
                     
            }
            catch (Exception e2)
            {

            }
        }
        return vec;
  }
   /**
    * A null unitid lists every registration of the attendee except cancelled events; with a unit
    * id, the list is limited to that unit and includes cancelled events.
    */
   public static Vector getMyRegEvents(String authid,String unitid)
   {
     String sql="select a.eventid,c.transactionid as orgtransactionid, c.attendeekey as transactionid,a.status,to_char(a.start_date,'MM/DD/YYYY')  as start_date,a.city,a.state,a.country,a.evt_level,a.eventname,a.unitid,getMemberPref(mgr_id||'','pref:myurl','') as username from  eventinfo a,eventattendee c where a.eventid=c.eventid   and c.authid=?  and a.status not in ('CANCEL') order by created_at desc";
      if(unitid==null)     
          return getMyEvents(authid,null,sql);
     sql="select a.eventid,c.transactionid as orgtransactionid, c.attendeekey as transactionid,a.status,to_char(a.start_date,'MM/DD/YYYY')  as start_date,a.city,a.state,a.country,a.evt_level,a.eventname,a.unitid,getMemberPref(mgr_id||'','pref:myurl','') as username from  eventinfo a,eventattendee c where a.eventid=c.eventid  and c.authid=? and a.unitid=? order by created_at desc";
     return getMyEvents(authid,unitid,sql);
   }
   /**
    * Public registrations of the attendee; a unit filter is added as the second parameter only
    * when unitid is given.
    */
   public static Vector getMemRegEvents(String authid,String unitid)
   {

       String sql="select distinct a.eventid,'A' as orgtransactionid, 'B' as transactionid,a.status,to_char(a.start_date,'MM/DD/YYYY')  as start_date,a.city,a.state,a.country,a.evt_level,a.eventname,a.unitid,getMemberPref(mgr_id||'','pref:myurl','') as username from  eventinfo a,eventattendee c where a.eventid=c.eventid and a.listtype='PBL' and c.authid=? and a.status in ('ACTIVE','CLOSED')  and (c.pblview_ok is null or c.pblview_ok='Yes') ";
       if(unitid!=null) sql+=" and a.unitid=?";
      return getMyEvents(authid,unitid,sql);
   }
   /**
    * Runs an attendee event query with authid, plus unitid when it is not null, and maps each row
    * like getMyListedEvents, adding both transaction ids. Returns null when no rows were read,
    * including when the query throws before the first row.
    */
   public static Vector getMyEvents(String authid,String unitid,String sql)
  {

        java.sql.Connection con = null;
        java.sql.PreparedStatement pstmt = null;
        java.sql.ResultSet rset = null;
        // keeps the previous row's type when the level is not 1, 2 or 3
        String evtType=null;
        Vector vec =null;
        HashMap map=null;
        try
        {

              vec =new Vector(5,2);
              map=new HashMap();
               if(unitid==null)
               {
                con = BrisanoConnection.getReadConnection();
	        pstmt = con.prepareStatement(sql);

                pstmt.setString(1, authid);
                }
                else
               {
                con = BrisanoConnection.getReadConnection();
	        pstmt = con.prepareStatement(sql);

                pstmt.setString(1, authid);
                pstmt.setString(2, unitid);
                }
            rset = pstmt.executeQuery();
            while(rset.next())
            {

                 map=new HashMap();
                 String evt_l=rset.getString("evt_level");
                 if("1".equals(evt_l))
                 evtType="basic";
               else if("2".equals(evt_l))
                 evtType="premium";
               else if("3".equals(evt_l))
                 evtType="deluxe";
               map.put("evt_type",evtType);
               map.put("evt_level",evt_l);
               map.put("unitid",rset.getString("unitid"));
               map.put("eventname",rset.getString("eventname"));
               map.put("transactionid",rset.getString("transactionid"));
               map.put("orgtransactionid",rset.getString("orgtransactionid"));
               map.put("start_date",rset.getString("start_date"));
               map.put("city",rset.getString("city"));
               map.put("state",rset.getString("state"));
               map.put("country",rset.getString("country"));
               map.put("status",rset.getString("status"));
               map.put("eventid",rset.getString("eventid"));
               map.put("username",rset.getString("username"));
                vec.add(map);

               }
               rset.close();
               pstmt.close();
               rset = null;
               pstmt = null;
               con.close();
               con=null;
        }
        catch(Exception e)
        {

            System.out.println("Error in getMyEvents(): "+e.getMessage());
        }
        finally
        {
            try
            {
                if (pstmt != null)
                       pstmt.close();
                if(con != null)
                   con.close();
            }
            catch (Exception e2)
            {

            }
        }
        // Callers get null instead of an empty list when nothing was found.
        if(vec.size()==0)vec=null;
        return vec;

  }
  /**
   * Public ACTIVE or CLOSED events the user responded to that the user allows on public pages.
   */
  public static Vector getMemRSVPEvents(String authid)
   {


    String sql="select distinct a.eventid,a.listtype,a.status,to_char(a.start_date,'MM/DD/YYYY')  as start_date,a.city,a.state,a.country,a.evt_level,a.eventname,a.unitid,getMemberPref(mgr_id||'','pref:myurl','') as username from  eventinfo a,rsvpattendee c where a.eventid=c.eventid and a.listtype='PBL' and a.status in ('ACTIVE','CLOSED')  and c.authid=? and (c.pblview_ok is null or c.pblview_ok='Yes') ";
    return getMyRSVPEvents(authid,sql);

   }
  /**
   * Every ACTIVE or CLOSED event the user responded to, newest first.
   */
  public static Vector getMyRSVPEvents(String authid)
  {


    String sql="select distinct a.eventid,a.created_at,a.listtype,a.status,to_char(a.start_date,'MM/DD/YYYY')  as start_date,a.city,a.state,a.country,a.evt_level,a.eventname,a.unitid,getMemberPref(mgr_id||'','pref:myurl','') as username from  eventinfo a,rsvpattendee c where a.eventid=c.eventid and a.status in ('ACTIVE','CLOSED')  and c.authid=? order by created_at desc";
    return getMyRSVPEvents(authid,sql);

  }
   /**
    * Runs an RSVP query with authid as its only parameter and maps each row without level or
    * transaction fields. Returns null when no rows were read.
    */
   public static Vector getMyRSVPEvents(String authid,String sql)
  {

        java.sql.Connection con = null;
        java.sql.PreparedStatement pstmt = null;
        java.sql.ResultSet rset = null;

        Vector vec =null;
        HashMap map=null;
        try
        {

              vec =new Vector(5,2);
              map=new HashMap();
               con = BrisanoConnection.getReadConnection();
	        pstmt = con.prepareStatement(sql);

                pstmt.setString(1, authid);

            rset = pstmt.executeQuery();
            while(rset.next())
            {

                 map=new HashMap();

               map.put("unitid",rset.getString("unitid"));
               map.put("eventname",rset.getString("eventname"));
               map.put("start_date",rset.getString("start_date"));
               map.put("city",rset.getString("city"));
               map.put("state",rset.getString("state"));
               map.put("country",rset.getString("country"));
               map.put("status",rset.getString("status"));
               map.put("eventid",rset.getString("eventid"));
               map.put("username",rset.getString("username"));
                vec.add(map);

               }
               rset.close();
               pstmt.close();
               rset = null;
               pstmt = null;
               con.close();
               con=null;
        }
        catch(Exception e)
        {

            System.out.println("Error in getMyEvents(): "+e.getMessage());
        }
        finally
        {
            try
            {
                if (pstmt != null)
                       pstmt.close();
                if(con != null)
                   con.close();
            }
            catch (Exception e2)
            {

            }
        }
        if(vec.size()==0)vec=null;
        return vec;

  }
/**
 * Returns the 'club.url' config value of the unit's club, or null when there is none or the query
 * throws.
 */
public static final String getClubUrl(String unitid)
{
        java.sql.Connection con = null;
        java.sql.PreparedStatement pstmt = null;
        java.sql.ResultSet rset = null;
        String url=null;
        try
        {




            con = BrisanoConnection.getReadConnection();
	    pstmt = con.prepareStatement
            ("select b.value as url from clubinfo a,config b where  a.unitid=? and a.config_id=b.config_id and b.name='club.url'");
            pstmt.setString(1,unitid);
            rset = pstmt.executeQuery();
          if(rset.next())
            {
                url=rset.getString("url");

            }
          rset.close();
          pstmt.close();
          rset=null;
          pstmt=null;
          con.close();
          con=null;
        }
        catch(Exception E)
        {
            System.out.println("EXCEPTION at AccountDB.getClubUrl(String unitid): "+E.getMessage());
        }
        finally
        {

                try
                {
                    if (pstmt != null)
                        pstmt.close();
                    if(con != null)
                        con.close();
                }
                catch (Exception e2)
                {
                }


        }

     return url;

  }
  /**
   * Maps each sponsorship opportunity of the club's unit, keyed by opperid, to a map of its
   * details; the cutoff date, formatted MM/DD, is stored under "cuttoffdate". Returns null when no
   * rows match.
   */
  public static final HashMap getSponsorships(String clubid)
  {
       java.sql.Connection con = null;
        java.sql.PreparedStatement pstmt = null;
        java.sql.ResultSet rset = null;
        HashMap sponsorships=new HashMap();

        try
        {




            con = BrisanoConnection.getReadConnection();
	    pstmt = con.prepareStatement
            ("select d.locationname,c.description as cdescription,  a.groupid,c.clubname,a.opperid,a.location,a.name,a.type,to_char(a.cutoffdate,'MM/DD') as  cutoffdate,a.expiration,  a.description,a.price,a.reservedby as status from oppertunity_master a,  authentication b,clubinfo c,oppertunity_location_master d where  b.unit_id=(select unitid from clubinfo where clubid=?) and a.managerid=b.auth_id  and a.groupid=c.clubid and a.location=d.locationid");
            pstmt.setString(1,clubid);


            rset = pstmt.executeQuery();
          while(rset.next())
            {
                HashMap map=new HashMap();
                map.put("name",rset.getString("name"));
                map.put("clubname",rset.getString("clubname"));
                map.put("location",rset.getString("location"));
                map.put("locationname",rset.getString("locationname"));
                map.put("cuttoffdate",rset.getString("cutoffdate"));
                map.put("type",rset.getString("type"));
                map.put("price",rset.getString("price"));
                map.put("status",rset.getString("status"));
                map.put("description",rset.getString("description"));
                map.put("cdescription",rset.getString("cdescription"));
                
                // Keyed by opportunity id, so a second row with the same id replaces the first.
                sponsorships.put(rset.getString("opperid"),map);
            }
          if(sponsorships.size()==0)sponsorships=null;
          rset.close();
          pstmt.close();
          rset=null;
          pstmt=null;
          con.close();
          con=null;

        }
        catch(Exception E)
        {
            System.out.println("Error in getSponsorships() EXCEPTION : "+E.getMessage());
            
        }
        finally
        {

                try
                {
                    if (pstmt != null)
                        pstmt.close();
                    if(con != null)
                        con.close();
                }
                catch (Exception e2)
                {
                }


        }
      return sponsorships;
  }
  
  /**
   * Maps each upcoming ACTIVE event of the club's managers, keyed by eventid, to its details.
   * Returns null when there is none.
   */
  public static HashMap getClubEvents(String clubid)
  {
       java.sql.Connection con = null;
        java.sql.PreparedStatement pstmt = null;
        java.sql.ResultSet rset = null;
        HashMap evtlist=null;
        HashMap list=null;
        try
        {

           evtlist=new HashMap();

            con = BrisanoConnection.getReadConnection();
	    pstmt = con.prepareStatement
            ("select a.unitid,a.evt_level,a.eventid,a.eventname,a.city,  a.state,a.country,a.description,to_char(a.start_date,'MM/DD/YYYY') as start_date,  a.end_date,a.category,getMemberPref(a.mgr_id||'','pref:myurl','') as username from eventinfo a,authentication b,clubinfo c  where  b.unit_id=c.unitid and c.clubid=? and a.mgr_id=b.auth_id and  a.start_date>=current_date and a.status='ACTIVE'");
            pstmt.setString(1,clubid);
            rset = pstmt.executeQuery();
          while(rset.next())
            {
            list=new HashMap();

            list.put("evt_level",rset.getString("evt_level"));
            list.put("unitid",rset.getString("unitid"));
            list.put("eventname",rset.getString("eventname"));
            list.put("description",rset.getString("description"));
            list.put("start_date",rset.getString("start_date"));
            list.put("end_date",rset.getString("end_date"));
            list.put("category",rset.getString("category"));
            list.put("city",rset.getString("city"));
            list.put("state",rset.getString("state"));
            list.put("country",rset.getString("country"));
            list.put("username",rset.getString("username"));
            evtlist.put(rset.getString("eventid"),list);
            }
          if(evtlist.size()==0)evtlist=null;
          rset.close();
          pstmt.close();
          rset=null;
          pstmt=null;
          con.close();
          con=null;
        }
        catch(Exception E)
        {
            System.out.println("Error in getClubEvents() EXCEPTION : "+E.getMessage());
        }
        finally
        {

                try
                {
                    if (pstmt != null)
                        pstmt.close();
                    if(con != null)
                        con.close();
                }
                catch (Exception e2)
                {
                }


        }

     return evtlist;



  }

  /**
   * Maps each ACTIVE, not yet ended event of the unit, keyed by eventid, to its details. Returns
   * null when there is none.
   */
  public static HashMap getUnitEvents(String unitid)
  {
       java.sql.Connection con = null;
        java.sql.PreparedStatement pstmt = null;
        java.sql.ResultSet rset = null;
        HashMap evtlist=null;
        HashMap list=null;
        try
        {

           evtlist=new HashMap();

            con = BrisanoConnection.getReadConnection();
	    pstmt = con.prepareStatement
            ("select a.unitid,a.evt_level,a.eventid,a.eventname,a.city,  a.state,a.country,a.description,to_char(a.start_date,'MM/DD/YYYY') as start_date,  a.end_date,a.category,getMemberPref(mgr_id||'','pref:myurl','') as username from eventinfo a  where  a.unitid=?  and  a.end_date>=now() and a.status='ACTIVE'");
            pstmt.setString(1,unitid);
            rset = pstmt.executeQuery();
          while(rset.next())
            {
            list=new HashMap();

            list.put("evt_level",rset.getString("evt_level"));
            list.put("unitid",rset.getString("unitid"));
            list.put("eventname",rset.getString("eventname"));
            list.put("description",rset.getString("description"));
            list.put("start_date",rset.getString("start_date"));
            list.put("end_date",rset.getString("end_date"));
            list.put("category",rset.getString("category"));
            list.put("city",rset.getString("city"));
            list.put("state",rset.getString("state"));
            list.put("country",rset.getString("country"));
            list.put("username",rset.getString("username"));
            evtlist.put(rset.getString("eventid"),list);
            }
          if(evtlist.size()==0)evtlist=null;
          rset.close();
          pstmt.close();
          rset=null;
          pstmt=null;
          con.close();
          con=null;
        }
        catch(Exception E)
        {
            System.out.println("Error in getUnitEvents() EXCEPTION : "+E.getMessage());
        }
        finally
        {

                try
                {
                    if (pstmt != null)
                        pstmt.close();
                    if(con != null)
                        con.close();
                }
                catch (Exception e2)
                {
                }


        }

     return evtlist;



  }
  /**
   * Resolves a unit code to its ids. When the "defaultunitid" constant, whose default is "13578",
   * equals "13579", the code is matched against clubinfo.clublogo and the map gets "unitid",
   * "created_unitid" and "clubid". Otherwise the code is matched against org_unit and the map gets
   * "unitid" and, when a club exists, "clubid". Returns null when nothing matches.
   */
  public static HashMap getUnitInfo(String unit_code)
  {
      java.sql.Connection con = null;
      java.sql.PreparedStatement pstmt = null;
      java.sql.ResultSet rs = null;
      HashMap map=new HashMap();
      int i=1;
      try
      {
	con=BrisanoConnection.getReadConnection();
              if("13579".equals(EbeeConstantsF.get("defaultunitid","13578")))
              {
                  pstmt = con.prepareStatement("select unitid,clubid from clubinfo where clublogo=? ");
                  pstmt.setString(1,unit_code);
                  rs = pstmt.executeQuery();
                  if(rs.next())
                  {
                      map.put("created_unitid",rs.getString("unitid"));
                      map.put("clubid",rs.getString("clubid"));
                      map.put("unitid",rs.getString("unitid"));
                  }
                  else
                  {
                       map=null;
                  }
              }

        else
          {
               // first row is the unit id, second row the club id
               pstmt=con.prepareStatement("select a.unit_id from org_unit as a where a.unit_code=?  UNION ALL select b.clubid from clubinfo as b where b.unitid in (select unit_id from org_unit  where unit_code=?)");
               pstmt.setString(1,unit_code);
               pstmt.setString(2,unit_code);
              rs = pstmt.executeQuery();
              while(rs.next())
              {
                 // i counts rows from 1: row 1 gives "unitid" and row 2 "clubid"; further rows are
                 // ignored. For example, a unit with one club gives both keys, while a unit
                 // without a club gives only "unitid".
                 if(i==1)
                 {
                 map.put("unitid",rs.getString("unit_id"));
                 }
                   else if(i==2)
                   {
                       map.put("clubid",rs.getString("unit_id"));
                   }
                i++;
              }
              // i is still 1 only when the query returned no rows.
              if(i==1)
              {
                  map= null;
              }

            }

    rs.close();
                    pstmt.close();
                    rs = null;
                    pstmt = null;
                    con.close();
                    con = null;
      }
      catch(Exception E)
          {
            System.out.println("Error in getUnitInfo() EXCEPTION : "+E.getMessage());
          }
          finally
          {
                 try
                {
                    if (pstmt != null)
                        pstmt.close();
                    if(con != null)
                        con.close();
                }
                catch (Exception e2)
                {
                }

          }
       return map;
  }
  /**
   * Returns the unit code of the unit id, or "" when none exists or the query throws.
   */
  public static String getUnitCode(String Unitid)
  {

      java.sql.Connection con = null;
      java.sql.PreparedStatement pstmt = null;
      java.sql.ResultSet rs = null;

      String unitcode="";
      try
      {
	con=BrisanoConnection.getReadConnection();
               pstmt=con.prepareStatement("select unit_code from org_unit where unit_id=?");
               pstmt.setString(1,Unitid);
              rs = pstmt.executeQuery();
              if(rs.next())
                  {
                 unitcode=rs.getString("unit_code");

                  }


    rs.close();
                    pstmt.close();
                    rs = null;
                    pstmt = null;
                    con.close();
                    con = null;
      }
      catch(Exception E)
          {
            System.out.println("Error in getUnitCode() EXCEPTION : "+E.getMessage());
          }
          finally
          {
                 try
                {
                    if (pstmt != null)
                        pstmt.close();
                    if(con != null)
                        con.close();
                }
                catch (Exception e2)
                {
                }

          }
          
       return unitcode;
  }
}//end of AccountDB Class
