/*
 * Reads fundraising campaign rows into lists of string maps and changes one campaign's status by
 * its fundid. Both read methods run a query through DBManager and copy each result row, by index,
 * into a fresh HashMap, so each Vector element is one row; when the query status is false the
 * Vector comes back empty. updateFundStatus instead uses a plain JDBC connection and reports how
 * many rows it changed.
 */
package com.brisano.hub;

import com.brisano.general.DBManager;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;
import com.brisano.general.StatusObj;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.Vector;

public class FundraisingDB {
	private static final String CLASS_NAME="com.brisano.hub.FundraisingDB";
	final String CAMPAIGNINFO_INSERT="insert into fundraising(achievedamt, goalamt, purpose, themename, //groupid, terms_conditions, description, name, created_dt) values (?,?,?,?,?,?,?,?,now())";

/**
 * Returns every campaign with no filter; the database formats created_dt as MM/DD/YYYY, and the ""
 * default passed to getValue gives an empty string for a missing value.
 */
public static Vector getCampaigns(){
	String querystring="select  name,goalamt,status,to_char(created_dt,'MM/DD/YYYY') as created_dt,fundid from fundraising";
	DBManager dbmanager=new DBManager();
	Vector campaings=new Vector();
	StatusObj statobj=dbmanager.executeSelectQuery(querystring,null);
	if(statobj.getStatus()){
		String[] colnames=dbmanager.getColumnNames();
		HashMap singlecampaign=null;
		for(int i=0;i<statobj.getCount();i++){
			singlecampaign=new HashMap();
			singlecampaign.put("name",dbmanager.getValue(i,"name",""));
			singlecampaign.put("status",dbmanager.getValue(i,"status",""));
			singlecampaign.put("goalamt",dbmanager.getValue(i,"goalamt",""));
			singlecampaign.put("created_dt",dbmanager.getValue(i,"created_dt",""));
			singlecampaign.put("fundid",dbmanager.getValue(i,"fundid",""));
			campaings.addElement(singlecampaign);
		}
	}
	return campaings;
}

/**
 * fundid is bound as a parameter. The terms_conditions column is stored under the key
 * "conditions", so callers must read that key and not the column name.
 */
public static Vector getFundCampaigns(String fundid){
	DBManager dbmanger=new DBManager();
	StatusObj statobj=dbmanger.executeSelectQuery("select name,desctype,description,goalamt,terms_conditions,status,to_char(created_dt,'mm/dd/yyyy') as created_dt from fundraising where fundid=?",new String[]{fundid});
	HashMap fundProps=null;
	Vector fundPropsVector=new Vector();
	if(statobj.getStatus()){
		int counter=statobj.getCount();
		for(int i=0;i<counter;i++){
		 fundProps=new HashMap();
		 fundProps.put("name",dbmanger.getValue(i,"name",""));
		 fundProps.put("desctype",dbmanger.getValue(i,"desctype",""));
		 fundProps.put("description",dbmanger.getValue(i,"description",""));
		 fundProps.put("goalamt",dbmanger.getValue(i,"goalamt",""));
		 fundProps.put("conditions",dbmanger.getValue(i,"terms_conditions",""));
		 fundProps.put("status",dbmanger.getValue(i,"status",""));
		 fundProps.put("created_dt",dbmanger.getValue(i,"created_dt",""));
		 fundPropsVector.addElement(fundProps);
		}
	}
	return fundPropsVector;
}

/**
 * The result is the update count as a string: "1" when one row matched, "0" when no row matched,
 * and also "0" when any step throws, because the exception is only printed and the initial value
 * stays.
 */
public static String updateFundStatus(String ID,String status){
	Connection con=null;
	PreparedStatement psmt=null;
	String query="update fundraising set status=? where fundid=?";
	String groupID="0";
	try{
		con=BrisanoConnection.getReadConnection("");
		psmt=con.prepareStatement(query);
		psmt.setString(1,status);
		psmt.setString(2,ID);
		int i=psmt.executeUpdate();
		groupID=i+"";
	}catch(Exception exp){
		System.out.println(exp.getMessage());
	}finally{
		try{
			if(psmt!=null)psmt.close();
			if(con!=null)con.close();
		}catch(Exception e){
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,CLASS_NAME,"FundraisingDB.updateFundStatus(fundid,fundstatus)",e.getMessage(),e);
		}
	}
	return groupID;
}


}
