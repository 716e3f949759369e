/*
 * Gathers everything the registration wizard needs for one event into a caller-supplied map, then
 * records or removes a registration. getEventInfo reads the event row and fills base keys, then
 * overlays config and payment types, then calls setFees, setTickets, setClubData and setPromoData
 * in that order. setTickets reads the payee config and the fee keys from the same map, so the
 * config and setFees must come first. registerEvent turns the bean into registration XML, stores
 * it through EventRegisterManager, adds the promotion sale and judges success by whether the
 * transaction row exists. unregisterEvent first reverses the sold counts and then deletes the rows
 * by transaction id.
 */
package com.brisano.event.ticketinfo;

import com.brisano.event.ClubData;
import com.brisano.event.DateTime;
import com.brisano.event.EventConfigScope;
import com.brisano.event.EventRegisterBean;
import com.brisano.event.EventRegisterDataBean;
import com.brisano.event.EventRegisterManager;
import com.brisano.event.EventTicket;
import com.brisano.event.Membership;
import com.brisano.event.PromoData;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.DBManager;
import com.brisano.general.DbUtil;
import com.brisano.general.GenUtil;
import com.brisano.general.StatusObj;
import com.brisano.general.formatting.CurrencyFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Data of the event registration wizard: the event, its tickets, fees, club and promotion; recording and removing a registration. */
public class EventTicketDB
{
	static final String FILE_NAME="EventTicketDB.java";

	/**
	 * nextval draws a fresh number from the PostgreSQL sequence on every call, so each
	 * getEventInfo call uses up one transaction id, whether or not a registration follows.
	 */
	static final String TRANSACTION_ID_GET="select nextval('seq_transactionid')";

	/**
	 * Outer joins keep the event row when it has no unit or manager; those columns then come back
	 * null. The 'Dy, Mon DD, YYYY' forms feed StartDate_Day and EndDate_Day, which
	 * EventRegisterRender copies into the mail data.
	 */
	static final String EVENT_INFO_GET="select e.eventname,e.status,e.evt_level,e.unitid,coalesce(e.venue,'') as venue,e.city,e.state,e.country,e.starttime,e.endtime,"
		+"to_char(e.start_date,'FMDay, FMMonth DD, YYYY') as startdate,to_char(e.end_date,'FMDay, FMMonth DD, YYYY') as enddate,"
		+"to_char(e.start_date,'Dy, Mon DD, YYYY') as startday,to_char(e.end_date,'Dy, Mon DD, YYYY') as endday,"
		+"u.unitpkg_type,p.first_name,p.last_name,p.email,p.phone,p.mobile "
		+"from eventinfo e left outer join org_unit u on u.unit_id=e.unitid left outer join user_profile p on p.user_id=e.mgr_id where e.eventid=?";

	static final String PAYMENT_TYPES_GET="select paytype,status from payment_types where refid=?";

	static final String FEES_GET="select ebee_base,ebee_factor,card_base,card_factor from ebeefees where purpose='EVENT_REGISTRATION' and unitid=? order by range_min";

	/**
	 * The CASE is checked in order, so a ticket whose sale has ended and is also sold out counts
	 * as ENDED, not SOLDOUT. Its four results match the list keys that setTickets builds from it.
	 */
	static final String TICKETS_GET="select price_id,ticket_name,coalesce(description,'') as description,ticket_price,ticket_category,"
		+"max_ticket,coalesce(sold_qty,0) as sold_qty,min_qty,max_qty,"
		+"to_char(start_date,'YYYY') as syear,to_char(start_date,'MM') as smonth,to_char(start_date,'DD') as sday,to_char(start_date,'HH24') as shour,to_char(start_date,'MI') as sminute,"
		+"to_char(end_date,'YYYY') as eyear,to_char(end_date,'MM') as emonth,to_char(end_date,'DD') as eday,to_char(end_date,'HH24') as ehour,to_char(end_date,'MI') as eminute,"
		+"(select count(*) from coupon_ticket c where c.price_id=p.price_id) as coupons,"
		+"case when now()<start_date then 'YET_TO_START' when now()>end_date then 'ENDED' when coalesce(sold_qty,0)>=max_ticket then 'SOLDOUT' else 'ON_SALE' end as salestatus "
		+"from price p where evt_id=? order by price_id";

