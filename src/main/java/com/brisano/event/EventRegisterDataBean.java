/*
 * Carries the data of one event registration as a plain mutable bean. It holds identifiers for the
 * transaction, user, event, agent and source, a set of money amounts, and one required ticket kept
 * in single fields. Optional tickets and attendee details are kept in arrays, alongside profile
 * and survey objects. Each accessor reads or writes one field directly, with no validation,
 * copying or computed values, so totals and fees hold exactly what a caller last set; one setter
 * also logs. The ticket, attendee and selection arrays start null, and profile data starts as a
 * one-element array.
 */
package com.brisano.event;

import com.brisano.authentication.ProfileData;
import com.brisano.survey.CustomAttributeSurvey;
import com.brisano.survey.SurveyAttendee;

import java.util.HashMap;

/**
 * A state holder with no behaviour of its own: every value reaches it through a setter and leaves
 * through the matching getter, so the order of calls only matters in that a getter sees the last
 * value set.
 */
public class EventRegisterDataBean {

    /**
     * Identifier and mode strings start as empty strings rather than null, so their getters return
     * a non-null value even before any setter runs.
     */
    private String m_TransactionId="";
    private String m_UserId="";
    private String m_EventId="";
    private String m_AgentId="";
    private String m_Source="";
    private String m_PayType="";
    private String m_UnitId="";
    /**
     * Money amounts start at 0.0 and are independent of one another: the grand total is not
     * derived from the card, manager, attendee or other fees, tax or discount, so changing one of
     * those leaves the grand total as it was.
     */
    private double m_GrandTotal=0.0;
    private double m_cardfee=0.0;
    private double m_mgrfee=0.0;
    private double m_attendeefee=0.0;
    private double m_grddiscount=0.0;
    private double m_ebeefee=0.0;
    /**
     * The booking URL and booking domain are separate fields, and setting one does not fill in the
     * other.
     */
    private String m_bookingurl="";
    private String bookingdomain="";
    private double m_tax=0.0;
    private String m_FriendId="";
    
    /**
     * The required ticket is a single ticket described by scalar fields; price and total are
     * numeric, while display price, process fee and discount are held as text.
     */
    private String m_ReqTicketName="";
    private double m_ReqTicketPrice=0.0;
    private int    m_ReqTicketQty=0;
    private String m_ReqTicketCouponCode="";
    private String m_ReqTicketDiscount="";
    private String m_ReqTicketId="";
    private String m_ReqTicketDisplayPrice="";
    private String m_ReqTicketprocessfee="";
    /**
     * Unlike most strings here, the track code starts null, so getTrackCode returns null until
     * setTrackCode is called.
     */
    private String trackcode=null;
    /**
     * The required ticket total is stored as given; it is not computed here from price times
     * quantity, so a price of 10.0 and quantity of 3 leave this at 0.0 until set.
     */
    private double m_ReqTicketTotal=0.0;
    
    
    /**
     * Optional tickets are held as separate arrays, one per attribute, and are null until set; no
     * length check is made, so any pairing of entries by index across these arrays depends on
     * callers filling them consistently.
     */
    private String[] m_OptTicketName=null;
    private String[] m_OpTicketDisplayPrice=null;
    private String[] m_OpTicketprocessfee=null;
    private double[] m_OptTicketPrice=null;
    private int[]    m_OptTicketQty=null;
    private String[] m_OptTicketCouponCode=null;
    private String[] m_OptTicketDiscount=null;
    private String[] m_OptTicketId=null;
    private double[] m_OptTicketTotal=null;
    
    /**
     * Attendee details follow the same pattern as the optional tickets, one array per attribute,
     * null until set and with no check that the arrays agree in length.
     */
    private String[] m_AttendeeFirstName=null;
    private String[] m_AttendeeLastName=null;
    private String[] m_AttendeeUserName=null;
    private String[] m_AttendeeEmail=null;
    private String[] m_AttendeePhone=null;
    private String[] m_AttendeeCompany=null;
    private String[] m_AttendeeTitle=null;
    private String[] m_AttendeeCity=null;
    private String[] m_AttendeeState=null;
    private String[] m_AttendeeCountry=null;
    private String[] m_AttendeeZip=null;
    private String[] m_AttendeeId=null;
    private String[] m_AttendeeKey=null;
    private String[] m_AttendeeGender=null;
    private String[] m_AttendeeComment=null;
    private String[] m_AttendeeAdress1=null;
    private String[] m_AttendeeAdress2=null;
    private String[] m_AttendeePre=null;
    
