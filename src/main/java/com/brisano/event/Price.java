/*
 * Carries a ticket's name, price and maximum count as unparsed strings; getTicketMax and
 * setTicketMax back MaxTickets.
 */
package com.brisano.event;

public class Price{
private String TicketName="";
private String TicketPrice="";
private String MaxTickets="";

public String getTicketName(){
return TicketName;
}
public String getTicketPrice(){
return TicketPrice;
}

public String getTicketMax(){
return MaxTickets;
}
public void setTicketName(String p){
TicketName=p;
}
public void setTicketPrice(String p){
TicketPrice=p;
}
public void setTicketMax(String p){
MaxTickets=p;
}


}
