/*
 * Turns SDK value objects into JSON POST calls. Each static method creates a new BaseService for
 * the given URL, sets a JSON Content-Type header, serializes its request object with
 * ObjectMapperUtil, wraps the bytes in a single HTTP entity and runs BaseService.execute. It then
 * hands the BaseService back so the caller can read getResponseCode and getResponse. A fresh
 * BaseService is needed per call because BaseService.executeRequest shuts down its connection
 * manager in a finally block, which leaves the client unusable afterwards. The two authorization
 * methods first assemble a TransactionVO from stored session data, and authRequest and the RkiVO
 * overload of getDigitalKeyFromServer handle failures differently from the rest.
 */
package com.raltevan.sdk.service;

import android.content.Context;

import com.raltevan.sdk.exception.ServiceCallException;
import com.raltevan.sdk.interfaces.PaymentTransactionConstants;
import com.raltevan.sdk.miura.request.HostRequest;
import com.raltevan.sdk.util.ObjectMapperUtil;
import com.raltevan.sdk.util.SharedPreferenceDataUtil;
import com.raltevan.sdk.vo.AcquirerEmiDetailsVO;
import com.raltevan.sdk.vo.BaseVO;
import com.raltevan.sdk.vo.CFGFilesVO;
import com.raltevan.sdk.vo.CustomerDetailsVO;
import com.raltevan.sdk.vo.FileRequestVO;
import com.raltevan.sdk.vo.LoginRequestVO;
import com.raltevan.sdk.vo.NotificationVO;
import com.raltevan.sdk.vo.RKI_Checkvo;
import com.raltevan.sdk.vo.RkiVO;
import com.raltevan.sdk.vo.SwipePinAndSchemeVO;
import com.raltevan.sdk.vo.TransactionVO;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;

/**
 * Has no instance state and every method is static and independent, so calls can be made in any
 * order and from separate threads without sharing a client.
 */
public class ServiceInitiation  implements PaymentTransactionConstants
{
	/** Static variable used in all over service initiation for content type values */
	public static final String CONTENT_TYPE = "Content-Type";

	/** Static variable used in all over service initiation for application json type values */
	public static final String APPLICATION_TYPE_JSON = "application/json";

	/**
	 * Sends the login payload as a StringEntity rather than raw bytes. Any exception caught here
	 * is rethrown as a new ServiceCallException carrying only e.getMessage(), so the caller loses
	 * the original type and stack.
	 */
	public static BaseService authRequest(String url, LoginRequestVO requestVo) throws ServiceCallException {
		BaseService baseService = null;
		try {
			baseService = new BaseService(url);
			baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);
			String requestString = ObjectMapperUtil.convertObjectToJSONString(requestVo);
			ArrayList<HttpEntity> entities  = null;
			if(requestString != null)
			{
			    entities = new ArrayList<HttpEntity>();
			    entities.add(new StringEntity(requestString));
			    baseService.execute(entities);
			}
			else
			{
			    // When serialization yields null, no request is sent and the method returns null
			    // instead of an unexecuted service, so callers must null-check the result.
			    baseService = null;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw new ServiceCallException(e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceCallException(e.getMessage());
		}
		return baseService;
	}

	/**
	 * Unlike authRequest, this and the following senders catch nothing, so a ServiceCallException
	 * from execute reaches the caller unchanged.
	 */
	public static BaseService voidTransactionRequest(String url, TransactionVO requestVo) throws ServiceCallException {
		BaseService baseService = null;
			baseService = new BaseService(url);
			baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);
			byte[] byteDataRequest = ObjectMapperUtil.convertObjectToJSONByteArray(requestVo);
			ArrayList<HttpEntity> entities  = null;
			// If serialization yields null, execute is skipped. The returned service then still
			// has a null response and a response code of 0 (the field defaults), which lets
			// callers tell that nothing was sent.
			if(byteDataRequest != null) {
			    entities = new ArrayList<HttpEntity>();
			    entities.add(new ByteArrayEntity(byteDataRequest));
			    baseService.execute(entities);
			}
		return baseService;
	}
	
