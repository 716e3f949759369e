package com.brisano.useraccount;

/**
 * SQL string constants used for reading and writing account, profile, club and event data.
 */
public class AccountDB{

    static final String DELETE_UNIVERSITY = "delete from member_university where userid=? ";
    static final String INSERT_INTO_UNIVERSITY = "insert into member_university(university,year,userid,position_number) "+
    "values(?,?,?,?) ";
    static final String DELETE_COMPANY = "delete from member_company where userid=? ";
    static final String INSERT_INTO_COMPANY = "insert into member_company(company,from_dt,to_dt,userid,position_number) "+
    "values(?,?,?,?,?) ";
    static final String GET_MEMBER_COMPANY = "select company,from_dt,to_dt,position_number from member_company "+
    "where userid=? order by position_number";
    static final String GET_MEMBER_UNIVERSITY = "select university,year,position_number from member_university "+
    "where userid=? order by position_number";

    public static final String MGR_DATA_OF_UNIT = "select first_name, last_name, email, b.org_url,b.org_add, b.org_addr"+
    "\t, b.org_phone, b.fax,b.city, b.state, b.country"+
    "\t, b.zip  from user_profile a,mgr_profile b "+
    " where a.user_id= "+
    " (select c.user_id "+
    " from authentication c,user_role d where c.unit_id=? and c.role_id=d.role_id"+
    " and d.role_code='MGR' and d.role_type='1' ) "+
    " and a.user_id=b.user_id ";


    final String  USER_ROLE_INSERT    =" insert into user_role(role_id,org_id,  unit_id,role_code,role_name,role_type, "+
    " created_by, created_at)  values (?,?,?,?,?,?, "+
    " 'com.brisano.useraccount.AccountDB', now()) ";

    static final String GET_MY_CLUBEVENTS = "select a.eventid,c.transactionid as orgtransactionid, c.attendeekey as transactionid,a.status,to_char(a.start_date,'MM/DD/YYYY') "+
    " as start_date,a.city,a.state,a.country,a.evt_level,a.eventname,a.unitid,getMemberPref(mgr_id||'','pref:myurl','') as username"+
    " from  eventinfo a,eventattendee c where a.eventid=c.eventid " +
    " and c.authid=? and a.unitid=? order by created_at desc";

    static final String GET_MY_EVENTS = "select a.eventid,c.transactionid as orgtransactionid, c.attendeekey as transactionid,a.status,to_char(a.start_date,'MM/DD/YYYY') "+
    " as start_date,a.city,a.state,a.country,a.evt_level,a.eventname,a.unitid,getMemberPref(mgr_id||'','pref:myurl','') as username"+
    " from  eventinfo a,eventattendee c where a.eventid=c.eventid  " +
    " and c.authid=?  and a.status not in ('CANCEL') order by created_at desc";

    static final String GET_MEM_EVENTS = "select distinct a.eventid,'A' as orgtransactionid, 'B' as transactionid,a.status,to_char(a.start_date,'MM/DD/YYYY') "+
    " as start_date,a.city,a.state,a.country,a.evt_level,a.eventname,a.unitid,getMemberPref(mgr_id||'','pref:myurl','') as username"+
    " from  eventinfo a,eventattendee c where a.eventid=c.eventid and a.listtype='PBL'"+
    " and c.authid=? and a.status in ('ACTIVE','CLOSED')  and (c.pblview_ok is null or c.pblview_ok='Yes') ";

    static final String GET_MEM_LISTED_EVENTS = "select eventid,status,to_char(start_date,'MM/DD/YYYY') "+
    " as start_date,city,state,country,evt_level,eventname,unitid,listebee,listtype,getMemberPref(mgr_id||'','pref:myurl','') as username"+
    " from  eventinfo where  mgr_id=? and listtype='PBL' and status in ('ACTIVE','CLOSED') "+
    " and (pblview_ok is null or pblview_ok='Yes'  or pblview_ok='null') ";
    
    static final String GET_MY_LISTED_EVENTS = "select eventid,status,to_char(start_date,'MM/DD/YYYY') "+
		    " as start_date,city,state,country,evt_level,eventname,unitid,listebee,listtype,getMemberPref(mgr_id||'','pref:myurl','') as username"+
		    " from  eventinfo where  mgr_id=? and upper(eventname) like ? and status not in ('CANCEL','INACTIVE') and status like ? order by created_at desc";
    
