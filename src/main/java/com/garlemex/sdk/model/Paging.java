package com.garlemex.sdk.model;

import java.util.ArrayList;

/**
 * One page of a list answered by the api: its items, the total count and the
 * URLs of the previous and next pages.
 * 
 */
public final class Paging extends ArrayList<Object> {

   private static final long serialVersionUID = 1L;

   /** total count of items, -1 if unknown */
   private final int total;

   /** URL of the previous page, or null */
   private final String prev;

   /** URL of the next page, or null */
   private final String next;

   /**
    * Creates an empty page.
    * 
    * @param total
    *           the total count, -1 if unknown
    * @param prev
    *           the previous page's URL, or null
    * @param next
    *           the next page's URL, or null
    */
   public Paging(int total, String prev, String next) {
      super();
      this.total = total;
      this.prev = prev;
      this.next = next;
   }

   /**
    * @return the total count of items, -1 if unknown
    */
   public int getTotal() {
      return total;
   }

   /**
    * @return the previous page's URL, or null
    */
   public String getPrev() {
      return prev;
   }

   /**
    * @return the next page's URL, or null
    */
   public String getNext() {
      return next;
   }
}
