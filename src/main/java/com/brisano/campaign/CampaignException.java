/*
 * A checked exception for campaign errors, carrying a message and an optional cause.
 */
package com.brisano.campaign;

public class CampaignException extends Exception {

    public CampaignException(String message) {
        super(message, null);
    }

    public CampaignException(String message,Throwable th) {
        super(message,th);

    }
}
