/*
 * Base geocode generator: it stores the address to look up and sends named arguments to a URL,
 * returning the raw response text for use by subclasses' getGeocodes.
 */
package com.brisano.geocodes;

import com.brisano.util.Address;
import com.brisano.util.CoreConnector;

abstract class AbstractGeocodeGenerator implements GeocodeGenerator {
     
	 public Address address=null;
		public void setAddress( Address address ) {
			this.address = address;
		}

		public Address getAddress() {
			return address;
		}

	
	public abstract Geocode getGeocodes();	 
	 
	public String getRawResponseData(String url ,String[] argvals,String[] argnames,String method){
		CoreConnector connector = new CoreConnector( url );		
		connector.setArguments(argnames,argvals);
		connector.setTimeout(3000*10);
  		// Only the exact string "get" uses MGet; any other value, null or "GET" included, posts
  		// instead.
  		String result = "get".equals(method)?connector.MGet():connector.MPost();
  		return result;
	}	

}
