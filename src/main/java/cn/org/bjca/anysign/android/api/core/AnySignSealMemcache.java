/*
 * Holds a list of SignatureConfig items with a seal id and a SealOriginal. clearAll empties the
 * list and nulls both, and getItems returns the live list for callers to fill.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealOriginal;

import java.util.ArrayList;

public class AnySignSealMemcache {
	
	private ArrayList<SignatureConfig> items;
	
	private SealOriginal sealOriginal;
	
	private String sealId;
	
	public AnySignSealMemcache(){
		items = new ArrayList<SignatureConfig>();
	}
	private void setSealOriginal(SealOriginal sealOriginal){
		this.sealOriginal = sealOriginal;
	}
	private void setSealId(String sealId){
		this.sealId = sealId;
	}
	
	protected final String getSealId(){
		return sealId;
	}
	
	protected final SealOriginal getSealOriginal(){
		return sealOriginal;
	}
	
	
	protected final ArrayList<SignatureConfig> getItems() {
		return items;
	}
	
	public void clearAll(){
		items.clear();
		sealId = null;
		sealOriginal = null;
	}
}
