-- Brisano portal schema for PostgreSQL 15: tables, sequences, functions and the rows the code hard-codes.
-- Load into an empty database: psql -v ON_ERROR_STOP=1 -d brisano -f src/main/sql/schema.sql

-- accounts
create sequence seq_orgid start 10000;
create sequence seq_userid;
create sequence seq_roleid;
create sequence seq_transactionid;
create sequence inv_id_sequence;
create table organization(org_id integer primary key, org_code text, org_name text, org_type text, orgpkg_type text,
  acct_status integer, created_by text, created_at timestamp, updated_by text, updated_at timestamp);
create table org_unit(unit_id integer primary key, org_id integer, unit_code text, unit_name text, unit_type text,
  unitpkg_type text, acct_status integer, signuptype text, created_by text, created_at timestamp, updated_by text,
  updated_at timestamp);
create table user_role(role_id integer primary key, org_id integer, unit_id integer, role_code text, role_name text,
  role_type text, custom_rolename text, description text, created_by text, created_at timestamp, updated_by text,
  updated_at timestamp);
create table authentication(auth_id integer primary key, org_id integer, unit_id integer, role_id integer,
  user_id integer, login_name text, password text, acct_status integer, description text, membership_status text,
  requestuserpass text, mgrcomments text, created_by text, created_at timestamp default now(), updated_by text,
  updated_at timestamp, accounttype text);
create table user_profile(user_id integer primary key, first_name text, last_name text, email text, phone text,
  mobile text, company text, title text, street text, city text, state text, country text, zip text, gender text,
  birthdate date, native_country text, statement text, process_statement text, autoprocess text, photourl text,
  photo_caption text, created_by text, created_at timestamp, updated_by text, updated_at timestamp, ref_source text,
  education text, companyurl text, ref_by text, eduarea text, personalurl text, blogurl text, industry text,
  university text, shareprofile text, favorite_stars text, interests text, native_city text, native_state text);
create table account_type(type_id integer primary key, type_desc text);
create table accountpkg_type(id integer primary key, accname text, description text, acc_code text, priority integer);
create table accountpkg_price(id integer primary key, price numeric);
create table accountpkg_termprice(id integer primary key, termprice numeric);
create table account_features(feature_id integer primary key, feature text);
create table accountpkg_features(id integer, feature_id integer);
create table mgr_profile(user_id integer primary key, org_url text, org_add text, org_addr text, org_phone text,
  city text, fax text, state text, country text, zip text, check_pay text, pay_email text, pay_add text, pay_addr text,
  pay_phone text, pay_city text, pay_state text, pay_country text, pay_zip text, created_by text, created_at timestamp,
  updated_by text, updated_at timestamp);
create table sponsor_profile(user_id integer, transactionid text, first_name text, last_name text, email text,
  phone text, mobile text, org_name text, org_url text, org_add text, org_addr text, city text, state text,
  country text, zip text, created_at timestamp, purpose text, org_phone text, fax text);
create table non_profit_org(userid integer, description text, status text, descdate timestamp);
create table member_preference(user_id integer, pref_name text, pref_value text);
create table member_university(userid integer, university text, year text, position_number integer);
create table member_company(userid integer, company text, from_dt text, to_dt text, position_number integer);
create table keywordmatch(itemid integer, itemtype text, keywords text);
create table subscriptiondue(userid integer, unitid integer, due_date date, amountdue numeric, status text default 'PENDING',
  entry_date date, purpose text);
create table transaction(transactionid text primary key, refid integer, unitid integer, agentid text,
  trandate timestamp, totalamount text, grandtotal numeric, purpose text, ebeefee numeric, cardfee numeric,
  mgrfee numeric, attendeefee numeric, discount numeric, ebee_comission numeric, source text, tax numeric,
  agentcommission numeric, transactiontype text, payment_status text, discountcode text);
create table merged_transactions(oldtransactionid text, newtransactionid text);
create table archive_upgrade_transaction(agentid text, refid integer, grandtotal numeric, totalamount text,
  ebeefee numeric, mgrfee numeric, cardfee numeric, attendeefee numeric, discount numeric, tax numeric, source text,
  transactionid text, trandate timestamp, agentcommission numeric, ebee_comission numeric, discountcode text,
  purpose text, transactiontype text, payment_status text);
create table ebeefees(unitid integer, purpose text, range_min numeric, range_max numeric, ebee_base numeric,
  ebee_factor numeric, card_base numeric, card_factor numeric, ebee_comission numeric);
create table user_network_request(user1 integer, user2 integer, u1message text, status text, u1notes text,
  u2message text, accepted_date timestamp, created_date timestamp, u2notes text, requested_date timestamp,
  updated_date timestamp);
create table invitation_pref(user_id integer, fok text, ffok text, gok text);
create table invitation_from(inv_id integer primary key, from_id integer, groupid integer, subject text,
  invdate timestamp, message text, inv_type text);
create table invitation_to(inv_id integer, to_id text, deleted_date timestamp, visit_count integer,
  visited_date timestamp);
create table invited_emails(userid integer, purpose text, to_email text, on_date timestamp, status text);
create table pending_signups(userid integer, encodedid text, email text, status text, created_on timestamp,
  activated_on timestamp, message text);
create table proxyconfig(unitid integer, servername text, serverport text, sslport text, supported text);
create table ebee_ning_link(ebeeid integer, nid text, created_at timestamp);

