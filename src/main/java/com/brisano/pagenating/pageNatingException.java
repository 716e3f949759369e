/*
 * Checked exception for paging failures that can carry the start and end bounds computed by
 * setBounds; toString chooses its message from their signs.
 */
package com.brisano.pagenating;

public class pageNatingException extends Exception{

	int fromIndex = 0;
	int toIndex = 0;

	/**
	 * Both bounds stay 0 here, so toString reports the equal-bounds message.
	 */
	public pageNatingException()
	{

	}
	public pageNatingException(int fromIndex, int toIndex){
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
	}

	public String toString(){
		if(fromIndex >=0 && toIndex >=0){
			return "PageNating Exception: StartIndex is EndIndex: fromIndex = "+fromIndex +" toIndex = "+toIndex;
		}else{
			return "PageNating Exception: fromIndex or toIndex or(Both) cannot be lessthan 0 : fromIndex = "+fromIndex +" toIndex = "+toIndex;
		}
	}
}
