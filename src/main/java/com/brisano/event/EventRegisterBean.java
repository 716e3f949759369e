/*
 * Holds one visitor's registration state for an event. The three-argument initialize loads the
 * event info map, payment flags, fee rates, club, promo and ticket groups from EventTicketDB and
 * tags each ticket with the payee setting and fee ranges. Pages then store selections, and
 * initProfile sizes the per-attendee profile and survey arrays and assigns attendee keys.
 * calculateAmounts turns the selected tickets, promo, fees and tax into m_cardamount,
 * setCardParams hands that amount to the card model, and registerEvent passes the whole bean to
 * EventTicketDB. The RegValidate-based and login checks return a StatusObj whose status is false
 * when nothing failed, and SendEmail fills a template placeholder map from the bean to mail the
 * confirmation.
 */
package com.brisano.event;

import com.brisano.authentication.AuthDB;
import com.brisano.authentication.Authenticate;
import com.brisano.authentication.LoginData;
import com.brisano.authentication.ProfileData;
import com.brisano.clubmember.ClubDB;
import com.brisano.creditcard.CreditCardModel;
import com.brisano.event.ticketinfo.EventTicketDB;
import com.brisano.general.DBManager;
import com.brisano.general.DbUtil;
import com.brisano.general.EbeeConstantsF;
import com.brisano.general.EmailObj;
import com.brisano.general.EmailTemplate;
import com.brisano.general.EncodeNum;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.BrisanoMail;
import com.brisano.general.GenUtil;
import com.brisano.general.SendMailStatus;
import com.brisano.general.StatusObj;
import com.brisano.general.TemplateConverter;
import com.brisano.general.formatting.CurrencyFormat;
import com.brisano.survey.CustomAttributeSurvey;
import com.brisano.survey.SurveyAttendee;
import com.brisano.useraccount.AccountDB;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.brisano.sitemap.util.LinksGenerator;

/**
 * Most members only expose fields; the methods with logic update several fields together and
 * depend on the order initialize, initProfile, calculateAmounts, setCardParams, registerEvent.
 */
public class EventRegisterBean
{
	
	/**
	 * Event data map filled by EventTicketDB.getEventInfo in initialize, which replaces it with a
	 * new map each time; getObject and setObject read and write it by key, and SendEmail passes it
	 * as the manager data for templates.
	 */
	private HashMap evtInfo = new HashMap();
	private ClubData m_ClubData = new ClubData();
	private PromoData m_PromoData = new PromoData();
	
	static final String FILE_NAME = "EventRegisterBean";
	private EventConfigScope evt_scope = new EventConfigScope();
	/**
	 * One profile per attendee, with index 0 the registering person whose details come from login;
	 * initProfile keeps it the same length as m_surveys, and validateProfileInfo walks both arrays
	 * by this array's length.
	 */
	private ProfileData[] m_ProfileData = new ProfileData[]{new ProfileData()};
	/**
	 * Per-attendee survey objects parallel to m_ProfileData; entry i is bound to the event with
	 * the field prefix surveys[i+1].
	 */
	private SurveyAttendee[] m_surveys=new SurveyAttendee[]{new CustomAttributeSurvey()};
	/**
	 * Attendee ids from the seq_attendeeId sequence and the matching AK-prefixed keys, both
	 * created in initProfile; fillData uses the key at the given index in the attendee page link.
	 */
	private String[] m_attendeeids = null;
	private String[] m_attendeekeys = null;
	
	/**
	 * Ticket groups copied from the event info map in initialize; the member, public, optional and
	 * event groups are also tagged with the payee and fee ranges, while the existing,
	 * yet-to-start, ended and sold-out groups are only stored.
	 */
	EventTicket[] m_MemberTickets = null;
	EventTicket[] m_PublicTickets = null;
	EventTicket[] m_OptTickets = null;
	EventTicket[] m_EvtTickets = null;
	EventTicket[] m_ExistingPublicTickets = null;
	EventTicket[] m_ExistingOptTickets = null;
	EventTicket[] m_YetToStartPublicTickets = null;
	EventTicket[] m_YetToStartOptTickets = null;
	EventTicket[] m_EndedPublicTickets = null;
	EventTicket[] m_EndedOptTickets = null;
	EventTicket[] m_SoldOutPublicTickets= null;
	EventTicket[] m_SoldOutOptTickets = null;
	/**
	 * Raw form selections; the selected ticket objects that calculateAmounts reads are held
	 * separately in m_SelectedReqTicket, m_SelectedMshipTicket and m_SelectedOptTickets.
	 */
	private String[] m_OptTicketsSelect = new String[]{""};
	private String m_TicketSelect = "";
	private String m_MemberShipSelect = "";
	/**
	 * Compared with "brisano" in the fee methods; only that value makes the per-ticket percentage
	 * and fixed fees nonzero.
	 */
	private String m_SelectPayType = "";
	private boolean m_MemberEnroll = false;
	private boolean m_EbeeEnroll = false;
	private boolean m_PromoSelect = false;
	private boolean m_PowerEbee = false;
	private LoginData m_ClubLoginData = new LoginData();
	private LoginData m_HostLoginData = new LoginData();
	private LoginData m_EbeeLoginData = new LoginData();
	private String m_selectedlogin = "";
	private boolean m_profileflag = false;
	private String m_entryunitid = "";
	private String m_refundpolicy = "";
	private String m_policy = "";

	private String m_TransactionId = "";
	private String m_EventName = "";
	private String m_status = "";
	private String m_EventId = "";
	private String m_mgremail = "";
	public int m_evtlevel=0;
	private String m_firstname = "";
	private String m_lastname = "";
	private String m_phone = "";
	private String m_mobile = "";
	private String m_sourceunitid = "";
	private String m_agentid=null;
	private String m_maillistid ;
	/**
	 * Four-letter code built in initialize, one letter per payment option or X where that option
	 * is disabled.
	 */
	private String m_PaymentType = ""; 
	private String m_AdmissionType = ""; 
	private String m_BookingType="";
	/**
	 * Tax percentage read from event config; calculateAmounts adds m_taxamount, not this value, to
	 * the grand total, and m_taxamount is set only through setTaxAmount.
	 */
	private String m_taxpercentage = ""; 
	private double m_taxamount = 0 ; 
	private double m_grandtotal =0;
	private EventTicket m_SelectedReqTicket;
	private Membership m_SelectedMshipTicket;
	private EventTicket[] m_SelectedOptTickets;
	private boolean m_MemberCouponsExist;
	private boolean m_PublicCouponsExist;
	private boolean m_OptCouponsExist;
	private boolean m_ClubExist;
	private boolean m_EventCouponsExist;

	private boolean m_TicketsAvailable = false ;
	private boolean m_ClubMember = false ;
	private boolean m_optionalticketsExists=false;
	private boolean m_publicticketsExists=false;
	private boolean m_OptTicketsAvailable = false ;
	private String m_UserId= null;
	private String m_UnitId= null;
	private String m_Dummy = "";
	/**
	 * Who pays transaction fees, read from event.payment.transactionfee.payee; "attendee" and
	 * "manager" choose the branches in getTransactionProcessAmount and the fee methods, and
	 * setTicketExtraParams copies it onto each ticket.
	 */
	private String m_accountfee = "";
	private String m_packagename="";
	private boolean m_isUpgradeReg =false;
	
	/**
	 * Fee totals written by calculateAmounts and getTransactionProcessAmount; m_cardamount is the
	 * charge setCardParams sends to the card model.
	 */
	private double m_ebeefee = 0.0;
	private double m_cardfee = 0.0;
	private double m_mgrfee = 0.0;
	private double m_attendeefee = 0.0;
	private double m_cardamount = 0.0;
	/**
	 * Base and percentage rates parsed from the event info map in initialize;
	 * getProcessfee(String, boolean) applies the percentages and bases, and
	 * getTransactionProcessAmount multiplies m_ebeebase by the ticket count.
	 */
	private double m_ebeebase = 0.0;
	private double m_ebeepercent = 0.0;
	private double m_cardbase = 0.0;
	private double m_cardpercent = 0.0;
	/**
	 * Fee ranges loaded by setRangeData; the array is empty until then, and stays empty when
	 * neither the unit nor the default unit has rows.
	 */
	private FeeRange[] feerange = new FeeRange[0];
	private List profileoptions=null;
	private double m_grddiscount = 0.0;
	
	private String m_Source = "";
	private String communitystatus = "";
	private String ticketidExists = "";
	private int m_proxycode = 0;

