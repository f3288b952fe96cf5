/*
 * Holds settings bound from properties under the keyer.system prefix, with Lombok generating the
 * accessors. locationAccuracy falls back to 0.0001 when no property sets it.
 */
package com.ralveza.inspection.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "keyer.system")
@Data
public class SystemConfig {
    private String remoteUrl;
    private Integer flowId;
    private String flowName;
    private String projectName;
    private Integer urgency;
    private Integer clientOrigin;
    private Integer source;
    private Integer serviceTypeId;
    private Double locationAccuracy = 0.0001;
    private String[] origins;
}