    /**
     * The selected required tickets, selected optional tickets and the event attendee list are
     * kept as string arrays and, like the other arrays, read as null until their setters run.
     */
    private String[] m_SelectReqTickets=null;
    private String[] m_SelectOptTickets=null;
    private String[] m_EventAttendees=null;
    
    /**
     * The previous transaction id is kept apart from the current one, and setting either leaves
     * the other unchanged.
     */
    private String m_old_TransactionId="";

    public String getOldTransactionId() {
        return m_old_TransactionId;
    }

    public void setOldTransactionId(String m_old_TransactionId) {
        this.m_old_TransactionId = m_old_TransactionId;
    }

   
    
    public String getTransactionId() {
        return m_TransactionId;
    }

    public void setTransactionId(String m_TransactionId) {
        this.m_TransactionId = m_TransactionId;
    }

    public String getUserId() {
        return m_UserId;
    }

    public void setUserId(String m_UserId) {
        this.m_UserId = m_UserId;
    }

    public String getEventId() {
        return m_EventId;
    }

    public void setEventId(String m_EventId) {
        this.m_EventId = m_EventId;
    }

    public String getAgentId() {
        return m_AgentId;
    }

    public void setAgentId(String m_AgentId) {
        this.m_AgentId = m_AgentId;
    }

    public String getSource() {
        return m_Source;
    }

    public void setSource(String m_Source) {
        this.m_Source = m_Source;
    }

    public String getPayType() {
        return m_PayType;
    }

    public void setPayType(String m_PayType) {
        this.m_PayType = m_PayType;
    }

    public String getUnitId() {
        return m_UnitId;
    }

    public void setUnitId(String m_UnitId) {
        this.m_UnitId = m_UnitId;
    }

    /**
     * Returns the grand total exactly as last stored; nothing in this class recalculates it when
     * fees, tax or discount change.
     */
    public double getGrandTotal() {
        return m_GrandTotal;
    }

    public void setGrandTotal(double m_GrandTotal) {
        this.m_GrandTotal = m_GrandTotal;
    }
    
 public double getCardFee() {
        return m_cardfee;
    }

    public void setCardFee(double m_cardfee) {
        this.m_cardfee = m_cardfee;
    }   
    /**
     * The tax accessors use the TaxAmount name but read and write m_tax.
     */
    public double getTaxAmount() {
        return m_tax;
    }

    public void setTaxAmount(double m_tax) {
        this.m_tax = m_tax;
    }
    
    public double getEbeeFee() {
        return m_ebeefee;
    }

    /**
     * Writes the incoming value to standard output on every call, then stores it.
     */
    public void setEbeeFee(double m_ebeefee) {
    	System.out.println("setEbeeFee---ebeeeeeeeeee----"+m_ebeefee);
        this.m_ebeefee = m_ebeefee;
    }
    public double getMgrFee() {
        return m_mgrfee;
    }

    public void setMgrFee(double m_mgrfee) {
        this.m_mgrfee = m_mgrfee;
    }
    
    public double getAttendeeFee() {
        return m_attendeefee;
    }

    public void setAttendeeFee(double m_attendeefee) {
        this.m_attendeefee = m_attendeefee;
    }
    
    public String getReqTicketName() {
        return m_ReqTicketName;
    }

    public void setReqTicketName(String m_ReqTicketName) {
        this.m_ReqTicketName = m_ReqTicketName;
    }

    public double getReqTicketPrice() {
        return m_ReqTicketPrice;
    }