-- events
create sequence seq_groupid start 20000;
create sequence seq_attendeeid;
create sequence seq_couponid;
create sequence seq_promoid;
create table eventinfo(eventid integer primary key, unitid integer, mgr_id integer, eventname text, description text,
  email text, phone text, category text, event_type text, status text, start_date date, end_date date, starttime text,
  endtime text, venue text, address1 text, address2 text, city text, state text, country text, latitude text,
  longitude text, code text, comments text, config_id integer, evt_level integer, premiumlevel text, price_id integer,
  listtype text, listebee text, pblview_ok text, role text, created_by text, created_at timestamp, updated_at timestamp,
  mgr_st_desc text, type text, ebee_st_desc text, photourl text, tags text, internalcomments text, descriptiontype text,
  update_desc text, updated_by text);
create table eventattendee(attendeeid integer, attendeekey text, transactionid text, eventid integer, authid integer,
  firstname text, lastname text, email text, phone text, company text, companyurl text, title text, city text,
  state text, country text, zip text, gender text, statement text, personalurl text, blogurl text, username text,
  shareprofile text, pblview_ok text, priattendee text, sourceunitid integer, comments text, address1 text,
  address2 text);
create table rsvpattendee(eventid integer, authid integer, attendeeid integer, sourceunitid integer, phone text,
  comments text, attendeekey text, transactionid text, pblview_ok text, address text, address1 text, statement text,
  firstname text, priattendee text, lastname text, shareprofile text, email text, title text);
create table event_config(eventid integer primary key, rsvp_count integer default 0, rsvp_type text, rsvp_limit text);
create table event_tags(eventid integer, tags text);
create table event_group(eventid integer, groupid integer);
create table event_photo(photoid integer, groupid integer);
create table unit_photos(photoid integer, uploadurl text, caption text);
create table event_currency(eventid integer);
create table currency_symbols(currency_symbol text, currency_code text);
create table event_custom_urls(eventid integer, url text);
create table timezone(name text, code text);
create table price(price_id integer primary key, evt_id integer, ticket_name text, description text,
  ticket_price numeric, ticket_category text default 'Public', max_ticket integer, sold_qty integer default 0,
  min_qty integer default 1, max_qty integer default 10, start_date timestamp, end_date timestamp,
  networkcommission numeric, partnerlimit integer);
create table payment_types(refid integer, paytype text, status text, primary key(refid, paytype));
create table event_ticket_groups(ticket_groupid integer primary key, groupname text);
create table group_tickets(price_id integer);
create table attendeeticket(agentid text, userid integer, eventid integer, ticketid integer, ticketqty integer,
  transactionid text, transactiontype text, ticketname text, ticketprice numeric, couponcode text,
  coupondiscount numeric, bookdate timestamp, bookingsource text, ebeefee numeric, processingfee numeric);
create table attendeepromosales(promoitemid integer, eventid integer, itemname text, price numeric, qty integer,
  transactiontype text, transactionid text);
create table promotionsales(promoitemid integer primary key, eventid integer, unit_id integer, itemname text,
  description text, price numeric, qty integer, startdate date, enddate date, transactiontype text, policy text,
  status text, max_ticket integer, imagename text, location text, sold integer, created_by text, created_at timestamp,
  updated_by text, updated_at timestamp);
create table evt_level(level_id integer primary key, name text, description text);
create table evt_features(feature_id integer primary key, feature text);
create table evt_level_features(level_id integer, feature_id integer);
create table evt_level_price(account_id text, level_id integer, price numeric);
create table event_reg_transactions(tid text, eventid integer, partnerid text, userid integer, ordernumber text,
  trackpartner text, bookingsource text, transaction_date timestamp, current_status_date timestamp, paymenttype text,
  fname text, lname text, original_amount numeric, current_amount numeric, original_tickets text, current_tickets text,
  discountcode text, original_discount numeric, current_discount numeric, original_nts numeric, current_nts numeric,
  original_tax numeric, current_tax numeric, servicefee numeric, ccfee numeric, email text, phone text,
  paymentstatus text, bookingurl text, bookingdomain text);
create table transaction_tickets(ticket_groupid integer, ticketid integer, tid text, eventid integer, groupname text,
  ticketname text, discount numeric, ticketqty integer, ticketprice numeric, ticketstotal numeric);
create table transaction_sequence(groupid integer, sequence integer, grouptype text);
create table trackurl_transaction(trackingcode text, transactionid text);
create table archive_upgrade_eventattendee(authid integer, attendeeid integer, sourceunitid integer, eventid integer,
  attendeekey text, transactionid text, firstname text, lastname text, email text, phone text, gender text,
  statement text, priattendee text, companyurl text, personalurl text, blogurl text, shareprofile text, company text,
  title text, city text, state text, country text, zip text, username text, pblview_ok text, address1 text,
  address2 text, comments text);
create table archive_upgrade_attendeeticket(userid integer, eventid integer, ticketid integer, agentid text,
  transactionid text, transactiontype text, ticketname text, ticketprice numeric, ticketqty integer, couponcode text,
  coupondiscount numeric, bookdate timestamp, bookingsource text, ebeefee numeric, processingfee numeric);
create table coupon_master(couponid integer primary key, groupid integer, managerid integer, grouptype text,
  coupontype text, name text, description text, discount numeric, discounttype text, activationdate date,
  cutoffdate date, created_by text, created_at timestamp, updated_by text, updated_at timestamp);
create table coupon_codes(couponid integer, couponcode text, maxcount integer);
create table coupon_ticket(couponid integer, price_id integer);
create table coupon_community(couponid integer, clubid integer);
create table coupon_membership(couponid integer, membership_id integer);
create table partner_ticket_commision(price_id integer, eventid integer, partnerid integer, commision numeric,
  partnerlimit integer);
