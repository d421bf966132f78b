package com.raltevan.sdk.service;

import com.raltevan.sdk.enums.ErrorCodeEnum;
import com.raltevan.sdk.exception.ServiceCallException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;

/**
 * One instance holds a single client, URL, header list and last response. It serves one request
 * only, because executeRequest shuts the connection manager down when it finishes.
 */
public class BaseService {
	
	
	/**
	 * Both limits are in milliseconds: 90000 ms is 90 seconds for connecting and another 90
	 * seconds for each read.
	 */
	public static final int SERVICE_CONNECTION_TIMEOUT = 90000;
	private DefaultHttpClient client;
	
	private String url;
	private ArrayList<NameValuePair> params;
	private ArrayList<NameValuePair> headers;
	
	//Request Read Timeout
	public static final int SOCKET_TIMEOUT = 90000;
	
	private byte[] response;
	private int responseCode;
	/** Response  Message */
	private String errorMessage;
	
	/** Error message of the response.
     * @return the errorMessage
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /** Error message to set for response .
     * @param errorMessage  the errorMessage to set
     */
    public void setErrorMessage( final String errorMessage )
    {
        this.errorMessage = errorMessage;
    }

	
	public int getResponseCode() {
		return responseCode;
	}
	
	public byte[] getResponse() {
		return response;
	}
	
	public void setResponseCode(final int responseCode) {
		this.responseCode = responseCode;
	}
	
	public void setResponse(final byte[] response) {
		this.response = response;
	}
	
	/** Static variable used in all over service initiation for content type values */
	public static final String CONTENT_TYPE = "Content-Type";
	
	/** Static variable used in all over service initiation for application json type values */
	public static final String APPLICATION_TYPE_JSON = "application/json";

	public BaseService(String url) {
		
		HttpParams httpParameters = new BasicHttpParams();

        // Read timeout and connection timeout, both in milliseconds.
        HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);
        HttpConnectionParams.setConnectionTimeout(httpParameters, SERVICE_CONNECTION_TIMEOUT);
        // Zero retries with request-sent retry off, so a payment POST is never sent twice after an
        // I/O failure.
        DefaultHttpRequestRetryHandler retryhandler = new DefaultHttpRequestRetryHandler(0, false);
        SchemeRegistry registry = new SchemeRegistry();
        // Plain "http" URLs with no port go to 8080, not 80. "https" uses TlsSniSocketFactory on
        // 443.
        registry.register(new Scheme("http",new PlainSocketFactory(), 8080));
        registry.register(new Scheme("https",new TlsSniSocketFactory(),443));
        
