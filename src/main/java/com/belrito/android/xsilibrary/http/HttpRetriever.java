/*
 * Makes XSI calls over Apache HttpClient and returns response bodies as Readers, DELETE success as
 * a boolean, or one chosen response header. Each public method builds a fresh client in
 * getNewHttpClient and sends through executeHttpRequest. That method normally adds the
 * Authorization and X-BroadWorks-Protocol-Version headers and follows up to three 302/307 replies
 * itself. checkHTTPErrorCode then turns 4xx/5xx replies into exceptions before getResponseBody
 * decodes the body. The cookies field passes the session from one call's client to the next, so
 * calls on one instance share cookies. With the encoding flag on, charsets go through
 * EncodingHack's static state.
 */
package com.belrito.android.xsilibrary.http;

import android.util.Base64;

import com.belrito.android.utils.Log;
import com.belrito.android.xsilibrary.XsiListener;
import com.belrito.android.xsilibrary.exception.HttpXsiException;
import com.belrito.android.xsilibrary.exception.UnauthorizedXsiException;
import com.belrito.android.xsilibrary.exception.XsiRequestException;
import com.belrito.android.xsilibrary.parser.XsiParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

public class HttpRetriever {

	private final String TAG = getClass().getSimpleName();

	/**
	 * These are the protocol version header values. UVS room calls send 21.0, mobility calls pick
	 * 20.0 or 19.0 from their bAboveR20 flag, and every call through the six-argument
	 * executeHttpRequest sends 20.0.
	 */
	protected static final String SUPPORTED_BW_SERVER_VERSION_FOR_UVS = "21.0";
	protected static final String SUPPORTED_BW_SERVER_VERSION_FOR_MOBILITY_BELOW_20 = "19.0";
	protected static final String SUPPORTED_BW_SERVER_VERSION_FOR_MOBILITY_ABOVE_20 = "20.0";
	protected static final String SUPPORTED_BW_SERVER_VERSION = "20.0";

	/**
	 * requestRetryHandler compares this against executionCount, which includes the failed attempt.
	 * It stops once the count reaches 3, so a request runs at most three times in total.
	 */
	protected static final int NUM_OF_RETRIES = 3;
	/**
	 * getNewHttpClient applies both timeouts to each new client. Connecting may take up to 15 s,
	 * and waiting for data on an open socket up to 20 s.
	 */
	protected static final int HTTP_CONNECTION_TIMEOUT_MILLISECONDS = 15000;
	protected static final int HTTP_SOCKET_TIMEOUT_MILLISECONDS = 20000;
	/**
	 * This caps the loop in executeHttpRequest at three executions, counting the first. If the
	 * third reply is still 302/307, the method returns null, and callers pass that on as a null
	 * result or false.
	 */
	private static final int MAX_REDIRECTS = 3;

	/**
	 * This field is null until the first request completes. After every execution it is replaced
	 * with that client's store, and getNewHttpClient installs it on the next client.
	 */
	private CookieStore cookies;
	private String userAgent;
	private XsiListener listener;
	private boolean allowAllHttpsCertificates;
	/**
	 * When true, response charsets and request Content-Type labels go through EncodingHack instead
	 * of fixed UTF-8 handling.
	 */
	private boolean toUseEncodingHack;

	/**
	 * Creates the retriever with the encoding flag off.
	 */
	public HttpRetriever(String userAgent, boolean allowAllHttpsCertificates,
			XsiListener listener) {
		this(userAgent, allowAllHttpsCertificates, listener, false);
	}

	public HttpRetriever(String userAgent, boolean allowAllHttpsCertificates,
			XsiListener listener, boolean useEncodingHack) {
		this.userAgent = userAgent;
		this.allowAllHttpsCertificates = allowAllHttpsCertificates;
		this.listener = listener;
		this.toUseEncodingHack = useEncodingHack;
	}

