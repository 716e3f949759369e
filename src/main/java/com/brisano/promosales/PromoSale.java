/*
 * Holds one promotion item as plain fields: text values such as price, quantity and capacity kept
 * as strings, plus four BrisaNoDate values. PromoSaleDB fills an instance from a promotionsales
 * row, then adds the event start and end dates from a separate eventinfo lookup, and reads the
 * getters back when binding insert and update parameters. Two instances count as equal when their
 * groupId and name match, whatever their promoId.
 */
package com.brisano.promosales;

import com.brisano.general.BrisaNoDate;

public class PromoSale {
	private String unitId;
	private String managerId;
	private String groupId;
	/**
	 * The insert and update in PromoSaleDB never bind groupType, so it keeps this default unless
	 * set directly.
	 */
	private String groupType = "Event";

	/**
	 * Stays empty until PromoSaleDB.insertPromo assigns a value drawn from the database sequence.
	 */
	private String promoId = "";

	private String name = "";
	private String description = "";
	private String location;
	/**
	 * Numeric values are kept as text, for example "0.00" and "10", and are bound with setString
	 * when written.
	 */
	private String price = "0.00";
	private String policy = "";
	private String quantity = "1";
	private String transType = "buy";
	private String status = "";
	private String imgName = "";
	private String capacity = "10";
	
	

	/**
	 * Both default to the date at construction; insert and update write them to the startdate and
	 * enddate columns.
	 */
	private BrisaNoDate actDate = BrisaNoDate.getCurrentDate();
	private BrisaNoDate cutDate = BrisaNoDate.getCurrentDate();
	
	/**
	 * Left null until setEventInfoToPromo finds a matching eventinfo row.
	 */
	private BrisaNoDate eventStDt;
	private BrisaNoDate eventEdDt;
	
	

	public PromoSale() {
	}

	public void setUnitId(String str) {
		unitId = str;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setManagerId(String str) {
		managerId = str;
	}

	public String getManagerId() {
		return managerId;
	}

	public void setGroupId(String str) {
		groupId = str;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupType(String str) {
		groupType = str;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setPromoId(String str) {
		promoId = str;
	}

	public String getPromoId() {
		return promoId;
	}

	public void setName(String str) {
		name = str;
	}

	public String getName() {
		return name;
	}

	public void setDescription(String str) {
		description = str;
	}

	public String getDescription() {
		return description;
	}

	public void setLocation(String str) {
		location = str;
	};

	public String getLocation() {
		return location;
	};

	public void setPrice(String str) {
		price = str;
	}

	public String getPrice() {
		return price;
	}

	public void setQuantity(String str) {
		quantity = str;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setActDate(BrisaNoDate dt) {
		actDate = dt;
	}

	public BrisaNoDate getActDate() {
		return actDate;
	}

	public void setCutDate(BrisaNoDate dt) {
		cutDate = dt;
	}

	public BrisaNoDate getCutDate() {
		return cutDate;
	}

	public void setPolicy(String str) {
		policy = str;
	}

	public String getPolicy() {
		return policy;
	}

	public void setTransType(String str) {
		transType = str;
	}

	public String getTransType() {
		return transType;
	}

	public String getImgName() {
		return imgName;
	}

	public void setImgName(String str) {
		imgName = str;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String str) {
		status = str;
	}
	
	
	
	public void setEventStDt(BrisaNoDate date){
		eventStDt=date;
	}
	
	/**
	 * Returns a new BrisaNoDate built from three "0" arguments instead of null, so callers such as
	 * toString can always call methods on the result.
	 */
	public BrisaNoDate getEventStDt(){
		if(null==eventStDt)
			return new BrisaNoDate("0","0","0");
		
		return eventStDt;
	}
	
	public void setEventEdDt(BrisaNoDate date){
		eventEdDt=date;
	}
	
	/**
	 * Same null fallback as getEventStDt, with a new object on each call.
	 */
	public BrisaNoDate getEventEdDt(){
		if(null==eventEdDt)
			return new BrisaNoDate("0","0","0");
		
		return eventEdDt;
	}

	public String getCapacity() {
		return capacity;
	}

	public void setCapacity(String capacity) {
		this.capacity = capacity;
	}
	

	/**
	 * Compares only groupId and name, so two promos with different promoIds in the same event and
	 * with the same name are equal. This object's groupId and name must be non-null, or the
	 * comparison throws NullPointerException.
	 */
	public boolean equals(Object aObject) {
		if (this == aObject)
			return true;
		if (aObject == null)
			return false;
		if (getClass() != aObject.getClass()) {
			return false;
		}
		PromoSale poPojo = (PromoSale) aObject;
		return (groupId.equals(poPojo.groupId) && name.equals(poPojo.name));
	}

	/**
	 * Reads the event dates through their getters, so unset ones print through the fallback object
	 * rather than as "null".
	 */
	public String toString() {
		String ret = this.getClass().getName() + "[" + "managerId="
				+ managerId + "," + "unitId=" + unitId + "," + "promoId="
				+ promoId + "," + "groupId=" + groupId + "," + "groupType="
				+ groupType + "," + "name=" + name + "," + "description="
				+ description + "," + "location=" + location + ","
				+ "transType=" + transType + "," + "price=" + price + ","
				+ "quantity=" + quantity + "," + "actDate="
				+ getActDate().toString() + "," + "cutDate="
				+ getCutDate().toString()+"," + "event end date ="
				+ getEventEdDt().toString()+"," + "event start date="
				+ getEventStDt().toString()+"," + "cutDate="
				+ getCapacity() + "," + "imgName="
				+ getImgName() + "]";
		return ret;
	}

}