	private SurveyAttendee survey=null;
	private CreditCardModel m_card = null;
	/**
	 * Registration config for the current event, loaded by setEventId and loaded again on each
	 * getScopeMap call.
	 */
	private HashMap scopemap=null;
	private String m_FriendId="";
	private String m_old_TransactionId="";
	/**
	 * Details of an earlier transaction loaded by setTransactionInfo and returned by
	 * getTransactionInfo.
	 */
	private HashMap m_prevtransactionDetails=null;
	/**
	 * Ticket count summed over the required and optional selections in calculateAmounts;
	 * getTransactionProcessAmount multiplies the base fee by it.
	 */
	int tktqty = 0;
	/**
	 * Whether the confirmation mail goes out; SendEmail reads it again from a fresh scope map and
	 * compares it with Yes, ignoring case.
	 */
	private String emailyes="";
	
	/**
	 * Loads an earlier transaction's details by id into m_prevtransactionDetails, replacing any
	 * earlier load.
	 */
	public void setTransactionInfo(String transactionId)
	{
		 EventTicketDB eventticketdb =new EventTicketDB();
		m_prevtransactionDetails  = eventticketdb.getTransactionDetails(transactionId);
		
	}
	public HashMap getTransactionInfo()
	{
		return(m_prevtransactionDetails);
		
	}
	public boolean getUpgradeRegStatus()
	{
		return m_isUpgradeReg;
		
	}
	
	/**
	 * scopemap is still null at this point because no event id has been set; SendEmail reads the
	 * flag again from the event's own config before using it.
	 */
	public EventRegisterBean()
	{  
		emailyes = GenUtil.getHMvalue(scopemap,"event.reg.email.sent", "Yes");
    }
	
	public void setUpgradeRegStatus(boolean isUpgradereg)
	{
		this.m_isUpgradeReg = isUpgradereg;
		 
	}
	public String getCommunityLoginStatus()
	{
		return communitystatus;
		
	}
	public void  setCommunityLoginStatus(String cstatus)
	{
		this.communitystatus = cstatus;
		
	}
	

	public List getRequiredProfileOptions()
	{
		return profileoptions;
	}
	
	public void setRequiredProfileOptions(List list)
	{
		profileoptions = list;
	}
	public String getDummy()
	{
		return m_Dummy;
	}

	public void setDummy(String m_Dummy)
	{
		this.m_Dummy = m_Dummy;
	}

	/**
	 * Reads any key from the event info map, including config entries such as the refund policy
	 * statement and the dates and venue that fillData uses.
	 */
	public Object getObject(String key)
	{
		return evtInfo.get(key);
	}

	public void setObject(String key,Object obj)
	{
		evtInfo.put(key,obj);
	}

	public boolean getPromoSelect()
	{
		return m_PromoSelect;
	}
	public void setPromoSelect(boolean promoSelect)
	{
		this.m_PromoSelect = promoSelect;
	}

	public boolean getProfileFlag()
	{
		return m_profileflag;
	}
	public void setProfileFlag(boolean profileflag)
	{
		this.m_profileflag = profileflag;
	}

	public String getSelectPayType()
	{
		return m_SelectPayType;
	}
	public void setSelectPayType(String selectPayType)
	{
		this.m_SelectPayType = selectPayType;
	}

	public String getRefundPolicy()
	{
		return m_refundpolicy;
	}
	public void setRefundPolicy(String refundpolicy)
	{
		this.m_refundpolicy = refundpolicy;
	}
	public String getPolicy()
	{
		return m_policy;
	}
	public void setPolicy(String policy)
	{
		this.m_policy = policy;
	}

	public String getTaxPercentage()
	{
		return m_taxpercentage;
	}
	public void setTaxPercentage(String taxpercentage)
	{
		this.m_taxpercentage = taxpercentage;
	}
	public double getTaxAmount()
	{
		return m_taxamount;
	}
	public 	void setTaxAmount(double taxamount)
	{
		this.m_taxamount = taxamount;
	}

	public String getTicketSelect()
	{
		return m_TicketSelect;
	}
	public void setTicketSelect(String ticketSelect)
	{
		this.m_TicketSelect = ticketSelect;
	}
	public String[] getOptTicketsSelect()
	{
		return m_OptTicketsSelect;
	}
	public void setOptTicketsSelect(String[] opttickets)
	{
		this.m_OptTicketsSelect = opttickets;
	}
	public String getMemberShipSelect()
	{
		return m_MemberShipSelect;
	}
	public void setMemberShipSelect(String membershipSelect)
	{
		this.m_MemberShipSelect = membershipSelect;
	}
	public boolean getPowerEbee()
	{
		return m_PowerEbee;
	}
	public void setPowerEbee(boolean powerebee)
	{
		this.m_PowerEbee = powerebee;
	}

	public boolean getMemberEnroll()
	{
		return m_MemberEnroll;
	}
	public void setMemberEnroll(boolean memberenroll)
	{
		this.m_MemberEnroll = memberenroll;
	}
	public boolean getEbeeEnroll()
	{
		return m_EbeeEnroll;
	}
	public void setEbeeEnroll(boolean ebeeenroll)
	{
		this.m_EbeeEnroll = ebeeenroll;
	}
	
	public String getTransactionId()
	{
		return m_TransactionId;
	}
	public void setTransactionId(String transactionid)
	{
		this.m_TransactionId = transactionid;
	}

	public String getOldTransactionId()
	{
		return m_old_TransactionId;
	}
	public void setOldTransactionId(String old_transactionid)
	{
		this.m_old_TransactionId = old_transactionid;
	}
	public String getPaymentType()
	{
		return m_PaymentType;
	}
	public void setPaymentType(String paymenttype)
	{
		this.m_PaymentType = paymenttype;
	}
	public String getEventId()
	{
		return m_EventId;
	}
	/**
	 * Setting the event id also loads the Registration scope map for that event.
	 */
	public void setEventId(String eventid)
	{
		m_EventId = eventid;
		scopemap = evt_scope.getEventConfigValues(m_EventId,"Registration");
	}
	public String getEventName()
	{
		return m_EventName;
	}
	public void setEventName(String eventname)
	{
		m_EventName = eventname;
	}
	public String getStatus()
	{
		return m_status;
	}
	public void setStatus(String status)
	{
		m_status = status;
	}

	public double getGrandDiscount()
	{
		return m_grddiscount;
	}
	public void setGrandDiscount(double grddiscount)
	{
		m_grddiscount = grddiscount;
	}

	public String getSource()
	{
		return m_Source;
	}
	public void setSource(String source)
	{
		m_Source = source;
	}

	public String getAgentId()
	{
		return m_agentid;
	}
	public void setAgentId(String agentid)
	{
		m_agentid = agentid;
	}
	
	public String getAdmissionType()
	{
		return m_AdmissionType;
	}
	public void setAdmissionType(String admissiontype)
	{
		m_AdmissionType = admissiontype;
	}
	public String getBookingType()
	  {
	        return m_BookingType;
	  }
	  public void setBookingType(String bookingtype)
	  {
	        m_BookingType = bookingtype;
	  }
	
	public boolean getMemberCouponsExist()
	{
		return m_MemberCouponsExist;
	}
	public void setMemberCouponsExist(boolean membercouponsexist)
	{
		m_MemberCouponsExist = membercouponsexist;
	}
	public boolean getPublicCouponsExist()
	{
		return m_PublicCouponsExist;
	}
	public void setPublicCouponsExist(boolean publiccouponsexist)
	{
		m_PublicCouponsExist = publiccouponsexist;
	}
	public boolean getOptCouponsExist()
	{
		return m_OptCouponsExist;
	}
	public void setOptCouponsExist(boolean optcouponsexist)
	{
		m_OptCouponsExist = optcouponsexist;
	}
	public boolean getEventCouponsExist()
	{
		return m_EventCouponsExist;
	}
	public void setEventCouponsExist(boolean eventcouponsexist)
	{
		m_EventCouponsExist = eventcouponsexist;
	}
	public boolean getClubExist()
	{
		return m_ClubExist;
	}
	public void setClubExist(boolean clubexist)
	{
		m_ClubExist = clubexist;
	}
	public LoginData getClubLoginData()
	{
		return m_ClubLoginData;
	}
	public void setClubLoginData(LoginData logindata)
	{
		m_ClubLoginData = logindata;
	}
	public LoginData getHostLoginData()
	{
		return m_HostLoginData;
	}
	public void setHostLoginData(LoginData logindata)
	{
		m_HostLoginData = logindata;
	}

	public LoginData getEbeeLoginData()
	{
		return m_EbeeLoginData;
	}
	public void setEbeeLoginData(LoginData logindata)
	{
		m_EbeeLoginData = logindata;
	}
	public String getEntryUnitid()
	{
		return m_entryunitid;
	}
	public void setEntryUnitid(String entryunitid)
	{
		m_entryunitid = entryunitid;
	}
	public String getSelectedLogin()
	{
		return m_selectedlogin;
	}
	public void setSelectedLogin(String selectedlogin)
	{
		m_selectedlogin = selectedlogin;
	}
	public ClubData getClubData()
	{
		return m_ClubData;
	}
	public void setClubData(ClubData clubdata)
	{
		m_ClubData = clubdata;
	}
	public PromoData getPromoData()
	{
		return m_PromoData;
	}
	public void setPromoData(PromoData promodata)
	{
		m_PromoData = promodata;
	}
	public ProfileData[] getProfileData()
	{
		return m_ProfileData;
	}
	public void setProfileData(ProfileData[] profiledata)
	{
		m_ProfileData = profiledata;
	}
	