	/**
	 * Builds a new client for every call with HTTP/1.1, UTF-8 content charset, both timeouts and
	 * the user agent. When allowAllHttpsCertificates is set it first tries the MySSLSocketFactory
	 * client. Any exception while building that client leaves ret null, so a plain
	 * DefaultHttpClient with the same params is used instead.
	 */
	private DefaultHttpClient getNewHttpClient() {
	    HttpParams params = new BasicHttpParams();
	    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	    HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
	    HttpConnectionParams.setConnectionTimeout(params, HTTP_CONNECTION_TIMEOUT_MILLISECONDS);
	    HttpConnectionParams.setSoTimeout(params, HTTP_SOCKET_TIMEOUT_MILLISECONDS);
	    HttpProtocolParams.setUserAgent(params, this.userAgent);

	    DefaultHttpClient ret = null;

	    try
	    {
	        if (allowAllHttpsCertificates)
	            ret = getMySSLSocketFactoryHttpClient(params);
	    }
	    catch (Exception e)
	    {
	    }

	    if (ret == null) {
	        ret = new DefaultHttpClient(params);
	    }
	    
	    // Only GET requests follow 302/307 automatically; other methods are redirected in executeHttpRequest.
	    ret.setRedirectHandler(new DefaultRedirectHandler() {

			// Starts from the default decision, then vetoes 302 and 307 for any method other than
			// GET. The response therefore comes back to executeHttpRequest, which re-issues the
			// same method and body at the new Location. Other status codes keep the default
			// decision.
			@Override
			public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
				boolean isRedirect = super.isRedirectRequested(response, context);
				if (isRedirect) {
					int statusCode = response.getStatusLine().getStatusCode();
					if (statusCode == HttpStatus.SC_TEMPORARY_REDIRECT
							|| statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
						HttpUriRequest currentRequest = (HttpUriRequest) context
								.getAttribute(ExecutionContext.HTTP_REQUEST);
						if (HttpGet.METHOD_NAME.equalsIgnoreCase(currentRequest.getMethod())) {
							// this is a get request which are fine to pass on the redirected uri.
						} else {
							// this is a post or other request so follow only to get the direct uri.
							isRedirect = false;
						}
					}
				}
				return isRedirect;
			}
	    	
		});

	    // The handler is one static instance shared by every client; it holds no state of its own.
	    ret.setHttpRequestRetryHandler(requestRetryHandler);

	    // Installs the store saved by the previous call, so cookies the server set earlier are
	    // sent again on this call.
	    ret.setCookieStore(cookies);

