/*
 * Loads a unit's look-and-feel settings from two database tables and turns them into markup
 * fragments and CSS text for page rendering. setHeader reads configure_looknfeel for header,
 * footer, navigation and title HTML, then layout_config for colors, fonts and sizes, keeping each
 * value in an instance field and, for layout values, in a map. The style builders and the getTotal
 * methods read those fields, so they give useful output only after setHeader has run; before that,
 * the style builders emit the text "null" for each unset value. setHeader also calls setStyle
 * itself, so the cached layout fragment embeds the full stylesheet.
 */
package com.brisano.looknfeel;

import com.brisano.general.EbeeConstantsF;
import com.brisano.general.BrisanoConnection;
import com.brisano.general.BrisanoLogger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;

public class LooknFeel{
      /**
       * These flags are set to true only inside setHeader and never reset, so on a reused instance
       * they stay true even if a later call finds no matching rows.
       */
      private boolean isheader=false;
      private boolean islayout=false;
	  /**
	   * HTML fragments from configure_looknfeel; each stays null until a row is found, and the
	   * getTotal methods skip any that are null.
	   */
	  private String header=null;  
	  private String postloginheader=null;  
      private String footer=null;
      private String sidenav=null;
      private String layout=null;
      private String pagetitle=null;

      /**
       * Colors, font names and sizes from the layout row, concatenated unchecked into CSS; a null
       * becomes the literal text "null" in the output. Sizes are stored without a unit because the
       * builders append "px" after them.
       */
      String coplettitlebackground=null;
      String copletcontentbackground=null;
      String tasktitlefontcolor=null;
      String colheadertextcolor=null;
      String portalbackground=null;
      String portalfonttype=null;
      String portalfontsize=null;
      String portalfontcolor=null;
      String coplettitlefonttype=null;
      String coplettitlefontsize=null;
      String copletcontentfontcolor=null;
      String coplettitlefontcolor=null;
      String copletcontentfonttype=null;
      String copletcontentfontsize=null;
      String alternatebgcolor=null;
      String alternatetextcolor=null;
      String errormsgcolor=null;

      /**
       * JDBC handles are kept as fields so the finally block in setHeader can close whichever is
       * still open; setHeader sets them to null after a normal close.
       */
      Connection con=null;
      Statement stmt=null;
      ResultSet rs=null;
      /**
       * Replaced by a new map on every setHeader call; its keys are the field names of the layout
       * values read from layout_config.
       */
      HashMap hm=null;
      /**
       * Builds one CSS declaration block from its arguments, including the braces. Example:
       * ("Verdana", "12", "bold", null) gives "{ font-family: Verdana; font-size: 12px;
       * font-weight: bold; }"; the size must be a bare number because "px" is appended.
       */
      public String setDataStyle(String fonttype, String fontsize, String fontstyle, String fontcolor){
            StringBuffer str=new StringBuffer();
            str.append("{ font-family: ");
            str.append(fonttype);
            str.append("; font-size: ");
            str.append(fontsize);
            str.append("px; font-weight: ");
            str.append(fontstyle);
            str.append("; ");
            // A null color leaves out the color declaration entirely; setStyle relies on this for
            // .inform, .data and .subheader and passes errormsgcolor only for .error.
            if(fontcolor!=null){
               str.append("color: ");
               str.append(fontcolor+";");
            }
            str.append("}");
            return str.toString();

    }


  /**
   * Returns the start of a declaration block whose opening brace is not closed, so callers append
   * further declarations and then write the closing brace themselves, as setStyle does for
   * .maintable and .block.
   */
  public String setTableStyle(String bgcolor, String borderwidth, String bordercolor){
		    StringBuffer str=new StringBuffer();
		    str.append("{ ");
		    // Both null and empty skip the background-color declaration; setStyle passes "" for
		    // .block so it gets only border settings.
		    if(bgcolor!=null && !"".equals(bgcolor)){
				str.append(" background-color:");
				str.append(bgcolor);
				str.append("; border:");
		    }else{
				str.append(" border:");
		    }
			str.append("px; border:");
			str.append(borderwidth);
			str.append("px "+bordercolor);
		    str.append(" solid; ");
		    return str.toString();

	    }



