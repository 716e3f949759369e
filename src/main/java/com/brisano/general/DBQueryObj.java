package com.brisano.general;

/** One statement of a batch run by DbUtil.executeUpdateQueries. */
public class DBQueryObj
{
	String query;
	String[] params;

	public DBQueryObj(String query,String[] params)
	{
		this.query=query;
		this.params=params;
	}
}
