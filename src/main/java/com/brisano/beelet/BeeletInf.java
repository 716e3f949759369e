/*
 * Contract for components that give a title, build HTML from a request map, and fetch data.
 */
package com.brisano.beelet;

import com.brisano.general.StatusObj;

import java.util.HashMap;

public interface BeeletInf {

    public String GetTitle();

   public String DisplayContent (HashMap beeletRequestMap);
   public StatusObj getData(HashMap beeletRequestMap);

}