	/**
	 * Builds a smaller stylesheet than setStyle: the body and element rules plus portalback,
	 * beelettable, portaltable, evenbase, oddbase and colheader. Its evenbase and oddbase use 1px
	 * vertical padding where setStyle uses 5px.
	 */
	public String setRequiredStyle(){
				   StringBuffer str=new StringBuffer();
	               str.append("BODY{ font-family: ");
   		 str.append(copletcontentfonttype);
            str.append("; font-size: "+copletcontentfontsize);
            str.append("px; color: "+portalfontcolor);
            str.append("; background-color: "+portalbackground + "; left: 2px; clip:  rect( 2px  ) }");

		str.append("P, UL, LI, DIV, OL, TABLE, TD, TH { font-family: ");
		str.append(copletcontentfonttype);
        str.append("; font-size: ");
		str.append(copletcontentfontsize);
		str.append("px; }");

		str.append(".portalback {  background-color: ");
            str.append(portalbackground);
   		 	str.append(";} ");

			str.append(" .beelettable { background-color: "+copletcontentbackground+
                     ";  color: "+copletcontentfontcolor+"; border-color:"+ coplettitlebackground+ "; border-style: solid; border-width:1px 1px 1px 1px; } " );

 		str.append(" .portaltable { background-color: "+copletcontentbackground+
                     "; color: "+copletcontentfontcolor+"; } " );

			 str.append(" .evenbase { background-color: "+copletcontentbackground+
	                     "; padding-top: 1px; padding-right: 5px; padding-bottom: 1px; padding-left: 5px;" );
			str.append(" ; border-style : ");
	     str.append(" border-top-width: 0px; border-right-width: 0px; border-bottom-width: 0px; border-left-width: 0px; ");
	     str.append("font-family: "+copletcontentfonttype);
			 str.append("; font-size: "+copletcontentfontsize);
			 str.append("px; color: "+copletcontentfontcolor+"; }" );

			 str.append(" .oddbase { background-color: "+alternatebgcolor+
	                     "; padding-top: 1px; padding-right: 5px; padding-bottom: 1px; padding-left: 5px;" );
			 str.append(" ; border-style: ");
	    	 str.append(" border-top-width: 0px; border-right-width: 0px; border-bottom-width: 0px; border-left-width: 0px; ");
	    	 str.append("font-family: "+copletcontentfonttype);
			 str.append("; font-size: "+copletcontentfontsize);
			 str.append("px; color: "+alternatetextcolor+"; }" );

			 str.append(" .colheader { background-color:");
			 str.append(tasktitlefontcolor+" ;");

	    	 str.append("font-family: "+copletcontentfonttype);
			str.append("; font-size: "+copletcontentfontsize);
			str.append("px; color: "+colheadertextcolor+
	      "; padding-top: 1px; padding-right: 5px; padding-bottom: 1px; padding-left: 5px;}" );


			return str.toString();

			}




