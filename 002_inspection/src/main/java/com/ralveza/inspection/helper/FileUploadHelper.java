/*
 * Stores uploaded streams as objects in a MinIO bucket and streams them back to HTTP clients as
 * attachments. init builds the shared client once after injection from the configured endpoint and
 * credentials, and both upload and download rely on it. upload creates the bucket when it is
 * missing, stores the stream under a timestamp-prefixed key and returns an endpoint/bucket/key
 * URL; download takes such a URL apart again to find the key. Any failure is logged and rethrown
 * as a CommonException with a fixed message.
 */
package com.ralveza.inspection.helper;

import cn.hutool.core.date.DateUtil;

import com.ralveza.inspection.config.MinioConfig;
import com.ralveza.inspection.exception.CommonException;

import io.minio.BucketExistsArgs;
import io.minio.GetObjectArgs;
import io.minio.MakeBucketArgs;
import io.minio.MinioClient;
import io.minio.PutObjectArgs;

import java.io.InputStream;
import java.util.Date;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StreamUtils;

@Component
public class FileUploadHelper {
    private static final Logger log = LogManager.getLogger(FileUploadHelper.class);
    @Autowired
    private MinioConfig minioConfig;
    private MinioClient minioClient;

    @PostConstruct
    public void init() {
        this.minioClient = MinioClient.builder().endpoint(this.minioConfig.getEndpoint()).credentials(this.minioConfig.getAccessKey(), this.minioConfig.getSecretKey()).build();
    }

    public String upload(InputStream is, long size, String contentType, String fileName) {
        try {
            boolean found = this.minioClient.bucketExists(BucketExistsArgs.builder().bucket(this.minioConfig.getBucketName()).build());
            if (!found) {
                this.minioClient.makeBucket(MakeBucketArgs.builder().bucket(this.minioConfig.getBucketName()).build());
            }

            // The key is the current time to the second followed by the given name, so two uploads
            // of the same name in the same second get the same key.
            String remoteFileName = DateUtil.format(new Date(), "yyyyMMddHHmmss") + fileName;
            // A part size of -1 leaves part sizing to the MinIO client, which derives it from the
            // known size.
            this.minioClient.putObject(PutObjectArgs.builder().object(remoteFileName).bucket(this.minioConfig.getBucketName()).stream(is, size, -1L).contentType(contentType).build());
            // download expects this exact shape, since it locates the key by the "bucket/" text in
            // the URL.
            return this.minioConfig.getEndpoint() + "/" + this.minioConfig.getBucketName() + "/" + remoteFileName;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw new CommonException("上传文件失败！");
        }
    }

    public void download(String url, HttpServletResponse response) {
        try {
            String objectUrl = StringUtils.splitByWholeSeparator(url, this.minioConfig.getBucketName() + "/")[1];
            try (InputStream is = this.minioClient.getObject(GetObjectArgs.builder().bucket(this.minioConfig.getBucketName()).object(objectUrl).build())) {
                response.setContentType("application/octet-stream");
                // The suggested file name is the whole key, timestamp prefix included.
                response.setHeader("Content-Disposition", "attachment; filename=\"" + objectUrl + "\"");
                StreamUtils.copy(is, response.getOutputStream());
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw new CommonException("下載文件失败！");
        }
    }
}