create table partner_friends_commission(eventid integer, partnerid integer, friendscommission numeric,
  otherscommision text);
create table partner_transactions(agentid integer, friendid integer, transactionid text, paymentstatus text);
create table manual_nts_events(eventid integer, partnerid integer, status text);

-- communities
create sequence seq_clubmemberid;
create sequence seq_clubmembershipid;
create sequence seq_forum;
create sequence seq_topic;
create sequence seq_imageid;
create sequence seq_surveyresponseid;
create table clubinfo(clubid integer primary key, unitid integer, mgr_id integer, clubname text, clubtype text,
  category text, description text, clublogo text, city text, state text, country text, termscond text,
  config_id integer, created_at timestamp, updated_at timestamp, created_by text, status text, updated_by text,
  desctype text);
create table club_member(member_id integer, clubid integer, userid integer, mgr_id integer, membership_id integer,
  status text, ismgr text, mgr_comments text, statement text, surveyresponseid integer, start_date date,
  pay_next_due_date date, created_by text, created_at timestamp, updated_by text, updated_at timestamp,
  internalid text);
create table club_member_profile(clubid integer, userid integer, member_id integer, mgr_id integer,
  membership_id integer, internalid text, start_date date, firstname text, pay_next_due_date date, lastname text,
  email text, phoneno text, street text, city text, state text, zip text, created_by text, created_at timestamp);
create table club_membership_master(membership_id integer primary key, clubid integer, membership_name text,
  description text, status text, price numeric, currency_type text, createtype text, mship_term text, term_fee numeric,
  mship_period text, cycle_type text, fixed_dd text, fixed_mm text, created_by text, created_at timestamp,
  updated_by text, updated_at timestamp);
create table club_payments(payment_trans_id text, clubid integer, member_id integer, payment_date timestamp,
  pay_amount numeric, pay_purpose text, pay_mode text, created_by text, created_at timestamp, updated_by text,
  updated_at timestamp);
create table community_config_settings(clubid integer, value text, key text);
create table forum(forumid integer primary key, groupid integer, status text, forumname text, description text,
  grouptype text, owner integer, updatedby text, createdby text, updatedat timestamp);
create table forummessages(msgid integer primary key, forumid integer, parentid integer, topicid integer, subject text,
  reply text, postedby integer, postedat timestamp default now(), postedbytype text);
create table custom_mail_box(unitid integer, refid integer, groupid integer, loginname text, status text, purpose text,
  servername text, password text);
create table fundraising(fundid serial primary key, groupid integer, name text, goalamt numeric, desctype text,
  status text, created_dt timestamp, description text, terms_conditions text, achievedamt numeric, purpose text,
  themename text);
create table oppertunity_master(opperid integer primary key, managerid integer, groupid integer, unit_id integer,
  cutoffdate date, price numeric, sold_qty integer, reservedby text, grouptype text, type text, location integer,
  name text, capacity integer, activationdate date, expiration text, policy text, description text, pay_ccard text,
  listatebee text, pay_other text, pay_other_desc text);
create table oppertunity_location_master(locationid integer primary key, locationname text, locationdesc text);
create table oppertunity_item_master(itemid text primary key, itemdesc text);
create table sponsor_booking(sponsorid integer, opperid integer, transactionid text, price numeric, bookdate date,
  status text);
create table survey_master(surveyid integer primary key, surveyname text, surveydesc text);
create table survey_question_type(questionid integer primary key, surveyid integer, question text, questiontype text,
  mandatorytype text, errormsg text, textboxsize integer, textrows integer, textcols integer, position integer);
create table survey_question_options(questionid integer, optionvalue text, position integer);
create table survey_location(surveyid integer, groupid integer, locationid text);
create table survey_location_map(locationid text, displayname text);
create table survey_answer_master(responseid integer primary key, surveyid integer, userid text, groupid integer,
  locationid text, surveydate timestamp, created_by text, created_at timestamp, updated_by text,
  updated_at timestamp);
create table survey_response(responseid integer, questionid integer, response text, created_by text,
  created_at timestamp, updated_by text, updated_at timestamp);
create table custom_attrib_master(attrib_setid integer primary key, groupid integer, location text);
create table custom_attribs(attribid integer primary key, attrib_setid integer, attribname text, attribtype text,
  isrequired text, errormsg text, textboxsize integer, textrows integer, textcols integer, position integer);
create table custom_attrib_options(attribid integer, optionvalue text, position integer);
create table custom_response_master(responseid integer, userid integer);
create table custom_attrib_response_master(responseid integer, attrib_setid integer, userid text, location text,
  created_at timestamp);
create table custom_attrib_response(responseid integer, attribid integer, response text);

-- email
create sequence seq_list start 1000;
create sequence seq_maillist;
create sequence seq_campaign;
create sequence seq_campdesignid;
create sequence seq_eid_camp_sent;
create table email_templates(unitid integer, purpose text, groupid integer, fromemail text, replytoemail text,
  subjectformat text, htmlformat text, textformat text, header text, footer text, headertype text, footertype text);
create table sendmail_status(unitid text, purpose text, refid text, mailcount text, toemail text, camp_id text,
  memberid text, sent_at timestamp);
create table mail_list(list_id integer primary key, unit_id integer, manager_id integer, list_name text, list_desc text,
  unsubmess text, role text, created_at timestamp);
create table mail_list_members(member_id integer, list_id integer, status text, created_by text, created_at timestamp,
  updated_at timestamp);
