/*
 * Holds one credit card model, created with the object, which setCardModel can later replace.
 */
package com.brisano.ccsample;

public class SampleModel {

		com.brisano.creditcard.CreditCardModel m_CardInfo=new com.brisano.creditcard.CreditCardModel();

		public com.brisano.creditcard.CreditCardModel getCardModel(){
		return m_CardInfo;
		}

		public void setCardModel(com.brisano.creditcard.CreditCardModel CI){
		m_CardInfo=CI;
		}

}
