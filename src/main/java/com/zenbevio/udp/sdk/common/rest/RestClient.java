package com.zenbevio.udp.sdk.common.rest;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for REST clients. Relative paths are resolved against baseUrl.
 */
public abstract class RestClient
{
    protected static final String JSON_TYPE =               "application/json; charset=UTF-8";
    protected static final String FORM_TYPE =               "application/x-www-form-urlencoded; charset=UTF-8";
    protected static final String CONTENT_TYPE_HEADER =     "Content-Type";

    protected static final char SEPARATOR = '/';

    /** Instance of the client, to be loaded by derivative classes **/
    protected static RestClient instance = null;

    protected String baseUrl;

    /**
     * Method that allows to dynamically execute a Rest call
     * @param httpMethod The http method (as an HttpMethod class)
     * @param url The restUrl or nested path of the endpoint (relative) or can be used to send a full URL (when starting with http)
     * @param requestEntity The RequestEntity object that will be sent as the request body
     * @param headers Optional headers added in the request
     * @param urlParms Optional GET parameters added to the request
     * @param expectedResType The class of the expected response RequestEntity type
     * @return A RestResponse object where the status code & headers are set as well as the request body, if the response is successful AND the request is valid (code 2xx) and a request body from the response is expected and available
     */
    protected RestResponse<BaseModel> execute( HttpMethod httpMethod, String url, BaseModel requestEntity, Map<String, String> headers, Map<String, String> urlParms, Class expectedResType, String contentType ){
        HttpURLConnection connection = null;

        try{

            //Connection
            URL u = new URL( buildUrl( url, urlParms ) );
            connection = (HttpURLConnection)u.openConnection();

            //Build the headers
            appendHeader( connection, headers, contentType );

            connection.setRequestMethod( httpMethod.getName() );
            connection.setDoOutput( httpMethod.getHasRequestBody() );
            connection.setDoInput( true );

            // A body is only written when there is an entity. The switch matches the full
            // content-type string, charset included, and any other type falls back to JSON.
            if( requestEntity != null ){
                String message = null;
                switch( contentType )
                {
                    case JSON_TYPE:
                        message = requestEntity.toJsonObject().toString();
                        break;
                    case FORM_TYPE:
                        message = requestEntity.toFormString();
                        break;
                    default:
                        message = requestEntity.toJsonObject().toString();
                        break;
                }
                OutputStream out = new BufferedOutputStream( connection.getOutputStream() );
                out.write( message.getBytes( "UTF-8" ) );
                out.flush();
                out.close();
            }

            connection.connect();

            // On an error status getInputStream throws, so the error stream is read in the catch block
            return processResponse( connection, connection.getInputStream(), expectedResType );
        }catch( Exception e ){
            try{
                // With no connection, or a status below 400, no error response is available, so
                // the failure is rethrown with the DATA_COMMUNICATION_ERROR prefix. For 4xx and
                // 5xx the error body is returned as a RestResponse instead of thrown.
                if( connection == null || connection.getResponseCode() < 400 ){
                    throw new RuntimeException( "DATA_COMMUNICATION_ERROR:" + e.getMessage(), e );
                }
                // In the case of an error, the error stream can be used to get a nice description of the error
                return processResponse( connection, connection.getErrorStream(), expectedResType );
            }catch( IOException ex ){
                throw new RuntimeException( "DATA_COMMUNICATION_ERROR:" + ex.getMessage(), ex );
            }
        }finally{
            // Runs on every path, after the response or error body has been read.
            if( connection != null ) connection.disconnect();
        }
    }

    protected String buildUrl( String url, Map<String, String> urlParms ) throws UnsupportedEncodingException {
        // If we want to use the client with a url and not just a path
        if( !url.startsWith( "http" ) ){
            url = combinePaths( baseUrl, url );
        }
        String parms = encodeParameters( urlParms );
        if( parms != null && !parms.isEmpty() ){
            url += "?" + parms;
        }
        return url;
    }

    /**
     * Appends all headers given in parameter to the connection and sets the content type
     * @param connection The URLConnection to be formated
     * @param headers The list of headers to be added
     */
    private void appendHeader( HttpURLConnection connection, Map<String, String> headers, String contentType ){
        // Custom headers are added to the request if specified
        if( headers != null && !headers.isEmpty() ){
            for(Map.Entry<String, String> headerEntry : headers.entrySet()) {
                connection.addRequestProperty(headerEntry.getKey(), headerEntry.getValue());
            }
        }
        // Set after the custom headers, so it replaces any Content-Type given in headers.
        connection.setRequestProperty( CONTENT_TYPE_HEADER, contentType );
    }