    static final String GET_MEM_RSVP_EVENTS = "select distinct a.eventid,a.listtype,a.status,to_char(a.start_date,'MM/DD/YYYY') "+
    " as start_date,a.city,a.state,a.country,a.evt_level,a.eventname,a.unitid,getMemberPref(mgr_id||'','pref:myurl','') as username"+
    " from  eventinfo a,rsvpattendee c where a.eventid=c.eventid and a.listtype='PBL'"+
    " and a.status in ('ACTIVE','CLOSED')  and c.authid=? and (c.pblview_ok is null or c.pblview_ok='Yes') ";
    
    static final String GET_MY_RSVP_EVENTS = "select distinct a.eventid,a.created_at,a.listtype,a.status,to_char(a.start_date,'MM/DD/YYYY') "+
    " as start_date,a.city,a.state,a.country,a.evt_level,a.eventname,a.unitid,getMemberPref(mgr_id||'','pref:myurl','') as username"+
    " from  eventinfo a,rsvpattendee c where a.eventid=c.eventid"+
    " and a.status in ('ACTIVE','CLOSED')  and c.authid=? order by created_at desc";

    final String  USER_PROFILE_INSERT =" insert into user_profile(user_id,first_name, "+
    " last_name,email,phone,mobile,gender,ref_source,ref_by,street,city,state,zip, "+
    " country,title,company,blogurl,companyurl,personalurl,shareprofile,industry,favorite_stars, "+
    " birthdate,native_country,native_state,native_city,interests, "+
    " created_by,created_at) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, "+
    "'com.brisano.useraccount.AccountDB',now()) ";

    final String  AUTHENTICATION_INSERT=" insert into authentication(auth_id, "+
    " org_id,unit_id,role_id,user_id, "+
    " login_name,password,acct_status, "+
    " created_by,created_at,description,membership_status)  values (?,?,?,?,?,?,?,?, "+
    " 'com.brisano.useraccount.AccountDB', now(),?,?) ";
    
    final String  AUTHENTICATION_INSERT_REQUP=" insert into authentication(auth_id, "+
    " org_id,unit_id,role_id,user_id, "+
    " login_name,password,acct_status, "+
    " created_by,created_at,description,requestuserpass,membership_status)  values (?,?,?,?,?,?,?,?, "+
    " 'com.brisano.useraccount.AccountDB', now(),?,?,?) ";

    final String  MGR_PROFILE_INSERT  = "insert into mgr_profile(user_id,org_url,org_add,"+
    "org_addr, org_phone,fax,city,state,country,zip,check_pay,pay_add,pay_addr, "+
    "pay_phone,pay_city,pay_state,pay_country,pay_zip,pay_email, "+
    "created_by,created_at) "+
    "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, "
    +"'AccountDB',now()) ";

    final String  ORG_INSERT = "insert into organization(org_id,org_code,org_name,org_type,created_by, "+
    "created_at,orgpkg_type,acct_status) values (?,?,?,?,'AccountDB',now(),?,?)";

    final String  ORG_UNIT_INSERT ="insert into org_unit(unit_id,org_id,unit_code,unit_name,unit_type, "+
    "created_by, created_at,unitpkg_type,acct_status,signuptype) values (?,?,?,?,?,'AccountDB', "+
    "now(),?,?,?)";

    final String  MEM_PORTAL_CONFIG_MASTER_INSERT = " insert into portal_config_master( "+
    " config_id,org_id,unit_id,role_id, "+
    " user_id,app_name,created_by,created_at)  values (310,0,0,?,0,'HOME_PAGE',"+
    "'AccountDB', now()) ";

    final String SPR_PORTAL_CONFIG_MASTER_INSERT = "  insert into portal_config_master( "+
    " config_id,org_id,unit_id,role_id,user_id,app_name,created_by,created_at)  values "+
    "(309,?,?,?,?,'HOME_PAGE','AccountDB', now()) ";

