/*
 * Sends HTTP POST requests to the server and reads their bodies, and builds the JSON text those
 * requests carry. Each post method wraps the URL and adds one url-encoded form field whose value
 * comes from a build method. It then runs the same loop of at most three attempts and returns the
 * body stream of the first answer with status 200. openStream runs the same loop but sends no
 * field. All four build methods add the same device and network fields gathered through
 * ServiceUtils. readStream turns a returned stream into text and closes it, so a caller pairs a
 * post method with readStream.
 */
package com.zenlalio.android.coolyou.service;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenlalio.android.coolyou.AppState;

public class NetUtil {
    
    /**
     * POSTs to the URL with no body and returns the answer's stream. Its timeouts are longer than
     * those of the other methods: 15 s to connect and 25 s per read. It throws ServiceException
     * for an unknown host, or when the third attempt fails.
     */
    public static InputStream openStream(String url) throws ServiceException {
        boolean succeedSign = false;
        InputStream is = null;
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(new URI(url));
        } catch (URISyntaxException exception) {
            String path = url.replace(' ', '+');
            httpPost = new HttpPost(path);
            exception.printStackTrace();
        }

        // A new client is made on each call, and its timeouts apply to every attempt below.
        HttpClient client = new DefaultHttpClient();
        HttpParams httpParams = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
        HttpConnectionParams.setSoTimeout(httpParams, 25000);

