/*
 * Holds a signer's name, ID number and ID type code as serialized fields. The enum is mapped to
 * the codes "1" to "4" in its declared order.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.json.annotation.SerializedField;

import java.io.Serializable;

public class Signer {
	
	public static enum SignerCardType implements Serializable{
		TYPE_IDENTITY_CARD,//居民身份证
		TYPE_OFFICER_CARD,//军官证
		TYPE_PASSPORT_CARD,//护照
		TYPE_RESIDENT_CARD;//居住证
		
	}
	
	/**
	 * 证件类型(用户输入): 
	 * <pre>1：居民身份证</pre>
	 * <pre>2：军官证</pre>
	 * <pre>3：护照</pre>
	 * <pre>4：居住证</pre>
	 */
	@SerializedField
	protected String IDType = "1";
	
	/**
	 * 签字人姓名
	 */
	@SerializedField
	protected String UName;
	
	/**
	 * 签字人证件号
	 */
	@SerializedField
	protected String IDNumber;
	
	/**
	 * 签字人构造函数，传入姓名、证件号，证件类型为居民身份证
	 * @param userName
	 * @param idNumber
	 */
	public Signer(String userName, String idNumber){
		// A null or empty name or number makes the constructor return early, leaving UName and
		// IDNumber null and IDType at its "1" default.
		if (userName == null || userName.length() == 0)
			return ;
		if (idNumber == null || idNumber.length() == 0)
			return;
		
		this.UName = userName;
		this.IDNumber = idNumber;
		this.IDType = "1";
	}
	
	public Signer(String userName, String idNumber, SignerCardType cardType) {
		
		if (userName == null || userName.length() == 0)
			return ;
		if (idNumber == null || idNumber.length() == 0)
			return;
		
		this.UName = userName;
		this.IDNumber = idNumber;
		
		// A switch on an enum dereferences it, so a null cardType throws NullPointerException
		// here, after the name and number are already set.
		switch (cardType) {
		case TYPE_IDENTITY_CARD:
			IDType = "1";
			break;
		case TYPE_OFFICER_CARD:
			IDType = "2";
			break;
		case TYPE_PASSPORT_CARD:
			IDType = "3";
			break;
		case TYPE_RESIDENT_CARD:
			IDType = "4";
			break;
		default:
			IDType = "1";
			break;
		}
		
		
	}
	

}
