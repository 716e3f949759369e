/*
 * Mutable result holder returned by DbUtil and DBManager. count carries rows selected or updated,
 * and data carries a payload such as the map from getKeyValues.
 */
package com.brisano.general;

/** Result of an operation: status, message, data and the count of rows selected or updated. */
public class StatusObj
{
	private boolean status;
	private String errorMsg;
	private Object data;
	private int count;

	/**
	 * count defaults to 0 for results that carry no row count.
	 */
	public StatusObj(boolean status,String errorMsg,Object data)
	{
		this(status,errorMsg,data,0);
	}

	public StatusObj(boolean status,String errorMsg,Object data,int count)
	{
		this.status=status;
		this.errorMsg=errorMsg;
		this.data=data;
		this.count=count;
	}

	/**
	 * For selects, status means "rows found", so false can mean an error or an empty result;
	 * errorMsg is "" in the empty case.
	 */
	public boolean getStatus(){ return status; }
	public void setStatus(boolean status){ this.status=status; }
	public String getErrorMsg(){ return errorMsg; }
	public void setErrorMsg(String errorMsg){ this.errorMsg=errorMsg; }
	public Object getData(){ return data; }
	public void setData(Object data){ this.data=data; }
	public int getCount(){ return count; }
	public void setCount(int count){ this.count=count; }
}
