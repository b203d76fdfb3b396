/*
 * Holds one table row as name, number and phone strings, plus a selected flag.
 */
package com.obvolor.DataBase;

public class VTSData {
      public String name="",number="",phNo="";
      private boolean selected;
      public boolean isSelected() {
  		return selected;
  	}

  	public void setSelected(boolean selected) {
  		this.selected = selected;
  	}

}