create table member_profile(member_id integer primary key, manager_id integer, userid integer, m_email text,
  m_name text, m_firstname text, m_lastname text, m_email_type text, m_phone text, m_company text, m_jobtype text,
  m_place text, m_age text, m_gender text, created_at timestamp);
create table group_mail_list(groupid integer, list_id integer, group_type text);
create table email_campaign(camp_id integer primary key, manager_id integer, unitid integer, camp_groupid integer,
  camp_name text, camp_status text, camp_scheddate timestamp, camp_subject text, camp_grouptype text, camp_html text,
  camp_text text, camp_to text, camp_from text, camp_replyto text, camp_timezone text, role text, created_by text,
  created_at timestamp, updated_by text, updated_at timestamp);
create table email_recepients(camp_id integer, recepient_id integer, created_by text, created_at timestamp,
  updated_by text, updated_at timestamp);
create table campaign_templates(camp_id integer default nextval('seq_campdesignid'), manager_id integer, unitid integer, camp_name text, camp_title text,
  camp_text text, camp_content text, camp_html text, role text, camp_img1 text, camp_img2 text, camp_template text,
  created_by text, created_at timestamp, updated_by text, updated_at timestamp);
create table campaign_sent(eid text primary key, camp_id integer, list_id integer, member_code text, date timestamp,
  type text);
create table campaign_open(eid text, date timestamp);
create table campaign_click_through(eid text, itemid integer, action text, date timestamp);
create table mail_quota(unitid integer, userid integer, refid integer, purpose text, role text, trantype text,
  quantity integer, created_at timestamp);
create table processed_alerts(process_code text, processsed_at timestamp, status text, message text,
  processsed_by text);

-- content
create sequence seq_noticeid;
create sequence seq_logid;
create sequence seq_logcommentid;
create sequence seq_sms;
create table noticeboard(noticeid integer primary key, groupid integer, grouptype text, notice text, noticetype text,
  owner text, created_at timestamp, updated_at timestamp);
create table log_master(logid integer primary key, userid integer, review_logid integer, title text, type text,
  updated_dt timestamp, category text, rating text, description text, tags text, city text, desctype text, state text,
  posted_dt timestamp, country text, isany text);
create table log_comments(commentid integer primary key, logid integer, userid integer, comment text,
  posted_dt timestamp, isany text);
create table photo_master(logid integer primary key, userid integer, type text, category text, title text,
  description text, posted_dt timestamp, city text, state text, country text, isany text, photurl text);
create table photo_comments(logid integer, userid integer, comment text, posted_dt timestamp, isany text);
create table member_photos(photo_id integer primary key, encrypt_photoid text, user_id integer, photoname text,
  caption text, status text, uploadurl text, absoluteurl text, privacylevel text, onclickurl text, height text,
  width text, tags text, created_by text, created_at timestamp, updated_by text, updated_at timestamp);
create table photo_attributes(photoid integer, name text, value text);
create table photo_tags(photoid integer, tags text);
create table album_master(albumid text primary key, userid integer, privacylevel text, name text, photourl text,
  tags text, status text, created_at timestamp);
create table album_photos(albumid text, photoid text, position integer);
create table album_tags(albumid text, tags text);
create table group_album_master(groupid integer, albumid text, isdefault text, grouptype text, created_at timestamp);
create table messages(msgid integer primary key, groupid integer, transfromid integer, msgfrom integer, grouptype text,
  msgtype text, msgsubject text, msgtext text, msgat timestamp default now());
create table messageinfo(msgid integer, msgto integer);
create table service_master(serviceid integer primary key, userid integer, service_name text, status text default 'ACTIVE',
  category text, desctype text, service_url text, description text, city text, special_desc text, state text,
  is_anonymous text, country text, photourl text, created_at timestamp);
create table service_categories(code text, name text);
create table service_config(service_id integer, key text, value text);
create table service_feedback(feedback_id integer, service_id integer, postedby integer, feedback text,
  posted_at timestamp, type text, show_feedback text, is_anonymous text);
create table guestbook(fromuser integer, touser integer, type text, message text, msg_date timestamp, shown text);
create table agenda_master(agendaid integer primary key, agendaname text, noofrows integer, noofcols integer,
  description text);
create table agenda(agendaid integer, rowposition integer, cols1 text, cols2 text, cols3 text, cols4 text, cols5 text,
  cols6 text, cols7 text, cols8 text, cols9 text, cols10 text);
create table group_agenda(agendaid integer, groupid integer);
create table poll_master(pollid integer primary key, pollname text, pollpromotion text, pollquestion text, status text,
  startdate date, closedate date, noofchoices integer, submitbuttontext text, submittext text);
create table poll(pollid integer, choiceid integer, choices text);
create table poll_location(locationid integer, groupid integer, pollid integer);
create table content_beelet(contentbeeletid integer primary key, mgr_id integer, group_id integer, group_type text,
  beelettitle text, content text);
create table content_beelet_location(contentbeeletid integer, portletid integer, group_id integer);
create table image_ads_master(locationid integer, portletid integer, groupid integer, imageurl text, onclickurl text);
create table text_ad_master(locationid integer, portletid integer, groupid integer, header text, onclickurl text,
  line1 text, line2 text, line3 text);

-- portal
create sequence seq_configid;
create sequence seq_portalconfigid start 1000;
create sequence seq_themeid;
create sequence group_partnerid;
create sequence group_agent_settingid;
create table config(config_id integer, name text, value text);
create table config_master(config_id integer primary key, ref_id integer, config_type text,
  created_at timestamp default now());
