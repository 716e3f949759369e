/*
 * Loads the permissions of a role from beelet_permissions into hm, keyed as beelet_id_feature, and
 * answers permission checks from that map. Calling setAccessStore again adds entries without
 * clearing the earlier ones.
 */
package com.brisano.authentication;

import com.brisano.general.BrisanoConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

public class AccessStore{

	/********** Initializations *****************/

	public HashMap hm = new HashMap();
	final String ACCESS_STORE_GET = "select * from beelet_permissions where role_id=?";

	public void setAccessStore(String role_id){
		String beelet_id = null;
		String feature = null;
		String key = null;

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = BrisanoConnection.getConnection();
			ps = con.prepareStatement(ACCESS_STORE_GET);
			ps.setString(1,role_id);
			rs = ps.executeQuery();
			while(rs.next()){

				beelet_id = rs.getString("beelet_id");
				feature = rs.getString("feature");
				key = beelet_id+"_"+feature;
				hm.put(key,"true");
			}
			rs.close();
			ps.close();
			con.close();
		} catch (Exception e) {
			// When an error occurs it is only printed, and hm keeps any rows already read.
			System.out.println("setAccessStore(String role_id) :"+e.getMessage());
		}
	}

public boolean hasPermission(String beelet_id,String feature){

		String fea = "";
		boolean canAccess = false;

		try{

			// Keys without a stored entry yield false. For example, beelet "7" and feature "edit"
			// look up "7_edit".
			fea = beelet_id+"_"+feature;

			if("true".equals((String)hm.get(fea))){
				canAccess = true;
			}

		}catch(Exception e){

			canAccess = false;
		}

		return canAccess;
	}
}
