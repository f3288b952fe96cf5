package com.ralveza.inspection.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.io.ClassPathResource;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class FileControllerTest {

    @Autowired
    private MockMvc mockMvc;

    @Test
    void devicesAndSounds() throws Exception {
        mockMvc.perform(get("/api/file/devices"))
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.length()").value(4))
                .andExpect(jsonPath("$.data[2].deviceId").value("DEV-1003"))
                .andExpect(jsonPath("$.data[2].name").value("2号楼监控主机"));
        for (String sound : new String[]{"success.mp3", "fail.mp3"}) {
            byte[] bytes = new ClassPathResource("video/" + sound).getInputStream().readAllBytes();
            mockMvc.perform(get("/api/file/" + sound)).andExpect(content().bytes(bytes));
        }
    }
}