	    return ret;
	}

	/**
	 * The order of checks matters. The attempt cap comes first. A dropped connection is then
	 * retried even for POST and PUT, and an SSL handshake failure never is. Any other IOException
	 * is retried only for requests without a body, such as GET and DELETE. Example: a PUT whose
	 * first execution hits a socket timeout gets false straight away.
	 */
	private static HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() {
	    public boolean retryRequest(
	            IOException exception,
	            int executionCount,
	            HttpContext context)
	    {
	        if (executionCount >= NUM_OF_RETRIES)
	        {
	            // Do not retry if over max retry count
	            return false;
	        }
	        if (exception instanceof NoHttpResponseException)
	        {
	            // Retry if the server dropped connection on us
	            return true;
	        }
	        if (exception instanceof SSLHandshakeException)
	        {
	            // Do not retry on SSL handshake exception
	            return false;
	        }
	        HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
	        boolean enclosesEntity = (request instanceof HttpEntityEnclosingRequest);
	        if (!enclosesEntity)
	        {
	            // Retry if the request is considered idempotent
	            return true;
	        }
	        return false;
	    }
	};

	/**
	 * Registers plain sockets on port 80 and MySSLSocketFactory on port 443, with
	 * browser-compatible hostname checks. The trust store is a new store of the platform default
	 * type; load(null, null) leaves it empty. Exceptions propagate to getNewHttpClient, which then
	 * falls back to a default client.
	 */
	private DefaultHttpClient getMySSLSocketFactoryHttpClient(HttpParams params) throws Exception
	{
	    KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
	    trustStore.load(null, null);
	    SSLSocketFactory sf = new MySSLSocketFactory(trustStore);
	    sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
	    SchemeRegistry registry = new SchemeRegistry();
	    registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
	    registry.register(new Scheme("https", sf, 443));

	    ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

	    return new DefaultHttpClient(ccm, params);
	}

	/**
	 * Sends a GET with protocol version 20.0 and returns a Reader over the live entity stream, so
	 * the caller reads and closes it. HttpXsiException and XsiRequestException propagate. Any
	 * other exception, such as an IOException, is logged and yields null, as does hitting the
	 * redirect limit.
	 */
	public Reader get(String url, String userid, String password)
			throws HttpXsiException, XsiRequestException {

		Log.d(TAG, url);

		Reader ret = null;
		DefaultHttpClient client = getNewHttpClient();

		try {
		    HttpResponse response;
			response = executeHttpRequest(client, HttpGet.METHOD_NAME, url, null, userid, password);
			if (response != null) {
			    checkHTTPErrorCode(response);

			    HttpEntity httpEntity = response.getEntity();
			    ret = getResponseBody(httpEntity);
			}
		} catch (HttpXsiException e) {
			throw e;
		} catch (XsiRequestException e) {
			throw e;
		} catch (Exception e) {
			Log.e(Log.getTagClient(getClass()), "", e);
		}

		return ret;
	}

	/**
	 * Same flow as get, but the protocol header carries version 21.0.
	 */
	public Reader getUVSRoom(String url, String userid, String password)
			throws HttpXsiException, XsiRequestException {

		Log.d(TAG, url);

		Reader ret = null;
		DefaultHttpClient client = getNewHttpClient();

		try {
			Header header = new BasicHeader("X-BroadWorks-Protocol-Version", SUPPORTED_BW_SERVER_VERSION_FOR_UVS);
			HttpResponse response = executeHttpRequest(client, HttpGet.METHOD_NAME, url, null, userid, password, header);
			if (response != null) {
			    checkHTTPErrorCode(response);

			    HttpEntity httpEntity = response.getEntity();
			    ret = getResponseBody(httpEntity);
			}
		} 
		catch (HttpXsiException e) {
			throw e;
		} 
		catch (XsiRequestException e) {
			throw e;
		} 
		catch (Exception e) {
			Log.e(Log.getTagClient(getClass()), "", e);
		}

		return ret;
	}

	/**
	 * Credentials go to the client's credentials provider for any host and port instead of a
	 * pre-set Authorization header, so the client answers an authentication challenge rather than
	 * sending them up front. The three-argument executeHttpRequest adds no protocol header. The
	 * raw entity is returned without charset decoding.
	 */
	public HttpEntity getConfigAsHttpEntity(String url, String userid, String password)
			throws HttpXsiException, XsiRequestException {

		Log.d(TAG, url);

		HttpEntity ret = null;
		DefaultHttpClient client = getNewHttpClient();
		setCredentials(client, userid, password);

		try {
			HttpResponse response = executeHttpRequest(client, HttpGet.METHOD_NAME, url);
			if (response != null) {
			    checkHTTPErrorCode(response);
				ret = response.getEntity();
			}
		} 
		catch (HttpXsiException e) {
			throw e;
		} 
		catch (XsiRequestException e) {
			throw e;
		} 
		catch (Exception e) {
			Log.e(Log.getTagClient(getClass()), "", e);
		}

		return ret;
	}

	/**
	 * bAboveR20 picks header version 20.0 when true and 19.0 otherwise; the rest matches get.
	 */
	public Reader getMobility(String url, String userid, String password, boolean bAboveR20)
			throws HttpXsiException, XsiRequestException {

		Log.d(TAG, url);

		Reader ret = null;
        DefaultHttpClient client = getNewHttpClient();
        Header header;

		if (bAboveR20)
			header = new BasicHeader("X-BroadWorks-Protocol-Version", SUPPORTED_BW_SERVER_VERSION_FOR_MOBILITY_ABOVE_20);
		else
			header = new BasicHeader("X-BroadWorks-Protocol-Version", SUPPORTED_BW_SERVER_VERSION_FOR_MOBILITY_BELOW_20);

		try {
			HttpResponse response = executeHttpRequest(client, HttpGet.METHOD_NAME, url, null, userid, password, header);
			if (response != null) {
                checkHTTPErrorCode(response);

                HttpEntity httpEntity = response.getEntity();
                ret = getResponseBody(httpEntity);
			}
		} 
		catch (HttpXsiException e) {
			throw e;
		} 
		catch (XsiRequestException e) {
			throw e;
		} 
		catch (Exception e) {
			Log.e(Log.getTagClient(getClass()), "", e);
		}

		return ret;
	}

	/**
	 * Returns true only when the final status is exactly 200. Any other 2xx or 3xx status, for
	 * example 204, yields false; 4xx and 5xx throw; and a null response from the redirect loop
	 * also yields false.
	 */
	public boolean delete(String url, String userid, String password) throws HttpXsiException, XsiRequestException {

		Log.d(TAG, url);

		boolean ret = false;
		DefaultHttpClient client = getNewHttpClient();

		try {
			HttpResponse response = executeHttpRequest(client, HttpDelete.METHOD_NAME, url, null, userid, password);
			if (response != null) {
                checkHTTPErrorCode(response);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();

                Log.d(TAG, Integer.toString(statusCode));
                ret = HttpStatus.SC_OK == statusCode;
			}
		}
		catch (HttpXsiException e) {
			throw e;
		}
		catch (XsiRequestException e) {
			throw e;
		}
		catch (Exception e) {
			Log.e(Log.getTagClient(getClass()), "", e);
		}

		return ret;
	}

	/**
	 * setRequestBody encodes the body as a UTF-8 XML entity. A null body sends the PUT with no
	 * entity at all.
	 */
	public Reader put(String url, String userid, String password, String body)
			throws HttpXsiException, XsiRequestException {

		Log.d(TAG, url);

		Reader ret = null;

		try {
			DefaultHttpClient client = getNewHttpClient();

			HttpResponse response = executeHttpRequest(client, HttpPut.METHOD_NAME, url, body, userid, password);
			if (response != null) {
				checkHTTPErrorCode(response);

			    HttpEntity entity = response.getEntity();
			    ret = getResponseBody(entity);
			}
		}
		catch (HttpXsiException e) {
			throw e;
		}
		catch (XsiRequestException e) {
			throw e;
		}
		catch (Exception e) {
			Log.e(Log.getTagClient(getClass()), "", e);
		}

		return ret;
	}

	/**
	 * Same as put, plus the mobility protocol header chosen by bAboveR20 as in getMobility.
	 */
	public Reader putMobility(String url, String userid, String password, String body, boolean bAboveR20)
			throws HttpXsiException, XsiRequestException {

		Log.d(TAG, url);

		Reader ret = null;

		try {
			DefaultHttpClient client = getNewHttpClient();
			Header header;

			if (bAboveR20)
				header = new BasicHeader("X-BroadWorks-Protocol-Version", SUPPORTED_BW_SERVER_VERSION_FOR_MOBILITY_ABOVE_20);
			else
				header = new BasicHeader("X-BroadWorks-Protocol-Version", SUPPORTED_BW_SERVER_VERSION_FOR_MOBILITY_BELOW_20);

			HttpResponse response = executeHttpRequest(client, HttpPut.METHOD_NAME, url, body, userid, password, header);
			if (response != null) {
				checkHTTPErrorCode(response);

			    HttpEntity entity = response.getEntity();
			    ret = getResponseBody(entity);
			}
		}
		catch (HttpXsiException e) {
			throw e;
		}
		catch (XsiRequestException e) {
			throw e;
		}
		catch (Exception e) {
			Log.e(Log.getTagClient(getClass()), "", e);
		}

		return ret;
	}

	/**
	 * Same flow as put with POST. A non-GET 302/307 reply is followed by executeHttpRequest, which
	 * sends the body again to the new location.
	 */
	public Reader post(String url, String userid, String password, String body)
			throws HttpXsiException, XsiRequestException {

		Log.d(TAG, url);

		Reader ret = null;

		try {
			DefaultHttpClient client = getNewHttpClient();

			HttpResponse response = executeHttpRequest(client, HttpPost.METHOD_NAME, url, body, userid, password);
			if (response != null) {
			    checkHTTPErrorCode(response);

			    HttpEntity entity = response.getEntity();
			    ret = getResponseBody(entity);
			}
		}
		catch (HttpXsiException e) {
			throw e;
		}
		catch (XsiRequestException e) {
			throw e;
		}
		catch (Exception e) {
			Log.e(Log.getTagClient(getClass()), "", e);
		}

		return ret;
	}

	/**
	 * Returns the first response header named by locationHeader instead of the body, or null when
	 * the final response has no such header. The body entity is never read here unless the status
	 * is an error.
	 */
	public Header postUVSRoom(String url, String userid, String password, String body, String locationHeader) throws HttpXsiException, XsiRequestException {

		Log.d(TAG, url);

		Header ret = null;

		try {
			DefaultHttpClient client = getNewHttpClient();

    		Header header = new BasicHeader("X-BroadWorks-Protocol-Version", SUPPORTED_BW_SERVER_VERSION_FOR_UVS);
			HttpResponse response = executeHttpRequest(client, HttpPost.METHOD_NAME, url, body, userid, password, header);
			if (response != null) {
			    checkHTTPErrorCode(response);

			    ret = response.getFirstHeader(locationHeader);
			}
		}
		catch (HttpXsiException e) {
			throw e;
		}
		catch (XsiRequestException e) {
			throw e;
		}
		catch (Exception e) {
			Log.e(Log.getTagClient(getClass()), "", e);
		}

		return ret;
	}

	/**
	 * Passes null credentials and a null header, so neither an Authorization nor a protocol
	 * version header is added.
	 */
	private HttpResponse executeHttpRequest(DefaultHttpClient client, String type, String url)
			throws ClientProtocolException, IOException {
		return executeHttpRequest(client, type, url, null, null, null, null);
	}

	/**
	 * Supplies protocol version 20.0 for callers that do not choose their own.
	 */
	private HttpResponse executeHttpRequest(DefaultHttpClient client,
			String type, String url, String body, String userid, String password)
			throws ClientProtocolException, IOException {
		Header header = new BasicHeader("X-BroadWorks-Protocol-Version", SUPPORTED_BW_SERVER_VERSION);
		return executeHttpRequest(client, type, url, body, userid, password, header);
	}

	/**
	 * Adds Basic credentials in advance only when both userid and password are non-null; the pair
	 * is Base64 encoded with NO_WRAP, so no line break ends up in the header value. The given
	 * header is added too, then the redirect loop runs. Each redirect builds a new request object,
	 * which starts with no headers, so both headers are added again before it is sent.
	 */
	private HttpResponse executeHttpRequest(DefaultHttpClient client,
			String type, String url, String body, String userid, String password, Header header)
			throws ClientProtocolException, IOException {

		HttpResponse ret = null;

		// createRequestForType returns null for any method other than GET, DELETE, POST or PUT,
		// which skips straight to the final return of null.
		HttpRequestBase httpRequest = createRequestForType(type, url, body);
		if (httpRequest != null) {

			if (userid != null && password != null) {
				String authStr = Base64.encodeToString((userid + ":" + password).getBytes(), Base64.NO_WRAP);
				Header basicAuth = new BasicHeader("Authorization", "Basic " + authStr);
				httpRequest.addHeader(basicAuth);
			}
			if (header != null)
				httpRequest.addHeader(header);

			// Handle redirects when using http get method and also using POST method for Broadworks
			int redirs = MAX_REDIRECTS;
			// redirs starts at 3 and the test sees 3, 2 and 1, so there are three executions. If
			// the third still answers 302/307, the rebuilt request is never sent and the loop
			// ends.
			while (redirs-- > 0) {
			    ret = client.execute(httpRequest);
			    // Saves the store after every execution, including redirect replies, so any
			    // cookies the redirect set are kept for the next call.
			    cookies =  client.getCookieStore();
			    
			    int statusCode = ret.getStatusLine().getStatusCode();
				if (HttpStatus.SC_TEMPORARY_REDIRECT == statusCode
						|| HttpStatus.SC_MOVED_TEMPORARILY == statusCode) {
					String newLocation = ret.getFirstHeader("Location").getValue();
					Log.d(TAG, "New location: " + newLocation);
					
					// Same method and the same body string at the new location; for POST and PUT
					// the body is encoded into a new entity.
					httpRequest = createRequestForType(type, newLocation, body);
					
					if (userid != null && password != null) {
						String authStr = Base64.encodeToString((userid + ":" + password).getBytes(), Base64.NO_WRAP);
						Header basicAuth = new BasicHeader("Authorization", "Basic " + authStr);
						httpRequest.addHeader(basicAuth);
					}
					if (header != null)
						httpRequest.addHeader(header);
				}
				else {
					// No more redirects if there's no temporary move or redirect.
					return ret;
				}
			}
		}

		// Unknown method type or too many redirects
		return null;
	}

	/**
	 * Matches names case-sensitively against the library method names, so "get" yields null. Only
	 * POST and PUT get a body.
	 */
	private HttpRequestBase createRequestForType(String type, String url, String body) throws UnsupportedEncodingException {
	    HttpRequestBase httpRequest = null;
		if (HttpGet.METHOD_NAME.equals(type)) {
		    httpRequest = new HttpGet(url);
		} else if (HttpDelete.METHOD_NAME.equals(type))	{
		    httpRequest = new HttpDelete(url);
		} else if (HttpPost.METHOD_NAME.equals(type))	{
		    httpRequest = new HttpPost(url);
		    setRequestBody(((HttpPost) httpRequest), body);
		} else if (HttpPut.METHOD_NAME.equals(type)) {
		    httpRequest = new HttpPut(url);
		    setRequestBody(((HttpPut) httpRequest), body);
		}

		return httpRequest;
	}

    /**
     * The body bytes are always UTF-8; only the Content-Type label varies. With the encoding flag
     * on, EncodingHack labels it ISO-8859-1 if the last response read carried that charset, and
     * UTF-8 otherwise.
     */
    private void setRequestBody(HttpEntityEnclosingRequest httpRequest,
			String body) throws UnsupportedEncodingException {
		if (body != null)
		{
		    Log.d(TAG, "httpRequest: " + body);
		    StringEntity strEntity = new StringEntity(body, HTTP.UTF_8);
		    if (toUseEncodingHack) {
		    	EncodingHack.setContentType(strEntity);
		    } else {
		    	strEntity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/xml; charset=UTF-8")); 
		    }
		    httpRequest.setEntity(strEntity);
		}
	}

	/**
	 * A null host with ANY_PORT makes the scope match every host and port. Nothing is set unless
	 * both user and pass are non-null.
	 */
	private void setCredentials(DefaultHttpClient httpClient, String user, String pass) {

		if (user != null && pass != null) {
			httpClient.getCredentialsProvider().setCredentials(
					new AuthScope(null, AuthScope.ANY_PORT),
					new UsernamePasswordCredentials(user, pass)
			);
		}
	}

	/**
	 * Returns null for a missing entity or content stream. The charset comes from the entity's
	 * Content-Type. With the encoding flag on, EncodingHack records that label and turns
	 * ISO-8859-1 into UTF-8. An unknown charset name makes the InputStreamReader constructor throw
	 * UnsupportedEncodingException, which is an IOException.
	 */
	private Reader getResponseBody(HttpEntity entity) throws IOException {

		InputStreamReader ret = null;

		if (entity != null) {
			InputStream is = entity.getContent();
			if (is != null) {
				String charset = getContentCharSet(entity);
				if (toUseEncodingHack) {
					charset = EncodingHack.extractCharset(charset);
				}
				ret = new InputStreamReader(is, charset);
			}
		}

		return ret;
	}

	/**
	 * Reads the charset parameter of the first Content-Type element, returned as written; for
	 * example "application/xml; charset=utf-8" gives "utf-8". With no Content-Type or no charset
	 * parameter it falls back to HTTP.DEFAULT_CONTENT_CHARSET, which is ISO-8859-1, so with the
	 * encoding flag an unlabelled response is read as UTF-8.
	 */
	private String getContentCharSet(HttpEntity entity) throws ParseException {

		if (entity == null) {
            throw new IllegalArgumentException("HTTP entity may not be null");
        }

        String charset = null;
        if (entity.getContentType() != null) {
            HeaderElement values[] = entity.getContentType().getElements();
            if (values.length > 0) {
                NameValuePair param = values[0].getParameterByName("charset");
                if (param != null) {
                    charset = param.getValue();
                }
            }
        }

        if (charset == null) {
            charset = HTTP.DEFAULT_CONTENT_CHARSET;
        }

        return charset;
	}

	/**
	 * Only 4xx and 5xx count as errors: integer division maps 404 to 4 and 503 to 5, while 2xx and
	 * 3xx pass through untouched. The body is read into a string first for logging and parsing. A
	 * 401 notifies the listener before throwing. Other errors go to XsiParser.checkXsiResponse,
	 * whose XsiRequestException is rethrown as it is. Any other parser failure, or a parse that
	 * throws nothing, ends in HttpXsiException carrying the status and reason phrase.
	 */
	private void checkHTTPErrorCode(HttpResponse response)
			throws HttpXsiException, XsiRequestException {
		int statusCode =  response.getStatusLine().getStatusCode();
		if ((4 == statusCode / 100) || (5 == statusCode / 100))
		{
			String errorString = getResponseAsString(response);
			Log.e(TAG, Integer.toString(response.getStatusLine().getStatusCode()) + " " + errorString);

			if (HttpStatus.SC_UNAUTHORIZED == statusCode) { // For 401
				reportUnauthorized();
				throw new UnauthorizedXsiException();			
			} else { // For other errors including 500
				try
				{
					Reader reader = new InputStreamReader(new ByteArrayInputStream(errorString.getBytes()));
					XsiParser parser = new XsiParser();
					parser.checkXsiResponse(reader);
				}
				catch (XsiRequestException e)
				{
					throw e;
				}
				catch (Exception e)
				{
					throw new HttpXsiException(statusCode, response.getStatusLine().getReasonPhrase());
				}
				throw new HttpXsiException(statusCode, response.getStatusLine().getReasonPhrase());
			}
		}
	}

	/**
	 * Reads the whole body in 1024-character chunks through getResponseBody, so the same charset
	 * handling applies. An IOException while reading leaves ret null. The reader is closed in
	 * finally whenever it was opened.
	 */
	private String getResponseAsString(HttpResponse response) {

		String ret = null;

		HttpEntity entity = response.getEntity();
		Reader oReader = null;

		try {
			oReader = getResponseBody(entity);
			char[] buf = new char[1024];
			int count;
			StringBuilder sb = new StringBuilder();
			// read returns -1 at the end of the stream, which ends the loop.
			while( (count = oReader.read(buf, 0, buf.length)) > 0) {
				sb.append(buf, 0, count);
			}

			ret = sb.toString();
		}
		catch (IOException e) {
		}
		finally {
			if (oReader != null) {
				try {
					oReader.close();
				}
				catch (IOException e) {
				}
			}
		}

		return ret;
	}

	/**
	 * Synchronized on this instance, so 401 replies arriving on several threads reach the listener
	 * one at a time. Nothing happens when no listener was given.
	 */
	private synchronized void reportUnauthorized() {
		if (null != listener) {
			listener.onAuthenticationFailed();
		}
	}

}
