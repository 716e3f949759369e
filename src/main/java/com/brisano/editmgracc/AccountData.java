/*
 * Plain holder for one account package: its id, names, prices, description and a list of
 * per-feature entries.
 */
package com.brisano.editmgracc;

import java.util.ArrayList;
import java.util.List;

public class AccountData
{
         public String id="";
         public String name="";
         public String pkg="";
         public String setupprice="";
         public String termprice="";
         public String description="";
         public List Features=new ArrayList();


}