    public void setReqTicketPrice(double m_ReqTicketPrice) {
        this.m_ReqTicketPrice = m_ReqTicketPrice;
    }
    /**
     * Despite having no Req in its name, this returns the required ticket's display price text;
     * the optional tickets' display prices come from getOptTicketDisplayPrice.
     */
    public String getTicketDisplayPrice() {
        return m_ReqTicketDisplayPrice;
    }

    public void setTicketDisplayPrice(String m_ReqTicketDisplayPrice) {
        this.m_ReqTicketDisplayPrice = m_ReqTicketDisplayPrice;
    }

    /**
     * Also reads a required-ticket field, the process fee text; optional ticket fees come from
     * getOptTicketProcessFee.
     */
    public String getTicketProcessFee() {
        return m_ReqTicketprocessfee;
    }

    public void setTicketProcessFee(String m_ReqTicketprocessfee) {
        this.m_ReqTicketprocessfee = m_ReqTicketprocessfee;
    }

    public int getReqTicketQty() {
        return m_ReqTicketQty;
    }

    public void setReqTicketQty(int m_ReqTicketQty) {
        this.m_ReqTicketQty = m_ReqTicketQty;
    }

    public String getReqTicketCouponCode() {
        return m_ReqTicketCouponCode;
    }

    public void setReqTicketCouponCode(String m_ReqTicketCouponCode) {
        this.m_ReqTicketCouponCode = m_ReqTicketCouponCode;
    }

    public String getReqTicketDiscount() {
        return m_ReqTicketDiscount;
    }

    public void setReqTicketDiscount(String m_ReqTicketDiscount) {
        this.m_ReqTicketDiscount = m_ReqTicketDiscount;
    }

    public String getReqTicketId() {
        return m_ReqTicketId;
    }

    public void setReqTicketId(String m_ReqTicketId) {
        this.m_ReqTicketId = m_ReqTicketId;
    }

    public double getReqTicketTotal() {
        return m_ReqTicketTotal;
    }

    public void setReqTicketTotal(double m_ReqTicketTotal) {
        this.m_ReqTicketTotal = m_ReqTicketTotal;
    }

    /**
     * Array getters return the stored array itself, so a caller that changes an element changes
     * the bean's data too.
     */
    public String[] getSelectReqTickets() {
        return m_SelectReqTickets;
    }

    /**
     * Array setters keep the caller's array reference, so later changes the caller makes to that
     * array show through the getter.
     */
    public void setSelectReqTickets(String[] m_SelectReqTickets) {
        this.m_SelectReqTickets = m_SelectReqTickets;
    }

    public String[] getSelectOptTickets() {
        return m_SelectOptTickets;
    }

    public void setSelectOptTickets(String[] m_SelectOptTickets) {
        this.m_SelectOptTickets = m_SelectOptTickets;
    }

    public String[] getOptTicketName() {
        return m_OptTicketName;
    }

    public void setOptTicketName(String[] m_OptTicketName) {
        this.m_OptTicketName = m_OptTicketName;
    }

    public double[] getOptTicketPrice() {
        return m_OptTicketPrice;
    }

    public void setOptTicketPrice(double[] m_OptTicketPrice) {
        this.m_OptTicketPrice = m_OptTicketPrice;
    }

    public int[] getOptTicketQty() {
        return m_OptTicketQty;
    }

    public void setOptTicketQty(int[] m_OptTicketQty) {
        this.m_OptTicketQty = m_OptTicketQty;
    }
 /**
  * Reads m_OpTicketDisplayPrice, whose name uses Op rather than Opt; the same holds for the
  * process fee accessors below.
  */
 public String[] getOptTicketDisplayPrice() {
        return m_OpTicketDisplayPrice;
    }

    public void setOptTicketDisplayPrice(String[] m_OpTicketDisplayPrice) {
        this.m_OpTicketDisplayPrice = m_OpTicketDisplayPrice;
    }

    public String[] getOptTicketProcessFee() {
        return m_OpTicketprocessfee;
    }

