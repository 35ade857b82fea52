/*
 * Process-wide store, reached through getInstance, for a session's signatures, data objects and
 * cachet objects, plus the current signature id, seal id and a result listener. The lists are
 * created once and only emptied by clearAll, so the getters hand back the same live lists.
 * getInstance uses double-checked locking on a volatile field.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;

import java.util.ArrayList;

public class AnySignMemcache {
	
	private ArrayList<Signature> signatures;
	
	private ArrayList<DataObj> dataObjs;
	
	private ArrayList<CachetObj> cachets;
	
	private String signatureId;
	
	private String sealId;
	
	private OnSignatureResultListener resultListener;
	
	private static volatile AnySignMemcache instance = null; 
	/**
	 * The constructor is public, so instances made directly are separate from the shared one.
	 */
	public AnySignMemcache(){
		signatures = new ArrayList<Signature>();
		dataObjs = new ArrayList<DataObj>();
		cachets = new ArrayList<CachetObj>();
	}
	
	
	public static AnySignMemcache getInstance(){
		if(null == instance) {  
            synchronized (AnySignMemcache.class) {  
                if(null == instance) {  
                    instance = new AnySignMemcache();  
                }  
            }  
        }  
		return instance;
	}

	protected final OnSignatureResultListener getResultListener() {
		return resultListener;
	}
	
	protected final void setResultListener(OnSignatureResultListener resultListener) {
		this.resultListener = resultListener;
	}


	protected final void setSignatureId(String signatureId) {
		this.signatureId = signatureId;
	}

	protected final String getSignatureId() {
		return signatureId;
	}

	protected final void setSealId(String sealId) {
		this.sealId = sealId;
	}
	
	protected final String getSealId() {
		return sealId;
	}
	
	public void clearAll(){
		signatures.clear();
		dataObjs.clear();
		cachets.clear();
		// clearAll keeps the result listener and resets only the data and the ids.
		signatureId = null;
		sealId = null;
	}
	
	
	protected final ArrayList<Signature> getSignatures() {
		return signatures;
	}
	
	protected final ArrayList<DataObj> getDataObjs() {
		return dataObjs;
	}
	
	protected final ArrayList<CachetObj> getCachets() {
		return cachets;
	}
}