	/**
	 * When the event is in several groups, only the club with the lowest clubid is taken; cluburl
	 * is null when that club's config has no club.url.
	 */
	static final String CLUB_GET="select c.clubid,c.clubname,c.description,(select value from config where config_id=c.config_id and name='club.url') as cluburl "
		+"from clubinfo c,event_group g where g.eventid=? and g.groupid=c.clubid order by c.clubid limit 1";

	static final String MEMBERSHIPS_GET="select membership_id,membership_name,description,price,mship_term from club_membership_master where clubid=? order by membership_id";

	/**
	 * Only one item is offered: the lowest promoitemid among active items whose date range
	 * includes today.
	 */
	static final String PROMO_GET="select promoitemid,itemname,description,price,qty,policy,imagename,transactiontype from promotionsales "
		+"where eventid=? and status='yes' and current_date between startdate and enddate order by promoitemid limit 1";

	static final String EVENT_CONFIG_GET="select value from config where name=? and config_id=(select config_id from eventinfo where eventid=?)";

	static final String TRANSACTION_EXISTS="select 'yes' from transaction where transactionid=?";

	static final String INSERT_PROMO_SALE="insert into attendeepromosales(promoitemid,itemname,price,qty,transactiontype,transactionid,eventid) values (?,?,?,?,?,?,?)";
	static final String UPDATE_PROMO_SOLD="update promotionsales set sold=sold+? where promoitemid=?";

	/**
	 * Both restore statements join on attendeeticket and attendeepromosales rows, so they only
	 * work while those rows still exist, before DELETE_REGISTRATION runs.
	 */
	static final String RESTORE_TICKET_COUNT="update price p set sold_qty=p.sold_qty-a.ticketqty from attendeeticket a where a.ticketid=p.price_id and a.transactionid=?";
	static final String RESTORE_PROMO_SOLD="update promotionsales p set sold=p.sold-a.qty from attendeepromosales a where a.promoitemid=p.promoitemid and a.transactionid=?";
	/**
	 * Each statement takes the transaction id as its only parameter; the transaction row itself is
	 * deleted last.
	 */
	static final String[] DELETE_REGISTRATION={
		"delete from eventattendee where transactionid=?",
		"delete from attendeeticket where transactionid=?",
		"delete from attendeepromosales where transactionid=?",
		"delete from transaction_tickets where tid=?",
		"delete from event_reg_transactions where tid=?",
		"delete from partner_transactions where transactionid=?",
		"delete from trackurl_transaction where transactionid=?",
		"delete from transaction where transactionid=?"};

	/**
	 * The purpose filter means an id that belongs to some other kind of transaction yields no row.
	 */
	static final String REGISTRATION_GET="select transactionid from transaction where transactionid=? and purpose='EVENT_REGISTRATION'";

	/**
	 * Fills evtInfo with what the registration pages need (keys: EventRegisterBean.initialize and
	 * RegistrationEmail.fillData); status false when there is no such event.
	 */
	public StatusObj getEventInfo(String eventid,HashMap evtInfo)
	{
		DBManager db=new DBManager();
		StatusObj sobj=db.executeSelectQuery(EVENT_INFO_GET,new String[]{eventid});
		if(!sobj.getStatus())
			return new StatusObj(false,"No event "+eventid,evtInfo);

		// A new id is reserved on every call, even for a page view that never registers.
		evtInfo.put("TRANSACTION_ID",DbUtil.getVal(TRANSACTION_ID_GET,null));
		evtInfo.put("EVENTNAME",db.getValue(0,"eventname",""));
		evtInfo.put("STATUS",db.getValue(0,"status",""));
		evtInfo.put("EVENTLEVEL",db.getValue(0,"evt_level","1"));
		evtInfo.put("PKGNAME",db.getValue(0,"unitpkg_type",""));
		evtInfo.put("STARTDATE",db.getValue(0,"startdate",""));
		evtInfo.put("ENDDATE",db.getValue(0,"enddate",""));
		evtInfo.put("StartDate_Day",db.getValue(0,"startday",""));
		evtInfo.put("EndDate_Day",db.getValue(0,"endday",""));
		// getTimeAM turns "14:05" into "2:05 PM"; an empty or non-HH:MM value comes back
		// unchanged.
		evtInfo.put("STARTTIME",DateTime.getTimeAM(db.getValue(0,"starttime","")));
		evtInfo.put("ENDTIME",DateTime.getTimeAM(db.getValue(0,"endtime","")));
		evtInfo.put("VENUE",db.getValue(0,"venue",""));
		evtInfo.put("LOCATION",GenUtil.getCSVData(new String[]{db.getValue(0,"city",""),db.getValue(0,"state",""),db.getValue(0,"country","")}));
		evtInfo.put("FIRSTNAME",db.getValue(0,"first_name",""));
		evtInfo.put("LASTNAME",db.getValue(0,"last_name",""));
		evtInfo.put("EMAIL",db.getValue(0,"email",""));
		evtInfo.put("PHONE",db.getValue(0,"phone",""));
		evtInfo.put("MOBILE",db.getValue(0,"mobile",""));

		// Config and payment-type entries are put after the base keys, so an entry with the same
		// name as one of them replaces it. Both must be in place before setTickets reads
		// event.payment.transactionfee.payee.
		evtInfo.putAll(new EventConfigScope().getEventConfigValues(eventid,"Registration"));
		evtInfo.putAll((HashMap)DbUtil.getKeyValues(PAYMENT_TYPES_GET,new String[]{eventid}).getData());
		// The unit id comes from the event row and is "" when the event has no unit.
		setFees(db.getValue(0,"unitid",""),evtInfo);
		setTickets(eventid,evtInfo);
		setClubData(eventid,evtInfo);
		setPromoData(eventid,evtInfo);
		return new StatusObj(true,"",evtInfo);
	}

