/*
 * Holds a flag, a list position and an id, all set together by initialize; getValue ignores its
 * argument.
 */
package com.obvolor.UI;

class Boolean_data {


	public boolean boolean1;

	public String id;

	public int position = 0;

	public void initialize(int pos, boolean value,String myid) {
		this.boolean1 = value;
		this.position = pos;
		this.id=myid;
	}


	public boolean getValue(int position) {
		return boolean1;
	}
}
