/*
 * Holds the state of one club sign-up form: login and profile fields, address, the chosen
 * membership, preference choices and a survey attendee. The constructor sets every text field to
 * "" and the membership id to "0", so nothing counts as chosen until a positive id is set.
 * Membership types come from a DOM node set through setMemberShipData, and getMembershipFromDOM
 * looks up a type's membership_id in it. createNodeSet is a separate helper that writes a group of
 * named fields as child elements into a DOM tree.
 */
package com.brisano.clubmember;

import com.brisano.survey.SurveyAttendee;

import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ClubSignUp {
/**
 * Starts at 1 and only grows through incrementCount. m_MemberCount is a separate counter: it is
 * private with no setter, so it stays at the 0 the constructor gives it.
 */
private int count=	1;
private String m_GenderData;
/**
 * DOM node whose direct children are membership-type elements, each expected to hold a
 * membership_id child; null until setMemberShipData is called.
 */
private org.w3c.dom.Node m_MemberShipData;
private int m_MemberCount;
private boolean m_LoggedIn;
//customdata members
private String m_membershipid;
private String m_Name;
private String m_UserName;
private String m_Password;
private String m_Repassword;
private String m_LoginPassword;
private String m_FirstName;
private String m_LastName;
private String m_Email;
private String m_Phone;
private String m_State;
private String m_Street;
private String m_Country;
private String m_City;
private String m_Zip;
private String m_Mobilephone;
private String m_Package;
private String m_OrgType;
private String m_UnitType;
private String m_Reference;
private String m_UnitId;
private String m_ClubId;
private String m_Refer;
private String m_RandomNum;
private String m_RandomNumEntry;
private String m_Status;
private Object m_ClubInfo;
private String m_Policy;
/**
 * The constructor sets this to a one-element array holding "", not an empty array.
 */
private String[] m_Profit;
private String[] m_Prefs;

/**
 * Maps each preference key to its display label, while m_Prefs holds the keys currently selected;
 * both are rebuilt by initPreferences.
 */
private HashMap allPreferences;


/**
 * Stays null until setMembershipVector is called.
 */
private Vector m_membershipVector=null;

private SurveyAttendee survey=null;
   public String getMembershipId(){
    return m_membershipid;
   }

   public void setMembershipId(String p){
    m_membershipid=p;
   }
   
public Vector getMembershipVector(){
    return m_membershipVector;
}

public void setMembershipVector(Vector p){
m_membershipVector=p;
}
public boolean getLoggedIn(){
    return m_LoggedIn;
}
public void setLoggedIn(boolean p){
 m_LoggedIn=p;
}



/**
 * Text fields start as "" so their getters return "" rather than null before the form is filled.
 * m_MemberShipData and m_membershipVector are not set here and stay null.
 */
public ClubSignUp(){
	m_LoggedIn=false;
    m_MemberCount = 0;
    m_membershipid="0";
    m_UserName="";
    m_Password="";
    m_Repassword="";
    m_LoginPassword="";
    m_GenderData="";
    m_FirstName="";
    m_LastName="";
    m_Email="";
    m_Phone="";
    m_State = "";
    m_Street="";
    m_Country="";
    m_City="";
    m_Zip="";
    m_Mobilephone="";
    m_Package="";
    m_OrgType="";
    m_UnitType="";
    m_Reference="";
    m_UnitId="";
    m_ClubId="";
    m_Name="";
    m_Refer="";
    m_RandomNum="";
    m_RandomNumEntry ="";
    m_Status="";
    m_ClubInfo =null;
    m_Policy="";
    m_Profit=new String[] {""} ;
   	// Must run before getAllPreferences, which would otherwise dereference a null map.
   	initPreferences();
    survey=new SurveyAttendee();
}


public void setSurvey(SurveyAttendee s){
	survey=s;
}

public SurveyAttendee getSurvey(){
	return survey;
}



/**
 * True only when the id parses as an int above 0. For example, "12" gives true, while "0", "-3",
 * "", "abc" and null give false, because parse failures are caught.
 */
public boolean isMemShipTypeChosen(){
	 try{
		 	if(Integer.parseInt(m_membershipid)<=0)
		 		return false;
		 				return (Integer.parseInt(m_membershipid)>0);
		}catch(Exception e){

		}

return false;
}



public Node getMemberShipData() {
return m_MemberShipData;
}
public void setMemberShipData(Node val) {
m_MemberShipData = val;
}


public int getCount(){
	return count;
}

public int getMemberCount()
{

    return m_MemberCount;
}

public  void incrementCount(){
	count++;

}

public String getReference()
{

        return m_Reference;
}
public void setReference(String p)
{
 m_Reference=p;
}

public String getName()
{

        return m_Name;
}
public void setName(String p)
{
 m_Name=p;
}

public String getLoginPassword()
{

        return m_LoginPassword;
}
public void setLoginPassword(String p)
{
 m_LoginPassword=p;
}

public String getUserName()
{

        return m_UserName;
}
public void setUserName(String p)
{
 m_UserName=p;
}

public String getPassword()
{

        return m_Password;
}
public void setPassword(String p)
{
 m_Password=p;
}

public String getRepassword()
{

        return m_Repassword;
}
public void setRepassword(String p)
{
 m_Repassword=p;
}

public String getFirstName()
{
        return m_FirstName;
}
public void setFirstName(String p)
{
 m_FirstName=p;
}

public String getLastName()
{
   return m_LastName;
}
public void setLastName(String p)
{
 m_LastName=p;
}

public String getEmail()
{
   return m_Email;
}

public void setEmail(String p)
{
 m_Email=p;
}

public String getPhone()
{

        return m_Phone;

}
public void setPhone(String p)
{
 m_Phone=p;
}

public String getMobilephone()
{
   return m_Mobilephone;
}
public void setMobilephone(String p)
{
 m_Mobilephone=p;
}


public String getRefer()
{

        return m_Refer;
}
public void setRefer(String p)
{
 m_Refer=p;
}


public String getState()
{

        return m_State;
}
public void setState(String p)
{
 m_State=p;
}


public String getStreet()
{

        return m_Street;
}
public void setStreet(String p)
{
 m_Street=p;
}


public String getCountry()
{

        return m_Country;
}
public void setCountry(String p)
{
 m_Country=p;
}


public String getCity()
{

        return m_City;
}
public void setCity(String p)
{
 m_City=p;
}


public String getZip()
{

        return m_Zip;
}
public void setZip(String p)
{
 m_Zip=p;
}

public String getPolicy()
{

        return m_Policy;
}
public void setPolicy(String p)
{
 m_Policy=p;
}


public String[] getProfit(){
	return m_Profit;
}

public void setProfit(String[] p)
{
 m_Profit=p;
}


public String getGenderData()
{
   return m_GenderData;
}
public void setGenderData(String p)
{
 m_GenderData=p;
}

public String getRandomNum()
{
	return m_RandomNum;
}

public void setRandomNum(String p)
{
 m_RandomNum = p;
}



public String getRandomNumEntry()
{
	return m_RandomNumEntry;
}

public void setRandomNumEntry(String p)
{
 m_RandomNumEntry = p;
}




public String[] getPref(){
	return m_Prefs;
}


public void setPref(String[] p){
	m_Prefs=p;
}


/**
 * Returns the live entry-set view of the map, so removals through it change allPreferences;
 * HashMap gives no fixed entry order.
 */
public Set getAllPreferences(){

	return allPreferences.entrySet();

}


/**
 * Calling this again discards any selection made through setPref and leaves only "profile"
 * selected.
 */
public void initPreferences(){
m_Prefs=new String[]{"profile"};
allPreferences=new HashMap();
allPreferences.put("receive_email","Receive Email");
allPreferences.put("profile","Share Profile");
}





public void initMemberShip(){

}

/**
 * Builds one element named nodeName with a child element for each entry of fieldNames, in order,
 * with its text taken from the same index of fieldValues. A null fieldValues array or a null entry
 * leaves that child empty. If fieldValues is shorter than fieldNames, the loop throws
 * ArrayIndexOutOfBoundsException. For example, "member" with {"first","last"} and {"Ann",null}
 * appends <member><first>Ann</first><last/></member>.
 */
public  void  createNodeSet
     (org.w3c.dom.Document doc, org.w3c.dom.Node rootNode,
      String nodeName, String[] fieldNames, String[] fieldValues)
{
                      org.w3c.dom.Node parentNode = null;
                      org.w3c.dom.Node tmp = null;
                      org.w3c.dom.Element nodeMsgElement = null;
                      Object eventnumObj =null;
                      Object eventnum=null;

                        parentNode = doc.createElement(nodeName);
                        for (int i = 0; i < fieldNames.length; i++)
                        {
                            tmp = doc.createElement(fieldNames[i]);
                            if(fieldValues!=null&&fieldValues[i]!=null)
                            tmp.appendChild(doc.createTextNode(fieldValues[i]));
                            parentNode.appendChild(tmp);

                        }

			// rootNode must belong to doc, or the DOM raises WRONG_DOCUMENT_ERR here.
			rootNode.appendChild(parentNode);

}


/**
 * Returns "0" when no element matches memShipName. It returns null on any exception, for example
 * when m_MemberShipData is null or the matching membership_id element has no text child.
 */
public String getMembershipFromDOM(String memShipName){
String membershipId=null;
try{
  membershipId=getChildValue(m_MemberShipData,memShipName,"membership_id");
}catch(Exception en){

}
return membershipId;
}


/**
 * Scans only direct children of root. The break exits only the inner loop, so if several siblings
 * are named nodeName, the last one that has childNodeName supplies the value. For example, a root
 * holding <Gold><membership_id>7</membership_id></Gold> gives "7" for ("Gold","membership_id").
 */
private String getChildValue(org.w3c.dom.Node root,String nodeName,String childNodeName){
String childValue="0";

        NodeList clubNodes = root.getChildNodes();

                for (int i = 0; i < clubNodes.getLength(); i++)
                {

                        if (((Node) clubNodes.item(i)).getNodeName().equals(nodeName))
                        {

                                NodeList nodelClubDetail = clubNodes.item(i).getChildNodes();

                                for (int j = 0; j < nodelClubDetail.getLength(); j++)
                                {
                                        Node nodeAttr = nodelClubDetail.item(j);
                                        if (nodeAttr.getNodeName().equals(childNodeName))
                                        {
                                                // Throws NullPointerException when the matching
                                                // element is empty.
                                                childValue = nodeAttr.getFirstChild().getNodeValue();
                                                break;
                                        }
                                }
                        }
                }
        return childValue;

}
}