         /**
          * Builds the full stylesheet as one string of CSS rules from the loaded layout fields
          * plus some fixed template rules. setHeader calls it after filling the fields and stores
          * the result inside the Layout fragment.
          */
         public String setStyle(){
            StringBuffer str=new StringBuffer();
               str.append("BODY{ font-family: ");
   		 	str.append(copletcontentfonttype);
            str.append("; font-size: "+copletcontentfontsize);
            str.append("px; color: "+portalfontcolor);
            str.append("; background-color: "+portalbackground + "; left: 2px; clip:  rect( 2px  ) }");

			str.append("P, UL, LI, DIV, OL, TABLE, TD, TH { font-family: ");
			str.append(copletcontentfonttype);
            str.append("; font-size: ");
			str.append(copletcontentfontsize);
			str.append("px; }");


			// Each selector is followed directly by the braces from setDataStyle; .inform and
			// .data come out identical, .error differs only by the error color, and .subheader
			// only by bold weight.
			str.append(".inform ");
			str.append(setDataStyle(copletcontentfonttype, copletcontentfontsize, "normal", null));
           	str.append(".data");
           	str.append(setDataStyle(copletcontentfonttype, copletcontentfontsize, "normal", null));


			str.append(".error");
			str.append(setDataStyle(copletcontentfonttype, copletcontentfontsize, "normal", errormsgcolor));

			str.append(".subheader");
			str.append(setDataStyle(copletcontentfonttype, copletcontentfontsize, "bold", null));

			str.append(".title {  background-color: ");
            str.append(portalbackground);
            str.append("; border-color: ");
            str.append(coplettitlebackground+" ; border-style: solid; ");
            str.append(" border-top-width: 0px; border-right-width: 0px; border-bottom-width: 4px; border-left-width: 0px; ");
            str.append("font-family: "+coplettitlefonttype);
            str.append("; font-size: "+coplettitlefontsize);
            str.append("px; font-weight: bold ; color: "+portalfontcolor+";} ");

            str.append(".portalback {  background-color: ");
            str.append(portalbackground);
   			str.append(";} ");

            str.append(".tasktitle {  background-color: ");
            str.append(portalbackground);
            str.append("; border-color: ");
            str.append(coplettitlebackground+" ; border-style: solid; ");
            str.append(" border-top-width: 0px; border-right-width: 0px; border-bottom-width: 4px; border-left-width: 0px; ");
            str.append("font-family: "+coplettitlefonttype);
            str.append("; font-size: "+coplettitlefontsize);
            str.append("px; font-weight: bold ; color: "+portalfontcolor+";} ");

            str.append(".portaltitle { background-color: ");
            str.append(coplettitlebackground);
			str.append("; font-family: "+coplettitlefonttype);
            str.append("; font-size: "+coplettitlefontsize);
            str.append("px; color: "+coplettitlefontcolor+"; padding-top: 1px; padding-right: 5px; padding-bottom: 1px; padding-left: 5px;} ");


	   		 // setTableStyle leaves the .maintable block open so the font declarations join it;
	   		 // the " } " below closes it and starts .block, whose block is closed two lines later
	   		 // after the width.
	   		 str.append(".maintable ");
			str.append(setTableStyle(portalbackground,"0",coplettitlebackground));
			str.append("font-family: "+copletcontentfonttype);
			str.append("; font-size: "+copletcontentfontsize);
			str.append("px; color: "+portalfontcolor+"; ");
			str.append(" } .block ");
			str.append(setTableStyle("","1",copletcontentbackground));
		 	str.append(" width: 100%; }");
	     	str.append(" .tablecell { background-color: "+copletcontentbackground+"; border: 1px ");
	     	str.append(portalbackground+" solid ; padding-left: 5px;");
		 	str.append("font-family: "+copletcontentfonttype);
			str.append("; font-size: "+copletcontentfontsize);
  			str.append("px; color: "+copletcontentfontcolor+"; } ");

	     // The tablecelleven rules share colors and differ only in which border sides are zeroed:
	     // the base one drops top and bottom, the "1" variant also drops left, the "2" variant
	     // also drops right.
	     str.append(" .tablecelleven{ background-color: "+copletcontentbackground+"; border: 1px ");
	     str.append(alternatebgcolor+" solid ; padding-left: 5px;border-bottom-width: 0px; border-top-width: 0px;");
		 	str.append("font-family: "+copletcontentfonttype);
			str.append("; font-size: "+copletcontentfontsize);
  			str.append("px; color: "+copletcontentfontcolor+"; } ");

		 	str.append(" .tablecelleven1{ background-color: "+copletcontentbackground+"; border: 1px ");
	     	str.append(alternatebgcolor+
					" solid ; padding-left: 5px;border-left-width: 0px;border-bottom-width: 0px; border-top-width: 0px;");
		 	str.append("font-family: "+copletcontentfonttype);
			str.append("; font-size: "+copletcontentfontsize);
  			str.append("px; color: "+copletcontentfontcolor+"; } ");

	     	str.append(" .tablecelleven2{ background-color: "+copletcontentbackground+"; border: 1px ");
	     	str.append(alternatebgcolor+
				" solid ; padding-left: 5px;border-right-width: 0px;border-bottom-width: 0px; border-top-width: 0px;");
		 	str.append("font-family: "+copletcontentfonttype);
			str.append("; font-size: "+copletcontentfontsize);
  			str.append("px; color: "+copletcontentfontcolor+"; } ");


		     // The odd-row rules swap the colors: alternate background and text color, with the
		     // border drawn in the content background color; tdoddbase zeroes all four border
		     // widths.
		     str.append(" .tablecellodd { background-color: "+alternatebgcolor+"; border: 1px ");
  			str.append(copletcontentbackground+" solid ;border-bottom-width: 0px; border-top-width: 0px; padding-left: 5px;");
	  		str.append("font-family: "+copletcontentfonttype);
	  		str.append("; font-size: "+copletcontentfontsize);
	  		str.append("px; color: "+alternatetextcolor+"; } ");

		    str.append(" .tdoddbase { background-color: "+alternatebgcolor+"; border: 1px ");
  			str.append(copletcontentbackground+" solid ;border-bottom-width: 0px;border-right-width: 0px;border-left-width: 0px; border-top-width: 0px; padding-left: 5px;");
	  		str.append("font-family: "+copletcontentfonttype);
	  		str.append("; font-size: "+copletcontentfontsize);
	  		str.append("px; color: "+alternatetextcolor+"; } ");

		     str.append(" .tablecellodd1 { background-color: "+alternatebgcolor+"; border: 1px ");
  			str.append(copletcontentbackground+" solid ;border-left-width: 0px;border-bottom-width: 0px; border-top-width: 0px; padding-left: 5px;");
	  		str.append("font-family: "+copletcontentfonttype);
	  		str.append("; font-size: "+copletcontentfontsize);
	  		str.append("px; color: "+alternatetextcolor+"; } ");

		     str.append(" .tablecellodd2 { background-color: "+alternatebgcolor+"; border: 1px ");
  			str.append(copletcontentbackground+" solid ;border-right-width: 0px; border-top-width: 0px;border-bottom-width: 0px; padding-left: 5px;");
	  		str.append("font-family: "+copletcontentfonttype);
	  		str.append("; font-size: "+copletcontentfontsize);
	  		str.append("px; color: "+alternatetextcolor+"; } ");

			str.append(" .inputlabel { background-color: "+copletcontentbackground+"; border: 1px ");
	       	str.append(portalbackground+" solid ; ");
		 	str.append("font-family: "+copletcontentfonttype);
			str.append("; font-size: "+copletcontentfontsize);
  			str.append("px; color: "+copletcontentfontcolor+"; } ");

	     	str.append(" .inputvalue { background-color:"+alternatebgcolor);
		 	str.append("; border:"+portalbackground+";border-style: solid;");
	     	str.append("border-top-width: 1px;border-right-width: 1px; border-bottom-width: 1px; ");
		 	str.append("border-left-width: 1px; ");
		 	str.append("font-family: "+copletcontentfonttype);
			str.append("; font-size: "+copletcontentfontsize);
  			str.append("px; color: "+alternatetextcolor+"; }");


		 	// These rules repeat the ones in setRequiredStyle except that evenbase and oddbase use
		 	// 5px padding on every side instead of 1px top and bottom.
		 	str.append(" .beelettable { background-color: "+copletcontentbackground+
                     ";  color: "+copletcontentfontcolor+"; border-color:"+ coplettitlebackground+ "; border-style: solid; border-width:1px 1px 1px 1px; } " );

		 	str.append(" .portaltable { background-color: "+copletcontentbackground+
                     "; color: "+copletcontentfontcolor+"; } " );
		 	str.append(" .customcontent { background-color: "+portalbackground+
					";  color: "+portalfontcolor+"; border-color:"+ coplettitlebackground+
					 "; border-style: solid; border-width:1px 1px 1px 1px; } " );
		 	str.append(" .evenbase { background-color: "+copletcontentbackground+
	                     "; padding-top: 5px; padding-right: 5px; padding-bottom: 5px; padding-left: 5px;" );
		 	str.append(" ; border-style : ");
	     	str.append(" border-top-width: 0px; border-right-width: 0px; border-bottom-width: 0px; border-left-width: 0px; ");
	     	str.append("font-family: "+copletcontentfonttype);
			str.append("; font-size: "+copletcontentfontsize);
			str.append("px; color: "+copletcontentfontcolor+"; }" );

			str.append(" .oddbase { background-color: "+alternatebgcolor+
	                     "; padding-top: 5px; padding-right: 5px; padding-bottom: 5px; padding-left: 5px;" );
		 	str.append(" ; border-style: ");
	    	str.append(" border-top-width: 0px; border-right-width: 0px; border-bottom-width: 0px; border-left-width: 0px; ");
	    	str.append("font-family: "+copletcontentfonttype);
			str.append("; font-size: "+copletcontentfontsize);
			str.append("px; color: "+alternatetextcolor+"; }" );

			str.append(" .colheader { background-color:");
			str.append(tasktitlefontcolor+" ;");
	    	str.append("font-family: "+copletcontentfonttype);
			str.append("; font-size: "+copletcontentfontsize);
			str.append("px; color: "+colheadertextcolor+
	      "; padding-top: 1px; padding-right: 5px; padding-bottom: 1px; padding-left: 5px;}" );


			//templates styles
      		str.append(".plaintable { border: 0px inset black;border: 0px inset black; width: 100%;} ");
      		// From here on the values are fixed in the code and do not depend on the loaded layout
      		// row, apart from .normal which uses the content font and title background.
      		str.append(".spacetable { background-color: white; color: black; font-size: x-small; border: 2px black;}");

      		str.append(".repeat { border: 0px inset #999999;border: 1px inset #999999; width: 100%; }");
		 	str.append(".normal { font-family: ");
		 	str.append(copletcontentfonttype);
		 	str.append("; font-size:");
		 	str.append(copletcontentfontsize);
		 	str.append("px; border: 1px ");
	    	str.append(coplettitlebackground+" solid }");
			str.append(".tip { text-align:justify;background-color: #f2f6ff;border: 1px #6699cc solid;padding-top: 5px; padding-right: 5px; padding-bottom: 5px; padding-left: 5px; font-family: Verdana, Arial, Helvetica, sans-serif; font-size: 11px; color :#666666}");
			str.append(".menubar { background-color: #0c519f; font-family: Verdana, Arial, Helvetica, sans-serif; font-size: 12px; font-weight: bold; color: #FFFFFF; padding-top: 5px; padding-right: 5px; padding-bottom: 5px; padding-left: 5px}") ;
			str.append(".betafont { font-size: 11px; font-family: Verdana; color :#999999 }");
			str.append(".linkfont { font-size: 12px; font-family: Verdana; color :#999999 }");
			str.append(".urlfont { font-size: 12px; font-family: Verdana; color :#FF9900 }");
			str.append(".tabfont { font-size: 16px; font-family: Verdana; color :#FFFFFF }");
			str.append(".footertab { font-size: 12px; font-family: Verdana; color :#999999 }");


			return str.toString();

         }   
		 /**
		  * Joins the page fragments into one string, wrapping each non-null one in its own tag.
		  * Example: header "H", footer, sidenav and layout null, pagetitle null gives
		  * "<header1>H</header1><pagetitle1>untitled</pagetitle1>".
		  */
		 public String getTotalLooknFeel(){

  			StringBuffer buf=new StringBuffer();
  			 if(header!=null){
  			  	buf.append("<header1>");
	  		  	buf.append(header);
  		  	    buf.append("</header1>");
  			 }
  			 if(footer!=null){
  			 	buf.append("<footer1>");
  	 		 	buf.append(footer);
  				buf.append("</footer1>");
  			 }
  			 if(sidenav!=null){
  				buf.append("<nav1>");
  		 		buf.append(sidenav);
  				buf.append("</nav1>");
  			}

  			// The title tag is always written; a null title becomes "untitled" so consumers can
  			// count on the element being there.
  			if(pagetitle!=null){
  		    buf.append("<pagetitle1>");
  		 	buf.append(pagetitle);
  			buf.append("</pagetitle1>");
  		}
  		else{
  			buf.append("<pagetitle1>");
  		 	buf.append("untitled");
  			buf.append("</pagetitle1>");
  		}
  			// The layout is appended as it is, because setHeader already wrapped it in its own
  			// Layout element.
  			if(layout!=null)
  				buf.append(layout);

  			return buf.toString();
     	}
		/**
		 * Same output as getTotalLooknFeel except for how the header is chosen.
		 */
		public String getTotalPostLoginLooknFeel(){

  			StringBuffer buf=new StringBuffer();
  			 // The post-login header wins only when it has non-whitespace content; a value of "
  			 // " trims to empty and falls back to the ordinary header, and if both are unusable no
  			 // header tag is written.
  			 if(postloginheader!=null && !"".equals(postloginheader.trim())){
  			  	buf.append("<header1>");
	  		  	buf.append(postloginheader);
  		  	    buf.append("</header1>");
  			 }else if(header!=null){
				buf.append("<header1>");
	  		  	buf.append(header);
  		  	    buf.append("</header1>");

				
			}
  			 if(footer!=null){
  			 	buf.append("<footer1>");
  	 		 	buf.append(footer);
  				buf.append("</footer1>");
  			 }
  			 if(sidenav!=null){
  				buf.append("<nav1>");
  		 		buf.append(sidenav);
  				buf.append("</nav1>");
  			}

  			if(pagetitle!=null){
  		    buf.append("<pagetitle1>");
  		 	buf.append(pagetitle);
  			buf.append("</pagetitle1>");
  		}
  		else{
  			buf.append("<pagetitle1>");
  		 	buf.append("untitled");
  			buf.append("</pagetitle1>");
  		}
  			if(layout!=null)
  				buf.append(layout);

  			return buf.toString();
     	}