        // A thread-safe connection manager; it is shut down after the first request.
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParameters, registry);
        
        client = new DefaultHttpClient(ccm, httpParameters);
        
        client.setHttpRequestRetryHandler(retryhandler );
		this.url = url;

		params = new ArrayList<NameValuePair>();
		headers = new ArrayList<NameValuePair>();
	}
	
	/**
	 * Builds the same client as the one-argument constructor; the boolean is ignored.
	 */
	public BaseService(String url,boolean bool) {
		
		HttpParams httpParameters = new BasicHttpParams();

        // Read timeout and connection timeout, both in milliseconds.
        HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);
        HttpConnectionParams.setConnectionTimeout(httpParameters, SERVICE_CONNECTION_TIMEOUT);
        DefaultHttpRequestRetryHandler retryhandler = new DefaultHttpRequestRetryHandler(0, false);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http",new PlainSocketFactory(), 8080));
        registry.register(new Scheme("https",new TlsSniSocketFactory(),443));
        
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParameters, registry);
        
        client = new DefaultHttpClient(ccm, httpParameters);
        
        client.setHttpRequestRetryHandler(retryhandler );
		this.url = url;

		params = new ArrayList<NameValuePair>();
		headers = new ArrayList<NameValuePair>();
	}

	/**
	 * To add Params details to list
	 * @param name
	 * @param value
	 */
	public void addParam(String name, String value) {
		// Values added here are stored but never sent by execute.
		params.add(new BasicNameValuePair(name, value));
	}

	/**
	 * To add Header details to list
	 * @param name
	 * @param value
	 */
	public void addHeader(String name, String value) {
		headers.add(new BasicNameValuePair(name, value));
	}

	/**
	 * To initiate login request to the server
	 * @param username
	 * @param password
	 * @param arrayList
	 * @throws ServiceCallException
	 */
	public void loginAuthenicationRequest(String username, String password,
			ArrayList<HttpEntity> arrayList) throws ServiceCallException {
		try {
		    
			// Credentials apply to any host and realm. The preemptive-auth context built below is
			// never passed to the request, so it has no effect on sending.
			final AuthScope as = AuthScope.ANY;
			final UsernamePasswordCredentials upc = new UsernamePasswordCredentials(
					username, password);
			((AbstractHttpClient) this.client).getCredentialsProvider().setCredentials(as,
					upc);
			final BasicHttpContext localContext = new BasicHttpContext();
			
			final BasicScheme scheme = new BasicScheme();
			localContext.setAttribute("preemptive-auth", scheme);
			// Sends the entities through the same single-use client, so this instance cannot make
			// a second request afterwards.
			execute(arrayList);
		} catch (NumberFormatException e) {
		    // Number and argument errors, such as a malformed URL or port, are reported as an
		    // invalid URL.
		    throw new ServiceCallException(ErrorCodeEnum.URL_IS_INVALID.toString());
		} catch (IllegalArgumentException e) {
		    throw new ServiceCallException(ErrorCodeEnum.URL_IS_INVALID.toString());
		}
	}

	/**
	 * To set Details of the request using post method
	 * @param entities
	 * @param request
	 */
	private void addEntities(ArrayList<HttpEntity> entities, HttpPost request) {

		Iterator<HttpEntity> it = entities.iterator();
		while (it.hasNext()) {
			// An HttpPost holds only one entity, so each call replaces the last one. When several
			// entities are given, only the last is sent.
			request.setEntity(it.next());
		}
	}

	/**
	 * To initialize request  to the server using post method
	 * @throws ServiceCallException 
	 */
	public void execute(ArrayList<HttpEntity> entities) throws ServiceCallException {
		
		try {
			HttpPost request = null;
			
			request = new HttpPost(url);
			
			// Headers are added in the order they were registered, and duplicates are all sent.
			for (NameValuePair h : headers) {
				request.addHeader(h.getName(), h.getValue());
			}
			// An empty list sends a POST with no body; a null list throws NullPointerException
			// here.
			if (!entities.isEmpty()) {
				addEntities(entities, request);
			}
			executeRequest(request, url);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			throw new ServiceCallException(ErrorCodeEnum.URL_IS_INVALID.toString());
		}
	}
	
	/**
	 * To initialize request  to the server using post method
	 * @param request
	 * @param url
	 * @throws ServiceCallException
	 */
	private void executeRequest(HttpUriRequest request, String url) throws ServiceCallException {
	
		// The status code is recorded for any HTTP response, including error statuses. Only
		// transport failures raise ServiceCallException.
		try {
			final HttpResponse httpResponse = client.execute(request);
			
			
			setResponseCode(httpResponse.getStatusLine().getStatusCode());

			final HttpEntity entity = httpResponse.getEntity();
			
			// With no entity, the response keeps its earlier value, which is null on a fresh
			// instance.
			if (entity != null) {
				final InputStream is = entity.getContent();
				final byte[] responseData = IOUtils.toByteArray(is);
				is.close();
				setResponse(responseData);
			}

		}  catch (SocketTimeoutException e) {
			e.printStackTrace();
			throw new ServiceCallException(ErrorCodeEnum.SERVER_CONNECTION_TIMEOUT_EXCEPTION.toString());
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			throw new ServiceCallException(ErrorCodeEnum.CLIENT_PROTOCOL_EXCEPTION.toString());
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			throw new ServiceCallException(ErrorCodeEnum.SERVER_CONNECTION_TIMEOUT_EXCEPTION.toString());
		}  catch (InterruptedIOException e) {
			e.printStackTrace();
			throw new ServiceCallException(ErrorCodeEnum.INTERRUPTED_IO_EXCEPTION.toString());
		}  catch (IOException e) {
			e.printStackTrace();
			throw new ServiceCallException(ErrorCodeEnum.SERVICE_IO_EXCEPTION.toString());
		} catch (Exception e) {
			e.printStackTrace();
			throw new ServiceCallException(ErrorCodeEnum.SERVICE_UNKNOWN_EXCEPTION.toString());
		} finally {
			// Runs on both success and failure. It closes every connection of this client, so this
			// BaseService cannot send again.
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Method getHttpGet.
	 * @param serviceUrl String
	 * @return HttpGet
	 */
	public static HttpGet getHttpGet(String serviceUrl) {
		HttpGet httpGet = new HttpGet(serviceUrl);
		return httpGet;
	}

	/**
	 * Gets the client object.
	 *
	 * @return the client object
	 */
	public static HttpClient getClientObject() {
		// A plain client with default parameters: none of the timeouts, the no-retry policy or the
		// scheme registry set up in the constructors.
		HttpClient client = new DefaultHttpClient();
		return client;
	}

	/**
	 * To get the constant value of content type values
	 * @return
	 */
	public static String getContentType() {
		return CONTENT_TYPE;
	}

	/**
	 * To get the constant value of application json type values
	 * @return
	 */
	public static String getJSONResponseType() {
		return APPLICATION_TYPE_JSON;
	}

	/**
	 * Method getHttpPost.
	 * @param serviceUrl String
	 * @return HttpPost
	 */
	public static HttpPost getHttpPost(String serviceUrl) {
		
		HttpPost httppost = new HttpPost(serviceUrl);
		return httppost;
	}
	
}
