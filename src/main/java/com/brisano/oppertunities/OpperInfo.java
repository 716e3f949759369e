/*
 * Holds one opportunity record as a mutable bean: identifiers, descriptive text, price, dates,
 * capacity and payment options, mostly as strings with plain getters and setters. Two BrisaNoDate
 * fields sit beside the string date fields, and no code here keeps the two kinds in step. Identity
 * rests only on opperId, which equals and hashCode both use, and toString dumps most fields for
 * logging.
 */
package com.brisano.oppertunities;

import com.brisano.general.BrisaNoDate;

public class OpperInfo{

/**
 * These five identifier fields start as null, unlike the descriptive string fields below, which
 * start as "", so a getter called before its setter returns null here.
 */
private String unitId;
private String managerId;
private String groupId;
private String groupType;
private String opperId;
private String name="";
private String location="";
private String type="";
private String city="";
private String state="";
private String m_uniturl="";
private String policy="";
private String description="";
private String price="";
private String activationDate="";
private String cutOffDate="";
private String expiration="";
private String reservedBy="";
/**
 * Capacity and sold quantity are kept as numeric text ("1" and "0" by default); nothing in this
 * class parses or checks them.
 */
private String capacity="1";
private String soldQty="0";
/**
 * Starts as null, not "", and is read and written through getListatBrisano and setListatBrisano.
 */
private String listateventbee=null;
private String status="";
private String createtype="";
/**
 * Each new instance takes BrisaNoDate.getCurrentDate() for both dates at construction time,
 * whatever activationDate and cutOffDate later hold.
 */
private BrisaNoDate actDate=BrisaNoDate.getCurrentDate();
private BrisaNoDate cutDate=BrisaNoDate.getCurrentDate();

/**
 * Payment flags default to the text "No"; setters accept any string.
 */
private String payCcard="No";
private String payOther="No";
private String payOtherDesc="";


	public void setUnitId(String unitId){
		this.unitId=unitId;
	}

	public String getUnitId(){
		return this.unitId;
	}

	public void setManagerId(String managerId){
		this.managerId=managerId;
	}

	public String getManagerId(){
		return this.managerId;
	}

	public void setGroupId(String groupId){
		this.groupId=groupId;
	}

	public String getGroupId(){
		return this.groupId;
	}

	public void setGroupType(String groupType){
		this.groupType=groupType;
	}

	public String getGroupType(){
		return this.groupType;
	}

	public void setOpperId(String opperId){
		this.opperId=opperId;
	}

	public String getOpperId(){
		return this.opperId;
	}

	public String getUnitUrl(){
		return this.m_uniturl;
	}

	public void setUnitUrl(String m_uniturl){
		this.m_uniturl=m_uniturl;
	}

	public void setName(String name){
		this.name=name;
	}

	public String getName(){
		return this.name;
	}

	public void setCity(String city){
		this.city=city;
	}

	public String getCity(){
		return this.city;
	}

	public void setState(String state){
		this.state=state;
	}

	public String getState(){
		return this.state;
	}

	public void setLocation(String location){
		this.location=location;
	}

	public String getLocation(){
		return this.location;
	}

	public String getListatBrisano(){
		return this.listateventbee ;
	}

	public void setListatBrisano(String listateventbee){
		this.listateventbee = listateventbee;
	}

	public void setType(String type){
		this.type=type;
	}

	public String getType(){
		return this.type;
	}

	public void setPolicy(String policy){
		this.policy=policy;
	}

	public String getPolicy(){
		return this.policy;
	}

	public void setDescription(String description){
		this.description=description;
	}

	public String getDescription(){
		return this.description;
	}

	public void setPrice(String price){
		this.price=price;
	}

	public String getPrice(){
		return this.price;
	}

	public void setActivationDate(String activationDate){
		this.activationDate=activationDate;
	}

	public String getActivationDate(){
		return this.activationDate;
	}