create table role_configuration(config_id integer, package text, app_name text, role text);
create table portal_config_master(config_id integer, role_id integer, org_id integer, unit_id integer, user_id integer,
  context_id integer, app_name text, created_by text, created_at timestamp, updated_by text, updated_at timestamp);
create table portal_config(config_id integer, beelet_id text, portlet_id integer, col_pos integer, row_pos integer,
  beelet_num integer, visible text, beelet_size text, created_by text, created_at timestamp, updated_by text,
  updated_at timestamp);
create table portlet_page(config_id integer, pagecode text, pagename text, description text);
create table page_content(portlet_id integer, pagecode text, portlet_num integer, default_position integer,
  default_column integer, portlet_name text, portletcode text);
create table beelet_config(beelet_id text, featurename text, feature text);
create table beelet_permissions(role_id integer, beelet_id text, feature text, visible text);
create table configure_looknfeel(unitid integer, refid integer, headerhtml text, idtype text, postloginheaderhtml text,
  footerhtml text, navhtml text, pagetitle text);
create table layout_config(unit_id integer, org_id integer, refid integer, portalbackground text, portalfontcolor text,
  coplettitlebackground text, idtype text, tasktitlefontcolor text, coplettitlefonttype text, colheaderfontcolor text,
  coplettitlefontsize text, coplettitlefontcolor text, copletcontentfonttype text, copletcontentfontsize text,
  copletcontentfontcolor text, copletcontentbackground text, alternatebgcolor text, portalfonttype text,
  alternatetextcolor text, portalfontsize text, errormsgcolor text, portalheader text, portalcolumns text,
  portalfooter text);
create table member_tabs(unit_id integer, tab_code text);
create table custom_layout(unit_id integer, groupid integer, user_id integer, grouptype text, location text,
  layout text, column1 text, column2 text, column3 text, column4 text, border text, gap text, alignment text);
create table default_layout(key text, value text, location text);
create table user_roller_themes(refid integer, userid integer, themetype text, cssurl text, themecode text,
  module text);
create table user_custom_roller_themes(userid integer, refid integer, content text, cssurl text, module text,
  themecode text);
create table user_customized_themes(themeid integer primary key, userid integer, cssurl text, content text,
  themename text, module text, updated_at timestamp);
create table ebee_roller_def_themes(themename text, themecode text, module text, content text);
-- the Roller weblog database (java:/RollerDb, here the same database)
create table rolleruser(id text primary key, username text);
create table website(id text primary key, userid text, editortheme text);
create table network_adv_listing_settings(groupid integer, cpm numeric, cpc numeric, status text);
create table impressions_summary(refid integer, partnerid integer, impressioncount integer, total numeric,
  ref_type text, purpose text, date date);
create table clicks_summary(refid integer, partnerid integer, clickcount integer, total numeric, ref_type text,
  purpose text, date date);
create table group_partner(partnerid integer primary key, userid integer, title text, status text, message text,
  url text, created_at timestamp);
create table group_agent_settings(settingid integer primary key, groupid integer, nts_approvaltype text,
  enablenetworkticketing text, salecommission numeric, saleslimit text, participationtype text, commtype text,
  webeditable text, tagline text, socialeditable text, purpose text, description text, webshare text, showagents text,
  friendshare text, approvaltype text, header text, terms_conditions text, created_dt timestamp,
  enableparticipant text);

-- functions (user and club ids come as text or integer; text ids are compared as text, so '' or null finds nothing)
-- a member's preference (member_preference), else the given default
create function getMemberPref(userid text, prefname text, dflt text) returns text language sql stable as $$
  select coalesce((select pref_value from member_preference where user_id::text=$1 and pref_name=$2 limit 1), $3)
$$;
create function getMemberPref(userid integer, prefname text, dflt text) returns text language sql stable as $$
  select getMemberPref($1::text, $2, $3)
$$;
-- first and last name of a user (user_profile)
create function getMemberName(userid text) returns text language sql stable as $$
  select trim(coalesce(first_name, '')||' '||coalesce(last_name, '')) from user_profile where user_id::text=$1
$$;
create function getMemberName(userid integer) returns text language sql stable as $$
  select getMemberName($1::text)
$$;
-- a user's friend-network setting fok, ffok or gok (invitation_pref), else the given default
create function getFriendPref(userid text, prefname text, dflt text) returns text language sql stable as $$
  select coalesce((select case lower($2) when 'fok' then fok when 'ffok' then ffok when 'gok' then gok end
    from invitation_pref where user_id::text=$1 limit 1), $3)
$$;
create function getFriendPref(userid integer, prefname text, dflt text) returns text language sql stable as $$
  select getFriendPref($1::text, $2, $3)
$$;
-- 'Yes' when the two users are friends (an accepted user_network_request either way), else 'No'
create function isFriendsCheck(user1 text, user2 text) returns text language sql stable as $$
  select case when exists (select 1 from user_network_request where status='A'
    and ((user1::text=$1 and user2::text=$2) or (user1::text=$2 and user2::text=$1))) then 'Yes' else 'No' end
$$;
-- number of comments on a log entry (log_comments)
create function getCommentsCount(logid text) returns integer language sql stable as $$
  select count(*)::integer from log_comments where logid::text=$1
$$;
-- number of comments on a photo (photo_comments.logid holds member_photos.photo_id or photo_master.logid)
create function getPhotoCommentsCount(photoid text) returns integer language sql stable as $$
  select count(*)::integer from photo_comments where logid::text=$1