	/** ebee_fee_base, ebee_fee_percent, card_fee_base, card_fee_percent: the event unit's EVENT_REGISTRATION fees, else the default ones (unit 0). */
	private void setFees(String unitid,HashMap evtInfo)
	{
		DBManager db=new DBManager();
		// Both queries run on the same DBManager, so the values read below come from whichever
		// query ran last: the unit's rows, or the unit 0 rows when the first status is false.
		if(!db.executeSelectQuery(FEES_GET,new String[]{unitid}).getStatus())
			db.executeSelectQuery(FEES_GET,new String[]{"0"});
		evtInfo.put("ebee_fee_base",db.getValue(0,"ebee_base","0"));
		evtInfo.put("ebee_fee_percent",db.getValue(0,"ebee_factor","0"));
		evtInfo.put("card_fee_base",db.getValue(0,"card_base","0"));
		evtInfo.put("card_fee_percent",db.getValue(0,"card_factor","0"));
	}

	/**
	 * The event's tickets (price rows) by kind: required ones (ticket_category Public, Member or
	 * Brisano) and optional ones (Optional); on sale, not yet on sale, sale ended, sold out.
	 */
	private void setTickets(String eventid,HashMap evtInfo)
	{
		// Every key gets a list here, and every key is written to evtInfo at the end, so pages
		// find an empty array rather than a missing key when there are no tickets. The odd
		// spelling TOTAl_OPTIONAL_TICKETS is the key used as it stands.
		String[] keys={"REQUIRED_TICKETS","TOTAl_OPTIONAL_TICKETS","PUBLIC_TICKETS","MEMBER_TICKETS","BRISANO_TICKETS","OPTIONAL_TICKETS",
			"YET_TO_START_REQ_TICKETS","YET_TO_START_OPT_TICKETS","ENDED_REQ_TICKETS","ENDED_OPT_TICKETS","SOLDOUT_REQ_TICKETS","SOLDOUT_OPT_TICKETS"};
		HashMap lists=new HashMap();
		for(int i=0;i<keys.length;i++)
			lists.put(keys[i],new ArrayList());

		boolean attendeePays="attendee".equals(evtInfo.get("event.payment.transactionfee.payee"));
		// These parseDouble calls need the fee keys that setFees put, and they throw if one is not
		// a number. Percents and bases are summed: card 0.03 + ebee 0.02 gives 0.05, and base 0.30
		// + 0.99 gives 1.29.
		double feePercent=Double.parseDouble((String)evtInfo.get("card_fee_percent"))+Double.parseDouble((String)evtInfo.get("ebee_fee_percent"));
		double feeBase=Double.parseDouble((String)evtInfo.get("card_fee_base"))+Double.parseDouble((String)evtInfo.get("ebee_fee_base"));

		DBManager db=new DBManager();
		StatusObj sobj=db.executeSelectQuery(TICKETS_GET,new String[]{eventid});
		for(int i=0;i<sobj.getCount();i++)
		{
			EventTicket ticket=new EventTicket();
			String category=db.getValue(i,"ticket_category","Public");
			ticket.setTicketId(db.getValue(i,"price_id",""));
			ticket.setTicketName(db.getValue(i,"ticket_name",""));
			ticket.setDescription(db.getValue(i,"description",""));
			ticket.setTicketPrice(db.getValue(i,"ticket_price","0"));
			ticket.setTicketType(category);
			ticket.setMaxTicket(db.getValue(i,"max_ticket","0"));
			ticket.setSoldQty(Integer.parseInt(db.getValue(i,"sold_qty","0")));
			ticket.setMinQty(Integer.parseInt(db.getValue(i,"min_qty","1")));
			ticket.setMaxQty(Integer.parseInt(db.getValue(i,"max_qty","1")));
			ticket.setCouponCount(Integer.parseInt(db.getValue(i,"coupons","0")));
			// No offset is given, so getExactDateTime on these dates takes them in the server's
			// time zone.
			ticket.setActiveDate(new DateTime(db.getValue(i,"syear",""),db.getValue(i,"smonth",""),db.getValue(i,"sday",""),db.getValue(i,"shour",""),db.getValue(i,"sminute",""),""));
			ticket.setCutDate(new DateTime(db.getValue(i,"eyear",""),db.getValue(i,"emonth",""),db.getValue(i,"eday",""),db.getValue(i,"ehour",""),db.getValue(i,"eminute",""),""));
			ticket.setTicketDisplayPrice(CurrencyFormat.getCurrencyFormat("",ticket.getTicketPrice(),true));
			// A fee is only shown when the attendee pays and getSelPrice() is above zero. With the
			// sums above and a value of 20, the fee is 20*0.05+1.29 = 2.29; otherwise it is 0.
			double fee=(attendeePays&&ticket.getSelPrice()>0)?ticket.getSelPrice()*feePercent+feeBase:0;
			ticket.setTicketProcessFee(CurrencyFormat.getCurrencyFormat("",fee+"",true));

			boolean optional="Optional".equals(category);
			String status=db.getValue(i,"salestatus","");
			((List)lists.get(optional?"TOTAl_OPTIONAL_TICKETS":"REQUIRED_TICKETS")).add(ticket);
			String key;
			// An on-sale ticket goes by category: a category other than Member, Brisano or
			// Optional lands in PUBLIC_TICKETS. Any other status builds the key, e.g. SOLDOUT with
			// Optional gives SOLDOUT_OPT_TICKETS.
			if("ON_SALE".equals(status))
				key=optional?"OPTIONAL_TICKETS":("Member".equals(category)?"MEMBER_TICKETS":("Brisano".equals(category)?"BRISANO_TICKETS":"PUBLIC_TICKETS"));
			else
				key=status+(optional?"_OPT_TICKETS":"_REQ_TICKETS");
			((List)lists.get(key)).add(ticket);
		}
		for(int i=0;i<keys.length;i++)
			evtInfo.put(keys[i],((List)lists.get(keys[i])).toArray(new EventTicket[0]));
	}

