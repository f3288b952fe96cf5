/*
 * Stores and serves files in the MinIO bucket named by MinioConfig. One MinioClient is built after
 * dependency injection and shared by both operations, so upload and download rely on init having
 * run first. Upload stores a stream under a timestamp-prefixed name and returns a download URL
 * that carries that name as its file parameter. Download writes the object with that name to the
 * HTTP response as an attachment. Any failure in either operation is logged and rethrown as
 * CommonException.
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

    /**
     * Runs once after minioConfig is injected, because the endpoint and credentials are not
     * available in the constructor.
     */
    @PostConstruct
    public void init() {
        minioClient = MinioClient.builder()
                .endpoint(minioConfig.getEndpoint())
                .credentials(minioConfig.getAccessKey(), minioConfig.getSecretKey())
                .build();
    }

    public String upload(InputStream is, long size, String contentType, String fileName) {
        try {
            // The bucket is checked on every upload, so the first upload into an empty store
            // creates it.
            boolean found = minioClient.bucketExists(BucketExistsArgs.builder().bucket(minioConfig.getBucketName()).build());
            if (!found) {
                minioClient.makeBucket(MakeBucketArgs.builder().bucket(minioConfig.getBucketName()).build());
            }
            // Prefixes a 14-digit date-time to the name, for example a.png uploaded at 14:30:05
            // becomes digits ending 143005 followed by a.png.
            String remoteFileName = DateUtil.format(new Date(), "yyyyMMddHHmmss") + fileName;
            // A part size of -1 lets the client choose part sizes from the given object size.
            minioClient.putObject(PutObjectArgs.builder().object(remoteFileName).bucket(minioConfig.getBucketName())
                    .stream(is, size, -1)
                    .contentType(contentType)
                    .build());

            return minioConfig.getDownloadUrl() + "?file=" + remoteFileName;
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw new CommonException("上传文件失败！");
        }
    }

    public void download(String url, HttpServletResponse response) {
        try {
            log.info("download bucketName:{} url:{}", minioConfig.getBucketName(), url);

            // Try-with-resources closes the object stream after the copy, even if the copy throws.
            try (InputStream is = minioClient.getObject(GetObjectArgs.builder().bucket(minioConfig.getBucketName()).object(url).build())) {

                response.setContentType("application/octet-stream");
                // quoteFileName keeps the object name inside the quoted header value.
                response.setHeader("Content-Disposition", "attachment; filename=\"" + quoteFileName(url) + "\"");

                StreamUtils.copy(is, response.getOutputStream());
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw new CommonException("下載文件失败！");
        }
    }

    /**
     * Null gives an empty name; line breaks are dropped, then backslashes and quotes are escaped,
     * so a"b becomes a\"b.
     */
    private static String quoteFileName(String name) {
        if (name == null) {
            return "";
        }
        return name.replaceAll("[\\r\\n]", "")
                .replace("\\", "\\\\")
                .replace("\"", "\\\"");
    }
}