    /**
     * Processes the response sent by the server.
     * If the response is successful and it expects a result, we return it as the RequestEntity inside the response
     * @param connection The connection where the header informations can be found
     * @param is The InputStream where the result can be found
     * @param expectedResType The class of the expected result
     * @return The RestResponse with all informations set
     * @throws IOException If the InputStream cannot be found
     */
    private RestResponse<BaseModel> processResponse( HttpURLConnection connection, InputStream is, Class expectedResType ) throws IOException
    {
        RestResponse<BaseModel> resp = new RestResponse<>();

        //Set headers
        for ( java.util.Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet() ){
            for( String val : header.getValue() ){
                resp.putHeader( header.getKey(), val );
            }
        }

        // Status and all headers are recorded for every status; the entity is only parsed for 2xx.
        resp.setStatusCode( connection.getResponseCode() );

        // 204 means there is no body
        if ( connection.getResponseCode() != HttpURLConnection.HTTP_NO_CONTENT )
        {
            BufferedInputStream in = new BufferedInputStream( is );
            byte[] buffer = new byte[4096];
            int size;

            // The whole body is decoded as UTF-8 at once, so no character is split between chunks.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            while ( ( size = in.read( buffer ) ) != -1 ){
                bytes.write( buffer, 0, size );
            }
            String result = bytes.toString( "UTF-8" );

            resp.setRawData( result );

            if ( resp.getStatusCode() / 100 == 2 )
            {
                JSONObject jsonObj = null;
                try{
                    // A body that is not a JSON object leaves the entity unset; the text is still
                    // available as raw data.
                    jsonObj = new JSONObject( result );
                }catch ( JSONException e ){
                }

                if ( jsonObj != null && expectedResType != null )
                {
                    resp.setEntity( BaseModel.fromJsonObject( expectedResType, jsonObj ) );
                }
            }
        }

        return resp;
    }

    protected String encodeParameters(Map<String, String> parms) throws UnsupportedEncodingException {
        // A null map gives null, which buildUrl treats as no query string.
        if(parms==null)
            return null;

        StringBuilder b=new StringBuilder();
        // Pairs follow the map's iteration order.
        for(Map.Entry<String, String> parm : parms.entrySet()){
            if(b.length()>0)
                b.append("&");
            b.append(URLEncoder.encode(parm.getKey(), "UTF-8"));
            b.append("=");
            b.append(URLEncoder.encode(parm.getValue(), "UTF-8"));
        }
        return b.toString();
    }

    /**
     * Returns quietly on 2xx. Otherwise the message is the "message" field of a JSON body, or the
     * raw body if that cannot be read.
     */
    protected void checkErrorAndThrow( RestResponse restResponse ){
        if( restResponse.getStatusCode() / 100 == 2 ) return;
        String errorMsg;
        try{
            JSONObject json = new JSONObject(restResponse.getRawData());
            errorMsg = json.getString("message");
        }
        catch(JSONException e){
            errorMsg=restResponse.getRawData();
        }
        throw new RuntimeException( errorMsg );
    }

    /**
     * Trims trailing slashes from basePath and leading and trailing slashes from each segment, then
     * joins them with a single '/'. Example: ("a/", "/b/", "c") gives "a/b/c".
     */
    protected static String combinePaths( String basePath, String... additionalPaths ){
        StringBuilder b=new StringBuilder();
        char[] buffer=basePath.toCharArray();
        int len=buffer.length;
        while (buffer[len-1]=='/')
            len--;
        b.append(basePath.toCharArray(), 0, len);

        for(int i=0; i<additionalPaths.length; i++){
            char[] subBuffer=additionalPaths[i].toCharArray();
            int start=0,len2=subBuffer.length;
            while(start<subBuffer.length && subBuffer[start]=='/'){
                ++start;
                --len2;
            }
            while (len2>0 && subBuffer[start+(len2-1)]=='/')
                --len2;
            b.append(SEPARATOR);
            b.append(additionalPaths[i].toCharArray(), start, len2);
        }
        return b.toString();
    }
}