	/** CLUB_DATA: the community the event belongs to (event_group) with its memberships; not set when there is none. */
	private void setClubData(String eventid,HashMap evtInfo)
	{
		DBManager db=new DBManager();
		// No club row means CLUB_DATA is simply left out of evtInfo.
		if(!db.executeSelectQuery(CLUB_GET,new String[]{eventid}).getStatus())
			return;
		ClubData club=new ClubData();
		club.setClubId(db.getValue(0,"clubid",""));
		club.setName(db.getValue(0,"clubname",""));
		club.setDesc(db.getValue(0,"description",""));
		club.setClubUrl(db.getValue(0,"cluburl",null));
		// Running this query on the same DBManager replaces the club row, so all club fields must
		// be read before it.
		StatusObj sobj=db.executeSelectQuery(MEMBERSHIPS_GET,new String[]{club.getClubId()});
		// The array is sized by the row count, so a club without memberships gets an empty array.
		Membership[] memberships=new Membership[sobj.getCount()];
		for(int i=0;i<memberships.length;i++)
		{
			memberships[i]=new Membership();
			memberships[i].setId(db.getValue(i,"membership_id",""));
			memberships[i].setName(db.getValue(i,"membership_name",""));
			memberships[i].setDesc(db.getValue(i,"description",""));
			memberships[i].setPrice(db.getValue(i,"price","0"));
			memberships[i].setTerm(db.getValue(i,"mship_term",""));
		}
		club.setMemberships(memberships);
		evtInfo.put("CLUB_DATA",club);
	}

