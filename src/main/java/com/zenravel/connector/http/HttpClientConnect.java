/*
 * Wraps one request made with Apache Commons HttpClient 3. create picks the method object for a
 * URL and verb, the setParameters methods fill its query string, body and headers, and call or
 * getResponse runs it and reads the body as text. State lives in fields, so the order is create,
 * then parameters and options, then call. Status codes of 400 or above are posted on the default
 * EventBus as an HttpError. When a call fails with an exception, its text is kept in error and
 * status 1001 is used when no status was received.
 */
package com.zenravel.connector.http;

import com.zenravel.commons.utils.HttpError;
import com.zenravel.connector.enums.HTTPOperation;
import com.zenravel.connector.exception.DataException;
import com.zenravel.connector.exception.HttpException;
import com.zenravel.connector.exception.ServiceException;
import com.zenravel.connector.http.security.ISecurity;

import com.zenravel.connector.model.security.AuthenticateSecurity;
import com.zenravel.plugin.drupal.exception.DrupalException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HeaderElement;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.HeadMethod;
import org.apache.commons.httpclient.methods.OptionsMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;
import org.apache.commons.io.IOUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class HttpClientConnect implements IHttpConnect {
    //==========================================================================================
    // ATTRIBUTES
    //==========================================================================================

    public static final String CONTENT_TYPE = "application/x-www-form-urlencoded";
    /**
     * Used with PARAMETER_SEPARATOR to join PUT pairs as name=value&name=value.
     */
    private static final String NAME_VALUE_SEPARATOR = "=";
	private static final String PARAMETER_SEPARATOR = "&";

    private int _readTimeOut;
    private int _retry;
    /**
     * Applied to the client and method just before execution; dropped by clear.
     */
    protected ISecurity _security;
    protected HTTPOperation operation;
    protected String url;
    private String encoding;
    private String cookiePolicy;
    private int _statusCode;
    private int _timeOut;
    /**
     * Status set when the call throws before any response code was received.
     */
    public static final int ERROR_CODE_UKNOW_HOST                             = 1001;
    /**
     * Set only when a call fails, as "class : message"; clear does not reset it, so it holds the
     * latest failure's text.
     */
    protected String error;

    /**
     * Elements of the Set-Cookie header from the latest response that had one; a later response
     * without it leaves the old value.
     */
    private HeaderElement[] responseCookie;

    /**
     * Request object built by create; every setParameters method and call act on it, so create
     * must come first.
     */
    private HttpMethodBase method;


    //==========================================================================================
    // CONSTRUCTORS
    //==========================================================================================

	public HttpClientConnect() {
		// Registers https globally with an SSL socket factory on port 443 each time an instance is
		// built, replacing the registration for the whole process.
		Protocol https = new Protocol("https", new SSLProtocolSocketFactory(), 443);
		Protocol.registerProtocol("https", https);
	}


    //==========================================================================================
    // METHODS
    //==========================================================================================


    @Override
    public void create(String url, boolean isGet, ISecurity security) throws HttpException {
        this.url = url;
        this.operation = isGet ? HTTPOperation.GET : HTTPOperation.POST;
        this.method    = isGet ? this.buildGetMethod() : this.buildPostMethod();
        if (security != null && security instanceof AuthenticateSecurity) {
            this._security = (AuthenticateSecurity) security;
        }
    }

    @Override
    public void create(final String url, final HTTPOperation op, final ISecurity security) throws DataException {
        this.url = url;
        this.operation = op;
        this.method    = this.buildMethod(this.operation);
        if (security != null && security instanceof ISecurity) {
            this._security = security;
        }
    }
    private HttpMethodBase buildMethod(HTTPOperation operation)
    {
        HttpMethodBase mAuth = null;
        switch (this.operation){
            case GET     : mAuth = this.buildGetMethod(); break;
            case POST    : mAuth = this.buildPostMethod(); break;
            case PUT     : mAuth = this.buildPutMethod(); break;
            case DELETE  : mAuth = this.buildDeleteMethod(); break;
            case OPTIONS : mAuth = this.buildOptionsMethod(); break;
            case HEAD    : mAuth = this.buildHeadMethod(); break;
            default: {}
        }
        return mAuth;
    }

    private GetMethod buildGetMethod() {
        // Each builder uses the current url field, so url must be set before it runs.
        return new GetMethod(this.url);
    }

    private PostMethod buildPostMethod() {
        return new PostMethod(this.url);
    }

    protected PutMethod buildPutMethod() {
        return new PutMethod(this.url);
    }

    protected HeadMethod buildHeadMethod() {
        return new HeadMethod(this.url);
    }

    protected DeleteMethod buildDeleteMethod() {
        return new DeleteMethod(this.url);
    }

    protected OptionsMethod buildOptionsMethod() {
        return new OptionsMethod(this.url);
    }


    protected HttpMethodBase getMethod() {
        return this.method;
    }

    protected PostMethod getMethodPost() {
        // Each typed getter returns null when the current method is of another type, so callers
        // must match the operation.
        return (!(this.method instanceof PostMethod)) ? null : (PostMethod) this.getMethod();
    }

    protected GetMethod getMethodGet() {
        return (!(this.method instanceof GetMethod)) ? null : (GetMethod) this.getMethod();
    }

    protected PutMethod getMethodPut() {
        return (!(this.method instanceof PutMethod)) ? null : (PutMethod) this.getMethod();
    }

    protected DeleteMethod getMethodDelete() {
        return (!(this.method instanceof DeleteMethod)) ? null : (DeleteMethod) this.getMethod();
    }

    protected HeadMethod getMethodHead() {
        return (!(this.method instanceof HeadMethod)) ? null : (HeadMethod) this.getMethod();
    }

    protected OptionsMethod getMethodOptions() {
        return (!(this.method instanceof OptionsMethod)) ? null : (OptionsMethod) this.getMethod();
    }

    @Override
    public String getEncoding() {
        return this.encoding;
    }

    @Override
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getCookiePolicy() {
        return cookiePolicy;
    }

    public void setCookiePolicy(final String cookiePolicy) {
        this.cookiePolicy = cookiePolicy;
    }

    @Override
    public void setRetry(int retry) {
        // Zero or less installs no retry handler in call.
        this._retry = retry;
    }

    @Override
    public void setTimeout(int timeout) {
        // Given in units that call multiplies by 6000: 5 becomes a 30000 ms connection timeout.
        _timeOut = timeout;
    }

    @Override
    public void setParametersQuery(Map<String, Object> params) {
        NameValuePair[] args = null;
        List<NameValuePair> listArgs = new ArrayList<NameValuePair>();
        for (String key : params.keySet()) {
            Object obj = params.get(key);
            if (obj instanceof String || obj instanceof Integer) {
                listArgs.add(new NameValuePair(key, obj.toString()));
            } else if (obj instanceof ArrayList<?>) {
                ArrayList<String> subValues = (ArrayList<String>) obj;

                for (String value : subValues) {
                    listArgs.add(new NameValuePair(key, value));
                }

            } else if (obj instanceof JSONArray) {
               JSONArray  subValues = (JSONArray) obj;
                int countSubValues = subValues.length();

                for (int i = 0; i < countSubValues; i++) {
                    String value = subValues.optString(i);
                    listArgs.add(new NameValuePair(key, value));
                }

            }
        }
        args = new NameValuePair[listArgs.size()];
        listArgs.toArray(args);
        this.method.setQueryString(args);
    }

   public void setParametersForm(Map<String, Object> params) {
       // GET has no body, so form values are ignored for it.
       if(operation==HTTPOperation.GET) return;

        List<NameValuePair> listArgs = new ArrayList<NameValuePair>();
        for (String key : params.keySet()) {
            Object obj = params.get(key);
            if (obj instanceof String || obj instanceof Integer) {
                listArgs.add(new NameValuePair(key, obj.toString()));
            } else if (obj instanceof ArrayList) {
                ArrayList<String> subValues = (ArrayList<String>) obj;

                for (String value : subValues) {
                    listArgs.add(new NameValuePair(key, value));
                }
            } else if (obj instanceof JSONArray) {
                JSONArray  subValues = (JSONArray) obj;
                int countSubValues = subValues.length();

                for (int i = 0; i < countSubValues; i++) {
                    String value = subValues.optString(i);
                    listArgs.add(new NameValuePair(key, value));
                }

            }
        }
        // DELETE, HEAD and OPTIONS build the pairs but attach none of them.
        if(operation==HTTPOperation.POST) {
            NameValuePair[] args = new NameValuePair[listArgs.size()];
            listArgs.toArray(args);
            getMethodPost().setRequestBody(args);
        }

        // PUT gets a URL-encoded string built by hand: {"name":"a b"} gives name=a+b.
        if(operation==HTTPOperation.PUT) {
            NameValuePair[] args = new NameValuePair[listArgs.size()];
            listArgs.toArray(args);
            StringBuilder parameters = new StringBuilder();
            for (NameValuePair parameter : args) {
				String name = encode(parameter.getName(), this.encoding);
				String value = parameter.getValue();
				// A null value is sent as an empty one, giving "name=".
				if (value != null) {
					value = encode(value, this.encoding);
				} else {
					value = "";
				}
                if (parameters.length() > 0) {
					parameters.append(PARAMETER_SEPARATOR);
				}
                parameters.append(name).append(NAME_VALUE_SEPARATOR).append(value);
            }
            try {
                StringRequestEntity entity = new StringRequestEntity(parameters.toString(),CONTENT_TYPE,this.encoding);
                getMethodPut().setRequestEntity(entity);
            } catch (UnsupportedEncodingException e) {
                // An unknown encoding only prints the trace, so the PUT goes without this body.
                e.printStackTrace();
            }

        }

    }

    private static String encode(final String data, final String encoding) {
        try {
            // Falls back to UTF-8 when no encoding was set.
            return URLEncoder.encode(data, encoding != null ? encoding : "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    public String call() {
        HttpClient client = new HttpClient();

        if (client.getParams().getParameter(HttpMethodParams.USER_AGENT) == null) {
            client.getParams().setParameter(HttpMethodParams.USER_AGENT, "Mozilla/5.0 (Windows; U; Windows NT 6.1; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2");
        }

        // The UTF-8 default is written back to the field, so later calls and the body decoding use
        // it too.
        if (this.encoding == null || "".equals(this.encoding)) {
			this.encoding = "UTF-8";
		}

        client.getParams().setContentCharset(this.encoding);

        if (cookiePolicy != null)
            client.getParams().setCookiePolicy(cookiePolicy.toString());
        String response = null;
        try {
            try {
                if (this._retry > 0) {
                    // Retries up to _retry times; false stops a retry once the request has been
                    // fully sent.
                    this.method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler(this._retry, false));
                }

                if (_timeOut > 0)
                    HttpConnectionParams.getDefaultParams().setIntParameter("http.connection.timeout", _timeOut * 6000);

                if (_readTimeOut > 0)
                    HttpConnectionParams.getDefaultParams().setIntParameter("http.socket.timeout", _readTimeOut * 6000);

                // Security gets both client and method so it can add credentials before execution.
                if ( this._security != null )
                    this._security.makeSecurity(client, this.method);


                this._statusCode = client.executeMethod(this.method);


                Header header = this.method.getResponseHeader("Set-Cookie");
                if(header!=null) {
                    responseCookie = header.getElements();
                }

                // A response without a body stream leaves response null.
                if(this.method.getResponseBodyAsStream()!=null)
                response = IOUtils.toString(this.method.getResponseBodyAsStream(), this.encoding);
                // The body is still returned for error statuses; the event only reports it.
                if (_statusCode >= 400){
                    DrupalException ex = new DrupalException(response, _statusCode, true);
                    HttpError httpError=new HttpError(ex);
                    EventBus.getDefault().post(httpError);
                }

            } catch (IOException | ServiceException e) {
                // An exception keeps any status already received and otherwise sets
                // ERROR_CODE_UKNOW_HOST.
                if ( this._statusCode ==0 ) {

                    this._statusCode = ERROR_CODE_UKNOW_HOST;
                }
                this.error =  e.getClass()+" : "+e.getMessage();

            }
        } finally {
            // Runs after the body has been copied into a String, so releasing does not cut off the
            // returned text.
            if (this.method != null)
                this.method.releaseConnection();
        }

        return response;
    }

    public ResponseConnect getResponse()
    {
        ResponseConnect responseConnect =  new ResponseConnect();
        // call must run before reading status and error, since it sets both.
        responseConnect.setResponse(call());
        responseConnect.setStatus(this.getResponseCode());
        responseConnect.setError(this.getError());
        return  responseConnect;
    }


    public void setParametersHeader(HashMap<String, String> headers) {
        for (String key : headers.keySet()) {
            // addRequestHeader appends, so repeated calls or repeated names send several header
            // lines.
            this.method.addRequestHeader(key,headers.get(key));
        }
    }

    public void setReadTimeout(int readTimeout) {
        this._readTimeOut = readTimeout;
    }

    public int getResponseCode() {
        return this._statusCode;
    }

    public void clear() {
        // Keeps encoding, cookie policy, operation, error and cookies. Clears the method, so
        // create is needed again before any parameter or call.
        this._readTimeOut = 0;
        this._retry = 0;
        this._security = null;
        this._statusCode = 0;
        this._timeOut = 0;
        this.method = null;
        this.url = null;
    }

    public HeaderElement[] getResponseCookie() {
        return responseCookie;
    }

    public String getError() {
        return error;
    }
}