    final String  MGR_PORTAL_CONFIG_MASTER_INSERT ="insert into portal_config_master(config_id,  "+
    "org_id,unit_id,role_id,user_id,app_name,created_by,created_at)  "+
    "select config_id, 0, 0, ?, 0, app_name, 'AccountDB', now() from  "+
    "role_configuration where role='MGR' and package=? ";
    
    final String  MEM_PREFERENCE_INSERT = " insert into member_preference( "+
    " user_id, pref_name, pref_value) values (?,?,?) ";

    final String SPR_PROFILE_INSERT = " insert into sponsor_profile(user_id,org_url,org_add,org_addr,org_phone, "+
    " fax,city,state,country,zip,email,org_name)  values (?,?,?,?,?,?,?,?,?,?,?,?) ";

    final String CLUB_MEM_INSERT = " insert into club_member_profile ( "+
    " clubid,mgr_id,member_id, membership_id, "+
    " userid,created_by,created_at,internalid,start_date,pay_next_due_date) "+
    " select clubid,mgr_id, "+
    " nextval('seq_clubmemberid'),?,?, "+
    " 'com.brisano.useraccount.AccountDB', now() ,?,?,? "+
    "  from clubinfo where clubid=?";

    final String CLUB_MEM_INSERT_NEW = " insert into club_member ( "+
    " clubid,mgr_id,member_id, membership_id, "+
    " userid,created_by,created_at,internalid,start_date,pay_next_due_date,status) "+
    " select clubid,mgr_id, "+
    " nextval('seq_clubmemberid'),?,?, "+
    " 'com.brisano.useraccount.AccountDB', now() ,?,?,?,'ACTIVE'  "+
    " from clubinfo where clubid=?";


    final String CLUB_MEM_DUE_INSERT = " insert into club_member_profile ( "+
    " clubid,mgr_id,member_id, membership_id, "+
    " userid,created_by,created_at,start_date,pay_next_due_date) "+
    " select clubid,mgr_id,nextval('seq_clubmemberid'), " +
    " ?,?,'AccountDB', now() ,?,? from clubinfo where clubid=? ";

    final String CLUB_MEM_DUE_INSERT_NEW = "insert into club_member ( "+
    " clubid,mgr_id,member_id,isMgr,status, membership_id, "+
    " userid,created_by,created_at,updated_by,updated_at,start_date,pay_next_due_date) "+
    " select clubid,mgr_id,nextval('seq_clubmemberid'),?,?, " +
    " ?,?,'AccountDB', now() ,'AccountDB',now(),?,? from clubinfo where clubid=? ";
    
    static final String  AUTHENTICATION_GET="select login_name, password,a.unit_id as unitid,b.org_id as orgid,unit_name,unitpkg_type"+
    " from authentication a,org_unit b"+
    " where a.unit_id=b.unit_id and a.user_id=?";

    static final String  USR_PROFILE_GET  ="select first_name,last_name,email,phone,mobile,gender,street,city,state, "+
    " country,zip,statement,title,company,education,eduarea,industry,interests,favorite_stars,university, "+
    " to_char(birthdate,'yyyy') as byear,to_char(birthdate,'mm') as bmonth, "+
    " to_char(birthdate,'dd') as bday, blogurl,companyurl,personalurl,shareprofile, "+
    " native_city,native_state,native_country  from user_profile where user_id=?";

    static final String  MGR_PROFILE_GET  ="select org_url,org_add,org_addr, org_phone,b.fax as fax,"+
    " b.city as city,b.state as state,b.country as country,b.zip as zip ,"+
    "pay_email, check_pay,pay_add, "+
    " pay_addr, pay_city,pay_state, pay_country,pay_zip, pay_phone"+
    " from user_profile as a, mgr_profile as b where"+
    " a.user_id=b.user_id and a.user_id=?";

    static final String PROFILE_GET ="select a.first_name,a.last_name,a.email,a.phone,b.org_add,b.org_addr,b.city as city,"+
    "b.state as state,b.country as country,b.zip as zip,d.unit_name from user_profile as a,mgr_profile as b, "+
    "authentication as c,org_unit as d where"+
    " a.user_id=b.user_id and a.user_id=c.user_id  and c.unit_id=d.unit_id and a.user_id=?";