      /**
       * Loads the settings for one unit: first the page fragments for the unit and context type,
       * then the layout row, and stores both in this instance. The connection is closed before
       * returning, and any failure is logged and swallowed, so callers can use isHeader and
       * isLayout to see what was loaded.
       */
      public void setHeader(String unitid,String contexttype,String page){

		try{
					  // The data source name comes from a configuration lookup on the key
					  // "looknfeel.db" with "PostgresDS" as the second argument.
					  con=BrisanoConnection.getConnection(EbeeConstantsF.get("looknfeel.db","PostgresDS"));
					  hm=new HashMap();



					 // refid is cast to numeric in SQL, so unitid must be a numeric string;
					 // otherwise the query fails, and the exception is logged by the catch below.
					 // The leading constant column is never read.
					 String sql = "select 1,* from configure_looknfeel where refid=CAST(? AS numeric) and idtype=?";

					 PreparedStatement pstmt=con.prepareStatement(sql);
					 pstmt.setString(1,unitid);
					 pstmt.setString(2,contexttype);
					 stmt=pstmt;
	      			 ResultSet rs=pstmt.executeQuery();

					 // Each matching row overwrites the fields, so with two rows the second row's
					 // header, footer, navigation and title are the ones kept.
					 while(rs.next()){
					 		isheader=true;
							header=rs.getString("headerhtml");
						    postloginheader=rs.getString("postloginheaderhtml");
							footer=rs.getString("footerhtml");
							sidenav=rs.getString("navhtml");
							pagetitle=rs.getString("pagetitle");
				 	}
					rs.close();
					stmt.close();

					// Both branches select the same refid and differ only in the leading 1 or 2,
					// so UNION keeps each matching row twice rather than removing it as a
					// duplicate.
					sql = "select 1,* from layout_config where refid=CAST(? AS numeric) union  select 2,* from layout_config where refid=CAST(? AS numeric)";

					pstmt=con.prepareStatement(sql);
					pstmt.setString(1,unitid);
					pstmt.setString(2,unitid);
					stmt=pstmt;
	      			rs=pstmt.executeQuery();
					// only the first layout row is applied
					if(rs.next()){
						islayout=true;
					    alternatebgcolor=rs.getString("alternatebgcolor");
						hm.put("alternatebgcolor",alternatebgcolor);
						alternatetextcolor=rs.getString("alternatetextcolor");
 						hm.put("alternatetextcolor",alternatetextcolor);
 						errormsgcolor=rs.getString("errormsgcolor");
 						hm.put("errormsgcolor",errormsgcolor);
 						coplettitlebackground=rs.getString("coplettitlebackground");
 						hm.put("coplettitlebackground",coplettitlebackground);
						tasktitlefontcolor=rs.getString("tasktitlefontcolor");
 						hm.put("tasktitlefontcolor",tasktitlefontcolor);
						// The field name differs from its column name, colheaderfontcolor.
						colheadertextcolor=rs.getString("colheaderfontcolor");

						copletcontentbackground=rs.getString("copletcontentbackground");
						hm.put("copletcontentbackground",copletcontentbackground);
						portalbackground=rs.getString("portalbackground");
						hm.put("portalbackground",portalbackground);
						portalfonttype=rs.getString("portalfonttype");
						hm.put("portalfonttype",portalfonttype);
						portalfontsize=rs.getString("portalfontsize");
						hm.put("portalfontsize",portalfontsize);
						portalfontcolor=rs.getString("portalfontcolor");
						hm.put("portalfontcolor",portalfontcolor);
						coplettitlefonttype=rs.getString("coplettitlefonttype");
						hm.put("coplettitlefonttype",coplettitlefonttype);
						coplettitlefontsize=rs.getString("coplettitlefontsize");
						hm.put("coplettitlefontsize",coplettitlefontsize);
						coplettitlefontcolor=rs.getString("coplettitlefontcolor");
						hm.put("coplettitlefontcolor",coplettitlefontcolor);
						copletcontentfonttype=rs.getString("copletcontentfonttype");
						hm.put("copletcontentfonttype",copletcontentfonttype);
						copletcontentfontsize=rs.getString("copletcontentfontsize");
						hm.put("copletcontentfontsize",copletcontentfontsize);
						copletcontentfontcolor=rs.getString("copletcontentfontcolor");
						hm.put("copletcontentfontcolor",copletcontentfontcolor);
						// The XML element names follow the field names except for the three
						// backgrounds, written as portalbackgroundcolor, backgroundcolor and
						// titlebackgroundcolor.
						StringBuffer buf=new StringBuffer("<Layout>");
						buf.append("<copletcontentfontsize>");
						buf.append(copletcontentfontsize);
						buf.append("</copletcontentfontsize>");
						buf.append("<copletcontentfonttype>");
						buf.append(copletcontentfonttype);
						buf.append("</copletcontentfonttype>");
						buf.append("<coplettitlefontcolor>");
						buf.append(coplettitlefontcolor);
						buf.append("</coplettitlefontcolor>");
						buf.append("<copletcontentfontcolor>");
						buf.append(copletcontentfontcolor);
						buf.append("</copletcontentfontcolor>");
						buf.append("<coplettitlefontsize>");
						buf.append(coplettitlefontsize);
						buf.append("</coplettitlefontsize>");
						buf.append("<coplettitlefonttype>");
						buf.append(coplettitlefonttype);
						buf.append("</coplettitlefonttype>");
						buf.append("<portalfontcolor>");
						buf.append(portalfontcolor);
						buf.append("</portalfontcolor>");
						buf.append("<portalfontsize>");
						buf.append(portalfontsize);
						buf.append("</portalfontsize>");
						buf.append("<portalfonttype>");
						buf.append(portalfonttype);
						buf.append("</portalfonttype>");
						buf.append("<portalbackgroundcolor>");
						buf.append(portalbackground);
						buf.append("</portalbackgroundcolor>");
						buf.append("<backgroundcolor>");
						buf.append(copletcontentbackground);
						buf.append("</backgroundcolor>");
						buf.append("<tasktitlefontcolor>");
						buf.append(tasktitlefontcolor);
						buf.append("</tasktitlefontcolor>");
						buf.append("<titlebackgroundcolor>");
						buf.append(coplettitlebackground);
						buf.append("</titlebackgroundcolor>");
						buf.append("<copletstyle>");
						// setStyle reads the fields assigned just above, so this call must stay
						// after all of those assignments.
						buf.append(setStyle());
						buf.append("</copletstyle>");
						buf.append("</Layout>");
 						layout = buf.toString();
					}
					rs.close();
					stmt.close();
					// Nulling the handles after closing them keeps the finally block from closing
					// them a second time on the normal path.
					stmt=null;
					con.close();
					con=null;
		}catch(Exception e){
			// The exception is logged and not rethrown; fields assigned before the failure keep
			// their new values, while the rest keep whatever they held before.
			BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"LooknFeel","setHeader(String unitid,String contexttype,String page)",e.getMessage(),e);
		}finally{
			// Closes the statement and connection that are still open after a failure; errors from
			// closing are logged the same way.
			try{
				if(stmt!=null) stmt.close();
  				if(con!=null) con.close();
			}catch(Exception e){
						BrisanoLogger.logException("com.brisano.exception",BrisanoLogger.ERROR,"LooknFeel","setHeader(String unitid,String contexttype,String page)",e.getMessage(),e);
			}
		}
   }//setHeader

 	public String getHeader(){
		return header;
	}

 	public String getPostLoginHeader(){
		return postloginheader;
	}
	public String getFooter(){
		return footer;
	}

	public String getNavigation(){
		return sidenav;
	}


	public String getPageTitle(){
		return pagetitle;
	}

	/**
	 * Returns null until setHeader has run; after a run that finds no layout row it returns an
	 * empty map.
	 */
	public HashMap getLooknFeel(){
		return hm;

	}

	/**
	 * True once any configure_looknfeel row has matched in some setHeader call on this instance.
	 */
	public boolean isHeader(){
		return isheader;
	}

	public boolean isLayout(){
		return islayout;
	}

	/**
	 * Runs one load with fixed arguments; nothing is printed, so results show only through logging
	 * on failure.
	 */
	public static void main(String s[]){
		LooknFeel looknfeel=new LooknFeel();
   		looknfeel.setHeader("13595","entryunitid","GUEST_PAGE");
	}
}
