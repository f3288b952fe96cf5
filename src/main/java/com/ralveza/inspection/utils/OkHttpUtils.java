/*
 * Static helpers send JSON POSTs and GETs through one shared OkHttpClient and return either the
 * raw body string or a Gson-parsed object. The client is built once inside an enum singleton with
 * fixed timeouts, a connection pool and an interceptor that retries calls that throw. Request and
 * response bodies go through the same Gson instance and its date pattern. doGet(url, clazz) and
 * both typed doPost overloads log and return null on any failure. doGet(url), doGet(url, headers,
 * clazz) and the String doPost overloads throw CommonException carrying the URL. Every overload
 * returns null for a null or empty body.
 */
package com.ralveza.inspection.utils;

import cn.hutool.core.util.ObjectUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralveza.inspection.exception.CommonException;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OkHttpUtils {
    private static final Logger log = LoggerFactory.getLogger(OkHttpUtils.class);
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * 请求json类型
     */
    public static final MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
    /**
     * 失败最大重试次数
     */
    public static final Integer maxRetry = 3;

    /**
     * The pattern applies to java.util.Date fields both when writing request JSON and when parsing
     * responses; this one Gson instance is shared by all calls.
     */
    private static Gson gson = new GsonBuilder().setDateFormat(DATE_TIME_PATTERN).create();

    /**
     * Private constructor: only the static methods are used.
     */
    private OkHttpUtils(){}

    /**
     * The JVM runs the Singleton constructor once, on first use of the enum, so every helper
     * shares one client and its pool.
     */
    public static OkHttpClient getInstance(){
        return Singleton.INSTANCE.getInstance();
    }

    private enum Singleton {
        /**
         * 单例
         */
        INSTANCE;

        private OkHttpClient singleton;

        Singleton() {
            // addInterceptor registers an application interceptor, which may call proceed more
            // than once, as the retry interceptor does.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Each attempt may take 20 s to connect and 30 s per read or write, so with retries
            // one call can block for several times these limits.
            builder.connectTimeout(20, TimeUnit.SECONDS);
            // 失败重试拦截器
            builder.addInterceptor(new OkhttpInterceptor(maxRetry));
            builder.readTimeout(30, TimeUnit.SECONDS);
            builder.writeTimeout(30, TimeUnit.SECONDS);
            // Keeps at most 50 idle connections, each closed after 60 s unused.
            ConnectionPool connectionPool = new ConnectionPool(50, 60, TimeUnit.SECONDS);
            builder.connectionPool(connectionPool);
            singleton = builder.build();
        }
        public OkHttpClient getInstance() {
            return singleton;
        }
    }


    /**
     * Retries by recursion: intercept starts at count 0, and each exception from proceed triggers
     * another attempt while maxRetry > count. With maxRetry 3 the counts run 0, 1, 2, 3, so up to
     * four attempts are made and the fourth exception is rethrown. A non-2xx response is not an
     * exception, so it is returned at once without retrying.
     */
    static class OkhttpInterceptor implements Interceptor{

        private int maxRetry;

        public OkhttpInterceptor(int maxRetry){
            this.maxRetry = maxRetry;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            return retry(chain,0);
        }

        Response retry(Chain chain,int retryCount) throws IOException {
            // The same Request, body included, is sent again on every attempt.
            Request request = chain.request();
            Response response = null;
            try {
                // Logs the attempt number counting from 1.
                log.info("OkHttpUtil.retry -->  第"+(retryCount + 1)+"次执行下发请求");
                response = chain.proceed(request);
            }catch (Exception e){
                if(maxRetry > retryCount){
                    response = retry(chain,(retryCount + 1));
                } else {
                    throw e;
                }
            }
            return response;
        }
    }

    /**
     * get 请求
     * @param url 请求url
     * @return 返回请求结果
     */
    public static <T> T doGet(String url, Class<T> clazz) {
        // The full URL, query string included, is logged at info level.
        log.info(url);
        try {

            Request request = new Request.Builder().get().url(url).build();

            // execute() blocks the calling thread until a response arrives or the retries run out.
            Response response = getInstance().newCall(request).execute();
            if (!response.isSuccessful()) {
                // string() reads and closes the body, so it can be read only once; here the error
                // body is only logged.
                log.info("error result:{}", response.body().string());
                return null;
            }
            String content = response.body().string();
            log.info(content);
            // Hutool's isNotEmpty treats null and "" as empty, so a body of spaces still reaches
            // Gson.
            if(!ObjectUtil.isNotEmpty(content)){
                return null;
            }
            return gson.fromJson(content, clazz);
        }catch (Exception e){
            // Network errors, exhausted retries and JSON parse errors all end here as a logged
            // null, the same result as an error status or an empty body.
            log.error(e.getMessage(), e);
        }
        return null;
    }

    /***
     * post请求
     * @param url 请求url
     * @param param 请求param
     * @return
     */
    public static <T> T doPost(String url, Object param, Class<T> clazz){
        try {
            // This local media type has no charset, so OkHttp encodes the JSON string as UTF-8.
            MediaType mediaType = MediaType.get("application/json");
            // A null param serializes to the JSON literal null and is still posted.
            String json = gson.toJson(param);
            log.info("params:{}",json);
            RequestBody body = RequestBody.create(json, mediaType);

            Request request = new Request.Builder().post(body).url(url).build();
            Response response = getInstance().newCall(request).execute();
            if (!response.isSuccessful()) {
                // On a non-2xx status both the status message and the body are logged before
                // returning null.
                log.info("http  error result:{}", response.message());
                log.info("http  error result:{}", response.body().string());
                return null;
            }
            String content = response.body().string();
            log.info("result:{}", content);
            if(!ObjectUtil.isNotEmpty(content)){
                return null;
            }
            // Parse errors are caught below and turn into null.
            return gson.fromJson(content, clazz);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
        return null;
    }
    /***
     * post请求
     * @param url 请求url
     * @param param 请求param
     * @return
     */
    public static <T> T doPost(String url, Object param, Map<String, String> headers, Class<T> clazz){
        try {
            MediaType mediaType = MediaType.get("application/json");
            String json = gson.toJson(param);
            log.info("url:{},params:{}",url,json);
            RequestBody body = RequestBody.create(json, mediaType);
            Request.Builder builder = new Request.Builder();
            // A null or empty map adds no headers; entries with a null value are skipped, and the
            // rest are added in the map's iteration order.
            if(Objects.nonNull(headers) && MapUtils.isNotEmpty(headers)){
                headers.keySet().forEach(e->{
                    String value = headers.get(e);
                    if(Objects.isNull(value)){
                        return;
                    }
                    builder.addHeader(e,value);
                });
            }
            Request request = builder.post(body).url(url).build();
            Response response = getInstance().newCall(request).execute();
            if (!response.isSuccessful()) {
                log.info("http  error result:{}", response.message());
                log.info("http  error result:{}", response.body().string());
                return null;
            }
            String content = response.body().string();
            log.info("result:{}", content);
            if(!ObjectUtil.isNotEmpty(content)){
                return null;
            }
            return gson.fromJson(content, clazz);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
        return null;
    }
    /**
     * get 请求
     * @param url 请求url
     * @return 返回请求结果
     */
    public static  String doGet(String url) {
        // Unlike doGet(url, clazz), this overload throws on failure: a non-2xx status throws
        // CommonException, and the catch logs any exception and throws a CommonException with the
        // URL.
        log.info(url);
        try {
            Request request = new Request.Builder().get().url(url).build();
            Response response = getInstance().newCall(request).execute();
            if (!response.isSuccessful()) {
                log.info("error result:{}", response.body().string());
                throw new CommonException("调用结果报错！url:"+url);
            }
            String content = response.body().string();
            log.info(content);
            if(!ObjectUtil.isNotEmpty(content)){
                // An empty body is not an error here and yields null.
                return null;
            }
            return content;
        }catch (Exception e){
            log.error(e.getMessage(), e);
            throw new CommonException("调用结果报错！url:"+url);
        }

    }

    /**
     * get 请求
     * @param url 请求url
     * @return 返回请求结果
     */
    public static <T> T doGet(String url, Map<String, String> headers, Class<T> clazz) {
        // Works like doGet(url) but adds headers and Gson parsing, so a malformed body also ends
        // as CommonException.
        log.info(url);
        try {
            Request.Builder builder = new Request.Builder();
            if(Objects.nonNull(headers) && MapUtils.isNotEmpty(headers)){
                headers.keySet().forEach(e->{
                    String value = headers.get(e);
                    if(Objects.isNull(value)){
                        return;
                    }
                    builder.addHeader(e,value);
                });
            }
            Request request = builder.get().url(url).build();
            Response response = getInstance().newCall(request).execute();
            if (!response.isSuccessful()) {
                log.info("error result:{}", response.body().string());
                throw new CommonException("调用结果报错！url:"+url);
            }
            String content = response.body().string();
            log.info(content);
            if(!ObjectUtil.isNotEmpty(content)){
                return null;
            }
            return gson.fromJson(content, clazz);
        }catch (Exception e){
            log.error(e.getMessage(), e);
            throw new CommonException("调用结果报错！url:"+url);
        }

    }
    /***
     * post请求
     * @param url 请求url
     * @param param 请求param
     * @return
     */
    public static String doPost(String url, Object param){
        // Returns the raw body; a non-2xx status or any exception ends in CommonException with the
        // URL, while an empty body yields null.
        try {
            MediaType mediaType = MediaType.get("application/json");
            String json = gson.toJson(param);
            log.info("url:{},params:{}",url,json);
            RequestBody body = RequestBody.create(json, mediaType);

            Request request = new Request.Builder().post(body).url(url).build();
            Response response = getInstance().newCall(request).execute();
            if (!response.isSuccessful()) {
                log.info("http  error result:{}", response.message());
                log.info("http  error result:{}", response.body().string());
                throw new CommonException("调用结果报错！url:"+url);
            }
            String content = response.body().string();
            log.info("result:{}", content);
            if(!ObjectUtil.isNotEmpty(content)){
                return null;
            }
            return content;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw new CommonException("调用结果报错！url:"+url);
        }
    }
    /***
     * post请求
     * @param url 请求url
     * @param param 请求param
     * @return
     */
    public static String doPost(String url, Object param,Map<String, String> headers){
        // Works like doPost(url, param) plus headers; only the params are logged, not the URL.
        try {
            MediaType mediaType = MediaType.get("application/json");
            String json = gson.toJson(param);
            log.info("params:{}",json);
            RequestBody body = RequestBody.create(json, mediaType);
            Request.Builder builder = new Request.Builder();
            // Headers are handled as in the typed POST overload: entries with null values are
            // skipped.
            if(Objects.nonNull(headers) && MapUtils.isNotEmpty(headers)){
                headers.keySet().forEach(e->{
                    String value = headers.get(e);
                    if(Objects.isNull(value)){
                        return;
                    }
                    builder.addHeader(e,value);
                });
            }
            Request request = builder.post(body).url(url).build();
            Response response = getInstance().newCall(request).execute();
            if (!response.isSuccessful()) {
                log.info("http  error result:{}", response.message());
                log.info("http  error result:{}", response.body().string());
                throw new CommonException("调用结果报错！url:"+url);
            }
            String content = response.body().string();
            log.info("result:{}", content);
            if(!ObjectUtil.isNotEmpty(content)){
                return null;
            }
            return content;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw new CommonException("调用结果报错！url:"+url);
        }
    }
}