    static final String PROFILE_GET_NEW ="select a.first_name,a.last_name,a.email,a.phone,'' as org_add,'' as org_addr,a.city as city,"+
    "a.state as state,a.country as country,a.zip as zip,d.unit_name from user_profile as a, "+
    " authentication as c,org_unit as d where "+
    " a.user_id=c.user_id  and c.unit_id=d.unit_id and a.user_id=?";


    static final String MEM_PROFILE_GET = "select a.first_name,a.last_name,a.email,a.phone,a.street,a.city as city,a.state as state,a.zip,a.country,"+
    "a.gender,a.statement,a.process_statement,a.autoprocess,a.company,a.title,a.photourl,a.photo_caption,a.education,a.eduarea,a.university,a.industry,"+
    "b.unit_id,a.interests,a.personalurl,a.blogurl,a.companyurl,a.shareprofile,"+
    "a.native_city,a.native_state,a.native_country,"+
    "b.login_name from user_profile as a,authentication as b where a.user_id=b.user_id and a.user_id=?";

    static final String SPR_PROFILE_GET ="select * from sponsor_profile "+
    " where user_id=?";

    static final String PREFERENCES_GET ="select * from member_preference where user_id=? ";

    static final String ACCT_STATUS_GET = "select acct_status from authentication where user_id=?";

    String ATTENDEE_PROFILE_GET ="select authid,firstname,lastname,gender,company,title,city,state,country,zip,statement, "+
    "shareprofile,email,phone from eventattendee where attendeekey=? ";

    static final String ACCSTATUS_UPDATE ="update authentication set login_name=?,password=?,acct_status=?,updated_by=?,updated_at=now() where user_id=?";

    static final String AUTHENTICATION_UPDATE ="update authentication set login_name=?,password=?," +
    "updated_by=?,updated_at=now() where user_id=?";

    static final String USR_PROFILE_UPDATE = "update user_profile set first_name=?,last_name=?,email=?,phone=?,"+
    "mobile=?,gender=?,street=?,city=?,state=?,country=?,zip=?, "+
    "title=?,company=?,companyurl=?,personalurl=?,shareprofile=?, "+
    " birthdate=?,education=?,eduarea=?,university=?,native_city=?,native_state=?, "+
    " native_country=?,industry=?,interests=?,favorite_stars=?,updated_by=?, "+
    "updated_at=now() where user_id=?";

    static final String USR_PHOTO_UPDATE ="update user_profile set photourl=?,photo_caption=? "+
    "where user_id=?";

    static final String MGR_PROFILE_UPDATE = "update mgr_profile set org_url=?,org_add=?,org_addr=?,org_phone=?,"+
    "fax=?,city=?,state=?,country=?,zip=?,pay_email=?,check_pay=?,pay_add=?,pay_addr=?,"+
    "pay_phone=?,pay_city=?,pay_state=?,pay_country=?,pay_zip=?,updated_by=?,updated_at=now() where "+
    "user_id=?";

    static final String ORG_UNIT_UPDATE = "update org_unit set unit_name=?,updated_by=?,updated_at=now() where unit_id=?";

    static final String ORGANIZATION_UPDATE = "update organization set org_name=?,updated_by=?,updated_at=now() where org_id=?";
    static final String SPR_PROFILE_UPDATE = "update sponsor_profile set org_url=?,org_add=?,org_addr=?,org_phone=?,"+
    "fax=?,city=?,state=?,country=?,zip=?,email=?, "+
    "org_name=? where user_id=?";

    static final String ATTENDEE_PROFILE_UPDATE = "update eventattendee set firstname=?,lastname=?,company=?,title=?,"+
    "city=?,state=?,country=?,zip=? where attendeekey=?";

    static final String ATTENDEE_AUTHID_UPDATE = "update eventattendee set authid=? where attendeekey=?";
    final String INSERT_CLUBURL_QUERY = "insert into config (config_id,name,value) values  " +
    "((select config_id from clubinfo where unitid=?),'club.url',?)";

    static final String MEM_PREFERENCE_UPDATE = "update member_preference set "+
    " pref_value=? where user_id=? and pref_name=?";