	public void setCutOffDate(String cutOffDate){
		this.cutOffDate=cutOffDate;
	}

	public String getCutOffDate(){
		return this.cutOffDate;
	}

	public void setExpiration(String expiration){
		this.expiration=expiration;
	}

	public String getExpiration(){
		return this.expiration;
	}

	public void setReservedBy(String reservedBy){
		this.reservedBy=reservedBy;
	}

	public String getReservedBy(){
		return this.reservedBy;
	}

	public void setCapacity(String capacity){
		this.capacity=capacity;
	}

	public String getCapacity(){
		return this.capacity;
	}

	public void setCreatetype(String createtype){
		this.createtype=createtype;
	}

	public String getCreatetype(){
		return this.createtype;
	}

	public void setStatus(String status){
		this.status=status;
	}

	public String getStatus(){
		return this.status;
	}

	public void setSoldQty(String soldQty){
		this.soldQty=soldQty;
	}

	public String getSoldQty(){
		return this.soldQty;
	}

	public void setActDate(BrisaNoDate actDate)	{
		this.actDate=actDate;
	}

	public BrisaNoDate getActDate(){
		return this.actDate;
	}

	public void setCutDate(BrisaNoDate cutDate)	{
		this.cutDate=cutDate;
	}

	public BrisaNoDate getCutDate(){
		return this.cutDate;
	}

	public void setPayCcard(String payCcard){
		this.payCcard=payCcard;
	}

	public String getPayCcard(){
		return this.payCcard;
	}

	public void setPayOther(String payOther){
		this.payOther=payOther;
	}

	public String getPayOther(){
		return this.payOther;
	}

	public void setPayOtherDesc(String payOtherDesc){
		this.payOtherDesc=payOtherDesc;
	}

	/**
	 * A null description is replaced by "" in the field itself, so later reads and toString see ""
	 * instead of null; the trim applies only to the returned value and leaves the stored text
	 * untouched.
	 */
	public String getPayOtherDesc(){
		if(payOtherDesc==null)
			payOtherDesc="";
		return payOtherDesc.trim();
	}

	/**
	 * Two records are equal when their opperId values match, both null included, whatever their
	 * other fields hold; the getClass check means an instance never equals a subclass instance.
	 */
	public boolean equals(Object o){
		if(this==o)
		return true;
		if(null==o)
		return false;
		if(getClass() != o.getClass())
		return false;
		OpperInfo obj=(OpperInfo)o;
		if(opperId==null ? obj.opperId==null : opperId.equals(obj.opperId))
		return true;
		else return false;
	}

	/**
	 * Matches equals by hashing opperId alone, with 0 for null; changing opperId while the object
	 * sits in a hash-based collection leaves it under its old hash.
	 */
	public int hashCode(){
		return opperId==null ? 0 : opperId.hashCode();
	}

	/**
	 * Prints the raw payOtherDesc field, not the trimmed getter value, and leaves out unitId,
	 * city, state, unit url, capacity, soldQty, status, createtype and the two BrisaNoDate fields.
	 */
	public String toString(){
	StringBuffer buffer=new StringBuffer();
	buffer.append(getClass().getName());
	buffer.append("[managerId="+managerId);
	buffer.append(",opperId="+opperId);
	buffer.append(",groupId="+groupId);
	buffer.append(",groupType="+groupType);
	buffer.append(",name="+name);
	buffer.append(",location="+location);
	buffer.append(",type="+type);
	buffer.append(",policy="+policy);
	buffer.append(",description="+description);
	buffer.append(",price="+price);
	buffer.append(",activationDate="+activationDate);
	buffer.append(",cutOffDate="+cutOffDate);
	buffer.append(",expiration="+expiration);
	buffer.append(",reservedBy="+reservedBy);
	buffer.append(",payCcard="+payCcard);
	buffer.append(",payOther="+payOther);
	buffer.append(",payOtherDesc="+payOtherDesc);
	buffer.append("]");
	return buffer.toString();
	}
}