    public void setOptTicketProcessFee(String[] m_OpTicketprocessfee) {
        this.m_OpTicketprocessfee = m_OpTicketprocessfee;
    }    
    public String[] getOptTicketCouponCode() {
        return m_OptTicketCouponCode;
    }

    public void setOptTicketCouponCode(String[] m_OptTicketCouponCode) {
        this.m_OptTicketCouponCode = m_OptTicketCouponCode;
    }

    public String[] getOptTicketDiscount() {
        return m_OptTicketDiscount;
    }

    public void setOptTicketDiscount(String[] m_OptTicketDiscount) {
        this.m_OptTicketDiscount = m_OptTicketDiscount;
    }

    public String[] getOptTicketId() {
        return m_OptTicketId;
    }

    public void setOptTicketId(String[] m_OptTicketId) {
        this.m_OptTicketId = m_OptTicketId;
    }

    public double[] getOptTicketTotal() {
        return m_OptTicketTotal;
    }

    public void setOptTicketTotal(double[] m_OptTicketTotal) {
        this.m_OptTicketTotal = m_OptTicketTotal;
    }

    public String[] getAttendeeFirstName() {
        return m_AttendeeFirstName;
    }

    public void setAttendeeFirstName(String[] m_AttendeeFirstName) {
        this.m_AttendeeFirstName = m_AttendeeFirstName;
    }

    public String[] getAttendeeLastName() {
        return m_AttendeeLastName;
    }

    public void setAttendeeLastName(String[] m_AttendeeLastName) {
        this.m_AttendeeLastName = m_AttendeeLastName;
    }

    public String[] getAttendeeUserName() {
        return m_AttendeeUserName;
    }

    public void setAttendeeUserName(String[] m_AttendeeUserName) {
        this.m_AttendeeUserName = m_AttendeeUserName;
    }

    public String[] getAttendeeEmail() {
        return m_AttendeeEmail;
    }

    public void setAttendeeEmail(String[] m_AttendeeEmail) {
        this.m_AttendeeEmail = m_AttendeeEmail;
    }

    public String[] getAttendeePhone() {
        return m_AttendeePhone;
    }

    public void setAttendeePhone(String[] m_AttendeePhone) {
        this.m_AttendeePhone = m_AttendeePhone;
    }

    public String[] getAttendeeCompany() {
        return m_AttendeeCompany;
    }

    public void setAttendeeCompany(String[] m_AttendeeCompany) {
        this.m_AttendeeCompany = m_AttendeeCompany;
    }

    public String[] getAttendeeTitle() {
        return m_AttendeeTitle;
    }

    public void setAttendeeTitle(String[] m_AttendeeTitle) {
        this.m_AttendeeTitle = m_AttendeeTitle;
    }

    public String[] getAttendeeCity() {
        return m_AttendeeCity;
    }

    public void setAttendeeCity(String[] m_AttendeeCity) {
        this.m_AttendeeCity = m_AttendeeCity;
    }

    public String[] getAttendeeState() {
        return m_AttendeeState;
    }

    public void setAttendeeState(String[] m_AttendeeState) {
        this.m_AttendeeState = m_AttendeeState;
    }

    public String[] getAttendeeCountry() {
        return m_AttendeeCountry;
    }

    public void setAttendeeCountry(String[] m_AttendeeCountry) {
        this.m_AttendeeCountry = m_AttendeeCountry;
    }

    public String[] getAttendeeZip() {
        return m_AttendeeZip;
    }

    public void setAttendeeZip(String[] m_AttendeeZip) {
        this.m_AttendeeZip = m_AttendeeZip;
    }

    public String[] getAttendeeId() {
        return m_AttendeeId;
    }

    public void setAttendeeId(String[] m_AttendeeId) {
        this.m_AttendeeId = m_AttendeeId;
    }

    public String[] getAttendeeKey() {
        return m_AttendeeKey;
    }

    public void setAttendeeKey(String[] m_AttendeeKey) {
        this.m_AttendeeKey = m_AttendeeKey;
    }

    public String[] getAttendeeGender() {
        return m_AttendeeGender;
    }