	public EventTicket[] getMemberTickets()
	{
		return m_MemberTickets;
	}
	public void setMemberTickets(EventTicket[] membertickets)
	{
		m_MemberTickets = membertickets;
	}
	public EventTicket[] getPublicTickets()
	{
		return m_PublicTickets;
	}
	public void setPublicTickets(EventTicket[] publictickets)
	{
		m_PublicTickets = publictickets;
	}
	public EventTicket[] getBrisanoTickets()
	{
		return m_EvtTickets;
	}
	public void setBrisanoTickets(EventTicket[] eventtickets)
	{
		m_EvtTickets = eventtickets;
	}
	public EventTicket[] getOptTickets()
	{
		return m_OptTickets;
	}
	public void setOptTickets(EventTicket[] opttickets)
	{
		m_OptTickets = opttickets;
	}
	
	public EventTicket[] getExistingPublicTickets()
	{
		return m_ExistingPublicTickets;
	}
	public void setExistingPublicTickets(EventTicket[] existpublictickets)
	{
		m_ExistingPublicTickets = existpublictickets;
	}
	public EventTicket[] getExistingOptTickets()
	{
		return m_ExistingOptTickets;
	}
	public void setExistingOptTickets(EventTicket[] existopttickets)
	{
		m_ExistingOptTickets = existopttickets;
	}
	
	public EventTicket[] getYetToStartPublicTickets()
	{
		return m_YetToStartPublicTickets;
	}
	public void setYetToStartPublicTickets(EventTicket[] yetstartpublictickets)
	{
	m_YetToStartPublicTickets = yetstartpublictickets;
	}
	public EventTicket[] getYetToStartOptTickets()
	{
		return m_YetToStartOptTickets;
	}
	public void setYetToStartOptTickets(EventTicket[] yetstartopttickets)
	{
		m_YetToStartOptTickets = yetstartopttickets;
	}

	public EventTicket[] getEndedPublicTickets()
	{
		return m_EndedPublicTickets;
	}
	public void setEndedPublicTickets(EventTicket[] endedpublictickets)
	{
		m_EndedPublicTickets = endedpublictickets;
	}
	public EventTicket[] getEndedOptTickets()
	{
		return m_EndedOptTickets;
	}
	public void setEndedOptTickets(EventTicket[] endedopttickets)
	{
		m_EndedOptTickets = endedopttickets;
	}
	public EventTicket[] getSoldoutPublicTickets()
	{
		return m_SoldOutPublicTickets;
	}
	public void setSoldoutPublicTickets(EventTicket[] soldoutpublictickets)
	{
	m_SoldOutPublicTickets = soldoutpublictickets;
	}
	public EventTicket[] getSoldoutOptTickets()
	{
		return m_SoldOutOptTickets;
	}
	public void setSoldoutOptTickets(EventTicket[] soldoutopttickets)
	{
		m_SoldOutOptTickets = soldoutopttickets;
	}
	public double getGrandTotal()
	{
		return m_grandtotal ;
	}
	public void setGrandTotal(double available)
	{
		m_grandtotal = available;
	}
	public double getCardAmount()
	{
		return m_cardamount ;
	}
	public void setCardAmount(double available)
	{
		m_cardamount = available;
	}

	public double getEbeeFee()
	{
		return m_ebeefee ;
	}
	public void setEbeeFee(double fee)
	{
		m_ebeefee = fee;
	}
	public double getCardFee()
	{
		return m_cardfee ;
	}
	public void setCardFee(double fee)
	{
		m_cardfee = fee;
	}

	public double getMgrFee()
	{
		return m_mgrfee ;
	}
	public void setMgrFee(double fee)
	{
		m_mgrfee = fee;
	}
	public double getAttendeeFee()
	{
		return m_attendeefee ;
	}
	public void setAttendeeFee(double fee)
	{
		m_attendeefee = fee;
	}

	public String getAccountFee()
	{
		return m_accountfee ;
	}
	public void setAccountFee(String fee)
	{
		m_accountfee = fee;
	}

	public String getMaillistId()
	{
		return m_maillistid;
	}
	public void setMaillistId(String maillistid)
	{
		m_maillistid = maillistid;
	}

	public void setSurvey(SurveyAttendee surveyval){		
			this.survey=surveyval;		
        }

        public SurveyAttendee getSurvey(){		
			return survey;	
		
        }	
	public void setSurveys(SurveyAttendee[] surveyObjects){
			this.m_surveys=surveyObjects; 
        }
        public SurveyAttendee[] getSurveys(){
			return m_surveys;
        }	
	public void setCard(CreditCardModel c)
	{
		m_card = c;
	}
	public CreditCardModel getCard()
	{
		return m_card;
	}

	public String[] getAttendeeids()
	{
		return m_attendeeids;
	}
	public void setAttendeeids(String[] attendeeids)
	{
		m_attendeeids = attendeeids;
	}
	public String[] getAttendeekeys()
	{
		return m_attendeekeys;
	}
	public void setAttendeekeys(String[] attendeekeys)
	{
		m_attendeekeys = attendeekeys;
	}

	public String getContextUnitid()
	{
		return m_sourceunitid;
	}
	public void setContextUnitid(String ctxtunitid)
	{
		m_sourceunitid = ctxtunitid;
	}

	public int getProxy()
	{
		return m_proxycode;
	}
	public void setProxy(int proxycode)
	{
		m_proxycode = proxycode;
	}
	
	public String getFriendId()
	  {
		 return m_FriendId;
	  }
	  public void setFriendId(String friendId)
	  {
		 m_FriendId = friendId;
	  }

	public void setGrandtotalToCard()
	{

		
	}

	/**
	 * True only when the event has a club with memberships, there is at least one member ticket,
	 * and the last isClubMember check found the user was not a member; m_MemberTickets must be
	 * non-null because its length is read.
	 */
	public boolean isShowBecomeMember()
	{
		boolean showbecomemember=getClubExist()&&getMemberTickets().length>0&&!isUserClubMember();
		return showbecomemember;
	}
	/**
	 * When the event has any required tickets, availability follows the flag set by the member,
	 * public and event groups; otherwise it follows the optional-ticket flag. initialize sets both
	 * flags and m_publicticketsExists.
	 */
	public boolean isTicketsAvailable(){
		if(m_publicticketsExists){
		return m_TicketsAvailable;
		}else{
			return m_OptTicketsAvailable;
		}
	}
	/**
	 * Builds a new Registration config map for the current event on every call and stores it in
	 * scopemap as well as returning it.
	 */
	public HashMap getScopeMap(){
		scopemap = new HashMap();
		scopemap = evt_scope.getEventConfigValues(getEventId(),"Registration");
		return scopemap;
	}
	/**
	 * Creates an account from the Ebee login data and the first attendee's name and email. The map
	 * from getSequenceID seeds the insert, and on success the new user id is read back from that
	 * same map under userid; on failure m_UserId keeps its old value.
	 */
	public void signUpUser()
	{
		AccountDB accountdb = new AccountDB();
		HashMap data = accountdb.getSequenceID(m_UnitId);
		data.put("loginname", getEbeeLoginData().getLoginName());
		data.put("password", getEbeeLoginData().getPassword());
		data.put("acctstatus","1");
		data.put("firstname",m_ProfileData[0].getFirstName());
		data.put("lastname",m_ProfileData[0].getLastName());
		data.put("email",m_ProfileData[0].getEmail());
		StatusObj sobj = accountdb.insertMemberData(data, data,null);
		if(sobj.getStatus())
		m_UserId=(String)data.get("userid");	
	}

	/**
	 * Runs the registerEventPre hook, then hands the whole bean to EventTicketDB, which reads what
	 * it needs from the bean's state; the StatusObj comes straight from that call.
	 */
	public StatusObj registerEvent()
	{
		registerEventPre();
		EventTicketDB eventticketdb =new EventTicketDB();
		return eventticketdb.registerEvent(this);
	}
	public void registerEventPre(){

	}
	/**
	 * Removes this registration through EventTicketDB, reading the same bean state that
	 * registerEvent uses.
	 */
	public void removeRegFromDB()
	{
		EventTicketDB eventticketdb =new EventTicketDB();
		eventticketdb.unregisterEvent(this);
	}
	public boolean isValidClub()
	{
		return m_ClubExist;
	}
	public boolean isNetworkUnit()
	{
		return(true);
	}

