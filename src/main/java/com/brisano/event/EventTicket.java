/*
 * Holds one ticket type's settings and a buyer's selection, and prices that selection. The String
 * setters for price, quantity and discount also parse into the numeric fields that evaluate()
 * multiplies, so those setters must run before evaluate(). setTicketProcessingFees() takes the fee
 * figures from the range that contains the parsed price. validate() collects form errors into a
 * map supplied by the caller, keyed by field.
 */
package com.brisano.event;

import com.brisano.general.BrisanoLogger;

import java.util.Date;
import java.util.HashMap;

public class EventTicket
{
	private String m_TicketDisplayPrice="";
	private String m_TicketProcessFee="";
	private String m_TicketType="Public";
	private String m_TicketId="";
	private int m_CouponCount =0;
	private String m_TicketName="";
	private String m_description="";
	private String m_TicketPrice="";
	private String m_MaxTicket="";
	private String m_TicketQty="";
	private String m_CouponCode="";
	private String m_Discount="";
	private int m_minqty=0;
	private int m_maxqty=0;
	/**
	 * Numeric copy of m_TicketPrice, parsed in setTicketPrice(); it is also the value that
	 * setTicketProcessingFees() matches against fee ranges.
	 */
	private double m_SelPrice=0.0;
	private double m_SelDiscount=0.0;
	/**
	 * Discount times quantity, written by evaluate() through setTotalDiscount().
	 */
	private double t_SelDiscount=0.0;
	
	private int m_soldqty=0;
	private int m_SelQty=0;
	private double m_SelAmount=0.0;
	
	private DateTime m_ActiveDate=new DateTime();
	private DateTime m_CutDate=new DateTime();
	/**
	 * Coupon codes seen by evaluate() on this instance, stored as keys with empty-string values.
	 */
	private HashMap couponcodes=new HashMap();
	
	
	private String m_cardtype="";
	private String m_accountfee="";
	private double m_mgrfee=0.0;
	private double m_attendeefee=0.0;
	private double m_mgrfeepercent=0.0;
	private double m_attendeepercent=0.0;
	
	private double m_Unitfee=0.0;
	private double m_Unitfeepercent=0.0;
	private double m_ebeefee=0.0;
	private double totaldiscount=0;
	
public String getCardType() {
		return m_cardtype;
	}
	public void setCardType(String str) {
		m_cardtype = str;
	}
	
public String getTicketQty() {
	return m_TicketQty;
}
public void setTicketQty(String str) {
	m_TicketQty = str;
	// Reset first so that text which fails to parse gives a quantity of 0 rather than an earlier
	// one. Integer.parseInt rejects surrounding spaces, null and decimals, so both " 3" and "2.5"
	// give 0.
	m_SelQty=0;
	try{
	m_SelQty=Integer.parseInt(m_TicketQty);
	
	}catch(Exception ee){
	}
	
}

public String getCouponCode() {
	return m_CouponCode;
}
public void setCouponCode(String str) {
	m_CouponCode = str;
}
public String getDiscount() {
	return m_Discount;
}
public void setDiscount(String str) {
	m_Discount = str;
	// Reset so that a discount which is unparseable or null counts as 0.0.
	m_SelDiscount=0.0;
	try{
	 m_SelDiscount=Double.parseDouble(m_Discount);
	
	}catch(Exception ee){
	}

}

public String getAccountFee() {
	return m_accountfee;
}
public void setAccountFee(String str) {
	m_accountfee = str;
}
public double getUnitFixedCardFee() {
	return m_Unitfee;
}
public void setUnitFixedCardFee(double str) {
	m_Unitfee = str;
}
public double getEbeeFee() {
	return m_ebeefee;
}
public void setEbeeFee(double str) {
	m_ebeefee = str;
}
public double getUnitPPercent() {
	return m_Unitfeepercent;
}
public void setUnitPPercent(double str) {
	m_Unitfeepercent = str;
}
public double getMgrFixedPFee() {
	return m_mgrfee;
}
public void setMgrFixedPFee(double str) {
	m_mgrfee = str;
}
public double getAttendeeFixedPFee() {
	return m_attendeefee;
}
public void setAttendeeFixedPFee(double str) {
	m_attendeefee = str;
}
public double getMgrProsPercent() {
	return m_mgrfeepercent;
}
public void setMgrProsPercent(double str) {
	m_mgrfeepercent = str;
}
public double getAttendeeProsPercent() {
	return m_attendeepercent;
}
public void setAttendeeProsPercent(double str) {
	m_attendeepercent = str;
}	
	