    static final String MEM_PREFERENCE_DELETE ="delete from member_preference where pref_name like ? and user_id=?";
    static final String MEM_SEQ_GET ="select org_id as orgid,unit_id as unitid, "+
    "-100 as roleid, nextval('seq_userid') as userid, nextval('seq_transactionid') as transactionid "+
    "from org_unit where unit_id=?";
    static final String MGR_SEQ_GET = "select nextval('seq_orgid') as orgid,nextval('seq_groupid') as unitid, "+
    " nextval('seq_roleid') as roleid,nextval('seq_userid') as userid, nextval('seq_transactionid') as transactionid";

    static final String TRANSACTION_SEQ_GET = "select nextval('seq_transactionid') as transactionid ";

    static final String ACC_PRICE_GET = "select price from accountpkg_price as a, accountpkg_type as b where"+
    " a.id=b.id and b.acc_code=?";
    static final String updated_by = "AccountDB.java";
    static final String KEYWORDS_INSERT ="insert into keywordmatch (itemtype,itemid,keywords) values(?,?,?)";
    static final String KEYWORDS_DELETE ="delete from keywordmatch where itemid=?";
    static final String KEYWORDS_GET ="select * from keywordmatch where itemid=?";
    final String  MGR_TRANSACTION_INSERT = "insert into transaction(transactionid,refid,purpose, "+
    " trandate) values (?,?,?,now()) ";

    final String  MGR_CLUBINFO_INSERT =" insert into clubinfo(clubid,mgr_id, "+
    " unitid,category,clubname,description,clublogo,config_id,created_by,created_at,"+
    " updated_by,updated_at) "+
    " values (nextval('seq_groupid'),?,?,'Club',?,?,'none', nextval('seq_configid'),'MGR_SIGNUP',now(),'MGR_SIGNUP',now())";

    final String  MGR_NONPROFITORG_INSERT = " insert into non_profit_org(userid,description, "+
    " status,descdate)  values (?,?,?,now()) ";

    final String  AUTHENTICATION_NONPROFIT_DESC = " update authentication set description=? "+
    " where user_id=?";

    static final String PWD_GET = "select password from authentication where user_id=?";

    final String MGR_ACCOUNT_PRICE = " select acc_code,price from accountpkg_type a,accountpkg_price b "+
    " where a.id=b.id ";

    final String DELETE_USERPROFILE = " delete from user_profile where user_id=? ";
    final String DELETE_MGRPROFILE = " delete from mgr_profile where user_id=? ";
    final String DELETE_USERROLE = " delete from user_role where unit_id=? ";
    final String DELETE_ORGUNIT = " delete from org_unit where unit_id=? ";
    final String DELETE_AUTHENTICATION = " delete from authentication where user_id=? ";
    final String DELETE_ORGANIZATION = " delete from organization where org_id=? ";
    final String DELETE_TRANSACTION = " delete from transaction where transactionid=? ";
    final String DELETE_PREFERENCES = " delete from member_preference where user_id=? ";
    final String DELETE_PORTAL_CONFIG_MASTER = "delete from portal_config_master where role_id=?";
    final String DELETE_CLUB_INFO = "delete from clubinfo where unitid=?";
    final String DELETE_CLUBUSERROLE=" delete from user_role where role_id=? ";
    final String DELETE_CLUBMEMBERSHIP=" delete from club_membership_master where clubid=?";
    final String DELETE_MAILLIST = " delete from mail_list where unit_id=? ";
    final String DELETE_CONFIG = " delete from config where config_id in (select config_id from config_master where ref_id=?) ";
    final String DELETE_CONFIG_MASTER = " delete from config_master where ref_id=? ";
    final String DELETE_CLUB_MEMBER = " delete from club_member_profile where userid=? ";
    final String DELETE_CLUB_MEMBER_NEW = " delete from club_member where userid=? ";
    static final String GET_ACCOUNT_DESCRIPTION ="select description from authentication where user_id=?";
    static final String DUE_DESCRIPTION ="select to_char(due_date,'MM/DD/YYYY') as due_date,amountdue  from subscriptiondue where userid=? "+
    "and status=? order by due_date";

    public static final String SUBSCRIPTION_DUE_INSERT = " insert into subscriptiondue"+
    " ( userid,unitid,amountdue, due_date,entry_date,purpose) "+
    "values(?,?,?,?,now(),?)";

