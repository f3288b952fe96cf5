/*
 * Loads device.json from the classpath once at startup into a map from deviceId to device name,
 * which getNameByDeviceId then reads. Any failure while reading or parsing is logged instead of
 * thrown, so the bean still starts, holding whatever entries were added before the failure.
 */
package com.ralveza.inspection.config;

import cn.hutool.core.io.resource.ClassPathResource;

import com.google.gson.reflect.TypeToken;
import com.ralveza.inspection.utils.GsonUtils;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.StreamUtils;

@Component
public class DeviceConfig {
    private final static Logger log = LoggerFactory.getLogger(DeviceConfig.class);

    private Map<String, String> deviceMap = new ConcurrentHashMap<>();

    @PostConstruct
    public void init() {
        try (InputStream inputStream = new ClassPathResource("./device.json").getStream()) {
            final String json = StreamUtils.copyToString(inputStream, Charset.forName("utf-8"));
            List<HashMap<String, String>> value = GsonUtils.parse(json, new TypeToken<List<HashMap>>() {
            }.getType());
            if (value != null && value.size() > 0) {
                // ConcurrentHashMap rejects null keys and values, so a record missing deviceId or
                // name throws here, and the catch below stops loading the rest of the list. A
                // repeated deviceId keeps the last name.
                value.forEach(v -> deviceMap.put(v.get("deviceId"), v.get("name")));
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }

    }

    /**
     * Returns null for any id that was not loaded at startup.
     */
    public String getNameByDeviceId(final String deviceId) {
        return deviceMap.get(deviceId);
    }

}
