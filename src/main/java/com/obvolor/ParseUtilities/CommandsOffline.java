/*
 * Plain holder for one offline command row: icon, description, command and series.
 */
package com.obvolor.ParseUtilities;

public class CommandsOffline  {

	public String icon = "";
	public String desc = "";
	public String cmd="";
	public String series="";
	
	
	public CommandsOffline() {

	}

}
