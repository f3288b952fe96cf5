/*
 * Serves file endpoints under /api/file. Upload and download are handed to FileUploadHelper, two
 * fixed audio clips are streamed from the classpath, and the device list is read from device.json.
 * The audio and device endpoints open the classpath resource on every request and close it with
 * try-with-resources. I/O errors propagate to Spring as IOException. The device list is parsed
 * afresh rather than taken from DeviceConfig's map, so records reach the client as parsed instead
 * of being reduced to deviceId and name.
 */
package com.ralveza.inspection.controller;

import cn.hutool.core.io.resource.ClassPathResource;

import com.google.gson.reflect.TypeToken;
import com.ralveza.inspection.helper.FileUploadHelper;
import com.ralveza.inspection.remote.result.CommonResult;
import com.ralveza.inspection.utils.GsonUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.util.StreamUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@Api(tags = "文件上传")
@RequestMapping("/api/file")
public class FileController {
    private final static Logger log = LoggerFactory.getLogger(FileController.class);

    @Autowired
    private FileUploadHelper fileUploadHelper;

    @RequestMapping(value = "/inspection/uploadImage", method = RequestMethod.POST, consumes = MediaType.MULTIPART_FORM_DATA_VALUE, produces = {"application/json;charset=UTF-8"})
    @ApiOperation(value = "文件上传，返回完整地址")
    public CommonResult<String> upload(@RequestParam(name = "file") MultipartFile file) throws IOException {
        // The helper receives the raw multipart stream with its size, content type and client file
        // name. The string it returns is sent back as the result data.
        String url = fileUploadHelper.upload(file.getInputStream(), file.getSize(), file.getContentType(), file.getOriginalFilename());
        log.info("responseUrl:{}", url);
        return CommonResult.ok(url);
    }

    @GetMapping("/inspection/download")
    @ApiOperation("文件下载")
    public void download(@RequestParam(name = "file") String file, HttpServletResponse response) throws IOException {
        log.info("file:{}", file);
        // The file value is passed on exactly as received, and the helper is given the response
        // itself to produce the download.
        fileUploadHelper.download(file, response);
    }

    @GetMapping("/fail.mp3")
    @ApiOperation("文件下载")
    public void fail(HttpServletResponse response) throws IOException {
        ClassPathResource classPathResource = new ClassPathResource("./video/fail.mp3");
        try (InputStream inputStream = classPathResource.getStream()) {
            // Bytes go straight to the servlet output stream. The try block closes only the
            // classpath input stream and leaves the response stream to the container.
            StreamUtils.copy(inputStream, response.getOutputStream());
        }
    }

    @GetMapping("/devices")
    @ApiOperation("设备列表")
    public CommonResult<List<HashMap<String, String>>> devices(HttpServletResponse response) throws IOException {
        ClassPathResource classPathResource = new ClassPathResource("./device.json");
        final String json;
        try (InputStream inputStream = classPathResource.getStream()) {
            json = StreamUtils.copyToString(inputStream, Charset.forName("utf-8"));
        }
        // The raw HashMap type token leaves value types to the parser, so the String generics in
        // the declared list type are not checked at runtime.
        List<HashMap<String, String>> value = GsonUtils.parse(json, new TypeToken<List<HashMap>>() {
        }.getType());
        return CommonResult.data(value);
    }

    @GetMapping("/success.mp3")
    @ApiOperation("文件下载")
    public void success(HttpServletResponse response) throws IOException {
        ClassPathResource classPathResource = new ClassPathResource("./video/success.mp3");
        try (InputStream inputStream = classPathResource.getStream()) {
            // Same streaming pattern as fail.mp3, using the other clip.
            StreamUtils.copy(inputStream, response.getOutputStream());
        }
    }


}