        int count = 0;
        // Each pass counts one attempt, and the loop ends once a stream is obtained or after three
        // passes. Example: two socket errors followed by a 200 answer return that answer's stream
        // on pass 3.
        while (count < 3 && !succeedSign) {
            ++count;
            Log.i("NetUtil", "getInputStream count: " + count);
            try {
                HttpResponse httpResponse;
                try {
                    httpResponse = client.execute(httpPost);
                } catch (UnknownHostException exception) {
                    // An unknown host is rethrown as ServiceException without the attempt-count
                    // check that the other failures make.
                    throw new ServiceException("Unable to access " + exception.getLocalizedMessage());
                } catch (SocketException exception) {
                    // Socket errors on the first two passes lead to another attempt, and only the
                    // third is rethrown.
                    if (count == 3) {
                        throw new ServiceException(exception.getLocalizedMessage());
                    }
                    if (is != null) {
                        succeedSign = true;
                    }
                    // No response exists here, so continue skips the status handling.
                    continue;                    
                }
                // Only status 200 counts as success. A 200 answer with no entity leaves is null,
                // so another attempt follows, and after the third pass the method returns null.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    if (httpEntity != null) {
                        is = httpEntity.getContent();
                    }
                    if (is != null) {
                        succeedSign = true;
                    }
                } else {
                    Log.i("NetUtil", "cannot get response!");
                    // The error body is consumed so the client's connection is released before the
                    // next attempt.
                    HttpEntity errorEntity = httpResponse.getEntity();
                    if (errorEntity != null) {
                        errorEntity.consumeContent();
                    }
                    // Example: statuses 500, 500 and 503 make the third pass throw "cannot get
                    // response: 503".
                    if (count == 3) {
                        throw new ServiceException("cannot get response: " + httpResponse.getStatusLine().getStatusCode());
                    }
                    if (is != null) {
                        succeedSign = true;
                    }
                }
            } catch (ClientProtocolException cpe) {
                cpe.printStackTrace();
                if (count == 3) {
                    throw new ServiceException(cpe.getLocalizedMessage());
                }
                if (is != null) {
                    succeedSign = true;
                }
            } catch (IOException ioe) {
                // I/O failures such as read timeouts lead to another attempt, and the third is
                // rethrown as ServiceException.
                if (count == 3) {
                    throw new ServiceException(ioe.getLocalizedMessage());
                }
                if (is != null) {
                    succeedSign = true;
                }
            }
        }
        // The stream comes back open and unread, and the caller must close it, as readStream does.
        return is;
    }

    /**
     * Posts a page request for one city as the form field "repair_site", with a 3 s connect
     * timeout and a 5 s read timeout, and retries as openStream does. Unlike openStream, it never
     * rethrows a protocol error: after three of them the loop ends and the method returns null.
     */
    public static InputStream postCityQuery(String url,int page,int number,String city) throws ServiceException {
        boolean succeedSign = false;
        InputStream is = null;
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(new URI(url));
        } catch (URISyntaxException exception) {
            String path = url.replace(' ', '+');
            httpPost = new HttpPost(path);
            exception.printStackTrace();
        }
        
        // The field value is the JSON from buildCityParams. For example, page 0, number 12 and a
        // city name go in together with the device fields.
        String repair_site = buildCityParams(page, number, city);
        List<NameValuePair> parameters=new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("repair_site", repair_site));
        try {
            // Every Java platform supports UTF-8, so this catch is not expected to run.
            httpPost.setEntity(new UrlEncodedFormEntity(parameters, "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        HttpClient client = new DefaultHttpClient();
        HttpParams httpParams = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
        HttpConnectionParams.setSoTimeout(httpParams, 5000);

        int count = 0;
        while (count < 3 && !succeedSign) {
            ++count;
            Log.i("NetUtil", "getInputStream count: " + count);
            try {
                HttpResponse httpResponse;
                try {
                    httpResponse = client.execute(httpPost);
                } catch (UnknownHostException exception) {
                    throw new ServiceException("Unable to access " + exception.getLocalizedMessage());
                } catch (SocketException exception) {
                    if (count == 3) {
                        throw new ServiceException(exception.getLocalizedMessage());
                    }
                    if (is != null) {
                        succeedSign = true;
                    }
                    continue;                    
                }
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    if (httpEntity != null) {
                        is = httpEntity.getContent();
                    }
                    if (is != null) {
                        succeedSign = true;
                    }
                } else {
                    Log.i("NetUtil", "cannot get response!");
                    HttpEntity errorEntity = httpResponse.getEntity();
                    if (errorEntity != null) {
                        errorEntity.consumeContent();
                    }
                    if (count == 3) {
                        throw new ServiceException("cannot get response: " + httpResponse.getStatusLine().getStatusCode());
                    }
                    if (is != null) {
                        succeedSign = true;
                    }
                }
            } catch (ClientProtocolException cpe) {
                cpe.printStackTrace();
                if (is != null) {
                    succeedSign = true;
                }
            } catch (IOException ioe) {
                if (count == 3) {
                    throw new ServiceException(ioe.getLocalizedMessage());
                }
                if (is != null) {
                    succeedSign = true;
                }
            }
        }
        return is;
    }

    /**
     * Posts page, count and type as JSON under a form key the caller chooses, so one method can
     * serve several list requests. The value comes from buildPageParams, and the timeouts and
     * retries match postCityQuery.
     */
    public static InputStream postKeyedQuery(String url,int page,int number,String key,int type) throws ServiceException {
        boolean succeedSign = false;
        InputStream is = null;
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(new URI(url));
        } catch (URISyntaxException exception) {
            String path = url.replace(' ', '+');
            httpPost = new HttpPost(path);
            exception.printStackTrace();
        }
        
        String repair_site = buildPageParams(page, number, type);
        List<NameValuePair> parameters=new ArrayList<NameValuePair>();
        // The key names the field the server reads, and the value is the JSON text.
        parameters.add(new BasicNameValuePair(key, repair_site));
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(parameters, "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        HttpClient client = new DefaultHttpClient();
        HttpParams httpParams = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
        HttpConnectionParams.setSoTimeout(httpParams, 5000);

        int count = 0;
        while (count < 3 && !succeedSign) {
            ++count;
            Log.i("NetUtil", "getInputStream count: " + count);
            try {
                HttpResponse httpResponse;
                try {
                    httpResponse = client.execute(httpPost);
                } catch (UnknownHostException exception) {
                    throw new ServiceException("Unable to access " + exception.getLocalizedMessage());
                } catch (SocketException exception) {
                    if (count == 3) {
                        throw new ServiceException(exception.getLocalizedMessage());
                    }
                    if (is != null) {
                        succeedSign = true;
                    }
                    continue;                    
                }
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    if (httpEntity != null) {
                        is = httpEntity.getContent();
                    }
                    if (is != null) {
                        succeedSign = true;
                    }
                } else {
                    Log.i("NetUtil", "cannot get response!");
                    if (count == 3) {
                        throw new ServiceException("cannot get response: " + httpResponse.getStatusLine().getStatusCode());
                    }
                    if (is != null) {
                        succeedSign = true;
                    }
                }
            } catch (ClientProtocolException cpe) {
                cpe.printStackTrace();
                if (is != null) {
                    succeedSign = true;
                }
            } catch (IOException ioe) {
                if (count == 3) {
                    throw new ServiceException(ioe.getLocalizedMessage());
                }
                if (is != null) {
                    succeedSign = true;
                }
            }
        }
        return is;
    }

    /**
     * Asks for the policy of a product, repair item and parts selection, sent as the form field
     * "policy". RepairPolicyLoader reads its answer. Timeouts and retries match postKeyedQuery.
     */
    public static InputStream postPolicyStream(String url,PriceSelection priceSelection) throws ServiceException {
        boolean succeedSign = false;
        InputStream is = null;
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(new URI(url));
        } catch (URISyntaxException exception) {
            String path = url.replace(' ', '+');
            httpPost = new HttpPost(path);
            exception.printStackTrace();
        }
        
        // priceSelection must not be null, because buildPolicyParams reads its fields directly.
        String policy = buildPolicyParams(priceSelection);
        List<NameValuePair> parameters=new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("policy", policy));
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(parameters, "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        HttpClient client = new DefaultHttpClient();
        HttpParams httpParams = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
        HttpConnectionParams.setSoTimeout(httpParams, 5000);

        int count = 0;
        while (count < 3 && !succeedSign) {
            ++count;
            Log.i("NetUtil", "getInputStream count: " + count);
            try {
                HttpResponse httpResponse;
                try {
                    httpResponse = client.execute(httpPost);
                } catch (UnknownHostException exception) {
                    throw new ServiceException("Unable to access " + exception.getLocalizedMessage());
                } catch (SocketException exception) {
                    if (count == 3) {
                        throw new ServiceException(exception.getLocalizedMessage());
                    }
                    if (is != null) {
                        succeedSign = true;
                    }
                    continue;                    
                }
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    if (httpEntity != null) {
                        is = httpEntity.getContent();
                    }
                    if (is != null) {
                        succeedSign = true;
                    }
                } else {
                    Log.i("NetUtil", "cannot get response!");
                    if (count == 3) {
                        throw new ServiceException("cannot get response: " + httpResponse.getStatusLine().getStatusCode());
                    }
                    if (is != null) {
                        succeedSign = true;
                    }
                }
            } catch (ClientProtocolException cpe) {
                cpe.printStackTrace();
                if (is != null) {
                    succeedSign = true;
                }
            } catch (IOException ioe) {
                if (count == 3) {
                    throw new ServiceException(ioe.getLocalizedMessage());
                }
                if (is != null) {
                    succeedSign = true;
                }
            }
        }
        return is;
    }

    /**
     * Sends a province name as the form field "province", together with the device fields added by
     * buildProvinceParams. It returns the answer stream under the same three-attempt rules.
     */
    public static InputStream postProvinceStream(String url,String province) throws ServiceException {
        boolean succeedSign = false;
        InputStream is = null;
        HttpPost httpPost = null;
        try {
            httpPost = new HttpPost(new URI(url));
        } catch (URISyntaxException exception) {
            String path = url.replace(' ', '+');
            httpPost = new HttpPost(path);
            exception.printStackTrace();
        }
        
        String customer_params = buildProvinceParams(province);
        List<NameValuePair> parameters=new ArrayList<NameValuePair>();
        parameters.add(new BasicNameValuePair("province", customer_params));
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(parameters, "utf-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        HttpClient client = new DefaultHttpClient();
        HttpParams httpParams = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
        HttpConnectionParams.setSoTimeout(httpParams, 5000);

        int count = 0;
        while (count < 3 && !succeedSign) {
            ++count;
            Log.i("NetUtil", "getInputStream count: " + count);
            try {
                HttpResponse httpResponse;
                try {
                    httpResponse = client.execute(httpPost);
                } catch (UnknownHostException exception) {
                    throw new ServiceException("Unable to access " + exception.getLocalizedMessage());
                } catch (SocketException exception) {
                    if (count == 3) {
                        throw new ServiceException(exception.getLocalizedMessage());
                    }
                    if (is != null) {
                        succeedSign = true;
                    }
                    continue;                    
                }
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    if (httpEntity != null) {
                        is = httpEntity.getContent();
                    }
                    if (is != null) {
                        succeedSign = true;
                    }
                } else {
                    Log.i("NetUtil", "cannot get response!");
                    if (count == 3) {
                        throw new ServiceException("cannot get response: " + httpResponse.getStatusLine().getStatusCode());
                    }
                    if (is != null) {
                        succeedSign = true;
                    }
                }
            } catch (ClientProtocolException cpe) {
                cpe.printStackTrace();
                if (is != null) {
                    succeedSign = true;
                }
            } catch (IOException ioe) {
                if (count == 3) {
                    throw new ServiceException(ioe.getLocalizedMessage());
                }
                if (is != null) {
                    succeedSign = true;
                }
            }
        }
        return is;
    }

    /**
     * Builds the JSON body for paged list requests. Page, number and type come from the caller.
     * The collected GuideInfo supplies product, height and width from its summary, count and
     * sortOrder fields, and meid, imsi and zalreLorAccout from its title, url and icon. The
     * network field comes from ServiceUtils.
     */
    public static String buildPageParams(int pageIndex,int requestedNum,int qType) {
        JSONObject jsonObject = new JSONObject();
        // Device and network data are gathered again on each call, using the application context
        // from AppState.
        GuideInfo areaInfo = ServiceUtils.collectDeviceInfo(AppState.getApplicationContext());
        String networkType = ServiceUtils.networkTypeName(ServiceUtils.getNetworkClass(AppState.getApplicationContext()));
        try {
            jsonObject.put("product", areaInfo.summary);
            jsonObject.put("height", areaInfo.count);
            jsonObject.put("width", areaInfo.sortOrder);
            jsonObject.put("page", pageIndex);
            jsonObject.put("number", requestedNum);
            jsonObject.put("type", qType);
            jsonObject.put("meid", areaInfo.title);
            jsonObject.put("imsi", areaInfo.url);
            jsonObject.put("network", networkType);
            jsonObject.put("zalreLorAccout", areaInfo.icon);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        // Example: page 1, number 12 and type 2 give text containing "page":1, "number":12 and
        // "type":2 next to the device fields.
        return jsonObject.toString();
    }

    /**
     * Uses the same device fields as buildPageParams, but has no product, height, width or type;
     * the city name goes under "city". A null city makes JSONObject.put drop the key instead of
     * failing.
     */
    public static String buildCityParams(int pageIndex,int requestedNum,String cityName) {
        JSONObject jsonObject = new JSONObject();
        GuideInfo areaInfo = ServiceUtils.collectDeviceInfo(AppState.getApplicationContext());
        String networkType = ServiceUtils.networkTypeName(ServiceUtils.getNetworkClass(AppState.getApplicationContext()));
        try {
            jsonObject.put("page", pageIndex);
            jsonObject.put("number", requestedNum);
            jsonObject.put("city", cityName);
            jsonObject.put("meid", areaInfo.title);
            jsonObject.put("imsi", areaInfo.url);
            jsonObject.put("network", networkType);
            jsonObject.put("zalreLorAccout", areaInfo.icon);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Sends the selection's productName, repairName and partsName as product, item and parts. A
     * null selection throws NullPointerException, which the JSONException catch does not handle.
     */
    public static String buildPolicyParams(PriceSelection priceSelection) {
        JSONObject jsonObject = new JSONObject();
        GuideInfo areaInfo = ServiceUtils.collectDeviceInfo(AppState.getApplicationContext());
        String networkType = ServiceUtils.networkTypeName(ServiceUtils.getNetworkClass(AppState.getApplicationContext()));
        try {
            jsonObject.put("product", priceSelection.productName);
            jsonObject.put("item", priceSelection.repairName);
            jsonObject.put("parts", priceSelection.partsName);
            jsonObject.put("meid", areaInfo.title);
            jsonObject.put("imsi", areaInfo.url);
            jsonObject.put("network", networkType);
            jsonObject.put("zalreLorAccout", areaInfo.icon);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Reads the whole stream as lines, each followed by "\n", using the platform default charset.
     * For example, "a\r\nb" becomes "a\nb\n", and an empty stream gives an empty string. A null
     * stream gives null, and a read failure partway through returns the text read so far.
     */
    public static String readStream(InputStream stream){
        if(stream == null){
            Log.d("NetUtil", "inputStream is null !");
            return null;
        } else {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            StringBuilder sb = new StringBuilder();
            String line = null;
            try {
                while((line = reader.readLine()) != null){
                    sb.append(line + "\n");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream and its reader are both closed, and failures to close are logged
                // rather than thrown.
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if(reader != null){
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return sb.toString();
        }
    }

    /**
     * Puts the province under "name", along with the device fields that every build method adds.
     */
    public static String buildProvinceParams(String province) {
        JSONObject jsonObject = new JSONObject();
        GuideInfo areaInfo = ServiceUtils.collectDeviceInfo(AppState.getApplicationContext());
        String networkType = ServiceUtils.networkTypeName(ServiceUtils.getNetworkClass(AppState.getApplicationContext()));
        try {
            jsonObject.put("name", province);
            jsonObject.put("meid", areaInfo.title);
            jsonObject.put("imsi", areaInfo.url);
            jsonObject.put("network", networkType);
            jsonObject.put("zalreLorAccout", areaInfo.icon);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return jsonObject.toString();
    }
}