	public String getTicketId() {
		return m_TicketId;
	}
	public void setTicketId(String str) {
		m_TicketId = str;
	}
	public int getCouponCount() {
		return m_CouponCount;
	}
	public void setCouponCount(int str) {
		m_CouponCount = str;
	}

	public String getTicketType() {
		return m_TicketType;
	}

	public void setTicketType(String str) {
		m_TicketType = str;
	}


	public String getTicketName() {
		return m_TicketName;
	}

	public void setTicketName(String str) {
		m_TicketName = str;
	}


	public String getDescription() {
		return m_description;
	}

	public void setDescription(String str) {
		m_description = str;
	}
	public double getSelPrice(){
		return m_SelPrice;
	}
	public void setSelPrice(double selPrice){
		m_SelPrice=selPrice;
	}
	
	public int getSelQty(){
		return m_SelQty;
	}
	/**
	 * Sets the numeric quantity only; m_TicketQty keeps its old text, so the two can differ after
	 * this call.
	 */
	public void setSelQty(int selQty){
		m_SelQty=selQty;
	}
	public int getMinQty(){
		return m_minqty;
	}
	public void setMinQty(int minqty){
		m_minqty=minqty;
	}
	
	public int getMaxQty(){
		return m_maxqty;
	}
	public void setMaxQty(int maxqty){
		m_maxqty=maxqty;
	}
	
	public double getSelDiscount(){
		return m_SelDiscount;
	}
	public void setSelDiscount(double str){
		m_SelDiscount=str;
	}
	
	public double getTotalDiscount(){
		return t_SelDiscount;
	}
	public void setTotalDiscount(double str){
		t_SelDiscount=str;
	}
	public double getTotalAmount(){
		return m_SelAmount;
	}
	public void setTotalAmount(double selAmount){
		m_SelAmount=selAmount;
	}

	public String getTicketPrice() {
		return m_TicketPrice;
	}

	public void setTicketPrice(String str) {
		m_TicketPrice = str;
		// Reset so that a price which fails to parse is 0.0, and that 0.0 then also drives the fee
		// range lookup.
		m_SelPrice=0.0;
		try{
		 m_SelPrice=Double.parseDouble(m_TicketPrice);
		
		}catch(Exception ee){
		}
	}

	public String getTicketDisplayPrice() {
		return m_TicketDisplayPrice;
	}
	public void setTicketDisplayPrice(String str) {
		m_TicketDisplayPrice = str;
	}

	public String getTicketProcessFee() {
		return m_TicketProcessFee;
	}

	public void setTicketProcessFee(String str) {
		m_TicketProcessFee = str;
	}

	public DateTime getActiveDate()
	{
		return m_ActiveDate;
	}

	public void setActiveDate(DateTime dt)
	{
		m_ActiveDate=dt;
	}

	public DateTime getCutDate()
	{
		return m_CutDate;
	}
	public void setCutDate(DateTime dt)
	{
		m_CutDate=dt;
	}
	
	public String getMaxTicket() {
		return m_MaxTicket;
	}

	public void setMaxTicket(String str) {
		m_MaxTicket = str;
	}
	
public int getSoldQty() {
		return m_soldqty;
	}

