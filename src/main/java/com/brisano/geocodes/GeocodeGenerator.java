/*
 * Contract for geocoding: set an address first, then ask for its geocode.
 */
package com.brisano.geocodes;

import com.brisano.util.Address;

public interface GeocodeGenerator {
	public void setAddress(Address address) ;
	public Geocode getGeocodes();
}
