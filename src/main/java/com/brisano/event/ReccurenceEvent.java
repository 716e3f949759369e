/*
 * Holds recurrence settings as strings: an option, a count, a "for no of" value and an array of
 * week values. All of them are empty by default, and the setter stores the given array as is.
 */
package com.brisano.event;

public class ReccurenceEvent{

private String option="";
private String reccurcount="";

private String[] no_of_weeks={};
private String for_no_of="";

public void setOption(String p1){
option=p1;
}
public String getOption(){
return option;
}
public void setReccurcount(String p1){
reccurcount=p1;
}
public String getReccurcount(){
return reccurcount;
}
public void setNo_of_weeks(String[] p1){
no_of_weeks=p1;
}
public String[] getNo_of_weeks(){
return no_of_weeks;
}
public void setFor_no_of(String p1){
for_no_of=p1;
}
public String getFor_no_of(){
return for_no_of;
}



}