	/**
	 * Asks ClubDB whether the user belongs to the event's club and caches the answer in
	 * m_ClubMember, which isUserClubMember and isShowBecomeMember read; with no club data the
	 * cached answer is reset to false.
	 */
	public boolean isClubMember(String userid)
	{
		ClubDB clubdb = new ClubDB();
		m_ClubMember = false;
		if(m_ClubData==null) return(false);
		m_ClubMember = clubdb.isAlreadyMember(m_ClubData.getClubId(),userid);
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,
		FILE_NAME,"isClubMember()","The club member is :"+ m_ClubMember ,null);
		return m_ClubMember;
	}
	/**
	 * Cached result of the last isClubMember call; false after resetUserSelections.
	 */
	public boolean isUserClubMember()
	{
		return(m_ClubMember);
	}

	public boolean isMemberCouponsExist()
	{
		return(m_MemberCouponsExist);
	}
	/**
	 * Both read the array length directly, so the ticket arrays must have been loaded by
	 * initialize or a setter first.
	 */
	public boolean isMemberTicketsExists()
	{
		return(getMemberTickets().length>0);
	}
	public boolean isPublicTicketsExists()
	{
		return(getPublicTickets().length>0);
	}

	public void setSelectedReqTicket(EventTicket eventTicket)
	{
		this.m_SelectedReqTicket=eventTicket;
	}
	
	public void setSelectedMshipTicket(Membership membership)
	{
			this.m_SelectedMshipTicket=membership;
	}
	
	public void setSelectedOptTickets(EventTicket[] eventTickets)
	{
		 this.m_SelectedOptTickets= eventTickets;  
	}
	
	public EventTicket getSelectedReqTicket()
	{
		return m_SelectedReqTicket;
	}
	
	public Membership getSelectedMshipTicket()
	{
			return m_SelectedMshipTicket;
	}
	
	public EventTicket[] getSelectedOptTickets()
	{
		return m_SelectedOptTickets;
	}

	/**
	 * Recomputes every total from scratch. Each selected ticket adds its evaluated amount,
	 * discount and quantity, and when its amount is nonzero it also adds a percentage fee into
	 * m_cardfee and a fixed per-ticket fee into m_ebeefee. Example: one required ticket at price
	 * 20 with quantity 2, evaluate 40, UnitPPercent 0.03 and fixed fee 0.5 gives a card fee of 1.2
	 * and an ebee fee of 1.0.
	 */
	public void calculateAmounts()
	{
		// Resetting first keeps repeated calls, such as after a selection change, from stacking
		// amounts.
		m_ebeefee = 0;
		tktqty = 0;
		m_cardfee = 0;
		m_attendeefee = 0;
		m_mgrfee = 0;
		m_grandtotal = 0;
		m_grddiscount = 0;

		if(m_SelectedReqTicket!=null){
			m_grandtotal+=m_SelectedReqTicket.evaluate();
			m_grddiscount+=(m_SelectedReqTicket.getTotalDiscount());
			tktqty+=m_SelectedReqTicket.getSelQty();
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"calculateAmounts()",
			"The Req tkt m_grandtotal is:----->" +m_grandtotal,null);
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"calculateAmounts()",
			"The Req tkt is:----->" +m_SelectedReqTicket,null);
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"calculateAmounts()",
			"The Req tkt qty is:------>" +m_SelectedReqTicket.getSelQty() ,null);
			// A selection that evaluates to zero adds no fee of either kind.
			if(m_SelectedReqTicket.evaluate()==0){
				m_cardfee += 0;
				m_ebeefee += 0;
			
			}else{
				m_cardfee += Double.parseDouble(getProcessfee(m_SelectedReqTicket,m_SelectedReqTicket.getSelQty()));
				BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"calculateAmounts()",
					"Req m_cardfee isss---->:" +m_cardfee,null);
				m_ebeefee += getBasefee(m_SelectedReqTicket,m_SelectedReqTicket.getSelQty());
			}
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"calculateAmounts()",
			"Req m_ebeefee isss---->:" +m_ebeefee,null);
		}
		// A promo adds to the total only when it is selected and of buy type; other promo types
		// are still evaluated but add nothing here.
		if(m_PromoData!=null && m_PromoSelect){
			if("buy".equals(m_PromoData.getBuyType()))
				m_grandtotal+=m_PromoData.evaluate();
			else
				m_PromoData.evaluate();
		}
		if(m_SelectedOptTickets!=null){
			for(int i=0;i<m_SelectedOptTickets.length;i++){
				m_grandtotal+=m_SelectedOptTickets[i].evaluate();
				m_grddiscount+= m_SelectedOptTickets[i].getTotalDiscount();
				tktqty+=m_SelectedOptTickets[i].getSelQty();
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"calculateAmounts()",
				"The Opt tkt m_grandtotal is:----->" +m_grandtotal,null);
				if(m_SelectedOptTickets[i].evaluate()==0){
					m_cardfee += 0;
					m_ebeefee += 0;
				}else{
					m_cardfee += Double.parseDouble(getProcessfee(m_SelectedOptTickets[i],m_SelectedOptTickets[i].getSelQty()));
					BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"calculateAmounts()",
						"Opt m_cardfee isss---->:" +m_cardfee,null);
					BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"calculateAmounts()",
						"Opt m_ebeefee isss---->:" +m_ebeefee,null);
					BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"calculateAmounts()",
						"Opt tkt qty isss---->:" +m_SelectedOptTickets[i].getSelQty(),null);
					m_ebeefee += getBasefee(m_SelectedOptTickets[i],m_SelectedOptTickets[i].getSelQty());
				}
				BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"calculateAmounts()",
				"Opttttt m_ebeefee isss---->:" +m_ebeefee,null);
			
			}
		}
		// Folds the fixed per-ticket fees into the card fee, so the example above reaches 2.2
		// before getTransactionProcessAmount decides who carries it.
		m_cardfee += m_ebeefee;
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"calculateAmounts()",
		"m_cardfee isss---->:" +m_cardfee,null);
		// Must run after the ticket loops because it reads tktqty and m_cardfee, and it overwrites
		// m_ebeefee with the base fee times the quantity.
		getTransactionProcessAmount();
		// Tax is added after the fee split, and the attendee fee stays outside m_grandtotal but
		// inside the charged amount: a total of 40, tax of 3 and attendee fee of 2.2 give a card
		// amount of 45.2.
		m_grandtotal += m_taxamount;
		m_cardamount = m_grandtotal + m_attendeefee;
		
	}
	/**
	 * Splits processing fees between attendee and manager. m_ebeefee becomes the ticket count
	 * times the formatted ebee base, so 2 tickets at 0.99 give 1.98. With brisano pay and an
	 * attendee payee, the attendee fee equals the card fee; with a manager payee, the manager fee
	 * is the ebee fee plus the card fee; in every other case the manager fee is the ebee fee
	 * alone.
	 */
	private void getTransactionProcessAmount(){
		m_ebeefee = tktqty * Double.parseDouble(CurrencyFormat.getCurrencyFormat("", m_ebeebase+"", true));
		if("brisano".equals(m_SelectPayType)&&"attendee".equals(m_accountfee)){
			if(m_grandtotal>=0){
			m_attendeefee = m_cardfee;
			}
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"getTransactionProcessAmount()",
			"The attendeefee is:" +m_attendeefee,null);
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"getTransactionProcessAmount()",
			"The m_accountfee is:" +m_accountfee,null);
		}else if("brisano".equals(m_SelectPayType)&&"manager".equals(m_accountfee)){
			m_mgrfee = m_ebeefee+m_cardfee;
		}else{
			m_mgrfee = m_ebeefee;
		}
	}
	/**
	 * Fee on a raw price string when the attendee pays: with ebeecard only the two percentages
	 * apply, otherwise both fixed bases are added as well. Example with price 10, card 3 percent,
	 * ebee 2 percent, card base 0.3 and ebee base 0.5: 0.5 with ebeecard, 1.3 without. A zero
	 * price or a non-attendee payee gives "0".
	 */
	public String getProcessfee(String price,boolean ebeecard)
	{
		if("other".equals(m_PaymentType)) return("0");
		double p = Double.parseDouble(CurrencyFormat.getCurrencyFormat("", price, true));
		if(p==0) return("0");
		if("attendee".equals(m_accountfee)&&ebeecard)
		{
			return(CurrencyFormat.getCurrencyFormat("",(p * (m_cardpercent + m_ebeepercent))+"", true));
		}
		else if("attendee".equals(m_accountfee)){
			return(CurrencyFormat.getCurrencyFormat("",(p * (m_cardpercent + m_ebeepercent)+m_cardbase+m_ebeebase)+"", true));

		}
		return("0");
	}
	
	/**
	 * Percentage fee for a ticket line under brisano pay: the count times the price times the
	 * ticket's UnitPPercent, formatted by CurrencyFormat. Example: price 20, percent 0.03 and
	 * count 2 give 2 × 0.6 = 1.2 before formatting; a zero price returns "0" early.
	 * calculateAmounts parses the returned string back to a double.
	 */
	public String getProcessfee(EventTicket ticket,int ticketCount)
	{	
	
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"getProcessfee(ticket,qty)",
			"tkt qty isss---->:" +ticketCount,null);
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"getProcessfee(ticket,qty)",
			"m_PaymentType isss---->:" +m_PaymentType,null);
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"getProcessfee(ticket,qty)",
			"m_SelectPayType isss---->:" +m_SelectPayType,null);
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"getProcessfee(ticket,qty)",
			"ticket.getAttendeeProsPercent isss---->:" +ticket.getAttendeeProsPercent() ,null);
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"getProcessfee(ticket,qty)",
			"ticket.getMgrProsPercent isss---->:" +ticket.getMgrProsPercent(),null);
		if(!"other".equals(m_PaymentType) && "brisano".equals(m_SelectPayType) )
		{
			double p = Double.parseDouble(CurrencyFormat.getCurrencyFormat("", ticket.getTicketPrice(), true));
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"getProcessfee(ticket,qty)",
			"ticket price isss---->:" +p,null);
			if(p==0) return("0");
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"getProcessfee(ticket,qty)",
			"ticket unitpercent isss---->:" + ticket.getUnitPPercent(),null);
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"getProcessfee(ticket,qty)",
			"ticket EbeeFee isss---->:" +ticket.getEbeeFee(),null);
			
			
			return(CurrencyFormat.getCurrencyFormat("",ticketCount*(p*ticket.getUnitPPercent())+"", true));
		}
		return("0");
	}
	/**
	 * Combined fee for a ticket line: a free ticket still gets the fixed fee from getBasefee, an
	 * attendee payee gets the fixed fee plus the percentage fee, and anything else gives "0"; the
	 * result is returned as a string.
	 */
	public String getTotalProcessfee(EventTicket ticket,int ticketCount)
	{
		if("other".equals(m_PaymentType)) return("0");
		double p = Double.parseDouble(CurrencyFormat.getCurrencyFormat("", ticket.getTicketPrice(), true));
		if(p==0){
			return(getBasefee(ticket,ticketCount)+"");
		}
		if("attendee".equals(m_accountfee)){
			return(getBasefee(ticket,ticketCount)
			+Double.parseDouble(getProcessfee(ticket,ticketCount))+"");
		}
		return("0");
	}
		
	/**
	 * Fixed fee for a ticket line under brisano pay: the count times the ticket's
	 * UnitFixedCardFee, so 3 tickets at 0.5 give 1.5. The price is parsed only for logging, and
	 * other pay types give 0.
	 */
	public double getBasefee(EventTicket ticket,int ticketCount){
		if(!"other".equals(m_PaymentType) && "brisano".equals(m_SelectPayType))
		{
			double p = Double.parseDouble(CurrencyFormat.getCurrencyFormat("", ticket.getTicketPrice(), true));
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"<----getBasefee()---->",
			"ticket price p isss---->:" + p,null);
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"<----getBasefee()---->",
			"Unit Fixed card fee isss---->:" +ticket.getUnitFixedCardFee(),null);
			
			return(ticketCount*ticket.getUnitFixedCardFee());
		}
		return(0);
	}
		
	/**
	 * Makes the per-attendee arrays fit tkts attendees. The first survey is bound to the event
	 * once. For profile booking the profile and survey arrays are resized, keeping existing
	 * entries and creating new ones; growing from 1 to 3, for example, keeps index 0 and adds
	 * surveys bound as surveys[2] and surveys[3]. Ids and keys are drawn only when missing or too
	 * short, so shrinking keeps the longer arrays. Any exception is printed and the method returns
	 * normally.
	 */
	public void initProfile(int tkts)
	{
		try
		{
		if(m_surveys[0].getSurveyObject()==null){
			m_surveys[0].setGroupId(getEventId());
			m_surveys[0].setSurvey(getEventId(), "EVENT", "surveys["+(0+1)+"]");
	    } 
		// In profile booking the selected required ticket's quantity, parsed from its string,
		// replaces the tkts argument.
		if("profile".equals(m_BookingType))
	    {
	        if(m_SelectedReqTicket!=null)
	        	tkts = Integer.parseInt(m_SelectedReqTicket.getTicketQty());
	        ProfileData[] tmp = new ProfileData[tkts];
	        SurveyAttendee[] tmpsur = new SurveyAttendee[tkts];
	        
	      
	        // Surveys are copied at the same indexes as profiles, so m_surveys must be at least as
	        // long as m_ProfileData; when shrinking, entries at tkts and beyond are dropped.
	        if(m_ProfileData.length>=tkts)
	        {
	            for(int i=0;i<tkts;i++){
	                tmp[i] = m_ProfileData[i];
	                tmpsur[i] = m_surveys[i];
	            }
	        }
	        else if(m_ProfileData.length <tkts){
	        	
	                for(int i=0;i<m_ProfileData.length;i++){
	                    tmp[i] = m_ProfileData[i];
	                    tmpsur[i] = m_surveys[i];
	                }
	                for(int i=m_ProfileData.length;i<tkts;i++){
	                    tmp[i] = new ProfileData();
	                    tmpsur[i] = new CustomAttributeSurvey();
	          	      tmpsur[i].setGroupId(getEventId());
	          	      tmpsur[i].setSurvey(getEventId(), "EVENT", "surveys["+(i+1)+"]");
	                }
	            }
	        // Both arrays are replaced with exact-length copies so later code can use length as
	        // the attendee count.
	        m_ProfileData = new ProfileData[tkts];
	        m_surveys = new SurveyAttendee[tkts];
	        for(int i=0;i<tkts;i++){
	            m_ProfileData[i]=tmp[i];
	            m_surveys[i]=tmpsur[i];
	        }
	        tmp=null;
	        tmpsur =null;
	    }
			if(m_attendeeids==null || m_attendeeids.length < tkts)
			{
				try
				{
					m_attendeeids = DbUtil.getSeqVals("seq_attendeeId",tkts);
				}
				catch(Exception e)
				{
				}
				m_attendeekeys = new String[tkts];
				for(int i=0;i<tkts;i++)
				{
					// Each key is AK followed by the uppercased encoding of the attendee id, the
					// same pattern initialize uses with RK for the transaction id.
					m_attendeekeys[i] = "AK" + EncodeNum.encodeNum(m_attendeeids[i]).toUpperCase();
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("Exception in inItProfile "+e.getMessage());
		}
	}
	
	/**
	 * Clears the user's choices, login state, card and availability flags before a fresh
	 * initialize. The Ebee login data, ticket arrays, promo data and agent id are left as they
	 * are; initialize reloads the ticket arrays and promo data.
	 */
	public void resetUserSelections()
	{
		m_ClubLoginData = new LoginData();
		m_HostLoginData = new LoginData();
		m_OptTicketsSelect = new String[]{""};
		m_TicketSelect = "";
		m_MemberShipSelect = "";

		m_status = "";
		m_SelectedReqTicket = null;
		m_SelectedMshipTicket = null;
		m_SelectedOptTickets = null;
		
		// Back to a single empty profile for the registering person; m_surveys is not resized
		// here, and initProfile realigns the two arrays for profile booking.
		m_ProfileData = new ProfileData[]{new ProfileData()};

		m_MemberCouponsExist = false;
		m_PublicCouponsExist = false;
		m_OptCouponsExist = false;
		m_ClubExist = false;
		m_UserId= null;

		m_card = null;

		m_TicketsAvailable = false ;
		m_ClubMember = false;

		m_MemberEnroll = false;
		m_EbeeEnroll = false;		

		m_PromoSelect = false;

	}
	/**
	 * Same as the five-argument form with no friend id.
	 */
	public boolean initialize(String eventid,Authenticate au,String unitid,String agentId)
	{
		return(initialize(eventid,au,unitid,agentId,null));
	}
	/**
	 * Accepts the agent id only when group_partner lists it as an Active partner, and a query
	 * error clears it. A non-null friend id is stored. The event itself is then loaded by the
	 * three-argument initialize.
	 */
	public boolean initialize(String eventid,Authenticate au,String unitid,String agentId,String friendId)
	{
		try{  
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"initialize()",
			"agentid Value is--"+agentId,null);
			String validagent=DbUtil.getVal("select 'yes' from group_partner where partnerid=? and status='Active'",new String[]{agentId});
			if("yes".equals(validagent))
			{	
				this.m_agentid = agentId;
			}
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"initialize()",
			"m_agentid Value is--"+this.m_agentid,null);
		
			if(friendId!=null)
			  this.m_FriendId = friendId;

		} catch(Exception e) {  System.out.println("excepiton: "+e.getMessage());this.m_agentid = null;}
		return(initialize(eventid,au,unitid));
	}
	/**
	 * Loads the event for a new registration: it resets selections and fetches the event info map,
	 * and only when that fetch succeeds does it derive the transaction id, event and manager
	 * details, payment code, fees, club, promo and ticket groups. The ticket-page survey is
	 * created either way, and the return value is the load status.
	 */
	public boolean initialize(String eventid,Authenticate au,String unitid)
	{
		resetUserSelections();
		m_EventId = eventid;
		m_UnitId = unitid;

		EventTicketDB eventticketdb =new EventTicketDB();
		evtInfo = new HashMap();
		StatusObj sobj = eventticketdb.getEventInfo(eventid,evtInfo);
		if(sobj.getStatus())
		{
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"initialize()",
				"Event Info got in initialize at EventRegisterBean: "+eventid,null);
			// Transaction id is RK plus the uppercased encoding of the TRANSACTION_ID value from
			// the map.
			m_TransactionId = "RK" + EncodeNum.encodeNum((String)evtInfo.get("TRANSACTION_ID")).toUpperCase();
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"initialize()",
				"TransactionID:"+m_TransactionId,null);
			m_packagename = (String)evtInfo.get("PKGNAME");
                        m_EventName = (String)evtInfo.get("EVENTNAME");
                        m_status = (String)evtInfo.get("STATUS");
                        m_mgremail = (String)evtInfo.get("EMAIL");
                        m_firstname = (String)evtInfo.get("FIRSTNAME");
                        m_lastname = (String)evtInfo.get("LASTNAME");
                        m_phone = (String)evtInfo.get("PHONE");
                        m_mobile = (String)evtInfo.get("MOBILE");

			// Parsed with Integer.parseInt, so a missing or non-numeric EVENTLEVEL throws here;
			// fillData adds networking text for levels above 1.
			m_evtlevel = Integer.parseInt((String)evtInfo.get("EVENTLEVEL"));
                        BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"initialize()",
								"m_mgremail is : "+m_mgremail,null);
			String brisano = (String)evtInfo.get("brisano");
			String google = (String)evtInfo.get("google");
			String paypal = (String)evtInfo.get("paypal");
			String other = (String)evtInfo.get("other");
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"initialize()",
				"The ebeePay in initialize at EventRegisterBean:"+brisano,null);
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"initialize()",
				"The googlePay in initialize at EventRegisterBean:"+google,null);
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"initialize()",
				"The paypalPay in initialize at EventRegisterBean:"+paypal,null);
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"initialize()",
				"The otherpay in initialize at EventRegisterBean:"+other,null);
			// one letter per payment option (E, G, P, O), X where it is not enabled
			m_PaymentType = "";
			// Example: with the brisano and paypal options enabled and the other two off, the code
			// is EXPX.
			m_PaymentType+=("Enabled".equals(brisano))?"E":"X";
			m_PaymentType+=("Enabled".equals(google))?"G":"X";
			m_PaymentType+=("Enabled".equals(paypal))?"P":"X";
			m_PaymentType+=("Enabled".equals(other))?"O":"X";
			m_taxpercentage = EventTicketDB.getEventConfig(eventid,"event.tax.amount");
			m_PowerEbee = "Yes".equals((String)evtInfo.get("event.power.ebee"));
			m_accountfee = (String)evtInfo.get("event.payment.transactionfee.payee");
			// These four values must be numeric strings in the map, because Double.parseDouble
			// throws on null or bad text.
			m_ebeebase = Double.parseDouble((String)evtInfo.get("ebee_fee_base"));
			m_ebeepercent = Double.parseDouble((String)evtInfo.get("ebee_fee_percent"));
			m_cardbase = Double.parseDouble((String)evtInfo.get("card_fee_base"));
			m_cardpercent = Double.parseDouble((String)evtInfo.get("card_fee_percent"));
			m_AdmissionType = (String)evtInfo.get("event.admission.pricetype");
			// Read through getObject from the same event info map.
			m_refundpolicy = (String)getObject("event.ticketpage.refundpolicy.statement");
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"initialize()",
			"m_AdmissionType in initialize at EventRegisterBean: "+m_AdmissionType,null);
		  m_BookingType = (String)evtInfo.get("event.admission.bulk");
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"initialize()",
			"m_BookingType in initialize at EventRegisterBean: "+m_BookingType,null);
			m_maillistid = (String)evtInfo.get("event.maillist.id");
			// A club counts only when it has at least one membership; null data and a null
			// membership list both mean no club.
			m_ClubData =(ClubData) evtInfo.get("CLUB_DATA");
			if(m_ClubData==null) m_ClubExist = false;
			else if(m_ClubData.getMemberships()==null) m_ClubExist = false;
			else{
				m_ClubExist = m_ClubData.getMemberships().length>0;
			}
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"initialize()",
			"m_ClubExist in initialize at EventRegisterBean: "+m_ClubExist,null);
			m_PromoData =(PromoData) evtInfo.get("PROMO_DATA");
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"initialize()",
			"m_PromoData at EventRegisterBean---->: " +m_PromoData,null);
			// Must run before the ticket loops below because setTicketExtraParams copies the fee
			// ranges onto each ticket, and it uses m_UnitId, which is set at the start of this
			// method. m_accountfee is read above for the same reason.
			setRangeData();

			if(m_PromoData!=null){
				// The stored image name becomes a path under the promo.image.webpath setting.
				m_PromoData.setImage(EbeeConstantsF.get("promo.image.webpath","null")+"/"+m_PromoData.getImage());
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"initialize()",
				"the promo image is :"+m_PromoData.getImage(),null);
			
			}
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"initialize()",
				" The promodate length is :"+getPromoData(),null);
			m_MemberTickets = (EventTicket[])evtInfo.get("MEMBER_TICKETS");
			// Any member ticket marks tickets as available, and the group has coupons when any
			// ticket has a positive coupon count; the public, optional and event groups below
			// follow the same pattern.
			if(m_MemberTickets!=null)
			{
				m_MemberCouponsExist = false;
				for(int i=0;i<m_MemberTickets.length;i++)
				{
					m_TicketsAvailable = true;
					setTicketExtraParams(m_MemberTickets[i]);
					m_MemberCouponsExist = m_MemberCouponsExist||(m_MemberTickets[i].getCouponCount()>0);
				}
				BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"initialize()",
				"m_MemberTickets.length in initialize at EventRegisterBean: "+m_MemberTickets.length,null);
			}
			m_PublicTickets= (EventTicket[])evtInfo.get("PUBLIC_TICKETS");
			if(m_PublicTickets!=null)
			{
				m_PublicCouponsExist = false;
				for(int i=0;i<m_PublicTickets.length;i++)
				{
					m_TicketsAvailable = true;
					setTicketExtraParams(m_PublicTickets[i]);
					m_PublicCouponsExist = m_PublicCouponsExist||(m_PublicTickets[i].getCouponCount()>0);
				}
				BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"initialize()",
				"m_PublicTickets.length in initialize at EventRegisterBean: "+m_PublicTickets.length,null);
			}
			m_OptTickets= (EventTicket[])evtInfo.get("OPTIONAL_TICKETS");
			if(m_OptTickets!=null)
			{
				BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"initialize()",
				"m_OptTickets.length in initialize at EventRegisterBean: "+m_OptTickets.length,null);
				m_OptCouponsExist = false;
				for(int i=0;i<m_OptTickets.length;i++)
				{
					m_OptTicketsAvailable = true;
					setTicketExtraParams(m_OptTickets[i]);
					m_OptCouponsExist = m_OptCouponsExist||(m_OptTickets[i].getCouponCount()>0);
				}
			}
			// The event-level ticket group is loaded only for unit 13579 or a power event;
			// otherwise m_EvtTickets is not touched here.
			if("13579".equals(m_UnitId) || getPowerEbee()){
        	m_EvtTickets= (EventTicket[])evtInfo.get("BRISANO_TICKETS");
        	if(m_EvtTickets!=null)
     	   {
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"initialize()",
				"m_EvtTickets.length in initialize at EventRegisterBean: "+m_EvtTickets.length,null);
		   m_EventCouponsExist = false;
		   for(int i=0;i<m_EvtTickets.length;i++)
		   {
			   m_TicketsAvailable = true;
			   setTicketExtraParams(m_EvtTickets[i]);
			   m_EventCouponsExist = m_EventCouponsExist||(m_EvtTickets[i].getCouponCount()>0);
		   }
        }
        	}
			// A logged-in user prefills the first profile and triggers the club membership check;
			// without one, m_UserId stays null from the reset.
			if(au!=null)
			{
				m_ProfileData[0].setFirstName((String)au.UserInfo.get("FirstName"));
				m_ProfileData[0].setLastName((String)au.UserInfo.get("LastName"));
				m_ProfileData[0].setEmail((String)au.UserInfo.get("Email"));
				m_ClubMember = isClubMember(au.getUserID());
				m_UserId = au.getUserID();
			}
			// These lengths are read directly, so the map must hold arrays under REQUIRED_TICKETS
			// and TOTAl_OPTIONAL_TICKETS exactly as written; the two flags feed
			// isTicketsAvailable.
			m_ExistingPublicTickets = (EventTicket[])evtInfo.get("REQUIRED_TICKETS");
			if(m_ExistingPublicTickets.length>0)
				m_publicticketsExists=true;
			m_ExistingOptTickets= (EventTicket[])evtInfo.get("TOTAl_OPTIONAL_TICKETS");
			if(m_ExistingOptTickets.length>0)
				m_optionalticketsExists=true;
			m_YetToStartPublicTickets= (EventTicket[])evtInfo.get("YET_TO_START_REQ_TICKETS");
			m_YetToStartOptTickets= (EventTicket[])evtInfo.get("YET_TO_START_OPT_TICKETS");
			m_EndedPublicTickets= (EventTicket[])evtInfo.get("ENDED_REQ_TICKETS");
			m_EndedOptTickets= (EventTicket[])evtInfo.get("ENDED_OPT_TICKETS");
			m_SoldOutPublicTickets= (EventTicket[])evtInfo.get("SOLDOUT_REQ_TICKETS");
			m_SoldOutOptTickets= (EventTicket[])evtInfo.get("SOLDOUT_OPT_TICKETS");

		}
		// Page-level survey, separate from the per-attendee m_surveys; validateProfileInfo reads
		// it, so initialize must have run first.
		survey =  new SurveyAttendee();
		survey.setSurvey(getEventId(), "EVENT_TICKET_REG_PAGE", "survey");
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"EventRegisterBean.java","initialize(EventId,au,UnitId)","  status obj issss------->:"+sobj.getStatus(),null);
		return(sobj.getStatus());
	}

	/**
	 * Both card checks need m_card, which setCard or setCardParams sets first.
	 */
	public StatusObj localValidateCard()
	{
		return(m_card.localValidate());
	}
	public StatusObj ExtValidateCard()
	{
		return m_card.validate();
	}
	/**
	 * Builds one-time payment parameters for the card model. The amount is m_cardamount, so
	 * calculateAmounts must run first; otherwise the previous or zero amount is sent. The internal
	 * reference is the RK transaction id, and the first profile is passed as the profile data.
	 */
	public void setCardParams()
	{
	BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"initialize()",
				"Entered the setCardParams",null);

		HashMap cardParams = new HashMap();
		if(m_card==null) 
		{ 
			m_card = new CreditCardModel(); 
		
		}

		cardParams.put("internalref", m_TransactionId);
		cardParams.put("requestapp", "EVENT_REGISTRATION");
		cardParams.put("transactiontype", "onetime");
		cardParams.put("baseref","/card");
		cardParams.put("logourl", "");
		cardParams.put("authpolicy", "");
		cardParams.put("authurl", "");
		cardParams.put("amount", m_cardamount+"");
		m_card.setParams(cardParams);
		m_card.setProfiledata(m_ProfileData[0]);
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"initialize()",
				"Entered the finialised ",null);
	}
	
	

	public String getUserId()
	{
		return m_UserId;
	}
	public void setUserId(String m_UserId)
	{
		this.m_UserId = m_UserId;
	}
	
	public String getUnitId()
  {
	  return m_UnitId;
  }
  public void setUnitId(String unitId)
  {
	  this.m_UnitId = unitId;
  }
	
	/**
	 * Sends the confirmation only when event.reg.email.sent in the event's config equals Yes, in
	 * any case; the event info map supplies the manager and event fields.
	 */
	public void SendEmail(int contextid){
		emailyes = GenUtil.getHMvalue(getScopeMap(),"event.reg.email.sent", "Yes");
		if("Yes".equalsIgnoreCase(emailyes))
			SendEmail(contextid,evtInfo);
	}
	
	/**
	 * Uses an event-specific confirmation template when email_templates has one for this event,
	 * else the default. From and bcc both use the template's from address after placeholder
	 * substitution. The mail goes to the first attendee's email, and any error is logged and not
	 * rethrown.
	 */
	public void SendEmail(int contextid,HashMap mgrData){
		try{
			
			// Uses attendee index 0, so m_attendeekeys must already hold at least one key from
			// initProfile.
			Map m = fillData(0,contextid,mgrData);
			EmailTemplate et = null;
			if("yes".equals(DbUtil.getVal("select 'yes' from email_templates where purpose='EVENT_REGISTARTION_CONFIRMATION' and groupid=?",new String[]{m_EventId})))
				et = new EmailTemplate("13579","EVENT_REGISTARTION_CONFIRMATION",m_EventId);
			else
				et = new EmailTemplate("13579","EVENT_REGISTARTION_CONFIRMATION");
			EmailObj emailobj = BrisanoMail.getEmailObj();
			emailobj.setTo(m_ProfileData[0].getEmail());
			emailobj.setFrom(TemplateConverter.getMessage(m,et.getFromMail()));
			emailobj.setBcc(TemplateConverter.getMessage(m,et.getFromMail()));
			emailobj.setSubject(TemplateConverter.getMessage(m,et.getSubjectFormat()));
			emailobj.setHtmlMessage(TemplateConverter.getMessage(m,et.getHtmlFormat()));
			emailobj.setSendMailStatus(new SendMailStatus(m_UnitId,"EVENT_REGISTARTION_CONFIRMATION",m_EventId,"1"));
			BrisanoMail.sendHtmlMail(emailobj);
		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.INFO,FILE_NAME,"SendMail()","ERROR in SendMail method",e);
		}
	}
	/**
	 * Builds the template placeholder map for the attendee at persindex. The link has the form
	 * server address plus
	 * /portal/attendeeview/attendeepage.jsp?UNITID=unit&GROUPID=event&attendeekey=key. The event
	 * name and manager details come from data, the dates and venue from the event info map, and
	 * the ticket HTML from EventRegisterRender.
	 */
	public Map fillData(int persindex,int contextid,HashMap data){
		Map m = new HashMap();
		
		String gotourl="";
		String networkText="Maximize your Event participation!  From your event page, you are able to\n\n- View the Attendee List\n- Update your Profile and Networking Pitch\n- Participate in a Discussion Forum\n- Send or Receive Messages from other Attendees\n- Plan your personal event schedule and onsite meetings in advance\n\n";
		gotourl=LinksGenerator.getServerAddress(m_UnitId,contextid);
		StringBuffer sb=new StringBuffer("");
		sb.append(gotourl);
		
		sb.append("/portal/attendeeview/attendeepage.jsp?UNITID=");
		
		sb.append(m_UnitId);
		sb.append("&GROUPID="+m_EventId);
		
		sb.append("&attendeekey=");
		sb.append(m_attendeekeys[persindex]);
		
		m.put("#**firstname**#",m_ProfileData[persindex].getFirstName());
		m.put("#**lastname**#",m_ProfileData[persindex].getLastName());
		m.put("#**transactionurl**#",sb.toString());
		m.put("#**eventname**#",(String)data.get("EVENTNAME"));
		m.put("#**transactionkey**#",m_TransactionId);
		m.put("#**key**#",m_attendeekeys[persindex]);
		
		m.put("#**enddate**#",getObject("ENDDATE"));
		m.put("#**startdate**#",getObject("STARTDATE"));
			m.put("#**venue**#",getObject("VENUE"));
			// Templates must use this placeholder key exactly as written.
			m.put("#**location#",getObject("LOCATION"));
	
		
		
		m.put("#**htmlticketcont**#",EventRegisterRender.getHTML(this));	
		// The networking paragraph appears only for event levels above 1; otherwise both
		// placeholders are empty strings.
		if(m_evtlevel>1){	
		m.put("#**Network**#","NETWORKING:");
		m.put("#**Content**#",networkText);
		}
		else{
			
		m.put("#**Network**#","");
		m.put("#**Content**#","");
		}
		
		
		m.put("#**mgrfirstname**#",(String)data.get("FIRSTNAME"));
		m.put("#**mgrlastname**#",(String)data.get("LASTNAME"));
		m.put("#**mgremail**#",(String)data.get("EMAIL"));
		String mgrPhone = GenUtil.getHMvalue(data,"PHONE");
		m.put("#**mgrphone**#", mgrPhone);
		
		return(m);
				
	}
	/**
	 * Returns true at once when a user is already known. An empty login name or password fails
	 * without an error entry, and a wrong pair fails with Login set to Invalid Login. Power events
	 * authenticate against unit 13579 and others against the event's unit. Success fills the first
	 * profile, including company, and a missing company is stored as an empty string.
	 */
	public boolean validateTicketLogin(HashMap errors){
		if(m_UserId!=null) return(true);
		if("".equals(m_HostLoginData.getLoginName())) return(false);
		if("".equals(m_HostLoginData.getPassword())) return(false);
		AuthDB authdb = new AuthDB();
		String unitid = "";
		if(getPowerEbee()) unitid = "13579";
		else unitid = m_UnitId;
		Authenticate au = authdb.authenticateMember(m_HostLoginData.getLoginName(),m_HostLoginData.getPassword(),unitid);
		if(au!=null)
		{
			m_UserId = au.getUserID();
			String company=DbUtil.getVal("select company from user_profile where user_id=?",new String[]{m_UserId});
			if(company==null)
			company = "";
			m_ProfileData[0].setFirstName((String)au.UserInfo.get("FirstName"));
			m_ProfileData[0].setLastName((String)au.UserInfo.get("LastName"));
			m_ProfileData[0].setEmail((String)au.UserInfo.get("Email"));
			m_ProfileData[0].setCompany(company);
			return(true);
		}
		m_UserId = null;
		errors.put("Login","Invalid Login");
		return(false);
	}