	/**
	 * Takes the URL before the request object, whereas most senders below take it last, so
	 * argument order must be checked when calling.
	 */
	public static BaseService getServerTime(Context context, String url, BaseVO requestVo) throws ServiceCallException {
		BaseService baseService = null;
			baseService = new BaseService(url);
			baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);
			byte[] byteDataRequest = ObjectMapperUtil.convertObjectToJSONByteArray(requestVo);
			ArrayList<HttpEntity> entities  = null;
			if(byteDataRequest != null) {
			    entities = new ArrayList<HttpEntity>();
			    entities.add(new ByteArrayEntity(byteDataRequest));
			    baseService.execute(entities);
			}
		return baseService;
	}
	
	/**
	 * Builds the transaction request itself from stored session data and the given arguments
	 * instead of taking a ready TransactionVO, then posts it like the other senders.
	 */
	public static BaseService getOnlineAuthorizationResponse(Context context, HostRequest hostRequest, String url, String transactionType, CustomerDetailsVO customerDetailsVO, String invoiceNo) throws ServiceCallException {
		BaseService baseService = null;
		SharedPreferenceDataUtil preferenceDataUtil = new SharedPreferenceDataUtil(context);
		TransactionVO transactionVO = new TransactionVO();
		// Resolves the user id from the current login id. The same lookup is repeated on the next
		// line to build the token key.
		transactionVO.setUserId(preferenceDataUtil.getUserIdByEmailOrMobileNo(preferenceDataUtil.getCurrentUserLoginId()));
		// The token is read under the user id followed by the suffix "token"; for example, a user
		// id of 42 gives the key "42token".
		transactionVO.setToken(preferenceDataUtil.getToken(preferenceDataUtil.getUserIdByEmailOrMobileNo(preferenceDataUtil.getCurrentUserLoginId()) + "token"));
		transactionVO.setMerchantId(preferenceDataUtil.getMerchantId());
		// Defaults the fallback flag to the string "false" when it is unset, so the serialized
		// request always carries a value. This writes into the caller's HostRequest object, which
		// keeps the value after the call returns.
		if(hostRequest.getIsFallbackTransaction() == null)
		    hostRequest.setIsFallbackTransaction("false");
		transactionVO.setPaymentType(transactionType);
		transactionVO.setCustomerDetails(customerDetailsVO);
		transactionVO.setHostRequest(hostRequest);
		transactionVO.setMerchantRefInvoiceNo(invoiceNo);
			baseService = new BaseService(url);
			baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);
			byte[] byteDataRequest = ObjectMapperUtil.convertObjectToJSONByteArray(transactionVO);
			ArrayList<HttpEntity> entities  = null;
			if(byteDataRequest != null) {
			    entities = new ArrayList<HttpEntity>();
			    entities.add(new ByteArrayEntity(byteDataRequest));
			    baseService.execute(entities);
			}
		return baseService;
	}
	
	/**
	 * Uses the same session-based setup as getOnlineAuthorizationResponse, but the body pairs the
	 * transaction with EMI details.
	 */
	public static BaseService getEMIOnlineAuthorizationResponse(Context context, HostRequest hostRequest, String url, String transactionType, CustomerDetailsVO customerDetailsVO, String invoiceNo, AcquirerEmiDetailsVO emiRequestVO) throws ServiceCallException {
		BaseService baseService = null;
		TransactionVO transactionVO = new TransactionVO();
		SharedPreferenceDataUtil preferenceDataUtil = new SharedPreferenceDataUtil(context);
		transactionVO.setUserId(preferenceDataUtil.getUserIdByEmailOrMobileNo(preferenceDataUtil.getCurrentUserLoginId()));
		transactionVO.setToken(preferenceDataUtil.getToken(preferenceDataUtil.getUserIdByEmailOrMobileNo(preferenceDataUtil.getCurrentUserLoginId()) + "token"));
		transactionVO.setMerchantId(preferenceDataUtil.getMerchantId());
		if(hostRequest.getIsFallbackTransaction() == null)
		    hostRequest.setIsFallbackTransaction("false");
		transactionVO.setPaymentType(transactionType);
		transactionVO.setCustomerDetails(customerDetailsVO);
		transactionVO.setHostRequest(hostRequest);
		transactionVO.setMerchantRefInvoiceNo(invoiceNo);
			baseService = new BaseService(url);
			baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);
			// Serializing a list produces a two-element JSON array with the transaction first and
			// the EMI details second, and the insertion order here fixes which element is which in
			// the body.
			ArrayList<Object> objects = new ArrayList<Object>();
			objects.add(transactionVO);
			objects.add(emiRequestVO);
			byte[] byteDataRequest = ObjectMapperUtil.convertObjectToJSONByteArray(objects);
			ArrayList<HttpEntity> entities  = null;
			if(byteDataRequest != null) {
			    entities = new ArrayList<HttpEntity>();
			    entities.add(new ByteArrayEntity(byteDataRequest));
			    baseService.execute(entities);
			}
		return baseService;
	}
	
	/**
	 * Posts the given TransactionVO as it is, with no session fields filled in here, unlike the
	 * two authorization methods above.
	 */
	public static BaseService sendTerminalTransactionStatus(Context context, TransactionVO requestVo, String url) throws ServiceCallException {
		BaseService baseService = null;
		
			baseService = new BaseService(url);
			baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);
			byte[] byteDataRequest = ObjectMapperUtil.convertObjectToJSONByteArray(requestVo);
			ArrayList<HttpEntity> entities  = null;
			if(byteDataRequest != null) {
			    entities = new ArrayList<HttpEntity>();
			    entities.add(new ByteArrayEntity(byteDataRequest));
			    baseService.execute(entities);
			}
		return baseService;
	}
	
	public static BaseService getTransactionDetails(Context context, TransactionVO requestVo, String url) throws ServiceCallException {
		BaseService baseService = null;
		
			baseService = new BaseService(url);
			baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);
			byte[] byteDataRequest = ObjectMapperUtil.convertObjectToJSONByteArray(requestVo);
			ArrayList<HttpEntity> entities  = null;
			if(byteDataRequest != null) {
			    entities = new ArrayList<HttpEntity>();
			    entities.add(new ByteArrayEntity(byteDataRequest));
			    baseService.execute(entities);
			}
		return baseService;
	}
	
	public static BaseService getPinOptionAndScheme(Context context, SwipePinAndSchemeVO requestVo, String url) throws ServiceCallException {
		BaseService baseService = null;
		
			baseService = new BaseService(url);
			baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);
			byte[] byteDataRequest = ObjectMapperUtil.convertObjectToJSONByteArray(requestVo);
			ArrayList<HttpEntity> entities  = null;
            if(byteDataRequest != null) {
                entities = new ArrayList<HttpEntity>();
                entities.add(new ByteArrayEntity(byteDataRequest));
                baseService.execute(entities);
            }
		return baseService;
	}
	
	public static BaseService getSMSEmailStatus(Context context, NotificationVO smsAndEmailStatusRequestVO, String url) throws ServiceCallException {
		BaseService baseService = null;
		
			baseService = new BaseService(url);
			baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);
			byte[] byteDataRequest = ObjectMapperUtil.convertObjectToJSONByteArray(smsAndEmailStatusRequestVO);
			ArrayList<HttpEntity> entities  = null;
			if(byteDataRequest != null) {
			    entities = new ArrayList<HttpEntity>();
			    entities.add(new ByteArrayEntity(byteDataRequest));
			    baseService.execute(entities);
			}
		return baseService;
	}
	
	public static BaseService getFilesFromHost(Context context, FileRequestVO fileRequestVO, String url) throws ServiceCallException {
		BaseService baseService = null;
		
			baseService = new BaseService(url);
			baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);
			byte[] byteDataRequest = ObjectMapperUtil.convertObjectToJSONByteArray(fileRequestVO);
			ArrayList<HttpEntity> entities  = null;
			if(byteDataRequest != null) 
			{
				entities = new ArrayList<HttpEntity>();
				entities.add(new ByteArrayEntity(byteDataRequest));
				baseService.execute(entities);
			}
		return baseService;
	}
	
	public static BaseService getMiuraOSUpdate(Context context, BaseVO fileRequestVO, String url) throws ServiceCallException {
		BaseService baseService = null;
		
			baseService = new BaseService(url);
			baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);
			byte[] byteDataRequest = ObjectMapperUtil.convertObjectToJSONByteArray(fileRequestVO);
			ArrayList<HttpEntity> entities  = null;
			if(byteDataRequest != null) {
			    entities = new ArrayList<HttpEntity>();
			    entities.add(new ByteArrayEntity(byteDataRequest));
			    baseService.execute(entities);
			}
		return baseService;
	}
	
	public static BaseService getDeviceUpdates(Context context, BaseVO fileRequestVO, String url) throws ServiceCallException {
		BaseService baseService = null;
		
			baseService = new BaseService(url);
			baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);
			byte[] byteDataRequest = ObjectMapperUtil.convertObjectToJSONByteArray(fileRequestVO);
			ArrayList<HttpEntity> entities  = null;
			if(byteDataRequest != null) {
			    entities = new ArrayList<HttpEntity>();
			    entities.add(new ByteArrayEntity(byteDataRequest));
			    baseService.execute(entities);
			}
		return baseService;
	}
	
	public static BaseService getCFGUpdates(Context context, CFGFilesVO fileRequestVO, String url) throws ServiceCallException {
		BaseService baseService = null;
		
			baseService = new BaseService(url);
			baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);
			byte[] byteDataRequest = ObjectMapperUtil.convertObjectToJSONByteArray(fileRequestVO);
			ArrayList<HttpEntity> entities  = null;
			if(byteDataRequest != null) {
			    entities = new ArrayList<HttpEntity>();
			    entities.add(new ByteArrayEntity(byteDataRequest));
			    baseService.execute(entities);
			}
		return baseService;
	}
	
	public static BaseService getEMIBankList(Context context, BaseVO requestVO, String url) throws ServiceCallException {
		BaseService baseService = null;
		
			baseService = new BaseService(url);
			baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);
			byte[] byteDataRequest = ObjectMapperUtil.convertObjectToJSONByteArray(requestVO);
			ArrayList<HttpEntity> entities  = null;
            if(byteDataRequest != null) {
                entities = new ArrayList<HttpEntity>();
                entities.add(new ByteArrayEntity(byteDataRequest));
                baseService.execute(entities);
            }
		return baseService;
	}
	
	/**
	 * This overload does not declare ServiceCallException. Failures from execute are printed and
	 * swallowed, so the caller always receives the service and must inspect its response code and
	 * body to detect a failed call.
	 */
	public static BaseService getDigitalKeyFromServer(Context context, String url, final RkiVO vo)  {
		BaseService baseService = null;
			baseService = new BaseService(url);
			baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);
			try {
				byte[] byteDataRequest = ObjectMapperUtil.convertObjectToJSONByteArray(vo);
				ArrayList<HttpEntity> entities  = null;
                if(byteDataRequest != null) {
                    entities = new ArrayList<HttpEntity>();
                    entities.add(new ByteArrayEntity(byteDataRequest));
                    baseService.execute(entities);
                }
			} catch (ServiceCallException e) {
				e.printStackTrace();
			}
		return baseService;
	}
	/**
	 * The overload is chosen by the static type of vo. With an RKI_Checkvo argument, errors from
	 * execute propagate to the caller instead of being swallowed as in the RkiVO version.
	 */
	public static BaseService getDigitalKeyFromServer(Context context, String url, final RKI_Checkvo vo) throws ServiceCallException {
		BaseService baseService = null;
			baseService = new BaseService(url);
			baseService.addHeader(CONTENT_TYPE, APPLICATION_TYPE_JSON);
			byte[] byteDataRequest = ObjectMapperUtil.convertObjectToJSONByteArray(vo);
			ArrayList<HttpEntity> entities  = null;
            if(byteDataRequest != null) {
                entities = new ArrayList<HttpEntity>();
                entities.add(new ByteArrayEntity(byteDataRequest));
                baseService.execute(entities);
            }
		return baseService;
	}
	
}
