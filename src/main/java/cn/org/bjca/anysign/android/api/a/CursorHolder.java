/*
 * Keeps a single Cursor, set after construction, together with a reference count that starts at 1.
 */
package cn.org.bjca.anysign.android.api.a;

import android.database.Cursor;

public final class CursorHolder {

	private Cursor cursor;
	
	private int refCount;
	
	public CursorHolder(){
		
		this.cursor = null;
		this.refCount = 1;
		
	}
	
	private int getCursorCount(){
		
		int count = 0;
		
		// Reports 0 while no cursor has been set.
		if(this.cursor != null)
			count = this.cursor.getCount();
		
		return count;
		
	}
	
	private int nextRef(){
		
		// Post-increment, so the first call returns 1 and leaves 2.
		return this.refCount++;
		
	}
	
	private void closeCursor(){
		
		this.cursor.close();
		
	}
	
	/*
	 * getter & setter
	 */
	public void setCursor(Cursor cursor){
		
		this.cursor = cursor;
		
	}
	
	/*
	 * getter & setter
	 */
	private Cursor getCursor(){
		
		return this.cursor;
		
	}
}
