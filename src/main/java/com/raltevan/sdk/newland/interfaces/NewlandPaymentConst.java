/*
 * Groups fixed configuration for a Newland card-reader payment flow as compile-time constants: a
 * display currency code, PIN and track encryption settings, key slot indexes, EMV tag lists,
 * numeric transaction and card type codes, and user-facing prompt and error texts. None of it
 * holds state or runs code, and callers read the values directly. Because they are constants, Java
 * inlines them into the classes that use them, so changing one needs those classes recompiled.
 */
package com.raltevan.sdk.newland.interfaces;

import com.newland.mtype.module.common.pin.PinManageType;

public class NewlandPaymentConst {

	public static final String POS_CURRENCE_DISPLAY	 = "INR";
	
	//Newland Algorithm Configuration (Encryption & Decryption details)
	public interface NewlandAlgorithums {
		/**
		 * Fields declared in an interface are implicitly public, static and final, so these three
		 * act as constants like the rest of the class.
		 */
		PinManageType PIN_MANAGE_TYPE 	= PinManageType.DUKPT;
		String TRACK_ENCRYPT_TYPE 	= "BY_MCP_MODEL";
		boolean IS_UNIONPAY 			= false;
	}
	
	//Newland Key Index configuration
	public static class KeyIndex {
		/**
		 * Slot numbers 1 to 3 are used here, and DEFAULT_EMV_INDEX and DEFAULT_TRACK_EMV_INDEX
		 * share the value 2.
		 */
		public static final int DEFAULT_PIN_WK_INDEX 		= 3;
		public static final int DEFAULT_EMV_INDEX 	 		= 2;
		public static final int DEFAULT_TRACK_WK_INDEX 		= 1;
		public static final int DEFAULT_TRACK_EMV_INDEX 	= 2;
	}
	
	
	//ICC Tag Data Configuration

	public static class IccData  {
		
		/**
		 * These repeat the values of KeyIndex.DEFAULT_PIN_WK_INDEX and KeyIndex.DEFAULT_EMV_INDEX
		 * as separate constants, so editing one class leaves the other unchanged.
		 */
		public static final int DEFAULT_PIN_WK_INDEX 	= 3;
		public static final int DEFAULT_EMV_INDEX		= 2;
		
		/**
		 * CipherTag begins with exactly the characters of PlainTag and continues with more tags.
		 * Editing PlainTag without editing CipherTag breaks that prefix relationship.
		 */
		public static final String PlainTag = "5F204f5F249F169F219A9F029F039F349F129F065F309F4E5A";
		public static final String CipherTag = "5F204f5F249F169F219A9F029F039F349F129F065F309F4E5A579F10828E5F259F079F0D9F0E9F0F9F269F279F369C9F339F379F399F40959B845F2A5F349F099F1A9F1E9F355F28509F088A9F4CDF31DF75DF76DF36";
	}
		
	//Transaction Type Configurations
	  public static class TransactionType 
	    {
	        /**
	         * The codes are not contiguous (1, 3, 4, 12), so they cannot be treated as array
	         * indexes or as a range.
	         */
	        public static final int CASH_AT_POS = 3;
	        
	        public static final int SALE = 1 ;
	        
	        public static final int PRE_AUTH = 12 ;
	        
	        public static final int PURCHES_WITH_CASH_BACK = 4 ;
	    }	  
	  
	//Card Type Supported Configurations
	  public static class CardType 
	  {
	        public static final int COMMON  = 0 ;
	        public static final int ICCARD = 1 ;
	    }

	  public static final String PLZ_INSERT_OR_SWIPE = "Please Insert/Swipe";
	  public static final String PLZ_SWIPE 			= "Please Swipe the card";
	  public static final String INPUT_PIN 			= "Please enter the PIN";
	  public static final String APPLICATION_BLOCK 	= "Application Blocked";
	  public static final String CARD_BLOCK 		= "Card Blocked";
	  public static final String EXPIRES_CARD 		= "Expired Card";
	  public static final String INCORRECT_PIN 		= "Incorrect PIN";
	  public static final String TRANSACTION_DENIAL = "The transaction is denial.";
	
}