    public void setAttendeeGender(String[] m_AttendeeGender) {
        this.m_AttendeeGender = m_AttendeeGender;
    }

    public String[] getAttendeeComment() {
        return m_AttendeeComment;
    }

    public void setAttendeeComment(String[] m_AttendeeComment) {
        this.m_AttendeeComment = m_AttendeeComment;
    }

    public String[] getAttendeeAdress1() {
        return m_AttendeeAdress1;
    }

    public void setAttendeeAdress1(String[] m_AttendeeAdress1) {
        this.m_AttendeeAdress1 = m_AttendeeAdress1;
    }

    public String[] getAttendeeAdress2() {
        return m_AttendeeAdress2;
    }

    public void setAttendeeAdress2(String[] m_AttendeeAdress2) {
        this.m_AttendeeAdress2 = m_AttendeeAdress2;
    }

    public String[] getAttendeePre() {
        return m_AttendeePre;
    }

    public void setAttendeePre(String[] m_AttendeePre) {
        this.m_AttendeePre = m_AttendeePre;
    }   
    public String[] getEventAttendees() {
        return m_EventAttendees;
    }
    public void setEventAttendees(String[] m_EventAttendees) {
        this.m_EventAttendees = m_EventAttendees;
    }
    
    /**
     * The upgrade registration status starts null, so getUpgradeRegStatus returns null until a
     * value is set.
     */
    private String m_isUpgradeReg=null;
    private HashMap m_prevtransactionDetails=null;
    /**
     * Profile data starts as a one-element array holding a freshly built ProfileData, so
     * getProfileData returns a non-null array with one entry before any setter runs.
     */
    private ProfileData [] m_ProfileData = {
         new ProfileData()        
    };    
    /**
     * The single survey starts null and is only replaced through setSurvey.
     */
    private SurveyAttendee survey=null;
    private SurveyAttendee [] m_surveys = {
         new CustomAttributeSurvey()        
    };
    
 /**
  * Returns the stored array reference: the default one-element array until setProfileData replaces
  * it.
  */
 public ProfileData[] getProfileData() {
        return m_ProfileData;
    }
    /**
     * Replaces the whole array rather than single entries, so the default entry is dropped; any
     * argument, including null, is stored as given.
     */
    public void setProfileData( ProfileData m_ProfileData[])
    {
        this.m_ProfileData= m_ProfileData;
    }   
    /**
     * The grand discount is a numeric amount, unlike the per-ticket discounts, which are stored as
     * text.
     */
    public double getGrandDiscount() {
        return m_grddiscount;
    }

    public void setGrandDiscount(double m_grddiscount) {
        this.m_grddiscount = m_grddiscount;
    }
  
   public void setSurvey(SurveyAttendee survey) {
        this.survey=survey;
    }
    public SurveyAttendee getSurvey() {
        return survey;
    }
    public String getFriendId()
    {
        return m_FriendId;
    }
 
     public void setFriendId(String m_FriendId)
    {
        this.m_FriendId= m_FriendId;
    }
    
    public String getTrackCode()
    {
        return trackcode;
    }
 
     public void setTrackCode(String trackcode)
    {
        this.trackcode= trackcode;
    }
        /**
         * Returns the booking domain, which starts as an empty string.
         */
        public String getBookingDomain()
    {
        return bookingdomain;
    }
 
     public void setBookingDomain(String bookingdomain)
    {
        this.bookingdomain= bookingdomain;
    }
    
           /**
            * Returns the booking URL exactly as last set, without building it from the booking
            * domain.
            */
           public String getBookingURL()
    {
        return m_bookingurl;
    }
 
     public void setBookingURL(String m_bookingurl)
    {
        this.m_bookingurl= m_bookingurl;
    }

  
    /**
     * Reads m_isUpgradeReg, which is a string rather than a boolean, so callers compare its text.
     */
    public String getUpgradeRegStatus() {
        return m_isUpgradeReg;
    }

    public void setUpgradeRegStatus(String m_isUpgradeReg) {
        this.m_isUpgradeReg = m_isUpgradeReg;
    }
    
}