	public void setSoldQty(int soldqty) {
		m_soldqty = soldqty;
	}
	
	
public boolean isNotEmpty() {
		// Because the two strings are joined before the test, the ticket counts as filled if
		// either the name or the price text is non-empty.
		return !("".equals(m_TicketName+m_TicketPrice));
}	


public double evaluate()
{
	BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"EventTicket.java","evaluate()-----","In evaluate() method",null);
	m_CouponCode=getCouponCode();
	// A non-empty code is recorded once; a repeat of the same code leaves the map unchanged.
	if(couponcodes.get(m_CouponCode)==null && !("".equals(m_CouponCode)))
	{
		   couponcodes.put(m_CouponCode,"");
	}
		  // Uses the parsed discount, not the String field of the same name that this local hides.
		  double m_Discount=getSelDiscount();
		// Example: price 25.0, discount 5.0 and quantity 3 give a total discount of 15.0 and an
		// amount of 3*(25-5)=60.0. With a discount of 30.0 the amount is -15.0 and is clamped to
		// 0, while the total discount stays 90.0.
		totaldiscount=m_Discount*m_SelQty;
		setTotalDiscount(totaldiscount);
		m_SelAmount=m_SelQty*((m_SelPrice)-m_Discount);
		if(m_SelAmount<0)
		m_SelAmount=0.0;

	return m_SelAmount;
}

	public void validate(HashMap errorHash,String index)
	{
		if("".equals(getTicketName()))
		{
			// Keys are per field, so validating several tickets into one map keeps only the last
			// message for each key; index names the ticket inside the message text.
			errorHash.put("TicketName","Ticket Name is missing for "+index);
		}
		try{
			// Only checks that the text parses; the parsed value is discarded.
			Double.parseDouble(getTicketPrice());

			}catch(Exception e){
			errorHash.put("Price","Price is not in valid format for "+index);
		}
		try{
			Integer.parseInt(getMaxTicket());
		}catch(Exception ee){
			errorHash.put("capacity","Capacity is not in valid format for "+index);

		}
		validateTicketDates(errorHash, index);
	} 
	
	public void setTicketProcessingFees(FeeRange[] feeRange)
	{
		// A null array changes nothing. Ranges are inclusive at both ends and every range is
		// checked, so when ranges overlap the last match wins. If no range matches, the three fee
		// fields keep their previous values.
		if(feeRange!=null){
		for(int i=0; i<feeRange.length; i++){
			FeeRange feerange=feeRange[i];
			BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"EventTicket.java","setTicketProcessingFees()--","feerange1 isss---->:"+feerange,null);
			if(m_SelPrice <= feerange.getMaxRange() && m_SelPrice >= feerange.getMinRange()){
				BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"EventTicket.java","setTicketProcessingFees()--","getcardbase isss---->:"+feerange.getCardBase(),null);
				BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"EventTicket.java","setTicketProcessingFees()--","getCardFactor() isss---->:"+feerange.getCardFactor(),null);
				BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"EventTicket.java","setTicketProcessingFees()--","getEbeeFactor() isss---->:"+feerange.getEbeeFactor(),null);
				BrisanoLogger.log("com.brisano.main",BrisanoLogger.DEBUG,"EventTicket.java","setTicketProcessingFees()--","getEbeeBase() isss---->:"+feerange.getEbeeBase(),null);
				this.setUnitFixedCardFee(feerange.getCardBase());
				// The percentage fee is the sum of the card factor and the ebee factor.
				this.setUnitPPercent(feerange.getCardFactor()+feerange.getEbeeFactor());
				this.setEbeeFee(feerange.getEbeeBase());
					
					
				}
			}
		}

	}

	public void validateTicketDates(HashMap errorHash,String index){
	     Date currDate=new java.util.Date();
		                try{
		                Date startDate=getActiveDate().getDateTime();
		   // The activation date must be strictly later than now; a date equal to the current
		   // instant also fails.
		   if (!((startDate.after(currDate))  )) {
		                errorHash.put("/startDate","Activation Date should not be before present date for "+index);
		            }
					Date endDate=getCutDate().getDateTime();
					// The end must be strictly after the start; an equal end is reported.
					if (!(endDate.after(startDate))) {
		                errorHash.put("/endDate","End Date should not be before start date for "+index);

		            }
	            }catch(Exception e)
					{
					// Any exception while reading either date, including one from getDateTime(),
					// skips the remaining checks and adds a single format error under
					// "/startMinute".
					errorHash.put("/startMinute","Date is not in valid format for "+index);

					}
	
	}
}
