/*
 * Boots the full Spring context with MockMvc and exercises the file endpoints. It checks the fixed
 * device list and the two sound files, which are served byte for byte from the classpath video
 * folder. It also uploads an image and confirms that the URL returned for it yields the same
 * bytes.
 */
package com.ralveza.inspection.controller;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import cn.hutool.core.util.RandomUtil;

import com.jayway.jsonpath.JsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.io.ClassPathResource;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class FileControllerTest {

    @Autowired
    private MockMvc mockMvc;

    @Test
    void devicesAndSounds() throws Exception {
        // The list must hold exactly four devices; the entry at index 2 is checked for both its id
        // and its display name.
        mockMvc.perform(get("/api/file/devices"))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.length()").value(4))
                .andExpect(jsonPath("$.data[2].deviceId").value("DEV-1003"))
                .andExpect(jsonPath("$.data[2].name").value("监控主机JK-01"));
        // Each sound is compared with its classpath copy under video/, so the endpoint must serve
        // the resource unchanged.
        for (String sound : new String[]{"success.mp3", "fail.mp3"}) {
            byte[] bytes = new ClassPathResource("video/" + sound).getInputStream().readAllBytes();
            mockMvc.perform(get("/api/file/" + sound)).andExpect(content().bytes(bytes));
        }
    }

    @Test
    void uploadedFileComesBackThroughItsDownloadUrl() throws Exception {
        // 5000 random bytes make an accidental match with other stored content unlikely.
        byte[] bytes = RandomUtil.randomBytes(5000);
        String body = mockMvc.perform(multipart("/api/file/inspection/uploadImage")
                        .file(new MockMultipartFile("file", "现场照片.jpg", "image/jpeg", bytes)))
                .andReturn().getResponse().getContentAsString();
        String url = JsonPath.read(body, "$.data");
        assertTrue(url.startsWith("http://127.0.0.1:8080/api/file/inspection/download?file="), url);
        // Everything after "?file=" (6 characters) is the stored name. It is sent back as a
        // parameter instead of following the absolute URL, because MockMvc starts no real server
        // on that port.
        String file = url.substring(url.indexOf("?file=") + 6);
        mockMvc.perform(get("/api/file/inspection/download").param("file", file))
                .andExpect(content().bytes(bytes));
    }
}