	/** PROMO_DATA: the promotion item on sale today (promotionsales); not set when there is none. */
	private void setPromoData(String eventid,HashMap evtInfo)
	{
		DBManager db=new DBManager();
		if(!db.executeSelectQuery(PROMO_GET,new String[]{eventid}).getStatus())
			return;
		PromoData promo=new PromoData();
		promo.setId(db.getValue(0,"promoitemid",""));
		promo.setName(db.getValue(0,"itemname",""));
		promo.setDesc(db.getValue(0,"description",""));
		promo.setPrice(db.getValue(0,"price","0"));
		promo.setQty(db.getValue(0,"qty","1"));
		promo.setPolicy(db.getValue(0,"policy",""));
		promo.setImage(db.getValue(0,"imagename",""));
		promo.setOrderType(db.getValue(0,"transactiontype",""));
		evtInfo.put("PROMO_DATA",promo);
	}

	/**
	 * Records the registration of rb: its data as registration XML (EventRegisterManager.writeDatatoXml,
	 * returned as the data), read back and stored by EventRegisterManager.insertRegData (attendees,
	 * tickets, transaction ...), plus the promotion item bought; an upgrade merges the old transaction.
	 * Status true when the transaction row is there.
	 */
	public StatusObj registerEvent(EventRegisterBean rb)
	{
		// The XML is both read back to store the registration and returned as the StatusObj data.
		String xml=EventRegisterManager.writeDatatoXml(rb);
		EventRegisterDataBean erdb=new EventRegisterDataBean();
		EventRegisterManager.initEventRegXmlData(xml,erdb);
		new EventRegisterManager().insertRegData(erdb);
		if(rb.getPromoSelect())
		{
			PromoData promo=rb.getPromoData();
			// The quantity recorded for the attendee is also added to the item's sold count;
			// unregisterEvent subtracts it again through RESTORE_PROMO_SOLD.
			DbUtil.executeUpdateQuery(INSERT_PROMO_SALE,new String[]{promo.getId(),promo.getName(),promo.getPrice(),promo.getSelQty()+"",promo.getBuyType(),rb.getTransactionId(),rb.getEventId()});
			DbUtil.executeUpdateQuery(UPDATE_PROMO_SOLD,new String[]{promo.getSelQty()+"",promo.getId()});
		}
		// The upgrade flag is a string and only the exact value "true" triggers the merge.
		if("true".equals(erdb.getUpgradeRegStatus()))
			EventRegisterManager.MergeTransactions(erdb);
		// Success is judged only by whether the transaction row now exists, not by the results of
		// the inserts above.
		boolean recorded="yes".equals(DbUtil.getVal(TRANSACTION_EXISTS,new String[]{rb.getTransactionId()}));
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.INFO,FILE_NAME,"registerEvent()","registration "+rb.getTransactionId()+" recorded: "+recorded,null);
		return new StatusObj(recorded,recorded?"":"The registration was not recorded",xml);
	}

	/** Removes what registerEvent recorded for rb's transaction and gives the sold tickets and promotion items back. */
	public void unregisterEvent(EventRegisterBean rb)
	{
		String[] tid=new String[]{rb.getTransactionId()};
		// Counts are restored before the deletes because both updates join on the rows that the
		// deletes remove.
		DbUtil.executeUpdateQuery(RESTORE_TICKET_COUNT,tid);
		DbUtil.executeUpdateQuery(RESTORE_PROMO_SOLD,tid);
		for(int i=0;i<DELETE_REGISTRATION.length;i++)
			DbUtil.executeUpdateQuery(DELETE_REGISTRATION[i],tid);
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.INFO,FILE_NAME,"unregisterEvent()","registration "+tid[0]+" removed",null);
	}

	/** The registration to upgrade: OldTransactionId = its transaction id; empty when tid is no event registration. */
	public HashMap getTransactionDetails(String tid)
	{
		HashMap details=new HashMap();
		String transactionid=DbUtil.getVal(REGISTRATION_GET,new String[]{tid});
		// getVal gives null when no registration row matches, and the key is then left out.
		if(transactionid!=null)
			details.put("OldTransactionId",transactionid);
		return details;
	}

	/** The value of config name of the event, null when it is not set. */
	public static String getEventConfig(String eventid,String name)
	{
		// The parameters follow the placeholders in the query: name first, then eventid.
		return DbUtil.getVal(EVENT_CONFIG_GET,new String[]{name,eventid});
	}
}
