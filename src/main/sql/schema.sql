-- Brisano portal schema for PostgreSQL 15: tables, sequences, functions and the rows the code hard-codes.
-- Load into an empty database: psql -v ON_ERROR_STOP=1 -d brisano -f src/main/sql/schema.sql

-- accounts
create table organization(org_id integer primary key, org_code text, org_name text, org_type text, orgpkg_type text,
  acct_status text, created_by text, created_at timestamp, updated_by text, updated_at timestamp);
create table org_unit(unit_id integer primary key, org_id integer, unit_code text, unit_name text, unit_type text,
  unitpkg_type text, acct_status text, signuptype text, created_by text, created_at timestamp, updated_by text, updated_at timestamp);
create table user_role(role_id integer primary key, org_id integer, unit_id integer, role_code text, role_name text, role_type text,
  custom_rolename text, description text, created_by text, created_at timestamp, updated_by text, updated_at timestamp);
create table authentication(auth_id integer primary key, org_id integer, unit_id integer, role_id integer, user_id integer,
  login_name text, password text, acct_status text, description text, membership_status text, requestuserpass text, mgrcomments text,
  created_by text, created_at timestamp default now(), updated_by text, updated_at timestamp);
create table user_profile(user_id integer primary key, first_name text, last_name text, email text, phone text, mobile text,
  company text, title text, street text, city text, state text, country text, zip text, gender text, birthdate date,
  native_country text, statement text, process_statement text, autoprocess text, photourl text, photo_caption text,
  created_by text, created_at timestamp, updated_by text, updated_at timestamp);

-- events
create table eventinfo(eventid integer primary key, unitid integer, mgr_id integer, eventname text, description text, email text,
  phone text, category text, event_type text, status text, start_date date, end_date date, starttime text, endtime text,
  venue text, address1 text, address2 text, city text, state text, country text, latitude text, longitude text,
  code text, comments text, config_id integer, evt_level integer, premiumlevel text, price_id integer, listtype text,
  listebee text, pblview_ok text, role text, created_by text, created_at timestamp, updated_at timestamp);
create table eventattendee(attendeeid integer, attendeekey text, transactionid text, eventid integer, authid integer,
  firstname text, lastname text, email text, phone text, company text, companyurl text, title text, city text, state text,
  country text, zip text, gender text, statement text, personalurl text, blogurl text, username text, shareprofile text,
  pblview_ok text, priattendee text, sourceunitid integer);

-- communities
create table clubinfo(clubid integer primary key, unitid integer, mgr_id integer, clubname text, clubtype text, category text,
  description text, clublogo text, city text, state text, country text, termscond text, config_id integer,
  created_at timestamp, updated_at timestamp);
create table club_member(member_id integer, clubid integer, userid integer, mgr_id integer, membership_id integer,
  status text, ismgr text, mgr_comments text, statement text, surveyresponseid integer, start_date date, pay_next_due_date date,
  created_by text, created_at timestamp, updated_by text, updated_at timestamp);

-- content
create sequence seq_noticeid;
create table noticeboard(noticeid integer primary key, groupid integer, grouptype text, notice text, noticetype text,
  owner text, created_at timestamp, updated_at timestamp);

-- mail
create table email_templates(unitid integer, purpose text, groupid integer, fromemail text, replytoemail text,
  subjectformat text, htmlformat text, textformat text, header text, footer text, headertype text, footertype text);
create table sendmail_status(unitid text, purpose text, refid text, mailcount text, toemail text, camp_id text,
  memberid text, sent_at timestamp);
