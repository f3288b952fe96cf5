/*
 * Holds the minio.* settings bound from application configuration: the server endpoint, access
 * credentials, target bucket and download URL, with Lombok generating the accessors.
 */
package com.ralveza.inspection.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConfigurationProperties(prefix = "minio")
@Data
public class MinioConfig {
    private String endpoint;
    private String accessKey;
    private String secretKey;
    private String bucketName;
    private String downloadUrl;
}
