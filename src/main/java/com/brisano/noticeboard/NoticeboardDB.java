package com.brisano.noticeboard;

import com.brisano.general.DbUtil;

import java.util.HashMap;

/** The notices of event and community boards (table noticeboard). */
public class NoticeboardDB
{
	/** the new notice's id, 0 when it is not stored. */
	public static int insertNotice(HashMap items)
	{
		String noticeid=DbUtil.getVal("insert into noticeboard(noticeid,groupid,grouptype,notice,noticetype,owner,created_at,updated_at)"+
			" values(nextval('seq_noticeid'),?,?,?,?,?,now(),now()) returning noticeid",
			new String[]{(String)items.get("groupid"),(String)items.get("grouptype"),(String)items.get("notice"),(String)items.get("noticetype"),(String)items.get("owner")});
		return noticeid==null?0:Integer.parseInt(noticeid);
	}

	/** the count of notices updated: only the owner's own notice is. */
	public static int updateNotice(String noticeid,String notice,String owner)
	{
		return DbUtil.executeUpdateQuery("update noticeboard set notice=?,updated_at=now() where noticeid=? and owner=?",new String[]{notice,noticeid,owner}).getCount();
	}
}
