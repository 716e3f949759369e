/*
 * Thrown by getPagenatingElements when the paged object is not a List; toString gives fixed text.
 */
package com.brisano.pagenating;

class objectNotSupportedException extends pageNatingException
{
   public objectNotSupportedException()
   {

   }
   public String toString()
   {
      return "PageNating Exception: Object Not Supported Exception : PageNating class is looking for List type Object";
   }
}