$$;
-- number of photos in an album (album_photos)
create function getAlbumPhotosCount(albumid text) returns integer language sql stable as $$
  select count(*)::integer from album_photos where albumid::text=$1
$$;
-- 'Yes' when the album cover (album_master.photourl) is still an uploaded photo (member_photos.uploadurl), else 'No'
create function photoExists(photourl text) returns text language sql stable as $$
  select case when exists (select 1 from member_photos where uploadurl=$1) then 'Yes' else 'No' end
$$;
-- active members of a club (club_member)
create function getMembersCount(clubid text) returns integer language sql stable as $$
  select count(*)::integer from club_member where clubid::text=$1 and status='ACTIVE'
$$;
-- a user's membership status in a club (club_member.status), null when not a member
create function getHubMemberStatus(clubid text, userid text) returns text language sql stable as $$
  select status from club_member where clubid::text=$1 and userid::text=$2 order by created_at desc limit 1
$$;
-- theme data of a member's public page for a module: the member's custom content and css (user_custom_roller_themes),
-- else the member's personal theme themecode (user_customized_themes of owner), else the default theme
-- (ebee_roller_def_themes; its css is themecode.css); datatype 'css' or 'themecontent'
create function getPublicPageThemeData(module text, userid text, datatype text, themecode text, owner text)
  returns text language plpgsql stable as $$
declare
  c text;
  css text;
begin
  select content, cssurl into c, css from user_custom_roller_themes where user_custom_roller_themes.module=$1
    and user_custom_roller_themes.userid::text=$2 limit 1;
  if not found then
    select content, cssurl into c, css from user_customized_themes where themeid::text=$4
      and user_customized_themes.userid::text=$5 and user_customized_themes.module=$1 limit 1;
  end if;
  if not found then
    select content, $4||'.css' into c, css from ebee_roller_def_themes where ebee_roller_def_themes.themecode=$4
      and ebee_roller_def_themes.module=$1 limit 1;
  end if;
  if $3='css' then
    return css;
  end if;
  return c;
end
$$;
-- records a debit ('D') or credit of a unit's mail quota (mail_quota) and returns what is left of it
create function debitMailQuota(unitid text, quantity integer, userid text, purpose text, role text, trantype text,
  refid text) returns integer language plpgsql as $$
begin
  insert into mail_quota(unitid, userid, purpose, role, trantype, quantity, refid, created_at)
    values (nullif($1, '')::integer, nullif($3, '')::integer, $4, $5, $6, $2, nullif($7, '')::integer, now());
  return (select coalesce(sum(case when mail_quota.trantype='D' then -mail_quota.quantity else mail_quota.quantity end), 0)
    from mail_quota where mail_quota.unitid::text=$1 and mail_quota.purpose=$4);
end
$$;

-- rows the code expects
-- the portal organization and unit: non-platinum managers join organization 3467; unit 13579 owns the templates,
-- the category mailing lists and the hubs
insert into organization(org_id, org_code, org_name, org_type, orgpkg_type, acct_status, created_by, created_at)
  values (3467, 'Brisano', 'Brisano', '2', 'basic', 1, 'schema', now());
insert into org_unit(unit_id, org_id, unit_code, unit_name, unit_type, unitpkg_type, acct_status, signuptype, created_by, created_at)
  values (13579, 3467, 'brisano', 'Brisano', '2', 'platinum', 1, 'portal', 'schema', now());
-- the role of every member (AccountDB.getSequenceID gives roleid -100)
insert into user_role(role_id, org_id, unit_id, role_code, role_name, role_type, created_by, created_at)
  values (-100, 3467, 13579, 'MEM', 'Member', '2', 'schema', now());
-- member account statuses offered to managers (MemAccountStatus)
insert into account_type(type_id, type_desc) values (1, 'Active'), (2, 'Inactive'), (6, 'On Hold'), (8, 'Suspended'),
  (9, 'Cancelled');
-- manager account statuses: 4 a new manager on trial (AccountDB.getAccountStatus counts 30 days), 7 waiting for approval
insert into account_type(type_id, type_desc) values (4, 'Trial'), (7, 'Pending Approval');
-- manager packages: priority orders the upgrades; network (priority above 3) sells tickets through the network
insert into accountpkg_type(id, accname, acc_code, description, priority) values
  (1, 'Basic', 'basic', 'Events and a community page', 1),
  (2, 'Gold', 'gold', 'Basic with a member mailing list and email campaigns', 2),
  (3, 'Platinum', 'platinum', 'Several units under one organization', 3),
  (4, 'Network', 'network', 'Gold with network ticket selling', 4);
insert into accountpkg_price(id, price) values (1, 0), (2, 9.95), (3, 49.95), (4, 19.95);
insert into accountpkg_termprice(id, termprice) values (1, 0), (2, 9.95), (3, 49.95), (4, 19.95);
insert into account_features(feature_id, feature) values (1, 'Event listing'), (2, 'Online registration'),
  (3, 'Community page'), (4, 'Member mailing list'), (5, 'Email campaigns'), (6, 'Network ticket selling'),
  (7, 'Multiple units');
insert into accountpkg_features(id, feature_id) values (1, 1), (1, 2), (1, 3), (2, 1), (2, 2), (2, 3), (2, 4), (2, 5),
  (3, 1), (3, 2), (3, 3), (3, 4), (3, 5), (3, 7), (4, 1), (4, 2), (4, 3), (4, 4), (4, 5), (4, 6);
