/*
 * Mutable result of a geocode lookup: latitude and longitude are kept as strings that start empty,
 * plus a status flag that starts false.
 */
package com.brisano.geocodes;

public class Geocode {

	private String Latitude = "";

	private String Longitude = "";
	private boolean Status=false;;

	public void setStatus(boolean Status) {
		this.Status = Status;
	}
	public boolean getStatus() {
		return this.Status;
	}

	public void setLatitude(String Latitude) {
		this.Latitude = Latitude;
	}

	public String getLatitude() {
		return this.Latitude;
	}

	public void setLongitude(String Longitude) {
		this.Longitude = Longitude;
	}

	public String getLongitude() {
		return this.Longitude;
	}

}