    static final String PITCH_UPDATE = "update user_profile set statement=?,process_statement=?,autoprocess=?,"+
    "updated_by=?,updated_at=now() where user_id=?";

    static final String MGR_ACCOUNT_SINCE = "select acct_status,to_char(created_at,'mm/dd/yyyy') as date,30-(date 'today' - to_date(created_at,'yyyy-mm-dd')) as daysleft "+
    "from authentication where user_id=?";

    static final String MGR_ACCOUNT_STATUS = "select type_desc from account_type where type_id=?";

    static final String MGR_CUSTOM_ROLES= "select distinct(custom_rolename),role_id,description from user_role where unit_id=? and custom_rolename is not null order by custom_rolename";

    static final String GET_CUSTOM_MANAGERS = "select a.auth_id,a.login_name,c.first_name ,a.acct_status,b.custom_rolename from authentication a,user_role b, "+
    " user_profile c where a.unit_id=? and auth_id not in(?) and acct_status in('1','6', '3') "+
    " and a.role_id=b.role_id and a.user_id=c.user_id and b.role_name='Manager' order by a.login_name ";

    static final String GET_CLUB_INFO = "select a.clublogo,a.config_id,a.clubid,a.clubname,a.unitid,a.category,a.description,a.city,a.state,a.country,a.mgr_id, "+
    " a.created_at from clubinfo a where clubid=? ";

    static final String CLUB_MEMBERSHIP_QUERY = " select membership_name,description,price, mship_term,term_fee "+
    "from club_membership_master where clubid=? ";

    static final String CLUB_LINK_URL = " select name,value from config where config_id = "+
    "(select config_id from clubinfo where clubid=?)";

    static final String GET_CLUB_URL = "select b.value as url from clubinfo a,config b where "+
    " a.unitid=? and a.config_id=b.config_id and b.name='club.url'";

    static final String GET_CLUB_SPONSORS = "select d.locationname,c.description as cdescription, "+
    " a.groupid,c.clubname,a.opperid,a.location,a.name,a.type,to_char(a.cutoffdate,'MM/DD') as "+
    " cutoffdate,a.expiration, "+
    " a.description,a.price,a.reservedby as status from oppertunity_master a, "+
    " authentication b,clubinfo c,oppertunity_location_master d where "+
    " b.unit_id=(select unitid from clubinfo where clubid=?) and a.managerid=b.auth_id "+
    " and a.groupid=c.clubid and a.location=d.locationid";

    static final String GET_CLUB_EVENTS = "select a.unitid,a.evt_level,a.eventid,a.eventname,a.city, "+
    " a.state,a.country,a.description,to_char(a.start_date,'MM/DD/YYYY') as start_date, "+
    " a.end_date,a.category,getMemberPref(mgr_id||'','pref:myurl','') as username from eventinfo a,authentication b,clubinfo c "+
    " where  b.unit_id=c.unitid and c.clubid=? and a.mgr_id=b.auth_id and "+
    " a.start_date>=to_char(now(),'YYYY-MM-DD') and a.status='ACTIVE'";

    static final String GET_UNIT_EVENTS = "select a.unitid,a.evt_level,a.eventid,a.eventname,a.city, "+
    " a.state,a.country,a.description,to_char(a.start_date,'MM/DD/YYYY') as start_date, "+
    " a.end_date,a.category,getMemberPref(mgr_id||'','pref:myurl','') as username from eventinfo a "+
    " where  a.unitid=?  and  a.end_date>=now() and a.status='ACTIVE'";

    static final String GET_UNITCODE = "select unit_code from org_unit where unit_id=?";

    static final String GET_UNITCODE_INFO = "select a.unit_id from org_unit as a where a.unit_code=? "+
    " UNION select b.clubid from clubinfo as b where b.unitid in (select unit_id from org_unit "+
    " where unit_code=?)";

    static final String GET_DESI_CODE_INFO = "select unitid,clubid from clubinfo where clublogo=? ";

    static final String UNIT_FAMILY_GET = "select user_id from authentication where unit_id=? and org_id=? and user_id=?";

  }