-- fees: event registration by ticket price range (unit 0 = default), community memberships, sponsorships
insert into ebeefees(purpose, unitid, range_min, range_max, ebee_base, ebee_factor, card_base, card_factor, ebee_comission)
  values ('EVENT_REGISTRATION', 0, 0, 0, 0, 0, 0, 0, 0),
  ('EVENT_REGISTRATION', 0, 0.01, 999999, 0.50, 0.02, 0.30, 0.029, 0),
  ('CLUB_MEMBERSHIP', 13579, 0, 999999, 0.50, 0.02, 0.30, 0.029, 0),
  ('SPONSOR_REGISTRATION', 13579, 0, 999999, 0.50, 0.02, 0.30, 0.029, 0.10);

-- event levels (BeeletController level codes 1, 2, 3), their features and prices for every account ('all')
insert into evt_level(level_id, name, description) values (1, 'Basic', 'Event page, tickets and attendee list'),
  (2, 'Premium', 'Basic with surveys, notices, agenda, promotions and custom content'),
  (3, 'Professional', 'Premium with polls, sponsorships, forums, messaging, bulk registration and coupons');
insert into evt_features(feature_id, feature) values (1, 'eventinfo'), (2, 'ticket'), (3, 'links'), (4, 'photo'),
  (5, 'attendeelist'), (6, 'reports'), (7, 'configureevent'), (8, 'survey'), (9, 'contentbeelet'), (10, 'noticeboard'),
  (11, 'agenda'), (12, 'promosales'), (13, 'polls'), (14, 'sponsorships'), (15, 'forums'), (16, 'sms'), (17, 'bulkreg'),
  (18, 'coupon');
insert into evt_level_features(level_id, feature_id) select 1, feature_id from evt_features where feature_id<=7;
insert into evt_level_features(level_id, feature_id) select 2, feature_id from evt_features where feature_id<=12;
insert into evt_level_features(level_id, feature_id) select 3, feature_id from evt_features;
insert into evt_level_price(account_id, level_id, price) values ('all', 1, 0), ('all', 2, 25), ('all', 3, 50);

-- category mailing lists of unit 13579, named by the member preference labels (MemProfileModel.initPreferences)
insert into mail_list(list_id, unit_id, manager_id, list_name, list_desc, role, created_at)
  select row_number() over (), 13579, 0, n, n||' events', 'MGR', now() from unnest(array['All', 'Technology',
  'Entrepeneur', 'Business', 'Corporate', 'Career', 'Sports', 'Health', 'Social', 'Community', 'Non-profit', 'Other']) n;

