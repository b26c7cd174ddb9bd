/*
 * An ArrayList of plain objects that holds the items of one page of an api list answer; items are
 * added and read through the list's own methods.
 */
package com.garlemex.sdk.model;

import java.util.ArrayList;

/**
 * One page of a list answered by the api: its items.
 * 
 */
public final class Paging extends ArrayList<Object> {

   private static final long serialVersionUID = 1L;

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
   }
}
