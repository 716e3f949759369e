/*
 * Struts action subclass that declares no members and overrides nothing.
 */
package com.brisano.pdfgen;

import org.apache.struts.action.Action;

public class pdfGenerator1 extends Action {

}