-- mail templates of unit 13579 (placeholders #**name**# as the senders fill them)
insert into email_templates(unitid, purpose, fromemail, replytoemail, subjectformat, htmlformat, textformat) values
  (13579, 'EVENT_REGISTARTION_CONFIRMATION', 'support@portal.example', 'support@portal.example',
  'Registration confirmation: #**eventname**#',
  '<p>Dear #**firstname**# #**lastname**#,</p><p>You are registered for <b>#**eventname**#</b>, #**startdate**# - #**enddate**#, '
  ||'#**venue**# #**location#.</p>#**htmlticketcont**#<p>Transaction: #**transactionkey**#, registration key: #**key**#<br>'
  ||'<a href="#**transactionurl**#">View your registration</a></p><p>#**Network**# #**Content**#</p>#**networkticketmsg**#'
  ||'<p>Organizer: #**mgrfirstname**# #**mgrlastname**#, #**mgremail**#, #**mgrphone**#</p>',
  E'Dear #**firstname**# #**lastname**#,\n\nYou are registered for #**eventname**#, #**startdate**# - #**enddate**#, '
  ||E'#**venue**# #**location#.\nTransaction: #**transactionkey**#, registration key: #**key**#\nView your registration: '
  ||E'#**transactionurl**#\n\n#**Network**# #**Content**#\nOrganizer: #**mgrfirstname**# #**mgrlastname**#, #**mgremail**#, '
  ||'#**mgrphone**#'),
  (13579, 'FORUMS_ALERT', 'support@portal.example', 'support@portal.example', '#**SUBJECT**#',
  '<p>Hi #**TO_FIRST_NAME**#,</p><p>#**POSTER-EMAIL**# posted in your community forum:</p><p><b>#**SUBJECT**#</b></p>'
  ||'#**HTML_MESSAGE**#',
  E'Hi #**TO_FIRST_NAME**#,\n\n#**POSTER-EMAIL**# posted in your community forum:\n#**SUBJECT**#\n\n#**HTML_MESSAGE**#'),
  (13579, 'DAILY_EVENTS_ALERT', 'messages@portal.example', 'messages@portal.example', 'Daily Events Alert',
  '<p>Events for you today:</p>#**PERSONALMESSAGE**#', E'Events for you today:\n\n#**PERSONALMESSAGE**#'),
  (13579, 'WELCOME_PASSIVE_MEMBER (Manually added)', 'support@portal.example', 'support@portal.example',
  'Welcome to our community',
  '<p>Hi,</p><p>You have been added to the community <b>#**hubname**#</b>.</p>'
  ||'<p>#**memberbenefits**#</p><p><a href="http://127.0.0.1:8080/portal/passivemember/loginurl.jsp?refid=#**refid**#'
  ||'&GROUPID=#**groupid**#">Visit the community</a> or <a href="http://127.0.0.1:8080/portal/passivemember/'
  ||'unsubscribe.jsp?UNITID=13579&refid=#**refid**#&GROUPID=#**groupid**#">unsubscribe</a>.</p>'
  ||'<p>#**firstname**# #**lastname**#, #**mgremail**#</p>',
  E'Hi,\n\nYou have been added to the community #**hubname**#.\n#**memberbenefits**#\n'
  ||'#**firstname**# #**lastname**#, #**mgremail**#'),
  (13579, 'MEMBER_JOINED_ALERT_TO_MGR', 'support@portal.example', 'support@portal.example', 'A new member joined your community',
  '<p>Hi #**TO_FIRST_NAME**#,</p><p>A new member joined #**HUB_NAME**#.</p>',
  E'Hi #**TO_FIRST_NAME**#,\n\nA new member joined #**HUB_NAME**#.'),
  (13579, 'INVITE_FRIEND_TO_JOIN_COMMUNITY', 'support@portal.example', 'support@portal.example',
  'Invitation to join #**name**#',
  '<p>Hi,</p><p>#**firstname**# #**lastname**# invites you to join the #**page**# <b>#**name**#</b>.</p>'
  ||'<p>#**personalmessage**#</p><p><a href="#**url**#">#**url**#</a></p>',
  E'Hi,\n\n#**firstname**# #**lastname**# invites you to join the #**page**# #**name**#.\n\n#**personalmessage**#\n\n#**url**#'),
  (13579, 'COMMUNITY_MEMBER_SIGNUP_CONFIRMATION', 'support@portal.example', 'support@portal.example',
  'Welcome to #**unitname**#',
  '<p>Dear #**firstname**# #**lastname**#,</p><p>On #**date**# you joined <a href="#**uniturl**#">#**unitname**#</a>, '
  ||'membership #**memshipname**# #**memshipprice**#.</p><p>Login: #**userid**#, password: #**password**#</p>'
  ||'#**html_survey_response**#<p>Manager: #**mgrfirstname**# #**mgrlastname**#, #**mgremail**#, #**mgrphone**#</p>',
  E'Dear #**firstname**# #**lastname**#,\n\nOn #**date**# you joined #**unitname**# (#**uniturl**#), membership '
  ||E'#**memshipname**# #**memshipprice**#.\nLogin: #**userid**#, password: #**password**#\n#**text_survey_response**#\n'
  ||'Manager: #**mgrfirstname**# #**mgrlastname**#, #**mgremail**#, #**mgrphone**#');

-- the daily events alert lists the events created since its last run (AlertEventDb.GET_EVENTS_INFO)
insert into processed_alerts(process_code, processsed_at, status, message, processsed_by)
  values ('AlertEventList', now(), 'B', 'schema', 'schema');

-- page layouts: 310 member home, 309 sponsor home, 301-304 manager home per package (role_configuration)
insert into role_configuration(config_id, app_name, role, package) values (301, 'HOME_PAGE', 'MGR', 'BASIC'),
  (302, 'HOME_PAGE', 'MGR', 'GOLD'), (303, 'HOME_PAGE', 'MGR', 'PLATINUM'), (304, 'HOME_PAGE', 'MGR', 'NETWORK');
insert into portal_config(config_id, col_pos, row_pos, beelet_num, beelet_id, visible, beelet_size, created_by, created_at)
  values (310, 1, 1, 1, 'homemenu', 'true', 'max', 'schema', now()), (310, 1, 2, 1, 'myevents', 'true', 'max', 'schema', now()),
  (310, 2, 1, 1, 'membersms', 'true', 'max', 'schema', now()), (309, 1, 1, 1, 'homemenu', 'true', 'max', 'schema', now()),
  (309, 1, 2, 1, 'mysponsors', 'true', 'max', 'schema', now());
insert into portal_config(config_id, col_pos, row_pos, beelet_num, beelet_id, visible, beelet_size, created_by, created_at)
  select c, 1, 1, 1, 'eventinfo', 'true', 'max', 'schema', now() from generate_series(301, 304) c union all
  select c, 1, 2, 1, 'reports', 'true', 'max', 'schema', now() from generate_series(301, 304) c union all
  select c, 2, 1, 1, 'clubinfo', 'true', 'max', 'schema', now() from generate_series(301, 304) c;
-- default beelets of a community's member page (MEM_PAGE, three columns) and guest page (GUEST_PAGE, two columns)
insert into default_layout(location, key, value) values ('MEM_PAGE', 'layout', 'WNN'),
  ('MEM_PAGE', 'C3-1', 'clubinfo,noticeboardmember,discussionforummember'),
  ('MEM_PAGE', 'C3-2', 'upcomingclubevents,sponsors,polls1'), ('MEM_PAGE', 'C3-3', 'homemenu,membersms,clubattendee'),
  ('MEM_PAGE', 'C2-1', 'clubinfo,noticeboardmember,discussionforummember,upcomingclubevents'),
  ('MEM_PAGE', 'C2-2', 'homemenu,membersms,clubattendee,sponsors,polls1'),
  ('MEM_PAGE', 'border', '0'), ('MEM_PAGE', 'gap', '10'), ('MEM_PAGE', 'alignment', 'center'),
  ('GUEST_PAGE', 'layout', 'WN'), ('GUEST_PAGE', 'C3-1', 'clubinfo'), ('GUEST_PAGE', 'C3-2', 'upcomingclubevents,sponsors'),
  ('GUEST_PAGE', 'C3-3', 'clubhomemenu,clubmembership,aemailbeelet'),
  ('GUEST_PAGE', 'C2-1', 'clubinfo,upcomingclubevents,sponsors'), ('GUEST_PAGE', 'C2-2', 'clubhomemenu,clubmembership,aemailbeelet'),
  ('GUEST_PAGE', 'border', '0'), ('GUEST_PAGE', 'gap', '10'), ('GUEST_PAGE', 'alignment', 'center');