/**
 * A login selection of none reports no errors. On success the user id and first profile are filled
 * and the status is false; on failure the user id is cleared and the status is true with a Login
 * error, following the convention of the other validate methods.
 */
public StatusObj validateEbeeLogin(){
		HashMap errors = new HashMap();
		if("none".equals(m_selectedlogin)) return(new StatusObj(false,"",errors));
		AuthDB authdb = new AuthDB();
		String unitid = "";
		if(getPowerEbee()) unitid = "13579";
		else unitid = m_UnitId;
		Authenticate au = authdb.authenticateMember(m_EbeeLoginData.getLoginName(),m_EbeeLoginData.getPassword(),unitid);
		if(au!=null)
		{
			m_UserId = au.getUserID();
			m_ProfileData[0].setFirstName((String)au.UserInfo.get("FirstName"));
			m_ProfileData[0].setLastName((String)au.UserInfo.get("LastName"));
			m_ProfileData[0].setEmail((String)au.UserInfo.get("Email"));
			return(new StatusObj(false,"",errors));
		}
		m_UserId = null;
		errors.put("Login","Invalid Login");
		return(new StatusObj(true,"",errors));
	}
/**
 * Same as the version above, and on success it also stores the Authenticate result in the session
 * under authData.
 */
public StatusObj validateEbeeLogin(HttpSession session){
	HashMap errors = new HashMap();
	if("none".equals(m_selectedlogin)) return(new StatusObj(false,"",errors));
	AuthDB authdb = new AuthDB();
	String unitid = "";
	if(getPowerEbee()) unitid = "13579";
	else unitid = m_UnitId;
	Authenticate au = authdb.authenticateMember(m_EbeeLoginData.getLoginName(),m_EbeeLoginData.getPassword(),unitid);
	if(au!=null)
	{
		m_UserId = au.getUserID();
		m_ProfileData[0].setFirstName((String)au.UserInfo.get("FirstName"));
		m_ProfileData[0].setLastName((String)au.UserInfo.get("LastName"));
		m_ProfileData[0].setEmail((String)au.UserInfo.get("Email"));
		session.setAttribute("authData",au);
		return(new StatusObj(false,"",errors));
	}
	m_UserId = null;
	errors.put("Login","Invalid Login");
	return(new StatusObj(true,"",errors));
}	
	/**
	 * Status false means the ticket page passed RegValidate; otherwise the status is true and the
	 * StatusObj carries the error map.
	 */
	public StatusObj validateRegTickets()
	{
		HashMap errors = new HashMap();
		RegValidate regvalidate = new RegValidate();
		if(regvalidate.validateTicketPage(this,errors)) return(new StatusObj(false,"",""));
		else return(new StatusObj(true,"",errors));
	}
	
	/**
	 * The profile page passes only if RegValidate accepts it and neither the page survey nor any
	 * attendee survey adds an error; every check writes into one error map, so all messages come
	 * back together.
	 */
	public StatusObj validateProfileInfo()
	{
		HashMap errors = new HashMap();
		RegValidate regvalidate = new RegValidate();
		boolean status=regvalidate.validateProfilePage(this,errors);

		if(survey.getSurveyObject()!=null)
		{
			survey.validateSurvey(errors);
		}

		// Loops by profile count, so m_surveys must be at least as long; initProfile ensures this
		// for profile booking.
		for(int i=0;i<m_ProfileData.length;i++)
		{
			if(m_surveys[i].getSurveyObject()!=null)
				m_surveys[i].validateSurvey(errors);
		}
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"initialize()",
				" The status object is :"+status , null);
		if(status&&errors.isEmpty()) return(new StatusObj(false,"",""));
		return(new StatusObj(true,"",errors));
	}
	/**
	 * Same status convention, applied to the preview page.
	 */
	public StatusObj validatePreviewPage()
	{
		HashMap errors = new HashMap();
		RegValidate regvalidate = new RegValidate();
		boolean true_false =regvalidate.validatepreviewPage(this,errors);
		
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"initialize()",
				" The status object is :"+true_false, null);
		if(true_false) {
			return(new StatusObj(false,"",""));
		} else {
			return(new StatusObj(true,"",errors));
		}
		
	}

	/**
	 * Full card validation through the model; m_card must be set.
	 */
	public StatusObj validateCardInfo()
	{
		return m_card.validate();
	}

	/**
	 * Login is shown only for the network and gold package names from the event info map.
	 */
	public boolean isLoginDisplay(){
		boolean e=false;
		if("network".equals(m_packagename) || "gold".equals(m_packagename))
			e=true;
		return e;
	}
	public FeeRange[] getRangeData(){
	
		return(feerange);
	}
	
	/**
	 * Loads EVENT_REGISTRATION fee ranges for this unit, falling back to unit 0's rows. Each row
	 * becomes a FeeRange, with missing columns read as 0.0. Values are read from dbmanager by row
	 * index, so they come from whichever query ran last.
	 */
	public void setRangeData(){
		DBManager dbmanager = new DBManager();
		String query = "select * from ebeefees where purpose='EVENT_REGISTRATION' and unitid=? ";
		
		FeeRange[] fee = new FeeRange[0];
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"setRangeDat() ",
			"unitid isss---->:" + getUnitId(),null);
		StatusObj sobj = dbmanager.executeSelectQuery(query,new String[]{getUnitId()});
		
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"setRangeDat() ",
			"statobj isss---->:" + sobj.getStatus(),null);
		
		// fall back to the default fee ranges (unit 0) when the unit has none
		if(sobj==null || !sobj.getStatus() || sobj.getCount()<=0){
			sobj = dbmanager.executeSelectQuery(query,new String[]{"0"});
		}
		if(sobj!=null && sobj.getStatus() && sobj.getCount()>0){
			// Sized to the row count of the query that returned rows; when neither did, feerange
			// becomes an empty array.
			fee = new FeeRange[sobj.getCount()];
			for(int i=0;i<sobj.getCount();i++){
				FeeRange fr = new FeeRange();
				fr.setMaxRange(Double.parseDouble(dbmanager.getValue(i,"range_max","0.0")));
				fr.setMinRange(Double.parseDouble(dbmanager.getValue(i,"range_min","0.0")));
				fr.setEbeeComission(Double.parseDouble(dbmanager.getValue(
				i,"ebee_comission","0.0")));
				fr.setCardFactor(Double.parseDouble(dbmanager.getValue(
				i,"card_factor","0.0")));
				fr.setCardBase(Double.parseDouble(dbmanager.getValue(
				i,"card_base","0.0")));
				
				fr.setEbeeFactor(Double.parseDouble(dbmanager.getValue(
				i,"ebee_factor","0.0")));
				
				fr.setEbeeBase(Double.parseDouble(dbmanager.getValue(
				i,"ebee_base","0.0")));
				fee[i] = fr;
			}
		}
		feerange = fee;
	}
	
	/**
	 * Copies the payee setting and the current fee ranges onto a ticket, so both must be loaded
	 * first; initialize calls this for every member, public, optional and event ticket.
	 */
	public void setTicketExtraParams(EventTicket e){
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"setTicketExtraParams()--",
			"getAccountFee isss---->:" +getAccountFee() ,null);
		e.setAccountFee(getAccountFee());
		BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,FILE_NAME,"setTicketExtraParams()--",
			"getRangeData isss---->:" +getRangeData() ,null);
		e.setTicketProcessingFees(getRangeData());
	}
	
}
