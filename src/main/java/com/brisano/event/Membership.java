/*
 * Describes one membership offer as text fields, plus a numeric selected price, quantity and
 * total. setPrice keeps the text price and its parsed value in step, and evaluate copies that
 * price into the total.
 */
package com.brisano.event;

public class Membership{
	private String m_Id="";
	private String m_Name="";
	private String m_Desc="";
	private String m_Policy="";
	private String m_Price="";
	private double m_SelPrice=0;
	private int m_SelQty=0;
	private double m_SelAmount=0;
	private String m_Term="";
	public String getId(){
		return m_Id;
	}
	public void setId(String val){
		m_Id=val;
	}
	public String getName(){
		return m_Name;
	}
	public void setName(String val){
		m_Name=val;
	}
	public String getDesc(){
		return m_Desc;
	}
	public void setDesc(String val){
		m_Desc=val;
	}
	public String getPolicy(){
		return m_Policy;
	}
	public void setPolicy(String val){
		m_Policy=val;
	}
	public String getPrice(){
		return m_Price;
	}
	/**
	 * The exception is swallowed, so text that does not parse leaves the selected price at 0,
	 * including "" and null: "25.50" gives 25.5, while "abc" gives 0.
	 */
	public void setPrice(String val){
		m_Price=val;
		m_SelPrice=0;
		try{
			m_SelPrice=Double.parseDouble(m_Price);
		}catch(Exception e){
		}
	}

	public String getTerm(){
		return m_Term;
	}
	public void setTerm(String val){
		m_Term=val;
	}

	public double getSelPrice(){
		return m_SelPrice;
	}
	public void setSelPrice(double amount){
		m_SelPrice=amount;
	}
	public int getSelQty(){
		return m_SelQty;
	}
	public void setSelQty(int val){
		m_SelQty=val;
	}
	public double getTotalAmount(){
		return m_SelAmount;
	}
	public void setTotalAmount(double val){
		m_SelAmount=val;
	}
	/**
	 * The total is the price alone, and the selected quantity is not multiplied in, so a quantity
	 * of 3 at 10.0 still yields 10.0.
	 */
	public double evaluate(){
		m_SelAmount=m_SelPrice;
		return m_SelAmount;
	}
}
